package com.synezo.util.navigation.plugins;

public class M{
    public MItem[] menuItems = null;
    public float menuWidth = 0;
}

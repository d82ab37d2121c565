/*
 * Pairs a column's item array with its width, both public fields.
 */
package com.synezo.util.navigation.plugins;

public class MenuColumn{
    public MItem[] menuItems = null;
    public float menuWidth = 0;
}

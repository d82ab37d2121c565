package com.synezo.util.linkprocess;

/**
 * These elements identifies the places where the link
 * processor is used.
 *
 */
public class LinkPlaces {
	// zone within a page
	public static final int ZONE = 0;
	// menu bar item
	public static final int MENU_BAR_GENERIC = 1;
	// menu bar item with standard javascript menu (code x JS commands)
	// the link is protected in quotes
	public static final int MENU_BAR_ALLWEBMENUS = 2;
	// menu bar item with standard javascript menu (code with JIMMenu commands)
	public static final int MENU_BAR_EVC_JIMMENU = 3;
	// menu bar item with standard javascript menu (code with JSCookMenu commands)
	public static final int MENU_BAR_EVC_JSCOOKMENU = 4;
	// inside a path
	public static final int PATH = 5;

}

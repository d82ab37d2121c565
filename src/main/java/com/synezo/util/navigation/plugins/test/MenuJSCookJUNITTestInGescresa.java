/*
 * Drives menu generation against a site structure read from a test directory, printing the
 * JavaScript menu definitions and memory figures to standard output without asserting anything.
 * The constructor fixes the shared setup: which menu variants run, the iteration count, the
 * element-name order given to MenuType, the link processor and the SiteOrgTestTool. Each test
 * first calls tool.makeSiteOrgUsingConfiguration(lp). A newMenu_ factory then builds a menu over
 * tool.getSiteOrg(), and a configAndPrintTheMenu_ routine passes fixed layout settings to one
 * jsFunction variant and prints the string returned. The load tests repeat this numberIterations
 * times and keep every menu in an array, and tearDown reports memory after each test.
 */
package com.synezo.util.navigation.plugins.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.build.MenuType;
import com.synezo.util.navigation.plugins.MenuEvc;
import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.navigation.plugins.MenuJim;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

/**
 * Run through JUnit 3, which creates one instance per test method through the String constructor,
 * so the constructor's setup is repeated before every test.
 */
public class MenuJSCookJUNITTestInGescresa extends TestCase {
	
	/**
	 * Switches read only by testCARGA_N_usingAllMenus, one per generator, deciding which menu
	 * variants each iteration builds; the constructor overwrites these defaults.
	 */
	private boolean menu_JimMenu = false;
    private boolean menu_EVCMenu = false;
    private boolean menu_EVCMenu_JimMenu_COMPATIBILITY = false;
    private boolean menu_JSCookMenu = false;
    private boolean menu_JSCookMenu_EVCMenu_COMPATIBILITY = false;
    private boolean menu_JSCookMenu_AutoSelect = false;
	
	/**
	 * Holds the site structure that the menu factories read; each makeSiteOrgUsingConfiguration
	 * call rebuilds it.
	 */
	private SiteOrgTestTool tool = null;
    /**
     * Never assigned, so the constructor hands null to SiteOrgTestTool as the manager name.
     */
    private String siteOrgManagerName = null;
    /**
     * The one link processor given to every makeSiteOrgUsingConfiguration call in a test.
     */
    private LinkProcessorInterface lp = null;
    
	
    /**
     * Static but reset to 10 by every constructor call, so all tests see the same count; it sizes
     * the menu arrays in both load tests.
     */
    private static int numberIterations = 0;
	/**
	 * One fake request and a null view id, shared by every menu the factories create.
	 */
	private static ServletRequest servletRequest = new FakeServletRequest();
	private static String viewId = null;
	
	/**
	 * Orderings of the element names "menu-bar" and "menu", plus single-name lists, in the form
	 * MenuType.setMenuTypes accepts; the constructor picks primeroElMenuNuevoEVC, which puts
	 * "menu" first.
	 */
	private static String[] primeroElMenuAntiguo_POR_DEFECTO = { "menu-bar", "menu" };
	private static String[] primeroElMenuNuevoEVC = { "menu", "menu-bar" };
	private static String[] soloMenuNuevoEVC = { "menu" };
	private static String[] soloMenuAntiguo = { "menu-bar" };
	
    public MenuJSCookJUNITTestInGescresa(String s) throws Exception {
        super(s);
        
        // Menu activos en este test
        menu_JimMenu = true;
        menu_EVCMenu = false;
        menu_EVCMenu_JimMenu_COMPATIBILITY = false;
        menu_JSCookMenu = false;
        menu_JSCookMenu_EVCMenu_COMPATIBILITY = false;
        // With only this flag and menu_JimMenu set, each iteration of testCARGA_N_usingAllMenus
        // builds a MenuJim and an auto-select MenuJSCook and skips the other four generators.
        menu_JSCookMenu_AutoSelect = true;
        
        // Numero de iteraciones de creacion de menus
        numberIterations = 10;

        // seleccionamos el metodo de carga de los menus
        MenuType.setMenuTypes(primeroElMenuNuevoEVC);
        // The same instance serves every site rebuild in the test.
        lp = new MVCJIMLinkProcessor();
        
        // Takes the config file name and a path starting with "./", so it resolves against the
        // working directory the tests are launched from; the site itself is built later, in each
        // test, by makeSiteOrgUsingConfiguration.
        tool = new SiteOrgTestTool(siteOrgManagerName, null, "siteorg-config.xml", "./siteXMLForTest/200612232050_GESCRESA_NEWMENU", null);
    }

    /**
     * Starts the JUnit AWT graphical runner on this class rather than a text runner.
     */
    public static void main(String args[]) {
    	TestRunner.run(MenuJSCookJUNITTestInGescresa.class);
    }
    
    
    ////////////////////////////////////////////////////////////////////
    /// Metodos especificos para dependientes de cada tipo de menu
    ////////////////////////////////////////////////////////////////////
    private MenuJSCook newMenu_JSCookMenu() throws Exception {
    	// All three factories set both flags to true, so every menu kind is built under the same
    	// site-lookup settings; only MenuJSCook and MenuEvc also take the menu-bar name
    	// "default_menu".
    	boolean USE_SITEORG_FOR_ALL_PAGES = true;
    	boolean CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES = true;
        String DEFAULT_MENUBAR_NAME_TO_LOOK_FOR = "default_menu";
        // Reads tool.getSiteOrg() at call time, so the menu is built over whatever site structure
        // the latest makeSiteOrgUsingConfiguration call produced.
        return new MenuJSCook(DEFAULT_MENUBAR_NAME_TO_LOOK_FOR, tool.getSiteOrg(), servletRequest, viewId, USE_SITEORG_FOR_ALL_PAGES, CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES);
    }
    private MenuJim newMenu_JimMenu() throws Exception {
    	boolean USE_SITEORG_FOR_ALL_PAGES = true;
    	boolean CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES = true;
        // Same arguments as the JSCook factory minus the menu-bar name.
        return new MenuJim(tool.getSiteOrg(), servletRequest, viewId, USE_SITEORG_FOR_ALL_PAGES, CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES);
    }
    private MenuEvc newMenu_EVCMenu() throws Exception {
    	boolean USE_SITEORG_FOR_ALL_PAGES = true;
    	boolean CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES = true;
        String DEFAULT_MENUBAR_NAME_TO_LOOK_FOR = "default_menu";
        return new MenuEvc(DEFAULT_MENUBAR_NAME_TO_LOOK_FOR, tool.getSiteOrg(), servletRequest, viewId, USE_SITEORG_FOR_ALL_PAGES, CUT_LAST_TOKEN_TO_COMPARE_SITEORG_PAGES);
    }
    
    /**
     * Single pass: build the site, generate and print one JSCookMenu definition, then print the
     * menu factory's report.
     */
    public void testPRUEBA_JSCookMenu() throws Exception {
    	
    	tool.makeSiteOrgUsingConfiguration(lp);
    	MenuJSCook menuToTest = newMenu_JSCookMenu();

    	configAndPrintTheMenu_JSCookMenu(menuToTest);
    	
    	p(tool.getSiteOrg().getMenuFactory().getReport());


    }
    
    
    /**
     * Load test that rebuilds the site and generates one JSCookMenu definition per iteration,
     * printing free and total heap before each rebuild.
     */
    public void testCARGA_N_JSCookMenu() throws Exception {

    	
    	p( "Cargamos:" + numberIterations + " menus de tipo EVC." );

    	// Keeps every generated menu reachable until the method returns, so the memory printed in
    	// later iterations still includes the earlier menus.
    	MenuJSCook [] menus = new MenuJSCook[numberIterations];
    	
    	for (int i=0; i<menus.length; i++) {
    		
    		System.out.println("");
        	System.out.println("iteration: " + i );
    		// Integer division by 1000000 truncates to whole decimal megabytes: 52,428,800 bytes
    		// prints as 52.
    		System.out.println("Runtime.getRuntime().freeMemory(): " + (Runtime.getRuntime().freeMemory())/1000000);
    		System.out.println("Runtime.getRuntime().totalMemory(): " + (Runtime.getRuntime().totalMemory())/1000000);
    		
    		// Rebuilt on every pass before the menu is created, so each menu reads a fresh site
    		// structure.
    		tool.makeSiteOrgUsingConfiguration(lp);
    		
    		menus[i] = testCARGA_N_generateOneMenu_JSCookMenu();

    		// Printed after each generation, so the report follows the menu just built.
    		p(tool.getSiteOrg().getMenuFactory().getReport());
    	}

    	p("END: testCARGA_N()...............");
    }
    
    
    /**
     * Same loop as testCARGA_N_JSCookMenu. In each iteration every generator whose flag is set
     * runs, in a fixed order: JimMenu, EVC, EVC compatibility, JSCook, JSCook compatibility,
     * auto-select.
     */
    public void testCARGA_N_usingAllMenus() throws Exception {

    	
    	p( "\nCargamos:" + numberIterations + " menus alternando JSCookMenu(<menu-bar>) y JimMenu(<menu>)." );

    	// One array per variant, all of length numberIterations; arrays for disabled variants stay
    	// filled with nulls.
    	MenuJim [] menus_JimMenu = new MenuJim[numberIterations];
    	MenuEvc [] menus_EVCMenu = new MenuEvc[numberIterations];
    	MenuEvc [] menus_EVCMenu_JimMenu_COMPATIBILITY = new MenuEvc[numberIterations];
    	MenuJSCook [] menus_JSCookMenu = new MenuJSCook[numberIterations];
    	MenuJSCook [] menus_JSCookMenu_EVCMenu_COMPATIBILITY = new MenuJSCook[numberIterations];
    	MenuJSCook [] menus_JSCookMenu_AutoSelect = new MenuJSCook[numberIterations];
    	
    	// The bound comes from the JSCook array, which has the same length as the other five.
    	for (int i=0; i<menus_JSCookMenu.length; i++) {
    		
    		System.out.println("");
        	System.out.println("iteration: " + i );
    		System.out.println("Runtime.getRuntime().freeMemory(): " + (Runtime.getRuntime().freeMemory())/1000000);
    		System.out.println("Runtime.getRuntime().totalMemory(): " + (Runtime.getRuntime().totalMemory())/1000000);
    		
    		tool.makeSiteOrgUsingConfiguration(lp);
    		
    		// With the constructor's flags, iteration i fills only menus_JimMenu[i] and
    		// menus_JSCookMenu_AutoSelect[i], and both read the same site build.
    		if (menu_JimMenu) menus_JimMenu[i] = testCARGA_N_generateOneMenu_JimMenu();
    		if (menu_EVCMenu) menus_EVCMenu[i] = testCARGA_N_generateOneMenu_EVCMenu();
    		if (menu_EVCMenu_JimMenu_COMPATIBILITY) menus_EVCMenu_JimMenu_COMPATIBILITY[i] = testCARGA_N_generateOneMenu_EVCMenu_JimMenu_COMPATIBILITY();
    		if (menu_JSCookMenu) menus_JSCookMenu[i] = testCARGA_N_generateOneMenu_JSCookMenu();
    		if (menu_JSCookMenu_EVCMenu_COMPATIBILITY) menus_JSCookMenu_EVCMenu_COMPATIBILITY[i] = testCARGA_N_generateOneMenu_JSCookMenu_EVCMenu_COMPATIBILITY();
    		if (menu_JSCookMenu_AutoSelect) menus_JSCookMenu_AutoSelect[i] = testCARGA_N_generateOneMenu_JSCookMenu_AutoSelect();

    		p(tool.getSiteOrg().getMenuFactory().getReport());
    	}

    	p("END: testCARGA_N_withJimMenu()...............");
    }
    
    
    /**
     * JUnit runs this after every test method, even one that threw, and here it only prints
     * memory.
     */
    protected void tearDown() throws Exception {
    	super.tearDown();
    	
		// Both values are truncated to megabytes before the subtraction, so the used figure can be
		// off by one: total 64,000,000 and free 12,500,000 give 64 - 12 = 52 instead of 51.5.
		long RuntimeGetRuntime_getFreeMemory = Runtime.getRuntime().freeMemory()/1000000;
		long RuntimeGetRuntime_getTotalMemory = Runtime.getRuntime().totalMemory()/1000000;
		
    	p("");
    	p("END TEST TEAR DOWN...");
    	p( "Memoria utiiizada: " + (RuntimeGetRuntime_getTotalMemory - RuntimeGetRuntime_getFreeMemory) );
		p( "Runtime.getRuntime().freeMemory(): " + RuntimeGetRuntime_getFreeMemory );
		p( "Runtime.getRuntime().totalMemory(): " + RuntimeGetRuntime_getTotalMemory );
		// The heap ceiling the JVM may grow to, in the same truncated megabytes.
		p( "Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000 );
    	p("");
		
    }
    
	/**
	 * Each generator pairs one factory with one printing routine and returns the menu so the load
	 * tests can keep it.
	 */
	private MenuJSCook testCARGA_N_generateOneMenu_JSCookMenu() throws Exception {
		MenuJSCook menuToTest = newMenu_JSCookMenu();
		configAndPrintTheMenu_JSCookMenu(menuToTest);
		return menuToTest;
	}
    
	/**
	 * Builds a MenuJSCook but prints it through the routine that calls its MenuEvc-compatible
	 * jsFunction variant.
	 */
	private MenuJSCook testCARGA_N_generateOneMenu_JSCookMenu_EVCMenu_COMPATIBILITY() throws Exception {
		MenuJSCook menuToTest = newMenu_JSCookMenu();
		configAndPrintTheMenu_JSCookMenu_EVCMenu_COMPATIBILITY(menuToTest);
		return menuToTest;
	}
    
	/**
	 * Builds a MenuJSCook and prints it through jsFunctionAutoSelect, which receives both the
	 * JSCook table and the JimMenu settings.
	 */
	private MenuJSCook testCARGA_N_generateOneMenu_JSCookMenu_AutoSelect() throws Exception {
		MenuJSCook menuToTest = newMenu_JSCookMenu();
		configAndPrintTheMenu_JSCookMenu_AutoSelect(menuToTest);
		return menuToTest;
	}
	
	private MenuJim testCARGA_N_generateOneMenu_JimMenu() throws Exception {
		// MenuJim
		MenuJim menuToTest = newMenu_JimMenu();
		configAndPrintTheMenu_JimMenu(menuToTest);
		return menuToTest;
	}
    
	private MenuEvc testCARGA_N_generateOneMenu_EVCMenu() throws Exception {
		MenuEvc menuToTest = newMenu_EVCMenu();
		configAndPrintTheMenu_EVCMenu(menuToTest);
		return menuToTest;
	}
    
	/**
	 * Same factory as testCARGA_N_generateOneMenu_EVCMenu, and a printing routine with the same
	 * settings and the same jsFunction call.
	 */
	private MenuEvc testCARGA_N_generateOneMenu_EVCMenu_JimMenu_COMPATIBILITY() throws Exception {
		MenuEvc menuToTest = newMenu_EVCMenu();
		configAndPrintTheMenu_EVCMenu_JimMenu_COMPATIBILITY(menuToTest);
		return menuToTest;
	}
	
    /**
     * Prints the text returned by jsFunction(CONFIG) as the right-hand side of a JavaScript "var
     * MENU_ITEMS = ...;" statement, between start and end marker comments.
     */
    private void configAndPrintTheMenu_JSCookMenu(MenuJSCook menuToTest) throws Exception {

        p("");
        p("- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu.");
        p("");
        
		// Five rows of four strings, each row ending in the field it configures (icon, title, url,
		// target, description). The "null" entries are four-letter text, not Java null. The
		// doubled backslash puts a literal backslash before each apostrophe.
		String[][] CONFIG = {
				{ "<img src=\\'common/jscookmenu-icons/", "null", "\\'/>", "icon" },
				{ "", "", "", "title" }, 
				{ "", "null", "&active_folder=0", "url" },
				{ "", "null", "", "target" },
				{ "", "null", "", "description" } };

        p("// Inicio    - Informacion generada automaticamente.");
        p("\nvar MENU_ITEMS = ");
        p(menuToTest.jsFunction( CONFIG ));
        p(";\n");
        p("// Fin       - Informacion generada automaticamente.");
    }

    /**
     * Prints the JimMenu definition returned by jsFunction inside a JavaScript function config() {
     * ... }; block.
     */
    private void configAndPrintTheMenu_JimMenu(MenuJim menuToTest) throws Exception {

        p("");
        p("- MENU DE TIPO - Element: <menu-bar> - Clase: MenuJim - Script: JimMenu.");
        p("");

        p("// Inicio    - Informacion generada automaticamente.");

        // A complete JavaScript statement for menus[0], passed to jsFunction as text and not read
        // by this class.
        String FIRSTMENU_LINE = 
"menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
        
        // Begins with a comma and has no statement head, so unlike the first line it is the tail
        // of an argument list.
        String SUBMENU_LINE = 
", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
        String[] MENUCONFIG = new String[] { FIRSTMENU_LINE, SUBMENU_LINE };

        // Pixel settings for the horizontal first menu and the vertical submenus. The int 10
        // widens to float, but 10.4 is a double literal and needs the cast.
        float PIXELSPERCHAR_FIRSTMENU = 10;
		int PIXELSOFFSET_FIRSTMENU = 1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25; 
		int MINSUBMENUWITDH = 140;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU = "left";
		// Same text as the third column of the url row in the JSCook table.
		String SET_FIRST_FOLDER = "&active_folder=0";
		
		String menuStr = menuToTest.jsFunction( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU, SUBMENUITEMHEIGHT, MINSUBMENUWITDH, ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU, SET_FIRST_FOLDER );
		
		p("\nfunction config() {\n");
		p( menuStr );
		p("\n};\n");

		p("// Fin       - Informacion generada automaticamente.");
    }

    /**
     * Prints one block from jsFunctionAutoSelect, which gets both the JSCook table and the full
     * JimMenu settings; unlike the JimMenu routines, it adds no config() wrapper.
     */
    private void configAndPrintTheMenu_JSCookMenu_AutoSelect(MenuJSCook menuToTest) throws Exception {

        p("");
        p("- CONMUTA ENTRE:");
        p("  1.- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu.");
        p("  2.- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook - Script: JimMenu.");
        p("");

        p("// Inicio    - Informacion generada automaticamente.");

		// Same contents as CONFIG in configAndPrintTheMenu_JSCookMenu.
		String[][] CONFIG_JSCOOKMENU = {
				{ "<img src=\\'common/jscookmenu-icons/", "null", "\\'/>", "icon" },
				{ "", "", "", "title" }, 
				{ "", "null", "&active_folder=0", "url" },
				{ "", "null", "", "target" },
				{ "", "null", "", "description" } };

        // Same first line, submenu tail and pixel settings as configAndPrintTheMenu_JimMenu.
        String FIRSTMENU_LINE = 
"menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
        
        String SUBMENU_LINE = 
", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
        String[] MENUCONFIG = new String[] { FIRSTMENU_LINE, SUBMENU_LINE };

        float PIXELSPERCHAR_FIRSTMENU = 10;
		int PIXELSOFFSET_FIRSTMENU = 1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25; 
		int MINSUBMENUWITDH = 140;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU = "left";
		String SET_FIRST_FOLDER = "&active_folder=0";
		
		String menuStr = menuToTest.jsFunctionAutoSelect( CONFIG_JSCOOKMENU, MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU, SUBMENUITEMHEIGHT, MINSUBMENUWITDH, ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU, SET_FIRST_FOLDER );
		
		p("\n");
		p( menuStr );
		p("\n");

		p("// Fin       - Informacion generada automaticamente.");
    }

    /**
     * Uses the settings of configAndPrintTheMenu_JimMenu but calls
     * jsFunctionCompatibilityWithMenuEvc on a MenuJSCook, and wraps the result in config() the
     * same way.
     */
    private void configAndPrintTheMenu_JSCookMenu_EVCMenu_COMPATIBILITY(MenuJSCook menuToTest) throws Exception {

        p("");
        p("- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook (call to MenuEvc for retrocompatibility) - Script: JimMenu.");
        p("");

        p("// Inicio    - Informacion generada automaticamente.");

        String FIRSTMENU_LINE = 
"menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
        
        String SUBMENU_LINE = 
", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
        String[] MENUCONFIG = new String[] { FIRSTMENU_LINE, SUBMENU_LINE };

        float PIXELSPERCHAR_FIRSTMENU = 10;
		int PIXELSOFFSET_FIRSTMENU = 1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25; 
		int MINSUBMENUWITDH = 140;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU = "left";
		String SET_FIRST_FOLDER = "&active_folder=0";
		
		String menuStr = menuToTest.jsFunctionCompatibilityWithMenuEvc( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU, SUBMENUITEMHEIGHT, MINSUBMENUWITDH, ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU, SET_FIRST_FOLDER );
		
		p("\nfunction config() {\n");
		p( menuStr );
		p("\n};\n");

		p("// Fin       - Informacion generada automaticamente.");
    }
    
    /**
     * Passes the settings of configAndPrintTheMenu_JimMenu unchanged to the jsFunction of MenuEvc.
     */
    private void configAndPrintTheMenu_EVCMenu(MenuEvc menuToTest) throws Exception {

        p("");
        p("- MENU DE TIPO - Element: <menu> - Clase: MenuEvc - Script: JimMenu.");
        p("");

        p("// Inicio    - Informacion generada automaticamente.");

        String FIRSTMENU_LINE = 
"menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
        
        String SUBMENU_LINE = 
", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
        String[] MENUCONFIG = new String[] { FIRSTMENU_LINE, SUBMENU_LINE };

        float PIXELSPERCHAR_FIRSTMENU = 10;
		int PIXELSOFFSET_FIRSTMENU = 1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25; 
		int MINSUBMENUWITDH = 140;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU = "left";
		String SET_FIRST_FOLDER = "&active_folder=0";
		
        String menuStr = menuToTest.jsFunction( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU, SUBMENUITEMHEIGHT, MINSUBMENUWITDH, ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU, SET_FIRST_FOLDER );
		
        p("\nfunction config() {\n");
		p( menuStr );
		p("\n};\n");

		p("// Fin       - Informacion generada automaticamente.");
    }
    
    /**
     * Same settings, call and header text as configAndPrintTheMenu_EVCMenu.
     */
    private void configAndPrintTheMenu_EVCMenu_JimMenu_COMPATIBILITY(MenuEvc menuToTest) throws Exception {

        p("");
        p("- MENU DE TIPO - Element: <menu> - Clase: MenuEvc - Script: JimMenu.");
        p("");

        p("// Inicio    - Informacion generada automaticamente.");

        String FIRSTMENU_LINE = 
"menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
        
        String SUBMENU_LINE = 
", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
        String[] MENUCONFIG = new String[] { FIRSTMENU_LINE, SUBMENU_LINE };

        float PIXELSPERCHAR_FIRSTMENU = 10;
		int PIXELSOFFSET_FIRSTMENU = 1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25; 
		int MINSUBMENUWITDH = 140;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU = "left";
		String SET_FIRST_FOLDER = "&active_folder=0";
		
        String menuStr = menuToTest.jsFunction( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU, SUBMENUITEMHEIGHT, MINSUBMENUWITDH, ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU, SET_FIRST_FOLDER );
		
        p("\nfunction config() {\n");
		p( menuStr );
		p("\n};\n");

		p("// Fin       - Informacion generada automaticamente.");
    }
    
    /**
     * All output in this class goes through here to standard output, except the per-iteration
     * memory lines in the load loops.
     */
    private static void p(String s) {
        System.out.println(s);
    }
}

/*
 * A JUnit 3 test that builds a site organisation from a test XML directory and prints, to standard
 * output, the JavaScript that MenuJSCook produces through jsFunctionCompatibilityWithMenuEvc. The
 * constructor loads the site into a static field, and newMenu builds each menu from that field, so
 * the constructor must finish before any test runs. testPRUEBA prints one menu. testCARGA_N builds
 * numberIterations menus, keeps them all and logs memory before each one, and tearDown logs memory
 * after every test. No test asserts anything, so a test fails only when an exception is thrown.
 */
package com.synezo.util.navigation.plugins.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.build.MenuType;
import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc 
		extends TestCase{


	/**
	 * JUnit 3 creates one instance per test method, so this body runs once per test. Each run
	 * resets the static menu-type order and iteration count and rebuilds the static siteOrg from
	 * disk.
	 */
	public MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc(String testName) throws Exception{
		super(testName);
		
		//NUMBER OF ITERATIONS FOR THE CARGA N TEST...
		MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.numberIterations = 10;
		
		// The menu-type order is set globally before the site is built, so it is already in place
		// when the site is loaded and when menus are generated.
		MenuType.setMenuTypes(MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.primeroElMenuAntiguo);
		LinkProcessorInterface lp = new MVCJIMLinkProcessor();
		SiteOrgTestTool tool = new SiteOrgTestTool(this.siteOrgManagerName,
                null,  //not needed...
                "siteorg-config.xml",
                "./siteXMLForTest/200612232050_ACMEFIN_NEWMENU",
                null); //No credential file needed...
       
		// The site must be built with the link processor before getSiteOrg is called, because
		// getSiteOrg returns the result of this step.
		tool.makeSiteOrgUsingConfiguration(lp);
		MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.siteOrg = tool.getSiteOrg();
	}


	/**
	 * Number of times the CARGA N is executed.
	 */
	private static int numberIterations = 0;
	
	/**
	 * Our site.
	 */
	private static SiteOrg siteOrg = null;

	/**
	 * This field is never assigned, so the tool always receives null as its first argument.
	 */
	private String siteOrgManagerName = null;
	
	/**
	 * Fake request passed to the menu.
	 */
	private static ServletRequest servletRequest = new FakeServletRequest();

	
	/**
	 * "view" ID used to generate the menu.
	 * TODO: Find and investigate it.
	 */
	private static String viewId = null;

	/**
	 * MenuTypes
	 */
	private static String[] primeroElMenuAntiguo = {"menu-bar", "menu"};
	/**
	 * These are other menu-type orders that can be passed to MenuType.setMenuTypes in the
	 * constructor in place of primeroElMenuAntiguo.
	 */
	private static String[] primeroElMenuNuevoEVC = {"menu", "menu-bar"};
	private static String[] soloMenuNuevoEVC 		= {"menu"};
	private static String[] soloMenuAntiguo 		= {"menu-bar"};

	

	/**
	 * This runs the class in the graphical AWT runner from junit.awtui rather than from a build
	 * tool.
	 */
	public static void main (String[] args) {
		TestRunner.run(MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.class);
	}

	
	/**
	 * Generate a menu for testing...
	 * @return The new menu.
	 * @throws Exception
	 */
	private MenuJSCook 	newMenu() throws Exception{
	
		// Both flags and the null bar name are fixed, so every menu in these tests is built with
		// the same options over the shared static siteOrg, request and viewId.
		boolean zeroStateParamsInURLs = true;
		boolean putHashMarkWhenItemHasSubmenu = true;
		String menuBarName = null;

		
		return new MenuJSCook(menuBarName, 
				this.siteOrg, 
				servletRequest,  
				viewId,
				zeroStateParamsInURLs,
				putHashMarkWhenItemHasSubmenu); 
		
	}
	
	
	
	
	
	
	/**
     * FUNCIONALIDAD: Devuelve el contenido JS de un solo menu.
	 */
	public void testPRUEBA() throws Exception {
		
		MenuJSCook menuToTest = newMenu();
		
		p("");
		p("- MENU DE PRUEBA - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu."); //$NON-NLS-1$ //$NON-NLS-2$
		p("");
		
		// The two strings are passed word for word as MENUCONFIG. Nothing here parses or checks
		// their contents.
		String FIRSTMENU_LINE = "menus[0] = new menu(20, \"horizontal\", 10, 50, 0, -2, \"\", \"\", \"Arial,Helvetica\", 9, \"bold\", \"bold\", \"black\", \"black\", 0, \"white\", 2, \"rollover:images/tri-down1.gif:images/tri-down2.gif\", false, false, true, false, 0, true, 4, 4, \"gray\");";		
		String SUBMENU_LINE    = ", \"vertical\", 0, 0, -5, -5, \"white\", \"royalblue\", \"Arial,Helvetica\", 9, \"\", \"bold\", \"black\", \"white\", 1, \"black\", 2, 187, false, false, false, false, 0, true, 4, 4, \"gray\");"; 
		String[] MENUCONFIG = {FIRSTMENU_LINE, SUBMENU_LINE};
		
		// These sizing and position values go directly into jsFunctionCompatibilityWithMenuEvc in
		// the order its parameters expect. Swapping two values of the same type would not cause a
		// compile error.
		float PIXELSPERCHAR_FIRSTMENU = (float)9.4;
		int   PIXELSOFFSET_FIRSTMENU = 0;
		float PIXELSPERCHAR_SUBMENU = (float)9.4;
		int   PIXELSOFFSET_SUBMENU = 0;
		int SUBMENUITEMHEIGHT = 22;
		int MINSUBMENUWITDH = 133;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU    = "left";
		String SET_FIRST_FOLDER    = "&active_folder=0";

		p("function init(){");
		// The generated JavaScript is printed between the printed "function init(){" and "}"
		// lines, so the output reads as a single function body.
		p (menuToTest.jsFunctionCompatibilityWithMenuEvc(MENUCONFIG,
				PIXELSPERCHAR_FIRSTMENU,
				PIXELSOFFSET_FIRSTMENU,
				PIXELSPERCHAR_SUBMENU,
				PIXELSOFFSET_SUBMENU,
				SUBMENUITEMHEIGHT,
				MINSUBMENUWITDH,
				ITEMPOSITION_FIRSTMENU,
				ITEMPOSITION_SUBMENU,
				SET_FIRST_FOLDER));
		p("}");
		
		p("END: testPRUEBA()...............");
	}


	
	/**
	 * FUNCIONALIDAD: Genera numberIterations menus y muestra la memoria usada.
	 */
	public void testCARGA_N() throws Exception{
		
		p("Cargamos:" + MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.numberIterations + " menus de tipo EVC.");
		
		// With the constructor's value of 10, the loop below builds 10 menus. A value of 0 gives
		// an empty array and no iterations.
		int siteOrgNumber = MenuJSCookJUNITTestInGescresaCompatibilityWithMenuEvc.numberIterations;;
		
		// Keeping every menu reachable stops earlier menus from being freed, so the memory figures
		// grow with the number of menus built.
		MenuJSCook[] menus = new MenuJSCook[siteOrgNumber]; //para que no los tire el garbage collector...
		
		for (int i=0; i<menus.length; i++){
			System.out.println("");
			System.out.println("iteration: " + i);
			// Integer division by 1000000 cuts each figure down to whole megabytes; for example,
			// 5,999,999 bytes prints as 5.
			System.out.println("Runtime.getRuntime().freeMemory(): " + Runtime.getRuntime().freeMemory() / 1000000);
			System.out.println("Runtime.getRuntime().totalMemory(): " + Runtime.getRuntime().totalMemory() / 1000000);
			
			menus[i] = testCARGA_N_generateOneMenu();
		}
		
		p("END: testCARGA_N()...............");
	}	
	

	
/**
 * Para hacer tras el TEST.
 */
@Override
protected void tearDown() throws Exception {
	super.tearDown();
	long free = Runtime.getRuntime().freeMemory() / 1000000; 
	long total = Runtime.getRuntime().totalMemory()/1000000;
	p("");
	p("END TEST TEAR DOWN...");
	// Total and free are each cut down to whole megabytes before subtracting. For example, 64.9 MB
	// total and 10.1 MB free print as 54, though the true amount used is 54.8.
	p("Memoria utiiizada: " + (total - free));
	p("Runtime.getRuntime().freeMemory(): " + free);
	p("Runtime.getRuntime().totalMemory(): " + total);
	p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory() / 1000000);
	p("");
};



	/**
	 * Generate and print a complete menu.
	 * @return The generated menu.
	 * @throws Exception
	 */
	private MenuJSCook 	testCARGA_N_generateOneMenu() throws Exception{
		
		MenuJSCook menuToTest = newMenu();
		
		p("");
		p("- MENU PARA ACMEFIN - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu."); //$NON-NLS-1$ //$NON-NLS-2$
		p("");
		
		// These values are a second, different configuration from testPRUEBA's, so the load test
		// prints different output from the single-menu test.
		String FIRSTMENU_LINE = "menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";		
		String SUBMENU_LINE    = ", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:images/tri-right1.gif:images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");"; 
		String[] MENUCONFIG = {FIRSTMENU_LINE, SUBMENU_LINE};
		
		float PIXELSPERCHAR_FIRSTMENU = (float)8.8;
		int   PIXELSOFFSET_FIRSTMENU =  1;
		float PIXELSPERCHAR_SUBMENU = (float)10.4;
		int   PIXELSOFFSET_SUBMENU = 1;
		int SUBMENUITEMHEIGHT = 25;
		int MINSUBMENUWITDH = 125;
		String ITEMPOSITION_FIRSTMENU = "center";
		String ITEMPOSITION_SUBMENU    = "left";
		String SET_FIRST_FOLDER    = "&active_folder=0";

		p("function init(){");
		p (menuToTest.jsFunctionCompatibilityWithMenuEvc(MENUCONFIG,
				PIXELSPERCHAR_FIRSTMENU,
				PIXELSOFFSET_FIRSTMENU,
				PIXELSPERCHAR_SUBMENU,
				PIXELSOFFSET_SUBMENU,
				SUBMENUITEMHEIGHT,
				MINSUBMENUWITDH,
				ITEMPOSITION_FIRSTMENU,
				ITEMPOSITION_SUBMENU,
				SET_FIRST_FOLDER));
		p("}");



		// The menu is returned so testCARGA_N can store it and keep it reachable.
		return menuToTest;
	}
	




	/**
	 * Simple methos to print into ONLY the standard output.
	 * @param s The string to print.
	 */
	private static void p(String s){
		System.out.println(s);
		
	}
	

	
	
}

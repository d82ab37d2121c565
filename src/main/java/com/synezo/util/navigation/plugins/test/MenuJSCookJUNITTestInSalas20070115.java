package com.synezo.util.navigation.plugins.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.build.MenuType;
import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class MenuJSCookJUNITTestInSalas20070115 extends TestCase{


	/**
	 * JUnit 3 creates one instance per test method, so this runs once per test and the static site
	 * ends up as the one built last.
	 */
	public MenuJSCookJUNITTestInSalas20070115(String testName) throws Exception{
		super(testName);
		
		//NUMBER OF ITERATIONS FOR THE CARGA N TEST...
		MenuJSCookJUNITTestInSalas20070115.numberIterations = 10;
		
		// "menu" is placed ahead of "menu-bar" before the site is built from the fixture
		// directory.
		MenuType.setMenuTypes(MenuJSCookJUNITTestInSalas20070115.primeroElMenuNuevoEVC);
		LinkProcessorInterface lp = new VerySimpleStrutsLinkProcessor();
		// siteOrgManagerName is still null at this point.
		SiteOrgTestTool tool = new SiteOrgTestTool(this.siteOrgManagerName,
                null,  //not needed...
                "siteorg-config.xml",
                "./siteXMLForTest/200701151524_ERROR_SALAS",
                null); //No credential file needed...
       
		tool.makeSiteOrgUsingConfiguration(lp);
		MenuJSCookJUNITTestInSalas20070115.siteOrg = tool.getSiteOrg();
	}


	/**
	 * Number of times the CARGA N is executed.
	 */
	private static int numberIterations = 0;
	
	/**
	 * Our site.
	 */
	private static SiteOrg siteOrg = null;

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
	private static String[] primeroElMenuNuevoEVC = {"menu", "menu-bar"};
	private static String[] soloMenuNuevoEVC 		= {"menu"};
	private static String[] soloMenuAntiguo 		= {"menu-bar"};

	

	public static void main (String[] args) {
		TestRunner.run(MenuJSCookJUNITTestInSalas20070115.class);
	}

	
	/**
	 * Generate a menu for testing...
	 * @return The new menu.
	 * @throws Exception
	 */
	private MenuJSCook 	newMenu() throws Exception{
	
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
		
		configAndPrintTheMenu(menuToTest);
	}


	
	/**
	 * FUNCIONALIDAD: Genera numberIterations menus y muestra la memoria usada.
	 */
	public void testCARGA_N() throws Exception{
		
		p("Cargamos:" + MenuJSCookJUNITTestInSalas20070115.numberIterations + " menus de tipo EVC.");
		
		int siteOrgNumber = MenuJSCookJUNITTestInSalas20070115.numberIterations;;
		
		// Each element keeps one menu alive until the test ends, so the memory printed per
		// iteration includes all menus built so far.
		MenuJSCook[] menus = new MenuJSCook[siteOrgNumber]; //para que no los tire el garbage collector...
		
		for (int i=0; i<menus.length; i++){
			System.out.println("");
			System.out.println("iteration: " + i);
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
	// Free and total are each truncated to millions of bytes before subtracting. For example, 64.9
	// and 10.2 give 54 instead of 54.7.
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
		
		configAndPrintTheMenu(menuToTest);
		
		return menuToTest;
	}
	

	private void configAndPrintTheMenu(MenuJSCook menuToTest) throws Exception{
		p("");
		p("- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu."); //$NON-NLS-1$ //$NON-NLS-2$
		p("");
		
		
		
		// Four columns per row, the last naming the field (icon, title, url, target, description).
		// "null" here is a string, not a Java null.
		String[][] CONFIG = 
		{{"<img src=\\'images/icons/", "null", "\\'/>", "icon"},
				 {"", 						 "", 							 "", "title"},
				 {"/salas/", 				 "null", 						 "", "url"},
				 {"", 						 "null", 						 "", "target"},
				 {"", 						 "null", 						 "", "description"}};

		
		
		p("// Inicio    - Informacion generada automaticamente."); //$NON-NLS-1$
		// This print, the jsFunction output and the ";" line together form one JavaScript
		// assignment.
		p("\nvar MENU_ITEMS = ");  //$NON-NLS-1$
		p(menuToTest.jsFunction(CONFIG));
		p(";\n"); //$NON-NLS-1$
		p("// Fin       - Informacion generada automaticamente."); //$NON-NLS-1$

		// These checks only print. An empty menu is reported but does not fail the test.
		boolean hasItems = menuToTest.hasItems();
		if (hasItems){
			p("El menu tiene items.");
		} else {
			p("El menú está vacío");
		}
		// Counts only first-level items; submenu items are not included.
		int itemsNumberInFirstLevel = menuToTest.getItemsNumberInFirstLevel();
		p("El menu tiene: " + itemsNumberInFirstLevel  + " en el primer nivel.");
	}

	/**
	 * Simple methos to print into ONLY the standard output.
	 * @param s The string to print.
	 */
	private static void p(String s){
		System.out.println(s);
		
	}
	

	
	
}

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

/**
 * Loads the site XML in ./siteXMLForTest/200703191707_ERROR_EN_MENU_ITEMS
 * (using siteorg-config.xml) and prints the MenuJSCook menu built from it.
 */
public class MenuJSCookJUNITTestInSalas200703191747 extends TestCase{
	private static int numberIterations=0;
	private static SiteOrg siteOrg=null;
	private String siteOrgManagerName=null;
	
	private static ServletRequest servletRequest=new FakeServletRequest();
	private static String viewId=null;
	
	private static String[] primeroElMenuAntiguo= new String[]{"menu-bar","menu"};
	private static String[] primeroElMenuNuevoEVC=new String[]{"menu","menu-bar"};
	private static String[] soloMenuNuevoEVC= new String[]{"menu"};
	private static String[] soloMenuAntiguo= new String[]{"menu-bar"};
/**
 * Sets the menu types and builds the SiteOrg used by the tests.
 * @param name java.lang.String
 */
public MenuJSCookJUNITTestInSalas200703191747(String name) throws Exception {
	super(name);
	numberIterations=10;
	// Menu types are set globally before the SiteOrg is built, and this order puts "menu" before
	// "menu-bar". JUnit 3 creates one instance per test method, so this constructor runs again for
	// each test and replaces the static siteOrg.
	MenuType.setMenuTypes(primeroElMenuNuevoEVC);
       LinkProcessorInterface lp=new VerySimpleStrutsLinkProcessor();
       
       // The manager name passed here is always null, since the field is never assigned.
       SiteOrgTestTool tool=new SiteOrgTestTool(siteOrgManagerName,null,"siteorg-config.xml","./siteXMLForTest/200703191707_ERROR_EN_MENU_ITEMS",null);
		tool.makeSiteOrgUsingConfiguration(lp);
		siteOrg=tool.getSiteOrg();
        
}
/**
 * This method creates a new instance of the menu to show.
 * 
 * @return com.synezo.util.navigation.plugins.MenuJSCook
 */
private MenuJSCook newMenu() throws Exception{
	boolean zeroStateParamsInURLs=true;
	boolean putHashMarkWhenItemHasSubmenu=true;
	String menuBarName=null;
	return new MenuJSCook(menuBarName, siteOrg,servletRequest,viewId, zeroStateParamsInURLs,putHashMarkWhenItemHasSubmenu);
}
/**
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
	// Runs the tests in the AWT graphical runner.
	TestRunner.run(MenuJSCookJUNITTestInSalas200703191747.class);
}
/**
 * Builds one menu and prints it.
 */
public void testPRUEBA() throws Exception{
	MenuJSCook menuToTest=newMenu();
	configAndPrintTheMenu(menuToTest);
	
	
}
/**
 * Load test: builds numberIterations menus, printing the memory use before each one.
 * @throws Exception
 */
public void testCARGA_N() throws Exception{
	p("Cargamos:"+numberIterations+" menus de tipo EVC.");
	int siteOrgNumber=numberIterations;
	// Every menu stays reachable through this array, so memory grows across iterations instead of
	// being collected.
	MenuJSCook[] menus=new MenuJSCook[siteOrgNumber];
	for (int i = 0; i < menus.length; i++) {
		p("");
		p("iteration: "+i);
		// Figures are bytes divided by 1,000,000 with truncation, so 12,345,678 bytes prints 12.
		// They are taken before each build, so the last menu's memory shows only in tearDown.
		p("Runtime.getRuntime().freeMemory(): "+(Runtime.getRuntime().freeMemory()/1000000));
		p("Runtime.getRuntime().totalMemory(): "+(Runtime.getRuntime().totalMemory()/1000000));
		menus[i]=testCARGA_N_generateOneMenu();
	}
	
	p("END: testCARGA_N()...............");
}
/**
 * Tear Down para el test de carga N: imprime el uso de memoria.
 * @exception java.lang.Exception
 */
protected void tearDown() throws Exception {
	super.tearDown();
	long freeMemory=Runtime.getRuntime().freeMemory()/1000000;
	long totalMemory=Runtime.getRuntime().totalMemory()/1000000;
	p("");
	p("END TEST TEAR DOWN...");
	// Used memory is computed from the already truncated values, so it can differ by one from the
	// exact figure.
	p("Memoria utiiizada: "+(totalMemory-freeMemory));
	p("Runtime.getRuntime().freeMemory(): "+freeMemory);
	p("Runtime.getRuntime().totalMemory(): "+totalMemory);
	p("Runtime.getRuntime().maxMemory(): "+(Runtime.getRuntime().maxMemory()/1000000));
	p("");
}
/**
 * This function gets a new instance of a menu, configurates it and prints it.<br>
 * 
 * @return com.synezo.util.navigation.plugins.MenuJSCook
 * @throws Exception
 */
private MenuJSCook testCARGA_N_generateOneMenu() throws Exception{
	MenuJSCook menuToTest=newMenu();
	configAndPrintTheMenu(menuToTest);
	
	return menuToTest;
}
/**
 * Prints the JavaScript MENU_ITEMS of the menu and some information about its items.
 * 
 * @param menuToTest com.synezo.util.navigation.plugins.MenuJSCook
 */
private void configAndPrintTheMenu(MenuJSCook menuToTest) throws Exception{
	p("");
	p("- MENU DE TIPO - Element: <menu> - Clase: MenuJSCook - Script: JSCookMenu.");
	p("");
 
	// In the Java source \\' becomes \' in the output, which keeps the quote escaped inside the
	// generated JavaScript string. The fourth entry of each row names the field, and "null" is a
	// string here, not Java null.
	String[][] CONFIG=new String[][]{
				{"<img src=\\'images/icons/","null","\\'/>","icon"},
				{"","","","title"},
				{"/salas/","null","","url"},
				{"","null","","target"},
				{"","null","","description"},
			};
			
	p("// Inicio    - Informacion generada automaticamente.");
	p("\nvar MENU_ITEMS = ");
	p(menuToTest.jsFunction(CONFIG));
	p(";\n");
	p("// Fin       - Informacion generada automaticamente.");
	p(menuToTest.hasItems()?"El menu tiene items.":"El menú está vacío");
	
	p("El menu tiene: "+menuToTest.getItemsNumberInFirstLevel()+" en el primer nivel.");
}

	private static void p(String text) {
		System.out.println(text);
	}
}

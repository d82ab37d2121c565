/*
 * Exercises MenuEvc by generating JimMenu JavaScript for a site organisation loaded from test XML
 * and printing it for inspection rather than checking it with assertions. The constructor fixes
 * the menu type order and builds the shared static SiteOrg. newMenu then wraps that SiteOrg, a
 * fake request and a null view id in a MenuEvc. testPRUEBA prints one menu inside an init()
 * wrapper, while testCARGA_N builds numberIterations menus, keeps each one referenced and logs
 * heap figures per iteration. tearDown reports heap usage after each test.
 */
package com.synezo.util.navigation.plugins.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.build.MenuType;
import com.synezo.util.navigation.plugins.MenuEvc;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class MenuEVCJUNITTest extends TestCase
{
  /**
   * JUnit 3 builds one instance per test method, so this runs before every test and reloads the
   * static siteOrg each time; siteOrgManagerName is passed to the tool while still null.
   */
  public MenuEVCJUNITTest(String name) throws Exception
  {
    super(name);
    numberIterations = 10;
    
    
    // usar en tests para que funcione
    MenuType.setMenuTypes(primeroElMenuNuevoEVC);
    LinkProcessorInterface lp = new MVCJIMLinkProcessor();
    
    // Both paths are relative, so the test has to run from the directory that holds
    // siteorg-config.xml and siteXMLForTest.
    SiteOrgTestTool tool = new SiteOrgTestTool(siteOrgManagerName, null, "siteorg-config.xml", "./siteXMLForTest/200612051238", null);
    tool.makeSiteOrgUsingConfiguration(lp);
    siteOrg = tool.getSiteOrg();
  }

  
  /**
   * Static, yet assigned in the constructor; testCARGA_N reads it as the number of menus to build.
   */
  private static int numberIterations = 0;
  
  private static SiteOrg siteOrg = null;
  
  private String siteOrgManagerName = null;
  
  
  /**
   * One shared fake request serves every menu built by newMenu.
   */
  private static ServletRequest servletRequest = new FakeServletRequest();
  private static String  viewId = null; // no lo vamos a usar hasta este momento.
  
  private static String[] primeroElMenuAntiguo =  {"menu-bar", "menu"};
  private static String[] primeroElMenuNuevoEVC =  {"menu", "menu-bar"};
  
  private static String[] soloMenuNuevoEVC =  {"menu"};
  private static String[] soloMenuAntiguo =  {"menu-bar"};
  
  
  public static void main(String[] args)
  {
    // Opens the AWT JUnit runner window, which runs each public test method of this class.
    TestRunner.run(MenuEVCJUNITTest.class);
  }

  
  /**
   * Each call builds a fresh MenuEvc over the shared static siteOrg and request, with both boolean
   * flags fixed to true.
   */
  private MenuEvc newMenu() throws Exception
  {
    boolean zeroStateParamsInURLs = true;
    boolean putHashMarkWhenItemHasSubmenu = true;
    String menuBarName = "jimMenu_de_test";
    return new MenuEvc(menuBarName, siteOrg, servletRequest,  viewId, zeroStateParamsInURLs, putHashMarkWhenItemHasSubmenu);
  }
  
  
  
  public void testPRUEBA() throws Exception      
  {
    MenuEvc menuToTest = newMenu(); 
    
    p("");
    p("- MENU DE PRUEBA - Element: <menu> - Clase: MenuEvc - Script: JimMenu.");   
    p("");
    
    
    String FIRSTMENU_LINE;
    String SUBMENU_LINE;
    String[] MENUCONFIG; // JimMenu
    float PIXELSPERCHAR_FIRSTMENU;
    int PIXELSOFFSET_FIRSTMENU;
    float PIXELSPERCHAR_SUBMENU;
    int PIXELSOFFSET_SUBMENU;
    int SUBMENUITEMHEIGHT;
    int MINSUBMENUWITDH;
    String ITEMPOSITION_FIRSTMENU;
    String ITEMPOSITION_SUBMENU;
    String SET_FIRST_FOLDER;
    
    
    // Complete JimMenu statement for the top bar; the submenu string that follows starts with a
    // comma, so it is an argument fragment rather than a statement.
    FIRSTMENU_LINE = "menus[0] = new menu(20, \"horizontal\", 10, 50, 0, -2, \"\", \"\", \"Arial,Helvetica\", 9, \"bold\", \"bold\", \"black\", \"black\", 0, \"white\", 2, \"rollover:images/tri-down1.gif:images/tri-down2.gif\", false, false, true, false, 0, true, 4, 4, \"gray\");";
    SUBMENU_LINE = ", \"vertical\", 0, 0, -5, -5, \"white\", \"royalblue\", \"Arial,Helvetica\", 9, \"\", \"bold\", \"black\", \"white\", 1, \"black\", 2, 187, false, false, false, false, 0, true, 4, 4, \"gray\");";
    
    MENUCONFIG = new String[] {FIRSTMENU_LINE, SUBMENU_LINE};
    PIXELSPERCHAR_FIRSTMENU = 9.4f;
    PIXELSOFFSET_FIRSTMENU = 0;
    PIXELSPERCHAR_SUBMENU = 9.4f;
    PIXELSOFFSET_SUBMENU = 0;
    SUBMENUITEMHEIGHT = 22;
    MINSUBMENUWITDH = 133;
    ITEMPOSITION_FIRSTMENU = "center";
    ITEMPOSITION_SUBMENU = "left";
    SET_FIRST_FOLDER = "&active_folder=0";
    
    // jsFunction's output is printed between these two lines so the result reads as the body of
    // one init() function.
    p("function init(){");
    
      p(menuToTest.jsFunction( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, 
                               PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU,
                               SUBMENUITEMHEIGHT, MINSUBMENUWITDH,
                               ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU,
                               SET_FIRST_FOLDER 
                               ) );
    
    p("}");  
    
    
    p("END: testPRUEBA()...............");
  }
  
  
  
  /**
   * Same steps as testPRUEBA with different colours and sizing, but it returns the menu so the
   * caller can keep it alive. Being private and returning a value, JUnit 3 does not run it as a
   * test.
   */
  private MenuEvc testCARGA_N_generateOneMenu() throws Exception
  {
    MenuEvc menuToTest = newMenu(); 

    p("");
    p("- MENU PARA EJEMPLOCORP - Element: <menu> - Clase: MenuEvc - Script: JimMenu.");   
    p("");
    
    String FIRSTMENU_LINE;
    String SUBMENU_LINE;
    String[] MENUCONFIG; // JimMenu
    float PIXELSPERCHAR_FIRSTMENU;
    int PIXELSOFFSET_FIRSTMENU;
    float PIXELSPERCHAR_SUBMENU;
    int PIXELSOFFSET_SUBMENU;
    int SUBMENUITEMHEIGHT;
    int MINSUBMENUWITDH;
    String ITEMPOSITION_FIRSTMENU;
    String ITEMPOSITION_SUBMENU;
    String SET_FIRST_FOLDER;
    
    
    FIRSTMENU_LINE = "menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
    SUBMENU_LINE = ", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:images/tri-right1.gif:images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";
    
    MENUCONFIG = new String[] {FIRSTMENU_LINE, SUBMENU_LINE};
    PIXELSPERCHAR_FIRSTMENU = 8.8f;
    PIXELSOFFSET_FIRSTMENU = 1;
    PIXELSPERCHAR_SUBMENU = 10.4f;
    PIXELSOFFSET_SUBMENU = 1;
    SUBMENUITEMHEIGHT = 25;
    MINSUBMENUWITDH = 125;
    ITEMPOSITION_FIRSTMENU = "center";
    ITEMPOSITION_SUBMENU = "left";
    SET_FIRST_FOLDER = "&active_folder=0";
    
    
    p("function init(){");
    
      p(menuToTest.jsFunction( MENUCONFIG, PIXELSPERCHAR_FIRSTMENU, PIXELSOFFSET_FIRSTMENU, 
                               PIXELSPERCHAR_SUBMENU, PIXELSOFFSET_SUBMENU,
                               SUBMENUITEMHEIGHT, MINSUBMENUWITDH,
                               ITEMPOSITION_FIRSTMENU, ITEMPOSITION_SUBMENU,
                               SET_FIRST_FOLDER 
                               ) );
    
    p("}");  
    
    
    return menuToTest;
  }  
  
  
  public void testCARGA_N() throws Exception
  {
    p("Cargamos:"+numberIterations+" menus de tipo EVC.");
    
    // Storing every menu keeps it reachable, so the free memory logged each iteration reflects all
    // menus built so far. With numberIterations at 10 the loop runs ten times.
    MenuEvc[] menus = new MenuEvc[numberIterations];
    for( int i=0; i<menus.length; i++)
    {
      System.out.println("");
      System.out.println("iteration: "+i);
      // Integer division gives whole megabytes and truncates: 5,500,000 bytes free prints 5.
      System.out.println( "Runtime.getRuntime().freeMemory(): " 
                          + Runtime.getRuntime().freeMemory()/1000000 );
      System.out.println( "Runtime.getRuntime().totalMemory(): " 
                          + Runtime.getRuntime().totalMemory()/1000000 );

      menus[i] = testCARGA_N_generateOneMenu();
    }
    
    p("END: testCARGA_N()...............");
  }  
  
  
  
  /**
   * JUnit runs this after every test method, even when the test throws.
   */
  @Override
  protected void tearDown() throws Exception 
  {
    super.tearDown();
    long freeMem = Runtime.getRuntime().freeMemory()/1000000;
    long totalMem = Runtime.getRuntime().totalMemory()/1000000;
    p("");
    p("END TEST TEAR DOWN...");
    // Both figures were truncated to whole megabytes first, so the difference can be off by almost
    // one: total 10.9 MB and free 3.1 MB give 10 - 3 = 7 instead of 7.8.
    p("Memoria utiiizada: " + ( totalMem - freeMem ) );
    p( "Runtime.getRuntime().freeMemory(): " + freeMem );
    p( "Runtime.getRuntime().totalMemory(): " + totalMem);
    p( "Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000 );
    p("");
  }
  
  
  
  /**
   * Prints one line to standard output; the memory lines inside the testCARGA_N loop call
   * System.out directly instead.
   */
  static private void p( String text )
  {
    System.out.println( text );
  }
  
}

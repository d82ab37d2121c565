package com.synezo.util.navigation.plugins.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.build.MenuType;
import com.synezo.util.navigation.plugins.MenuJim;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

/** Generates JimMenu scripts with MenuJim and prints them,
 * together with the memory usage.
 */
public class GESCRESAMenuJimJUNITTest
    extends TestCase
{
    /** Construct the test suite with the name.
     * @param name the name of the test.
     */
    public GESCRESAMenuJimJUNITTest(String name) throws Exception {
        super(name);
        
        // Assigns the static field, and every instance sets it again.
        this.numberIterations = 10;

        // primeroElMenuAntiguo is a static array, so it is already set when this constructor runs.
        // The four arrays differ only in which of "menu-bar" and "menu" they list and in what
        // order. This run lists "menu-bar" first.
        MenuType.setMenuTypes( primeroElMenuAntiguo );        

        LinkProcessorInterface lp = new MVCJIMLinkProcessor();
        // Builds the SiteOrg from siteorg-config.xml under the given directory. siteOrgManagerName
        // is still null at this point.
        SiteOrgTestTool tool = new SiteOrgTestTool(siteOrgManagerName,null,"siteorg-config.xml","./siteXMLForTest/200607000000",null);
        tool.makeSiteOrgUsingConfiguration(lp);
        // siteOrg is static, so each test instance rebuilds it and replaces the copy all instances
        // share.
        this.siteOrg = tool.getSiteOrg();
    }

    //-------------------------------------------------------------------------

    private static SiteOrg siteOrg = null;
    
    private String siteOrgManagerName = null;
    /**
     * One fake request is shared by every MenuJim the tests create.
     */
    private static ServletRequest servletRequest = new FakeServletRequest();
    private static String viewId = null;

    //-------------------------------------------------------------------------

    /** Run the tests as a command-line application.
     * @param args command-line arguments.
     */
    public static void main( final String[] args )
    {
        TestRunner.run( GESCRESAMenuJimJUNITTest.class );
    }

    //-------------------------------------------------------------------------

    private static int numberIterations = 0;
    
    private static String[] primeroElMenuAntiguo = { "menu-bar" , "menu" };
    private static String[] primeroElMenuNuevoEVC = { "menu" , "menu-bar" };
    private static String[] soloMenuNuevoEVC = { "menu"  };
    private static String[] soloMenuAntiguo = { "menu-bar" };
    

    //-------------------------------------------------------------------------------------------
    private MenuJim newMenu() throws Exception {

        boolean zeroStateParamsInURLs = true;
        boolean putHashMarkWhenItemHasSubmenu = true;
        
        // Same flags as the defaults of the three-argument constructor.
        return new MenuJim( GESCRESAMenuJimJUNITTest.siteOrg, GESCRESAMenuJimJUNITTest.servletRequest, 
                            GESCRESAMenuJimJUNITTest.viewId, 
                            zeroStateParamsInURLs, 
                            putHashMarkWhenItemHasSubmenu
                          );

        
    }

    //-------------------------------------------------------------------------------------------



    //-------------------------------------------------------------------------------------------
    public void testPRUEBA() throws Exception {
        
      MenuJim menuToTest = newMenu();
      
      p("");
      p("- MENU PARA GESCRESA - Element: <menu-bar> - Clase: MenuJim - Script: JimMenu.");
      p("");
        
      // Passed as configMenu[0] and printed as is for menu 0, so it carries its own "menus[0] =
      // new menu(" and closing ");".
      String FIRSTMENU_LINE =  "menus[0] = new menu(20, \"horizontal\", 10, 50, 0, -2, \"\", \"\", \"Arial,Helvetica\", 9, \"bold\", \"bold\", \"black\", \"black\", 0, \"white\", 2, \"rollover:images/tri-down1.gif:images/tri-down2.gif\", false, false, true, false, 0, true, 4, 4, \"gray\");";
      // Passed as configMenu[1]. MenuJim writes "menus[n] = new menu(" and the pixel width in
      // front of it, so it begins with the comma after the width.
      String SUBMENU_LINE = ", \"vertical\", 0, 0, -5, -5, \"white\", \"royalblue\", \"Arial,Helvetica\", 9, \"\", \"bold\", \"black\", \"white\", 1, \"black\", 2, 187, false, false, false, false, 0, true, 4, 4, \"gray\");";

        /* -----------------------------------------------------
           var menus=new Array();
           public menu(psize,orientation,x,y,menuTopAlign,menuLeftAlign,normalBgColor,selectedBgColor,fcolor,fsize,fweight,selectedColor,normalTextDecoration,selectedTextDecoration,border,borderColor,hoverBgColor, openImages, hideOnMouseOut, noAction, fastMove, strict, openWithSubMenu, blockLink, indentImage, barColor, barLink)   
           ----------------------------------------------------- */
          //psize, 
          //orientation, ->primera columna
          //x, -> distancia horizontal entre submenus
          //y, distancia vertical
          //menuTopAlign, -> alineacion vertical (con respecto a lo que haya a la izquierda)
          //menuLeftAlign, -> alineacion horizontal (con respecto a los menus de la izquierda)
          //normalBgColor, turquoise:turquoise
          //selectedBgColor, white:blue
          //fcolor, 
          //fsize, 
          //fweight, 
          //selectedColor, 
          //normalTextDecoration, 
          //selectedTextDecoration, 
          //border, 
          //borderColor, 
          //hoverBgColor, 
          //openImages, 
          //hideOnMouseOut,
          //noAction, 
          //fastMove, 
        
          //strict,

          // Distancia a la que aparece abajo el segundo menu
          //openWithSubMenu, 

          //blockLink, 
          //indentImage, 
          //barColor, 
          //barLink

      String[] MENUCONFIG = {FIRSTMENU_LINE,
                             SUBMENU_LINE
      };

      // Example: a 7-character top item is ceil(65.8) + 0 = 66 pixels wide.
      float PIXELSPERCHAR_FIRSTMENU = ((float)9.4);  // must be tested for Safari browser!
      int PIXELSOFFSET_FIRSTMENU = 0;   // must be tested for Safari browser!
      float PIXELSPERCHAR_SUBMENU = ((float)9.4);   // must be tested for Safari browser!
      int PIXELSOFFSET_SUBMENU = 0;   // must be tested for Safari browser!
      int SUBMENUITEMHEIGHT = 22;
      // Submenus narrower than this are printed 133 pixels wide.
      int MINSUBMENUWITDH = 133;
      String ITEMPOSITION_FIRSTMENU = "center";
      String ITEMPOSITION_SUBMENU = "left";
      // Appended to every item link that does not start with '#'.
      String SET_FIRST_FOLDER = "&active_folder=0";

      // The printed output wraps the generated lines in a JavaScript init function.
      p("function init(){");
      p(
            menuToTest.jsFunction(
                                  MENUCONFIG,
                                  PIXELSPERCHAR_FIRSTMENU,
                                  PIXELSOFFSET_FIRSTMENU,
                                  PIXELSPERCHAR_SUBMENU,
                                  PIXELSOFFSET_SUBMENU,
                                  SUBMENUITEMHEIGHT,
                                  MINSUBMENUWITDH,
                                  ITEMPOSITION_FIRSTMENU,
                                  ITEMPOSITION_SUBMENU,
                                  SET_FIRST_FOLDER
                                  )
              );

      p("}");

        p("END: testPRUEBA()...............");
        
    }
    //-------------------------------------------------------------------------------------------

    //-------------------------------------------------------------------------------------------
    private MenuJim testCARGA_N_generateOneMenu() throws Exception {

      MenuJim menuToTest = newMenu();

      p("");
      p("- MENU PARA GESCRESA - Element: <menu-bar> - Clase: MenuJim - Script: JimMenu.");
      p("");

      String FIRSTMENU_LINE = "menus[0] = new menu(28, \"horizontal\", 10, 50, 0, -4, \"#E0EDDE\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"bold\", \"black\", \"white\", 3, \"#E0EDDE\", 3, \"\", false, true, true, false, 0, false, 4, 4, \"#FFFFFF\");";
      String SUBMENU_LINE = ", \"vertical\", 0, 0, 0, 0, \"#FFFFFF\", \"#026418\", \"Verdana, Arial, Helvetica, sans-serif\", 9, \"\", \"\", \"black\", \"white\", 1, \"gray\", 5, \"rollover:/gescresa/common/menu-images/tri-right1.gif:/gescresa/common/menu-images/tri-right2.gif\", false, false, false, false, 0, true, 1, 1, \"gray\");";

        /* -----------------------------------------------------
           var menus=new Array();
           public menu(psize,orientation,x,y,menuTopAlign,menuLeftAlign,normalBgColor,selectedBgColor,fcolor,fsize,fweight,selectedColor,normalTextDecoration,selectedTextDecoration,border,borderColor,hoverBgColor, openImages, hideOnMouseOut, noAction, fastMove, strict, openWithSubMenu, blockLink, indentImage, barColor, barLink)
           ----------------------------------------------------- */
          //psize,
          //orientation, ->primera columna
          //x, -> distancia horizontal entre submenus
          //y, distancia vertical
          //menuTopAlign, -> alineacion vertical (con respecto a lo que haya a la izquierda)
          //menuLeftAlign, -> alineacion horizontal (con respecto a los menus de la izquierda)
          //normalBgColor, turquoise:turquoise
          //selectedBgColor, white:blue
          //fcolor,
          //fsize,
          //fweight,
          //selectedColor,
          //normalTextDecoration,
          //selectedTextDecoration,
          //border,
          //borderColor,
          //hoverBgColor,
          //openImages,
          //hideOnMouseOut,
          //noAction,
          //fastMove,

          //strict,

          // Distancia a la que aparece abajo el segundo menu
          //openWithSubMenu,

          //blockLink,
          //indentImage,
          //barColor,
          //barLink

        String[] MENUCONFIG = {FIRSTMENU_LINE,
                               SUBMENU_LINE
                              };

        float PIXELSPERCHAR_FIRSTMENU = ((float)8.8);  // must be tested for Safari browser!
        int PIXELSOFFSET_FIRSTMENU = 1;   // must be tested for Safari browser!
        float PIXELSPERCHAR_SUBMENU = ((float)10.4);   // must be tested for Safari browser!
        int PIXELSOFFSET_SUBMENU = 1;   // must be tested for Safari browser!
        int SUBMENUITEMHEIGHT = 25;
        // With 10.4 per char and offset 1, a submenu needs a widest entry of 12 (126 pixels) to
        // exceed this. 11 gives only 116.
        int MINSUBMENUWITDH = 125;
        String ITEMPOSITION_FIRSTMENU = "center";
        String ITEMPOSITION_SUBMENU = "left";
        String SET_FIRST_FOLDER = "&active_folder=0";

        p("function init(){");
        p(
              menuToTest.jsFunction(
                                    MENUCONFIG,
                                    PIXELSPERCHAR_FIRSTMENU,
                                    PIXELSOFFSET_FIRSTMENU,
                                    PIXELSPERCHAR_SUBMENU,
                                    PIXELSOFFSET_SUBMENU,
                                    SUBMENUITEMHEIGHT,
                                    MINSUBMENUWITDH,
                                    ITEMPOSITION_FIRSTMENU,
                                    ITEMPOSITION_SUBMENU,
                                    SET_FIRST_FOLDER
                                   )
                );

        p("}");

        return menuToTest;

    }



    /**
     * Keeps every MenuJim in the array so all of them stay reachable while memory is printed.
     */
    public void testCARGA_N() throws Exception {

        p( "Cargamos:" + this.numberIterations + " menus de tipo JIM para GESCRESA." );

        int siteOrgNumber = this.numberIterations;

        MenuJim[] menus = new MenuJim[siteOrgNumber];

        for ( int i = 0 ; i < menus.length ; i++ ) {

            System.out.println("");
            System.out.println("iteration: " + i);
            // Values are divided by 1000000, so they are truncated decimal megabytes.
            System.out.println("Runtime.getRuntime().freeMemory(): " + Runtime.getRuntime().freeMemory() / 1000000);
            System.out.println("Runtime.getRuntime().totalMemory(): " + Runtime.getRuntime().totalMemory() / 1000000);
            // Each call creates a new MenuJim, which asks the shared SiteOrg for its bars again.
            menus[i] = testCARGA_N_generateOneMenu();

        }

        p("END: testCARGA_N()...............");

    }
    //-------------------------------------------------------------------------------------------

    /** Test teardown method.
     * Prints the memory usage.
     */
    @Override
    protected void tearDown()
    throws Exception {
        super.tearDown();

        // Used memory is total minus free. No garbage collection is requested first, so
        // uncollected objects are counted.
        long freeMemory = Runtime.getRuntime().freeMemory()/1000000;
        long totalMemory = Runtime.getRuntime().totalMemory()/1000000;

        p("");
        p("END TEST TEAR DOWN...");
        p("Memoria utiiizada: " + (totalMemory-freeMemory) );
        p( "Runtime.getRuntime().freeMemory(): " + freeMemory );
        p( "Runtime.getRuntime().totalMemory(): " + totalMemory );
        p( "Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory() / 1000000 );
        p("");

    }


    //-------------------------------------------------------------------------------------------
    private static void p(String text) { System.out.println( text ); }
    //-------------------------------------------------------------------------------------------

}

package com.synezo.util.navigation.plugins.test;

import com.synezo.mvc.actions.AppSessionFacade;
import com.synezo.util.navigation.plugins.MenuEvc;
import com.synezo.util.siteorg.SiteOrg;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 *
 * Esta clase NO está pensada para ser ejecutada.
 * Es una colección modular de fragmentos de código que se han de ir pegando en el .project correspondiente.
 *
 */
public class MENUEVC_IN_PROTECTED_GENERIC_JSP {

    /**
     * Never assigned in this class, so all three stay null. pageContext.getRequest() below then
     * throws NullPointerException, and the catch absorbs it.
     */
    static PageContext pageContext = null;
    static HttpSession session = null;
    static SiteOrg siteOrg = null;


    //-------------------------------------------------------------------------------------------
    public static void main(String[] args) {

        System.out.println("Esto ha de petar, esta clase no está pensada");
        System.out.println("para ejecución, sino para determinar lo que");
        System.out.println("se ha de copiar y pegar en la JSP");
        System.out.println("que soporta el menú.");

        CopiarYPegarEsToEnLaJSP();

    }

    //-------------------------------------------------------------------------------------------
    // 1.- MENU CLASE EVC JIM (jimmenu.js)
    //-------------------------------------------------------------------------------------------

    //-------------------------------------------------------------------------------------------
    private static void CopiarYPegarEsToEnLaJSP() {

        // This stays null and is passed unchanged as the first MenuEvc constructor argument.
        String menuName = null;

        // This flag is local here, not a static field. While it is false, caught exceptions are
        // dropped without logging.
        boolean DEBUG_MENU = false;

            // This call is outside the try, so anything it throws escapes the handler below.
            String viewId = AppSessionFacade.getView(session);

        // FIRSTMENU_LINE is a complete statement with 27 positional values. SUBMENU_LINE starts
        // with a comma and holds only 26, missing the leading size, so it is not valid alone.
        // Inserting or removing a value shifts all later ones.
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

        // A bare 10.4 literal is a double, so the casts are needed to store these values in float
        // variables.
        float PIXELSPERCHAR_FIRSTMENU = ((float)10.0);   // must be tested for Safari browser!
        int PIXELSOFFSET_FIRSTMENU = 1;   // must be tested for Safari browser!
        float PIXELSPERCHAR_SUBMENU = ((float)10.4);   // must be tested for Safari browser!
        int PIXELSOFFSET_SUBMENU = 1;   // must be tested for Safari browser!
        int SUBMENUITEMHEIGHT = 25;
        int MINSUBMENUWITDH = 140;
        String ITEMPOSITION_FIRSTMENU = "center";
        String ITEMPOSITION_SUBMENU = "left";
        // The leading '&' means this is appended after existing query parameters, never used as
        // the first one.
        String SET_FIRST_FOLDER = "&active_folder=0";

        boolean todoBien = true;
        String menuStr = null;

        MenuEvc menu = null;
        try {
            menu = new MenuEvc( menuName,
                    MENUEVC_IN_PROTECTED_GENERIC_JSP.siteOrg,
                    pageContext.getRequest(),
                    viewId
                    );
            // SUBMENUITEMHEIGHT and MINSUBMENUWITDH share the int type, and the last three
            // arguments are all String. A swap among them compiles silently.
            menuStr =
                menu.jsFunction(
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
                        );

        } catch (Exception e) {

            // A throw from the constructor or jsFunction leaves menuStr null, so whatever prints
            // it must cope with null.
            if ( DEBUG_MENU )
                Logger.getRootLogger().warn(e);

            todoBien = false;
        }

        // Anything that reads menuStr must run before it is cleared here.
        menuStr = null;
        menu = null;

    }
    //-------------------------------------------------------------------------------------------

}

/*
 * Shows the code a JSP would use to build a JSCookMenu items script from a site organization. A
 * MenuJSCook is made from a menu name, a SiteOrg, the page request and a view id, and its
 * jsFunction turns the CONFIG table into item text. That text is then wrapped in a JavaScript
 * MENU_ITEMS assignment. Any exception is caught and logged only under a debug flag.
 */
package com.synezo.util.navigation.plugins.test;

import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.siteorg.SiteOrg;

import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 *
 * Esta clase NO está pensada para ser ejecutada, es para despejar ideas.
 *
 */
public class MENUEVC_JSCOOKMENU_IN_GESCRESA_PROJECT_jimmenu_JSP {

    static PageContext pageContext = null;


    //-------------------------------------------------------------------------------------------
    public static void main(String[] args) {

        System.out.println("Esto ha de petar, esta clase no está pensada");
        System.out.println("para ejecución, sino para determinar lo que");
        System.out.println("se ha de copiar y pegar en la JSP");
        System.out.println("que soporta el menú.");

        CopiarYPegarEsToEnLaJSP();

    }

    //-------------------------------------------------------------------------------------------
    // 1.- MENU CLASE EVC JIM ( jscookmenu.js )
    //-------------------------------------------------------------------------------------------

    //-------------------------------------------------------------------------------------------
    private static void CopiarYPegarEsToEnLaJSP() {

        SiteOrg siteOrg = null;
        String viewId = null ;

        boolean DEBUG_MENU = false;
        String menuName = null;

        // One row per item field, in the order icon, title, URL, target, description, and the last
        // string of each row names that field. The Java literal \\\' yields a backslash followed
        // by a quote, and the URL row ends with &active_folder=0.
        String [][] CONFIG = {

            // 0) Icon
            { "<img src=\\\'common/jscookmenu-icons/"  , "null" , "\\\'/>" , "icon" },

            // 1) Title
            { "" , "" , "" , "title" },

            // 2) URL
            { "" , "null" , "&active_folder=0" , "url" },

            // 3) Target
            { "" , "null" , "" , "target" },

            // 4) Description
            { "" , "null" , "" , "description" }

        };

        // Cleared only by the catch, so it tells whether the script was built.
        boolean todoBien = true;
        String menuStr = null;

        MenuJSCook menu = null;
        try {
            menu = new MenuJSCook( menuName,
                    siteOrg,
                    pageContext.getRequest(),
                    viewId
                    );
            // For a jsFunction result R, menuStr becomes a newline, var MENU_ITEMS =, a newline,
            // R, then a semicolon and a newline.
            menuStr = "\nvar MENU_ITEMS = \n" + menu.jsFunction(CONFIG) + ";\n";

        } catch (Exception e) {

            // DEBUG_MENU is false here, so a caught exception is dropped without a log entry.
            if ( DEBUG_MENU )
                Logger.getRootLogger().warn(e);

            todoBien = false;
        }

        // Both references are cleared before return, so the generated text is not kept.
        menuStr = null;
        menu = null;

    }
    //-------------------------------------------------------------------------------------------

}

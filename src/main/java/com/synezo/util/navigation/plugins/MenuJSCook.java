/*
 * Turns a menu bar obtained from a SiteOrg into JavaScript source text describing its menu tree,
 * building the text only once per instance. Each public entry point builds the bar on first use
 * and checks its type. For type evc-01 it walks the bar's first submenu recursively into nested
 * bracketed arrays shaped by a caller-supplied config table. For type evc-00 it hands the layout
 * arguments to MenuEvc. After a successful build it drops the SiteOrg, request and view id, and
 * later calls return the cached string.
 */
package com.synezo.util.navigation.plugins;

import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.util.StringEncoder;

import javax.servlet.ServletRequest;

public class MenuJSCook {






  private static String SIMPLE_COMMA = "'";
  private static String DOUBLE_COMMA  = "\"";
  /**
   * Quote character written around every string value; single quote unless setDoubleComma is
   * called, and only output built after the change uses it.
   */
  private String comma = SIMPLE_COMMA;
  /**
   * The SiteOrg, request and view id are needed only until the first successful build, after which
   * disconnect sets all three to null.
   */
  private SiteOrg internalSiteOrg = null;
  private ServletRequest internalServletRequest = null;
  private String internalViewId = null;
  public static final String IDENTIFIER =  "MenuJIM para EVC.";
  private boolean zeroStateParamsInURLs = true;
  private static final boolean ZERO_STATE_PARAMS_IN_URLS_DEFAULT = true;
  /**
   * When true, static and application links of an item whose submenu has at least one item are
   * replaced by the raw config[2][1] value instead of a URL.
   */
  private boolean putHashMarkWhenItemHasSubmenu = false;
  private static final boolean PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU = false;
  private static final String NO_GO_HASHMARK_LINK_DEFAULT = "null";



  /**
   * Guards getMenus so bufferString is filled once; later calls reuse the same text.
   */
  private boolean firstBuildDone = false;
  private StringBuffer bufferString = null;
  /**
   * Built lazily by getSiteOrgMenuBar and kept even after disconnect.
   */
  private MenuBar menuBar = null;
  private String menuBarName = null;
  /**
   * Cached result; non-null means the build already ran and every entry point returns this value.
   */
  private String jsFunction = null;


  public static final int DEFAULT_NOSUBMENU_VALUE = 0;
  /**
   * Output template table: row 0 holds the icon prefix, the no-icon value and the icon suffix; row
   * 1 holds the caption prefix at [1][0] and suffix at [1][2]; row 2 holds the link prefix, the
   * no-link value and the link suffix; only [3][1] and [4][1] are read from rows 3 and 4. Values
   * at [x][1] are written unquoted.
   */
  private String[][] config = null;








  /**
   * Not cached here: each call creates a new MenuEvc from the current fields, so a call after
   * disconnect hands it null SiteOrg, request and view id.
   */
  public String jsFunctionCompatibilityWithMenuEvc ( String[] configMenu, float pixelsPerChar_FirstMenu, int pixelsOffset_FirstMenu ,
                                                     float pixelsPerChar_SubMenu, int pixelsOffset_SubMenu,
                                                     int subMenuItemHeight, int minSubMenuWidth,
                                                     String itemPositionFirsMenu, String itemPositionSubMenus,
                                                     String addToAllURLs ) throws Exception {

    MenuEvc menuEvc = new MenuEvc ( menuBarName,  internalSiteOrg, internalServletRequest, internalViewId, zeroStateParamsInURLs, putHashMarkWhenItemHasSubmenu);
   return menuEvc.jsFunction(
                  configMenu, pixelsPerChar_FirstMenu, pixelsOffset_FirstMenu ,
                  pixelsPerChar_SubMenu,  pixelsOffset_SubMenu,
                  subMenuItemHeight,  minSubMenuWidth,
                  itemPositionFirsMenu,  itemPositionSubMenus,
                  addToAllURLs );
  }



  /**
   * Requires menuBar to be built already; picks the generator from the bar's type, compared
   * without regard to case.
   */
  private String jsFunctionAutoSelect_Internal ( String[][] configJSCook, String[] configMenu, float pixelsPerChar_FirstMenu, int pixelsOffset_FirstMenu ,
                                                       float pixelsPerChar_SubMenu, int pixelsOffset_SubMenu,
                                                       int subMenuItemHeight, int minSubMenuWidth,
                                                       String itemPositionFirsMenu, String itemPositionSubMenus,
                                                       String addToAllURLs ) throws Exception {
    String tipoMenu = menuBar.getType();

    if ( tipoMenu == null || tipoMenu.equalsIgnoreCase(""))
      throw new Exception( "Error: El tipo del menu es nulo: menuBar.getType()= " + tipoMenu + ". Todo "
                           + "menu ha de tener un tipo.");

    // The evc-01 output is wrapped as a declaration, giving "\nvar MENU_ITEMS = \n[...];\n".
    if ( tipoMenu.equalsIgnoreCase( "evc-01") ) {
      config = configJSCook;
      return "\nvar MENU_ITEMS = \n" + getMenus() + ";\n";
    } else if ( tipoMenu.equalsIgnoreCase( "evc-00")) {
      // getMenus is skipped on this path, so the first-level item count is taken directly from the
      // first submenu to keep hasItems and getItemsNumberInFirstLevel meaningful.
      itemNumber = menuBar.getSubMenus()[0].getItems().length;
      return jsFunctionCompatibilityWithMenuEvc( configMenu, pixelsPerChar_FirstMenu,  pixelsOffset_FirstMenu,
                                                 pixelsPerChar_SubMenu,  pixelsOffset_SubMenu,
                                                 subMenuItemHeight,  minSubMenuWidth,
                                                 itemPositionFirsMenu,  itemPositionSubMenus,
                                                 addToAllURLs );
    } else
      throw new Exception (
             "ERROR en MenuJSCook, El menu es de tipo '" + menuBar.getType()
                                + "' y es necesario que sea de tipo: " + "evc-01" + "' o '" +  "evc-00" + comma);
  }



  /**
   * Returns null without building when the SiteOrg is already gone. disconnect runs only after the
   * internal call returns, so an exception leaves the references in place and a later call can
   * retry.
   */
  public  String jsFunctionAutoSelect ( String[][] configJSCook, String[] configMenu, float pixelsPerChar_FirstMenu, int pixelsOffset_FirstMenu ,
                                        float pixelsPerChar_SubMenu, int pixelsOffset_SubMenu,
                                        int subMenuItemHeight, int minSubMenuWidth,
                                        String itemPositionFirsMenu, String itemPositionSubMenus,
                                        String addToAllURLs ) throws Exception {
    if ( jsFunction == null ) {

       if ( internalSiteOrg == null ) {
           return null;
       }

       getSiteOrgMenuBar( menuBarName);
       jsFunction = jsFunctionAutoSelect_Internal( configJSCook, configMenu, pixelsPerChar_FirstMenu,  pixelsOffset_FirstMenu,
                                                   pixelsPerChar_SubMenu,  pixelsOffset_SubMenu,
                                                   subMenuItemHeight,  minSubMenuWidth,
                                                   itemPositionFirsMenu,  itemPositionSubMenus,
                                                   addToAllURLs );
       disconnect();
    }
    return jsFunction;

  }



  public String jsFunction ( String[][] config) throws Exception {
    if ( jsFunction == null ) {
      // The table is stored even when the method then returns null.
      this.config = config;

     // A null config returns null without building the bar, and nothing is cached, so a later call
     // with a table can still build.
     if ( internalSiteOrg == null ||  config == null) {
         return null;
     }



     getSiteOrgMenuBar( menuBarName);

     // Only evc-01 is accepted here; unlike jsFunctionAutoSelect, the result is the bare array
     // without the var declaration.
     if ( !"evc-01".equalsIgnoreCase( menuBar.getType()))
         throw new Exception (
                "ERROR en MenuJSCook, El menu es de tipo '" + menuBar.getType()
                                   + "' y es necesario que sea de tipo: " + "evc-01" + comma);

     jsFunction = getMenus();
     disconnect();
    }
    return jsFunction;
  }




  /**
   * The parameter shadows the field. The bar is created and built only on the first call; later
   * calls keep the existing instance.
   */
  private void getSiteOrgMenuBar(String menuBarName) {
         if ( menuBar == null) {
             menuBar = internalSiteOrg.factoryBarMenu( menuBarName,
                                                           internalServletRequest,
                                                           internalViewId,
                                                           zeroStateParamsInURLs);
             menuBar.build();
         }
  }




  private void disconnect() {
    this.internalServletRequest = null;
    this.internalSiteOrg = null;
    this.internalViewId = null;
  }



  /**
   * Stores everything needed for a later build; nothing is fetched or generated until an entry
   * point is called.
   */
  public MenuJSCook( String menuBarName,
                     SiteOrg siteOrg,
                     ServletRequest servletRequest,
                     String viewId,
                     boolean zeroStateParamsInURLs,
                     boolean putHashMarkWhenItemHasSubmenu )  {
     this.menuBarName = menuBarName;
     this.internalSiteOrg = siteOrg;
     this.internalServletRequest = servletRequest;
     this.internalViewId = viewId;
     this.zeroStateParamsInURLs = zeroStateParamsInURLs;
     this.putHashMarkWhenItemHasSubmenu = putHashMarkWhenItemHasSubmenu;
     comma = SIMPLE_COMMA;
  }

  /**
   * Uses the defaults: state parameters kept in URLs and no hash-mark replacement.
   */
  public MenuJSCook( String menuBarName,
                     SiteOrg siteOrg,
                     ServletRequest servletRequest,
                     String viewId )  {
      this( menuBarName,
            siteOrg,
            servletRequest,
            viewId,
            ZERO_STATE_PARAMS_IN_URLS_DEFAULT,
            PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU);
  }



  /**
   * Count of items at the first level, increased only by the top level of getMenus_Recursive or
   * set directly on the evc-00 path; stays 0 before a build.
   */
  private int itemNumber = 0;




  /**
   * The root is getSubMenus()[0], not the main menu. An empty root gives "[]".
   */
  private String getMenus() throws Exception {
      if ( !firstBuildDone) {
          bufferString = new StringBuffer();
          Menu menu = menuBar.getSubMenus()[0];
          bufferString.append("[");
          getMenus_Recursive( menu, true);
          bufferString.append("]");
          firstBuildDone = true;
      }
    return bufferString.toString();
  }


  /**
   * Writes each item as "[icon, caption, link, config[3][1], config[4][1]". A non-empty submenu
   * follows as a sixth element and the item then closes with "]". For example, item A plus item B
   * with one child C gives [[A], [B,\n[C]\n]] inside getMenus' brackets.
   */
  private void getMenus_Recursive( Menu theMenu, boolean incrementMenuItems) {

      MenuItem[] items = theMenu.getItems();

     // Null or empty item arrays write nothing; nested calls are reached only for submenus that
     // have items, so this case matters only at the root.
     if ( items == null || items.length == 0)
         return;

     MenuItem mitem = null;
     String icon = null;
     String caption = null;
     String link = null;
     String menuItemInfo = null;
     Menu subMenu = null;
     boolean more = false;


     for ( int i = 0; i < items.length; i++ ) {
         if ( incrementMenuItems)
            itemNumber++;
         bufferString.append("[");
         mitem = items[i];
         subMenu = mitem.getMenu();
         // True only for a non-null submenu with at least one item; it decides both the nested
         // output and the hash-mark rule.
         more = ( subMenu != null && subMenu.getItems() != null
                       &&  subMenu.getItems().length > 0 );

         icon = mitem.getIcon();
         // An empty icon counts as absent, so config[0][1] is written raw, without quotes.
         if ( icon != null &&  !icon.equalsIgnoreCase(""))
             icon = comma + config[0][0] + icon + config[0][2] + comma;
         else
             icon = config[0][1];

         // Captions are always escaped with StringEncoder.escape and quoted, whatever their
         // content.
         caption = comma + config[1][0] + StringEncoder.escape( mitem.getCaptionMenuItem() ) + config[1][2] + comma;

         // behaviour: 0 = no action, 1 = plain link, 2 = link wrapped with config[2]
         switch ( mitem.getBehaviour() ) {
            // The no-action value config[2][1] is written unquoted.
            case MenuItem.BEHAVIOUR_DO_NOTHING_ITEM:
                link = config[2][1];
                break;

            case MenuItem.BEHAVIOUR_STATIC_LINK:
                // With the hash-mark option on, an item with a non-empty submenu gets the
                // no-action value instead of its link.
                if ( putHashMarkWhenItemHasSubmenu && more)
                  link = config[2][1];
                else
                  link =  comma + StringEncoder.escape( mitem.getLink()) + comma;

               break;

            // Same rule as a static link, but the escaped link is also wrapped in the config[2][0]
            // prefix and config[2][2] suffix inside the quotes.
            case MenuItem.BEHAVIOUR_APPLICATION_LINK:
                if ( putHashMarkWhenItemHasSubmenu && more)
                    link = config[2][1];
                else
                    link =  comma + config[2][0] + StringEncoder.escape( mitem.getLink() ) + config[2][2]  + comma;

                break;

            // Any other behaviour value is written as the no-action value.
            default:
                link =  config[2][1];
                break;

         }


         menuItemInfo =    icon   + ", "
                        +  caption + ", "
                        +  link + ", "
                        + config[3][1] + ", "
                        + config[4][1];
         bufferString.append( menuItemInfo);

         if ( more ) {
             bufferString.append(",\n");
             // false keeps nested items out of itemNumber, so it counts only the first level.
             getMenus_Recursive( subMenu, false);
             bufferString.append("\n");
         }

         bufferString.append("]");

         // The separator goes only between siblings, so no trailing comma is written.
         if ( i < (items.length - 1) )
            bufferString.append(", ");

     }

  }



 /**
  * Affects only text built afterwards, because the result is cached after the first build.
  */
 public void setSimpeComma() {
     comma = SIMPLE_COMMA;
 }
 public void setDoubleComma() {
     comma = DOUBLE_COMMA;
 }


 private static void p( String s) {
     System.out.println( s);
 }

 /**
  * False before any build, and false when the first level had no items even if text was produced,
  * such as "[]".
  */
 public boolean hasItems() {
     boolean result = false;
     if ( jsFunction != null && !jsFunction.equalsIgnoreCase("")
          && itemNumber > 0) {
         result = true;
     }

     return result;
 }


/**
 * Counts only top-level items and is 0 until a build has run.
 */
public int getItemsNumberInFirstLevel() {

    return itemNumber;
}



}

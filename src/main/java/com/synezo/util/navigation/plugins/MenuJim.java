/*
 * Collects a tree of menus into a flat list of columns and then writes JavaScript that creates one
 * numbered menu per column and adds its items. The walk starts at the main menu of the bar named
 * moduleMenuBar and follows items that point to another bar through their menu-link parameter or
 * to a submenu of the same bar by id. Building takes two walks in the same depth-first order: the
 * first gives each menu an index and an empty item array, and the second fills the arrays, turning
 * each item's target into the index the first walk recorded. Both walks share the itMenu counter
 * and the per-name bar cache, so they must visit menus identically. The script is cached, and the
 * SiteOrg, request, view id and bar cache are dropped after the first successful build.
 */
package com.synezo.util.navigation.plugins;

import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.util.StringEncoder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletRequest;

public class MenuJim {

    private static String DOUBLE_COMMA = "\"";
    private static String SIMPLE_COMMA = "'";
    /**
     * Defaults to the double quote here, unlike MenuJSCook.
     */
    private String comma = DOUBLE_COMMA;

    private SiteOrg internalSiteOrg = null;
    private ServletRequest internalServletRequest = null;
    private String internalViewId = null;
    public static final String IDENTIFIER =  "Menu Marca JIM";
    private boolean zeroStateParamsInURLs = true;
    private static final boolean ZERO_STATE_PARAMS_IN_URLS_DEFAULT = true;
    /**
     * When true, an item that resolves to a nonzero menu index gets NO_GO_HASHMARK_LINK_DEFAULT as
     * its address.
     */
    private boolean putHashMarkWhenItemHasSubmenu = true;
    private static final boolean PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU = true;
    /**
     * An address starting with this character is written without addToAllURLs appended.
     */
    private static final String NO_GO_HASHMARK_LINK_DEFAULT = "#";


    /**
     * One MenuColumn per menu in visiting order; a column's position is the number used in
     * menus[n] in the script.
     */
    private Vector menuColumns = null;
    private boolean firstBuildDone = false;
    /**
     * Maps a menu key (bar name for a main menu, bar name plus "-" plus id for a submenu) to its
     * column index, filled in the first walk and read in the second.
     */
    private Hashtable previousWork_menuOrdenation = null;

    /**
     * Index of the column currently being visited; addMenuItem writes into this column, so it must
     * advance in both walks at the same menus.
     */
    private int itMenu = 0;

    private boolean previousWorkRound = false;

    /**
     * Built bars by name, so both walks see the same instances; set to null by disconnect.
     */
    private Hashtable menuBarsBuilded = null;

    private String jsFunction = null;




    public static final int DEFAULT_NOSUBMENU_VALUE = 0;

    /**
     * No bar name is taken because the walk always starts at moduleMenuBar.
     */
    public MenuJim(
                   SiteOrg siteOrg, ServletRequest servletRequest,
                   String viewId, boolean zeroStateParamsInURLs,
                   boolean putHashMarkWhenItemHasSubmenu )  {
         internalSiteOrg = siteOrg;
         internalServletRequest = servletRequest;
         internalViewId = viewId;
         this.zeroStateParamsInURLs = zeroStateParamsInURLs;
         this.putHashMarkWhenItemHasSubmenu = putHashMarkWhenItemHasSubmenu;
    }

    /**
     * Defaults keep state parameters in URLs and replace links of items that have submenus with
     * the hash mark.
     */
    public MenuJim(
                  SiteOrg siteOrg, ServletRequest servletRequest,
                  String viewId )  {
        this( siteOrg, servletRequest,
               viewId,
               ZERO_STATE_PARAMS_IN_URLS_DEFAULT, PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU);
    }


    /**
     * Builds on the first call only; later calls return the same Vector.
     */
    public Vector getMenus() throws Exception {
        if ( !firstBuildDone)
            getMenus_firstBuild();
        return menuColumns;
    }



    // first pass gives every menu its index, second pass fills in the items
    private void getMenus_firstBuild() throws Exception {
        // Fresh structures per build, so a build starts from empty columns and an empty key map.
        menuColumns = new Vector();
        previousWork_menuOrdenation = new Hashtable();
        menuBarsBuilded = new Hashtable();
        itMenu = 0;
        // First walk: doPreviousWork runs for each menu and only records indexes and allocates
        // columns.
        previousWorkRound = true;
        operaConMenuBar( "moduleMenuBar");
        // The counter restarts so the second walk numbers columns from 0 in the same order, making
        // itMenu point at the column allocated for the same menu.
        itMenu = 0;
        previousWorkRound = false;
        operaConMenuBar( "moduleMenuBar");
        firstBuildDone = true;
    }

    /**
     * Requires the column at itMenu to exist with at least i+1 slots; doPreviousWork sized it to
     * the menu's item count.
     */
    private void addMenuItem(Vector menuColumns, int i, String direccion,
                             String nombre, int subMenuIndex, float length) {
        MItem mItem = new MItem();
        mItem.setDireccion( direccion);
        mItem.setNombre( nombre);
        mItem.setSubMenuIndex( subMenuIndex);
        mItem.setWidth( length);
        ((MenuColumn) menuColumns.get(itMenu)).menuItems[i] = mItem;
    }



    /**
     * Fetches the bar through the cache and walks from its main menu; a bar without a main menu
     * adds no columns.
     */
    private void operaConMenuBar( String menuBarName) throws Exception {
            MenuBar mb =  getSiteOrgMenuBar( menuBarName);
            Menu mainMenu = mb.getMainMenu();
            if ( mainMenu != null)
                recorreMenuItems( mainMenu, mb);
    }


  /**
   * Handles the menu itself before its items' targets, depth first in item order. For example, a
   * main menu with item A pointing to S1 and item B pointing to S2, where S1 has an item pointing
   * to S3, gets indexes main 0, S1 1, S3 2, S2 3.
   */
  private void recorreMenuItems( Menu menu, MenuBar mb) throws Exception {

    if ( menu == null)
        return;

     if ( previousWorkRound)
        doPreviousWork( menu, mb);
     else
        doBuildWork( menu, mb);

     MenuItem menuItems[] = menu.getItems();
     if ( menuItems == null)
         return;

     for ( int i = 0; i < menuItems.length; i++)
            operaConMenuItem( menuItems[i], i, mb);

  }



  /**
   * Builds each item's key with the same format doPreviousWork used, so the lookup finds the index
   * of the target menu; itMenu advances only when the menu has items, matching the first walk.
   */
  private void doBuildWork( Menu menu, MenuBar mb)  throws Exception {

    MenuItem menuItems[] = menu.getItems();


    if ( menuItems == null) {
        return;
    }

     MenuItem menuItem = null;
     String menuLink = null;
     String subMenuId = null;
     String linkKeyToOtherMenu = null;
     String hiperenlace = null;
     boolean hasMenuLink = false;
     boolean hasSubMenuId = false;

     for ( int i = 0; i < menuItems.length; i++) {
            menuItem = menuItems[i];
            menuLink = menuItem.getParameter( "menu-link");
            subMenuId = menuItem.getSubmenuId();


            hasMenuLink = (( menuLink == null || menuLink.equalsIgnoreCase("") )? false : true);
            hasSubMenuId = (( subMenuId == null || subMenuId.equalsIgnoreCase("") )? false : true);
            // menu-link takes precedence here, but an item with both values never reaches this
            // walk because operaConMenuItem throws during the first walk.
            if ( hasMenuLink)
                linkKeyToOtherMenu = menuLink;
            else if ( hasSubMenuId)
                linkKeyToOtherMenu = mb.getName() + "-" + subMenuId;
            else
                linkKeyToOtherMenu = null;

            // Keys that were never recorded, and items without a target, resolve to
            // MenuJSCook.DEFAULT_NOSUBMENU_VALUE, which is 0.
            int identificadorSubMenu = link2Index( linkKeyToOtherMenu );

            if ( this.putHashMarkWhenItemHasSubmenu) {
                if ( identificadorSubMenu != MenuJSCook.DEFAULT_NOSUBMENU_VALUE)
                    hiperenlace = NO_GO_HASHMARK_LINK_DEFAULT;
                else
                    hiperenlace = menuItem.getLink();
            } else
                hiperenlace = menuItem.getLink();

            addMenuItem( menuColumns, i,
                            hiperenlace,
                            menuItem.getCaptionMenuItem(),
                            identificadorSubMenu, menuItem.getWidth());
     }

     // Moves on to the next column only after this menu's items are written.
     itMenu++;
  }




  /**
   * Descends into the item's target: a menu-link value is a bar name, walked from that bar's main
   * menu, and a submenu id is looked up in the current bar.
   */
  private void operaConMenuItem( MenuItem menuItem, int i, MenuBar mb) throws Exception {
        String menuLink = menuItem.getParameter( "menu-link");
        String subMenuId = menuItem.getSubmenuId();
        boolean hasMenuLink =  (( menuLink == null || menuLink.equalsIgnoreCase("") )? false : true);
        boolean hasSubMenuId = (( subMenuId == null || subMenuId.equalsIgnoreCase("") )? false : true);
        // An item may point either to another bar or to a submenu, not both, and the first walk
        // stops with an exception naming both values.
        if ( hasMenuLink && hasSubMenuId) {
            String errorMessage = "El item de menu: '" + menuItem.getCaptionMenuItem()
                                  + "' esta mal definido, ya que apunta a "
                                  + "un MenuBar y a su vez a punta a un SubMenu, esto no puede ser,"
                                  + "o una cosa o la otra...\n --> menuLink: '" + menuLink + "', "
                                  + "subMenuId: '" + subMenuId + "'.\n";
            throw new Exception ( errorMessage);
        }

        if ( hasMenuLink)
            operaConMenuBar( menuLink);

        if ( hasSubMenuId) {
            // A missing submenu yields null, which recorreMenuItems ignores, and the item's key
            // then resolves to 0.
            Menu subMenu = mb.getSubMenu( subMenuId);
            recorreMenuItems( subMenu, mb);
        }


  }




  /**
   * Null, empty and unknown keys all give MenuJSCook.DEFAULT_NOSUBMENU_VALUE.
   */
  private int link2Index( String menuLink) {

     if ( menuLink == null || menuLink.equalsIgnoreCase(""))
         return MenuJSCook.DEFAULT_NOSUBMENU_VALUE;

     Integer i = (Integer) previousWork_menuOrdenation.get( menuLink );
     if ( i != null)
       return i.intValue();
     else
       return  MenuJSCook.DEFAULT_NOSUBMENU_VALUE;
  }






  /**
   * Creates and builds a bar only the first time its name is requested during a build.
   */
  private MenuBar getSiteOrgMenuBar( String menuBarName) {
    MenuBar menuBar = (MenuBar) menuBarsBuilded.get( menuBarName );
    if ( menuBar == null ) {
       menuBar = internalSiteOrg.factoryBarMenu( menuBarName,
                                                    internalServletRequest,
                                                    internalViewId,
                                                    zeroStateParamsInURLs);
       menuBar.build();
       menuBarsBuilded.put( menuBarName, menuBar);
    }

    return menuBar;
  }










  private void doPreviousWork( Menu menu, MenuBar mb ) {
     // a menu without items takes no index, as in doBuildWork
     if ( menu.getItems() == null)
          return;
     String key = null;
     // A main menu is keyed by its bar name alone, matching the menu-link values that name a bar.
     if ( menu.isMainMenu())
          key = mb.getName();
      else
          key = mb.getName() + "-" + menu.getId();

     // The index is the position the column gets in menuColumns on the next line.
     previousWork_menuOrdenation.put( key, new Integer( itMenu));
     MenuColumn column = new MenuColumn();
     // Slots start empty and are filled by addMenuItem in the second walk.
     column.menuItems =  new MItem[ menu.getItems().length];
     // Stored as a character count and turned into pixels by numChars2Pixels when the script is
     // written.
     column.menuWidth = menu.getMaxWidth();
     menuColumns.add( column );
     itMenu++;
  }









  /**
   * Returns null if the SiteOrg is already gone before anything was cached. Otherwise it writes
   * every column in index order as a header followed by its items, caches the text and
   * disconnects.
   */
  public String jsFunction( String[] configMenu,
                                float pixelsPerChar_FirstMenu, int pixelsOffset_FirstMenu ,
                                float pixelsPerChar_SubMenu, int pixelsOffset_SubMenu,
                                int subMenuItemHeight, int minSubMenuWidth,
                                String itemPositionFirsMenu, String itemPositionSubMenus,
                                String addToAllURLs ) throws Exception {

     if ( jsFunction == null) {

        if ( internalSiteOrg == null) {
            return null;
        }


        StringBuffer out = new StringBuffer();
        Vector menus = getMenus();
        Iterator itMenus = menus.iterator();
        MenuColumn column = null;
        MItem[] mItems = null;
        int menuNumber = 0;
        int exactSubMenuWidth = 0;

        while ( itMenus.hasNext()) {
              column = (MenuColumn) itMenus.next();
              mItems = column.menuItems;

              // For example, a width of 12 chars at 6.5 pixels per char with offset 10 gives
              // ceil(78) + 10 = 88, raised to minSubMenuWidth if that is larger. The value is also
              // computed for menu 0, whose header does not use it.
              exactSubMenuWidth = numChars2Pixels( column.menuWidth, pixelsPerChar_SubMenu, pixelsOffset_SubMenu );

              if ( exactSubMenuWidth < minSubMenuWidth)
                 exactSubMenuWidth = minSubMenuWidth;

              jsFunction_printMenuHeader( out, menuNumber, exactSubMenuWidth, configMenu );

              jsFunction_printMenuItems( out,
                                         menuNumber,
                                         mItems,
                                         pixelsPerChar_FirstMenu,  pixelsOffset_FirstMenu,
                                         subMenuItemHeight,
                                         itemPositionFirsMenu, itemPositionSubMenus, addToAllURLs );
              menuNumber++;
        }
        jsFunction = out.toString();
        // Reached only when building succeeded; an exception leaves the references so a later call
        // can retry.
        disconnect();
     }

     return jsFunction;


  }






  /**
   * Also drops the bar cache; menuColumns stays, and getMenus does not rebuild because
   * firstBuildDone is set.
   */
  private void disconnect() {
        internalServletRequest = null;
        internalSiteOrg = null;
        internalViewId = null;
        menuBarsBuilded = null;
  }

  private int numChars2Pixels( float numChars, float pixelPelChar, int pixelsOffset ) {
     // Rounds up before adding the offset: 7 chars at 6.2 gives ceil(43.4) = 44, plus an offset of
     // 5 gives 49.
     return (int) Math.ceil( numChars * pixelPelChar) + pixelsOffset;
  }




    /**
     * Menu 0 gets configMenu[0] verbatim; every other menu gets "\nmenus[n] = new menu(" followed
     * by its width, and configMenu[1] must complete that statement.
     */
    private void jsFunction_printMenuHeader(StringBuffer out, int i,
                                            int exactSubMenuWidth,
                                            String[] configMenu ) {
        if ( i == 0)
           out.append( configMenu[0]);
        else
           out.append( "\nmenus[" + i + "] = "
                       + "new menu(" +  exactSubMenuWidth + configMenu[1]);
    }



     private void jsFunction_printMenuItemLine( StringBuffer out, int i, String direccion,
                                                 int widthInHorizontal_HighInVertical, String itemPosition,
                                                 String nombre, int subMenuIndex
                                                 ) {
         // Writes six arguments in this order: escaped address, an empty string, size, position,
         // escaped caption and submenu index.
         out.append(
                "\nmenus[" + i + "].addItem(" + comma +  StringEncoder.escape(direccion)
                 + comma + ", " + comma + comma + ", " + widthInHorizontal_HighInVertical
                 + ", "
                 + comma + itemPosition + comma + ", " + comma + StringEncoder.escape(nombre)
                 + comma + ", " + subMenuIndex
                 + ");");

     }



    /**
     * First-menu items each get a pixel width from their own width; items of later menus all get
     * subMenuItemHeight and the sub-menu position value.
     */
    private void jsFunction_printMenuItems( StringBuffer out, int menuNumber, MItem[] mItems,
                                          float pixelPelChar, int pixelsOffset, int subMenuItemHeight,
                                          String itemPositionFirsMenu, String itemPositionSubMenus,
                                          String addToAllURLs) {
        MItem mItem = null;
        String caption = null;
        int pixels = 0;
        String direccion = null;
        boolean almohadilla = false;
        if ( menuNumber == 0) {
            for ( int i = 0; i < mItems.length; i++) {
                 mItem  = mItems[i];
                 caption = mItem.getNombre();
                 pixels = numChars2Pixels( mItem.getWidth(), pixelPelChar, pixelsOffset);
                 direccion = mItem.getDireccion();
                 // Every address must be non-null and non-empty, since its first character is
                 // read.
                 almohadilla = direccion.charAt( 0) == '#';
                 jsFunction_printMenuItemLine( out, menuNumber,
                            almohadilla? direccion : (direccion + addToAllURLs),
                            pixels,
                            itemPositionFirsMenu, caption, mItem.getSubMenuIndex());
            }

        } else {
            for ( int i = 0; i < mItems.length; i++) {
                 mItem  = mItems[i];
                 direccion = mItem.getDireccion();
                 almohadilla = direccion.charAt( 0) == '#';
                 jsFunction_printMenuItemLine( out, menuNumber,
                            almohadilla? direccion : (direccion + addToAllURLs),
                            subMenuItemHeight,
                            itemPositionSubMenus, mItem.getNombre(), mItem.getSubMenuIndex());
            }
        }

    }




   /**
    * Applies only to script written afterwards; once jsFunction is cached the quote character no
    * longer changes the output.
    */
   public void setDoubleComma() {
       comma = DOUBLE_COMMA;
   }
   public void setSimpeComma() {
       comma = SIMPLE_COMMA;
   }






}

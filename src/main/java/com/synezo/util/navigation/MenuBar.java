/*
 * Holds one named menu bar: a main menu, its submenus, the ids of the active submenu and active
 * items, and one link processor shared by all its menus. After construction, build derives the
 * three session attribute names by prefixing the bar's name, and processLinks pushes every
 * application link of the main menu and submenus through the processor. The static helpers clear
 * menu state from an HTTP session, either for all bars or for one bar, by looking for those
 * prefixes inside attribute names.
 */
package com.synezo.util.navigation;

import com.synezo.util.linkprocess.LinkProcessorInterface;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class MenuBar {
    // prefixes of the session attribute names
    private static String SUBMENU_ACTIVE_ITEM="subMenuActiveItem_";
    private static String ACTIVE_SUBMENU="activeSubMenu_";
    private static String MAIN_MENU_ACTIVE_ITEM="mainMenuActiveItem_";

    private Menu mainMenu;
    private String activeSubMenuParamName=null;
    private String subMenuActiveItemParamName=null;
    private String mainMenuActiveItemParamName=null;
    /**
     * Id of the active submenu; null or empty means none, as getActiveSubMenu and hasActiveSubMenu
     * both test.
     */
    private String activeSubMenu=null;
    private String subMenuActiveItem=null;
    private String mainMenuActiveItem=null;
    private String name=null;
    private String type=null;
    private LinkProcessorInterface linkProcessor=null;
    private Menu[] subMenus;


    public MenuBar(String name, LinkProcessorInterface linkProcessor) {
        this.name=name;
        this.linkProcessor=linkProcessor;
    }

    /**
     * Must run before the instance parameter-name getters, which return null until then; with name
     * top it yields mainMenuActiveItem_top, activeSubMenu_top and subMenuActiveItem_top. A null
     * name gives names ending in null.
     */
    public void build() {
        mainMenuActiveItemParamName=getMainMenuActiveItemParamName(name);
        activeSubMenuParamName=getActiveSubMenuParamName(name);
        subMenuActiveItemParamName=getSubMenuActiveItemParamName(name);
    }

    public Menu getActiveSubMenu() {
        Menu subMenu=null;
        if(activeSubMenu != null && !activeSubMenu.equalsIgnoreCase("")){
            subMenu=getSubMenu(activeSubMenu);
        }
        return subMenu;
    }

    public String getActiveSubMenuId() {
        return activeSubMenu;
    }

    public String getActiveSubMenuParamName() {
        return activeSubMenuParamName;
    }
    /**
     * Static so session code can rebuild the name without a built MenuBar, as
     * removeSessionAttributes does.
     */
    public static String getActiveSubMenuParamName(String name){
        return ACTIVE_SUBMENU+name;
    }

    public Menu getMainMenu() {
        return mainMenu;
    }

    public String getMainMenuActiveItem() {
        return mainMenuActiveItem;
    }

    public String getMainMenuActiveItemParamName() {
        return mainMenuActiveItemParamName;
    }
    public static String getMainMenuActiveItemParamName(String name){
        return MAIN_MENU_ACTIVE_ITEM+name;
    }

    public Menu getSubMenu(String menuId) {
        Menu subMenu=null;
        boolean found=false;

        // Linear, case-insensitive search that stops at the first match; subMenus must already be
        // set, and an id with no match returns null.
        for(int i=0; !found && i < subMenus.length; i++){
            if(subMenus[i].getId().equalsIgnoreCase(menuId)){
                subMenu=subMenus[i];
                found=true;
            }
        }

        return subMenu;
    }

    public String getSubMenuActiveItem() {
        return subMenuActiveItem;
    }

    public String getSubMenuActiveItemParamName() {
        return subMenuActiveItemParamName;
    }
    public static String getSubMenuActiveItemParamName(String name){
        return SUBMENU_ACTIVE_ITEM+name;
    }

    public Menu[] getSubMenus() {
        return subMenus;
    }

    public String getType() {
        return type;
    }

    /**
     * Checks only that an id is set, not that a submenu with that id exists, so getActiveSubMenu
     * may still return null when this is true.
     */
    public boolean hasActiveSubMenu(){
		boolean exists=false;
		if(activeSubMenu != null && !activeSubMenu.equalsIgnoreCase("")){
			exists=true;
		}
		return exists;
	}

    /**
    * Process the link to obtain the <a href="...">...
    */
    public void processLinks() {
        this.processLinks(false);
    }
    /**
    * Process the link to obtain the <a href="...">...
    * @param zeroStateParamsInURL    if true, the link parameters are left out of the URL
    */
    public void processLinks(boolean zeroStateParamsInURL) {
        // Main menu first, then each submenu in array order; null entries are skipped, and each
        // Menu rewrites only its application links using this bar's processor.
        Menu menu=null;
        Menu[] submenus=null;

        //MAIN MENU
        menu=this.getMainMenu();
        if(menu!= null) {
            menu.processLinks(this.linkProcessor, zeroStateParamsInURL);
        }
        //SUBMENUS
        submenus=this.getSubMenus();
        if(submenus != null) {
            for(int k=0; k < submenus.length; k++) {
                menu=submenus[k];
                if(menu!= null) {
                    menu.processLinks(this.linkProcessor, zeroStateParamsInURL);
                }
            }
        }
    }

    public void setActiveSubMenu(String newActiveSubMenu) {
        activeSubMenu = newActiveSubMenu;
    }

    public void setMainMenu(Menu newMainMenu) {
        mainMenu = newMainMenu;
    }

    public void setMainMenuActiveItem(String newMainMenuActiveItem) {
        mainMenuActiveItem = newMainMenuActiveItem;
    }

    public void setSubMenuActiveItem(String newSubMenuActiveItem) {
        subMenuActiveItem = newSubMenuActiveItem;
    }

    public void setSubMenus(Menu[] newSubMenus) {
        subMenus = newSubMenus;
    }

    public void setType(String newType) {
        type = newType;
    }

        /**
         * removes all variables containing "mainMenuActiveItem", "activeSubMenu"
         * or "subMenuActiveItem" in the name (that is, all attributes regarding
         * MenuBar in session).
         * @param session the session
         */
        public static void removeSessionAttributesAllMenus(HttpSession session) {
            // Matching uses indexOf, so a prefix found anywhere in the attribute name counts, not
            // only at the start.
            Enumeration atts=session.getAttributeNames();
            String att=null;

            // Names are gathered before any removal so the session is not changed while its
            // attribute-name enumeration is still being read.
            Vector attsV=new Vector();
            while(atts.hasMoreElements()){
                att=(String)atts.nextElement();
                if(att.indexOf(MAIN_MENU_ACTIVE_ITEM)>=0 || att.indexOf(ACTIVE_SUBMENU)>=0 || att.indexOf(SUBMENU_ACTIVE_ITEM)>=0){
                    attsV.add(att);
                }
            }
            //the attributes are collected first and removed afterwards
            for(int i=0; i<attsV.size();i++){
                att=(String)attsV.get(i);
                session.removeAttribute(att);
            }
        }

    /**
     * removes the variables containing the name (param 2) in the first part.
     * @param session the session
     * @param mb the variable containing any name() and any activeItems.
     */
    public static void removeSessionAttributes(HttpSession session,MenuBar mb) {
        if(mb==null){
            return;
        }
        // Reads the field directly, so build need not have run on mb; a null or empty name removes
        // nothing.
        String name=mb.name;
        if(name==null || name.equalsIgnoreCase("")){
            return;
        }
        Enumeration atts=session.getAttributeNames();
        String cadena1=MenuBar.getMainMenuActiveItemParamName(name);
        String cadena2=MenuBar.getActiveSubMenuParamName(name);
        String cadena3=MenuBar.getSubMenuActiveItemParamName(name);
        String att=null;
        Vector attsV=new Vector();
        while(atts.hasMoreElements()){
            att=(String)atts.nextElement();
            // Substring matching also catches bars whose names start with this one: for name top,
            // activeSubMenu_top is contained in activeSubMenu_top2, so that attribute is removed
            // too.
            if(att.indexOf(cadena1)>=0 ||
                att.indexOf(cadena2)>=0 ||
                att.indexOf(cadena3)>=0 ){
                attsV.add(att);
            }
        }
        //the attributes are collected first and removed afterwards
        for(int i=0; i<attsV.size();i++){
            session.removeAttribute((String)attsV.get(i));
        }
    }

    public String getName() {
        return name;
    }
}

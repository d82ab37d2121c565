/*
 * Holds one navigation entry: its captions, link and window settings, a table of named parameters,
 * and the MenuBar and Menu that contain it. getMenuItemBehaviour picks a behaviour code from a
 * menu definition. setParameters copies some table entries into fields. isActive checks the item
 * against the active item recorded on its MenuBar, so setMenuBar and setMenu must both be called
 * first, or it always returns false. isVisible checks a display state against an optional set of
 * allowed states.
 */
package com.synezo.util.navigation;

import java.util.HashSet;
import java.util.Hashtable;

import org.jdom.Element;

public class MenuItem {
	
	//MenuItem behaviour states
	public static final int BEHAVIOUR_NOT_DEFINED = -2;
	public static final int BEHAVIOUR_ERROR = -1;
	public static final int BEHAVIOUR_DO_NOTHING_ITEM = 0;
	public static final int BEHAVIOUR_STATIC_LINK = 1;
	public static final int BEHAVIOUR_APPLICATION_LINK = 2;
	
	private String captionMenuItem = null;
	private String captionButton = null;
	private String captionTitle = null;
	
	private MenuBar menuBar = null;
	private Menu menu = null;
		
	private String captionUnderscore = null;
	
	private int submenuIndex;
	/**
	 * An empty string means no submenu to containsSubmenu, which calls a method on this value, so
	 * setSubmenuId(null) would make containsSubmenu throw NullPointerException.
	 */
	private String submenuId = "";
	
	private String link = null;
	boolean staticLink = false;
	
	private String params = null;
	private String action = null;
	private String command = null;
	private String openWindow = null;
	
	private int textBold;
		
	/**
	 * Created on the first setParameter call; setParameters replaces the whole table instead of
	 * merging into it.
	 */
	private Hashtable parameters = null;
	
	//MenuItem types
	public static final int GENERIC = 0;
	public static final int MENU_BAR = 1;
	
	private String obj = null;
	private String con = null;
	
	private String type = null;
	
	//Icon
	private String icon = null;

	//Menu width
	private float width = 0;
	
	//The behaviour for the menu item
	private int behaviour = BEHAVIOUR_APPLICATION_LINK;

	//The code for the template or action
	private String code = null;
	
	/**
	 * Null means the item is visible in every state (see isVisible).
	 */
	private HashSet<String> visibleStates = null;
	
	
	public MenuItem(){
		init(GENERIC);
	}
	
	public MenuItem(int type){
		init(type);
	}
	
	public boolean containsParameter(String name){
		boolean exists = false;
		if(parameters != null){
			exists = parameters.containsKey(name);
		}
		return exists;
	}
	
	public boolean containsSubmenu(){
		return !submenuId.equalsIgnoreCase("");
	}
	
	
	
	public String getAction() {
		return action;
	}
	public String getCaptionButton() {
		return captionButton;
	}
	public String getCaptionMenuItem() {
		return captionMenuItem;
	}
	public String getCaptionTitle() {
		return captionTitle;
	}
	
	public String getCaptionUnderscore() {
		return captionUnderscore;
	}
	public String getCommand() {
		return command;
	}
	public String getCon() {
		return con;
	}
	public String getLink() {
		return link;
	}
	public String getLinkParameters(){
		return params;
	}
	public Menu getMenu() {
		return menu;
	}
	public MenuBar getMenuBar() {
		return menuBar;
	}
	public String getObj() {
		return obj;
	}
	public String getOpenWindow() {
		return openWindow;
	}
	
	/**
	 * Values are cast to String, so a table given to setParameters must hold String values. A
	 * missing key or a null table gives null.
	 */
	public String getParameter(String name){
		String value = null;
		if(parameters != null){
			if(parameters.containsKey(name)){
				value = (String) parameters.get(name);
			}
		}
		
		return value;
	}
	
	public Hashtable getParameters() {
		return parameters;
	}
	
	
	public String getSubmenuId() {
		return submenuId;
	}
	public int getSubmenuIndex() {
		return submenuIndex;
	}
	public int getTextBold() {
		return textBold;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * The int argument only picks presets and is not stored in the type field. MENU_BAR sets
	 * submenuIndex 0, link and openWindow "n" and textBold 0, then falls through to the GENERIC
	 * case, which does nothing more.
	 */
	private void init(int type){
		switch(type){
		
		case MENU_BAR:
			submenuIndex = 0;
			link = "n";
			openWindow = "n";
			textBold = 0;
			
		case GENERIC:
		default:
		
			break;
			
		}
	}
	public boolean isActive(int i){
		
		// Returns false when either parent is unset or the MenuBar reports no active item.
		boolean isActive = false;
		String requestParam = null;
		// The index is compared as decimal text, so for i = 3 an active value of "3" matches and
		// "03" does not.
		String itemIndex = String.valueOf(i);
		if(menuBar != null && menu != null){
			if(menu.isMainMenu()){
				requestParam = menuBar.getMainMenuActiveItem();
				if(requestParam != null){
					isActive = requestParam.equalsIgnoreCase(itemIndex);	
				}
				
			} else {
				// For a submenu, the index alone is not enough, because the same index can occur
				// in several submenus.
				requestParam = menuBar.getSubMenuActiveItem();
				
				/*
				 * The activation for submenu items is on two diff levels:
				 * 
				 * -First the request gives the information about what item was 
				 * selected on what submenu. This is done by means of: 
				 * submenuid, selected submenu.
				 * 
				 * -Then each rendered item uses this information to check whether the selected 
				 * submenu is the current parent menu , and whether the index of this item 
				 * coincides with the index parameter 
				 */
				
				String activeSubMenu = menuBar.getActiveSubMenuId();
				// The active submenu id must equal this item's parent menu id, ignoring case,
				// before the index is compared.
				if(requestParam != null &&  activeSubMenu != null && activeSubMenu.equalsIgnoreCase(menu.getId())){
					
					isActive = requestParam.equalsIgnoreCase(itemIndex);	
				}
			}
		}
		
		return isActive;
	}
	
	
	public void setAction(String newAction) {
		this.action = newAction;
	}
	
	/**
	 * A null argument leaves that caption unchanged, so one caption can be updated alone by
	 * passing null for the other two.
	 */
	public void setCaption(String captionMenuItem, String captionButton, String captionTitle){
		if(captionMenuItem != null){
			this.captionMenuItem = captionMenuItem;
		}
		if(captionButton != null){
			this.captionButton = captionButton;
		}
		if(captionTitle != null){
			this.captionTitle = captionTitle;
		}
	}
	
	public void setCaptionUnderscore(String captionUnderscore) {
		this.captionUnderscore = captionUnderscore;
	}
	
	public void setCommand(String newCommand) {
		this.command = newCommand;
	}
	
	public void setCon(String newCon) {
		this.con = newCon;
	}

	public void setLink(String newLink) {
		this.link = newLink;
	}

	public void setLinkParameters(String params){
		this.params = params;
	}
	
	public void setMenu(Menu newMenu) {
		this.menu = newMenu;
	}

	public void setMenuBar(MenuBar newMenuBar) {
		this.menuBar = newMenuBar;
	}
	
	public void setObj(String newObj) {
		this.obj = newObj;
	}
	
	public void setOpenWindow(String newOpenWindow) {
		this.openWindow = newOpenWindow;
	}
	
	public void setParameter(String key, String param){
		if(parameters == null){
			parameters = new Hashtable();
		}
		parameters.put(key, param);
	}
	
	/**
	 * After the table is swapped, the obj, con and type fields are refreshed from it.
	 */
	public void setParameters(Hashtable newParameters) {
		this.parameters = newParameters;
		rewriteFields(this);
		
	}
	
	/**
	 * Null or empty tables are skipped. Only the entries named obj, con and type are copied, and a
	 * missing entry leaves the current field value in place. For example, a table holding just
	 * type=X changes only the type field.
	 */
	private static void rewriteFields(MenuItem mi){
		if(mi.getParameters() == null || mi.getParameters().size() == 0){
			return;
		}
				
		String paramName = null;
		String paramValue = null;
				
		paramName = "obj";
		paramValue = mi.getParameter(paramName);	
		if(paramValue != null){
			mi.setObj(paramValue);
		}

		paramName = "con";
		paramValue = mi.getParameter(paramName);	
		if(paramValue != null){
			mi.setCon(paramValue);
		}
		
		paramName = "type";
		paramValue = mi.getParameter(paramName);	
		if(paramValue != null){
			mi.setType(paramValue);
		}
	}
	
					
	public void setSubmenuId(String newId) {
		this.submenuId = newId;
	}
	
	public void setSubmenuIndex(int newSubmenuIndex) {
		this.submenuIndex = newSubmenuIndex;
	}
	
	public void setTextBold(int newTextBold) {
		this.textBold = newTextBold;
	}
	
	public void setType(String newType) {
		this.type = newType;
	}


	public float getWidth() {
		return width;
	}


	public void setWidth(float width) {
		this.width = width;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public void setBehaviour(int behaviour) {
		this.behaviour = behaviour;
	}


	public int getBehaviour() {
		return behaviour;
	}


	public boolean isStaticLink() {
		if(behaviour == BEHAVIOUR_STATIC_LINK){
			return true;
		}
		return false;
	}
	
	
	public boolean isApplicationLink() {
		if(behaviour == BEHAVIOUR_APPLICATION_LINK){
			return true;
		}
		return false;
	}
	
	/**
	 * The checks run in priority order: a non-empty url wins over an action tag. Url "" with an
	 * action gives BEHAVIOUR_APPLICATION_LINK. No url and no action, but with sub-items, gives
	 * BEHAVIOUR_DO_NOTHING_ITEM. Nothing at all gives BEHAVIOUR_ERROR.
	 */
	public static int getMenuItemBehaviour(Element actionTag, String url, boolean hasSubItems){
		boolean hasAction = actionTag != null;
		// An empty url string counts the same as a missing url.
		boolean hasUrl = url != null && !url.equalsIgnoreCase("");
		if(hasUrl){
			//Static link
			return BEHAVIOUR_STATIC_LINK;
		} else if(hasAction){ //an action is defined (with or without SubMenu items)
			return BEHAVIOUR_APPLICATION_LINK;
		} else if(hasSubItems){
			return BEHAVIOUR_DO_NOTHING_ITEM;
		} else {
			//Incorrect menu item
			return BEHAVIOUR_ERROR;
		}
		
	}


	public void setCode(String code) {
		this.code = code;
	}


	public String getCode() {
		return code;
	}


	public HashSet<String> getVisibleStates() {
		return visibleStates;
	}


	public void setVisibleStates(HashSet<String> states) {
		this.visibleStates = states;
	}
	
	/**
	 * A null state set, or a null state, gives true, so a restriction applies only when both are
	 * present.
	 */
	public boolean isVisible(String state){
		if(visibleStates != null && state != null){
			return visibleStates.contains(state);
		}
		return true;
	}
	
}

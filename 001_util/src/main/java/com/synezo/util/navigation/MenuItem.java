package com.synezo.util.navigation;

import java.util.Hashtable;

import org.jdom.Element;

/*
 * Indicator for a task to a link in a menuBar
 */
public class MenuItem {

        // *********  CONSTANTS: BEHAVIOURS  ******** //

        public static final int BEHAVIOUR_NOT_DEFINED=-2;

        public static final int BEHAVIOUR_ERROR=-1;

	public static final int BEHAVIOUR_DO_NOTHING_ITEM=0;

	public static final int BEHAVIOUR_STATIC_LINK=1;

	public static final int BEHAVIOUR_APPLICATION_LINK=2;

	// *************************************** //

	//good for a generic type of menuItem
	private String captionMenuItem = null;
	//good for a button
	private String captionButton = null;
	//good for a pop up
	private String captionTitle=null;


        private MenuBar menuBar = null;

	private Menu menu = null;

	private String captionUnderscore = null;

	private int submenuIndex;

	private String submenuId = "";
        
	private String link = null;

	boolean staticLink = false;

	private String params = null;

	private String action = null;

	private String command = null;

	private String openWindow = null;
	/** If is equal to 0 the item will not appear bold, if it's equals to 1
       item will appear bold*/
	private int textBold;

	private Hashtable parameters = null;

	// tipos posibles de ítem
	public static final int GENERIC = 0;

	public static final int MENU_BAR = 1;

	private String type = null;

	private String obj = null;

	private String con = null;

	private String icon = null;

	private float width = 0;

        private int behaviour = BEHAVIOUR_APPLICATION_LINK;

        private String code=null;

	public MenuItem() {
		init(GENERIC);
	}


	public MenuItem(int type) {
		init(type);
	}

	public boolean containsParameter(String name) {
		boolean existe=false;
		if(parameters != null)
			existe=parameters.containsKey(name);
		return existe;
	}

	/**
	 * Returns true if the menu item contains a ssubmenu
	 * @return
	 */
	public boolean containsSubmenu() {
		return !this.submenuId.equalsIgnoreCase("");
	}

	public String getAction() {
		return action;
	}

        public String getCaptionButton(){
          return captionButton;
        }

        public String getCaptionMenuItem(){
          return captionMenuItem;
        }
        
        public String getCaptionTitle(){
          return captionTitle;
        }

        public String getCaptionUnderscore(){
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
        
	public String getLinkParameters() {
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

	public String getOpenWindow(){
		return openWindow;
	}

	/**
	 * Obtiene el parámetro associado a la clave pasada.
	 * @param name Nombre de la clave.
	 * @return Parámetro buscado o null si no se encuentra.
	 */
	public String getParameter(String name) {
		String param=null;
		if(parameters != null && parameters.containsKey(name))
			param=(String)parameters.get(name);
		return param;
	}

	/**
	 * Obtiene todos los parámetros del ítem de menú.
	 * @return
	 */
	public Hashtable getParameters() {
		return parameters;
	}

	/** Return default submenu index that appears in Menu bar.
	 * */
	public int getSubmenuIndex(){
		return submenuIndex;
	}

	/**
	 * Id del submenú asociado al ítem
	 * @return
	 */
	public String getSubmenuId() {
		return submenuId;
	}

	public int getTextBold() {
		return textBold;
	}

	public String getType() {
		return type;
	}

	//Allows to check if this menuItem is active
	public boolean isActive(int i) {
      boolean active = false;
      String paramStr2Check = null;
      String index = String.valueOf(i);
      if (menuBar != null && menu != null) { //if belongs to a menu bar
        //main menu ?
        if(menu.isMainMenu()) {
        paramStr2Check = menuBar.getMainMenuActiveItem();
        if (paramStr2Check != null)
          active = paramStr2Check.equalsIgnoreCase(index);
      } else{
        paramStr2Check = menuBar.getSubMenuActiveItem();
        String activeSubMenu = menuBar.getActiveSubMenuId();
        if(paramStr2Check != null && activeSubMenu != null &&  activeSubMenu.equalsIgnoreCase(menu.getId())) {
          active = paramStr2Check.equalsIgnoreCase(index);
        }
      }
    }
    return active;
  }

        
	private void init(int type) {
		switch(type) {
		case GENERIC:
			break;
		case MENU_BAR:
			submenuIndex = 0;
			link = "n";
			openWindow = "n";
			textBold = 0;
			break;
		}
	}

	public void setAction(String newAction) {
		action = newAction;
	}

	public void setCaption(String captionMenuItem, String captionButton, String captionTitle) {
		if (captionMenuItem != null) {
			this.captionMenuItem = captionMenuItem;
		}
		if (captionButton != null) {
			this.captionButton = captionButton;
		}
		if (captionTitle != null) {
			this.captionTitle = captionTitle;
		}
	}

	public void setCaptionUnderscore(String newCaptionUnderscore) {
		captionUnderscore = newCaptionUnderscore;
	}

	public void setCommand(String newCommand) {
		command = newCommand;
	}

	public void setCon(String newCon) {
		con = newCon;
	}

	public void setLink(String newLink) {
		link = newLink;
	}

	public void setLinkParameters(String params) {
		this.params = params;
	}

	public void setMenu(Menu newMenu) {
		menu = newMenu;
	}

	public void setMenuBar(MenuBar newMenuBar) {
		menuBar = newMenuBar;
	}

	public void setObj(String newObj) {
		obj = newObj;
	}

	public void setOpenWindow(String newOpenWindow) {
		openWindow = newOpenWindow;
	}

	/**
	 * Inserts a parameter to the menu item parameter's collection.
	 * @param key Parameter name.
	 * @param param Parameter value.
	 */
	public void setParameter(String key,String param) {
		if(parameters==null)
			parameters=new Hashtable();
		parameters.put(key,param);
	}

	/**
	 * Sets the complete parameters collection of this menu item.
	 * @param newParameters
	 */
	public void setParameters(Hashtable newParameters) {
		this.parameters=newParameters;
		// rellenar los campos que así lo requieran (obj, con, type)
		MenuItem.rewriteFields(this);
	}

	/**
	 * rewrite the fields that we extract from the parameter array
	 * @param mi
	 */
	private static void rewriteFields(MenuItem mi) {
		String paramName=null,paramValue=null;

		if(mi.getParameters()!=null && mi.getParameters().size()!=0){
			paramName="obj";
			paramValue=mi.getParameter(paramName);
			if(paramValue!=null)
				mi.setObj(paramValue);

			paramName="con";
			paramValue=mi.getParameter(paramName);
			if(paramValue!=null)
				mi.setCon(paramValue);

                        paramName="type";
			paramValue=mi.getParameter(paramName);
			if(paramValue!=null)
				mi.setType(paramValue);                        
		}
	}

	public void setSubmenuId(String newId) {
		submenuId = newId;
	}

	public void setSubmenuIndex(int newSubmenuIndex){
		submenuIndex = newSubmenuIndex;
	}
	public void setTextBold(int newTextBold) {
		textBold = newTextBold;
	}

	public void setType(String newType) {
		type = newType;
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

        public boolean isStaticLink(){
            if(this.behaviour==MenuItem.BEHAVIOUR_STATIC_LINK)
                return true;
            else
                return false;
        }

        public boolean isApplicationLink(){
            if(this.behaviour==MenuItem.BEHAVIOUR_APPLICATION_LINK)
                return true;
            else
                return false;
        }

        /**
         *
         * @param actionTag
         * @param url
         * @param hasSubItems
         * @return the behaviour (MenuItem.BEHAVIOUR_XXX)
         */
        public static int getMenuItemBehaviour(Element actionTag, String url,boolean hasSubItems) {
            boolean hasAction=false, hasUrl=false;

            hasAction=(actionTag!=null);
            hasUrl=(url!=null && !url.equalsIgnoreCase(""));

                if(hasUrl)
                    return MenuItem.BEHAVIOUR_STATIC_LINK;
                if(hasAction)
                    return MenuItem.BEHAVIOUR_APPLICATION_LINK;
                if(hasSubItems)
                    return MenuItem.BEHAVIOUR_DO_NOTHING_ITEM;
            return MenuItem.BEHAVIOUR_ERROR;
        }

        public void setCode(String code){
            this.code=code;
        }

        public String getCode(){
            return this.code;
        }
}

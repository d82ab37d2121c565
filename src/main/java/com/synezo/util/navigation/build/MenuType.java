/*
 * Provides the shared base for builders that turn a JDOM menu element into a MenuBar, plus static
 * helpers that find that element and classify it. Each subclass gets the link processor, site
 * organisation manager, request and view id through the constructor and implements menuBarFactory.
 * utilGetMenuBarJDOMElement searches the site element's children for each tag name in
 * MENUTYPE_JDOM_ELEMENTS, in array order. getMenuType maps the element it finds to one of the four
 * MENUTYPE_ constants.
 */
package com.synezo.util.navigation.build;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.siteorg.SiteOrgManager;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.apache.log4j.Logger;
import org.jdom.Element;

abstract public class MenuType
{
	/* Static */
	protected static Logger log = Logger.getLogger(MenuType.class.getName());

	/* Members */
	protected LinkProcessorInterface lP;
	protected ServletRequest internalServletRequest = null;
	protected String internalViewId = null;
	protected SiteOrgManager siteOrgManager = null;


  // Types of MenuBar elements in JDOM(all of names use for show menus in the page)
	public static String[] MENUTYPE_JDOM_ELEMENTS = {"menu-bar", "menu"};

	public static final int MENUTYPE_ALLWEBMENUS = 0;
	public static final int MENUTYPE_GENERIC = 1;
	public static final int MENUTYPE_EVC_JIMMENU = 2;
	public static final int MENUTYPE_EVC_JSCOOKMENU = 3;

	/**
	 * The array is static, so replacing it changes the tag list for every caller; a null or empty
	 * argument leaves the current list in place.
	 */
	public static void setMenuTypes(String[] mts)
	{
		if(mts != null && mts.length > 0) MENUTYPE_JDOM_ELEMENTS = mts;
	}

	/**
	 * Stores the context that subclass builds share; none of these values is checked for null
	 * here.
	 */
	public MenuType(
		LinkProcessorInterface lP,
		SiteOrgManager siteOrgManager,
		ServletRequest internalServletRequest,
		String internalViewId)
	{
		this.lP = lP;
		this.siteOrgManager = siteOrgManager;
		this.internalServletRequest = internalServletRequest;
		this.internalViewId = internalViewId;
	}

	abstract public MenuBar menuBarFactory(
		Element menuBarElement,
		String menuBarName,
		String script,
		boolean compatibilityForZeroState)
    throws Exception
    ;
		

	/**
	 * An element named menu-bar, in any letter case, counts as the old format, and getMenuType
	 * reads a type attribute from it.
	 */
	public static boolean utilIsOldMenu(Element menu)
	{
		return menu.getName().equalsIgnoreCase("menu-bar");
	}

	/**
	 * Returns the first match from three passes over the tags in MENUTYPE_JDOM_ELEMENTS order. The
	 * first pass looks for a child whose name attribute equals barName, ignoring case. If that
	 * fails and barName is null or empty, the second pass takes the first child with no name or an
	 * empty one. The third pass uses utilGetMenuOfType. Example: barName is null and only <menu
	 * name="x"> exists, so the first two passes find nothing and the third returns that named
	 * menu.
	 */
	public static Element utilGetMenuBarJDOMElement(
		Element site,
		String barName)
	{
		Element menuBarReturn = null;
		if(barName != null)
		{
			for(int i=0; i < MENUTYPE_JDOM_ELEMENTS.length; i++)
			{
				menuBarReturn = utilGetMenuOfName(barName, MENUTYPE_JDOM_ELEMENTS[i], site);
				if(menuBarReturn != null) break;
			}
		}
		//cuando el parametro barName concuerda con uno de los elementos JDOM,
		// si no hay ninguno ya sea con name="" o con name="barName"...
		if(menuBarReturn == null && (barName == null || barName.equalsIgnoreCase("")))
		{
			for(int i=0; i < MENUTYPE_JDOM_ELEMENTS.length; i++)
			{
				menuBarReturn = utilGetMenuOfTypeWithOutName(MENUTYPE_JDOM_ELEMENTS[i], site);
				if(menuBarReturn != null) break;
			}
		}
		if(menuBarReturn == null)
		{
			for(int i=0; i < MENUTYPE_JDOM_ELEMENTS.length; i++)
			{
				menuBarReturn = utilGetMenuOfType(MENUTYPE_JDOM_ELEMENTS[i], site, barName);
				if(menuBarReturn != null) return menuBarReturn;
			}
		}

		return menuBarReturn;
	}
		
	/**
	 * With a non-empty menuBar, returns the first tagName child whose name matches it, ignoring
	 * case. Otherwise returns the first tagName child whatever its name, or null if there is none.
	 */
	private static Element utilGetMenuOfType(
		String tagName,
		Element site,
		String menuBar)
	{

		Element menuBarReturn = null;
		List menuBars = site.getChildren(tagName);
		Iterator itMenuBars = menuBars.iterator();

		if(menuBar != null && !menuBar.equalsIgnoreCase(""))
		{
			String name = null;

			while(itMenuBars.hasNext())
			{
				menuBarReturn = (Element)itMenuBars.next();
				name = null;
				try {
					name = menuBarReturn.getAttributeValue("name");
				}
				catch (Exception ex) {
				}
				if(name != null && name.equalsIgnoreCase(menuBar)) return menuBarReturn;
				else menuBarReturn = null;
			}
		}
		else
		{
			if(itMenuBars.hasNext()) menuBarReturn = (Element)itMenuBars.next();
		}
		return menuBarReturn;
	}

	/**
	 * Returns the first tagName child whose name attribute equals menuName, ignoring case.
	 * menuBarReturn is reset after each miss, so a scan that finds nothing returns null.
	 */
	private static Element utilGetMenuOfName(
		String menuName,
		String tagName,
		Element site)
	{
		Element menuBarReturn = null;
		List menuBars = site.getChildren(tagName);
		Iterator itMenuBars = menuBars.iterator();

		String name = null;

		while(itMenuBars.hasNext())
		{
			menuBarReturn = (Element)itMenuBars.next();
			name = null;
			try {
				name = menuBarReturn.getAttributeValue("name");
			}
			catch (Exception ex) 	{}
			if(name != null && name.equalsIgnoreCase(menuName)) break;
			else menuBarReturn = null;
		}
		return menuBarReturn;
	}

	/**
	 * Returns the first tagName child whose name attribute is absent or empty, or null if there is
	 * none.
	 */
	private static Element utilGetMenuOfTypeWithOutName(
		String tagName,
		Element site)
	{
		Element menuBarReturn = null;
		List menuBars = site.getChildren(tagName);
		Iterator itMenuBars = menuBars.iterator();

		String name = null;

		while(itMenuBars.hasNext())
		{
			menuBarReturn = (Element)itMenuBars.next();
			name = null;
			try {
				name = menuBarReturn.getAttributeValue("name");
			}
			catch (Exception ex) 	{}
			if(name == null || name.equalsIgnoreCase("")) break;
			else menuBarReturn = null;
		}
		return menuBarReturn;
	}

	/**
	 * An old menu-bar element must have type AllWebMenus or generic, or an Exception is thrown.
	 * Any other element is classified by its script attribute: JSCookMenu, in any case, gives
	 * MENUTYPE_EVC_JSCOOKMENU. Every other value, including a missing or empty one, gives
	 * MENUTYPE_EVC_JIMMENU.
	 */
	public static int getMenuType(Element menuBarElement)
	throws Exception
	{
		// The value -1 means no type has been recognised yet; only the old-menu branch can leave
		// it unset, and that branch throws when it does.
		int type = -1;
		if(utilIsOldMenu(menuBarElement))
		{
			String menuType = menuBarElement.getAttributeValue("type");
			if("AllWebMenus".equalsIgnoreCase(menuType)) type = MENUTYPE_ALLWEBMENUS;
			if("generic".equalsIgnoreCase(menuType)) type = MENUTYPE_GENERIC;
			if(type == -1)
			{
				throw new Exception("No esta definido el tipo para el menu antiguo. Y el tipo es una p\u00e1rametro obligatorio.");
			}
		}
		else
		{
			//si el menu no tiene definido el atributo script, por defecto se pone un tipo jimmenu.
			String script = menuBarElement.getAttributeValue("script");
	    // Example: script="jscookmenu" yields 3, and script="Other" yields 2.
	    if(script != null && !script.equalsIgnoreCase(""))
      {
	      if(script.equalsIgnoreCase("JimMenu")) type = MENUTYPE_EVC_JIMMENU;
        else
        {
          if(script.equalsIgnoreCase("JSCookMenu")) type = MENUTYPE_EVC_JSCOOKMENU;
					else type = MENUTYPE_EVC_JIMMENU;
        }
    	}
  		else type = MENUTYPE_EVC_JIMMENU;
		}
		return type;
	}

}

package com.synezo.util.navigation.build;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrgManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.jdom.Element;

/**
 * Class that creates menus of type EVC.
 */
public class MenuTypeEVC extends MenuType
{
	/**
	 * Maps a code attribute to its MenuItem across every tree built by this instance. A later item
	 * with the same code replaces the earlier one. Null codes are never stored, since Hashtable
	 * rejects null keys.
	 */
	private Hashtable<String, MenuItem> itemDirectCache = null;

	public MenuTypeEVC(
		LinkProcessorInterface lP,
		SiteOrgManager siteOrgManager,
		ServletRequest internalServletRequest,
		String internalViewId)
	{
		super(lP, siteOrgManager, internalServletRequest, internalViewId);
		itemDirectCache = new Hashtable<String, MenuItem>();
	}

	/**
	 * The bar always holds exactly one submenu, whose items are the top-level menu-item children.
	 * Deeper levels hang off each MenuItem. The whole build runs under the lock on lP, so the link
	 * parameters chosen first stay in force for every processLink call.
	 */
	public MenuBar menuBarFactory(
		Element menuBarElement,
		String menuBarName,
		String script,
		boolean compatibilityForZeroState) throws Exception
	{
		MenuBar menuBar = null;
		synchronized (lP) {
			if (menuBarElement == null) {
				throw new Exception("Elemento JDOM de menu nulo.");
			}

			menuBar = new MenuBar(menuBarName, lP);
			menuBarFactory_SelectMenuTypeAndConfigureLinkProcessor(menuBar,
					script);
			Menu[] unMenu = new Menu[1];
			unMenu[0] = new Menu();
			menuBar.setSubMenus(unMenu);
			menuBarFactory_Recursive(menuBarElement.getChildren("menu-item"),
					unMenu[0]);
		}

		return menuBar;
	}

	/**
	 * "evc-01", in any case, selects the JSCookMenu place. Every other value, including null and
	 * empty, falls back to "evc-00" with the JimMenu place.
	 */
	private void menuBarFactory_SelectMenuTypeAndConfigureLinkProcessor(MenuBar menuBar, String script)
	{
		if(script != null && !script.equalsIgnoreCase("")) {
		    if(script.equalsIgnoreCase("evc-00"))
	      {
					menuBar.setType("evc-00");
					lP.setLinkParameters(
						LinkPlaces.MENU_BAR_EVC_JIMMENU,
						internalServletRequest,
						internalViewId);
		    }
	      else {
		    	if (script.equalsIgnoreCase("evc-01")) {
					menuBar.setType("evc-01");
					lP.setLinkParameters(
						LinkPlaces.MENU_BAR_EVC_JSCOOKMENU,
						internalServletRequest,
						internalViewId);
		    	} else { //Set default 'evc-00'
					menuBar.setType("evc-00");
					lP.setLinkParameters(
						LinkPlaces.MENU_BAR_EVC_JIMMENU,
						internalServletRequest,
						internalViewId);
	          }
	      }
		}
		else {
			menuBar.setType("evc-00");
			lP.setLinkParameters(
					LinkPlaces.MENU_BAR_EVC_JIMMENU,
					internalServletRequest,
					internalViewId);
		}
	}


	/**
	 * Debug output to stdout. It expects at least one submenu, and the path prefix shows nesting,
	 * e.g. "base->Products".
	 */
	public static void printTest(MenuBar menuBar)
	{
		Menu m0;
		m0=menuBar.getSubMenus()[0];
		MenuItem[] items = m0.getItems();
		p("");
		p("...PRINT THE MENU TYPE EVC.");
		p("");
		printTest_Recursive(items, "base");
	}

	private static void printTest_Recursive(MenuItem[] items, String base)
	{
		MenuItem mitem = null;
		String caption = null;
		Menu subMenu = null;

		for(int i=0; i<items.length; i++)
		{
			mitem = items[i];
			caption = mitem.getCaptionButton();
			p(base + "|*| Item "+i+" - caption: "+caption+", command: "+mitem.getCommand()+", action: "+mitem.getAction());
			subMenu = mitem.getMenu();
			if( subMenu != null &&
				subMenu.getItems() != null &&
				subMenu.getItems().length > 0)
			{
				printTest_Recursive(subMenu.getItems(), base +"->"+ caption);
				p("");
			}
		}
	}

	/**
	 * Rebuilds links only for application-link items, using the processor's current parameters.
	 * Static URLs and header items keep their existing link.
	 */
	private static void reprocessLinks_Recursive(LinkProcessorInterface lP, MenuItem[] items)
	{
		MenuItem mitem = null;
		Menu subMenu = null;
		String params = null;

		for(int i=0; i<items.length; i++)
		{
			mitem = items[i];
			if(mitem.isApplicationLink()) {
				mitem.setLink(
					lP.processLink(items[i].getCommand(), items[i].getAction(), params));
			}
			subMenu = mitem.getMenu();
			if( subMenu != null &&
				subMenu.getItems() != null &&
				subMenu.getItems().length > 0)
			{
				reprocessLinks_Recursive(lP, subMenu.getItems());
			}
		}
	}

	/**
	 * The items array is attached to the menu before it is filled, and index i follows document
	 * order. Each menu-item needs a caption child. Recursion depth follows the XML nesting.
	 */
	private void menuBarFactory_Recursive(List children, Menu menu) throws Exception
	{
		MenuItem[] items = new MenuItem[children.size()];
		menu.setItems(items);

		float maxLength = 0;
		float captionLength = 0;
		Iterator it = children.iterator();
		Element mItem;
		MenuItem mi = null;

		String caption = null;
		String icon = null;
		String code = null;

		List subItems = null;
		int i=0;
		boolean hasSubItems = false;
		while(it.hasNext())
		{
			mItem = (Element)it.next();
			mi = new MenuItem();
			items[i] = mi;

			subItems = mItem.getChildren("menu-item");
			// hasSubItems must be known before the link is resolved, because it feeds the
			// behaviour choice.
			hasSubItems = (subItems!= null) && (subItems.size() != 0);

			caption = mItem.getChild("caption").getTextTrim();
			captionLength = siteOrgManager.getRealWidthCalculator().getStringNormalizedWidth(caption);
			icon = mItem.getAttributeValue("icon");
			code = mItem.getAttributeValue("code");

			mi.setCaption(caption, caption, caption);
			// A blank icon is stored as null, so missing and empty attributes end up the same.
			mi.setIcon(icon != null && !icon.equalsIgnoreCase("") ? icon : null);
			mi.setCode(code);
			mi.setWidth(captionLength);

			menuBarFactory_Recursive_ExecuteLinkActionBehaviour(
				mItem,
				caption,
				hasSubItems,
				mi);

			if(hasSubItems)
			{
				mi.setMenu(new Menu());
				menuBarFactory_Recursive(subItems, mi.getMenu());
			}
			// Only this level's captions count toward its width. Child widths go to the child
			// menu.
			if(captionLength > maxLength) {
				maxLength = captionLength;
			}

			if(code != null) {
				itemDirectCache.put(code, mi);
			}
			++i;
		}
		menu.setMaxWidth(maxLength);
	}

	/* When a link defined in a JDOM menu element item is processed, there is 3 differents behaviours:
		1. BEHAVIOUR_LINK_URL: If the JDOM element menu item has a defined attribute 'url',
			the menuItem will have the behaviour of the url link type.
		2. BEHAVIOUR_LINK_ACTION: If not, if this item has a element child named 'action'(the link will be defined in this element)
			the menuItem will have the behaviour of a link action (internal ev service).
		3. BEHAVIOUR_LIST: If not, if has not url neither action, the menuItem is only a menu header (not an ending node).
			The behaviour of the menuItem will be an entry of another menu.

		*/
	private void menuBarFactory_Recursive_ExecuteLinkActionBehaviour(
		Element mItem,
		String caption,
		boolean hasSubItems,
		MenuItem mi)
	{
		String command = null;
		String action = null;
		String link = null;

		Element actionTag = mItem.getChild("action");
		String url = mItem.getAttributeValue("url");
		// Only static and application links get a link value. For every other behaviour, command,
		// action and link stay null.
		int itemBehaviour = MenuItem.getMenuItemBehaviour(actionTag, url, hasSubItems);

		switch(itemBehaviour)
		{
			case MenuItem.BEHAVIOUR_STATIC_LINK: // link to an external url
				link = url;
				break;

			case MenuItem.BEHAVIOUR_APPLICATION_LINK: // link to an application action
				command = actionTag.getAttributeValue("command");
				action = actionTag.getAttributeValue("action");
				link = lP.processLink(command, action, null);
				break;

			case MenuItem.BEHAVIOUR_DO_NOTHING_ITEM:
				//nothing to write down, only this will be a item for see a list of itemes.
				break;

			// Errors are only logged. The item still stays in the menu, with a null link.
			case MenuItem.BEHAVIOUR_ERROR:
				log.error("BEHAVIOUR_ERROR: Error en el item con caption: " + caption +
					", en com.synezo.util.navigation.build.MenuTypeEVC.menuBarFactory_Recursive_ExecuteLinkActionBehaviour(...)," +
					" Probablemente por un menuItem que no hace nada (ni URL externa ni link de accion) y no tiene hijos.");
				break;

			case MenuItem.BEHAVIOUR_NOT_DEFINED:
				log.error("BEHAVIOUR_NOT_DEFINED: The item behaviur shoud be defined!!!, in item with caption: " + caption +
					", en com.synezo.util.navigation.build.MenuTypeEVC.menuBarFactory_Recursive_ExecuteLinkActionBehaviour(...).");
				break;
			default:
				log.error("MenuItem BEHAVIOUR don't supported. In: menuBarFactory_Recursive_ExecuteLinkActionBehaviour.");
				break;
		}

		mi.setCommand(command);
		mi.setAction(action);
		mi.setLink(link);
		mi.setBehaviour(itemBehaviour);

	}

	@SuppressWarnings("unused")
	private void menuBarFactory_Recursive_ExecuteLinkActionBehaviour_OLD(
		Element mItem,
		boolean hasSubItems,
		MenuItem mi)
	{
		String caption = null;
		String command = null;
		String action = null;
		String link = null;

		Element actionTag = null;

		String url = mItem.getAttributeValue("url");
		if(url != null && !url.equalsIgnoreCase(""))
		{
			//El tag-xml no tiene definida la etiqueta actionTag.
			//A esta altura la etiqueta url del menuItem es link
			command = null;
			action = null;
			link = url;

			mi.setCommand(command);
			mi.setAction(action);
			mi.setLink(link);
		}
		else
		{
			actionTag = mItem.getChild("action");
			if(actionTag == null) //No existe la etiqueta action--> no hay link, es el final de rama
			{				   //de menu menu-items (tiene hijos) o sino fue un error de definicion
							  //del menu-item (no tiene header para un submenu ni action definida de link)
				link = lP.processLink(null, null, null);
				command = null;
				action = null;

				mi.setCommand(command);
				mi.setAction(action);
				mi.setLink(link);

				if(!hasSubItems){
					log.error(
						"Error en com.synezo.util.navigation.build.MenuTypeEVC.menuBarFactory_Recursive(List, Menu), "+
						"ya que no puede haber un item de menu 'hoja' sin acci\u00f3n (Item de men\u00fa no hace nada). "+
						"Buscar en el item con caption: " + caption);
				}
			}
			else   // Existe la etiqueta action y la url de menuItem no fue definida--> el menuItem es un action-link
			{
				command = actionTag.getAttributeValue("command");
				action = actionTag.getAttributeValue("action");
				link = lP.processLink(command, action, null);

				mi.setCommand(command);
				mi.setAction(action);
				mi.setLink(link);
			}
		}
	}

	private static void p(String text) {
		System.out.println(text);
	}

	/**
	 * Any failure reaching the first submenu's items skips reprocessing, with no error reported.
	 */
	public static void reprocessLinks(LinkProcessorInterface lP, MenuBar menuBar)
	{
		MenuItem[] items = null;
		boolean error = false;
		try
		{
			items = menuBar.getSubMenus()[0].getItems();
		}
		catch (Exception e)
		{
			error = true;
		}

		if(!error) reprocessLinks_Recursive(lP, items);
	}

	/**
	 * Returns null when no item with that code was built by this instance.
	 */
	MenuItem getMenuItemByCode(String code)
	{
		return itemDirectCache.get(code);
	}
}

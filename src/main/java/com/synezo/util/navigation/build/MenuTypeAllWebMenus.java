/*
 * Builds an AllWebMenus MenuBar from an old menu-bar element. menuBarFactory locks the link
 * processor, sets the link parameters for the AllWebMenus place, then runs the builder, so every
 * processLink call in the build uses those parameters. The builder turns each menu-item under
 * main-menu into a top-level item and each menu child into one submenu, both in document order.
 * Each item gets a caption, a measured width, an optional action link and an optional submenu id.
 * Each menu's width is the width of its widest caption.
 */
package com.synezo.util.navigation.build;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrgManager;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.jdom.Element;

public class MenuTypeAllWebMenus extends MenuType
{
	public MenuTypeAllWebMenus(
		LinkProcessorInterface lP,
		SiteOrgManager siteOrgManager,
		ServletRequest internalServletRequest,
		String internalViewId)
	{
		super(lP, siteOrgManager, internalServletRequest, internalViewId);
	}

	public MenuBar menuBarFactory(
		Element menuBarElement,
		String menuBarName,
		String script,
		boolean compatibilityForZeroState)
	{
		MenuBar menuBar = null;
		String version = menuBarElement.getAttributeValue("version");
		String build = menuBarElement.getAttributeValue("build");
		// The parameter setting and every processLink call in the builder run under one lock on
		// lP, so another thread that locks the same object cannot change the parameters between
		// them.
		synchronized(lP)
		{
			lP.setLinkParameters(
				LinkPlaces.MENU_BAR_ALLWEBMENUS,
				internalServletRequest,
				internalViewId);
			menuBar = menuBarFactory_FromElement_OLDMENUS_AllWebMenus(menuBarName, menuBarElement, version, build);
		}
		return menuBar;
	}

	/* builds MenuBar object from items contained in an old menu */

	private MenuBar menuBarFactory_FromElement_OLDMENUS_AllWebMenus(
		String menuBarName,
		Element menuBarElement,
		String version,
		String build)
	{
		MenuBar menuBar = new MenuBar(menuBarName, lP);
		menuBar.setType("AllWebMenus");
		float maxLength = 0;
		float captionLength = 0;
		// A main-menu child is required here; its menu-item children become the top-level entries.
		List items = menuBarElement.getChild("main-menu").getChildren("menu-item");
		String caption = null;
		String action = null;
		String command = null;
		Menu menuPrincipal = new Menu(true);
		// item creation, based on the number of nodes in the MAIN-MENU
		MenuItem[] itemsMM = new MenuItem[items.size()];
		// All items are created first, so index i, which goes up once per element, fills them in
		// document order.
		for(int i=0; i<items.size(); i++)
		{
			itemsMM[i] = new MenuItem(MenuItem.MENU_BAR);
		}
		Iterator itItems=items.iterator();
		int i =0;
		Element item;
		while(itItems.hasNext())
		{
			item=(Element)itItems.next();
			caption = item.getChild("caption").getTextTrim();
			itemsMM[i].setCaption(caption, null, null);
			// Spaces become underscores, so "Contact us" is stored as "Contact_us".
			itemsMM[i].setCaptionUnderscore(caption.replace(' ', '_' ) );
			// Each item keeps its own measured width, and maxLength keeps the largest; widths 40,
			// 72 and 55 give a main menu width of 72.
			captionLength = siteOrgManager.getRealWidthCalculator().getStringNormalizedWidth(caption);
			itemsMM[i].setWidth(captionLength);
			if(captionLength > maxLength) {
				maxLength = captionLength;
			}
			// Only items with an action child get a command, an action and a processed link.
			if(item.getChildren("action").size() != 0)
			{
				command = item.getChild("action").getAttributeValue("command");
				action  = item.getChild("action").getAttributeValue("action");
				itemsMM[i].setAction(action);
				itemsMM[i].setCommand(command);
				itemsMM[i].setLink(lP.processLink(command, action, null));
			}
			if(item.getChildren("set-submenu").size() != 0 )
			{
				// The id must parse as an int, or a NumberFormatException ends the build. Only
				// main-menu items that open a submenu are set bold.
				itemsMM[i].setSubmenuIndex(Integer.parseInt(item.getChild("set-submenu").getAttributeValue("id")));
			    itemsMM[i].setTextBold(1);
			}
			i++;
		}
		menuPrincipal.setItems(itemsMM);
		menuPrincipal.setMaxWidth(maxLength);
		menuBar.setMainMenu(menuPrincipal);
		// creating SUBMENUS
		List menus = menuBarElement.getChildren("menu");
		Iterator itMenus=menus.iterator();
		// One submenu is made per menu child, and they are filled in the order the children
		// appear.
		Menu[] submenuArray = new Menu[menus.size()];
		for(i=0; i<menus.size(); i++)
		{
			submenuArray[i] = new Menu(false);
		}
		i=0;
		MenuItem[] itemsSubMenu = null;
		while (itMenus.hasNext())
		{
			Element menu = (Element)itMenus.next();
			items = menu.getChildren("menu-item");
			itemsSubMenu = new MenuItem[items.size()];
			for(int k=0; k< items.size(); k++) {
				itemsSubMenu[k] = new MenuItem(MenuItem.MENU_BAR);
			}
			// maxLength is reset for each submenu, so its width comes only from its own captions.
			maxLength = 0;
			itItems=items.iterator();
			int j=0;
			while(itItems.hasNext())
			{
				item=(Element)itItems.next();
				caption = item.getChild("caption").getTextTrim ();
				itemsSubMenu[j].setCaption(caption, null, null);
				itemsSubMenu[j].setCaptionUnderscore(caption.replace(' ', '_' ) );
				captionLength = siteOrgManager.getRealWidthCalculator().getStringNormalizedWidth(caption);
				itemsSubMenu[j].setWidth(captionLength);
				if(captionLength > maxLength){
					maxLength = captionLength;
				}
				if(item.getChildren("action").size() != 0)
				{
					command = item.getChild("action").getAttributeValue("command");
					action  = item.getChild("action").getAttributeValue("action");
					itemsSubMenu[j].setAction(action);
					itemsSubMenu[j].setCommand(command);
					itemsSubMenu[j].setLink(lP.processLink(command, action, null));
				}

				if(item.getChildren("set-submenu").size() != 0 )
				{
					itemsSubMenu[j].setSubmenuIndex(Integer.parseInt(item.getChild("set-submenu").getAttributeValue("id")));
				}
				j++;
			}
			submenuArray[i].setItems(itemsSubMenu);
			submenuArray[i].setMaxWidth(maxLength);
			i++;
		}
		menuBar.setSubMenus(submenuArray);
		return menuBar;
	}

}

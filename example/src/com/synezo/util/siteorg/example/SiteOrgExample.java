/*
 * Drives the site-organisation library from the command line and prints what it builds. main
 * configures and initialises the named singleton manager, then gets a SiteOrg for a role through
 * the manager's cache, checks it and configures it for one user. Only after that does it print a
 * zone, a breadcrumb, a menu bar with its submenus and the output of three JavaScript menu
 * generators. printMenu and p are the only output paths.
 */
package com.synezo.util.siteorg.example;

import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.navigation.plugins.MenuEvc;
import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.navigation.plugins.MenuJim;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgManager;

/**
 * Hace lo que hace una aplicacion web al arrancar y en una pagina:
 * carga el site de 'example/', lo configura para el rol o roles pasados
 * (por defecto el rol por defecto) y pinta una zona, un breadcrumb,
 * la barra de menu generica y el JavaScript de los tres menus.
 *
 * Uso: SiteOrgExample [rol ...]   (desde la raiz del proyecto)
 */
public class SiteOrgExample {

	public static void main(String[] args) throws Exception {
		SiteOrgManager manager = SiteOrgManager.singleton("example");
		manager.config("example/config", "example/site", "target/example/logs", null);
		manager.init();
		p("Site loaded without errors: " + manager.isWithoutErrors() + ", without warnings: " + manager.isWithoutWarnings());

		// With no arguments the default role's name is used; otherwise the whole args array is
		// passed, so "admin sales" asks for both roles. The casts give both branches the type
		// Object.
		Object role = args.length == 0 ? (Object) manager.getRolesManager().getDefaultRoleName() : (Object) args;
		SiteOrg siteOrg = manager.siteOrgFactoryUsingCache(role, new VerySimpleStrutsLinkProcessor());
		siteOrg.configAndCheck();
		// Slashes in the role name become underscores so it names a single directory, e.g. "a/b"
		// writes to target/example/a_b/.
		siteOrg.configureForThisUser("target/example/" + siteOrg.getRoleName().replace('/', '_') + "/");
		p("Role: " + siteOrg.getRoleName() + " (configured site saved in target/example/)");

		printMenu("Zone 'tools' of customers/edit", siteOrg.factoryZone("tools", "customers", "edit", null, true, null, null));
		printMenu("Breadcrumb of customers/edit", siteOrg.factoryBreadCrumb("customers", "edit", null, null));

		MenuBar bar = siteOrg.factoryBarMenu("moduleMenuBar", null, null);
		printMenu("Menu bar 'moduleMenuBar' (" + bar.getType() + ")", bar.getMainMenu());
		for (int i = 0; i < bar.getSubMenus().length; i++) {
			printMenu("  submenu " + bar.getSubMenus()[i].getId(), bar.getSubMenus()[i]);
		}

		// Five rows of three strings, passed unchanged to MenuJSCook.jsFunction.
		String[][] cookConfig = {{"<img src=\\'", "null", "\\'/>"}, {"", "", ""}, {"/shop/", "null", ""}, {"", "null", ""}, {"", "null", ""}};
		p("\nMenuJSCook, menu 'cookMenu':\nvar MENU_ITEMS = " + new MenuJSCook("cookMenu", siteOrg, null, null).jsFunction(cookConfig) + ";");

		String[] jimConfig = {"menus[0] = new menu(20, \"horizontal\");", ", \"vertical\");"};
		p("\nMenuEvc, menu 'jimMenu':" + new MenuEvc("jimMenu", siteOrg, null, null).jsFunction(jimConfig, 9.4f, 0, 9.4f, 0, 22, 100, "center", "left", ""));
		p("\nMenuJim, menu bar 'moduleMenuBar':" + new MenuJim(siteOrg, null, null).jsFunction(jimConfig, 9.4f, 0, 9.4f, 0, 22, 100, "center", "left", ""));
	}

	private static void printMenu(String title, Menu menu) {
		// A null menu prints "none" and nothing else.
		p("\n" + title + ":" + (menu == null ? " none" : " " + menu.getCaption()));
		// A menu whose items are null prints only its heading line.
		if (menu != null && menu.getItems() != null) {
			MenuItem[] items = menu.getItems();
			for (int i = 0; i < items.length; i++) {
				p("  - " + items[i].getCaptionMenuItem() + " -> " + items[i].getLink());
			}
		}
	}

	private static void p(String text) {
		System.out.println(text);
	}
}

/*
 * Before each test the example site is loaded under the manager name "queries" and configured for
 * the role admin; each test then asks that SiteOrg for parameters, captions, zones, menu bars,
 * breadcrumbs and menu JavaScript, the way a page would. tearDown removes every named manager so
 * the next test loads again from scratch.
 */
package com.synezo.util.siteorg;

import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.plugins.MenuEvc;
import com.synezo.util.navigation.plugins.MenuJSCook;
import com.synezo.util.navigation.plugins.MenuJim;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.util.Cache;
import com.synezo.util.siteorg.util.DoubleCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Lo que una pagina pide al SiteOrg configurado para 'admin':
 * J5 parametros y captions, J6 zonas, J7 barras de menu, J8 breadcrumb, J9 JavaScript de los menus.
 */
public class SiteOrgTest extends SiteTestCase {

	/**
	 * Passed unchanged to MenuEvc, MenuJim and jsFunctionAutoSelect, so their outputs can be
	 * compared with one another.
	 */
	private static final String[] JIM_CONFIG = {"menus[0] = new menu(20);", ");"};

	private SiteOrg siteOrg = null;

	protected void setUp() throws Exception {
		siteOrg = configure(load("queries", "example"), "admin");
	}

	/**
	 * Managers are kept by name through SiteOrgManager.singleton, so without this cleanup one
	 * test's managers would remain for the next test.
	 */
	protected void tearDown() {
		SiteOrgManager.cleanAllManagers();
	}

	public void testParametersCaptionsAndTitles() {
		// "rows" is defined only on customers/list: edit gets null and the group lookup for "rows"
		// is also null, so neither level falls back to the other.
		assertEquals("20", siteOrg.actionGetParam("rows", "customers", "list", null, true));
		assertNull(siteOrg.actionGetParam("rows", "customers", "edit", null, true));
		assertEquals("CUSTOMER", siteOrg.groupGetParam("table", "customers", null, true));
		assertNull(siteOrg.groupGetParam("rows", "customers", null, true));

		assertEquals("List", siteOrg.factoryCaptionAction("customers", "list", "button-caption", null, true));
		assertEquals("Customers", siteOrg.factoryCaptionGroup("customers", "list", "caption", null, null, true, true));
		// Expected title: the action caption, three spaces, then the group caption in parentheses;
		// with an empty command and action only the default "Shop" remains.
		assertEquals("Customer list   (Customers)", siteOrg.factoryTitleWindow("customers", "list", null, null, 2, "Shop"));
		assertEquals("Shop", siteOrg.factoryTitleWindow("", "", null, null, 2, "Shop"));
		assertFalse(siteOrg.isAccessibleAction("customers", "unknown"));

		// peticion, site y parametros globales, por este orden
		assertEquals("welcome", siteOrg.getParameter("home.action"));
		assertEquals("Synezo example shop", siteOrg.getParameter("app.name"));
		// A value set here takes the place of the one read from the site for the same name.
		siteOrg.setParameter("app.name", "Shop");
		assertEquals("Shop", siteOrg.getParameter("app.name"));
	}

	public void testZoneAndReferencedZone() {
		Menu zone = siteOrg.factoryZone("tools", "customers", "list", null, true, null, null);
		assertEquals("Tools", zone.getCaption());
		assertEquals("Edit|Delete|About \"Synezo\"", captions(zone));
		// Links come from the Struts processor in lp, so an action named edit becomes "edit.do".
		assertEquals("edit.do", zone.getItems()[0].getLink());
		// la zona 'tools' de 'edit' referencia la de 'list'
		assertEquals(captions(zone), captions(siteOrg.factoryZone("tools", "customers", "edit", null, true, null, null)));
		// An unknown zone name gives null, not an empty menu.
		assertNull(siteOrg.factoryZone("none", "customers", "list", null, true, null, null));
	}

	/**
	 * In both caches a second set on the same key replaces the first value, and clear leaves
	 * nothing behind.
	 */
	public void testCachesServeWhatTheyHoldNow() {
		Cache cache = new Cache();
		cache.setObject("zone", "old");
		assertEquals("old", cache.getObject("zone"));
		cache.setObject("zone", "new");
		assertEquals("new", cache.getObject("zone"));
		cache.clear();
		assertNull(cache.getObject("zone"));

		DoubleCache doubleCache = new DoubleCache();
		doubleCache.setObject("bar", "p1", "old");
		assertEquals("old", doubleCache.getObject("bar", "p1"));
		doubleCache.setObject("bar", "p1", "new");
		assertEquals("new", doubleCache.getObject("bar", "p1"));
		doubleCache.clear();
		assertNull(doubleCache.getObject("bar", "p1"));
	}

	public void testMenuBars() throws Exception {
		MenuBar generic = siteOrg.factoryBarMenu("moduleMenuBar", null, null);
		assertEquals("generic", generic.getType());
		assertEquals("Home|Customers|Reports", captions(generic.getMainMenu()));
		assertEquals("Customer's list|Edit customer", captions(generic.getSubMenu("1")));
		// Item width follows the caption, so "Customers" is wider than "Home", and the widest item
		// sets getMaxWidth.
		assertTrue(generic.getMainMenu().getItems()[1].getWidth() > generic.getMainMenu().getItems()[0].getWidth());
		assertEquals(generic.getMainMenu().getItems()[1].getWidth(), generic.getMainMenu().getMaxWidth(), 0);

		MenuBar allWebMenus = siteOrg.factoryBarMenu("awmMenuBar", null, null);
		assertEquals("AllWebMenus", allWebMenus.getType());
		assertEquals("\"welcome.do\"", allWebMenus.getMainMenu().getItems()[0].getLink());

		MenuBar jim = siteOrg.factoryBarMenu("jimMenu", null, null);
		assertEquals("evc-00", jim.getType());
		// The second item of the first submenu opens a nested menu, and its caption keeps the
		// double quotes unescaped.
		assertEquals("Edit|Delete \"customer\"", captions(jim.getSubMenus()[0].getItems()[1].getMenu()));
		assertEquals("evc-01", siteOrg.factoryBarMenu("cookMenu", null, null).getType());

		// el estado de una barra se borra de la sesion, el de las demas no
		final Hashtable attributes = new Hashtable();
		// A dynamic proxy acts as the session: only getAttributeNames and removeAttribute work,
		// both on the attributes table, and every other call returns null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpSession.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getAttributeNames")) return attributes.keys();
				if (method.getName().equals("removeAttribute")) attributes.remove(args[0]);
				return null;
			}
		});
		attributes.put(MenuBar.getMainMenuActiveItemParamName("moduleMenuBar"), "1");
		attributes.put(MenuBar.getActiveSubMenuParamName("awmMenuBar"), "1");
		attributes.put("user", "ana");
		// Clearing the state of moduleMenuBar removes only its own key, leaving 2 of the 3
		// entries; clearing all menus then removes awmMenuBar's key too and keeps "user".
		MenuBar.removeSessionAttributes(session, generic);
		assertEquals(2, attributes.size());
		MenuBar.removeSessionAttributesAllMenus(session);
		assertEquals("ana", attributes.get("user"));
		assertEquals(1, attributes.size());

		// un item de submenu sin accion se queda en su submenu
		SiteOrg noAction = configure(load("noAction", exampleCopy("site/site.xml",
				"<caption>Edit customer</caption>\n                    <action command=\"customers\" action=\"edit\"/>", "<caption>Edit customer</caption>")), "admin");
		// In the copy, "Edit customer" has no action element, yet it still appears in submenu 1.
		assertEquals("Customer's list|Edit customer", captions(noAction.factoryBarMenu("moduleMenuBar", null, null).getSubMenu("1")));
	}

	public void testBreadCrumbFromPathTags() throws Exception {
		Menu breadCrumb = siteOrg.factoryBreadCrumb("customers", "delete", null, null);
		assertEquals("Welcome|Customers|Edit|Delete", captions(breadCrumb));
		assertEquals("welcome.do", breadCrumb.getItems()[0].getLink());
		// The sales breadcrumb goes straight from Welcome to Sales.
		assertEquals("Welcome|Sales", captions(siteOrg.factoryBreadCrumb("reports", "sales", null, null)));

		// cada peticion tiene su breadcrumb, con los enlaces de su vista
		SiteOrg jim = SiteOrgManager.singleton("queries").siteOrgFactory(new MVCJIMLinkProcessor());
		jim.setRole("admin");
		jim.configAndCheck();
		jim.configureForThisUser();
		// A second breadcrumb for view v2 is built before the first one is checked, so the first
		// must still hold its own v1 links.
		Menu first = jim.factoryBreadCrumb("customers", "delete", new FakeServletRequest(), "v1");
		jim.factoryBreadCrumb("customers", "delete", new FakeServletRequest(), "v2");
		// With FakeServletRequest no context path is added to the link.
		assertEquals("/home/welcome.jim?view=v1", first.getItems()[0].getLink());
	}

	public void testJavaScriptRenderers() throws Exception {
		// Five rows of three strings; the "/shop/" in the third row is the prefix found on every
		// link of the expected output.
		String[][] cookConfig = {{"", "null", ""}, {"", "", ""}, {"/shop/", "null", ""}, {"", "null", ""}, {"", "null", ""}};
		MenuJSCook cook = new MenuJSCook("cookMenu", siteOrg, null, null);
		// The double quotes of About "Synezo" come out backslash-escaped inside the single-quoted
		// JavaScript string.
		assertEquals("[[null, 'Start', '/shop/list.do', null, null], [null, 'Reports', '/shop/sales.do', null, null], "
				+ "[null, 'About \\\"Synezo\\\"', '/shop/about.do', null, null]]", cook.jsFunction(cookConfig));
		assertEquals(3, cook.getItemsNumberInFirstLevel());
		try {
			// A bar of type generic is refused by MenuJSCook with an exception.
			new MenuJSCook("moduleMenuBar", siteOrg, null, null).jsFunction(cookConfig);
			fail("MenuJSCook only renders JSCookMenu menus");
		} catch (Exception e) {
		}

		String evc = new MenuEvc("jimMenu", siteOrg, null, null).jsFunction(JIM_CONFIG, 9.4f, 0, 9.4f, 0, 22, 100, "center", "left", "&f=0");
		// A submenu header item is given "#" as its link.
		assertTrue(evc, evc.indexOf("menus[0].addItem(\"#\"") > 0 && evc.indexOf("\"center\", \"Customers\", 1);") > 0);
		// The trailing "&f=0" argument is appended to each item link.
		assertTrue(evc, evc.indexOf("menus[1].addItem(\"delete.do&f=0\", \"\", 22, \"left\", \"Delete \\\"customer\\\"\", 0);") > 0);

		MenuJSCook autoSelect = new MenuJSCook("jimMenu", siteOrg, null, null, true, true);
		// With both flags true, auto-selection for jimMenu gives exactly the MenuEvc output above.
		assertEquals(evc, autoSelect.jsFunctionAutoSelect(cookConfig, JIM_CONFIG, 9.4f, 0, 9.4f, 0, 22, 100, "center", "left", "&f=0"));

		String jim = new MenuJim(siteOrg, null, null).jsFunction(JIM_CONFIG, 9.4f, 0, 9.4f, 0, 22, 100, "center", "left", "");
		// The apostrophe in "Customer's list" is written as \' in the generated script.
		assertTrue(jim, jim.indexOf("menus[1].addItem(\"list.do\", \"\", 22, \"left\", \"Customer\\'s list\", 0);") > 0);
	}
}

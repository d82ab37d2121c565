package com.synezo.util.siteorg;

import com.synezo.util.navigation.Menu;

import java.io.File;
import java.nio.file.Files;

/**
 * J1 carga y chequeo del site, J3 configuracion por usuario, J4 site configurado cargado desde su XML.
 */
public class SiteOrgManagerTest extends SiteTestCase {

	/**
	 * Named managers outlive a test, so all are dropped to keep tests independent.
	 */
	protected void tearDown() {
		SiteOrgManager.cleanAllManagers();
	}

	public void testLoadCheckAndLogFile() throws Exception {
		String logs = Files.createTempDirectory("logs").toString();
		SiteOrgManager manager = SiteOrgManager.singleton("j1");
		// Config directory, site directory and logs directory; the log file lands in the third.
		manager.config("example/config", "example/site", logs, null);
		manager.init();

		assertTrue(manager.checkHasBeenDone());
		assertTrue(manager.isWithoutErrors());
		assertTrue(manager.isWithoutWarnings());
		assertTrue(manager.isRolesLoadedOK());
		assertTrue(new File(logs, "siteorg.log").length() > 0);
		// el grupo importado con <import file="./reports.xml"/> forma parte del site
		assertNotNull(manager.getGroupActionCache("en").getActionFromRefAction("reports", "sales"));

		assertTrue(SiteOrgManager.isLoaded("j1"));
		SiteOrgManager.clean("j1");
		assertFalse(SiteOrgManager.isLoaded("j1"));

		// el fichero del site con otro nombre, 'siteorg.file.name'
		String dir = exampleCopy("config/siteorg-config.xml", "value=\"site.xml\"", "value=\"shop.xml\"");
		// Only shop.xml remains, so loading succeeds only if the configured file name is used.
		assertTrue(new File(dir, "site/site.xml").renameTo(new File(dir, "site/shop.xml")));
		assertTrue(load("shop", dir).isWithoutErrors());
	}

	public void testDefaultRoleAddedToAllRoles() throws Exception {
		SiteOrgManager manager = SiteOrgManager.singleton("defaultRole");
		manager.defaultRoleIsAdded();
		manager.config("example/config", "example/site", null, null);
		manager.init();
		assertTrue(manager.isDefaultRoleAdded());
		// sin rol, el rol por defecto
		assertEquals("guest", configure(manager, null).getRoleName());
	}

	public void testCheckErrorsAndMissingConfiguration() throws Exception {
		// Renaming "help" to "home" gives two groups with the same name, which is an error.
		String dir = exampleCopy("site/site.xml", "group name=\"help\"", "group name=\"home\"");
		assertFalse(load("twoGroups", dir).isWithoutErrors());
		// una barra de menu sin nombre, dos layouts, un fichero importado que no existe
		assertFalse(load("noName", exampleCopy("site/site.xml", "<menu-bar name=\"awmMenuBar\"", "<menu-bar")).isWithoutErrors());
		assertFalse(load("twoLayouts", exampleCopy("site/site.xml", "</layout>", "</layout><layout sector-number=\"0\"/>")).isWithoutErrors());
		assertFalse(load("noImport", exampleCopy("site/site.xml", "script=\"JSCookMenu\">", "script=\"JSCookMenu\"><import file=\"./missing.xml\"/>")).isWithoutErrors());

		// una barra de menu sin menu principal no es un error, y el site se configura
		SiteOrgManager noMainMenu = load("noMainMenu", exampleCopy("site/site.xml", "<menu name=\"jimMenu\"",
				"<menu-bar name=\"subMenusOnly\" type=\"generic\"><menu id=\"1\"/></menu-bar><menu name=\"jimMenu\""));
		assertTrue(noMainMenu.isWithoutErrors());
		assertTrue(configure(noMainMenu, "guest").isAccessibleAction("customers", "list"));

		SiteOrgManager manager = SiteOrgManager.singleton("noConfig");
		// The name must be set before config() to take effect.
		manager.setCfgFileName("missing-config.xml");
		try {
			manager.config("example/config", "example/site", null, null);
			fail("a missing configuration file must stop config()");
		} catch (Exception e) {
			// A failed config leaves no manager registered under the name.
			assertFalse(SiteOrgManager.isLoaded("noConfig"));
		}
	}

	public void testSiteConfiguredForEachRole() throws Exception {
		SiteOrgManager manager = load("j3", "example");
		SiteOrg guest = configure(manager, "guest");
		SiteOrg admin = configure(manager, "admin");

		// guest: accion prohibida y grupo no contratado fuera; grupo siempre accesible y de sistema usado, dentro
		assertFalse(guest.isAccessibleAction("customers", "delete"));
		assertFalse(guest.isAccessibleAction("reports", "sales"));
		assertTrue(guest.isAccessibleAction("home", "welcome"));
		assertTrue(guest.isAccessibleAction("help", "about"));
		assertTrue(admin.isAccessibleAction("customers", "delete"));
		assertTrue(admin.isAccessibleAction("reports", "sales"));
		// Admin sees Sales, which guest lacks; captions are joined with "|".
		assertEquals("Customers|Sales", captions(admin.factoryZone("links", "home", "welcome", null, true, null, null)));
		assertEquals("Customers", captions(guest.factoryZone("links", "home", "welcome", null, true, null, null)));

		// la accion virtual del menu se redirige a su accion real (init.cleanDoc es false)
		assertEquals("list.do", guest.factoryBarMenu("cookMenu", null, null).getSubMenus()[0].getItems()[0].getLink());

		// un SiteOrg configurado por rol en la cache
		assertSame(guest, manager.siteOrgFactoryUsingCache("guest", lp));
		assertTrue(manager.getSiteOrgCache().getReport().indexOf("admin") >= 0);
		// una cache con varias instancias por clave
		SiteOrgCache cache = new SiteOrgCache(manager, 2);
		cache.addSiteOrg("guest", guest);
		assertTrue(cache.getReport().indexOf("Rol: guest") > 0);
	}

	public void testConfiguredSiteIsSavedWhenAsked() throws Exception {
		SiteOrgManager manager = load("saved", "example");
		// Each run writes into a fresh temporary directory.
		String dir = Files.createTempDirectory("configured").toString() + "/";
		SiteOrg siteOrg = manager.siteOrgFactory(lp);
		siteOrg.setRole("guest");
		siteOrg.configAndCheck();
		String xml = siteOrg.configureForThisUser(dir);

		String saved = new String(Files.readAllBytes(new File(dir, "site_user_configured.xml").toPath()), "UTF-8");
		// The returned XML is exactly what is written to disk.
		assertEquals(xml, saved);
		assertTrue(saved.indexOf("<name>list</name>") > 0);
		// Delete is forbidden for guest, so it is left out of the saved site.
		assertTrue(saved.indexOf("<name>delete</name>") < 0);

		// se guarda con la codificacion que declara, 'XMLEncoding'
		String site = exampleCopy("config/siteorg-config.xml", "\"UTF-8\"/>", "\"ISO-8859-1\"/>");
		File siteFile = new File(site, "site/site.xml");
		// The site keeps its UTF-8 bytes; only the output encoding in the config changes.
		Files.write(siteFile.toPath(), new String(Files.readAllBytes(siteFile.toPath()), "UTF-8")
				.replace("Customer list", "Lista de clientes (\u00e9)").getBytes("UTF-8"));
		siteOrg = load("latin", site).siteOrgFactory(lp);
		siteOrg.setRole("guest");
		siteOrg.configAndCheck();
		siteOrg.configureForThisUser(dir);
		// The saved file is read as ISO-8859-1 to confirm it was written in that charset.
		saved = new String(Files.readAllBytes(new File(dir, "site_user_configured.xml").toPath()), "ISO-8859-1");
		assertTrue(saved.indexOf("Lista de clientes (\u00e9)") > 0);
	}

	public void testSiteFromConfiguredXml() throws Exception {
		SiteOrgManager manager = load("j4", "example");
		SiteOrg configured = manager.siteOrgFactory(lp);
		configured.setRole("admin");
		configured.configAndCheck();
		String xml = configured.configureForThisUser();

		// Rebuilds from the configured XML text for the given role.
		SiteOrg fromFile = manager.siteOrgFactoryFromFile(xml, "admin", null, lp);
		Menu breadCrumb = fromFile.factoryBreadCrumb("customers", "delete", null, null);
		assertEquals(captions(configured.factoryBreadCrumb("customers", "delete", null, null)), captions(breadCrumb));
		assertEquals("Welcome|Customers|Edit|Delete", captions(breadCrumb));
		// Quotes in captions come through unescaped.
		assertEquals("Edit|Delete|About \"Synezo\"", captions(fromFile.factoryZone("tools", "customers", "edit", null, true, null, null)));
		// una zona que referencia una accion que no esta en el site, sin cache de zonas previa
		manager = load("j4NoZonesHash", exampleCopy("config/siteorg-config.xml", "\"generateZonesHash\" value=\"true\"", "\"generateZonesHash\" value=\"false\""));
		// Adding a reference to an action that does not exist leaves the zone's captions
		// unchanged.
		fromFile = manager.siteOrgFactoryFromFile(xml.replace("action=\"about\" />", "action=\"about\" /><action command=\"help\" action=\"none\" />"), "admin", null, lp);
		assertEquals("Edit|Delete|About \"Synezo\"", captions(fromFile.factoryZone("tools", "customers", "list", null, true, null, null)));

		try {
			// Text that does not parse as XML must make the factory throw.
			manager.siteOrgFactoryFromFile("not a site", "admin", null, lp);
			fail("text that is not XML must be refused");
		} catch (Exception e) {
		}
	}
}

/*
 * Checks every attribute of the single menu item that the site organization builds for one command
 * and action in the operation0 zone. Before each test, setUp builds a SiteOrgTestTool under
 * testUbication, asserts its manager, builds the SiteOrg from the configuration or from a
 * configured file and stores it in siteOrg. The test asks factoryZone for the menu and checks
 * menu-level values. It then walks the items and compares each getter with a table of expected
 * values, picking the link row by the site organization's link processor class. tearDown prints
 * cache and memory figures and clears the references.
 */
package com.synezo.util.siteorg.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class SiteOrgJUNITTest_200708081007_ATRIBUTO_CONCEPTO extends TestCase {

  
	/**
	 * para realizar el test correctamente hay que poner el comando y la accion
	 * del item que se va a consultar en las variables:
	 * 
	 * commandName actionName
	 */
	public String commandName = "other";
	/**
	 * These two values alone select the item under test; changing them means updating itemsNumber
	 * and the expected table as well.
	 */
	public String actionName = "page_action_appHome";

	// voy a tomar un action que no tenga ningun sub menu ni
	// window pop
	private int itemsNumber = 1;

	/**
	 * This processor is passed to the site organization when it is built, but the link check later
	 * reads the processor back from siteOrg rather than from this field.
	 */
	public LinkProcessorInterface lp = new MVCJIMLinkProcessor();

	// el directorio de trabajo para este test
	public String testUbication = "./siteXMLForTest/200708081007_ATRIBUTO_CONCEPTO";

	// archivo con la configuracion utilizada para la creacion
	// del objeto site_org
	public String configTestFile = null;

	// archivo xml con las opciones generadas por la herramienta
	public String configSiteXmlFile = null;

	// este es el archivo que se carga para realizar el test (solo cuando se
	// esta realizando el test de este archivo)
	public String configuredSiteOrgFile = "Operador-ct/site_user_configured.xml";
	public boolean loadConfiguredFileToMakeSiteOrg = false;
	public boolean printTheFile = false;

	String idiomas[] = { "es", "en", "ct" };

	// imprime el reporte del cache
	boolean printSiteOrgCacheReport = true;

	/**
	 * rtt is the same static object as rttX and is the one setUp passes to SiteOrgTestTool.
	 */
	public static RolesTestTool rttX = new RolesTestTool(5, 2, 4, 0, true,
			false);
	public static RolesTestTool rtt = rttX;

	private SiteOrg siteOrg = null;
	private SiteOrgTestTool testTool = null;
	private SiteOrgManager theManager = null;

	private String siteOrgManagerName = null;

	private static ServletRequest servletRequest = new FakeServletRequest();

	// just for testing
	private static String viewId = null;

	public static void main(String args[]) {
		TestRunner
				.run(SiteOrgJUNITTest_200708081007_ATRIBUTO_CONCEPTO.class);
	}

	public SiteOrgJUNITTest_200708081007_ATRIBUTO_CONCEPTO(String name)
			throws Exception {
		super(name);
	}

	private static void p(String s) {
		System.out.println(s);
	}

	protected void setUp() throws Exception {
		super.setUp();

		testTool = new SiteOrgTestTool(siteOrgManagerName, configTestFile,
				configSiteXmlFile, testUbication, rtt);

		theManager = testTool.getSiteOrgManager();
		assertNotNull(theManager);

		// With the default false, the site organization is made from the configuration; true loads
		// testUbication/outputDir/siteConfigured/Operador-ct/site_user_configured.xml instead.
		if (loadConfiguredFileToMakeSiteOrg == false) {
			testTool.makeSiteOrgUsingConfiguration(lp);
		} else {
			testTool.makeSiteOrgFromConfiguredFile(testUbication
					+ "/outputDir/siteConfigured/" + configuredSiteOrgFile,
					printTheFile, lp);
		}

		siteOrg = testTool.getSiteOrg();
		assertNotNull(siteOrg);

	}// FIN: setUp

	protected void tearDown() throws Exception {
		super.tearDown();

		long unit = 1000000;
		long freeMemory = Runtime.getRuntime().freeMemory() / unit;
		long totalMemory = Runtime.getRuntime().totalMemory() / unit;

		p("");
		p("END TEST TEAR DOWN...");
		p("theManager.getSiteOrgCache().number(): "
				+ theManager.getSiteOrgCache().number());
		p("Memoria utiiizada: " + (totalMemory - freeMemory));
		p("Runtime.getRuntime().freeMemory(): " + freeMemory);
		p("Runtime.getRuntime().totalMemory(): " + totalMemory);
		p("Runtime.getRuntime().maxMemory(): "
				+ (Runtime.getRuntime().maxMemory() / unit));
		p("");

		if (printSiteOrgCacheReport)
			p(theManager.getSiteOrgCache().getReport());

		p("");

		testTool = null;
		siteOrg = null;
		theManager = null;

	}// FIN: tearDown

	/**
	 * Prints each key and value of the hashtable. Both are cast to String, so a non-String entry
	 * throws ClassCastException, and the order follows the hashtable's enumeration, not insertion.
	 */
	private void printParameters(Hashtable parameters) {
		Enumeration keys = parameters.keys();
		String key = null;
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			p("PARAM NAME: '" + key + "' \tPARAM VALUE: '"
					+ (String) parameters.get(key) + "'");
		}
	}

	public void testPath_TYPE_FROM_PATHTAGS_IN_ACTIONS() throws Exception {
		String command = commandName;
		String action = actionName;
		String state = null;
		boolean authenticate = true;
		Menu menu = siteOrg.factoryZone("operation0", command, action, state,
				authenticate, servletRequest, viewId);
		// The null check comes first, so a missing menu fails with this message instead of a
		// NullPointerException on the calls below.
		assertNotNull("No se ha encontrado la acci\u00f3n por eso le men\u00fa es nulo",
				menu);
		assertFalse(menu.isEmpty()); // siempre debe haber accion de accion
		assertEquals("", menu.getId());
		assertFalse(menu.isMainMenu());
		// Widths are boxed into Float so that assertEquals compares them as objects with equals,
		// which needs no delta; 0 and 0.0f box to equal values.
		assertEquals(new Float(0), new Float(menu.getMaxWidth())); // todas las
																	// anchuras
																	// son 0

		MenuItem items[] = menu.getItems();
		assertNotNull(items);

		// The count must match itemsNumber exactly, and each row of the expected table holds one
		// entry per item, so raising itemsNumber means adding a column to every row.
		assertEquals(itemsNumber, items.length);

		// ------------- PRUEBO CADA ACCION
		MenuItem item = null;

		// @formatter:off
		String[][] expected = { 
				{ "action_appHome" }, // getAction() 
				{ "other" }, // getCommand()
				{ "appHome" }, // getCaptionButton()
				{ "appHome" }, // getCaptionMenuItem()
				{ "appHome" }, // getCaptionTitle()
				{ "go" },  // getCon()
				{ null },  // getObj()
				{ "none" },  // getType()
				{ "null?null=other&null=action_appHome" },  // getLink() con MVCJIMLinkProcessor
				{ "action_appHome.do" } // getLink() con VerySimpleStrutsLinkProcessor
			};
		// @formatter:on

		int pair = 0;
		// expected is indexed as [attribute row][item], and pair is reset for each item and
		// advanced after each checked getter, so the rows must stay in the order the getters are
		// checked.
		for (int i = 0; i < items.length; i++) {
			item = items[i];

			pair = 0;

			assertEquals(expected[pair][i], item.getAction());
			pair++;

			assertEquals(expected[pair][i], item.getCommand());
			pair++;

			assertFalse(item.containsSubmenu());

			assertEquals(expected[pair][i], item.getCaptionButton());
			pair++;

			assertEquals(expected[pair][i], item.getCaptionMenuItem());
			pair++;

			assertEquals(expected[pair][i], item.getCaptionTitle());
			pair++;

			assertNull(item.getCaptionUnderscore());

			assertEquals(expected[pair][i], item.getCon());
			pair++;

			assertEquals(expected[pair][i], item.getObj());
			pair++;

			assertEquals(expected[pair][i], item.getType());
			pair++;

			// ---------------------------------------------
			// getLink()
			if (siteOrg.getLinkProcessor().getClass() == MVCJIMLinkProcessor.class) {
				// By the time the link is checked, pair has reached 8, the MVCJIMLinkProcessor
				// row, and the VerySimpleStrutsLinkProcessor row is pair + 1. Classes are compared
				// exactly, so a subclass of either processor falls through to fail.
				assertEquals(expected[pair][i], item.getLink());
			} else if (siteOrg.getLinkProcessor().getClass() == VerySimpleStrutsLinkProcessor.class) {
				assertEquals(expected[pair + 1][i], item.getLink());
			} else {
				fail("El procesador de links: "
						+ siteOrg.getLinkProcessor().getClass().toString()
						+ " no est\u00e1 soportado. Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
			}
			// ---------------------------------------------

			assertNull(item.getMenu());
			assertNull(item.getMenuBar());

			assertNull(item.getOpenWindow());

			// Parameters must be present, but their contents are only printed, not asserted.
			assertNotNull(item.getParameters());
			p(
					"\n--------- INICIO     PARAMETROS de la accion '"
							+ item.getAction() + "'");
			printParameters(item.getParameters());
			p("--------- FIN        PARAMETROS");

			// An item without a submenu is expected to report an empty submenu id, submenu index 0
			// and text bold 0.
			assertEquals("", item.getSubmenuId());
			assertEquals(0, item.getSubmenuIndex());
			assertEquals(0, item.getTextBold());
			assertEquals(new Float(0), new Float(item.getWidth()));// Anchura 0
																	// en todas
																	// las
																	// acciones
		}// FIN: items

		p("END: testFactoryZone()...............");
	}// testPath_TYPE_FROM_PATHTAGS_IN_ACTIONS() throws Exception

}

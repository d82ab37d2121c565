/*
 * Builds a SiteOrg from the test XML folder in setUp, then asks it for the breadcrumb menu of one
 * command and action and checks that menu and each of its items against a table of expected
 * values. setUp must fill siteOrg and theManager before the test method runs. tearDown prints
 * memory figures and the SiteOrg cache report, then clears those references.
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

public class SiteOrgJUNITTest_200702152133_PATH_CALCULATOR extends TestCase {

	/**
	 * The caption asserted in the test embeds this command and the next action name, so changing
	 * either means updating that caption and the generator table.
	 */
	public  String commandName                  = "obo_SalaSys";
	public  String actionName                   = "action_cancel_viewlist_viewlist_sala";
    /**
     * Must equal the column count of each generator row (2), because the loop reads
     * generator[row][i] for every i below the menu's item count.
     */
    private int    itemsNumber                  = 2;

	/**
	 * Passed to the SiteOrg in setUp; its exact class decides which generator row is checked
	 * against getLink.
	 */
	public  LinkProcessorInterface lp = new MVCJIMLinkProcessor();

	public  String testUbication                    = "./siteXMLForTest/200701302136_ERRORFUSIONROLESENSALAS";
	public  String configTestFile                  = null;
	public  String configSiteXmlFile               = null;
	/**
	 * Relative to testUbication plus "/outputDir/siteConfigured/", and read only when the next
	 * flag is true.
	 */
	public  String configuredSiteOrgFile           = "Operador-ct/site_user_configured.xml";
	public  boolean loadConfiguredFileToMakeSiteOrg = false;
	public  boolean printTheFile                      = false;
	String[] idiomas = {"es", "en", "ct"};

	boolean printSiteOrgCacheReport = true;

	/**
	 * Static, so one roles tool is shared by every instance of this test; the inline notes give
	 * the meaning of each constructor argument.
	 */
	public static RolesTestTool rttX = new RolesTestTool(5,//cantidad de Roles
			2,//cantidad de comandos por Rol(nivel de cada comando aleatorio)
			4,//cantidad maxima de Roles en cada Comando(nivel de cada comando aleatorio)
			0,//Nivel de los Comandos
	        true,//Si selecciona posible comando para la creación de arbol
	        false//Si crea el comando aunque haya algun error
	);
	/**
	 * Refers to the same object as rttX; this alias is what setUp passes to the test tool.
	 */
	public static RolesTestTool rtt = rttX;

	private SiteOrg 	  siteOrg 	 = null;
	private SiteOrgTestTool testTool = null;
	private SiteOrgManager theManager = null;
    private String siteOrgManagerName = null;

	/**
	 * One fake request is shared by all tests, and viewId stays null for each breadcrumb call.
	 */
	private static ServletRequest servletRequest = new FakeServletRequest();
	private static String viewId = null;

	public static void main(String[] args){
		TestRunner.run( SiteOrgJUNITTest_200702152133_PATH_CALCULATOR.class );
	}

	public SiteOrgJUNITTest_200702152133_PATH_CALCULATOR(String name) throws Exception {
		super(name);
	}

	/**
	 * Imprime un texto por consola
	 * @param s el texto a imprimir
	 */
	private static void p(String s){
		System.out.println(s);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// Builds the tool with the manager name and both config file fields as declared here, all
		// of them null.
		this.testTool = new SiteOrgTestTool(siteOrgManagerName, this.configTestFile, this.configSiteXmlFile, this.testUbication, rtt);
		this.theManager = testTool.getSiteOrgManager();
		assertNotNull(this.theManager);

		// Either rebuilds the SiteOrg from a previously configured output file or builds it from
		// the configuration; both paths use the same link processor.
		if(this.loadConfiguredFileToMakeSiteOrg){
			testTool.makeSiteOrgFromConfiguredFile(this.testUbication + "/outputDir/siteConfigured/" + this.configuredSiteOrgFile, printTheFile, lp );
		}
		else{
			testTool.makeSiteOrgUsingConfiguration(lp);
		}
		siteOrg = testTool.getSiteOrg();
		assertNotNull(siteOrg);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		// Dividing by 1,000,000 gives whole decimal megabytes, truncated, so 5,600,000 free bytes
		// prints as 5.
		long memLibre = Runtime.getRuntime().freeMemory() / 1000000;
		long memTotal = Runtime.getRuntime().totalMemory() / 1000000;
		p("");
		p("END TEST TEAR DOWN...");
		// Reads theManager before the fields are cleared below, so this must stay ahead of them.
		p("theManager.getSiteOrgCache().number(): " + theManager.getSiteOrgCache().number());
		p("Memoria utiiizada: " + (memTotal - memLibre));
		p("Runtime.getRuntime().freeMemory(): " + memLibre);
		p("Runtime.getRuntime().totalMemory(): " + memTotal);
		p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory() / 1000000);
		p("");

		if(this.printSiteOrgCacheReport){
			p(theManager.getSiteOrgCache().getReport());
		}
		p("");
		// Clears the references so the built site and manager are not held by this test instance
		// after it finishes.
		testTool = null;
		siteOrg = null;
		theManager = null;
	}

	/**
	 * Imprime por pantalla los parametros
	 * @param tableParams una tabla con parametros de tipo String
	 */
	private void printParameters(Hashtable tableParams)
	{
		// Keys come out in Hashtable order, which is not sorted; the method expects String keys
		// and String values.
		Enumeration enumParams = tableParams.keys();

		String name = null;
		while(enumParams.hasMoreElements())
		{
			name = (String)enumParams.nextElement();
			p("PARAM NAME: '" + name + "' \tPARAM VALUE: '"+(String)tableParams.get(name)+"'");
		}
	}

	/**
	 * Comprueba el path (breadcrumb) que se genera para una accion de un comando
	 * y los valores de cada uno de sus elementos de menu.
	 * @throws Exception
	 */
	public void testPath_TYPE_FROM_PATHTAGS_IN_ACTIONS()throws Exception{
		// Null here means the action was not found for this command.
		Menu path = this.siteOrg.factoryBreadCrumb(this.commandName, this.actionName, servletRequest, viewId);
		assertNotNull("No se ha encontrado la acción por eso le menú es nulo", path);
		assertFalse(path.isEmpty());
		assertEquals("", path.getId());
		assertFalse(path.isMainMenu());
		assertEquals("path for: ACTION[name, groupName, groupCommand]=(action_cancel_viewlist_viewlist_sala, obo_SalaSys, obo_SalaSys)", path.getCaption());
		assertEquals(Float.valueOf(0.0F), Float.valueOf(path.getMaxWidth()));
		MenuItem[] param  = path.getItems();
		assertNotNull(param);
		assertEquals(this.itemsNumber, param.length);
		MenuItem item = null;
		/**
		 * Cada uno de estos array son valores esperados para cada valor de
		 * un MenuItem del menu que devuelve PATH en cada iteracion del for(for(0,1))
		 * esta pre-cocinado en orden para que en el for mande los assert correspondientes
		 */
		String[][] generator = {
			{
				"action_viewlist_sala",
				"action_cancel_viewlist_viewlist_sala",
			},{
				"obo_SalaSys",
				"obo_SalaSys",
			},{
				"Viewlist sala",
				"Back"
			},{
				"Viewlist sala",
				"viewlist viewlist_sala cancel"
			},{
				"Viewlist sala",
				"Viewlist viewlist_sala cancel"
			},{
				"vone",
				"cancel",
			},{
				"bo_sala",
				null
			},{
				"viewlist",
				"cancel"
			},{
				"null?null=obo_SalaSys&null=action_viewlist_sala",
				"null?null=obo_SalaSys&null=action_cancel_viewlist_viewlist_sala"
			},{
				"action_viewlist_sala.do",
				"action_cancel_viewlist_viewlist_sala.do"
			}
		};
		// Row index into generator, reset for each item and advanced after each table-based check.
		// The order is action, command, button caption, menu item caption, title, con, obj, type,
		// then link. containsSubmenu and getCaptionUnderscore do not consume a row.
		int posicionInterna = 0;
		for(int i = 0; i < param.length; i++)
		{
			item = param[i];
			posicionInterna = 0;
			/**getAction*/
			assertEquals(generator[posicionInterna][i], item.getAction());
			posicionInterna++;
                        /**getCommand*/
			assertEquals(generator[posicionInterna][i], item.getCommand());
			posicionInterna++;
			/**isSubmenu*/
			assertFalse(item.containsSubmenu());
			/**getCaptionButton*/
			assertEquals(generator[posicionInterna][i], item.getCaptionButton());
			posicionInterna++;
                        /**getCaptionMenuItem*/
			assertEquals(generator[posicionInterna][i], item.getCaptionMenuItem());
			posicionInterna++;
                        /**getCaptionTitle*/
			assertEquals(generator[posicionInterna][i], item.getCaptionTitle());
			posicionInterna++;
			/**getCaptionUnderscore*/
			assertEquals(null, item.getCaptionUnderscore());
			/**getCon*/
			assertEquals(generator[posicionInterna][i], item.getCon());
			posicionInterna++;
			/**getObj*/
			assertEquals(generator[posicionInterna][i], item.getObj());
			posicionInterna++;
			/**getType*/
			assertEquals(generator[posicionInterna][i], item.getType());
			posicionInterna++;
			// Compares exact classes, so a subclass of either processor reaches fail. At this
			// point posicionInterna is 8: the MVC processor is checked against row 8
			// ("null?null=obo_SalaSys&..."), and the Struts processor against row 9
			// ("...sala.do").
			if(this.siteOrg.getLinkProcessor().getClass() == MVCJIMLinkProcessor.class)
			{
				/**getLink*/
				assertEquals(generator[posicionInterna][i], item.getLink());
			}
			else if(this.siteOrg.getLinkProcessor().getClass() == VerySimpleStrutsLinkProcessor.class)
			{
				/**getLink*/
				assertEquals(generator[posicionInterna + 1][i], item.getLink());
			}
			else
			{
				// Any processor other than these two fails the test, naming the class that was
				// found.
				fail("El procesador de links: " + this.siteOrg.getLinkProcessor().getClass().toString() + " no está soportado. Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
			}
			/**getMenu*/
			assertNull(item.getMenu());
			/**getMenuBar*/
			assertNull(item.getMenuBar());
                        /**getOpenWindow*/
			assertNull(item.getOpenWindow());
			/**getParameters*/
			assertNotNull(item.getParameters());
			// Parameters are only printed, not compared; the test checks just that the table is
			// not null.
			p("\n--------- INICIO     PARAMETROS de la accion '" + item.getAction() + "'");
			printParameters(item.getParameters());
			p("--------- FIN        PARAMETROS");
			/**getSubmenuId*/
			assertEquals("", item.getSubmenuId());
			/**getSubmenuIndex*/
			assertEquals(0, item.getSubmenuIndex());
			/**getTextBold*/
			assertEquals(0, item.getTextBold());
			/**getWidth*/
			assertEquals(Float.valueOf(0.0F), Float.valueOf(item.getWidth()));
		}
		// Marks the end of the test in the console output, before tearDown prints its report.
		p("END: testFactoryZone()...............");
	}
}

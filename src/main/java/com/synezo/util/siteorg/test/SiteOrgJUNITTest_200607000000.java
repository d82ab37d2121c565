/*
 * Builds a SiteOrg from test configuration files before each test and checks what it answers:
 * parameters, stored objects, captions, window titles, menu zones, role data and action access. It
 * then also builds many SiteOrgs to print cache and memory figures. setUp creates a fresh
 * SiteOrgTestTool from the instance fields, takes its SiteOrgManager, and builds one SiteOrg that
 * most tests share. tearDown prints the manager's cache count and heap figures, then drops those
 * references. Expected strings and counts come from the fixture files under testUbication. The
 * tests that write configured sites to disk return early unless the tool's writefile property is
 * on.
 */
package com.synezo.util.siteorg.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

/**
 * JUnit 3 creates a new instance of this class for each test method, so instance fields start
 * again from their initial values for every test. The static fields are shared by every test in
 * the run.
 */
public class SiteOrgJUNITTest_200607000000 extends TestCase {

	/**
	 * Built once when the class loads and passed to every SiteOrgTestTool this class creates,
	 * including the extra ones in testDevelopment and testProduction; rtt refers to the same
	 * object.
	 */
	public static RolesTestTool rttX = new RolesTestTool(5,2,4,0,false,true); //Genera los roles.
	public static RolesTestTool  rtt = rttX;
	/**
	 * Base directory of the fixture. When the configured-file path is used, doSetUp appends
	 * "/outputDir/siteConfigured/" and configuredSiteOrgFile, giving
	 * "./siteXMLForTest/200607000000/outputDir/siteConfigured/gerente-en/site_user_configured.xml".
	 */
	public String           testUbication = "./siteXMLForTest/200607000000";
	public String           configTestFile = null; //null: cargarà test.cfg
	public String           configSiteXmlFile = null;
	public String           configuredSiteOrgFile = "gerente-en/site_user_configured.xml";
	public boolean          loadConfiguredFileToMakeSiteOrg = false; //!!!! poner a false para testear.
	/**
	 * Only passed to makeSiteOrgFromConfiguredFile, so it has an effect only when
	 * loadConfiguredFileToMakeSiteOrg is true.
	 */
	public boolean          printTheFile = false; //guardarà el fichero de control.
	/**
	 * Link processor handed to every makeSiteOrg call. testFactoryZone picks its expected link by
	 * this class, so replacing it with a processor other than the two it knows makes that test
	 * fail.
	 */
	public LinkProcessorInterface lp = new MVCJIMLinkProcessor();

	/**
	 * Number of SiteOrgs each load test builds and keeps in an array until the test ends, so heap
	 * use grows with this value.
	 */
	private static int testLoadNumber = 10; //usar nùmeros bajos para no reventar la ram. $$CACHE

	/**
	 * Languages that the load tests pick from at random and that
	 * testLoadAllSitesForAnyRoleAndLanguage loops over. Each one is passed as the language
	 * argument of makeSiteOrgUsingConfiguration.
	 */
	String[] idiomas = new String[]{"es", "en", "ct"}; //Debe estar configurado en el fichero .cfg. $$CACHE

	/**
	 * When true, tearDown also prints the full cache report after the summary figures.
	 */
	boolean printSiteOrgCacheReport = false;

	/**
	 * Shared request object passed to factoryZone and factoryBarMenu. viewId is never assigned, so
	 * those calls always receive null.
	 */
	private static ServletRequest servletRequest = new FakeServletRequest();
	private static String viewId = null;

	/**
	 * The next three fields are filled by doSetUp and set back to null in tearDown. They are valid
	 * only while a test method runs.
	 */
	private              SiteOrgTestTool      testTool = null;
	private              SiteOrgManager   theManager = null; //el manager para este test.
	/**
	 * Alias given to every SiteOrgTestTool this class creates, both in doSetUp and in the per-test
	 * tools.
	 */
	private              String           siteOrgManagerName = "biribiri"; //el alias del manager.
	private              SiteOrg          siteOrg = null; //el site.

	/**
	 * Runs the whole class in JUnit's AWT graphical runner.
	 */
	public static void main (String[] args) {
		TestRunner.run (SiteOrgJUNITTest_200607000000.class);
	}

	/**
	 * JUnit 3 uses the name to select which test method this instance runs.
	 */
	public SiteOrgJUNITTest_200607000000 (String name) throws Exception {
		super (name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		doSetUp();
	}

	/**
	 * Order matters: the manager is taken and checked before the site is built, so a failed
	 * configuration load stops here with an assertion failure rather than a NullPointerException
	 * inside a test. The flag selects between rebuilding from a previously written configured file
	 * and building from the configuration.
	 */
	private void doSetUp() throws Exception {
		this.testTool = new SiteOrgTestTool(this.siteOrgManagerName, this.configTestFile, this.configSiteXmlFile, this.testUbication, this.rtt);
    	this.theManager = this.testTool.getSiteOrgManager();
    	assertNotNull(this.theManager); //!!!!
    	if(this.loadConfiguredFileToMakeSiteOrg) {
			 this.testTool.makeSiteOrgFromConfiguredFile(this.testUbication+"/outputDir/siteConfigured/"+this.configuredSiteOrgFile, this.printTheFile, this.lp); //!!!! Hace el siteOrg a partir del fichero configurado. idioma y rol.
			 //! No crea el siteXmlGroup.
		} else {
			    this.testTool.makeSiteOrgUsingConfiguration(this.lp); //!!!! Carga el fichero de configuración.
		}
		// The tool keeps the last SiteOrg it made. This is read only after the make call, and
		// every test that uses this.siteOrg works on this one instance.
		this.siteOrg = this.testTool.getSiteOrg();
		assertNotNull(this.siteOrg); //!!!!
	}
	protected void tearDown() throws Exception {
		super.tearDown();
		// Dividing by 1,000,000 turns bytes into truncated megabytes: 256,000,000 total minus
		// 56,000,000 free prints 200 as memory in use, and 1,999,999 bytes prints as 1.
		long freeMemory  = Runtime.getRuntime().freeMemory()/1000000;
		long totalMemory = Runtime.getRuntime().totalMemory()/1000000;
		p("");
		p("END TEST TEAR DOWN...");
		// Reads the cache count while theManager is still set. It must stay before the fields are
		// set to null below.
		p("theManager.getSiteOrgCache().number(): " + this.theManager.getSiteOrgCache().number());
		p("Memoria utiiizada: " + (totalMemory-freeMemory));
		p("Runtime.getRuntime().freeMemory(): "    + freeMemory);
		p("Runtime.getRuntime().totalMemory(): "   + totalMemory);
		p("Runtime.getRuntime().maxMemory(): "     + Runtime.getRuntime().maxMemory()/1000000);
		p("");
		if(printSiteOrgCacheReport)
			p(this.theManager.getSiteOrgCache().getReport());
		p("");
		// JUnit 3 keeps every test instance until the run finishes, so clearing these lets the
		// tool, site and manager of a finished test be garbage collected.
		this.testTool = null;
		this.siteOrg = null;
		this.theManager = null;
	}
	/**
	 * Checks a round trip through setParameter and getParameter, then checks that "build" comes
	 * back with the value written in the fixture configuration.
	 */
	public void testSetAndGetParameter() throws Exception {
		this.siteOrg.setParameter("userNameForView", "parameterToTest");
		assertEquals("parameterToTest", this.siteOrg.getParameter("userNameForView"));
	    assertEquals("295", this.siteOrg.getParameter("build")); //parametro 'build' en el fichero.
	    p("END: testSetAndGetParameter()...............");
	}
	public void testSiteOrg() throws Exception {
		assertNotNull(this.theManager); //ok
		assertNotNull(this.siteOrg); //ok
	    p("END: testSiteOrg()...............");
	}
	public void testGetDoc() throws Exception {
		assertNotNull(this.siteOrg.getDoc());
	    p("END: testGetDoc()...............");
	}
	/**
	 * Makes no assertion, so it passes whatever is returned. The printed text tells the reader
	 * which value of returnSiteXMLString in siteorg-config.xml a null or non-null result implies.
	 */
	public void testGetSiteXMLInString() throws Exception {
	    String siteXMLString = this.testTool.getSiteOrgInString(); //$$LOCALIZAR
	    p("Valor de siteXMLString: \n\n" + siteXMLString);
	    p("");
	    p("****");
	    p("****");
	    p("****");
	    if(siteXMLString == null)
	    	p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'false' si no es así se ha producido un error.");
	    else
	    	p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'true' si no es así se ha producido un error.");
	    p("END: testGetSiteXMLInString()...............");
	}
	/**
	 * assertEquals compares with equals, so any equal Integer returned by getObject passes, not
	 * only the same instance.
	 */
	public void testSetAndGetObject() throws Exception {
		Integer object = new Integer(4);
		this.siteOrg.setObject("key", object); //ok
		assertEquals(object, this.siteOrg.getObject("key"));
	    p("END: testSetAndGetObject()...............");
	}
	/**
	 * Repeats the same lookups 100 times within one SiteOrg. The expectations show that the
	 * parameter name matches without regard to case ("hander" and "HANDER" both exist), that a
	 * parameter whose value is empty still exists, and that an empty name is never found.
	 */
	public void testActionExistsParam() throws Exception {
		boolean encontrado = false;
		for(int i=0; i<100; i++) {
			 encontrado = this.siteOrg.actionExistsParam("user-verification-required", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertTrue(encontrado);
		     encontrado = this.siteOrg.actionExistsParam("hander", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertTrue(encontrado);
		     encontrado = this.siteOrg.actionExistsParam("HANDER", "oInvoiceSys", "paid-invoice", null, true); //En mayùsculas.
		     assertTrue(encontrado);
		     encontrado = this.siteOrg.actionExistsParam("En blanco", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertTrue(encontrado);
		     //
		     encontrado = this.siteOrg.actionExistsParam("sdf", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertFalse(encontrado);
		     encontrado = this.siteOrg.actionExistsParam("s d fs d", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertFalse(encontrado);
		     encontrado = this.siteOrg.actionExistsParam("", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertFalse(encontrado);
		}
	    p("END: testActionExistsParam()...............");
	}
	/**
	 * Read together with testActionExistsParam: "user-verification-required" exists yet returns
	 * null here, so existence and value are separate facts. "En blanco" returns "" rather than
	 * null, so callers must not treat null and the empty string as the same result.
	 */
	public void testActionGetParam() throws Exception {
		String paramValue = null;
		for(int i=0; i<100; i++) {
			 paramValue = this.siteOrg.actionGetParam("user-verification-required", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertEquals(null, paramValue);

		     paramValue = this.siteOrg.actionGetParam("hander", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertEquals("clander", paramValue);
		     paramValue = this.siteOrg.actionGetParam("HANDER", "oInvoiceSys", "paid-invoice", null, true); //En mayùsculas.
		     assertEquals("clander", paramValue);
		     paramValue = this.siteOrg.actionGetParam("En blanco", "oInvoiceSys", "paid-invoice", null, true); //Busca en un grupo.
		     assertEquals("", paramValue);
		     //
		     paramValue = this.siteOrg.actionGetParam("sdf", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertEquals(null, paramValue);
		     paramValue = this.siteOrg.actionGetParam("s d fs d", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertEquals(null, paramValue);
		     paramValue = this.siteOrg.actionGetParam("", "oInvoiceSys", "paid-invoice", null, true); //No lo encuentra en el trámite.
		     assertEquals(null, paramValue);
		}
	    p("END: testActionGetParam()...............");
	}
	/**
	 * The same action yields a different string for each caption type passed as the third
	 * argument.
	 */
	public void testFactoryCaptionAction() throws Exception {
		assertEquals("File upload example page", this.siteOrg.factoryCaptionAction("testPublic", "show-data", "title-caption", null, true));
		assertEquals("File Upload",              this.siteOrg.factoryCaptionAction("testPublic", "show-data", "menuitem-caption", null, true));
		assertEquals("Upload",                   this.siteOrg.factoryCaptionAction("testPublic", "show-data", "button-caption", null, true));
	    p("END: testFactoryCaptionAction()...............");
	}
	/**
	 * The group caption is resolved from command and action, from the command alone, or from the
	 * group alone. Case 3b shows that when command and action are given, the group argument has no
	 * effect on the result.
	 */
	public void testFactoryCaptionGroup() throws Exception {
		String expected = "TestPublic Group";
		String captionType = "caption";
		String command = null;
		String action = null;
		String group = null;

		//Caso 1.
		command = "testPublic";
		action = "show-data";
		group = null;
		assertEquals(expected, this.siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));

		//Caso 2.
		command = "testPublic";
		action = null;
		group = null;
		String calculated = this.siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true); //calculate.
		assertEquals(expected, calculated);

		//Caso 3.
		command = null;
		action = null;
		group = "testPublic";
		assertEquals(expected, this.siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
		//Caso 3b.
		command = "testPublic";
		action = "show-data";
		group = "ESTO NO LO TIENE QUE TENER EN CUENTA";
		assertEquals(expected, this.siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));

	    p("END: testFactoryCaptionGroup()...............");
	}

	/**
	 * The integer argument controls the title format: 0 and 1 give the action title alone, while 2
	 * appends three spaces and the group caption in parentheses. Passing "testPublic" as the
	 * fourth argument gives the same three results, and the last string argument never appears in
	 * any result.
	 */
	public void testFactoryTitleWindow() throws Exception {
		assertEquals("File upload example page", this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, null, 0, "xx xx xx xx xx"));
		assertEquals("File upload example page", this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, null, 1, "xx xx xx xx xx"));
		assertEquals("File upload example page   (TestPublic Group)", this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, null, 2, "xx xx xx xx xx"));

		assertEquals ("File upload example page"                    , this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, "testPublic", 0, "xx xx xx xx xx"));
		assertEquals ("File upload example page"                    , this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, "testPublic", 1, "xx xx xx xx xx"));
		assertEquals ("File upload example page   (TestPublic Group)", this.siteOrg.factoryTitleWindow("testPublic", "show-data", null, "testPublic", 2, "xx xx xx xx xx"));
	    p("END: testFactoryTitleWindow()...............");
	}
	public void testFactoryZone() throws Exception {
		// Builds the menu for zone "operation" of the given section and action. The checks below
		// expect exactly the fixture's items, in fixture order.
		Menu menu = this.siteOrg.factoryZone("operation", "travelMaintenanceOperationsSection", "pending-tickets", null, true, servletRequest, viewId); //faccionamos la zona operation al menú menu.
		assertFalse (menu.isEmpty());
		assertEquals("", menu.getId());
		assertFalse (menu.isMainMenu());            //!!
		assertEquals(0.0F , menu.getMaxWidth());    //!!

		MenuItem[] items = menu.getItems(); //de cada menu obtenemos items.
		assertNotNull(items);
		MenuItem item = null;
		// Each row is one item property and each column one menu item, in the order getItems
		// returns them. Rows 10 and 11 are alternative links, and only one of them is checked
		// depending on the link processor. Rows 13 to 20 are name and value pairs of item
		// parameters. A null cell, as in row 5 for the second item, means the getter must return
		// null.
		String[][] values = {{"approve-ticket", "reject-ticket"}, //1.- accion
		                     {"oTicketSys", "oTicketSys"},        //2.- tramite
		                     {"param1", "param2"},                //3.- isParameter()
		                     {"OK_button-caption", "Reject ticket"}, //4.- captionButton
		                     {"OK_menuitem-caption", null},          //5.- captionItem
		                     {"OK_title-caption", "Ticket rejection"},     //6 .- captionTitle.
		                     {"approve", "reject_sobreescrito_enAction"},     //7.- con
		                     {"ticket", "ticket_sobreescrito_enRefAction"},       //8.- obj
		                     {"modify", "modify_sobreescrito_enRefAction"},       //9.- type
		                     {"null?null=oTicketSys&null=approve-ticket", "null?null=oTicketSys&null=reject-ticket"},   //10.- href link
		                     {"approve-ticket.do", "reject-ticket.do"},   //11.- href link (final)
		                     {null, null},               //12.- linkParameters
		                     {"param1", "param2"}, 	  	 //13.- parameter
		                     {"", ""}, 	  	             //14.- valor.
		                     {"param3", "param4"}, 	     //15.- parameter
		                     {"param3_value", "param4_value"}, //16.- valor.
		                     {"approve_p1", "reject_p1"}, 	     //17.- parameter
		                     {"approve_p1_value", "reject_p1_value"}, //18 .- valor.
		                     {"approve_overwrite", "reject_overwrite"}, 	     //19.- parameter
		                     {"approve_overwrite_refValue", "reject_overwrite_refValue"} //20 .- valor.
		                    }; //<-comprobación de valores.

		// Another name for the same array; nothing is copied.
		String[][] expected = values;
		// Row cursor, reset for each item. For one item it moves 0 (action), 1, 2, 3, 4, 5, 6
		// (con), 7, 8, 9 (link rows 9 and 10), 11 (linkParameters), then the parameter pairs
		// 12/13, 14/15, 16/17 and 18/19, and ends at 20.
		int pair = 0;
		// The table has two columns, so the zone must yield at most two items. With fewer items,
		// only the columns present are checked.
		for(int i=0; i<items.length; i++) {
			 item = items[i];
			 //1.
			 pair = 0;
			 assertEquals(expected[pair][i], item.getAction());
			 //2.
			 pair++;
			 assertEquals(expected[pair][i], item.getCommand());
			 //3.
			 pair++;
			 // Checks only that the parameter is present; for param1 and param2 the value "" is
			 // checked later through rows 13 and 14.
			 assertTrue  (item.containsParameter(expected[pair][i]));
			 //4.
			 pair++;
			 assertFalse(item.containsSubmenu());
			 assertEquals(expected[pair][i], item.getCaptionButton());
			 //5.
			 pair++;
			 assertEquals(expected[pair][i], item.getCaptionMenuItem());
			 pair++;
			 //6.
			 assertEquals(expected[pair][i], item.getCaptionTitle());
			 // This increment happens before the caption-underscore check, which uses no row, so
			 // the next assertion reads row 6 (con).
			 pair++;
			 assertNull(item.getCaptionUnderscore()); //viene nulo.
			 //7.
			 assertEquals(expected[pair][i], item.getCon());
			 pair++;
			 //8.
			 assertEquals(expected[pair][i], item.getObj());
			 pair++;
			 //9.
			 assertEquals(expected[pair][i], item.getType());
		     //10 y 11, calculado según el procesador de link de la instancia de siteOrg.
			 pair++;
		     // Compares exact classes, so a subclass of either known processor falls through to
		     // the fail branch.
		     if(this.siteOrg.getLinkProcessor().getClass() == MVCJIMLinkProcessor.class) {
				 assertEquals(expected[pair][i], item.getLink());
			 } else if(this.siteOrg.getLinkProcessor().getClass() == VerySimpleStrutsLinkProcessor.class) {
				 assertEquals(expected[pair+1][i], item.getLink());
			 } else {
				 fail("El procesador de links: " + this.siteOrg.getLinkProcessor().getClass().toString() + " no está soportado. Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
			 }
		     // Skips both link rows whichever one was checked, so the following rows stay aligned.
		     pair += 2;
		     //12.
			 assertEquals(expected[pair][i], item.getLinkParameters());
			 pair++;
			 assertNull(item.getMenu());
			 assertNull(item.getMenuBar());
			 assertNull(item.getOpenWindow());
			 assertNotNull(item.getParameters());
			 p("\n--------- INICIO     PARAMETROS de la accion '" + item.getAction() + "'");
			 printParameters(item.getParameters());
			 p("--------- FIN        PARAMETROS");
			 //13 y 14.
			 assertEquals(expected[pair+1][i], item.getParameter(expected[pair][i]));
			 pair += 2;
			 //15 y 16.
			 assertEquals(expected[pair+1][i], item.getParameter(expected[pair][i]));
			 pair += 2;
			 //17 y 18.
			 assertEquals(expected[pair+1][i], item.getParameter(expected[pair][i]));
			 pair += 2;
			 //19 y 20.
			 assertEquals(expected[pair+1][i], item.getParameter(expected[pair][i]));
			 pair += 2;
			 // The remaining assertions pin default values for submenu, bold and width on every
			 // zone item.
			 assertEquals("", item.getSubmenuId());
			 assertEquals(0, item.getSubmenuIndex());
			 assertEquals(0, item.getTextBold());
			 assertEquals(0.0F, item.getWidth());
		}
	    p("END: testFactoryZone()...............");
	}

	/**
	 * Like the action lookups, presence and value differ: paramInGroup2 exists but its value is
	 * null, and a null name is reported as absent with a null value.
	 */
	public void testGroupExistsParamAndTestGroupGetParam() throws Exception {
		//Presentes
		assertTrue(this.siteOrg.groupExistsParam("paramInGroup1", "oTicketSys", null, true));
		assertTrue(this.siteOrg.groupExistsParam("paramInGroup2", "oTicketSys", null, true));
		//No Presentes
		assertFalse(this.siteOrg.groupExistsParam(null, "oTicketSys", null, true));
		assertFalse(this.siteOrg.groupExistsParam("xxxxxxxx", "oTicketSys", null, true));
		//Presentes
		assertEquals("paramInGroup1Value", this.siteOrg.groupGetParam("paramInGroup1", "oTicketSys", null, true));
		assertEquals(null , this.siteOrg.groupGetParam("paramInGroup2", "oTicketSys", null, true));
		assertEquals(null, this.siteOrg.groupGetParam(null, "oTicketSys", null, true));
		assertEquals(null, this.siteOrg.groupGetParam("xxxxxxxx", "oTicketSys", null, true));
	    p("END: testGroupExistsParamAndTestGroupGetParam()...............");
	}
	/**
	 * The role comes from the configuration loaded in setUp. Its accessible-group count and its
	 * service count are both expected to be 36, and SiteOrg.getRoleName must agree with
	 * Role.getName.
	 */
	public void testRole() throws Exception {
		Role role = this.siteOrg.getTheRole();
		assertEquals(36, role.getAccessibleGroups());
		assertEquals("Descripcion del rol de 'gerente' en EJEMPLOSA.", role.getDescription());
		assertEquals("gerente", role.getName());
		assertEquals("gerente", this.siteOrg.getRoleName());
		assertEquals(36, role.getServices().size());
		assertFalse(role.isDefault());
		assertFalse(role.isSystemGroupsIncluded());
	    p("END: testRole()...............");
	}
	/**
	 * Repeats the assertions of testRole against the same SiteOrg.
	 */
	public void testRole_FUSION() throws Exception {
		Role role = this.siteOrg.getTheRole();
		assertEquals(36, role.getAccessibleGroups());
		assertEquals("Descripcion del rol de 'gerente' en EJEMPLOSA.", role.getDescription());
		assertEquals("gerente", role.getName());
		assertEquals("gerente", this.siteOrg.getRoleName());
		assertEquals(36, role.getServices().size());
		assertFalse(role.isDefault());
		assertFalse(role.isSystemGroupsIncluded());
	    p("END: testRole()...............");
	}
	/**
	 * Passes as long as factoryBarMenu throws nothing for an empty bar name; the returned menu is
	 * not inspected.
	 */
	public void testFactoryBarMenu() throws Exception {
		String barName = "";
		boolean zeroStateParameters = false;
		this.siteOrg.factoryBarMenu(barName, servletRequest, viewId, zeroStateParameters);
	    p("END: testFactoryBarMenu()...............");
	}
	/**
	 * Each iteration picks a random role and language, builds a new site through the same tool and
	 * manager, and keeps it in the array so no site can be collected during the loop. The figures
	 * are printed before each build, so iteration i shows the state after i builds. The cache
	 * report printed at the end covers all of them.
	 */
	public void testLoadNSiteOrgs() throws Exception {
		boolean cacheON = this.testTool.getPropsLoader().isWithCache();
		p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
		if(cacheON) {
		    p("CACHE DE SITEORGS ACTIVADA.");
		} else {
			p("CACHE DE SITEORGS DESACTIVADA.");
		}
		p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");

	    // Candidate roles for the random pick come from the manager's roles manager, so they match
	    // what the configuration defines.
	    String[] roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		int siteOrgNumber = testLoadNumber;
		SiteOrg[] siteOrgs = new SiteOrg[siteOrgNumber];
		long freeMemory = 0;
        long totalMemory = 0;
		for(int i=0; i<siteOrgs.length; i++) {
			 freeMemory  = Runtime.getRuntime().freeMemory()/1000000;
			 totalMemory = Runtime.getRuntime().totalMemory()/1000000;
			 p("");
			 p("SYSTEM USES THE CACHE");
			 p("iteration: " + i);
			 p("theManager.getSiteOrgCache().number(): " + this.theManager.getSiteOrgCache().number());
			 p("Memoria utiiizada: " + (totalMemory-freeMemory));
			 p("Runtime.getRuntime().freeMemory(): "    + freeMemory);
			 p("Runtime.getRuntime().totalMemory(): "   + totalMemory);
			 p("Runtime.getRuntime().maxMemory(): "     + Runtime.getRuntime().maxMemory()/1000000);
			 //Generamos un site
			 this.testTool.makeSiteOrgUsingConfiguration(SiteOrgDocUtils.getRandomString(roles), SiteOrgDocUtils.getRandomString(this.idiomas), this.lp); //cargamos un site.
		 	 siteOrgs[i] = this.testTool.getSiteOrg(); //OK
		}
		p(this.testTool.getSiteOrgManager().getSiteOrgCache().getReport());
		p("");
	    // totalMemory is the heap currently reserved by the JVM, not the part in use, printed in
	    // truncated megabytes.
	    p("-La memoria ocupada es de: " + Runtime.getRuntime().totalMemory()/1000000);
	    p("END: testLoadNSiteOrgs()...............");
	}
	/**
	 * Performs the same load sequence and printing as testLoadNSiteOrgs.
	 */
	public void testLoadNSiteOrgs_FUSION() throws Exception {
		boolean cacheON = this.testTool.getPropsLoader().isWithCache();
		p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
		if(cacheON) {
		    p("CACHE DE SITEORGS ACTIVADA.");
		} else {
			p("CACHE DE SITEORGS DESACTIVADA.");
		}
		p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");

	    String[] roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		int siteOrgNumber = testLoadNumber;
		SiteOrg[] siteOrgs = new SiteOrg[siteOrgNumber];
		long freeMemory = 0;
        long totalMemory = 0;
		for(int i=0; i<siteOrgs.length; i++) {
			 freeMemory  = Runtime.getRuntime().freeMemory()/1000000;
			 totalMemory = Runtime.getRuntime().totalMemory()/1000000;
			 p("");
			 p("SYSTEM USES THE CACHE");
			 p("iteration: " + i);
			 p("theManager.getSiteOrgCache().number(): " + this.theManager.getSiteOrgCache().number());
			 p("Memoria utiiizada: " + (totalMemory-freeMemory));
			 p("Runtime.getRuntime().freeMemory(): "    + freeMemory);
			 p("Runtime.getRuntime().totalMemory(): "   + totalMemory);
			 p("Runtime.getRuntime().maxMemory(): "     + Runtime.getRuntime().maxMemory()/1000000);
			 //Generamos un site
			 this.testTool.makeSiteOrgUsingConfiguration(SiteOrgDocUtils.getRandomString(roles), SiteOrgDocUtils.getRandomString(this.idiomas), this.lp); //cargamos un site.
		 	 siteOrgs[i] = this.testTool.getSiteOrg(); //OK
		}
		p(this.testTool.getSiteOrgManager().getSiteOrgCache().getReport());
		p("");
	    p("-La memoria ocupada es de: " + Runtime.getRuntime().totalMemory()/1000000);
	    p("END: testLoadNSiteOrgs()...............");
	}
	/**
	 * Writes one line to standard output; every message in this class goes through here.
	 */
	private static void p(String text) {
		System.out.println(text);
	}
	/**
	 * Casts each key and value to String, so a parameter table holding any other type would throw
	 * ClassCastException. Hashtable gives no fixed key order, so the printed order may vary
	 * between runs.
	 */
	private void printParameters(Hashtable parameters) {
		Enumeration keys = parameters.keys();
		String key = null;
		while(keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			p("PARAM NAME: '" + key + "' \tPARAM VALUE: '" + (String)parameters.get(key) + "'");
		}
	}
	/** Test de los ficheros de configuración de DESARROLLO. */
	public void testDevelopment() throws Exception {
    	// This local variable hides the field, so the tool built in setUp stays untouched.
    	SiteOrgTestTool testTool = null; //Para este caso.
		testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_conserje_DESARROLLO.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
		testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
		assertNotNull(testTool.getSiteOrg()); //ok.
		//-------------------------------------------------------------------------
		testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_gerente_DESARROLLO.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
		testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
		assertNotNull(testTool.getSiteOrg()); //ok.
		//-------------------------------------------------------------------------
		boolean error = false;
		try {
			testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_xxxxxx_DESARROLLO.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
			testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
			assertNull(testTool.getSiteOrg()); //ok.
		} catch(Exception e) {
			System.out.println("Esta excepción tiene que ocurrir...");
			error = true;
		}
		//-------------------------------------------------------------------------
		assertTrue(error);
	    p("END: testDevelopment()...............");
	}
	/**
	 * Repeats the structure of testDevelopment against the production configuration files: the
	 * first two files must yield a site and the third must throw.
	 */
	public void testProduction() throws Exception {
    	SiteOrgTestTool testTool = null; //Para este caso.
		testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_conserje_PRODUCCION.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
		testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
		assertNotNull(testTool.getSiteOrg()); //ok.
		//-------------------------------------------------------------------------
		testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_gerente_PRODUCCION.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
		testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
		assertNotNull(testTool.getSiteOrg()); //ok.
		//-------------------------------------------------------------------------
		boolean error = false;
		try {
			testTool = new SiteOrgTestTool(this.siteOrgManagerName, "test_xxxxxx_PRODUCCION.cfg", null, "./siteXMLForTest/200607000000", this.rtt); //crea el siteOrgManager (show config).
			testTool.makeSiteOrgUsingConfiguration(this.lp); //cargamos un site.
			assertNull(testTool.getSiteOrg()); //ok.
		} catch(Exception e) {
			System.out.println("Esta excepción tiene que ocurrir...");
			error = true;
		}
		//-------------------------------------------------------------------------
		assertTrue(error);
	    p("END: testProduction()...............");
	}
	public void testLoadAllSitesForAnyRoleAndLanguage() throws Exception {
 	    // Building sites here writes configured files to the output directory, so the test returns
 	    // without asserting anything when writing is disabled.
 	    if(this.testTool.getPropsLoader().isWritefile() == false) {
 	    	p("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
 	    	return;
 	    }
 	    String[]  roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		SiteOrg[] siteOrgs = new SiteOrg[roles.length]; //Podríamos meterlo en un Vector para recuperarlo mejor.
		//Genera en el ubication ${ubication}/outputDir/site una configurada correspondiente para cada rol y todos los idiomas.
		for(int i=0; i<roles.length; i++) {
			 for(int j=0; j<this.idiomas.length; j++) {
				  this.testTool.makeSiteOrgUsingConfiguration(roles[i], idiomas[j], this.lp); //cargamos un site para un rol y un idioma determinados.
				  siteOrgs[i] = this.testTool.getSiteOrg();
				  p("Configurado siteOrg con rol: \t" + roles[i] +		", \t e idioma: \t" + idiomas[j] + ", \ty guardado en: \t" + this.testTool.getPropsLoader().getOutputDir());
			 }
		}
		p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
		p("");
	}
	/**
	 * Performs the same role-by-language build and write sequence as
	 * testLoadAllSitesForAnyRoleAndLanguage.
	 */
	public void testLoadAllSitesForAnyRoleAndLanguage_FUSION() throws Exception {
 	    if(this.testTool.getPropsLoader().isWritefile() == false) {
 	    	p("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
 	    	return;
 	    }
 	    String[]  roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		SiteOrg[] siteOrgs = new SiteOrg[roles.length];
		for(int i=0; i<roles.length; i++) {
			 for(int j=0; j<this.idiomas.length; j++) {
				  this.testTool.makeSiteOrgUsingConfiguration(roles[i], idiomas[j], this.lp); //cargamos un site para un rol y un idioma determinados.
				  siteOrgs[i] = this.testTool.getSiteOrg();
				  p("Configurado siteOrg con rol: \t" + roles[i] +		", \t e idioma: \t" + idiomas[j] + ", \ty guardado en: \t" + this.testTool.getPropsLoader().getOutputDir());
			 }
		}
		p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
		p("");
	}
	public void testLoadAllSitesForAnyRole() throws Exception {
		String    language = null; //No cargamos el lenguaje, por tanto se coge por defecto.
 	    if(this.testTool.getPropsLoader().isWritefile() == false) {
 	    	p("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
 	    	return;
 	    }
 	    String[]  roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		SiteOrg[] siteOrgs = new SiteOrg[roles.length]; //Podríamos meterlo en un Vector para recuperarlo mejor.
		//Genera en el ubication ${ubication}/outputDir/site una configurada correspondiente para cada rol.
		for(int i=0; i<roles.length; i++) {
			  this.testTool.makeSiteOrgUsingConfiguration(roles[i], language, this.lp); //cargamos un site para un rol con el idioma por defecto.
			  siteOrgs[i] = this.testTool.getSiteOrg();
			  p("Configurado siteOrg con rol: \t" + roles[i] + ", \ty guardado en: \t" + this.testTool.getPropsLoader().getOutputDir());
		}
		p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
		p("");
	}
	/**
	 * Performs the same per-role build as testLoadAllSitesForAnyRole.
	 */
	public void testLoadAllSitesForAnyRole_FUSION() throws Exception {
		String    language = null; //No cargamos el lenguaje, por tanto se coge por defecto.
 	    if(this.testTool.getPropsLoader().isWritefile() == false) {
 	    	p("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
 	    	return;
 	    }
 	    String[]  roles = this.testTool.getSiteOrgManager().getRolesManager().getRoleNames();
		SiteOrg[] siteOrgs = new SiteOrg[roles.length];
		for(int i=0; i<roles.length; i++) {
			  this.testTool.makeSiteOrgUsingConfiguration(roles[i], language, this.lp); //cargamos un site para un rol con el idioma por defecto.
			  siteOrgs[i] = this.testTool.getSiteOrg();
			  p("Configurado siteOrg con rol: \t" + roles[i] + ", \ty guardado en: \t" + this.testTool.getPropsLoader().getOutputDir());
		}
		p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
		p("");
	}
	/**
	 * An action counts as accessible only when both its command and its action are known. An
	 * unknown command fails, and so does an unknown command combined with an unknown action.
	 */
	public void testIsAccessibleAction() throws Exception {
	   assertTrue(this.siteOrg.isAccessibleAction("testPublic", "show-data")); // --OK
	   assertFalse(this.siteOrg.isAccessibleAction("te___stPublic", "show-data")); // --OK
	   assertFalse(this.siteOrg.isAccessibleAction("te stPublic", "sho___w-data")); // --OK
	}
}

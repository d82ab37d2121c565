/*
 * Builds a SiteOrg from the XML under testUbication and checks the breadcrumb path it generates
 * for one action. setUp creates a SiteOrgTestTool with the roles tool rtt and takes its
 * SiteOrgManager. It then builds the SiteOrg either from a previously configured file or from the
 * configuration, in both cases with link processor lp. The single test asks the SiteOrg for the
 * breadcrumb of commandName and actionName, then compares the menu and each of its items against a
 * table of expected values laid out by field and item. tearDown prints the manager's cache size,
 * memory figures in megabytes and, when enabled, the cache report, and then drops its references.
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

/**
 * - Verifica que al momento de realizar un PATH no se entra en un bucle infinito
 */
public class SiteOrgJUNITTest_200705252036_PATH_INFINITE_BUCLE extends TestCase {
    
    
	
	//
    // DATOS QUE DEBEN SER CONFIGURABLES POR EL USUARIO
    public String commandName = "other";
    /**
     * Action whose breadcrumb is requested; together with commandName it must match the caption
     * asserted in the test.
     */
    public String actionName = "action_reports";
    /**
     * Expected number of breadcrumb items; it must equal the number of columns in the expected
     * table of the test.
     */
    private int itemsNumber = 2;
    /**
     * Link processor handed to the SiteOrg; the test accepts only MVCJIMLinkProcessor or
     * VerySimpleStrutsLinkProcessor and picks the expected link row by this class.
     */
    public LinkProcessorInterface  lp = new VerySimpleStrutsLinkProcessor();
    
    public String testUbication = "./siteXMLForTest/200705252036_PATH_INFINITE_BUCLE";
    /**
     * Left null, like configSiteXmlFile and siteOrgManagerName, and passed that way to
     * SiteOrgTestTool in setUp.
     */
    public String configTestFile = null;
    public String configSiteXmlFile = null;
    /**
     * Resolved under testUbication + "/outputDir/siteConfigured/" and read only when
     * loadConfiguredFileToMakeSiteOrg is true.
     */
    public String configuredSiteOrgFile = "Operador-ct/site_user_configured.xml";
    public boolean loadConfiguredFileToMakeSiteOrg = false;
    public boolean printTheFile = false;
    
    //idiomas de la web
    String [] idiomas = {"es","en", "ct"};

    //Para mostrar el reporte del estado de la cache
    //NO se deja dentro del resultado del assert
    boolean printSiteOrgCacheReport = true;
    
//    Create RolesTestTool
    public static RolesTestTool rttX = new RolesTestTool(5,2,4,0,true,false);
    /**
     * Alias of rttX; setUp passes this reference to SiteOrgTestTool.
     */
    public static RolesTestTool rtt = rttX;
    

    
	private SiteOrg siteOrg = null;
	private SiteOrgTestTool testTool = null;
	private SiteOrgManager theManager = null;
	private String siteOrgManagerName = null;
    /**
     * Static, so one fake request is shared by every test instance; viewId likewise stays null and
     * is passed unchanged to factoryBreadCrumb.
     */
    private static ServletRequest servletRequest = new FakeServletRequest();
    private static String viewId = null;
    
    public static void main(String args[]) {
        TestRunner.run(SiteOrgJUNITTest_200705252036_PATH_INFINITE_BUCLE.class);
    }      

    public SiteOrgJUNITTest_200705252036_PATH_INFINITE_BUCLE(String name) throws Exception {
        super(name);
    
    }
    
    // metodo que imprime
    private static void p(String s){
    	System.out.println(s);
    }

    protected void setUp() throws Exception {
        super.setUp();
        
        // A new test tool, manager and SiteOrg are built before every test method, so state built
        // for one test is not reused by factoryBreadCrumb in another.
        this.testTool = new SiteOrgTestTool(this.siteOrgManagerName, this.configTestFile, this.configSiteXmlFile ,this.testUbication, rtt);
        this.theManager = this.testTool.getSiteOrgManager();
        assertNotNull(this.theManager);

        if(this.loadConfiguredFileToMakeSiteOrg){
            testTool.makeSiteOrgFromConfiguredFile(testUbication + "/outputDir/siteConfigured/" + configuredSiteOrgFile, printTheFile, lp);
        }else{
            testTool.makeSiteOrgUsingConfiguration(lp);
        }
        this.siteOrg = testTool.getSiteOrg();
        assertNotNull(this.siteOrg);
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        
        //Obtain system memory
        long freeMemory = (Runtime.getRuntime().freeMemory()/1000000);
        // Both figures are whole megabytes from integer division by 1000000, so 254900000 bytes
        // print as 254; the used figure is total minus these truncated values.
        long totalMemory= (Runtime.getRuntime().totalMemory()/1000000);
        
        p("");
        p("END TEST TEAR DOWN...");
        p("theManager.getSiteOrgCache().number(): " + theManager.getSiteOrgCache().number());
        p("Memoria utiiizada: " + (totalMemory-freeMemory));
        p("Runtime.getRuntime().freeMemory(): " + freeMemory); 
        p("Runtime.getRuntime().totalMemory(): " + totalMemory); 
        p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000); 
        p("");
        
        // The cache report is output only and is never asserted.
        if(this.printSiteOrgCacheReport){
            p(theManager.getSiteOrgCache().getReport());
        }
        
        p("");
        
        // Nulling the fields lets the SiteOrg, manager and tool be collected even while the test
        // instance itself is still referenced.
        this.testTool = null;
        this.siteOrg = null;
        this.theManager = null;
    }
    
    /**
     * Prints every key and value of an item's parameters; both are cast to String, so a key or
     * value of another type throws ClassCastException.
     */
    private void printParameters(Hashtable parameters){
        Enumeration keys = parameters.keys();
        String key = null;
        while(keys.hasMoreElements()){
            key=(String)keys.nextElement();
            p("PARAM NAME: '" + key + "' \tPARAM VALUE: '" +(String)parameters.get(key)+ "'"   );
        }
    }

	/**
	 * Comprueba el PATH (breadcrumb) generado para una accion determinada.
	 */
    public void testPath_TYPE_FROM_PATHTAGS_IN_ACTIONS() throws Exception {
        
        // Builds the breadcrumb for the given command and action; a null result means the action
        // was not found, as the first assertion message says.
        Menu bc=siteOrg.factoryBreadCrumb(
                commandName, 
                actionName, 
                servletRequest, 
                viewId);
        
        assertNotNull( "No se ha encontrado la acción por eso le menú es nulo", bc);
        assertFalse(bc.isEmpty());
        assertEquals("", bc.getId());
        assertFalse(bc.isMainMenu());
        // The caption embeds the action name followed by the group name and group command, both
        // "other" here.
        assertEquals("path for: ACTION[name, groupName, groupCommand]=(action_reports, other, other)",bc.getCaption());
        assertEquals(new Float(0),new Float(bc.getMaxWidth()));
        
        
        MenuItem[] items=bc.getItems();
        
        assertNotNull(items );
        assertEquals(itemsNumber,items.length );
        
        MenuItem item = null;
        // Each row is one item property and each column one item, so expected[r][i] is property r
        // of item i: row 0 action, 1 command, 2 to 4 the three captions, 5 con, 6 obj (null for
        // both), 7 type, 8 the MVCJIM link and 9 the Struts link.
        String[][] expected = {
                {"action_appHome","action_reports"}, 
                {"other","other"},
                {"appHome","reports"},
                {"appHome","reports"},
                {"appHome","reports"},
                {"default","default"}, //con
                new String[2], //obj
                {"none","none"}, //type
                {"null?null=obo_SalaSys&null=action_viewlist_sala",
                    "null?null=obo_SalaSys&null=action_cancel_viewlist_viewlist_sala"}, //link MVCJIM
                {"action_appHome.do","action_reports.do"} //link Struts
            };
        
        int pair = 0;
        for (int i = 0; i< items.length; i++){
            item = items[i];
            // pair restarts at 0 for each item and is post-incremented through rows 0 to 7 in the
            // order of the assertions below, ending at 8 after the type check.
            pair = 0;
            assertEquals(expected[pair++][i],item.getAction());
            assertEquals(expected[pair++][i],item.getCommand());
            assertFalse(item.containsSubmenu());
            assertEquals(expected[pair++][i],item.getCaptionButton());
            assertEquals(expected[pair++][i],item.getCaptionMenuItem());
            assertEquals(expected[pair++][i],item.getCaptionTitle());
            assertNull(item.getCaptionUnderscore());
            assertEquals(expected[pair++][i],item.getCon());
            assertEquals(expected[pair++][i],item.getObj());
            assertEquals(expected[pair++][i],item.getType());
            
            //Distintas comprobaciones del link, depende del LinkProcessor...
            if (siteOrg.getLinkProcessor().getClass() == MVCJIMLinkProcessor.class){
                assertEquals(expected[pair][i],item.getLink());
            }else if(siteOrg.getLinkProcessor().getClass() == VerySimpleStrutsLinkProcessor.class){
                // Pre-increment moves pair from 8 to 9, so with the Struts processor item 0 must
                // link to action_appHome.do and item 1 to action_reports.do.
                assertEquals(expected[++pair][i],item.getLink());
            }else{
                fail("El procesador de links: " + siteOrg.getLinkProcessor().getClass().toString() + " no está soportado. Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
            }
            
            assertNull(item.getMenu());
            assertNull(item.getMenuBar());
            assertNull(item.getOpenWindow());
            // Parameters must be present, but their contents are only printed, never asserted.
            assertNotNull(item.getParameters());
            p("");
            p("--------- INICIO     PARAMETROS de la accion '" +  item.getAction() + "'");
            printParameters(item.getParameters());
            p("--------- FIN        PARAMETROS");
            assertEquals("", item.getSubmenuId());
            assertEquals(0,item.getSubmenuIndex());
            assertEquals(0,item.getTextBold());
            assertEquals(new Float(0),new Float(item.getWidth()));
            
        }
    
        
       
        
        p("END: testFactoryZone()...............");
    }
	

}

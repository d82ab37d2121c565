package com.synezo.util.siteorg.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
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
 * Tests the SiteOrg object loading the site.xml found in
 * ./siteXMLForTest/200703191707_ERROR_EN_MENU_ITEMS
 */
public class SiteOrgJUNITTest_200703191707_ERROR_EN_MENU_ITEMS
    extends TestCase {


    /** Roles generation tool with a simple configuration*/
    static public RolesTestTool rttX = new RolesTestTool(5, 2, 4, 0, false, true);
    /** The roles generation tool used to create the roles*/
    static public RolesTestTool rtt = null;
    
    /**
     * This relative path is resolved against the working directory of the JVM, so the tests must
     * be started from the project root.
     */
    public String testUbication = "./siteXMLForTest/200703191707_ERROR_EN_MENU_ITEMS";
    public String configTestFile = null;
    public String configSiteXmlFile = null;
    
    /** Site que se quiere cargar en memoria
     * Cuando se modifique el contenido de los site XML para testear algun
     * error ponerlos en un directorio aparte y pasar la  dirección de
     * ese site en esta variable 
     */
    public String configuredSiteOrgFile = "gerente-en/site_user_configured.xml";

    /**
     * TRUE --> No se utiliza el Site XML
     *          Original si no el configurado en <code>testUbication/outputDir/siteConfigured</code>
     *          con el leng y rol que se especifican en la variable configuredSiteOrgFile
     * FALSE --> sera el site XML Original de la dir testUbication que 
     *           contiene el config.xml por defecto.
     */
    public boolean loadConfiguredFileToMakeSiteOrg = false;
    
    /** TRUE para imprimir el fichero */
    public boolean printTheFile = false;
    /** THE LINK PROCESOR*/
    public LinkProcessorInterface lp = new MVCJIMLinkProcessor();
    private static int testLoadNumber = 10; //Número de siteOrgs que se cargan en los tests de carga
    
    /**
     * These three codes feed both the random picks and the full loops, so a full run builds
     * roles.length times 3 SiteOrgs.
     */
    String[] idiomas = {"es","en","ct"};
    
    ///// Herramientas para producir el report
    // Si se pone a TRUE se imprime el report del cache en el tearDown
    boolean printSiteOrgCacheReport = false;
    
    ///// Para probar el menu de BAR
    private static ServletRequest servletRequest = new FakeServletRequest();
    /**
     * viewId is never assigned, so factoryBarMenu always receives null for it.
     */
    private static String viewId = null;
    
    //// THE COMPONENTS TO TEST
    private SiteOrgTestTool testTool = null;
    private SiteOrgManager theManager = null;
    private String siteOrgManagerName = "biribiri";
    private SiteOrg siteOrg = null;

    /**
     * Starts the AWT runner from junit.awtui for this class alone.
     */
    public static void main(String[] args) {
        //Para arrancar la ventanita de JUNIT
        TestRunner.run(SiteOrgJUNITTest_200703191707_ERROR_EN_MENU_ITEMS.class);

    }

    /**
     * Constructor for SiteOrgJUNITTest_200703191707_ERROR_EN_MENU_ITEMS.
     * @param name
     * @throws Exception
     */
    public SiteOrgJUNITTest_200703191707_ERROR_EN_MENU_ITEMS(String name) throws
        Exception {
        // In JUnit 3 the name selects the test method this instance will run.
        super(name);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    @Override
  protected void setUp() throws Exception {
        super.setUp();
        // JUnit 3 calls setUp before every test method, so each test gets its own freshly built
        // manager and SiteOrg.
        doSetUp();
    }

    /**
     * Genera un SiteOrgManager y el SiteOrg a probar.
     * @throws Exception
     */
    private void doSetUp() throws Exception {
        // configTestFile and configSiteXmlFile are null as declared, and so is rtt, because
        // nothing here assigns it. The tool receives null for all three unless they are set before
        // setUp runs.
        testTool = new SiteOrgTestTool(siteOrgManagerName, configTestFile, configSiteXmlFile, testUbication, rtt);
        theManager = testTool.getSiteOrgManager();
        
        assertNotNull(theManager);
        
        // Ahora carga uno
        if (loadConfiguredFileToMakeSiteOrg) {
            //    PARA COMPROBAR EL FICHERO ASI NO HAY QUE CONFIGURAR
            //    Y GRABAR CADA VEZ
            testTool.makeSiteOrgFromConfiguredFile(testUbication + 
                                                   "/outputDir/siteConfigured/" + 
                                                   configuredSiteOrgFile, printTheFile,
                                                   lp);
        } else {
            // This is the branch taken by default, since loadConfiguredFileToMakeSiteOrg is false.
            testTool.makeSiteOrgUsingConfiguration( lp);
        }
        siteOrg = testTool.getSiteOrg();

        assertNotNull(siteOrg);
        
    }

    /**
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
  protected void tearDown() throws Exception {
        // The report below reads theManager, so it has to run before the fields are cleared
        // further down.
        super.tearDown();

        // Integer division truncates to whole decimal megabytes, e.g. 254,803,968 bytes gives 254.
        // The used figure is a difference of two truncated values, so it can be off by one.
        long freeMemory = Runtime.getRuntime().freeMemory() /
            1000000;
        long totalMemory = Runtime.getRuntime().totalMemory() /
            1000000;
        p("");
        p("END TEST TEAR DOWN...");
        p(
            "theManager.getSiteOrgCache().number(): " +
            theManager.getSiteOrgCache().number());
        p("Memoria utiiizada: " +
          ( totalMemory -
           freeMemory ));
        p("Runtime.getRuntime().freeMemory(): " +
          freeMemory);
        p("Runtime.getRuntime().totalMemory(): " +
          totalMemory);
        p("Runtime.getRuntime().maxMemory(): " +
          Runtime.getRuntime().maxMemory() / 1000000);
        p("");
        if (printSiteOrgCacheReport) {
            p(theManager.getSiteOrgCache().getReport());
        }
        p("");
        
        // JUnit 3 keeps every TestCase instance alive until the whole suite ends, so these fields
        // are cleared to let the manager and its SiteOrg be garbage collected between tests.
        testTool = null;
        siteOrg = null;
        theManager = null;

    }

    
    //TESTS
    
    /**
     * Tests siteOrg.setParameter(...) y getParameter(...)
     * @throws Exception
     */
    public void testSetAndGetParameter() throws Exception {
        siteOrg.setParameter("userNameForView", "parameterToTest");
        assertEquals("parameterToTest", siteOrg.getParameter("userNameForView"));
        
        //Parametro de version 'build' de la site.xml generada
        assertEquals("295", siteOrg.getParameter("build"));
        
        p("END: testSetAndGetParameter()...............");
    }
    
    /**
     * Tests one of the method to create a SiteOrg object
     * @throws Exception
     */
    public void testSiteOrg() throws Exception {
        assertNotNull(theManager);
        assertNotNull(siteOrg);
        p("END: testSiteOrg()...............");
    }
    
    /**
     * Tests the method siteOrg.getDoc()
     * @throws Exception
     */
    public void testGetDoc() throws Exception {
        assertNotNull(siteOrg.getDoc());
        p("END: testGetDoc()...............");
    }

    /**
     * Tests the method <code>testTool.getSiteOrgInString()</code>
     * @throws Exception
     */
    public void testGetSiteXMLInString() throws Exception {
        String siteXMLString = testTool.getSiteOrgInString();
        p("Valor de siteXMLString: " + "\n\n" + siteXMLString);
        p("");
        p("****");
        p("****");
        p("****");
        // Nothing is asserted here. A null string is only consistent with 'returnSiteXMLString'
        // set to false, and the message asks the reader to check that by hand.
        if (siteXMLString == null) {
            p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'false' si no es as\u00ed se ha producido un error.");
        } else {
            p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'true' si no es as\u00ed se ha producido un error.");
        }
        p("END: testGetSiteXMLInString()...............");
    }
    


    /**
     * Set and Get an object in the SiteOrg
     * @throws Exception
     */
    public void testSetAndGetObject() throws Exception {
        // assertEquals compares with equals, so this checks the value stored under "key" and not
        // that the very same object comes back.
        Integer object = new Integer(4);
        siteOrg.setObject("key", object);
        assertEquals(object, siteOrg.getObject("key"));
        p("END: testSetAndGetObject()...............");
    }

    
    /**
     * Finds out an action caption
     * @throws Exception
     */
    public void testFactoryCaptionAction() throws Exception {

        // title-caption and menuitem-caption resolve to the same text, while button-caption has
        // its own.
        assertEquals("Delete delete_page_a cancel",
                     siteOrg.factoryCaptionAction("oASys", "cancel_delete_a",
                     "title-caption", null, true));
        assertEquals("Delete delete_page_a cancel",
                     siteOrg.factoryCaptionAction("oASys", "cancel_delete_a",
                     "menuitem-caption", null, true));
        assertEquals("Cancel",
                     siteOrg.factoryCaptionAction("oASys", "cancel_delete_a",
                     "button-caption", null, true));

        p("END: testFactoryCaptionAction()...............");
    }
    
    /**
     * Finds out the caption of a group
     * @throws Exception
     */
    public void testFactoryCaptionGroup() throws Exception {
        
        // All four cases below expect an empty caption from the site.xml under test.
        String expected = "";
        String captionType = "caption";
        
        // (String command, String action, String captionType, Locale l, String group, boolean behindRole, boolean bestLocale)
        String command = null;
        String action = null;
        String group = null;
        
        //Normal presentation
        command="other";
        action="appHome";
        group = null;
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
        
        //Normal presentation
        command="other";
        action=null;
        group = null;
        String calculated = siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true);
        assertEquals(expected, calculated);
        
        
        //Normal presentation
        command=null;
        action=null;
        group = "other";
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
        
        //Normal presentation
        command="other";
        action="appHome";
        // With both command and action given, the group argument must not affect the result.
        group = "ESTO NO LO TIENE QUE TENER EN CUENTA";
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
        
        p("END: testFactoryCaptionGroup()...............");
    }
    
    


    /**
     * Gets the title window of a url
     * @throws Exception
     */
    public void testFactoryTitleWindow() throws Exception {

        //String command, String action, Locale locale, String group,
        //      int position, String appName)
        assertEquals("xx xx xx xx xx",
                     siteOrg.factoryTitleWindow("testPublic",
                                                "show-data", null, null, 0,
                                                "xx xx xx xx xx"));
        // For other/appHome, positions 0 and 1 give the bare caption and the appName argument does
        // not appear in it.
        assertEquals("appHome",
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, null, 0, "xx xx xx xx xx"));
        assertEquals("appHome",
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, null, 1, "xx xx xx xx xx"));
        // Position 2 appends three spaces and an empty pair of brackets to the caption.
        assertEquals("appHome   ()",  
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, null, 2, "xx xx xx xx xx"));
        // A non-null group gives the same titles as the null-group cases above.
        assertEquals("appHome",
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, "testPublic", 0, "xx xx xx xx xx"));
        assertEquals("appHome",
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, "testPublic", 1, "xx xx xx xx xx"));
        assertEquals("appHome   ()",  
                     siteOrg.factoryTitleWindow("other", "appHome",
                                                null, "testPublic", 2, "xx xx xx xx xx"));

        p("END: testFactoryTitleWindow()...............");
    }

     /**
     * Tests the role of the SiteOrg
     *     siteOrg.getTheRole();
     *     siteOrg.getRoleName();
     * @throws Exception
     */
    public void testRole() throws Exception {
        Role role = siteOrg.getTheRole();
        // These counts, names and flags come from the site.xml in testUbication and must be
        // updated whenever that file changes.
        assertEquals(4, role.getAccessibleGroups());
        assertEquals("Autogenerated rol which can access to the user management menu in the generated prototype",
                     role.getDescription());
        assertEquals("administrator", role.getName());
        assertEquals("administrator", siteOrg.getRoleName());
        assertEquals(4, role.getServices().size());
        assertFalse(role.isDefault());
        assertTrue(role.isSystemGroupsIncluded());
        p("END: testRole()...............");
    }

    /**
     * Test siteOrg.factoryBarMenu
     * @throws Exception
     */
    public void testFactoryBarMenu() throws Exception {
        // The empty name asks for the default bar. Nothing is asserted, so the test fails only if
        // the call throws.
        String barName = "";//Barra por defecto
        boolean zeroStateParameters = false;
        
        siteOrg.factoryBarMenu(barName, servletRequest, viewId, zeroStateParameters);
        p("END: testFactoryBarMenu()...............");
    }

    /**
     * Variación del test para comprobar el uso de memoria
     * al cargar en el cache de SiteOrgs SiteOrgs con
     * distinto rol y lenguaje elegidos al azar.
     * <br>ver el report.
     * @throws Exception
     */
    public void testLoadNSiteOrgs() throws Exception {

        // The cache flag only changes the banner printed below. The loop runs the same way either
        // way.
        boolean cacheON = testTool.getPropsLoader().isWithCache();

        p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        if ( cacheON ) {
            p("CACHE DE SITEORGS ACTIVADA.");
        } else {
            p("CACHE DE SITEORGS DESACTIVADA.");
        } 
        p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        
        // Each loaded SiteOrg is kept in siteOrgs until the method ends, so all ten stay reachable
        // and the printed memory figures grow with every load instead of letting earlier ones be
        // collected.
        int siteOrgNumber = testLoadNumber; 
        SiteOrg[] siteOrgs =  new SiteOrg[siteOrgNumber];
            
            
        long freeMemory = 0;
        long totalMemory = 0;

        for (int i = 0; i < siteOrgs.length; i++) {

            // Memory is sampled before the load of iteration i, so the figures printed under
            // "iteration: i" show the state after the i previous loads, not after this one.
            freeMemory = Runtime.getRuntime().freeMemory() /
                         1000000;
            totalMemory = Runtime.getRuntime().totalMemory() /
                          1000000;
            p("");
            p("SYSTEM USES THE CACHE");
            p("iteration: " + i);
            p(
                "theManager.getSiteOrgCache().number(): " +
                theManager.getSiteOrgCache().number());
            p("Memoria utiiizada: " +
              ( totalMemory -
               freeMemory ));
            p("Runtime.getRuntime().freeMemory(): " +
              freeMemory);
            p("Runtime.getRuntime().totalMemory(): " +
              totalMemory);
            p("Runtime.getRuntime().maxMemory(): " +
              Runtime.getRuntime().maxMemory() / 1000000);
            

            // Role and language are picked at random on each pass, so runs are not repeatable and
            // the same pair may be chosen more than once. That changes how many entries the cache
            // report shows.
            testTool.makeSiteOrgUsingConfiguration( 
                                          SiteOrgDocUtils.getRandomString(roles),
                                          SiteOrgDocUtils.getRandomString(idiomas), 
                                          lp);
            siteOrgs[i] = testTool.getSiteOrg();
        }

        // EL REPORT SE IMPRIME EN EL TERMINAL
        p(testTool.getSiteOrgManager().getSiteOrgCache().getReport());

        p("");
        // This prints only the heap size the JVM has reserved, not the part in use.
        p("-La memoria ocupada es de: " +
          Runtime.getRuntime().totalMemory() /
          1000000);
        
         p("END: testLoadNSiteOrgs()...............");
    }

    
    /**
     * Variación del test para comprobar el uso de memoria
     * al cargar en el cache de SiteOrgs SiteOrgs con
     * distinto rol y lenguaje elegidos al azar.
     * <br>ver el report.
     * @throws Exception
     */
    public void testLoadNSiteOrgs_FUSION() throws Exception {

        // The cache flag only changes the banner printed below. The loop runs the same way either
        // way.
        boolean cacheON = testTool.getPropsLoader().isWithCache();

        p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        if ( cacheON ) {
            p("CACHE DE SITEORGS ACTIVADA.");
        } else {
            p("CACHE DE SITEORGS DESACTIVADA.");
        } 
        p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        
        int siteOrgNumber = testLoadNumber; 
        SiteOrg[] siteOrgs =  new SiteOrg[siteOrgNumber];
            
            
        long freeMemory = 0;
        long totalMemory = 0;

        for (int i = 0; i < siteOrgs.length; i++) {

            freeMemory = Runtime.getRuntime().freeMemory() /
                         1000000;
            totalMemory = Runtime.getRuntime().totalMemory() /
                          1000000;
            p("");
            p("SYSTEM USES THE CACHE");
            p("iteration: " + i);
            p(
                "theManager.getSiteOrgCache().number(): " +
                theManager.getSiteOrgCache().number());
            p("Memoria utiiizada: " +
              ( totalMemory -
               freeMemory ));
            p("Runtime.getRuntime().freeMemory(): " +
              freeMemory);
            p("Runtime.getRuntime().totalMemory(): " +
              totalMemory);
            p("Runtime.getRuntime().maxMemory(): " +
              Runtime.getRuntime().maxMemory() / 1000000);
            

            testTool.makeSiteOrgUsingConfiguration( 
                                          SiteOrgDocUtils.getRandomString(roles),
                                          SiteOrgDocUtils.getRandomString(idiomas), 
                                          lp);
            siteOrgs[i] = testTool.getSiteOrg();
        }

        // EL REPORT SE IMPRIME EN EL TERMINAL
        p(testTool.getSiteOrgManager().getSiteOrgCache().getReport());

        p("");
        p("-La memoria ocupada es de: " +
          Runtime.getRuntime().totalMemory() /
          1000000);
        
         p("END: testLoadNSiteOrgs()...............");
    }
    
    /**
     * Prints in the system a String
     * @param text String to print
     */
    private static void p(String text){
        System.out.println(text);
    }

    /**
     * Prints in the system the given parameters
     */
    private void printParameters(Hashtable parameters){
        // Every key is cast to String, so a key of any other type throws ClassCastException.
        // Hashtable enumeration order is not defined, so output order may vary.
        Enumeration keys = parameters.keys();
        String key = null;
        while (keys.hasMoreElements()){
            key = (String) keys.nextElement();
            p("PARAM NAME: '" + key + "'"+ " \t"
              +"PARAM VALUE: '" +(String) parameters.get(key) + "'");
        }
    }        
    
    
    /**
     * Test que procesa y guarda en fichero los siteOrg
     * utilizando todos los roles, sin idioma.
     * Ejecutar cuando se hagan retoques a los ficheros de sitios
     * para verificar que la site.xml generada tiene sentido.
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRole() throws Exception {

        String language = null;
        
        // When 'siteorg.writefile' is not enabled the method only prints a notice and returns, so
        // JUnit reports it as passed without building anything.
        if(!testTool.getPropsLoader().isWritefile()){
            p("ATENCI\u00d3N: Test no ejecutado.\nActive el parametro de grabaci\u00f3n del fichero configurado, se\ntrata del par\u00e1metro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        // One slot per role, since the loop builds one SiteOrg per role with a null language.
        SiteOrg[] siteOrgs =  new SiteOrg[roles.length];

        for (int i = 0; i < roles.length; i++) {
            testTool.makeSiteOrgUsingConfiguration( roles[i], 
                                                    language,
                                                    lp);
            
            siteOrgs[i] = testTool.getSiteOrg();
            p("Configurado siteOrg con rol: \t" + roles[i] + ", \t" +
               "y guardado en: \t" + testTool.getPropsLoader().getOutputDir());
        }
        
        
        p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER " +
          "SI SE HAN CONFIGURADO BI\u00c9N...");
        p("");
    }
    
    
    /**
     * Test que procesa y guarda en fichero los siteOrg
     * utilizando todos los roles y todos los idiomas.
     * Ejecutar cuando se hagan retoques a los ficheros de sitios
     * para verificar que la site.xml generada tiene sentido.
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRoleAndLanguage() throws Exception {
        
        // When 'siteorg.writefile' is not enabled the method only prints a notice and returns, so
        // JUnit reports it as passed without building anything.
        if(!testTool.getPropsLoader().isWritefile()){
            p("ATENCI\u00d3N: Test no ejecutado.\nActive el parametro de grabaci\u00f3n del fichero configurado, se\ntrata del par\u00e1metro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        SiteOrg[] siteOrgs =  new SiteOrg[roles.length];

        for (int i = 0; i < roles.length; i++) {
            for (int j = 0; j < idiomas.length; j++) {
                testTool.makeSiteOrgUsingConfiguration( roles[i],
                                                        idiomas[j], lp);
                // The slot is indexed by role only, so after the inner loop each slot holds the
                // SiteOrg built with the last entry of idiomas, "ct".
                siteOrgs[i] = testTool.getSiteOrg();
                p("Configurado siteOrg con rol: \t" + roles[i] + ", \t" +
                   " e idioma: \t" + idiomas[j] + ", \t" +
                   "y guardado en: \t" + testTool.getPropsLoader().getOutputDir());
            }
        }
        
        
        p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER " +
          "SI SE HAN CONFIGURADO BI\u00c9N...");
        p("");
    }
    
    
    /**
     * Test que procesa y guarda en fichero los siteOrg
     * utilizando todos los roles y todos los idiomas.
     * Ejecutar cuando se hagan retoques a los ficheros de sitios
     * para verificar que la site.xml generada tiene sentido.
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRoleAndLanguage_FUSION() throws Exception {
        
        // When 'siteorg.writefile' is not enabled the method only prints a notice and returns, so
        // JUnit reports it as passed without building anything.
        if(!testTool.getPropsLoader().isWritefile()){
            p("ATENCI\u00d3N: Test no ejecutado.\nActive el parametro de grabaci\u00f3n del fichero configurado, se\ntrata del par\u00e1metro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        SiteOrg[] siteOrgs =  new SiteOrg[roles.length];

        for (int i = 0; i < roles.length; i++) {
            for (int j = 0; j < idiomas.length; j++) {
                testTool.makeSiteOrgUsingConfiguration( roles[i],
                                                        idiomas[j], lp);
                // The slot is indexed by role only, so after the inner loop each slot holds the
                // SiteOrg built with the last entry of idiomas, "ct".
                siteOrgs[i] = testTool.getSiteOrg();
                p("Configurado siteOrg con rol: \t" + roles[i] + ", \t" +
                   " e idioma: \t" + idiomas[j] + ", \t" +
                   "y guardado en: \t" + testTool.getPropsLoader().getOutputDir());
            }
        }
        
        
        p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER " +
          "SI SE HAN CONFIGURADO BI\u00c9N...");
        p("");
    }
    
 

    /**
     * Test que procesa y guarda en fichero los siteOrg
     * utilizando todos los roles, sin idioma.
     * Ejecutar cuando se hagan retoques a los ficheros de sitios
     * para verificar que la site.xml generada tiene sentido.
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRole_FUSION() throws Exception {

        String language = null;
        
        // When 'siteorg.writefile' is not enabled the method only prints a notice and returns, so
        // JUnit reports it as passed without building anything.
        if(!testTool.getPropsLoader().isWritefile()){
            p("ATENCI\u00d3N: Test no ejecutado.\nActive el parametro de grabaci\u00f3n del fichero configurado, se\ntrata del par\u00e1metro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        // One slot per role, since the loop builds one SiteOrg per role with a null language.
        SiteOrg[] siteOrgs =  new SiteOrg[roles.length];

        for (int i = 0; i < roles.length; i++) {
            testTool.makeSiteOrgUsingConfiguration( roles[i], 
                                                    language,
                                                    lp);
            
            siteOrgs[i] = testTool.getSiteOrg();
            p("Configurado siteOrg con rol: \t" + roles[i] + ", \t" +
               "y guardado en: \t" + testTool.getPropsLoader().getOutputDir());
        }
        
        
        p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER " +
          "SI SE HAN CONFIGURADO BI\u00c9N...");
        p("");
    }
}

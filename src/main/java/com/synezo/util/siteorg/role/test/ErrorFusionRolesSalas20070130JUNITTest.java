package com.synezo.util.siteorg.role.test;

import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RolesManager;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;

import java.util.Iterator;
import java.util.Vector;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Loads the roles files under rolesDirectory and checks the manager against the counts below,
 * which must match those files. Field initializers run in textual order, so fusion_newRolesNumber
 * and rolesNumber see the flags declared above them. With fusion off, rolesNumber is 3 - 0 + 0 =
 * 3.
 */
public class ErrorFusionRolesSalas20070130JUNITTest extends TestCase {

    // servlet directory for roles files
    private String rolesDirectory =
        "./siteXMLForTest/200701302136_ERRORFUSIONROLESENSALAS/rolesDirectory";

    // verbose
    private boolean    verbose                          = false;
    // if it is true then it is ignored the criteria and default roles is not added
    private boolean    activateProduction               = false; 
    // if it is false then ignored it, not default role is added is not added
    private boolean    addDefaultRolesToAllRoles        = false;

    // true si queremos probar que se funciona con la facilidad para fusionar los roles
    private boolean    fusion_applyFusion               = false;
    // numero de nuevos roles que deben de generarse y que no deben de dar error
    private int        fusion_newRolesNumber            = fusion_applyFusion ? 1 : 0;
    // minimo numero de roles basicos para permitir fusionar
    private int        fusion_minBasicRoles             = 4;
    // maximo numero de roles basicos para permitir fusionar
    private int        fusion_maxBasicRoles             = 7;
    // criterio de fusion de roles
    private int        fusion_criteria                  = 1;

    private boolean    getRoleByString                  = false; 

    // new roles to fill if fusion_applyFusion is true
    private Vector     newRolesToFill                   = new Vector();
    // new roles names produce with the fusion of roles if fusion_applyFusion is true
    private Vector     newRolesNamesToFill              = new Vector();
    // roles que se han producido con la facilidad para fusionar los roles y que no se han podido generar
    private Vector     errorRolesNamesToFill            = new Vector();

    //LOG4J configuration
    private String     log4jConfigFile                  = "./log4jCfg/log4j.cfg";

    private RolesManager rm =                           null;
    // name of the default role
    private String defaultRoleName =                    "guest";
    // name of a role
    private String roleNameTest1 =                      "administrator";
    // name of a role
    private String roleNameTest2 =                      "guest";
    // name of an pick Object it isn't no a role
    private String noIsARole =                          "handerGrijanderClander";
    // number of basic roles
    private int basicRolesNumber =                      3;
    // errone roles number in the XML file
    private int rolesErroneos =                         0;
    // total number of all roles
    private int rolesNumber = 
        basicRolesNumber - rolesErroneos + fusion_newRolesNumber;

    private static Logger log =
        Logger.getLogger(ErrorFusionRolesSalas20070130JUNITTest.class.getName());

    // Spec 'static void main' needed to launch test as AWT application
    public static void main(String[] args) throws Exception {
        TestRunner.run(ErrorFusionRolesSalas20070130JUNITTest.class);
    }

    /**
     * Constructor
     * @param name
     * @throws Exception
     */
    public ErrorFusionRolesSalas20070130JUNITTest(String name) throws Exception {
        super(name);
        //Configure LOG4J
        PropertyConfigurator.configure(log4jConfigFile);
        // JUnit 3 creates a new instance for each test method, so this load runs once per test and
        // every test starts from a fresh manager. Changes such as setFusionCriteria(1), or a fused
        // role added by getRole, never reach another test. Logging is configured first so that
        // messages from loading use it.
        rm = preparationTest();

        // Roles that could not be created are only logged and do not fail any test. The header is
        // written once, and only when the list is non-empty.
        if (errorRolesNamesToFill.size() != 0) {
            log.error("ERROR: " +
                      "Hay roles que no se han podico crear y que listamos a continuacion...");
        }//if

        Iterator iter = errorRolesNamesToFill.iterator();
        while (iter.hasNext()) {

            log.error
                ("No se ha podido crear el siguiente rol: " + (String) iter.next());
        } //while

    }


    /**
     * @throws Exception
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
    }
    
    
    /**
     * Lookups by a single name must leave the role count at 3. Only the lookup by a name array
     * adds the fused role, which takes getRoles() to 4.
     */
    public final void testMETHOD_TO_TEST_PROBLEM_IS_SOLVED() {
        if (!fusion_applyFusion) {
            // The counts below are expected under criteria 0. This is also the value
            // testGetFusionCriteria expects on a fresh manager, even though fusion_criteria passed
            // in is 1.
            rm.setFusionCriteria(0);
            assertEquals(basicRolesNumber,   rm.getBasicRoles().size());
            assertEquals(basicRolesNumber,   rm.getRoles().size());
            Role roleToTest = null;
            String[] group = {"obo_SalaSys"};
            String[] forbiddenAction = {"obo_SalaSys",
                                        "action_new_newPage_sala"};
            // Neither basic role nor the fused role may contain this five-entry sequence.
            String[] forbiddenRefAction = {"obo_SalaSys",
                                           "action_newPage_sala" ,
                                           "submit",
                                           "obo_SalaSys",
                                           "action_new_newPage_sala"};
            // The expected name of the fused role is the part names joined by '/'.
            String roleFusionCanonicalName = 
                        "administrator/usuario";

            // administrator
            roleToTest = rm.getRole("administrator");
            assertEquals("administrator", roleToTest.getName());
            assertEquals(basicRolesNumber,  rm.getRoles().size());
            assertEquals(7, roleToTest.getAccessibleGroups());
            assertTrue(roleToTest.contains(group));
            assertTrue(roleToTest.contains(forbiddenAction));
            assertFalse(roleToTest.contains(forbiddenRefAction));
            // usuario
            roleToTest = rm.getRole("usuario");
            assertEquals("usuario", roleToTest.getName());
            assertEquals(basicRolesNumber,  rm.getRoles().size());
            assertEquals(8, roleToTest.getAccessibleGroups());
            assertTrue(roleToTest.contains(group));
            assertFalse(roleToTest.contains(forbiddenAction));
            assertFalse(roleToTest.contains(forbiddenRefAction));
            //FUSION
            String[] roleDef2 = {"usuario", "administrator"};
            // The request lists usuario before administrator, but the expected name puts
            // administrator first, so the name does not follow the request order.
            roleToTest = rm.getRole(roleDef2);
            assertEquals(roleFusionCanonicalName, roleToTest.getName());
            // Asking for a name array creates the fused role and adds it to getRoles(), so the
            // size goes from 3 to 4.
            assertEquals(basicRolesNumber+1,
                         rm.getRoles().size());
            // 8 equals usuario's count and is not 7 + 8, so the count is not a sum of the parts.
            assertEquals(8, roleToTest.getAccessibleGroups());
            assertTrue(roleToTest.contains(group));
            // Administrator has this action and usuario lacks it; the fused role must lack it as
            // well.
            assertFalse(roleToTest.contains(forbiddenAction));
            assertFalse(roleToTest.contains(forbiddenRefAction));

        }//if
    }

    public void testIsARole() {
        // prueba de roles ciertos
        boolean si = rm.isARole(roleNameTest2);
        // prueba de roles falsos
        boolean no = rm.isARole(noIsARole);
        // A single check requires the known role to be found and the unknown name to be rejected.
        assertEquals(true, si && !no);
        // prueba de roles creados por fusión de roles
        String roleName = null;
        // This list is filled only when fusion is applied. With fusion off it is empty and the
        // loop does nothing.
        Iterator iter = newRolesNamesToFill.iterator();

        while (iter.hasNext()) {
            roleName = (String) iter.next();
            assertTrue("Error en: " + roleName,
                       rm.isARole(roleName));
        }//while

        p("END: testIsARole()...............");
    }


    public void testGetRoles() {
        assertEquals(rolesNumber, rm.getRoles().size());
        p("END: testGetRoles()...............");
    }


    public void testGetBasicRoles() {
        assertEquals(basicRolesNumber, rm.getBasicRoles().size());
        p("END: testGetBasicRoles()...............");
    }


    public void testGetRoleNames() {
        String[] nombres = rm.getRoleNames();
        p(SiteOrgDocUtils.utilFromArrayToString(nombres));
        assertEquals(true, nombres.length > 0);
        p("END: testGetRoleNames()...............");
    }


    public void testGetBasicRoleNames() {
        String[] nombres = rm.getBasicRoleNames();
        p(SiteOrgDocUtils.utilFromArrayToString(nombres));
        assertEquals(true, nombres.length > 0);
        p("END: testGetBasicRoleNames()...............");
    }


    public void testGetRoleDescs() {
        String[] descs = rm.getRoleDescs();
        p(SiteOrgDocUtils.utilFromArrayToString(descs));
        assertEquals(true, descs.length > 0);
        p("END: testGetRoleDescs()...............");
    }


    public void testGetBasicRoleDescs() {
        String[] descs = rm.getBasicRoleDescs();
        p(SiteOrgDocUtils.utilFromArrayToString(descs));
        assertEquals(true, descs.length > 0);
        p("END: testGetBasicRoleDescs()...............");
    }


    public void testGetRole() {
        Role r1 = rm.getRole(roleNameTest1);
        assertEquals(true, roleNameTest1.equals(r1.getName()));
        Role r2 = rm.getRole(noIsARole);
        // An unknown name must give null rather than throw.
        assertEquals(true, r2 == null);
        p("END: testGetRole()...............");
    }

    public void testGetParameter() {
        Role roleDefault = rm.getDefaultRole();
        assertEquals("y negro", roleDefault.getParameter("blanco"));
        assertEquals("y malo", roleDefault.getParameter("bueno"));
    }

    public void testGetDefaultRole() {
        Role roleDefault = rm.getDefaultRole();
        assertEquals(defaultRoleName, roleDefault.getName());
        p("END: testGetDefaultRole()...............");
    }


    public void testGetDefaultRoleName() {
        String roleNameDefault = rm.getDefaultRoleName();
        assertEquals(defaultRoleName, roleNameDefault);
        p("END: testGetDefaultRoleName()...............");
    }


    public void testRolesLoadedOK() {
        assertEquals(true, rm.rolesLoadedOK());
        p("END: testRolesLoadedOK()...............");
    }


    public void testGetLoadingMessages() {
        p(SiteOrgDocUtils.vectorOfStrings2String("msg:", rm.getLoadingMessages()));
        p("END: testGetLoadingMessages()...............");
    }


    public void testRolesNumber() {
        assertEquals(rolesNumber, rm.rolesNumber());
        p("END: testRolesNumber()...............");
    }


    public void testBasicRolesNumber() {
        assertEquals(basicRolesNumber, rm.basicRolesNumber());
        p("END: testBasicRolesNumber()...............");
    }
    
    /**
     * Method to print to the standard output
     * @param text java.lang.String
     */
    private void p(String text) {
        System.out.println(text);
    }

    /**
     * @throws Exception
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();

        // Both values are truncated to whole megabytes (10^6 bytes) before subtracting, so "used"
        // can be off by one. For example, total 64,900,000 and free 10,100,000 give 64 - 10 = 54,
        // against 54.8 actual.
        long freeMemory = java.lang.Runtime.getRuntime().freeMemory() / 1000000;
        long totalMemory = java.lang.Runtime.getRuntime().totalMemory() / 1000000;

        p("");
        p(
                "END TEST TEAR DOWN...");

        // Skips the role count when no manager was built.
        if (rm != null)
            p("rm.rolesNumber()): " +
                    rm.rolesNumber());

        p("Memoria utiiizada: " +
                (totalMemory - freeMemory));
        p("Runtime.getRuntime().freeMemory(): " +
                freeMemory);
        p("Runtime.getRuntime().totalMemory(): " +
                totalMemory);
        p(
                "Runtime.getRuntime().maxMemory(): " +
                java.lang.Runtime.getRuntime().maxMemory() / 1000000);
        p("");
        
    }

    /**
     * Test if the default role is incorporated to all roles.
     */
    public final void testIsDefaultRoleIncorporated() {
        // With both flags false as set here, either branch expects false.
        if (activateProduction)
            assertEquals(false, rm.isDefaultRoleIncorporated());
        else
            assertEquals(addDefaultRolesToAllRoles,
                         rm.isDefaultRoleIncorporated());
    }

    /**
     * Test of get the fusion criteria.
     */
    public final void testGetFusionCriteria() {
        // This holds only on a fresh manager. testSetFusionCriteria changes the value, but on its
        // own instance.
        assertEquals(0, rm.getFusionCriteria());
    }

    /**
     * Test of set the fusion criteria.
     */
    public final void testSetFusionCriteria() {
        rm.setFusionCriteria(1);
        assertEquals(1, rm.getFusionCriteria());
    }

    /**
     * Init all this process to test.
     * @return RolesManager
     * @throws Exception
     */
    private RolesManager preparationTest() throws Exception {

        // The paths are relative to the working directory, so tests must run from the directory
        // that holds siteXMLForTest and log4jCfg. The three vectors are handed in to be filled,
        // and the constructor reads errorRolesNamesToFill after this returns.
        return RolesTestTool.preparationTest(rolesDirectory,
                                             verbose,
                                             activateProduction,
                                             addDefaultRolesToAllRoles,
                                             fusion_applyFusion,
                                             fusion_newRolesNumber,
                                             fusion_minBasicRoles,
                                             fusion_maxBasicRoles,
                                             fusion_criteria, 
                                             getRoleByString,
                                             newRolesToFill,
                                             newRolesNamesToFill,
                                             errorRolesNamesToFill);
    }


}//class

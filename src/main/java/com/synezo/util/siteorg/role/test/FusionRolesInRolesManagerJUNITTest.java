/*
 * Exercises RolesManager with role fusion switched on. Every manager is built through
 * RolesTestTool.preparationTest from the field settings below, which all calls share. The
 * constructor configures log4j and loads rm. JUnit 3 builds one instance per test method, so every
 * test sees a freshly loaded rm, and testSetFusionCriteria changing the criteria cannot leak into
 * testGetFusionCriteria. Some tests build extra managers to compare counts or to recompute the
 * default role by hand, and expected counts are derived from the fields.
 */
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

public class FusionRolesInRolesManagerJUNITTest extends TestCase {


	/**
	 * Relative path, so it resolves against the working directory the tests are launched from; the
	 * log4j file below depends on it the same way.
	 */
	private String rolesDirectory = "./siteXMLForTest/200612232050_GESCRESA_NEWMENU/rolesDirectory";

	private boolean verbose = false;

	/**
	 * When true, the default-role tests expect no default role at all and
	 * testIsDefaultRoleIncorporated expects false.
	 */
	private boolean activateProduction = false;

	private boolean addDefaultRolesToAllRoles = true;

	private boolean fusion_applyFusion = true;

	/**
	 * Passed straight to the loader and also added into rolesNumber, so changing it shifts every
	 * expected total.
	 */
	private int fusion_newRolesNumber = 10;

	private int fusion_minBasicRoles = 4;

	private int fusion_maxBasicRoles = 7;

	private int fusion_criteria = 0;

	private boolean getRoleByString = false;

	/**
	 * These three vectors go into every preparationTest call; this class never reads them
	 * afterwards.
	 */
	private Vector newRolesToFill = new Vector();

	private Vector newRolesNamesToFill = new Vector();

	private Vector errorRolesNamesToFill = new Vector();


	private String log4jConfigFile = "./log4jCfg/log4j.cfg";

	private RolesManager rm = null;

	private String defaultRoleName = "tecnic laboratori";

	private String roleNameTest1 = "informatic";
	private String roleNameTest2 = "gerent";

	private String noIsARole = "handerGrijanderClander";

	private int rolesErroneos = 0;
	/**
	 * Field initializers run in textual order, so the fields used here already hold their values:
	 * 15 - 0 + 10 = 25 expected roles. A simple-name reference to a field declared later would not
	 * compile.
	 */
	private int rolesNumber = 15 - rolesErroneos + fusion_newRolesNumber;

	private static Logger log = Logger.getLogger(FusionRolesInRolesManagerJUNITTest.class.getName());

	public static void main(String[] args) throws Exception {

		junit.awtui.TestRunner.run(FusionRolesInRolesManagerJUNITTest.class);
	}

	/**
	 * Runs once per test method, so log4j configuration and a full role load repeat for every
	 * test; a failing load throws here and the test cannot be constructed.
	 */
	public FusionRolesInRolesManagerJUNITTest(String name) throws Exception {

		super(name);
		PropertyConfigurator.configure(log4jConfigFile);
		rm = preparationTest();
	}

	protected void setUp() throws Exception {

		super.setUp();
	}


	public void testLoadAllCRESAPrototypeRolesInJIM1() throws Exception {

		// Two independent loads from the same settings must report the same count, which checks
		// that loading is repeatable.
		RolesManager rm1 = preparationTest();
		RolesManager rm2 = preparationTest();

		p("Numero de roles cargados: " + rm1.rolesNumber());

		assertEquals(rm2.rolesNumber(), rm1.rolesNumber());

		p("END: testLoadAllCRESAPrototypeRolesInJIM1()...............");
	}

	public void testRolesManagerStringBoolean() throws Exception {

		// Same arguments as preparationTest except verbose, forced to true here and false below;
		// the sum must be 25 * 2 = 50, so each run must give 25 roles whatever its verbosity.
		RolesManager rm1 = RolesTestTool.preparationTest(rolesDirectory, true, activateProduction, addDefaultRolesToAllRoles, fusion_applyFusion, fusion_newRolesNumber,
				fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, newRolesNamesToFill, errorRolesNamesToFill);
		RolesManager rm2 = RolesTestTool.preparationTest(rolesDirectory, false, activateProduction, addDefaultRolesToAllRoles, fusion_applyFusion, fusion_newRolesNumber,
				fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, newRolesNamesToFill, errorRolesNamesToFill);

		assertEquals("No preocuparse por este error :", rolesNumber * 2, rm1.rolesNumber() + rm2.rolesNumber());

		p("END: testRolesManagerStringBoolean()...............");
	}

	public void testRolesManagerString() throws Exception {

		RolesManager rm1 = preparationTest();

		assertEquals(rolesNumber, rm1.rolesNumber());

		p("END: testRolesManagerString()...............");
	}

	public void testIsARole() {

		// Both results fold into one assertion, so a failure does not say whether 'gerent' was
		// missing or the made-up name was found.
		boolean si = rm.isARole(roleNameTest2);
		boolean no = rm.isARole(noIsARole);

		assertEquals(true, (si && !no));

		p("END: testIsARole()...............");
	}

	public void testGetRoles() {

		assertEquals(true, (rm.getRoles().size() > 0));

		p("END: testGetRoles()...............");
	}

	public void testGetBasicRoles() {

		assertEquals(true, (rm.getBasicRoles().size() > 0));

		p("END: testGetBasicRoles()...............");
	}

	public void testGetRoleNames() {

		String[] nombres = rm.getRoleNames();

		p(SiteOrgDocUtils.utilFromArrayToString(nombres));

		assertEquals(true, (nombres.length > 0));

		p("END: testGetRoleNames()...............");
	}

	public void testGetRoleDescs() {

		String[] descs = rm.getRoleDescs();

		p(SiteOrgDocUtils.utilFromArrayToString(descs));

		assertEquals(true, (descs.length > 0));

		p("END: testGetRoleDescs()...............");
	}

	public void testGetRole() {

		// r1 is dereferenced directly, so a missing 'informatic' role ends the test with
		// NullPointerException rather than an assertion failure.
		Role r1 = rm.getRole(roleNameTest1);

		assertEquals(true, (roleNameTest1.equals(r1.getName())));

		Role r2 = rm.getRole(noIsARole);

		assertEquals(true, r2 == null);




		p("END: testGetRole()...............");
	}

	public void testGetDefaultRole() {

		Role roleDefault = rm.getDefaultRole();

		if (activateProduction) {
			assertEquals(null, roleDefault);
		} else {
			// roleDefault is dereferenced, so a null default outside production fails with
			// NullPointerException instead of a name mismatch.
			assertEquals(defaultRoleName, roleDefault.getName());
		}

		p("END: testGetDefaultRole()...............");
	}

	/**
	 * Recomputes the default role by hand as the role with the fewest accessible groups; outside
	 * production the assertions expect the manager to have chosen that same role.
	 */
	public void testGetDefaultRole_DefaultAutomaticSelection() throws Exception {

		RolesManager rm2 = preparationTest();

		Vector roles = rm2.getRoles();
		Iterator itRoles = roles.iterator();

		// Sentinel larger than any expected group count; the strict < below keeps the first role
		// on ties, e.g. counts 3, 2, 2 pick the second role.
		int minServices = 1000000;
		Role minRole = null;

		String roleName = null;
		int roleServicesNumber = 0;

		while (itRoles.hasNext()) {

			Role role = (Role) itRoles.next();

			roleName = role.getName();
			roleServicesNumber = role.getAccessibleGroups();

			p("roleName: '" + roleName + "' \taccessible_services: " + roleServicesNumber);

			if (roleServicesNumber < minServices) {
				minServices = roleServicesNumber;
				minRole = role;
			}
		}

		// An empty role list leaves minRole null, and the next line then throws
		// NullPointerException.
		p("minRole: " + minRole);
		p("minRole.getName(): " + minRole.getName());
		boolean isProduction = rm2.isProduction();
		p("rm2.forceToProduction(): " + (isProduction ? "si" : "no"));

		// Production mode is taken from the manager rather than the activateProduction field, so
		// the branch follows what the manager reports.
		if (!isProduction) {
			assertEquals(minRole, rm2.getDefaultRole());
			assertEquals(minRole.getName(), rm2.getDefaultRole().getName());
			assertEquals(minRole.getName(), rm2.getDefaultRoleName());

			p("El rol por defecto resuelto automaticamente al no haber ninguno por defecto es: " + minRole.getName());
		} else {
			assertEquals(null, rm2.getDefaultRole());
			assertEquals(null, rm2.getDefaultRoleName());

			p("No hay rol por defecto porque los roles están activados para producción y el rol automático por defecto no se calcula. Si no hay rol por defecto pues no lo hay...");
		}

		p("END: testGetDefaultRole_DefaultAutomaticSelection()...............");
	}

	public void testGetDefaultRoleName() {

		String roleNameDefault = rm.getDefaultRoleName();

		if (activateProduction) {
			assertEquals(null, roleNameDefault);
		} else {
			assertEquals(defaultRoleName, roleNameDefault);
		}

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


	private void p(String text) {

		System.out.println(text);
	}

	protected void tearDown() throws Exception {

		super.tearDown();


		// Integer division truncates each value to whole millions of bytes before subtracting,
		// e.g. total 64,900,000 and free 20,100,000 print 64 - 20 = 44.
		long freeMemory = Runtime.getRuntime().freeMemory() / 1000000;
		long totalMemory = Runtime.getRuntime().totalMemory() / 1000000;

		p("");
		p("END TEST TEAR DOWN...");
		if (rm != null) {
			p("rm.rolesNumber()): " + rm.rolesNumber());
		}
		p("Memoria utiiizada: " + (totalMemory - freeMemory));
		p("Runtime.getRuntime().freeMemory(): " + freeMemory);
		p("Runtime.getRuntime().totalMemory(): " + totalMemory);
		p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory() / 1000000);
		p("");
	}


	public final void testIsDefaultRoleIncorporated() {

		if (activateProduction) {
			assertEquals(false, rm.isDefaultRoleIncorporated());
		} else {
			// With production off, the manager's answer must mirror addDefaultRolesToAllRoles,
			// true in this class.
			assertEquals(addDefaultRolesToAllRoles, rm.isDefaultRoleIncorporated());
		}
	}

	public final void testGetFusionCriteria() {

		// Expects 0, the same value as the fusion_criteria field.
		assertEquals(0, rm.getFusionCriteria());
	}

	public final void testSetFusionCriteria() {

		// Changes only this instance's rm; every other test gets its own freshly loaded manager.
		rm.setFusionCriteria(1);
		assertEquals(1, rm.getFusionCriteria());
	}


	/**
	 * Single place that turns the fields into a manager; changing a field alters every test that
	 * loads through here, the constructor included.
	 */
	private RolesManager preparationTest() throws Exception {

		return RolesTestTool.preparationTest(rolesDirectory, verbose, activateProduction, addDefaultRolesToAllRoles, fusion_applyFusion, fusion_newRolesNumber,
				fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, newRolesNamesToFill, errorRolesNamesToFill);
	}

}

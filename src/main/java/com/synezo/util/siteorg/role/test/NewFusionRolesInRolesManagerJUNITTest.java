/*
 * Checks RolesManager after fusion with criteria 1 and without adding the default role to all
 * roles, comparing exact counts of all roles and of basic roles. The constructor loads rm through
 * preparationTest, then logs every name left in errorRolesNamesToFill. testIsARole later walks
 * newRolesNamesToFill, so both vectors are read back after the load. JUnit 3 makes one instance
 * per test method, so each test gets its own freshly loaded rm and its own vectors.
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

public class NewFusionRolesInRolesManagerJUNITTest extends TestCase {


	private String rolesDirectory = "./siteXMLForTest/200612232050_GESCRESA_NEWMENU/rolesDirectory";

	private boolean verbose = false;

	private boolean activateProduction = false;

	/**
	 * False here, so testIsDefaultRoleIncorporated expects false outside production.
	 */
	private boolean addDefaultRolesToAllRoles = false;

	private boolean fusion_applyFusion = true;

	private int fusion_newRolesNumber = 10;

	private int fusion_minBasicRoles = 4;

	private int fusion_maxBasicRoles = 7;

	private int fusion_criteria = 1;

	private boolean getRoleByString = false;

	/**
	 * Handed to preparationTest; errorRolesNamesToFill and newRolesNamesToFill are read after the
	 * load by the constructor and testIsARole.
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

	/**
	 * testGetBasicRoles and testBasicRolesNumber compare against this value directly.
	 */
	private int basicRolesNumber = 15;

	private int rolesErroneos = 0;
	/**
	 * Computed from the fields above in declaration order: 15 - 0 + 10 = 25, the expected size of
	 * getRoles() and of rolesNumber().
	 */
	private int rolesNumber = basicRolesNumber - rolesErroneos + fusion_newRolesNumber;

	private static Logger log = Logger.getLogger(NewFusionRolesInRolesManagerJUNITTest.class.getName());

	public static void main(String[] args) throws Exception {

		junit.awtui.TestRunner.run(NewFusionRolesInRolesManagerJUNITTest.class);
	}

	public NewFusionRolesInRolesManagerJUNITTest(String name) throws Exception {

		super(name);
		PropertyConfigurator.configure(log4jConfigFile);
		rm = preparationTest();


		// The header is logged only when at least one name was collected; the loop then logs one
		// line per name, and an empty vector logs nothing.
		if (errorRolesNamesToFill.size() != 0) {
			log.error("ERROR: Hay roles que no se han podico crear y que listamos a continuacion...");
		}
		Iterator iter = errorRolesNamesToFill.iterator();
		while (iter.hasNext()) {
			// Each element is cast to String, so any other element type would throw
			// ClassCastException here, during construction.
			log.error("No se ha podido crear el siguiente rol: " + (String) iter.next());
		}
	}

	protected void setUp() throws Exception {

		super.setUp();

	}


	public void testIsARole() {

		boolean si = rm.isARole(roleNameTest2);
		boolean no = rm.isARole(noIsARole);

		assertEquals(true, (si && !no));

		String roleName = null;
		// Every collected name must resolve as a role; the message carries the name so a failure
		// shows which one.
		Iterator iter = newRolesNamesToFill.iterator();
		while (iter.hasNext()) {

			roleName = (String) iter.next();
			assertTrue("Error en: " + roleName, rm.isARole(roleName));
		}

		p("END: testIsARole()...............");
	}

	public void testGetRoles() {

		// An exact count rather than a size() > 0 check: the full list must hold all 25 roles, new
		// ones included.
		assertEquals(rolesNumber, rm.getRoles().size());

		p("END: testGetRoles()...............");
	}

	public void testGetBasicRoles() {

		// The basic list must stay at 15, so the 10 new roles must not be counted in it.
		assertEquals(basicRolesNumber, rm.getBasicRoles().size());


		p("END: testGetBasicRoles()...............");
	}

	public void testGetRoleNames() {

		String[] nombres = rm.getRoleNames();

		p(SiteOrgDocUtils.utilFromArrayToString(nombres));

		assertEquals(true, (nombres.length > 0));

		p("END: testGetRoleNames()...............");
	}

	public void testGetBasicRoleNames() {

		String[] nombres = rm.getBasicRoleNames();

		p(SiteOrgDocUtils.utilFromArrayToString(nombres));

		assertEquals(true, (nombres.length > 0));

		p("END: testGetBasicRoleNames()...............");
	}

	public void testGetRoleDescs() {

		String[] descs = rm.getRoleDescs();

		p(SiteOrgDocUtils.utilFromArrayToString(descs));

		assertEquals(true, (descs.length > 0));

		p("END: testGetRoleDescs()...............");
	}

	public void testGetBasicRoleDescs() {

		String[] descs = rm.getBasicRoleDescs();

		p(SiteOrgDocUtils.utilFromArrayToString(descs));

		assertEquals(true, (descs.length > 0));

		p("END: testGetBasicRoleDescs()...............");
	}

	public void testGetRole() {

		Role r1 = rm.getRole(roleNameTest1);

		// r1 is dereferenced directly, so a missing 'informatic' role throws NullPointerException
		// instead of failing the assertion.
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
			// A null default outside production throws NullPointerException here rather than
			// reporting a name mismatch.
			assertEquals(defaultRoleName, roleDefault.getName());
		}

		p("END: testGetDefaultRole()...............");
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

	public void testBasicRolesNumber() {

		assertEquals(basicRolesNumber, rm.basicRolesNumber());

		p("END: testBasicRolesNumber()...............");
	}


	private void p(String text) {

		System.out.println(text);
	}

	protected void tearDown() throws Exception {

		super.tearDown();


		// Integer division truncates to whole millions of bytes before subtracting, e.g. total
		// 64,900,000 and free 20,100,000 print 44.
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
			// With production off and addDefaultRolesToAllRoles false, the manager must report
			// false.
			assertEquals(addDefaultRolesToAllRoles, rm.isDefaultRoleIncorporated());
		}
	}

	public final void testGetFusionCriteria() {

		assertEquals(0, rm.getFusionCriteria());
	}

	public final void testSetFusionCriteria() {

		// Changes only this instance's rm, so no other test sees criteria 1 from this call.
		rm.setFusionCriteria(1);
		assertEquals(1, rm.getFusionCriteria());
	}


	/**
	 * The constructor is its only caller, and it reads the vectors once this returns.
	 */
	private RolesManager preparationTest() throws Exception {

		return RolesTestTool.preparationTest(rolesDirectory, verbose, activateProduction, addDefaultRolesToAllRoles, fusion_applyFusion, fusion_newRolesNumber,
				fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, newRolesNamesToFill, errorRolesNamesToFill);
	}

}

/*
 * Checks the getters of one Role, named 'hola' and loaded from ./testRolesFiles, against the
 * expected values held in the fields. The constructor configures log4j, loads all roles through a
 * local RolesManager and keeps only the looked-up Role. Since JUnit 3 builds one instance per test
 * method, the load repeats for each test. If no role named 'hola' exists, r stays null and each
 * test fails with NullPointerException.
 */
package com.synezo.util.siteorg.role.test;

import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RolesManager;

import java.util.Vector;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

import org.apache.log4j.PropertyConfigurator;

public class RoleJUNITTest extends TestCase {

	private Role r = null;

	private String rName = "hola";
	private String rDesc = "El rol de hola es el que mas mola.";
	private int rServicesNumber = 93;
	private boolean rIsDefault = true;
	private int rAccessibleGroups = 92;
	private String rDir = "./testRolesFiles";

	private String log4jConfigFile = "./log4jCfg/log4j.cfg";

	public static void main(String[] args) {

		junit.swingui.TestRunner.run(RoleJUNITTest.class);
	}

	public RoleJUNITTest(String name) throws Exception {

		super(name);

		PropertyConfigurator.configure(log4jConfigFile);

		// The manager is local; only the looked-up Role survives the constructor.
		RolesManager rm = new RolesManager(rDir);

		rm.loadRoles();

		r = rm.getRole(rName);
	}

	protected void setUp() throws Exception {

		super.setUp();
	}

	public void testGetName() {

		assertEquals("hola", r.getName());

		p("END: testGetName()...............");
	}

	public void testGetServices() {

		Vector v = r.getServices();

		// One-element array read back after the call and compared with 93, so the call is expected
		// to store its service count in counter[0].
		int[] counter = new int[1];
		counter[0] = 0;
		System.out.println(SiteOrgDocUtils.vectorOfStrings2String("service:", v, counter));

		assertEquals(rServicesNumber, counter[0]);

		p("END: testGetServices()...............");
	}

	public void testGetDescription() {

		assertEquals(rDesc, r.getDescription());

		p("END: testGetDescription()...............");
	}

	public void testIsDefault() {

		assertEquals(rIsDefault, r.isDefault());

		p("END: testIsDefault()...............");
	}

	public void testGetAccessibleGroups() {

		assertEquals(rAccessibleGroups, r.getAccessibleGroups());

		p("END: testGetAccessibleGroups()...............");
	}


	private void p(String text) {

		System.out.println(text);
	}

	protected void tearDown() throws Exception {

		super.tearDown();

		long freeMemory = Runtime.getRuntime().freeMemory() / 1000000;
		long totalMemory = Runtime.getRuntime().totalMemory() / 1000000;

		p("");
		p("END TEST TEAR DOWN...");
		p("Memoria utiiizada: " + (totalMemory - freeMemory));
		p("Runtime.getRuntime().freeMemory(): " + freeMemory);
		p("Runtime.getRuntime().totalMemory(): " + totalMemory);
		p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory() / 1000000);
		p("");
	}


}

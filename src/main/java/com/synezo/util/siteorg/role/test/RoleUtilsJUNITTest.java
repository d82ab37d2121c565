/*
 * Runs RoleUtils.convertVerbose over ./testRolesFiles and prints the collected error messages. It
 * then prints every service of every returned Role as a userServices.put line. Nothing is
 * asserted, so the test fails only if a call throws, for example when allRoles comes back null.
 */
package com.synezo.util.siteorg.role.test;

import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RoleUtils;

import java.util.Iterator;
import java.util.Vector;

import junit.framework.TestCase;

public class RoleUtilsJUNITTest extends TestCase {

	public final void testConvertVerbose() throws Exception {

		Vector allRoles = null;

		Vector errorMessages = new Vector();

		Vector wrongRoleFiles = new Vector();

		allRoles = RoleUtils.convertVerbose("./testRolesFiles", ":", errorMessages, wrongRoleFiles);

		System.out.println("");

		System.out.println("- LISTADO DE TODOS LOS ROLES...");
		System.out.println("");
		// errorMessages is a raw Vector read through Iterator<String>, so a non-String element
		// would throw ClassCastException when printed.
		Iterator<String> iter = errorMessages.iterator();
		while (iter.hasNext())
			System.out.println(iter.next());

		System.out.println("");
		System.out.println("");
		System.out.println("");
		System.out.println("- LISTADO DE TODOS LOS ROLES...");
		System.out.println("");
		
		Iterator itRole = allRoles.iterator();
		Role role = null;
		Vector reglasParaUnRol = null;
		Iterator itRegla = null;
		String regla = null;

		while (itRole.hasNext()) {

			role = (Role) itRole.next();

			System.out.println("--> Nombre del rol: " + role.getName());
			System.out.println("");

			reglasParaUnRol = role.getServices();

			itRegla = reglasParaUnRol.iterator();
			while (itRegla.hasNext()) {

				regla = (String) itRegla.next();

				// Each service string is wrapped in quotes as is, without escaping, giving one
				// Java-style statement per service.
				System.out.println("userServices.put(\"" + regla + "\", roleparam);");
			}

			System.out.println("");
		}


	}
}

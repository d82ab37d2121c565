package com.synezo.util.siteorg;

import junit.framework.TestCase;

/**
 * J11 asignar y leer una propiedad de un bean por su nombre, con reflexion.
 */
public class SiteOrgDocUtilsTest extends TestCase {

	public static class User {
		private String userName = null;
		private int age = 0;
		public void setUserName(String userName) { this.userName = userName; }
		public String getUserName() { return userName; }
		public void setAge(int age) { this.age = age; }
		public int getAge() { return age; }
	}

	public void testFieldAssignmentAndInterrogation() {
		User user = new User();
		assertTrue(SiteOrgDocUtils.automaticFieldAssignmentWithReflection(user, "user_name", "ana", "set{0}"));
		assertTrue(SiteOrgDocUtils.automaticFieldAssignmentWithReflectionVerbose(user, "age", "42", "set{0}"));
		assertEquals("ana", user.getUserName());
		assertEquals(42, user.getAge());
		assertEquals("ana", SiteOrgDocUtils.automaticFieldInterrogationWithReflection(user, "user_name", new Class[0], "get{0}"));
		assertEquals(new Integer(42), SiteOrgDocUtils.automaticFieldInterrogationWithReflectionVerbose(user, "age", new Class[0], "get{0}"));

		assertFalse(SiteOrgDocUtils.automaticFieldAssignmentWithReflection(user, "password", "x", "set{0}"));
		assertNull(SiteOrgDocUtils.automaticFieldInterrogationWithReflection(user, "password", new Class[0], "get{0}"));
	}
}

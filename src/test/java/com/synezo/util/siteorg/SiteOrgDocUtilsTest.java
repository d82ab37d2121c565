/*
 * Exercises static helpers of SiteOrgDocUtils: setting and reading a bean property by reflection
 * from a property name and a method-name pattern, trimming a file extension, adding a comment to
 * Java source, writing a JDOM document in a chosen encoding, and checking service dependencies
 * against the example site.
 */
package com.synezo.util.siteorg;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import junit.framework.TestCase;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * J11 asignar y leer una propiedad de un bean por su nombre, con reflexion.
 */
public class SiteOrgDocUtilsTest extends TestCase {

	/**
	 * One String and one int property, so the tests also cover turning the text "42" into an int.
	 */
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
		// "user_name" with the pattern "set{0}" is expected to reach setUserName.
		assertTrue(SiteOrgDocUtils.automaticFieldAssignmentWithReflection(user, "user_name", "ana", "set{0}"));
		assertTrue(SiteOrgDocUtils.automaticFieldAssignmentWithReflectionVerbose(user, "age", "42", "set{0}"));
		assertEquals("ana", user.getUserName());
		assertEquals(42, user.getAge());
		assertEquals("ana", SiteOrgDocUtils.automaticFieldInterrogationWithReflection(user, "user_name", new Class[0], "get{0}"));
		assertEquals(new Integer(42), SiteOrgDocUtils.automaticFieldInterrogationWithReflectionVerbose(user, "age", new Class[0], "get{0}"));

		// A property with no setter gives false and one with no getter gives null, with no
		// exception.
		assertFalse(SiteOrgDocUtils.automaticFieldAssignmentWithReflection(user, "password", "x", "set{0}"));
		assertNull(SiteOrgDocUtils.automaticFieldInterrogationWithReflection(user, "password", new Class[0], "get{0}"));
	}

	public void testFileAndTextHelpers() throws Exception {
		// Only the last extension is removed, and a name without a dot comes back unchanged.
		assertEquals("site.v2", SiteOrgDocUtils.fileNameWithoutExtension("site.v2.xml"));
		assertEquals("README", SiteOrgDocUtils.fileNameWithoutExtension("README"));
		// The label "end" is expected to appear upper-cased after "// ".
		assertTrue(SiteOrgDocUtils.utilAddVeryBigJAVAComment("class A {}", 9, "end", 0).indexOf("// END") > 0);

		// el fichero se escribe con la codificacion que declara
		File dir = Files.createTempDirectory("docs").toFile();
		// Writes "Menú" declared as ISO-8859-1 and reads the bytes back with the same charset, so
		// the ú only matches if the file was written in that encoding.
		SiteOrgDocUtils.fileDocWriterToDirectory(new Document(new Element("site").setText("Men\u00fa")), dir.getPath(), "site.xml", "ISO-8859-1", '/');
		assertTrue(new String(Files.readAllBytes(new File(dir, "site.xml").toPath()), "ISO-8859-1").indexOf("Men\u00fa") > 0);

		// un servicio cuyo grupo no esta en el site no tiene dependencias que comprobar
		Hashtable services = new Hashtable();
		// The service "nogroup" maps to "main", a group that the example site does not have.
		services.put("nogroup", "main");
		Element site = SiteOrgDocUtils.utilGetSite(new SAXBuilder().build("example/site/site.xml"), "en");
		assertTrue(SiteOrgDocUtils.utilCheckDependences(site, services, true));
	}
}

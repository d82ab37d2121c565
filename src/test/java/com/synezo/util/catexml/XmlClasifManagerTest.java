/*
 * Checks that XmlClasifManager classifies objects by the attributes of XML elements and finds them
 * again by attribute and value, and checks the counting and membership queries of Cat.
 */
package com.synezo.util.catexml;

import org.jdom.Element;

import junit.framework.TestCase;

/**
 * J12 clasificar objetos por los atributos de elementos XML y consultarlos.
 */
public class XmlClasifManagerTest extends TestCase {

	public void testClassifyByAttributesAndQuery() {
		XmlClasifManager manager = new XmlClasifManager();
		// The value "red, blue" is expected to yield two categories, so p1 is found under red and
		// blue; with p2 that makes 2 objects under blue.
		manager.put("p1", new Element("product").setAttribute("color", "red, blue").setAttribute("size", "L"), "shirt");
		manager.put("p2", new Element("product").setAttribute("color", "blue"), "cap");
		// Classifies "scarf" with no XML element, straight from an attribute and a value.
		manager.directClasif("scarf", "color", "green");

		assertEquals("shirt", manager.getObj("p1"));
		assertEquals(2, manager.getObjs("color", "blue").size());
		assertEquals("shirt", manager.getObjs("color", "red").get(0));
		assertEquals("shirt", manager.getObjs("size", "L").get(0));
		assertEquals("scarf", manager.getObjs("color", "green").get(0));
		// An empty value and an attribute that no object has both give empty lists.
		assertEquals(0, manager.getObjs("color", "").size());
		assertEquals(0, manager.getObjs("weight", "1").size());
	}

	public void testCatQueries() {
		Cat cat = new Cat();
		cat.addObj("shirt", "p1", "color", "red,blue");
		cat.addObj("cap", "color", "blue");
		// One classification, color, holding two categories, red and blue.
		assertEquals(1, cat.getClassifNumber());
		assertEquals(2, cat.getCategoryNumber("color"));
		// "RED" matches the category added as "red", so the category check ignores case.
		assertTrue(cat.belongsToCategory("shirt", "color", "RED"));
		assertFalse(cat.belongsToCategory("cap", "color", "red"));
		assertEquals(3, cat.getObjs("color").size());
		assertEquals(2, cat.getCategories("shirt", "color").size());
		assertFalse(cat.isClassified("hat"));
	}
}

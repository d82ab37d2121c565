/*
 * Checks the links that the Struts-style and MVC-JIM processors build for each link place set
 * through setLinkParameters.
 */
package com.synezo.util.linkprocess.impl;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.siteorg.test.util.FakeServletRequest;

import junit.framework.TestCase;

/**
 * J10 enlaces estilo Struts y MVC-JIM.
 */
public class LinkProcessorsTest extends TestCase {

	public void testStrutsLinks() {
		VerySimpleStrutsLinkProcessor lp = new VerySimpleStrutsLinkProcessor();
		lp.setLinkParameters(LinkPlaces.ZONE, null, null);
		// In a zone the extra parameters "&a=1" are dropped and the link is just the action plus
		// ".do".
		assertEquals("list.do", lp.processLink("customers", "list", "&a=1"));
		lp.setLinkParameters(LinkPlaces.MENU_BAR_ALLWEBMENUS, null, null);
		// Links for AllWebMenus bars are wrapped in double quotes; an unknown place such as 99
		// gives an empty string.
		assertEquals("\"list.do\"", lp.processLink("customers", "list", null));
		lp.setLinkParameters(99, null, null);
		assertEquals("", lp.processLink("customers", "list", null));
	}

	public void testMVCJIMLinks() {
		MVCJIMLinkProcessor lp = new MVCJIMLinkProcessor();
		lp.setLinkParameters(LinkPlaces.PATH, new FakeServletRequest(), "v1");
		// The view id becomes the first query parameter and the extra parameters follow it, so
		// "&mid=p2" ends up as "?view=v1&mid=p2".
		assertEquals("/customers/list.jim?view=v1&mid=p2", lp.processLink("customers", "list", "&mid=p2"));
		lp.setLinkParameters(LinkPlaces.MENU_BAR_ALLWEBMENUS, new FakeServletRequest(), null);
		assertEquals("\"/customers/list.jim\"", lp.processLink("customers", "list", null));
		// sin peticion no hay enlace
		lp.setLinkParameters(LinkPlaces.ZONE, null, "v1");
		assertEquals("", lp.processLink("customers", "list", null));
	}
}

/*
 * STAND-IN: this class stands in for the session facade of the maker's MVC framework "JIM"
 * (com.synezo.mvc), which is not available. It reads the current view id kept in the session.
 */
package com.synezo.mvc.actions;

import javax.servlet.http.HttpSession;

public class AppSessionFacade {

	public static final String VIEW_ATTRIBUTE = "com.synezo.mvc.view";

	public static String getView(HttpSession session) {
		if (session == null) {
			return null;
		}
		return (String) session.getAttribute(VIEW_ATTRIBUTE);
	}
}

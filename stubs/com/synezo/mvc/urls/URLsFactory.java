/*
 * STAND-IN: this class stands in for the URL factory of the maker's MVC framework "JIM"
 * (com.synezo.mvc), which is not available. It only builds the URL of a view from its inputs.
 */
package com.synezo.mvc.urls;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class URLsFactory {

	private static URLsFactory theFactory = new URLsFactory();

	public static URLsFactory singleton() {
		return theFactory;
	}

	/**
	 * @return [contextPath]/command/action.jim?view=viewId&amp;params
	 */
	public String getURLForView(ServletRequest request, String command, String action, String viewId, String params) {
		StringBuffer url = new StringBuffer();
		if (request instanceof HttpServletRequest) {
			url.append(((HttpServletRequest) request).getContextPath());
		}
		url.append("/").append(command).append("/").append(action).append(".jim");
		String query = (viewId != null ? "&view=" + viewId : "") + (params != null ? params : "");
		if (query.length() > 0) {
			url.append("?").append(query.startsWith("&") ? query.substring(1) : query);
		}
		return url.toString();
	}
}

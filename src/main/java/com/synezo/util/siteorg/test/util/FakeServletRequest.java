/*
 * Implements ServletRequest with no state of its own: every getter returns null, zero or false and
 * every setter does nothing, so code that needs a request can be handed one outside a servlet
 * container. Because it is a plain ServletRequest and not an HttpServletRequest,
 * URLsFactory.getURLForView prepends no context path, which is why the MVC-JIM links in the tests
 * start directly with "/command/".
 */
package com.synezo.util.siteorg.test.util;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

/**
 * Peticion vacia para las pruebas: SiteOrg solo la pasa al LinkProcessor,
 * fuera de un contenedor de servlets no hay peticion real.
 */
public class FakeServletRequest implements ServletRequest {

	/**
	 * Attributes are never stored, so a value passed to setAttribute is not returned by
	 * getAttribute afterwards.
	 */
	public Object getAttribute(String name) { return null; }
	public Enumeration getAttributeNames() { return null; }
	public String getCharacterEncoding() { return null; }
	public void setCharacterEncoding(String env) {}
	/**
	 * Content length and the three port getters return 0.
	 */
	public int getContentLength() { return 0; }
	public String getContentType() { return null; }
	public ServletInputStream getInputStream() { return null; }
	public String getParameter(String name) { return null; }
	public Enumeration getParameterNames() { return null; }
	public String[] getParameterValues(String name) { return null; }
	public Map getParameterMap() { return null; }
	public String getProtocol() { return null; }
	public String getScheme() { return null; }
	public String getServerName() { return null; }
	public int getServerPort() { return 0; }
	public BufferedReader getReader() { return null; }
	public String getRemoteAddr() { return null; }
	public String getRemoteHost() { return null; }
	public void setAttribute(String name, Object o) {}
	public void removeAttribute(String name) {}
	public Locale getLocale() { return null; }
	public Enumeration getLocales() { return null; }
	public boolean isSecure() { return false; }
	public RequestDispatcher getRequestDispatcher(String path) { return null; }
	public String getRealPath(String path) { return null; }
	public int getRemotePort() { return 0; }
	public String getLocalName() { return null; }
	public String getLocalAddr() { return null; }
	public int getLocalPort() { return 0; }
}

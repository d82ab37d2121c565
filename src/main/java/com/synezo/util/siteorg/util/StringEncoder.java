package com.synezo.util.siteorg.util;

/**
 * Prepara un texto para escribirlo dentro de una cadena JavaScript
 * entre comillas (simples o dobles).
 */
public class StringEncoder {
	
	/**
	 * Null stays null. Only backslash, both quotes, CR and LF are escaped; "it's" becomes "it\'s".
	 */
	public static String escape(String text) {
		if (text == null)
			return null;
		
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '"':  out.append("\\\""); break;
			case '\'': out.append("\\'"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			default:   out.append(c);
			}
		}
		return out.toString();
	}

}

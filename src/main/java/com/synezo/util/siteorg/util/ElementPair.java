package com.synezo.util.siteorg.util;

import org.jdom.Element;

/**
 * Pareja de elementos del site: normalmente la accion y la referencia
 * (refAction, item de menu...) desde la que se llega a ella.
 */
public class ElementPair {
	
	private Element first = null;
	private Element second = null;
	
	/**
	 * Either element may be null; nothing here checks.
	 */
	public ElementPair(Element first, Element second) {
		this.first = first;
		this.second = second;
	}
	
	public Element getFirst() {
		return first;
	}
	
	public Element getSecond() {
		return second;
	}

}

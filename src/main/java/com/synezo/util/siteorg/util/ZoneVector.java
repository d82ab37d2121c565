/*
 * An insertion-ordered list of ElementPair items with a caption. The caption starts as an empty
 * string, and elements() yields the items in the order they were added.
 */
package com.synezo.util.siteorg.util;

import java.util.Enumeration;
import java.util.Vector;

public class ZoneVector {
	
	private Vector v = null;
	private String caption = "";
	
	public ZoneVector() {
		v = new Vector();
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() { 
		return this.caption;
	}
	
	public void add(ElementPair pair) {
		v.add(pair);
	}
	
	public int size() {
		return v.size();
	}
	
	public Enumeration elements() {
		return v.elements();
	}

}

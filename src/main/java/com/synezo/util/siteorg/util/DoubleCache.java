/*
 * Two-level map: key1 selects an inner Cache, and key2 selects the object inside it. The last
 * successful (key1, key2) lookup is remembered and answered without touching either table. Every
 * change that can alter a stored value clears lastKey1.
 */
package com.synezo.util.siteorg.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class DoubleCache {
	
	private String lastKey1 = null;
	private String lastKey2 = null;
	private Object lastObj = null;
	
	private Hashtable hash = null;
	
	public DoubleCache() {
		
		hash = new Hashtable();
		
	}
	
	public Object getObject(String key1, String key2) {
		
		if (key1==null || key2==null)
			return null;
		
		// Both keys must match. Clearing lastKey1 alone disables this, since key1 is non-null
		// here.
		if (key1.equals(lastKey1) && key2.equals(lastKey2))
			return lastObj;
		
		// Values in the outer table must be Cache instances, including tables passed to fill, or
		// this cast throws ClassCastException.
		Cache c = (Cache) hash.get(key1);
		if (c==null)
			return null;
		
		Object o = c.getObject(key2);
		
		if (o != null) {
			lastKey1 = key1;
			lastKey2 = key2;
			lastObj = o;
			return o;
		}
		
		return null;
	}
	
	public void fill(Hashtable hash) {
		
		if (hash == null)
			return;
		
		this.hash = hash;
		lastKey1 = null;
		
	}
	
	/**
	 * Only replaces the inner table of an existing key1. An unknown key1 is ignored, and no Cache
	 * is created.
	 */
	public void fill(String key1, Hashtable hash) {
		
		if (hash == null)
			return;
		
		Cache c = (Cache) this.hash.get(key1);
		
		if (c != null) {
			c.fill(hash);
			lastKey1 = null;
		}
		
	}
	
	public Hashtable getHash(){
		return hash;
	}
	
	public Hashtable getHash(String key1) {
		
		Cache c = (Cache) hash.get(key1);
		
		if (c != null) {
			return c.getHash();
		}
		
		return null;
	}
	
	public void setObject(String key1, String key2, Object obj) {
		
		if (key1 == null || key2 == null || obj == null)
			return;
		
		// The inner Cache is created the first time a key1 is used.
		Cache c = (Cache) hash.get(key1);
		if (c == null) {
			c = new Cache();
			hash.put(key1, c);
		}
		
		c.setObject(key2, obj);
		lastKey1 = null;
	}
	
	/**
	 * Inner tables are emptied before being dropped, so tables already returned by getHash(key1)
	 * also become empty.
	 */
	public void clear() {
		Cache c = null;
		for (Enumeration e = hash.elements(); e.hasMoreElements();) {
			c = (Cache) e.nextElement();
			c.clear();
		}
		hash.clear();
		lastKey1 = null;
	}
	
	public void clear(String key1) {
		
		Cache c = (Cache) hash.get(key1);
		
		if (c != null) {
			c.clear();
			lastKey1 = null;
		}
		
	}
	
	public int number() {
		
		return hash.size();
	}
	
	/**
	 * An unknown key1 counts as 0, while keys(key1) returns null for it.
	 */
	public int number(String key1) {
		
		Cache c = (Cache) hash.get(key1);
		
		if (c != null) {
			return c.number();
		}
		
		return 0;		
	}
	
	public Enumeration keys() {
		return hash.keys();
	}
	
	public Enumeration keys(String key1) {
		
		Cache c = (Cache) hash.get(key1);
		
		if (c != null) {
			return c.keys();
		}

		return null;
	}

}

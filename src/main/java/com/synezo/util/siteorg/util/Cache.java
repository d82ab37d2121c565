/*
 * Maps string keys to objects in a Hashtable and remembers the last successful lookup, so a
 * repeated getObject with the same key skips the table. The methods that change the table (fill,
 * setObject, clear) reset that remembered key.
 */
package com.synezo.util.siteorg.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Cache {
	
	private String lastKey = null;
	private Object lastObj = null;
	
	private Hashtable hash = null;
	
	public Cache() {
		
		hash = new Hashtable();
		
	}
	
	public Object getObject(String key) {
		
		if (key==null)
			return null;
		
		// Setting lastKey to null is enough to turn this shortcut off, because a null key returns
		// earlier and no non-null key equals null.
		if (key.equals(lastKey))
			return lastObj;
		
		Object o = hash.get(key);
		
		if (o != null) {
			lastKey = key;
			lastObj = o;
			return o;
		}
		
		return null;
	}
	
	public void fill(Hashtable hash) {
		
		// The cache keeps the caller's table itself, not a copy.
		this.hash = hash;
		lastKey = null;
		
	}
	
	public Hashtable getHash() {
		return hash;
	}
	
	public void setObject(String key, Object obj) {
		
		if (key == null || obj == null)
			return;
		
		hash.put(key, obj);
		lastKey = null;
	}
	
	public void clear() {
		hash.clear();
		lastKey = null;
	}
	
	public int number() {
		
		return hash.size();
	}
	
	public Enumeration keys() {
		
		return hash.keys();
	}

}

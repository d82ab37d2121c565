/*
 * Indexes JDOM elements by their "command" and "action" attribute values joined with a fixed
 * separator. Elements missing either value, or with an empty one, are skipped without notice. A
 * later element with the same pair replaces the earlier one.
 */
package com.synezo.util.siteorg.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.jdom.Element;

public class RefActionCache {
	
	private String separator = "#.#";
	private Hashtable<String, Element> actions = null;
	
	public RefActionCache() {
		actions = new Hashtable<String, Element>();
	}
	
	public void addRefAction(Element refAction) {
		
		if (refAction == null)
			return;
		
		String commandName = refAction.getAttributeValue("command");
		String actionName = refAction.getAttributeValue("action");
		
		if (commandName==null || commandName.equalsIgnoreCase(""))
			return;
		
		if (actionName==null || actionName.equalsIgnoreCase(""))
			return;
		
		// For example, command "save" and action "ok" are stored under "save#.#ok".
		actions.put(commandName + separator + actionName, refAction);
	}
	
	public Element getRefAction(String commandName, String actionName) {
	
		// Same checks as addRefAction, so a pair that could never be stored returns null at once.
		if (commandName==null || commandName.equalsIgnoreCase(""))
			return null;
		
		if (actionName==null || actionName.equalsIgnoreCase(""))
			return null;
		
		return actions.get(commandName + separator + actionName);
			
	}
	
	public Enumeration<Element> getRefActionsEnumeration() {
		return actions.elements();
	}
	
	public void clear() {
		actions.clear();
	}
}

package com.synezo.util.siteorg.util;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * Indexes site groups by name and by command, several groups per command, and caches actions under
 * command name plus action name.
 */
public class MultipleGroupPerCommandCache {
	
	public class ActionId {
		public String command;
		public String action;
		public ActionId( String command, String action ) {
			this.command = command;
			this.action = action;
		}
	}
	private Hashtable<String, Set<Element>> commandGroupHash;
	private Hashtable<String, Element> groupHash;
	private Hashtable<String, Element> actionHash;
	private Hashtable<String, ActionId> actionMappingHash;
	
	public MultipleGroupPerCommandCache() {
		commandGroupHash = new Hashtable<String, Set<Element>>();
		groupHash = new Hashtable<String, Element>();
		actionHash = new Hashtable<String, Element>();	
		actionMappingHash = new Hashtable<String, ActionId>(); 
	}
	
	/**
	 * Add group to cache
	 * @param group
	 */
	public void addGroup(Element group){
		if(group == null) return;
		
		// Groups are keyed by their "name" attribute. A later group with the same name replaces
		// the earlier one, and a missing name makes Hashtable throw.
		addGroup_In_GroupHash(group);
		// Actions are not indexed here; getActionFromRefAction finds them on first lookup.
		addGroup_In_CommandGroupHash(group,false);
	}
	
	/**
	 * Collapses two methods addGroup and addGroupAction in one.
	 * It adds a group to the cache and adds all group actions to the action
	 * hashtable.
	 * @param group
	 */
	public void addGroupAndActions( Element group ){
		if( group == null ) return;
		addGroup_In_GroupHash(group);
		addGroup_In_CommandGroupHash(group,true);
	}
	
	private void addGroup_In_GroupHash( Element group ){
		if( group == null ) return;
		String groupName = group.getAttributeValue("name");
		groupHash.put( groupName, group );
	}
	
	private void addGroup_In_CommandGroupHash( Element group, boolean addGroupActions ){
		String commandName = group.getAttributeValue("command");
		Set<Element> groups = commandGroupHash.get(commandName);
		if(groups == null){
			groups = new HashSet<Element>();
			commandGroupHash.put(commandName,groups);
		}
		groups.add(group);
		String actionKey = null;
		if( addGroupActions ){
		   // Every action needs a "name" child, or getTextTrim is called on null.
		   List actions = group.getChildren("action");
		   Element action = null;
		   String actionName = null;
	  	   Iterator<Element> iter = actions.iterator();
	  	   while( iter.hasNext() ){
	  		   action = iter.next();
	  		   actionName = action.getChild("name").getTextTrim();
	  		   // The two names are joined directly: "customers" and "list" give "customerslist".
	  		   actionKey = commandName + actionName;
	  		   actionHash.put( actionKey , action );
	  		   cacheActionMapping( action, commandName, actionName );
	  	   }
		}
	}
	
	private void cacheActionMapping( Element action, String commandName, String actionName ) {
		String actionMapping = action.getAttributeValue( "actionMappingPath" );
		if( actionMapping != null ){
			// A later action with the same mapping path replaces the earlier ActionId.
			actionMappingHash.put( actionMapping , 
					new ActionId( commandName, actionName ) );
		}
	}
	
	/**
	 * To get one ActionId from the mapping url. 
	 * @param actionMapping
	 * @return  The ActionId (command + action) for the mapping, or null
	 */
	public ActionId getActionFromActionMapping( String actionMapping ){
		return actionMappingHash.get( actionMapping );
	}
	
	/**
	 * Remove information from the cache
	 */
	public void clear(){
		Enumeration commands = commandGroupHash.elements();
		while( commands.hasMoreElements() ){
			Set groups = (Set)commands.nextElement();
			groups.clear();
		}
		commandGroupHash.clear();
		groupHash.clear();
		actionHash.clear();
		actionMappingHash.clear();
	}
	
	/**
	 * Get the action that has the given refAction 
	 * @param refAction
	 */
	public Element getActionFromRefAction(Element refAction){		
		
		if(refAction == null) return null;
		
		String commandName = refAction.getAttributeValue("command");
		String actionName = refAction.getAttributeValue("action");
		return getActionFromRefAction( commandName, actionName );
		
	}
	
	/**
	 * Get the action corresponding to the given commandName and actionName
	 * @param commandName
	 * @param actionName
	 */
	public Element getActionFromRefAction(String commandName, String actionName){
		if(commandName == null || actionName == null) return null;
		
		Element action = null;
		Element actionFound = null;
		
		// try to get this action from the action Hashtable by its key, command+action
		action = actionHash.get(commandName+actionName);
		// On a miss, the command's groups are searched and the hit is stored. Which group wins
		// when several hold the name follows HashSet iteration order.
		if(action == null){
			// if it hasn't been already cached, then get it from commandGroupHash
			// getting all group associated to the given command
			Set<Element> groups = commandGroupHash.get(commandName);
            if(groups == null) return null;			
			Iterator<Element> iter = groups.iterator();
			// iterating through groups to find the action
			while(iter.hasNext()){
				Element group = iter.next();
				action = SiteOrgDocUtils.utilGetActionInThisGroup(group, actionName);
				if(action != null){
					//we need to cache this action to use later
					actionFound = action;
					actionHash.put(commandName+actionName, action);
					break;
				}
			}
		}else{
			// found in the hashtable
			actionFound = action;
		}
		
		return actionFound;
	}
	
	/**
	 * Add an action to the cache
	 * @param action
	 */
	public void addAction( Element action ) {
		if (action == null) return;
		// The action must already sit inside a group, because the command is read from its parent.
		String actionName = action.getChild("name").getTextTrim();
		String commandName = action.getParentElement().getAttributeValue("command");
		actionHash.put( commandName + actionName, action );
	}

	/**
	 * Get the group with the given name
	 * @param groupKey
	 */
	public Element getGroupByName(String groupKey) {
		if( groupKey == null ) return null;
		return groupHash.get(groupKey);
	}

	public Element getGroupByCommandAction(String commandName, String actionName) {
		Element action = getActionFromRefAction(commandName, actionName);
		if( action == null ) return null;
		// The group is the action's parent element.
		return action.getParentElement();
	}

	public Hashtable<String, Element> getActionHash() {
		return actionHash;
	}

}

package com.synezo.util.siteorg.util;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class MultipleGroupPerCommandCache {


  private Hashtable<String, Set<Element>> commandGroupHash; // command --> <groups>
  private Hashtable<String, Element> groupHash; // group name -->  <group>
  private Hashtable<String, Element> actionHash; // actionHash.get(commandName + actionName);

  public MultipleGroupPerCommandCache(){
	  commandGroupHash = new Hashtable<String, Set<Element>>();
	  groupHash = new Hashtable<String, Element> ();
	  actionHash = new Hashtable<String, Element> ();
  }

  public void addGroup(Element group){
	  if (group == null)
		  return;
	  addGroup_In_GroupHash(group);
	  addGroup_In_CommandGroupHash(group, false);
  }

  public void addGroupAndActions (Element group){
	  if (group == null)
		  return;
	  addGroup_In_GroupHash(group);
	  addGroup_In_CommandGroupHash(group, true);
  }

  private void addGroup_In_GroupHash(Element group){
	  if (group == null)
		  return;
	  String groupName = group.getAttributeValue("name");
	  groupHash.put(groupName, group);
   }

  private void addGroup_In_CommandGroupHash(Element group, boolean addGroupActions){
	  String commandName = group.getAttributeValue("command");
	  Set<Element> groups = commandGroupHash.get(commandName);
	  if (groups == null){
		  groups = new HashSet<Element>();
		  commandGroupHash.put(commandName, groups);
	  }
	  groups.add(group);

	  if (addGroupActions) {
		  List actions = group.getChildren("action");
		  Element action = null;
		  String actionName = null;
		  Iterator<Element> iter = actions.iterator();
		  while (iter.hasNext()){
			  action = (Element) iter.next();
			  actionName = action.getChild("name").getTextTrim();
			  actionHash.put(commandName+actionName, action);
		  }
	  }
   }

  public void clear(){
	  Enumeration commands = commandGroupHash.elements();
	  Set groups = null;
	  while (commands.hasMoreElements()){
		  groups = (Set) commands.nextElement();
		  groups.clear();
	  }
	  commandGroupHash.clear();
	  groupHash.clear();
	  actionHash.clear();
  }

  public Element getActionFromRefAction(Element refAction) {
	  if (refAction == null)
		  return null;
	  String commandName = refAction.getAttributeValue("command");
	  String actionName = refAction.getAttributeValue("action");
	  return this.getActionFromRefAction(commandName, actionName);
  }

  // traemos las acciones de un comando NO lo hacemos por grupo completo
  public Element getActionFromRefAction(String commandName, String actionName) {
	  if (commandName == null || actionName == null)
		  return null;
	  Element action = null;
	  Element actionFound = null;
	  action = (Element) actionHash.get(commandName+actionName);
	  if (action == null) {
		  Set<Element> groups = commandGroupHash.get(commandName);
		  if (groups == null)
			  return null;
		  Iterator<Element> iter = groups.iterator();
		  Element group = null;
		  while (iter.hasNext()){
			  group = iter.next();
			  action = SiteOrgDocUtils.utilGetActionInThisGroup(group, actionName);
			  if (action != null) {
				  actionFound = action;
				  actionHash.put(commandName+actionName, action);
				  break;
			  }
		  }
	  } else {
		  actionFound = action;
	  }
	  return actionFound;
  }

 public void addAction(Element action){
	  if (action == null)
		  return;
	  String actionName = action.getChild("name").getTextTrim();
	  String commandName = action.getParentElement().getAttributeValue("command");
	  actionHash.put(commandName+actionName, action);
 }

  public Element getGroupByName(String groupKey){
	  if (groupKey == null)
		  return null;
	  return  (Element) groupHash.get(groupKey);
  }

  public Element getGroupByCommandAction(String commandName, String actionName) {
	  Element action = this.getActionFromRefAction(commandName, actionName);
	  if (action == null)
		  return null;
	  return action.getParentElement();
  }
  public Hashtable<String, Element> getActionHash(){
	  return actionHash;
  }

}

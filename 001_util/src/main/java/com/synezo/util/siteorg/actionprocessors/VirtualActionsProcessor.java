package com.synezo.util.siteorg.actionprocessors;

import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;
import com.synezo.util.siteorg.util.RefActionCache;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * This Process act as follows:
 * 
 * 1. Caches all Ref-Actions (nodes of type <action> under menu items).  
 * 2. Caches all groups (nodes of type <group> under layout, sectors).
 * 3. For all virtual ref-actions do
 * 		a. get the action it references (Let's call it virtual action).
 * 		b. get its <redirect> tag.
 * 		c. if there is no redirect tag, delete the ref-action.
 * 		d. otherwise get the action referenced by the redirect tag (Let's call it real action)
 * 			and rewrite the ref-action "action" and "command" attributes to point to it.
 * 4. Finally, if virtualActionDeletion is set, delete all virtual actions under the layout groups.
 * 
 * There are several configuration settings:
 * 		- if you pass to the Constructor doReport==true, a report is generated. You can check the result
 * 			with method .infoReport()
 * 		- virtualActionDeletion decides if, all virtualActions must be deleted.
 * 			
 *
 */



public class VirtualActionsProcessor {

	private static Logger log = Logger.getLogger(VirtualActionsProcessor.class.getName());
	
	private Document doc = null;
	private boolean virtualActionDeletion = true;
	private MultipleGroupPerCommandCache cache = null;
	private RefActionCache cacheRefActions = null;
	private boolean infoAllOK = true;
	private String infoReport = "--------------------------------\n"
								+"VIRTUAL ACTION PROCESSING REPORT\n"
								+"--------------------------------";
	private boolean doReport = true; 
	
	/**
	 * 
	 * @param doc Must be a valid doc.
	 */
	public VirtualActionsProcessor(Document doc)
	{
		this(doc,true,false);
	}
	/**
	 * 
	 * Constructor specifing the virtual action deletion and report flags.
	 * 
	 * @param doc
	 * @param virtualActionDeletion
	 * @param doReport
	 */
	public VirtualActionsProcessor(Document doc, boolean virtualActionDeletion,boolean doReport)
	{
		if (doc!=null) {
			this.doc=doc;
			this.virtualActionDeletion = virtualActionDeletion;
			if (!doReport) {
				addInfoToReport("Info: No report has been done.");
				addInfoToReport("Info: If you want a report please call VirtualActionsProcessor constructor with doReport==true.");				
				addInfoToReport("--------------------------------\n"
						+"REPORT DONE.\n"
						+"--------------------------------\n");				
			}
			this.doReport=doReport;
			cache = new MultipleGroupPerCommandCache();
			cacheRefActions = new RefActionCache();
			doTheProcess();
			clearAll();
		} else {
			infoAllOK=false;
			addInfoToReport("Error: Doc is null. No processing Done.");
		}
		addInfoToReport("--------------------------------\n"
						+"REPORT DONE.\n"
						+"--------------------------------\n");
	}
	
	private void doTheProcess() {
		addInfoToReport("Info: Starting process...");
		try {
			cacheRefActions();
			cacheGroups();
			processVirtualRefActionsAndVirtualActions();
			if (infoAllOK) {
				addInfoToReport("Info: -- Virtual Actions Process done WITHOUT incidents. --");
			} else {
				addInfoToReport("Warning: -- Virtual Actions Process HAS incidents!!. --");
			}
		} catch (Exception e) {
			log.error("Exception processing Document in VirtualActionsProcessor.",e);
			infoAllOK=false;
			addInfoToReport("Error: Exception processing Document in VirtualActionsProcessor.");
			addInfoToReport("Error: -- Virtual Actions Process HAS incidents!!. --");
		}
		addInfoToReport("Info: Process completed.");
	}
	
	/**
	 * Virtual Actions processing implementation method.
	 */
	private void processVirtualRefActionsAndVirtualActions() {
		addInfoToReport("Info: STARTING VIRTUAL PROCESS: replace Virtual refActions with real references or delete it (if point nowhere), and at the end delete all Virtual Actions.");
		Enumeration<Element> refActions= cacheRefActions.getRefActionsEnumeration();
		while (refActions.hasMoreElements())
		{
			Element refAction = refActions.nextElement();
			if (SiteOrgDocUtils.utilIsVirtualRefAction(refAction)) {
				//Now I get the ref action (point to a virtualAction)
				//let's see if is a Virtual Action.
				Element virtualAction = cache.getActionFromRefAction(refAction);
				if (checkVirtualAction(virtualAction,refAction)) {
					//it's virtual action. Let's process it.
					addInfoToReport("Info: *** Start processing virtual RefAction: "+SiteOrgDocUtils.utilRefActionToString(refAction));
					//We caught a virtual ref-action. If has not a redirect is a virtual action without real action.
					//So we must delete it. If it has a redirect we must point it to the real action.
					Element redirectTag = virtualAction.getChild("redirect");
					if (redirectTag==null) {
						coreDeleteRefAction(refAction);
					} else {
						Element realAction = cache.getActionFromRefAction(redirectTag);
						if (checkRealAction(realAction,redirectTag,virtualAction))
						{
							coreRewriteVirtualRefAction(refAction,realAction);
						}
					}
					addInfoToReport("Info: *** End processing virtual RefAction. ");
				}
			}
		}
		if (virtualActionDeletion)
			coreDeleteAllVirtualActions();
		addInfoToReport("Info: END VIRTUAL PROCESS.");
	}

	private void coreDeleteRefAction(Element refAction) {
		Element parent = refAction.getParentElement();
		List actionList = parent.getChildren("action");
		Iterator actionIt = actionList.iterator();
		actionIt.next();
		actionIt.remove();
		addInfoToReport("Info: RefAction has been removed. ");
	}
	
	private void coreDeleteAllVirtualActions() {
		addInfoToReport("Info: ::: Starting Deleting VirtualActions.");
		Element layout = doc.getRootElement().getChild("layout");
		List<Element> sectors = layout.getChildren("sector");
		Iterator<Element> iterS = sectors.iterator();
		while (iterS.hasNext()) {
			Element sector  = iterS.next();
			List<Element> groups = sector.getChildren("group");
			Iterator<Element> iterG = groups.iterator();
			while (iterG.hasNext()) {
				Element group = iterG.next();
				List<Element> actions = group.getChildren("action");
				Iterator<Element> iterA = actions.iterator();
				while (iterA.hasNext()) {
					Element action = iterA.next();
					if (SiteOrgDocUtils.utilIsVirtualAction(action))
					{
						addInfoToReport("Info: "+"This virtual action has been deleted: "+SiteOrgDocUtils.utilActionToString(action));
						iterA.remove();
					}
				}
			}
		}
		addInfoToReport("Info: ::: End Deleting VirtualActions.");
	}

	private void coreRewriteVirtualRefAction(Element refAction, Element realAction) {
		String newActionName = realAction.getChild("name").getTextTrim();
		String newCommandName = realAction.getParentElement().getAttributeValue("command");
		refAction.setAttribute("action",newActionName);
		refAction.setAttribute("command",newCommandName);
		addInfoToReport("Info: "+"RefAction points now to realAction: "+SiteOrgDocUtils.utilRefActionToString(refAction));
	}

	private boolean checkRealAction(Element realAction,
										Element redirectTag,
										Element virtualAction) {
		boolean realActionOK=false;
		if (realAction==null) {
			//Don't find the real action
			infoAllOK=false;
			addInfoToReport("Error: "+"Don't find the real action referenced by redirect tag: "+
							SiteOrgDocUtils.utilRefActionToString(redirectTag)+" from the virtual action: "+
							SiteOrgDocUtils.utilActionToString(virtualAction));
			
		} else {
			if (SiteOrgDocUtils.utilIsVirtualAction(realAction)) {
				//is double-referencing virtual to virtual
				infoAllOK=false;
				addInfoToReport("Error: "+"Double referencing virtual. This action: "+SiteOrgDocUtils.utilActionToString(realAction)+
								" shoud to be a real action and is virtual. ");
			} else {
				//Well done!. We have reached the end and the aim!.
				realActionOK=true;
			}
		}
		return realActionOK;
	}
	
	private boolean checkVirtualAction(Element virtualAction, Element refAction) {
		boolean virtualActionOK=false;
		if (virtualAction==null)
		{
			//This refAction referenced Nothing. Inconsistent Doc!
			infoAllOK=false;
			addInfoToReport("Error: "+"This ref-action: "+SiteOrgDocUtils.utilRefActionToString(refAction)+" references an action we can found!!.");
		} else {
			if (!SiteOrgDocUtils.utilIsVirtualAction(virtualAction)) {
				//This refAction is a Virtual RefAction but the action pointed out is not virtual!!.
				infoAllOK=false;
				addInfoToReport("Error: "+"This action: "+
						SiteOrgDocUtils.utilActionToString(virtualAction)+
						", is referenced by a VIRTUAL ref-action: "+
						SiteOrgDocUtils.utilRefActionToString(refAction)+
						" and IS NOT A VIRTUAL ACTION!!.");
				
			} else {
				//OK!! we get the action from the ref-action and we have effectively a VirtualReference pointing a VirtualAction
				virtualActionOK = true;
			}
		}
		return virtualActionOK;
	}
	
	
	private void cacheGroups() throws Exception
	{
		addInfoToReport("Info: "+"Starting Caching Groups.");
		Element layout = doc.getRootElement().getChild("layout");
		if (layout==null) 
		{
			//Hay que romper aquí!.
			String message = "Error: "+"No se encuentra el tag de LAYOUT. Recurde: El elemento raiz ha de ser de tipo <site>!!. No se puede proceder.";
			addInfoToReport(message);
			throw new Exception(message);
		}
			//Recorramos las secciones
		List<Element> sectors = layout.getChildren("sector");
		Iterator<Element> iterS = sectors.iterator();
		while (iterS.hasNext()) {
			Element sector  = iterS.next();
			List<Element> groups = sector.getChildren("group");
			Iterator<Element> iterG = groups.iterator();
			while (iterG.hasNext()) {
				Element group = iterG.next();
				cache.addGroup(group);
				addInfoToReport("Info: "+"caching group: "+SiteOrgDocUtils.utilGroupToString(group));
			}
		}
		addInfoToReport("Info: "+"End Caching Groups.");
	}

	private void cacheRefActions() throws Exception
	{
		addInfoToReport("Info: "+"Starting Caching RefActions.");
		List<Element> menus= doc.getRootElement().getChildren("menu");
		if (menus==null) 
		{
			//Hay que romper aquí!.
			String message = "Error: "+ "No se encuentra el tag de MENUS. Recurde: El elemento raiz ha de ser de tipo <site>!!. No se puede proceder.";
			addInfoToReport(message);
			throw new Exception(message);
		}
		Iterator<Element> iterM = menus.iterator();
		while (iterM.hasNext()) {
			Element menu = iterM.next();
			List<Element> mItems = menu.getChildren("menu-item");
			Iterator<Element> iterMi = mItems.iterator();
			while (iterMi.hasNext()) {
				Element mItem = iterMi.next();
				cacheRefActions_MenuItem_Recursive(mItem);
			}
		}
		addInfoToReport("Info: "+"End Caching RefActions.");
	}
	
	private void cacheRefActions_MenuItem_Recursive(Element menuItem) {
		Element refAction = menuItem.getChild("action");
		if (refAction==null) {
			infoAllOK=false;
			addInfoToReport("Error: "+"one menuItem without ref-action Tag!! (<action>)");
		} else { 
			addInfoToReport("Info: "+"caching refaction: "+SiteOrgDocUtils.utilRefActionToString(refAction));
			cacheRefActions.addRefAction(refAction);			
		}
		List mItems = menuItem.getChildren("menu-item");
		Iterator<Element> iterMi = mItems.iterator();
		while (iterMi.hasNext()) {
			Element mItem = iterMi.next();
			cacheRefActions_MenuItem_Recursive(mItem);
		}
	}

	public boolean infoAllOK() {
		return infoAllOK;
	}
	
	public String infoReport() {
		return infoReport;
	}
	
	private void clearAll() {
		cache.clear();
		cacheRefActions.clear();
	}
	
	private void addInfoToReport(String line)
	{
		if (doReport)
			this.infoReport += "\n"+line;
	}
}

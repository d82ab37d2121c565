package com.synezo.util.siteorg.actionprocessors;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import static com.synezo.util.siteorg.Tags.ACTION;
import static com.synezo.util.siteorg.Tags.ALWAYS_ACCESSIBLE;
import static com.synezo.util.siteorg.Tags.GROUP;
import static com.synezo.util.siteorg.Tags.LAYOUT;
import static com.synezo.util.siteorg.Tags.NAME;
import static com.synezo.util.siteorg.Tags.SECTOR;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class allows to process a site document in order to remove all actions
 * that are redundant when an action is always accessible. So, if an action is
 * always accessible, there is no need that it should also be accessible through
 * a group in services.
 */
public class AlwaysAccessibleActionsProcessor{

    private static Logger log =
        Logger.getLogger(AlwaysAccessibleActionsProcessor.class.getName());

    private Document doc = null;
    private Hashtable accessibleGroups = null;
    private Hashtable actionsForDeletion = null;
    private boolean processSystemGroups = false;
    private boolean doReport = true;

    private boolean infoAllOK = true;
    private String infoReport = "------------------------------------------\n"+
        "ALWAYS ACCESSIBLE ACTION PROCESSING REPORT\n"+
        "------------------------------------------";

    /**
     * Per-group scratch lists. They are filled while one group is scanned and applied only if that
     * group has an always-accessible action.
     */
    private Vector<String> addToActionsForDeletion = null;
    private Vector<String> removeFromActionsForDeletion = null;


    /**
     * Function constructor.
     * It takes a site document and does a pass on the document
     * to extract info:<ul>
     * <li>Groups that must be included.</li>
     * <li>Always accessible actions to leave.</li>
     * <li>Not always accessible actions to delete (only those not in included groups).</li>
     * </ul>
     * The results are returned by references.
     * That is, the tables are given as arguments to the function and the
     * changes done to them inside the function are preserved in the caller.
     *
     * @param doc the site document.
     * @param accessibleGroups table to be filled with the groups that have
     * to be included in the finished folder structure. (input and output argument)
     * @param actionsForDeletion table of actions to be discarded, keyed as
     * "group:action". (input and output argument)
     * @param processSystemGroups whether system groups are processed too.
     * @param doReport whether the info report is built.
     */
    public AlwaysAccessibleActionsProcessor(Document doc, Hashtable accessibleGroups, Hashtable actionsForDeletion, boolean processSystemGroups, boolean doReport){
        if(doc!=null){
            this.doc = doc;
            this.accessibleGroups = accessibleGroups;
            this.actionsForDeletion = actionsForDeletion;
            this.processSystemGroups = processSystemGroups;
            // doReport is still the default true here, so these notice lines are written. Once the
            // field is set below, every later line is skipped, including the closing banner.
            if(!doReport){
                addInfoToReport("Info: No report has been done.");
                addInfoToReport("Info: If you want a report please call AlwaysAccessibleActionsProcessor constructor with doReport==true.");
                addInfoToReport("--------------------------------\n"+
                                "REPORT DONE.\n"+
                                "--------------------------------\n");
            }
            this.doReport = doReport;
            this.addToActionsForDeletion = new Vector<String>();
            this.removeFromActionsForDeletion = new Vector<String>();
            // The tables are updated during construction. doTheProcess catches its own exceptions,
            // so a malformed document does not make the constructor throw.
            doTheProcess();
            clearAll();
        }else{
            // With a null doc, doReport keeps its default true, so this error always reaches the
            // report.
            infoAllOK = false;
            addInfoToReport("Error: Doc is null. No processing Done.");
        }
        addInfoToReport("--------------------------------\n"+
                        "REPORT DONE.\n"+
                        "--------------------------------\n");
    }

    private void doTheProcess(){
        addInfoToReport("Info: Starting process...");
        try{
            // Any exception ends the pass early, such as a missing LAYOUT or an action without a
            // NAME child. Tables already changed for earlier groups stay changed.
            passPerGroup();
            if(infoAllOK){
                addInfoToReport("Info: -- Always Accessible Actions Process done WITHOUT incidents. --");
            }else{
                addInfoToReport("Warning: -- Always Accessible Actions Process HAS incidents!!. --");
            }
        }catch(Exception e){
            log.error("Exception processing Document in AlwaysAccessibleActionsProcessor.",e);
            infoAllOK = false;
            addInfoToReport("Error: Exception processing Document in AlwaysAccessibleActionsProcessor.");
            addInfoToReport("Error: -- Always Accessible Actions Process HAS incidents!!. --");
        }
        addInfoToReport("Info: Process completed.");
    }

    private void passPerGroup() throws Exception{
        addInfoToReport("Info: Starting pass per groups.");
        // Only GROUP elements inside SECTOR elements under LAYOUT are visited.
        Element layout = doc.getRootElement().getChild(LAYOUT);
        if(layout==null){
            String message = "Error: No se encuentra el tag de LAYOUT. Recurde: El elemento raiz ha de ser de tipo <site>!!. No se puede proceder.";
            addInfoToReport(message);
            throw new Exception(message);
        }
        List<Element> sectors = layout.getChildren(SECTOR);
        Iterator<Element> iterS = sectors.iterator();
        String groupName = null;
        while(iterS.hasNext()){
            Element sector = iterS.next();
            List<Element> groups = sector.getChildren(GROUP);
            Iterator<Element> iterG = groups.iterator();
            while(iterG.hasNext()){
                Element group = iterG.next();
                groupName = group.getAttributeValue(NAME);
                List<Element> actions = group.getChildren(ACTION);
                // A group-level marker wins: every action of such a group is kept, whatever its
                // own marker.
                if(isAlwaysAccessible(group)){
                    passPerGroup_AlwaysAccessibleGroup(group,actions,groupName);
                }else{//normal group to be processed
                    passPerGroup_NormalGroup(group,actions,groupName);
                }
            }
        }
        addInfoToReport("Info: End pass per Groups.");
    }

    private void passPerGroup_NormalGroup(Element group,List<Element> actions,String groupName) {
        // Group already in accessibleGroups: only actions marked always accessible leave the
        // deletion table. The others keep whatever entry they had.
        if(accessibleGroups.containsKey(groupName)){//user HAS this group
            addInfoToReport("Info: group is --NOT-- always accessible and contained in SERVICES: pass per group: "+SiteOrgDocUtils.utilGroupToString(group));
            Iterator<Element> iterA = actions.iterator();
            Element action = null;
            while(iterA.hasNext()){
                action = iterA.next();
                if(isAlwaysAccessible(action)){//user HAS this access => so remove action
                    actionsForDeletion.remove(actionInString(action,groupName));
                }//if action not accesible... user has only a normal acces => do not include this group
            }
        }else{//user doesn't have this group
            passPerGroup_NormalGroup_UserDoesntHaveIt(group,actions,groupName);
        }
    }

    private void passPerGroup_NormalGroup_UserDoesntHaveIt(Element group, List<Element> actions, String groupName) {
        //user doesnt have this access
        addInfoToReport("Info: group is --NOT-- always accessible and --NOT-- contained in SERVICES: pass per group: "+SiteOrgDocUtils.utilGroupToString(group));
        String actionInString = null;
        boolean thisGroupContainsAlwaysAccessibleActions = false;
        Iterator<Element> iterA = actions.iterator();
        Element action = null;
        while(iterA.hasNext()){
            action = iterA.next();
            actionInString = actionInString(action,groupName);
            if(isAlwaysAccessible(action)){
                thisGroupContainsAlwaysAccessibleActions = true;
                removeFromActionsForDeletion.add(actionInString);//store action to be taken out of the deletion list
            }else{
                addToActionsForDeletion.add(actionInString);//normal action mus be removed in the final document
            }
        }
        // Only a group with at least one always-accessible action is changed. Example: group G
        // with a (always) and b (normal) removes "G:a", adds "G:b" and puts G in accessibleGroups.
        // A group with none leaves both tables untouched.
        if(thisGroupContainsAlwaysAccessibleActions){
            accessibleGroups.put(groupName,"");//include group in accessible groups
            Enumeration<String> acts = removeFromActionsForDeletion.elements();
            while(acts.hasMoreElements()){
                actionsForDeletion.remove(acts.nextElement());
            }
            acts = addToActionsForDeletion.elements();
            while(acts.hasMoreElements()){
                actionsForDeletion.put(acts.nextElement(),"");
            }
        }
        //always finish with this
        removeFromActionsForDeletion.clear();
        addToActionsForDeletion.clear();
    }

    /**
     * Every action of the group is kept, so all its keys come off the deletion table.
     */
    private void passPerGroup_AlwaysAccessibleGroup(Element group,List<Element> actions,String groupName){
        addInfoToReport("Info: group ALWAYS ACCESSIBLE: "+SiteOrgDocUtils.utilGroupToString(group));
        Iterator<Element> iterA = actions.iterator();
        String actionInString = null;
        while(iterA.hasNext()){
            Element action = iterA.next();
            actionInString = actionInString(action,groupName);
            actionsForDeletion.remove(actionInString);
        }
    }

    /**
     * Key format of the caller's deletion table: group "G" and action name " edit " give "G:edit".
     * This throws if the action has no NAME child.
     */
    private String actionInString(Element action, String groupName) {
        return groupName+":"+action.getChild(NAME).getTextTrim();
    }


    /**
     * Used for both groups and actions. Only the presence of the child counts, not its content.
     */
    private boolean isAlwaysAccessible(Element group) {
        if(group.getChild(ALWAYS_ACCESSIBLE)!=null){
            return true;
        }else{
            return false;
        }
    }

    public boolean infoAllOK(){
        return infoAllOK;
    }

    public String infoReport(){
        return infoReport;
    }

    private void clearAll() {
        addToActionsForDeletion.clear();
        removeFromActionsForDeletion.clear();
    }

    /**
     * Once doReport is false, lines are dropped. Each call builds a new report string by
     * concatenation.
     */
    private void addInfoToReport(String line){
        if(doReport){
            infoReport = infoReport+"\n"+line;
        }
    }

}

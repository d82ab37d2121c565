/*
 * Repoints menu references that target virtual actions and then removes those virtual actions from
 * a JDOM site document, all within the constructor. The processor first caches each menu item's
 * action child, recursing into nested items, and every group under the layout sectors. For each
 * cached ref-action whose target is virtual, a redirect child leads to a real action whose name
 * and group command are copied onto the ref-action; with no redirect, the ref-action is removed.
 * Then, if deletion is enabled, every virtual action under the layout is removed, and the outcome
 * is read through infoAllOK() and infoReport().
 */
package com.synezo.util.siteorg.actionprocessors;

import static com.synezo.util.siteorg.Tags.*;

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
 * Class that know how work with virtual actions to delete it, or rewrite it.
 * 
 */
public class VirtualActionsProcessor
{
    /**
     * The two shared instances are compared by identity in isVirtualAction; any other instance of
     * this class makes it return false for every action.
     */
    public static class VirtualType
    {
        public static final VirtualType BY_ACTION_NAME = new VirtualType();
        public static final VirtualType BY_GROUP_NAME = new VirtualType();
    }
    
    /** log4j instance logger of this class, initialized with name.*/
    private static Logger log = Logger.getLogger(VirtualActionsProcessor.class
            .getName());

    //private var:
    private VirtualType howVirtualActionIsIdentified = VirtualType.BY_GROUP_NAME;
    /**
     * Stays null only when the constructor receives null, in which case no processing runs.
     */
    private Document doc = null;
    private boolean virtualActionDeletion = true;
    /**
     * Filled with every layout group by cacheGroups; the action lookups for ref-actions and
     * redirect tags go through it, so it must be filled before processing starts.
     */
    private MultipleGroupPerCommandCache cache = null;
    /**
     * Holds the ref-actions gathered from the menus; its enumeration drives the main processing
     * loop.
     */
    private RefActionCache cacheRefActions = null;


    /**
     * Starts true and is only ever set to false, by any reported error or by an exception during
     * processing.
     */
    private boolean infoAllOK = true;
    private String infoReport =
    "--------------------------------\n" +
    "VIRTUAL ACTION PROCESSING REPORT\n" +
    "--------------------------------";
    /**
     * Starts true so that the lines the constructor adds before assigning this field are still
     * recorded.
     */
    private boolean doReport = true;

    /**
     * No deletion flag or report is requested here: deletion stays on, identification is by group
     * name, and the report holds only the notice lines.
     */
    public VirtualActionsProcessor(Document doc)
    {
        this(doc, true, null, false);
    }

    public VirtualActionsProcessor(Document doc,
            boolean virtualActionDeletion, boolean doReport)
    {
        this(doc, virtualActionDeletion, null, doReport);
    }

    /**
     * All work happens here: after construction the document is already modified and only the
     * accessors remain to be called.
     */
    public VirtualActionsProcessor(Document doc,
            boolean virtualActionDeletion, VirtualType idenfityVA, boolean doReport)
    {
        if (doc != null)
        {
            this.doc = doc;
            this.virtualActionDeletion = virtualActionDeletion;
            if (idenfityVA != null)
                this.howVirtualActionIsIdentified = idenfityVA;
            // These lines reach the report even when doReport is false, because the field still
            // holds its initial true until the assignment below; after that every line is dropped,
            // so the closing banner at the end is not added a second time.
            if (!doReport)
            {
                addInfoToReport("Info: No report has been done.");
                addInfoToReport("Info: If you want a report please call" +
                        " VirtualActionsProcessor constructor with doReport==true.");
                addInfoToReport("--------------------------------\n" +
                                "REPORT DONE.\n" +
                                "--------------------------------\n");
            }
            this.doReport = doReport;
            // Each instance gets fresh caches, which clearAll empties once processing finishes;
            // the changes to the document remain.
            cache = new MultipleGroupPerCommandCache();
            cacheRefActions = new RefActionCache();
            doTheProcess();
            clearAll();
        }
        else
        {
            // With a null document the doReport field is still true, so this error and the closing
            // banner are recorded and infoAllOK() returns false.
            infoAllOK = false;
            addInfoToReport("Error: Doc is null. No processing Done.");
        }
        addInfoToReport("--------------------------------\n" +
                        "REPORT DONE.\n" +
                        "--------------------------------\n");
    }

    private void doTheProcess()
    {
        addInfoToReport("Info: Starting process...");
        try
        {
            // Both caches are filled before processing because the lookups read both; if either
            // step throws, processing and deletion are skipped entirely.
            cacheRefActions();
            cacheGroups();
            processVirtualRefActionsAndVirtualActions();
            if (infoAllOK)
                addInfoToReport("Info: -- Virtual Actions Process done WITHOUT incidents. --");
            else
                addInfoToReport("Warning: -- Virtual Actions Process HAS incidents!!. --");
        }
        catch (Exception e)
        {
            // Any exception ends the run here; rewrites or removals already made before it stay in
            // the document.
            log.error("Exception processing Document in VirtualActionsProcessor.", e);
            infoAllOK = false;
            addInfoToReport("Error: Exception processing Document in VirtualActionsProcessor.");
            addInfoToReport("Error: -- Virtual Actions Process HAS incidents!!. --");
        }
        addInfoToReport("Info: Process completed.");
    }

    private void processVirtualRefActionsAndVirtualActions()
    {
        addInfoToReport("Info: STARTING" +
                        " VIRTUAL PROCESS: replace Virtual refActions with real references" +
                        " or delete it (if point nowhere)," +
                        " and at the end delete all Virtual Actions.");
        
        Element refAction = null;
        Element virtualAction = null;
        Element realAction = null;
        Element redirectTag = null;
        
        // Only a ref-action whose target exists and is virtual is handled; for any other,
        // infoAllOK becomes false and the ref-action is left unchanged.
        for (Enumeration refActions = cacheRefActions.getRefActionsEnumeration(); refActions.hasMoreElements();)
        {
            refAction = (Element)refActions.nextElement();
            //Recuperar la acción de la refaccion y ver ordenar.
            virtualAction = cache.getActionFromRefAction(refAction);

            //si no puedo recuperar la acción que refenrencia el refAction, el menú referencia a una acción inexistente!
            if (checkVirtualAction(virtualAction,refAction))
            {
                addInfoToReport(
                    "Info: *** Start processing virtual RefAction: " +
                    SiteOrgDocUtils.utilRefActionToString(refAction));

                // The redirect element is passed to the same lookup used for ref-actions to find
                // the real action.
                redirectTag = virtualAction.getChild(REDIRECT);
                if (redirectTag != null)
                {
                    realAction = cache.getActionFromRefAction(redirectTag);
                    
                    // When the real action is missing or is itself virtual, the ref-action keeps
                    // pointing at the virtual action, which the deletion step may then remove.
                    if (checkRealAction(realAction,redirectTag,virtualAction))
                        coreRewriteVirtualRefAction(refAction,realAction);
                        
                }
                else //NO Redirect tag:kill refAction
                    coreDeleteRefAction(refAction);

                addInfoToReport("Info: *** End processing virtual RefAction. ");
            }
        }
        
        // Runs only after every ref-action is handled, so the lookups above can still find the
        // virtual actions.
        if (virtualActionDeletion)
            coreDeleteAllVirtualActions();
        
        addInfoToReport("Info: END VIRTUAL PROCESS.");
    }
    
    /**
     * The element removed is the first ACTION child of the ref-action's parent, which is the
     * ref-action itself, since caching took it with getChild(ACTION), the first match; the menu
     * item stays, now without an action.
     */
    private void coreDeleteRefAction(Element refAction)
    {
        //En este caso me veo obligado a borrar el refaction.
        Element parent = refAction.getParentElement();

        // JDOM child lists are live, so removing through the iterator detaches the element from
        // the document.
        List actionList = parent.getChildren(ACTION);
        Iterator actionIt = actionList.iterator();
        actionIt.next();
        actionIt.remove();

        addInfoToReport("Info: RefAction has been removed. ");
    }

    /**
     * The layout is present here because cacheGroups throws before this step is reached when it is
     * absent; removal goes through iterators over live child lists, so the document itself
     * changes.
     */
    private void coreDeleteAllVirtualActions()
    {
        addInfoToReport("Info: ::: Starting Deleting VirtualActions.");
        Element layout = doc.getRootElement().getChild(LAYOUT);
        List<Element> sectors = layout.getChildren(SECTOR);
        Iterator<Element> iterS = sectors.iterator();
        Element sector = null;
        while(iterS.hasNext())
        {
            sector = iterS.next();
            List<Element> groups = sector.getChildren(GROUP);
            Iterator<Element> iterG = groups.iterator();
            Element group = null;
            while(iterG.hasNext())
            {
                group = iterG.next();
                List<Element> actions = group.getChildren(ACTION);
                Iterator<Element> iterA = actions.iterator();
                Element action = null;
                while(iterA.hasNext())
                {
                    action = iterA.next();
                    if (isVirtualAction(action))
                    {
                        addInfoToReport("Info: This virtual action has been deleted: " + SiteOrgDocUtils.utilActionToString(action));
                        iterA.remove();
                    }
                }
            }
        }
        addInfoToReport("Info: ::: End Deleting VirtualActions.");
    }

    /**
     * Applies the identification mode chosen at construction; the same rule decides both which
     * targets count as virtual and which actions are deleted.
     */
    private boolean isVirtualAction(Element action)
    {
        if (howVirtualActionIsIdentified == VirtualType.BY_ACTION_NAME)
            return SiteOrgDocUtils.utilIsVirtualActionByActionName(action);
        else if (howVirtualActionIsIdentified == VirtualType.BY_GROUP_NAME)
            return SiteOrgDocUtils.utilIsVirtualActionByGroupName(action);
        else
            return false;
    }

    /**
     * For example, a real action whose <name> is " list " in a group with command="UserCmd" leaves
     * the ref-action with action="list" and command="UserCmd", since the name text is trimmed.
     */
    private void coreRewriteVirtualRefAction(Element refAction, Element realAction)
    {
        //Recuperar info necesaria para redireccionar, OJUU: its CommandClassName!!!
        String newActionName = realAction.getChild(NAME).getTextTrim();
        String newCommandName = realAction.getParentElement().getAttributeValue(AT_COMMAND);
        //OJUU: al simple cambio de atributo: en el refaction.
        refAction.setAttribute(ACTION,newActionName);
        refAction.setAttribute(AT_COMMAND,newCommandName);
        addInfoToReport("Info: RefAction points now to realAction: " +
                SiteOrgDocUtils.utilRefActionToString(refAction));
    }


    /**
     * Only one hop is followed: a redirect that leads to another virtual action is rejected rather
     * than chased further.
     */
    private boolean checkRealAction(Element realAction, Element redirectTag, Element virtualAction)
    {
        boolean realActionOK = false;
        if (realAction == null)
        {
            infoAllOK = false;
            addInfoToReport("Error: Don't find the real action" +
                            " referenced by redirect tag: "
                            + SiteOrgDocUtils.utilRefActionToString(redirectTag)
                            + " from the virtual action: "
                            + SiteOrgDocUtils.utilActionToString(virtualAction));
        }
        else if (isVirtualAction(realAction))
        {
            infoAllOK = false;
            addInfoToReport("Error: Double referencing virtual." +
                            " This action: " +
                            SiteOrgDocUtils.utilActionToString(realAction)
                            + " shoud to be a real action" +
                            " and is virtual. ");
        }
        else
            realActionOK = true;

        return realActionOK;
    }

    /**
     * Fails for a missing target and for a target that is not virtual, setting infoAllOK to false
     * in both cases.
     */
    private boolean checkVirtualAction(Element virtualAction, Element refAction)
    {
        boolean virtualActionOK = false;
        if (virtualAction == null)
        {
            infoAllOK = false;
            addInfoToReport("Error: This ref-action: " + SiteOrgDocUtils.utilRefActionToString(refAction) +
                                    " references an action we can found!!.");
        }
        else if (!isVirtualAction(virtualAction))
        {
            infoAllOK = false;
            addInfoToReport("Error: This action: " +
                    SiteOrgDocUtils.utilActionToString(virtualAction) +
                    ", is referenced by a VIRTUAL ref-action: "+
                     SiteOrgDocUtils.utilRefActionToString(refAction) +
                    " and IS NOT A VIRTUAL ACTION!!.");
        }
        else
            virtualActionOK = true;

        return virtualActionOK;
    }

    
    private void cacheGroups() throws Exception
    {
        addInfoToReport("Info: Starting Caching Groups.");
        Element layout = doc.getRootElement().getChild(LAYOUT);
        // A missing layout throws, and doTheProcess turns that into a failed report with no
        // changes made.
        if (layout == null)
        {
            String message = "Error: No se encuentra el tag de LAYOUT. Recurde: El elemento raiz ha de ser de tipo <site>!!. No se puede proceder.";
            addInfoToReport(message);
            throw new Exception(message);
        }

        List<Element> sectors = layout.getChildren(SECTOR);
        Iterator<Element> iterS = sectors.iterator();
        Element sector = null;
        while(iterS.hasNext())
        {
            sector = iterS.next();
            List<Element> groups = sector.getChildren(GROUP);
            Iterator<Element> iterG = groups.iterator();
            Element group = null;
            while(iterG.hasNext())
            {
                group = iterG.next();
                cache.addGroup(group);
                addInfoToReport("Info: caching group: " + SiteOrgDocUtils.utilGroupToString(group));
            }
        }
        addInfoToReport("Info: End Caching Groups.");
    }

    /**
     * Only the root's direct MENU children are read; their top-level items start a depth-first
     * walk.
     */
    private void cacheRefActions() throws Exception
    {
        addInfoToReport("Info: Starting Caching RefActions.");
        List<Element> menus = doc.getRootElement().getChildren(MENU);

        if (menus == null)
        {
            String message = "Error: No se encuentra el tag de MENUS. Recurde: El elemento raiz ha de ser de tipo <site>!!. No se puede proceder.";
            addInfoToReport(message);
            throw new Exception(message);
        }

        Iterator<Element> iterM = menus.iterator();
        Element menu = null;
        while(iterM.hasNext())
        {
            menu = iterM.next();
            List<Element> mItems = menu.getChildren(MENU_ITEM);
            Iterator<Element> iterMi = mItems.iterator();
            Element mItem = null;
            while(iterMi.hasNext())
            {
                mItem = iterMi.next();
                cacheRefActions_MenuItem_Recursive(mItem);
            }
        }
        addInfoToReport("Info: End Caching RefActions.");
    }

    /**
     * A menu item without an action child is reported as an error, but its nested items are still
     * walked, so one bad item does not hide the ones below it.
     */
    private void cacheRefActions_MenuItem_Recursive(Element menuItem)
    {
        Element refAction = menuItem.getChild(ACTION);
        if (refAction == null)
        {
            infoAllOK = false;
            addInfoToReport("Error: one menuItem without ref-action Tag!! (<action>)");
        }
        else
        {
            addInfoToReport("Info: caching refaction: " + SiteOrgDocUtils.utilRefActionToString(refAction));
            cacheRefActions.addRefAction(refAction);
        }

        List mItems = menuItem.getChildren(MENU_ITEM);
        Iterator<Element> iterMi = mItems.iterator();
        Element mItem = null;

        while(iterMi.hasNext())
        {
            mItem = iterMi.next();
            cacheRefActions_MenuItem_Recursive(mItem);
        }
    }

    public boolean infoAllOK()
    {
        return this.infoAllOK;
    }

    /**
     * Starts with the banner and grows by one newline-separated line per addInfoToReport call made
     * while reporting was enabled.
     */
    public String infoReport()
    {
        return this.infoReport;
    }

    private void clearAll()
    {
        cache.clear();
        cacheRefActions.clear();
    }

    /**
     * Each line is prefixed with a newline; when doReport is false the call does nothing.
     */
    private void addInfoToReport(String line)
    {
        if (doReport)
            infoReport += "\n" + line;
    }

}

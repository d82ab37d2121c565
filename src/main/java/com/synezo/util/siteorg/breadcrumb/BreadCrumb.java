/*
 * Builds breadcrumb menus for one site's actions when it is constructed, then serves them on
 * request. Minimal paths follow each action's path tag back through its predecessors. When a
 * predecessor is missing locally, the search can optionally go through the master group-action
 * cache of the site. These menus are cached under the command name joined to the action name.
 * Navigation paths run from the top menu-item down to each coded menu-item of every menu bar and
 * are cached by menu name and item code. The public lookups return null until the constructor has
 * finished building.
 */
package com.synezo.util.siteorg.breadcrumb;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.build.MenuFactory;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.util.Cache;
import com.synezo.util.siteorg.util.DoubleCache;
import com.synezo.util.siteorg.util.ElementPair;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;
import com.synezo.util.siteorg.util.ZoneVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BreadCrumb {
    public static final int TYPE_FROM_PATHTAG_IN_ACTIONS = 0;
    public static final int TYPE_FROM_NAVIGATION_POSITION = 1;
    public static final int TYPE_COMMAND_ACTION = 2;
    /**
     * Minimal-path menus keyed by command name plus action name, for example "cmd" + "act" gives
     * "cmdact".
     */
    private Cache cache_FromPathTagInActions = null;
    /**
     * ZoneVector behind each cached minimal menu, under the same key, so that minimal(...) can
     * rebuild a fresh Menu for each request.
     */
    private Hashtable paths_FromPathTagInActions = new Hashtable();
    /**
     * Navigation menus stored by two keys, menu name and menu-item code.
     */
    private DoubleCache cache_FromNavigation = null;


    private static Logger log = Logger.getLogger(BreadCrumb.class.getName());
    private SiteOrg siteOrg = null;

    /**
     * Ends up true only when reconstruction was requested and the site manager returned a master
     * cache, so getPreviousAction can use masterGroupActionCache without a null check.
     */
    private boolean reconstructPathInMinimal = true;

    /**
     * Set only after both kinds of path are built; the public lookups return null while it is
     * false.
     */
    private boolean processDone = false;
    private MultipleGroupPerCommandCache masterGroupActionCache = null;
    private MultipleGroupPerCommandCache actionGroupCache = null;
    private Hashtable<String, Element> actionsHash;
    
    private Hashtable<String, Hashtable<String, ZoneVector>> itemPathsByMenu = null;

    /**
     * Upper bound on master-cache lookups in one getPreviousActionThroughMasterDoc call, so a
     * predecessor search there cannot run forever.
     */
    private int MAX_ITERATIONS_IN_MASTERDOC = 50;


    public BreadCrumb(SiteOrg siteorg,
                      boolean reconstructWhenPossible) {
        // With a null site nothing is cached and processDone stays false, so minimal(...) always
        // returns null.
        if (siteorg != null){
            this.siteOrg = siteorg;
            this.reconstructPathInMinimal = reconstructWhenPossible;
            if (reconstructWhenPossible){
                masterGroupActionCache =
                        siteorg.getSiteOrgManager().
                            getGroupActionCache(siteOrg.getSiteName());
                if (masterGroupActionCache == null ){
                    reconstructPathInMinimal = false;
                }
            }
            cache_FromPathTagInActions = new Cache();
            cache_FromNavigation = new DoubleCache();
            // Runs last because it reads siteOrg and both caches, which are all set above.
            buildAllPaths();
        }
    }

    private void buildAllPaths(){
        this.actionGroupCache = siteOrg.getCacheGroupAction();
        // Local actions keyed by command + action name; every predecessor lookup below uses this
        // same concatenated key.
        this.actionsHash = actionGroupCache.getActionHash();
        //**** Buid All Path for <path> TAG of Action process ****
        minimal();
        //**** Buid Navigation Menu build for real navigation ****
        navigation();

        processDone = true;
    }

    /**
     * Navegacion
     *      A partir de las zonas de navegacion se construyen los caminos de navegacion (menus)
     */
    private void navigation(){
        // Values are menu elements keyed by menu name; only those named "menu" are walked.
        Hashtable menus = siteOrg.getMenuFactory().getCacheMenuBar().getHash();
        navigation_ZoneVect(menus);
        navigation_Menu();

        // The per-item ZoneVectors are needed only to build the menus, so they are emptied once
        // cache_FromNavigation holds the results.
        navigation_temporaryClear();
    }

    private void navigation_temporaryClear() {
        Enumeration<Hashtable<String,ZoneVector>> menus = itemPathsByMenu.elements();
        while (menus.hasMoreElements()){
            menus.nextElement().clear();
        }
        itemPathsByMenu.clear();
    }

    private void navigation_Menu() {
        Enumeration<String> menuNames = itemPathsByMenu.keys();
        String menuName = null;
        Hashtable<String,ZoneVector> pathsByMItemCode = null;
        Enumeration<String> codes = null;
        String code = null;
        ZoneVector pathItems = null;
        Menu pathBuilt = null;
        while (menuNames.hasMoreElements()){
            menuName = menuNames.nextElement();
            pathsByMItemCode = itemPathsByMenu.get(menuName);
            
            codes = pathsByMItemCode.keys();
            while (codes.hasMoreElements()){
                code = codes.nextElement();
                pathItems = pathsByMItemCode.get(code);
                
                pathBuilt = siteOrg.menuFactoryNavigationBreadCrumb(menuName, code, pathItems);
                // If two items in one menu share a code, the second overwrote the first in the
                // table, so only one menu is built per code.
                cache_FromNavigation.setObject(menuName, code,pathBuilt);
            }
        }
    }

    private void navigation_ZoneVect(Hashtable menus) {
        itemPathsByMenu = new Hashtable<String,Hashtable<String,ZoneVector>>();
        Enumeration menuNames = menus.keys();
        String menuName = null;
        Element menu = null;
        List mItems = null;
        Element mItem = null;
        while (menuNames.hasMoreElements()){
            Hashtable<String,ZoneVector> pathMenuItems = new Hashtable<String,ZoneVector>();
            menuName = (String)menuNames.nextElement();
            // Registered before the check below, so a bar whose root element is not "menu" still
            // gets an entry, but an empty one.
            itemPathsByMenu.put(menuName, pathMenuItems);
            
            menu = (Element)menus.get(menuName);
            if (menu.getName().equalsIgnoreCase("menu") ){
                mItems = menu.getChildren("menu-item");
                Iterator<Element> iter = mItems.iterator();
                while (iter.hasNext()){
                    mItem = iter.next();
                    navigation_ZoneVect_recursive(mItem, pathMenuItems);
                }
            }
        }
    }

    private void navigation_ZoneVect_recursive(Element mItem, Hashtable<String,ZoneVector> pathMenuItems) {
        String code = mItem.getAttributeValue("code");
        String caption;
        // Items without a code get no path of their own, but their children are still walked
        // below.
        if (code != null){
            ZoneVector pathItems = new ZoneVector();
            navigation_ZoneVect_goBackToHome(mItem,pathItems);
            if (pathItems.size() != 0){
                caption = mItem.getChild("caption").getTextTrim();
                pathItems.setCaption("Path for menuItem (caption, code)=("
                        +caption+", "+code+").");
                // Example: for menu > A > B, the path stored for B is [A, B], in order from the
                // top.
                pathMenuItems.put(code, pathItems);
            }
        }
        List mItems = mItem.getChildren("menu-item");
        Iterator<Element> iter = mItems.iterator();
        while (iter.hasNext()){
            navigation_ZoneVect_recursive(iter.next(), pathMenuItems);
        }
    }

    /**
     * Recursion climbs first, so ancestors are added before this item. It stops at the first
     * parent not named "menu-item", which is the menu element itself.
     */
    private void navigation_ZoneVect_goBackToHome(Element mItem, ZoneVector pathItems) {
        Element action;
        Element parentMItem = mItem.getParentElement();
        if (parentMItem.getName().equalsIgnoreCase("menu-item")){
            navigation_ZoneVect_goBackToHome(parentMItem, pathItems);
        }
        // The item's "action" child is a reference that is resolved to the full action element
        // through the site's group-action cache.
        action = actionGroupCache.getActionFromRefAction(mItem.getChild("action"));

        // jumpThisAction_Navigation always returns false, so every item on the way is kept.
        if (!jumpThisAction_Navigation(action)){
            pathItems.add(new ElementPair(action,mItem));
        }
    }
    

    /**
     * Minimal
     *      A partir de las acciones en si se contruyen los caminos de
     *      minima ruta posible (menus).
     */
    private void minimal(){
        if (actionsHash.size() == 0){
            // The second check reads the same actionsHash reference, so this fill helps only if it
            // populates that table.
            SiteOrgDocUtils.utilFillMGPCCacheFromSiteOrg(siteOrg);
        }
        if (actionsHash.size() == 0 ){
            log.error("Por algun motivo la MGPCCache esta vacia por lo que no se " +
                    "va a construir ningun path de tipo 'minimal', es decir de " +
                    "camino mínimo.");
            return;
        }
        // Builds one ZoneVector per local action, then turns each one into a Menu. The
        // intermediate table is dropped afterwards, and only paths_FromPathTagInActions keeps the
        // vectors.
        Hashtable paths = minimal_ZoneVect();
        minimal_Menu(paths, cache_FromPathTagInActions.getHash());
        paths.clear();
    }


    private void minimal_Menu(Hashtable paths, Hashtable hash) {
        // Entries go straight into the table returned by getHash, so that table is cleared first
        // to avoid stale menus from an earlier build.
        cache_FromPathTagInActions.clear();
        Hashtable pathsBuilt =
            cache_FromPathTagInActions.getHash();
        Enumeration<String> commandActionNames = paths.keys();
        String commandActionName;
        ZoneVector pathItems;
        Menu pathBuilt = null;
        while (commandActionNames.hasMoreElements()){
            commandActionName = commandActionNames.nextElement();
            pathItems = (ZoneVector)paths.get(commandActionName);
            // Empty paths get no menu, so minimal(...) will return null for that command + action.
            if (pathItems.size() == 0){
                log.warn("La accion (command + action): '"+commandActionName+
                         "' no tiene path.");
                continue;
            }
            pathBuilt = siteOrg.menuFactory(pathItems);
            pathsBuilt.put(commandActionName,pathBuilt);
            paths_FromPathTagInActions.put(commandActionName,pathItems);
            log.debug( "private void generatePaths() Path built for this " +
                    "command, action -> "+commandActionName);
        }
    }

    private Hashtable minimal_ZoneVect() {
        Hashtable paths = new Hashtable();
        paths.clear();
        Enumeration<String> commandActionNames = actionsHash.keys();
        Element action;
        String commandActionName;
        ZoneVector pathItems;
        while (commandActionNames.hasMoreElements()){
            commandActionName = commandActionNames.nextElement();
            action = actionsHash.get(commandActionName);
            pathItems = new ZoneVector();
            pathItems.setCaption("path for: "+SiteOrgDocUtils.utilActionToString(action));
            // Example: if C's path points to B and B's path points to A, with A having no path
            // tag, the vector for C becomes [A, B, C].
            minimal_ZoneVect_RecursivePathBuilder(action, pathItems);
            paths.put(commandActionName,pathItems);
        }
        return paths;
    }

    private void minimal_ZoneVect_RecursivePathBuilder(Element current,
                                                ZoneVector pathItems) {
        // Predecessors are resolved and added first, so the vector is ordered from the oldest
        // ancestor down to the current action.
        Element previous = getPreviousAction(current);
        if (previous != null){
            minimal_ZoneVect_RecursivePathBuilder(previous, pathItems);
        }
        if (current != null){
            pathItems.add(new ElementPair(current,null));
        }
    }



    /**
     * Returns null when there is no path tag, when either attribute is missing or empty, or when
     * the target cannot be resolved.
     */
    private Element getPreviousAction(Element current){
        if (current == null) { return null; };
        Element pathTag = current.getChild("path");
        Element previous = null;
        Element found = null;
        if (pathTag != null){
            String command = pathTag.getAttributeValue("command");
            String actionName = pathTag.getAttributeValue("action");
                if ((command != null) && (!command.equalsIgnoreCase("")) &&
                    (actionName != null) && (!actionName.equalsIgnoreCase("") )){
                    found =
                        actionsHash.get(command+actionName);
                    if (found != null){
                        // An action that receives objects is skipped, and the path splices
                        // straight to that action's own predecessor, recursively.
                        if (jumpThisAction_Minimal(found)){
                            previous = getPreviousAction(found);
                        } else {
                            previous = found;
                        }
                    } else { // no se ha encontrado la accion en el documento local
                        if (reconstructPathInMinimal){
                            // An action returned by the master-cache walk is used as is, without
                            // the jump test.
                            previous = getPreviousActionThroughMasterDoc(command, actionName);
                        }
                    }
                }
        }
        return previous;
    }

    /**
     * Walks predecessors inside the master cache until one also exists in the local actionsHash.
     * Example: X is missing locally; in the master, X points to Y, Y is not local, Y points to Z,
     * and Z is local, so Z is returned. Returns null if the chain leaves the master cache, has no
     * path tag, or exceeds MAX_ITERATIONS_IN_MASTERDOC lookups.
     */
    private Element getPreviousActionThroughMasterDoc(String command, String actionName) {
        boolean continuar = true;
        Element actionInDoc = null;
        Element found = null;
        Element actionInMasterDoc=null;
        Element pathTag;
        for (int i = 0;(continuar) && (i<MAX_ITERATIONS_IN_MASTERDOC);i++){
            actionInMasterDoc =
                masterGroupActionCache.getActionFromRefAction(command, actionName);
            if (actionInMasterDoc == null){
                continuar = false; // fuera de bucle
            } else {
                pathTag = actionInMasterDoc.getChild("path");
                if (pathTag != null){
                    // The names are overwritten in place, so the next iteration looks up the
                    // action this one pointed to.
                    command = pathTag.getAttributeValue("command");
                    actionName = pathTag.getAttributeValue("action");
                    if ((command != null) && (!command.equalsIgnoreCase("")) &&
                        (actionName != null) && (!actionName.equalsIgnoreCase(""))){

                        found=actionsHash.get(command+actionName);
                        if (found != null){
                            continuar = false; // fuera del bucle pues se ha encontrado la accion
                            actionInDoc = found;
                        }                        
                    }
                } else { // no hay path en la accion de trabajo -> se para
                    continuar = false;
                }
            }
        }
        return actionInDoc;
    }

    /**
     * True when the action has an "objectsRecieved" parameter whose values do not include "none".
     * Such an action is left out of minimal paths, and its predecessor takes its place.
     */
    private boolean jumpThisAction_Minimal(Element action) {
       if (SiteOrgDocUtils.utilGetParameter(action, "objectsRecieved")!= null){
           if (!SiteOrgDocUtils.utilContainsParameter(action, "objectsRecieved","none")){
                return true;// no empalmamos->se elimina accion
           }
       }
        return false;//empalmamos->NO se elimina accion
    }

    private boolean jumpThisAction_Navigation(Element action) {
        return false;
   }


    private void minimal_ZoneVect_RecursivePathBuilder_OLD(Element currentAction,
                                       Hashtable actions, ZoneVector pathItems) {
        if (currentAction != null) {
            Element pathTag = currentAction.getChild("path");
            if (pathTag != null) {
                String command = pathTag.getAttributeValue("command");
                String actionName = pathTag.getAttributeValue("action");
                if ((command != null) && (!command.equalsIgnoreCase("")) &&
                    (actionName != null) &&
                    (!actionName.equalsIgnoreCase(""))) {
                    Element previousAction =
                        (Element)actions.get(command + actionName);
                    String grupoNoEncontrado = "";
                    if(previousAction == null){
                        log.error("TAG PATH ERROR. " +
                        "TagPath  <path> erroneo en la accion: "+
                        SiteOrgDocUtils.utilActionToString(currentAction)+". El tag apunta a una accion: "+
                        SiteOrgDocUtils.utilRefActionToString(pathTag) +" que NO EXISTE. "
                        + grupoNoEncontrado);
                    }
                    minimal_ZoneVect_RecursivePathBuilder_OLD(previousAction, actions,
                                   pathItems);
                }
            }
            pathItems.add(new ElementPair(currentAction, null));
        }
    }

    /**
     * Siempre devuelve null.
     */
    public Menu navigation(String menuName, ServletRequest servletRequest, String viewId) {

        if ((menuName == null) || menuName.equalsIgnoreCase("")){
            menuName = MenuFactory.DEFAULT_MENU_NAME;
        }
        if (!processDone){ return null;}

        
        return null;
    }


    /**
     * Returns null before the build or when no minimal path exists for commandName + actionName.
     * Otherwise it returns the shared cached menu, or a fresh one with links processed.
     */
    public Menu minimal(String commandName, String actionName, ServletRequest servletRequest, String viewId) {
        if (!processDone){ return null;}
        Menu menu = null;
        Menu menuBuild =
            (Menu)cache_FromPathTagInActions.getObject(commandName+actionName);
        if (menuBuild != null){
            menu = menuBuild;
            if (siteOrg.linksAreProcessed()){
                LinkProcessorInterface linkProcessor = siteOrg.getLinkProcessor();
                // setLinkParameters and processLinks work on the one processor of the site, so
                // they are kept together under its lock, keeping each request's parameters from
                // mixing with another's.
                synchronized (linkProcessor){
                    linkProcessor.setLinkParameters(LinkPlaces.PATH,
                                                    servletRequest, viewId);
                    // the cached menu is shared by all requests: each one gets its own menu
                    menu = siteOrg.menuFactory((ZoneVector)paths_FromPathTagInActions.get(commandName+actionName));
                    menu.processLinks(linkProcessor);
                }
            }
        }
        return menu;
    }


    /**
     * Empties every cache, so later minimal(...) calls return null until a new BreadCrumb is
     * built.
     */
    public void clear(){
        cache_FromPathTagInActions.clear();
        paths_FromPathTagInActions.clear();
        cache_FromNavigation.clear();
        itemPathsByMenu.clear();

    }

    @Override
    protected void finalize() throws Throwable {
        this.clear();
        super.finalize();
    }


}

/*
 * Holds one site's navigation configuration as a JDOM document and answers lookups on it: action
 * and group parameters, captions, window titles, and menus for bars, zones and breadcrumbs. The
 * document comes from one of two paths. setDoc parses an XML string, and
 * configAndCheckIfLoadFromFileConfiguredSite then finishes set-up. Otherwise the manager injects
 * siteDoc, siteName, roles and a link processor, and configAndCheck loads role services, reads
 * configuration flags, clones the user's site into doc, loads site parameters, optionally checks
 * services and builds the MenuFactory. Zone menus are looked up first in a built-menu cache, then
 * in a zone-vector cache, and only then in the document, following zone references a bounded
 * number of times. The caches and the request fields set by factoryZone are shared instance state,
 * which is why most public entry points are synchronized.
 */
package com.synezo.util.siteorg;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.navigation.build.MenuFactory;
import com.synezo.util.navigation.plugins.MItem;
import com.synezo.util.siteorg.breadcrumb.BreadCrumb;
import com.synezo.util.siteorg.config.ConfigurationManager;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RoleUtils;
import com.synezo.util.siteorg.role.RolesManager;
import com.synezo.util.siteorg.util.Cache;
import com.synezo.util.siteorg.util.ElementPair;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;
import com.synezo.util.siteorg.util.ZoneVector;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletRequest;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;


public class SiteOrg {

	/**
	 * Used as the sector value for every entry in the service tables. The parameter lookups also
	 * return it in existence mode, so a match with no value still gives a non-null result.
	 */
	public static final String ITEM_DEFAULT = "";

	private SiteOrgManager siteOrgManager;

	/**
	 * Keyed by service string, with the sector as the value. setServices rebuilds this table and
	 * the two below on each call, and they stay null until then.
	 */
	private Hashtable services = null;
	private Hashtable actionsForDeletion = null;
	private Hashtable zonActionsForDeletion = null;

	/**
	 * Limits how many chained zone references menuZoneFactory follows. The counter starts at 0, so
	 * references are followed at depths 0 to 9. A reference met at depth 10 is logged and not
	 * followed.
	 */
	private static final int MAX_ZONE_REFERENCES_ITERATION = 10;

	/**
	 * Per-instance values from setParameter; getParameter checks them first.
	 */
	private Hashtable parameters = null;
	/**
	 * Set by factoryZone and read when zone links are processed, so they only hold meaning during
	 * a zone call.
	 */
	private ServletRequest internalServletRequest = null;
	private String internalViewId = null;

	/**
	 * Shared table from setGlobalParameters and the last fallback in getParameter. It must be set
	 * before getParameter reaches it, because synchronizing on a null reference throws
	 * NullPointerException.
	 */
	private Hashtable globalParametersList = null;

	/**
	 * Free key/object storage for callers, through setObject and getObject.
	 */
	private Hashtable objects = null;

	/**
	 * Used once by configureForThisUser, then disconnected and set to null.
	 */
	private SiteOrgConfigurator configurator = null;

	private LinkProcessorInterface linkProcessor = null;

	/**
	 * Filled from the parameter children of <site-parameters> in doc; it is the second lookup
	 * level in getParameter.
	 */
	private Hashtable siteParametersList = null;

	/**
	 * Working document for this instance: either parsed by setSiteXML or a clone of one site
	 * element taken from siteDoc.
	 */
	private Document doc = null;

	/**
	 * Caches group and action elements found in doc, so repeated lookups by command/action or
	 * group name skip the document search.
	 */
	private MultipleGroupPerCommandCache cacheMGPCC = null;
	/**
	 * Both zone caches use the key command+action+zone. This one stores the ZoneVector of resolved
	 * action pairs; cacheZoneBuilded stores the finished Menu.
	 */
	private Cache cacheZone = null;
	private Cache cacheZoneBuilded = null;

	/**
	 * Master document that may contain several <site> elements; siteName selects the default one.
	 */
	private Document siteDoc = null;
	private String siteName = null;

	private static Logger log = Logger.getLogger(SiteOrg.class.getName());

	/**
	 * These three flags default to true and are overwritten from configuration in
	 * configAndCheck_configurationSetUp.
	 */
	private boolean considerOtherSectorsInternal = true;

	private boolean reProcessLinks = true;
	private boolean considerOtherGroupsInternal = true;

	/**
	 * True until setSiteXML succeeds. configAndCheck and configureForThisUser only act while it is
	 * true.
	 */
	private boolean isNew = true;
	private String language = null;
	private boolean checkHasBeenDone = false;

	/**
	 * Results of checkServices: errors come from the existence and dependence checks, warnings
	 * from the always-accessible and is-service checks.
	 */
	private boolean withoutErrors = true;

	private boolean withoutWarnings = true;
	private String roleName;
	private Role theRole = null;
	private RolesManager rolesManager = null;

	private MenuFactory menuFactory = null;

	/**
	 * When true, a zone action missing from the cache is built straight from the zone's own action
	 * element, with no document search.
	 */
	private boolean ACCIONES_LOCALES_DESHABILITADAS = false;

	private String[] roleNames = null;

	private boolean comesFromFile = false;

	private BreadCrumb breadCrumb = null;

	/**
	 * The separators are public static, so they are shared by every instance. Changing them alters
	 * how later setServices calls classify service strings.
	 */
	private static char delActionSeparatorDefault = ':';
	public static char delActionSeparator = delActionSeparatorDefault;
	private static char delZonActionSeparatorDefault = ':';
	public static char delZonActionSeparator = delZonActionSeparatorDefault;

	/**
	 * Creates only the parameter tables and caches. The manager, link processor, roles and
	 * document are injected through setters before configAndCheck can run.
	 */
	protected SiteOrg() {
		parameters = new Hashtable();
		siteParametersList = new Hashtable();
		objects = new Hashtable();
		createCaches();
	}

	/**
	 * True when the parameter exists as an attribute of the action or as a named parameter child,
	 * even if that child has no value attribute.
	 */
	public synchronized boolean actionExistsParam(String paramName,
			String commandName, String actionName, String sectorName,
			boolean considerOtherSectors) {
		if (actionGetParam(paramName, commandName, actionName, sectorName,
				considerOtherSectors, true) != null) {
			return true;
		}
		return false;
	}

	public synchronized String actionGetParam(String paramName,
			String commandName, String actionName, String sectorName,
			boolean considerOtherSectors) {
		return actionGetParam(paramName, commandName, actionName, sectorName,
				considerOtherSectors, false);

	}

	private String actionGetParam(String paramName, String commandName,
			String actionName, String sectorName,
			boolean considerOtherSectors, boolean onlyCheckExistence) {

		if ((paramName != null) && (commandName != null)
				&& (actionName != null)) {

			String actionParam = null;

			Element action = null;
			Element cachedAction = null;
			cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
					actionName);
			if (cachedAction != null) {
				action = cachedAction;
			} else {
				action = SiteOrgDocUtils.utilGetAction(doc.getRootElement(),
						actionName, commandName, sectorName,
						considerOtherSectors);
				if (action == null) {
					log.error("ERROR en la obtención del parametro '" + paramName
							+ "' en actionGetParam(...): "
							+ "no se ha localizado la accion,"
							+ "utilizando SiteOrgDocUtils.utilGetAction, la accion "
							+ "seguro que es erronea. Previamente se ha buscado en la cache"
							+ "y tampoco estaba. Nombre accion: " + actionName
							+ " del grupo de comandos: " + commandName);
					return null;
				}
				// Later lookups for the same command and action now skip the document search.
				cacheMGPCC.addAction(action);
			}

			boolean found = false;
			// Any exception while reading the element turns into a null result rather than
			// propagating.
			try {
				actionParam = action.getAttributeValue(paramName);
				if (actionParam == null) {
					List params = action.getChildren("parameter");
					Iterator itParam = params.iterator();
					Element param = null;

					while (itParam.hasNext() && (!found)) {
						param = (Element) itParam.next();
						if (paramName.equalsIgnoreCase(
								param.getAttributeValue("name"))) {
							found = true;
							actionParam = param.getAttributeValue("value");
						}
					}
				}
			} catch (Exception e) {
				actionParam = null;
			}
			// found is only set by the child scan. A match there may have no value attribute, so
			// ITEM_DEFAULT is returned to keep the result non-null. An attribute match is already
			// non-null.
			if (onlyCheckExistence && found) {
				actionParam = ITEM_DEFAULT;
			}
			return actionParam;
		}
		else {
			if (paramName == null) {
				log
						.error("ERROR en SiteOrg.actionGetParam: paramName es nulo");
			}
			if (commandName == null) {
				log
						.error("ERROR en SiteOrg.actionGetParam: commandName es nulo");
			}
			if (actionName == null) {
				log
						.error("ERROR en SiteOrg.actionGetParam: actionName es nulo");
			}

			return null;
		}
	}

	public boolean checkHasBeenDone() {
		return checkHasBeenDone;
	}

	/**
	 * Checks against the named site in siteDoc, not the cloned doc. The && operators
	 * short-circuit, so the dependence check runs only if the existence check passes, and the
	 * is-service check only if the always-accessible check passes. solve is passed through to
	 * every check.
	 */
	private void checkServices(boolean solve) {
		withoutErrors = true;
		withoutWarnings = true;

		Element site = SiteOrgDocUtils.utilGetSite(siteDoc, siteName);

		withoutErrors = SiteOrgDocUtils.utilCheckExistence(site, services,
				solve)
				&& SiteOrgDocUtils.utilCheckDependences(site, services, solve);

		withoutWarnings = SiteOrgDocUtils.utilCheckAlwaysAccessible(site,
				services, solve)
				&& SiteOrgDocUtils.utilCheckIsService(site, services, solve);
	}

	/**
	 * menuFactory is only created by configAndCheck, so this must not be called before
	 * configuration.
	 */
	public void clearCache() {
		cacheMGPCC.clear();
		cacheZone.clear();
		cacheZoneBuilded.clear();
		menuFactory.clearCaches();
	}

	/**
	 * Role services are loaded first because the later service check reads them. Site selection
	 * comes before parameter loading because parameters are read from doc. The MenuFactory is
	 * built last, from the final doc and linkProcessor. With configure false, doc is the
	 * already-parsed document, so site selection and the service check are skipped.
	 */
	private void configAndCheckInternal(boolean configure) throws Exception {
		configAndCheck_loadServicesForTheRole();
		configAndCheck_configurationSetUp();
		if (configure) {
			configAndCheck_obtainMySite();
		}
		configAndCheck_siteParametersLoading();
		if (configure) {
			configAndCheck_checkAndSolveServices();
		}
		configAndCheck_loadMenuFactory();
	}

	private void cacheGroupAction() {
	}

	/**
	 * Used for documents parsed by setDoc. setSiteXML has already cleared isNew, so configAndCheck
	 * would do nothing for them.
	 */
	protected synchronized void configAndCheckIfLoadFromFileConfiguredSite()
			throws Exception {
		comesFromFile = true;
		configAndCheckInternal(false);
	}

	/**
	 * Runs only while isNew is true, meaning no document has been parsed into this instance yet.
	 */
	public synchronized void configAndCheck() throws Exception {
		if (isNew()) {
			configAndCheckInternal(true);
		}
	}

	private void configAndCheck_loadMenuFactory() {
		menuFactory = new MenuFactory(doc, siteOrgManager, linkProcessor);
	}

	/**
	 * Roles count as loaded only with a manager reporting success and a non-empty roleName. If
	 * they are not loaded, it throws when disabling roles is forbidden, or disables roles. If they
	 * are loaded, it takes the role matching roleNames, falls back to the default role unless that
	 * is forbidden, and throws if no role results. roleName is then replaced by the chosen role's
	 * name.
	 */
	private void configAndCheck_loadServicesForTheRole() throws Exception {
		boolean rolesLoaded = (rolesManager != null)
				&& rolesManager.rolesLoadedOK() && (roleName != null)
				&& !roleName.equalsIgnoreCase("");
		log.info("Trying to configure siteOrg for this role: " + roleName);
		if (!rolesLoaded) {
			if (configurator.isForbiddenDisableRoles()) {
				throw new Exception("- No se han encontrado los roles. \n"
						+ "En produccion los roles han de estar definidos y cargados.\n "
						+ "roleName: " + roleName);
			} else {
				configurator.setDisableRoles(true);
			}
		} else {
			theRole = rolesManager.getRole(roleNames, true);
			if (theRole != null) {
				setServices(theRole.getServices());
				if (theRole.getServices() == null) {
					log.error("1. theRole.getServices()==null");
				}
			} else {
				if (configurator.isForbiddenUseDefaultRole()) {
					throw new Exception("\n Imposible configurar los roles.");
				} else {
					theRole = rolesManager.getDefaultRole();
					if (theRole != null && theRole.getServices() == null) {
						log.error("2. theRole.getServices()==null");
					}
					if (theRole == null) {
						throw new Exception("\n El rol: '" + roleName
								+ "' no existe, se"
								+ " ha intentado cargar el rol por defecto,"
								+ " pero el rol por defecto es NULO.");
					} else {
						setServices(theRole.getServices());
						if (theRole.getServices() == null) {
							log.error("3. theRole.getServices()==null");
						}
					}
				}
			}
			roleName = theRole.getName();
		}
	}

	/**
	 * By default checking is off and solving is on. checkHasBeenDone is set only when the check
	 * actually runs.
	 */
	private void configAndCheck_checkAndSolveServices() {
		ConfigurationManager c = ConfigurationManager.singleton();
		boolean doCheckServices = c
				.getParameterBoolean("siteorg.site.configuration.for.each.user.check",
						"configuration.for.each.user.doCheckServices", false);
		boolean tryToSolve = c
				.getParameterBoolean("siteorg.site.configuration.for.each.user.check",
						"configuration.for.each.user.tryToSolve", true);
		if (doCheckServices) {
			checkServices(tryToSolve);
			checkHasBeenDone = true;
		}
	}

	private void configAndCheck_configurationSetUp() {
		ConfigurationManager c = ConfigurationManager.singleton();
		setConsiderAllSectors(c.getParameterBoolean(
				"siteorg.site.configuration.for.each.user",
				"consider.all.sectors", true));
		setConsiderAllGroups(c.getParameterBoolean(
				"siteorg.site.configuration.for.each.user",
				"consider.all.groups", true));
		setReProcessLinks(c
				.getParameterBoolean(
						"siteorg.site.configuration.for.each.user",
						"reProcessLinks", true));
	}

	/**
	 * Tries, in order: the site named after the language (multilanguage managers only), the
	 * default siteName, then the first <site> child of siteDoc's root. If all fail it throws.
	 * siteName keeps the language value even when a fallback site is used. The chosen element is
	 * cloned, so changes to doc leave siteDoc unchanged.
	 */
	private void configAndCheck_obtainMySite() throws Exception {
		String saveDefaultSiteName = siteName;
		if (siteOrgManager.isMultilanguage()) {
			siteName = language;
		}
		try{
			Element userSite = SiteOrgDocUtils.utilGetSite(siteDoc, siteName);
			Element root = (Element) (userSite.clone());
			doc = new Document(root);
		} catch (Exception e){
			log.fatal("ERROR: No existe el siteDoc con nombre '" + siteName
					+ ". Se procede a obtener el site por defecto.");
			e.printStackTrace();
			try{
				Element userSite = SiteOrgDocUtils.utilGetSite(siteDoc,
						saveDefaultSiteName);
				Element root = (Element) (userSite.clone());
				doc = new Document(root);
			}catch (Exception e1){
				log.fatal("ERROR: No existe el siteDoc por defecto con nombre '"
						+ saveDefaultSiteName
						+ ". Se procede a obtener el primer elemento site del documento maestro.");
				e1.printStackTrace();
				try{
					List sites = siteDoc.getRootElement().getChildren("site");
					Iterator itSites = sites.iterator();
					// With no <site> children, next() throws NoSuchElementException, which is
					// caught and turned into the final exception.
					Element userSite = (Element) itSites.next();
					Element root = (Element) (userSite.clone());
					doc = new Document(root);
				}catch (Exception e2){
					log
							.fatal("ERROR: No existe ningun elemento tipo site. Es necesario revisar el fichero 'site.xml'. Apaga y vamonos que esto va a petar y recordad: mañana amanecera un nuevo dia.");
					e2.printStackTrace();
					throw new Exception("No existe ningun elemento tipo site en el fichero 'site.xml'.");
				}
			}
		}
	}

	private void configAndCheck_siteParametersLoading() {
		Element siteParametersTag = doc.getRootElement().getChild(
				"site-parameters");
		String nombreTagDeParametro = "parameter";
		String attNameName = "name";
		String attValueName = "value";
		SiteOrgDocUtils.utilFromDocToHash(siteParametersTag,
				nombreTagDeParametro, attNameName, attValueName,
				siteParametersList);
	}

	public String configureForThisUser() throws Exception {
		return configureForThisUser(null);
	}

	/**
	 * Returns null without doing anything when already configured or when no configurator is set.
	 * Otherwise it runs the configurator, registers this instance in the manager's cache, and then
	 * drops the configurator, so a second call also returns null.
	 */
	public String configureForThisUser(String outputPath) throws Exception {
		if (!isNew()) {
			return null;
		}
		if (configurator == null) {
			return null;
		}
		configurator.config();
		String siteOrgEnString = configurator.configureMySite(outputPath);
		putMySelfInSiteOrgManagerCache();
		configurator.disconnectFromSiteOrg();
		configurator = null;
		return siteOrgEnString;
	}

	private void putMySelfInSiteOrgManagerCache() {
		getSiteOrgManager().putInSiteOrgCache(this);
	}

	private void createCaches() {
		cacheMGPCC = new MultipleGroupPerCommandCache();
		cacheZone = new Cache();
		cacheZoneBuilded = new Cache();
	}

	/**
	 * Both overloads delegate to menuFactory and so need configAndCheck to have run; this one
	 * passes zeroStateParameters as false.
	 */
	public synchronized MenuBar factoryBarMenu(String barName,
			ServletRequest servletRequest, String viewId) {
		return menuFactory.getMenu(barName, servletRequest, viewId, false);
	}

	public synchronized MenuBar factoryBarMenu(String barName,
			ServletRequest servletRequest, String viewId,
			boolean zeroStateParameters) {
		return menuFactory.getMenu(barName, servletRequest, viewId,
				zeroStateParameters);
	}

	/**
	 * Finds the action the same way actionGetParam does, then returns the trimmed text of the
	 * first child named captionType. The result is null if there is no such child or no action.
	 */
	public synchronized String factoryCaptionAction(String commandName,
			String actionName, String captionType, String sectorName,
			boolean considerOtherSectors) {
		if (
		(captionType != null) && (commandName != null) && (actionName != null)
		) {
			String caption = null;
			Element action = null;
			Element cachedAction = null;

			cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
					actionName);
			if (cachedAction != null) {
				action = cachedAction;
			} else {
				action = SiteOrgDocUtils.utilGetAction(doc.getRootElement(),
						actionName, commandName, sectorName,
						considerOtherSectors);
				cacheMGPCC.addAction(action);
			}

			if (action != null) {
				if (action.getChildren(captionType).size() != 0) {
					caption = action.getChild(captionType).getTextTrim();
				}
			}

			return caption;
		}
		else {
			if (captionType == null) {
				log
						.error("ERROR en SiteOrg.actionCaptionFactory: captionType es nulo");
			}
			if (commandName == null) {
				log
						.error("ERROR en SiteOrg.actionCaptionFactory: commandName es nulo");
			}
			if (actionName == null) {
				log
						.error("ERROR en SiteOrg.actionCaptionFactory: actionName es nulo");
			}
		}
		return null;
	}

	/**
	 * Finds the group in this order: the cache by groupName; with command and action given, the
	 * cached action's parent or the "groupElement" entry returned by utilGetInfoForThisAction;
	 * else a search by commandName; else a search by groupName. Example: groupName "g" uncached,
	 * commandName "c" and actionName null take the commandName branch, and "g" is not used.
	 */
	public synchronized String factoryCaptionGroup(String commandName,
			String actionName, String captionType, String sectorName,
			String groupName, boolean considerOtherSectors,
			boolean considerOtherGroups) {
		if (captionType == null) {
			log
					.error("ERROR en SiteOrg.groupCaptionFactory: captionType es nulo");
			return null;
		}

		String caption = null;
		Element groupElement = null;
		Element cachedGroup = null;
		String key = null;
		if (groupName != null) {
			key = groupName;
			cachedGroup = cacheMGPCC.getGroupByName(key);
		}

		Element cachedAction = null;
		if (cachedGroup != null) {
			groupElement = cachedGroup;
		} else if ((actionName != null) && (commandName != null)) {
			cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
					actionName);
			if (cachedAction != null) {
				groupElement = cachedAction.getParentElement();
				cacheMGPCC.addGroup(groupElement);
			} else {
				Hashtable params = new Hashtable();
				SiteOrgDocUtils.utilGetInfoForThisAction(doc.getRootElement(),
						actionName, commandName, params, sectorName,
						groupName, considerOtherSectors, considerOtherGroups);
				groupElement = (Element) params.get("groupElement");
				cacheMGPCC.addGroup(groupElement);
			}
		} else if (commandName != null) {
			groupElement = SiteOrgDocUtils.utilGetGroup(doc.getRootElement(),
					commandName, null, considerOtherSectors);
		} else if (groupName != null) {
			groupElement = SiteOrgDocUtils.utilGetGroup(doc.getRootElement(),
					groupName, null, considerOtherSectors);
			cacheMGPCC.addGroup(groupElement);
		}

		if (groupElement != null) {
			if (groupElement.getChildren(captionType).size() != 0) {
				caption = groupElement.getChild(captionType).getTextTrim();
			}
		}

		return caption;
	}

	/**
	 * Returns defaultTitle when command or action is null or empty. Otherwise the group and action
	 * come from the cache, with the action's parent used as the group if the group is not cached,
	 * or from one document lookup. That lookup uses the instance-level sector and group flags
	 * rather than parameters. The title is built from the "title-caption" elements.
	 */
	public synchronized String factoryTitleWindow(String commandName,
			String actionName, String sectorName, String groupName,
			int titleType, String defaultTitle) {

		String caption = null;
		Hashtable params = null;
		Element groupElement = null;
		Element actionElement = null;

		Element cachedGroup = null;
		Element cachedAction = null;

		if ((commandName == null) || (actionName == null)
				|| commandName.equalsIgnoreCase("")
				|| actionName.equalsIgnoreCase("")) {
			caption = defaultTitle;
		} else {
			String keyGroup = groupName;

			cachedGroup = cacheMGPCC.getGroupByName(keyGroup);
			cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
					actionName);

			if (cachedAction != null) {
				if (cachedGroup == null) {
					cachedGroup = cachedAction.getParentElement();
				}
				groupElement = cachedGroup;
				actionElement = cachedAction;
			} else {
				params = new Hashtable();
				SiteOrgDocUtils.utilGetInfoForThisAction(doc.getRootElement(),
						actionName, commandName, params, sectorName,
						groupName, considerOtherSectorsInternal,
						considerOtherGroupsInternal);
				groupElement = (Element) params.get("groupElement");
				actionElement = (Element) params.get("actionElement");
				cacheMGPCC.addGroup(groupElement);
				cacheMGPCC.addAction(actionElement);
			}

			caption = SiteOrgDocUtils.viewsBuildTitle(groupElement,
					actionElement, titleType, "title-caption", defaultTitle);
		}
		return caption;
	}

	public synchronized Menu factoryZone(String zoneName, String commandName,
			String actionName, String sectorName, boolean considerOtherSectors,
			ServletRequest servletRequest, String viewId) {
		// These fields are read when zone links are processed later in this call. Because the
		// method is synchronized, another thread cannot overwrite them mid-call.
		this.internalServletRequest = servletRequest;
		internalViewId = viewId;

		return menuZoneFactory(zoneName, commandName, actionName, sectorName,
				considerOtherSectors);
	}

	protected Hashtable getActionsForDeletion() {
		return actionsForDeletion;
	}

	protected Hashtable getZonActionsForDeletion() {
		return zonActionsForDeletion;
	}

	public MultipleGroupPerCommandCache getCacheGroupAction() {
		return cacheMGPCC;
	}

	protected Cache getCacheBuildZone() {
		return cacheZoneBuilded;
	}

	protected Cache getCacheZone() {
		return cacheZone;
	}

	public Document getDoc() {
		return doc;
	}

	protected String getLanguage() {
		return language;
	}

	public Object getObject(String key) {
		return objects.get(key);
	}

	/**
	 * Precedence is per-instance parameters, then site parameters, then the global list, which is
	 * locked because it is shared. Values are cast to String, so a non-String entry would throw
	 * ClassCastException.
	 */
	public synchronized String getParameter(String paramName) {
		Object obj = null;
		obj = parameters.get(paramName);
		if (obj == null) {
			obj = siteParametersList.get(paramName);
		}
		if (obj == null) {
			synchronized (globalParametersList) {
				obj = globalParametersList.get(paramName);
			}
		}

		return (String) obj;
	}

	protected Hashtable getServices() {
		return services;
	}

	protected Document getSiteDoc() {
		return siteDoc;
	}

	public String getSiteName() {
		return siteName;
	}

	public synchronized boolean groupExistsParam(String paramName,
			String groupName, String sectorName, boolean considerOtherSectors) {
		if (groupGetParam(paramName, groupName, sectorName,
				considerOtherSectors, true) != null) {
			return true;
		}
		return false;
	}

	public synchronized String groupGetParam(String paramName,
			String groupName, String sectorName, boolean considerOtherSectors) {
		return groupGetParam(paramName, groupName, sectorName,
				considerOtherSectors, false);
	}

	/**
	 * Works like the action version but on group elements. When the group cannot be found, found
	 * stays false and null is returned even in existence mode.
	 */
	private String groupGetParam(String paramName, String groupName,
			String sectorName, boolean considerOtherSectors,
			boolean onlyCheckExistence) {

		if ((paramName != null) && (groupName != null)) {
			String groupParam = null;
			Element group = null;
			String key = groupName;
			Element cachedGroup = null;
			cachedGroup = cacheMGPCC.getGroupByName(key);
			if (cachedGroup != null) {
				group = cachedGroup;
			} else {
				group = SiteOrgDocUtils.utilGetGroup(doc.getRootElement(),
						groupName, sectorName, considerOtherSectors);
				cacheMGPCC.addGroup(group);
			}

			boolean found = false;
			if (group == null) {
				log
						.error("groupInfoGetType: no se ha localizado el grupo de comandos: "
								+ groupName);
			} else {
				try {

					groupParam = group.getAttributeValue(paramName);

					if (groupParam == null) {
						List params = group.getChildren("parameter");
						Iterator itParam = params.iterator();
						Element param = null;
						while (itParam.hasNext() && (!found)) {
							param = (Element) itParam.next();
							if (paramName
									.equalsIgnoreCase(param.getAttributeValue("name"))) {
								found = true;
								groupParam = param.getAttributeValue("value");
							}
						}
					}
				} catch (Exception e) {
					groupParam = null;
				}
			}
			if (onlyCheckExistence && found) {
				groupParam = ITEM_DEFAULT;
			}
			return groupParam;
		}
		else {
			if (paramName == null) {
				log
						.error("ERROR en SiteOrg.groupGetParam: paramName es nulo");
			}
			if (groupName == null) {
				log
						.error("ERROR en SiteOrg.groupGetParam: groupName es nulo");
			}
			return null;
		}
	}

	protected boolean isConsiderOtherGroupsInternal() {
		return considerOtherGroupsInternal;
	}

	protected boolean isConsiderOtherSectorsInternal() {
		return considerOtherSectorsInternal;
	}

	protected boolean isNew() {
		return isNew;
	}

	public boolean isWithoutErrors() {
		return withoutErrors;
	}

	public boolean isWithoutWarnings() {
		return withoutWarnings;
	}

	/**
	 * Each pair holds an action, which may be null, and a menu-item element with an optional
	 * <caption> and url attribute. With an action, the link gets the paramPair(menuName, code)
	 * parameters and the item's caption and url are forced, without copying attributes or
	 * parameters. Without an action, the item is a static link if url is set and does nothing
	 * otherwise. An empty vector gives a null menu.
	 */
	public Menu menuFactoryNavigationBreadCrumb(String menuName, String code,
			ZoneVector zoneVector) {
		Menu menu = null;
		log.debug("DEBUG: menuFactoryNavigationBreadCrumb(...) executed. ");
		MenuItem[] items = new MenuItem[zoneVector.size()];
		int i = 0;
		Enumeration actionPairs = zoneVector.elements();
		ElementPair actionPair = null;
		Element action = null;
		Element mItem = null;
		MenuItem item = null;
		String actionName = null;
		String actionCommand = null;
		Element captionElement = null;
		String caption = null;
		String url = null;
		while (actionPairs.hasMoreElements()) {
			actionPair = (ElementPair) actionPairs.nextElement();
			action = actionPair.getFirst();
			mItem = actionPair.getSecond();
			captionElement = mItem.getChild("caption");
			if (captionElement != null) {
				caption = captionElement.getTextTrim();
			} else {
				caption = null;
			}
			url = mItem.getAttributeValue("url");

			item = new MenuItem();
			items[i] = item;

			if (action != null) {
				// The action needs a <name> child and a parent element carrying the command
				// attribute.
				actionName = action.getChild("name").getTextTrim();
				actionCommand = action.getParentElement().getAttributeValue(
						"command");
				menuItemFactory_Common(action, item, actionName, actionCommand,
						MItem.paramPair(menuName, code), caption, url, false,
						false);
				item.setBehaviour(MenuItem.BEHAVIOUR_APPLICATION_LINK);
			} else {
				item.setCaption(caption, caption, caption);
				item.setLink(url);
				item.setLinkParameters("");
				if (url != null) {
					item.setBehaviour(MenuItem.BEHAVIOUR_STATIC_LINK);
				} else {
					item.setBehaviour(MenuItem.BEHAVIOUR_DO_NOTHING_ITEM);
				}
			}
			i++;
		}
		if (items.length != 0) {
			menu = new Menu();
			menu.setItems(items);
			menu.setCaption(zoneVector.getCaption());
		}
		return menu;
	}

	/**
	 * Rebuilds a zone menu from a cached ZoneVector without searching doc. Each item is built from
	 * the resolved action, then the ref action's attributes, parameters, captions and states are
	 * copied over it. An empty vector gives null.
	 */
	public Menu menuFactory(ZoneVector zoneVector) {
		Menu menu = null;
		log
				.debug("DEBUG: menuFactory(Hashtable actionsInAHash, String captionType, int linkType). TRABAJAMOS CON LA HASHTABLE QUE CONTIENE LOS PUNTEROS A LAS ACCIONES DE ZONA: ");
		MenuItem[] items = new MenuItem[zoneVector.size()];
		int i = 0;

		Enumeration actionPairs = zoneVector.elements();
		while (actionPairs.hasMoreElements()) {
			ElementPair actionPair = (ElementPair) actionPairs.nextElement();
			Element action = actionPair.getFirst();

			items[i] = menuItemFactory_Away(action);

			Element refAction = actionPair.getSecond();
			if (refAction != null) {
				SiteOrgDocUtils.utilCopyAttributesFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyParametersFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyCaptionsFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyStatesFromActionOrRefActionToMenuItem(
						refAction, items[i]);
			}
			i++;
		}

		if (items.length != 0) {
			menu = new Menu();
			menu.setItems(items);
			menu.setCaption(zoneVector.getCaption());
		}

		return menu;
	}

	/**
	 * Builds a zone menu from the zone's <action> references and records each resolved pair in
	 * zoneVector, so later calls can rebuild it through menuFactory(ZoneVector). Each reference is
	 * resolved from the cache, built locally when local actions are disabled, or found in doc. The
	 * zone caption, when present, is set on both the menu and the vector.
	 */
	private Menu menuFactory(Element zone, ZoneVector zoneVector) {
		log
				.debug("DEBUG: menuFactory(Element zone, Vector ActionsInAVector). "
						+ "ESTA FUNCION SE DEBERIA LLAMAR UNA SOLA VEZ POR ZONA.");
		Menu menu = new Menu();

		Element captionElement = zone.getChild("caption");
		String caption = null;
		if (captionElement != null) {
			caption = captionElement.getTextTrim();
			if (caption != null) {
				menu.setCaption(caption);
				zoneVector.setCaption(caption);
			}
		}

		List refActions = zone.getChildren("action");
		Element cachedAction = null;

		if (refActions.size() != 0) {
			Iterator itActions = null;
			Element refAction = null;

			MenuItem[] items = new MenuItem[refActions.size()];


			itActions = refActions.iterator();
			int i = 0;
			// Reused for every reference and cleared first, so a failed lookup cannot pick up
			// elements left from the previous one.
			Hashtable tempHash = new Hashtable();
			while (itActions.hasNext()) {
				refAction = (Element) itActions.next();
				tempHash.clear();

				String actionName;
				String actionCommand;
				actionName = refAction.getAttributeValue("action");
				actionCommand = refAction.getAttributeValue("command");

				cachedAction = cacheMGPCC.getActionFromRefAction(actionCommand,
						actionName);

				if (cachedAction != null) {
					items[i] = menuItemFactory_Away(cachedAction);
					log
							.debug("DEBUG: menuFactory(Element zone, String captionType, int linkType). LOCALIZADA EN LA CACHÉ: "
									+ actionName);
					// The cached branch records the pair and moves to the next reference right
					// away.
					zoneVector.add(new ElementPair(cachedAction, refAction));
					i++;
					continue;
				} else {
					if (ACCIONES_LOCALES_DESHABILITADAS) {
						items[i] = menuItemFactory_Close(refAction);
						log
								.debug("DEBUG: menuFactory(Element zone, String captionType, int linkType). ES ACCION LOCAL: "
										+ actionName);
						zoneVector.add(new ElementPair(refAction, refAction));
					} else {
						String sectorName = refAction
								.getAttributeValue("sector");
						String groupName = refAction.getAttributeValue("group");

						if (SiteOrgDocUtils.utilGetInfoForThisAction(doc
								.getRootElement(), actionName, actionCommand,
								tempHash, sectorName, groupName,
								considerOtherSectorsInternal,
								considerOtherGroupsInternal)) {
							Element actionElement = (Element) tempHash
									.get("actionElement");

							cacheMGPCC.addAction(actionElement);
							items[i] = menuItemFactory_Away(actionElement);
							log
									.debug("DEBUG: menuFactory(Element zone, String captionType, int linkType). ES ACCION REMOTA: "
											+ actionName);
							zoneVector
									.add(new ElementPair(actionElement, refAction));
						} else {
							log
									.error("ERROR: En: menuFactory(Element zone, String captionType, int linkType)."
											+ " No se ha localizado la siguiente accion: "
											+ actionName);
							// the action is left out of the zone
							continue;
						}
					}
				}
				SiteOrgDocUtils.utilCopyAttributesFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyParametersFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyCaptionsFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				SiteOrgDocUtils.utilCopyStatesFromActionOrRefActionToMenuItem(
						refAction, items[i]);
				i++;
			}

			// References that cannot be found leave unused slots. Example: 5 references with 2 not
			// found end with i == 3, so the first 3 items are copied into a shorter array.
			if (i < items.length) {
				MenuItem[] itemsFound = new MenuItem[i];
				System.arraycopy(items, 0, itemsFound, 0, i);
				items = itemsFound;
			}
			menu.setItems(items);

			return menu;
		} else {
			return menu;
		}
	}

	/**
	 * Reads the name from the action's <name> child and the command from its parent group's
	 * command attribute, then copies attributes and parameters and builds the link.
	 */
	private MenuItem menuItemFactory_Away(Element action) {
		MenuItem menuItem = new MenuItem(MenuItem.GENERIC);

		String name;
		String command;
		name = action.getChild("name").getTextTrim();
		command = action.getParentElement().getAttributeValue("command");

		menuItemFactory_Common(action, menuItem, name, command, null, null,
				null, true, true);
		return menuItem;
	}

	/**
	 * Builds from the zone's own action element, whose action and command attributes replace the
	 * <name> child and parent group.
	 */
	private MenuItem menuItemFactory_Close(Element zonaction) {
		MenuItem menuItem = new MenuItem(MenuItem.GENERIC);

		String name;
		String command;
		name = zonaction.getAttributeValue("action");
		command = zonaction.getAttributeValue("command");
		menuItemFactory_Common(zonaction, menuItem, name, command, null, null,
				null, true, true);
		return menuItem;
	}

	/**
	 * Sets action and command, then optionally copies attributes. A forced URL is used with empty
	 * link parameters; otherwise linkProcessor builds the link from command, name and linkParams.
	 * A forced caption is used for all three caption variants; otherwise captions are copied.
	 * States are always copied.
	 */
	private void menuItemFactory_Common(Element action, MenuItem menuItem,
			String name, String command, String linkParams,
			String forceThisCaption, String forceThisURL,
			boolean transferAttributes, boolean transferParameters) {
		menuItem.setAction(name);
		menuItem.setCommand(command);

		if (transferAttributes) {
			SiteOrgDocUtils.utilCopyAttributesFromActionOrRefActionToMenuItem(
					action, menuItem);
		}

		if (forceThisURL != null) {
			menuItem.setLinkParameters("");
			menuItem.setLink(forceThisURL);
		} else {
			menuItem.setLinkParameters(linkParams);
			menuItem.setLink(linkProcessor.processLink(command, name,
					linkParams));
		}

		if (transferParameters) {
			SiteOrgDocUtils.utilCopyParametersFromActionOrRefActionToMenuItem(
					action, menuItem);
		}

		if (forceThisCaption != null) {
			menuItem.setCaption(forceThisCaption, forceThisCaption,
					forceThisCaption);
		} else {
			SiteOrgDocUtils.utilCopyCaptionsFromActionOrRefActionToMenuItem(
					action, menuItem);
		}

		SiteOrgDocUtils.utilCopyStatesFromActionOrRefActionToMenuItem(action,
				menuItem);
	}

	private Menu menuZoneFactory(String zoneName, String commandName,
			String actionName, String sectorName, boolean considerOtherSectors) {
		// Starts following zone references at depth 0.
		return menuZoneFactory(zoneName, commandName, actionName, sectorName,
				considerOtherSectors, 0);
	}

	/**
	 * The cache key is plain concatenation, e.g. "cmd" + "act" + "menu" gives "cmdactmenu". Lookup
	 * goes from the built cache to the zone-vector cache, then to doc. A reference found in doc is
	 * followed by recursion with the referenced zone, command and action, keeping the sector
	 * arguments. Whatever menu results, null included, is stored in cacheZoneBuilded under the key
	 * of this call.
	 */
	private Menu menuZoneFactory(String zoneName, String commandName,
			String actionName, String sectorName,
			boolean considerOtherSectors, int bucleIteration) {

		String keyForHash = commandName + actionName + zoneName;
		Menu menu = menuZoneFactory_cacheBuildZone(keyForHash, sectorName,
				considerOtherSectors);

		if (menu == null) {
			menu = menuZoneFactory_cacheZone(keyForHash, sectorName,
					considerOtherSectors);
			if (menu == null) {
				// refZone receives zone name, command and action of a referenced zone
				String[] refZone = new String[3];
				refZone[0] = null;
				menu = menuZoneFactory_cacheAction(zoneName, commandName,
						actionName, sectorName, considerOtherSectors, refZone);
				// refZone[0] is set only when the zone is a reference; the menu is then still null
				// and comes from the recursion.
				if (refZone[0] != null) {

					if (bucleIteration < MAX_ZONE_REFERENCES_ITERATION) {
						menu = menuZoneFactory(refZone[0], refZone[1],
								refZone[2], sectorName, considerOtherSectors,
								bucleIteration + 1);
					} else {
						log
								.error("Parece que en 'com.synezo.util.siteorg.SiteOrg.menuZoneFactory(String, "
										+ "String, String, String, String, boolean, int)' estamos entrando en un bucle infinito, "
										+ "buscando la siguiente zona: '"
										+ refZone[0]
										+ "' que se encuentra "
										+ "en la accion: '"
										+ actionName
										+ "' del grupo de comandos: '"
										+ commandName
										+ "', "
										+ "si no se trata de un error incremente el valor de SiteOrg.MAX_ZONE_REFERENCES_ITERATION, que "
										+ "actualmente vale: "
										+ MAX_ZONE_REFERENCES_ITERATION);
					}
				} else if (menu == null) {
					log.debug("menuZoneFactory(...) devuelve NULL. Error al constriur la zona de nombre '"
							+ zoneName + "', dentro de la accion '" + actionName
							+ "' perteneciente al command '" + commandName + "'.");

				}
			}
			cacheZoneBuilded.setObject(keyForHash, menu);
		}



		return menu;
	}

	/**
	 * Looks up zoneName under the action's <zones> child. A plain zone is built and its vector
	 * cached. A reference zone only fills refZone and leaves the returned menu null for the caller
	 * to follow.
	 */
	private Menu menuZoneFactory_cacheAction(String zoneName,
			String commandName, String actionName, String sectorName,
			boolean considerOtherSectors, String[] refZone) {
		Menu menu = null;


		Element action = menuZoneFactory_cacheAction_getTheAction(zoneName,
				commandName, actionName, sectorName, considerOtherSectors);
		if (action == null) {
			log
					.error("menuZoneFactory: no se ha localizado la accion: "
							+ actionName + " del grupo de comandos: "
							+ commandName);
		} else {
			if (action.getChildren("zones").size() != 0) {
				Element zonesElement = action.getChild("zones");
				Element zone = SiteOrgDocUtils.utilGetZoneInZones(
						zonesElement, zoneName);
				if (zone != null) {
					if (!SiteOrgDocUtils.utilZoneIsReference(zone)) {
						String keyForHash = commandName + actionName + zoneName;
						menu = menuZoneFactory_cacheAction_getTheZone(
								keyForHash, zone);
					} else {
						String originZone = zone.getAttributeValue("origin-zone");
						// Example: <zone command="c2" action="a2"> without origin-zone gives
						// refZone {zoneName, "c2", "a2"}, so the same zone name is looked up in
						// action a2 of c2.
						if (originZone != null) {
							refZone[0] = originZone;
						} else {
							refZone[0] = zoneName;
						}
						refZone[1] = zone.getAttributeValue("command");
						refZone[2] = zone.getAttributeValue("action");
					}
				}
			}
		}
		return menu;
	}

	/**
	 * Takes the action from the cache, or from doc and then caches the result.
	 */
	private Element menuZoneFactory_cacheAction_getTheAction(String zoneName,
			String commandName, String actionName, String sectorName,
			boolean considerOtherSectors) {
		Element action = null;

		Element cachedAction = null;
		cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
				actionName);
		if (cachedAction != null) {
			action = cachedAction;
		} else {
			action = SiteOrgDocUtils.utilGetAction(doc.getRootElement(),
					actionName, commandName, sectorName, considerOtherSectors);
			cacheMGPCC.addAction(action);
		}
		return action;
	}

	private Menu menuZoneFactory_cacheAction_getTheZone(String keyForHash,
			Element zone) {
		Menu menu = null;
		ZoneVector zoneVector = new ZoneVector();

		// The lock keeps other threads sharing this processor from changing its link parameters
		// between setLinkParameters and the link calls made while building the menu.
		synchronized (linkProcessor) {
			linkProcessor.setLinkParameters(LinkPlaces.ZONE,
					internalServletRequest, internalViewId);
			menu = menuFactory(zone, zoneVector);
		}

		// Once cached, the vector lets later calls with the same key rebuild the menu without
		// searching doc.
		cacheZone.setObject(keyForHash, zoneVector);
		return menu;
	}

	/**
	 * Returns the cached Menu object itself. When reProcessLinks is on, processLinks is first
	 * called on it under the processor lock, with the current request and view id.
	 */
	private Menu menuZoneFactory_cacheBuildZone(String keyForHash,
			String sectorName, boolean considerOtherSectors) {
		Menu menu = null;
		Menu menuBuild = null;

		menuBuild = (Menu) cacheZoneBuilded.getObject(keyForHash);
		if (menuBuild != null) {
			menu = menuBuild;

			if (reProcessLinks) {
				synchronized (linkProcessor) {
					linkProcessor.setLinkParameters(
							LinkPlaces.ZONE,
							internalServletRequest, internalViewId);
					menu.processLinks(linkProcessor);
				}
			}
		}
		return menu;
	}

	public synchronized Menu factoryBreadCrumb(String commandName,
			String actionName, ServletRequest servletRequest, String viewId) {
		// breadCrumb is only created by createBreadCrumb, which must run before this.
		return breadCrumb.minimal(commandName, actionName, servletRequest, viewId);
	}

	private Menu menuZoneFactory_cacheZone(String keyForHash,
			String sectorName, boolean considerOtherSectors) {
		Menu menu = null;

		// Used when the built menu is absent but the zone's action pairs were cached earlier.
		ZoneVector zoneVector = (ZoneVector) cacheZone.getObject(keyForHash);
		if (zoneVector != null) {
			menu = menuFactory(zoneVector);
		}

		return menu;
	}


	protected void setConfigurator(SiteOrgConfigurator newConfigurator) {
		this.configurator = newConfigurator;
	}

	private void setConsiderAllGroups(boolean considerOtherGroups) {
		this.considerOtherGroupsInternal = considerOtherGroups;
	}

	private void setConsiderAllSectors(boolean considerOtherSectorsInternal) {
		this.considerOtherSectorsInternal = considerOtherSectorsInternal;
	}

	/**
	 * Parses with validation off and external entities disabled. On failure it retries after
	 * cutting the string up to and including the first "?>". For example, "<?xml
	 * version=\"1.0\"?><site/>" becomes "<site/>". If "?>" is absent, indexOf gives -1, so only
	 * the first character is dropped. It then rejects any document containing an import tag and
	 * finally clears isNew.
	 */
	protected void setSiteXML(String stringDoc) throws Exception {
		if (!isNew) {
			throw new Exception(
					"Error en 'SiteOrg.setDoc(String stringDoc)'. "
							+ "El Objeto 'SiteOrg' no es nuevo, no se puede iniciar la carga.");
		}
		if (stringDoc == null) {
			throw new Exception(
					"Error en 'SiteOrg.setDoc(String stringDoc)'. 'stringDoc' no puede ser 'null'.");
		}

		try {
			SAXBuilder db = new SAXBuilder(false);
			db.setFeature("http://xml.org/sax/features/external-general-entities", false);
			db.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(stringDoc);
			doc = db.build(sr);
		} catch (Exception e) {
			try {
				stringDoc = stringDoc.substring(stringDoc.indexOf("?>") + 2);
				SAXBuilder db = new SAXBuilder(false);
				db.setFeature("http://xml.org/sax/features/external-general-entities", false);
				db.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sr = new StringReader(stringDoc);
				doc = db.build(sr);
			} catch (Exception x) {
				throw new Exception(
						"Error en 'SiteOrg.setDoc(String stringDoc)'. "
								+ "No se ha podido cargar el fichero, reviselo.");
			}
		}

		// siteName only appears in the error message as the file name.
		setDoc_checkZeroImports(doc.getRootElement(), siteName, SiteOrgDocUtils.IMPORT_TAG,
				SiteOrgDocUtils.IMPORT_FILE_ATT);
		log.info("Fichero XML de configuracion cargado y"
				+ " documento 'DOM' residente en memoria.");
		isNew = false;
	}

	public synchronized void setDoc(String stringDoc) throws Exception {

		setSiteXML(stringDoc);
	}

	/**
	 * Throws if any descendant import tag is found, showing its file attribute or "--NOT FOUND--"
	 * when that attribute is missing.
	 */
	private void setDoc_checkZeroImports(Element e, String fileName,
			String importTagName, String fileAttName) throws Exception {
		Element importTag = SiteOrgDocUtils.recursiveTagSearch(e, importTagName);
		if (importTag != null) {
			String importFileName = importTag.getAttributeValue(fileAttName);
			if (importFileName == null) {
				importFileName = "--NOT FOUND--";
			}
			String error = "Error: el fichero (documento XML) '" + fileName
					+ "' no deberia tener ningun tag '<" + importTagName
					+ "/>',  \ny se ha encontrado al menos uno, cuyo atributo '"
					+ fileAttName + "' vale:\n\t " + importFileName;
			throw new Exception(error);
		}
	}

	protected void setGlobalParameters(Hashtable globalParametersList) {
		this.globalParametersList = globalParametersList;
	}

	protected void setIsNew(boolean newIsNew) {
		this.isNew = newIsNew;
	}

	public void setLanguage(String newLanguage) {
		this.language = newLanguage;
	}

	public void setObject(String key, Object object) {
		objects.put(key, object);
	}

	public void setParameter(String paramName, String paramValue) {
		parameters.put(paramName, paramValue);
	}

	private void setReProcessLinks(boolean reProcessLinks) {
		this.reProcessLinks = reProcessLinks;
	}

	public boolean linksAreProcessed() {
		return reProcessLinks;
	}

	/**
	 * Replaces all three tables on every call and classifies each service string with sector
	 * ITEM_DEFAULT.
	 */
	private void setServices(Vector servicesOn) {
		actionsForDeletion = new Hashtable();
		zonActionsForDeletion = new Hashtable();
		services = new Hashtable();
		String cadenaTemp = null;
		Iterator itServices = servicesOn.iterator();
		while (itServices.hasNext()) {
			cadenaTemp = (String) (itServices.next());
			setServices_Common(cadenaTemp, ITEM_DEFAULT);
		}
	}

	/**
	 * A string is stored only if exactly one classification matches. Zero or several matches are
	 * logged and the string is dropped. With both separators at the default ':',
	 * stringTokenCounter returning 4 means zone-action deletion, 1 means action deletion, and 0
	 * means contracted service. Any other count is dropped.
	 */
	private void setServices_Common(String cadenaTemp, String sector) {
		int numTratamientos = 0;
		String listaTratamientos = ITEM_DEFAULT;
		boolean tratamos = true;
		boolean isActionForDeletion = false;
		boolean isZonActionForDeletion = false;
		boolean isServiceContracted = false;

		if (isZonActionForDeletion(cadenaTemp)) {
			isZonActionForDeletion = true;
			numTratamientos++;
			listaTratamientos = listaTratamientos + "\n --> ZonAction a eliminar. ";
		}

		if (isActionForDeletion(cadenaTemp)) {
			isActionForDeletion = true;
			numTratamientos++;
			listaTratamientos = listaTratamientos + "\n --> Action a eliminar. ";
		}

		if (isServiceContracted(cadenaTemp)) {
			isServiceContracted = true;
			numTratamientos++;
			listaTratamientos = listaTratamientos + "\n --> Servicio contratado. ";
		}

		if (numTratamientos == 0) {
			log.error("ERROR - La cadena '" + cadenaTemp
					+ "' no se tratará, porqué no significa nada para SiteOrg.");
			tratamos = false;
		}
		if (numTratamientos > 1) {
			log.error("ERROR - La cadena '" + cadenaTemp
					+ "' no se tratará ya que se"
					+ " han encontrado los siguientes tratamientos (MÁS DE UNO): "
					+ listaTratamientos + "\n Y EL TRATAMIENTO HA DE SER ÚNICO.\n");
			tratamos = false;
		}

		if (tratamos) {
			if (isZonActionForDeletion) {
				zonActionsForDeletion.put(cadenaTemp, sector);
			}
			if (isActionForDeletion) {
				actionsForDeletion.put(cadenaTemp, sector);
			}
			if (isServiceContracted) {
				services.put(cadenaTemp, sector);
			}
		}
	}

	/**
	 * Null and empty strings never qualify. A contracted service needs a count of 0 for both
	 * separators.
	 */
	private boolean isServiceContracted(String cadenaTemp) {
		if ((cadenaTemp == null) || cadenaTemp.equalsIgnoreCase("")) {
			return false;
		}
		if ((SiteOrgDocUtils.stringTokenCounter(cadenaTemp,
				delActionSeparator) == 0)
				&& (SiteOrgDocUtils.stringTokenCounter(cadenaTemp,
						delZonActionSeparator) == 0)) {
			return true;
		}
		return false;
	}

	private boolean isActionForDeletion(String cadenaTemp) {
		if ((cadenaTemp == null) || cadenaTemp.equalsIgnoreCase("")) {
			return false;
		}
		if (1 == SiteOrgDocUtils.stringTokenCounter(cadenaTemp,
				delActionSeparator)) {
			return true;
		}
		return false;
	}

	private boolean isZonActionForDeletion(String cadenaTemp) {
		if ((cadenaTemp == null) || cadenaTemp.equalsIgnoreCase("")) {
			return false;
		}
		if (4 == SiteOrgDocUtils.stringTokenCounter(cadenaTemp,
				delZonActionSeparator)) {
			return true;
		}
		return false;
	}

	protected void setSiteDoc(Document newSiteDoc) {
		this.siteDoc = newSiteDoc;
	}

	protected void setSiteName(String newSiteName) {
		this.siteName = newSiteName;
	}

	protected void setSiteOrgManager(SiteOrgManager newSiteOrgManager) {
		this.siteOrgManager = newSiteOrgManager;
	}

	public static char getDelActionSeparator() {
		return delActionSeparator;
	}

	/**
	 * Static, so the new separator applies to every instance's later setServices calls.
	 */
	public static void setDelActionSeparator(char delActionSeparator) {
		SiteOrg.delActionSeparator = delActionSeparator;
	}

	public static char getDelZonActionSeparator() {
		return delZonActionSeparator;
	}

	public static void setDelZonActionSeparator(char delZonActionSeparator) {
		SiteOrg.delZonActionSeparator = delZonActionSeparator;
	}

	/**
	 * Builds the role name array through RoleUtils and joins it with "/". If either result is
	 * null, both are reset to null, and configAndCheck then treats roles as not loaded.
	 */
	public void setRole(Object roleStringOrArray) {
		roleNames = null;
		roleName = null;
		roleNames = RoleUtils.fusion_buildRoleStringArray(roleStringOrArray,
				rolesManager);
		roleName = SiteOrgDocUtils.utilArrayToStringSerialLowerCase(roleNames, "/");
		if ((roleNames == null) || (roleName == null)) {
			log.error("Los nombres de los roles no son correctos.");
			roleNames = null;
			roleName = null;
		}
	}

	public String getRoleName() {
		return roleName;
	}

	protected void setRolesManager(RolesManager rolesManager) {
		this.rolesManager = rolesManager;
	}

	public Role getTheRole() {
		return theRole;
	}

	public SiteOrgManager getSiteOrgManager() {
		return siteOrgManager;
	}

	public MenuFactory getMenuFactory() {
		return menuFactory;
	}

	public LinkProcessorInterface getLinkProcessor() {
		return linkProcessor;
	}

	protected void setLinkProcessor(LinkProcessorInterface linkProcessor) {
		this.linkProcessor = linkProcessor;
	}

	public String[] getRoleNames() {
		return roleNames;
	}

	/**
	 * Null or empty names are logged and give false. Otherwise the action counts as accessible if
	 * it is cached or found in doc with no sector and other sectors considered; a document hit is
	 * cached.
	 */
	public boolean isAccessibleAction(String commandName, String actionName) {
		if ((commandName != null) && !commandName.equalsIgnoreCase("")) {
			if ((actionName != null) && !actionName.equalsIgnoreCase("")) {
				boolean found = false;
				Element cachedAction = null;
				cachedAction = cacheMGPCC.getActionFromRefAction(commandName,
						actionName);
				if (cachedAction != null) {
					found = true;
				} else {
					Element action = SiteOrgDocUtils.utilGetAction(doc
							.getRootElement(), actionName, commandName, null,
							true);
					if (action != null) {
						cacheMGPCC.addAction(action);
						found = true;
					}
				}
				return found;
			} else {
				log.error(
						"SiteOrg.isAccessibleAction(...). ERROR: El parametro 'actionName' es nulo o cadena vacia.");
				return false;
			}
		} else {
			log.error(
					"SiteOrg.isAccessibleAction(...). ERROR: El parametro 'commandName' es nulo o cadena vacia.");
			return false;
		}
	}

	protected boolean comesFromFile() {
		return comesFromFile;
	}

	/**
	 * Must be called before factoryBreadCrumb; the breadcrumb is built around this instance.
	 */
	public void createBreadCrumb() {
		breadCrumb = new BreadCrumb(this, true);
	}
}

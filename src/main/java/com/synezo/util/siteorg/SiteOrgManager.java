/*
 * Keeps a case-insensitive registry of named manager instances, each of which loads one site XML
 * document plus role definitions and builds SiteOrg objects from them. Calls must come in order:
 * get an instance through singleton(...), optionally call setCfgFileName(...),
 * defaultRoleIsAdded() or forceToProduction(), then config(...) to load the shared
 * ConfigurationManager, attach the log appender and fix the roles directory, then init() to read
 * init parameters, build and check the document, fill the per-site group caches and load roles.
 * After init the factory methods return SiteOrg objects wired to this manager's document, roles,
 * global parameters and cache. clean(...) and cleanAllManagers() release an instance's resources
 * and drop it from the registry.
 */
package com.synezo.util.siteorg;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.siteorg.config.ConfigurationManager;
import com.synezo.util.siteorg.config.JDOMConfigurationLoader;
import com.synezo.util.siteorg.role.RoleUtils;
import com.synezo.util.siteorg.role.RolesManager;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;
import com.synezo.util.siteorg.util.RealWidthCalculator;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.jdom.Element;

public class SiteOrgManager {
  
  /**
   * Registry key of the instance returned by the no-argument singleton(), isLoaded() and clean().
   */
  private static final String BY_DEFAULT = "sdfws3ssios6zzxq2";
  
  /**
   * Registry of managers, keyed by lower-cased name, so "Main" and "main" give the same instance.
   */
  private static Hashtable<String, SiteOrgManager> managers = new Hashtable<String, SiteOrgManager>();
  
  /**
   * Resolved in config(...), falling back to the default roles subfolder of the config directory;
   * init reads roles from here.
   */
  private String rolesDirectory = null;
  
  private SiteOrgLoader loader = null;
  private RolesManager rolesManager = null;
  
  private String configFile = null;
  private String defaultSiteName = null;
  private boolean multilanguage = false;

  /**
   * Set only when init runs the error and warning check; until then the two flags below keep their
   * default of true.
   */
  private boolean checkHasBeenDone = false;  
  private boolean withoutWarnings = true;
  private boolean withoutErrors = true;
  
  /**
   * Filled in init from the parameter elements under global-parameters in the site document, then
   * handed to every SiteOrg built here.
   */
  private Hashtable globalParametersList = null;
  
  private String configDirectory = null;
  
  private final static boolean CACHE_CAN_BE_USED_DEFAULT = true;
  private boolean cacheCanBeUsed = CACHE_CAN_BE_USED_DEFAULT;
  private SiteOrgCache siteOrgCache = null;
  
  private boolean configDone = false;
  private boolean initDone = false;
  
  /**
   * Starts as the default name; init may replace it with the name from the init parameters and
   * rebuild configFile to match.
   */
  private String siteXMLFileName = Tags.SITEORG_SITEXML_FILENAME;

  private boolean forceToProductionDone = false;

  private RealWidthCalculator realWidthCalculator = null;
  
  
  /**
   * Read by config(...) to locate the configuration file, so changing it through setCfgFileName
   * has effect only before config runs.
   */
  public String cfgFileName = Tags.SITEORG_CONFIG_FILE_NAME;

  
  public static final boolean ADD_DEFAULT_ROLE_DEFAULT = false;
  
  private boolean addDefaultRole = ADD_DEFAULT_ROLE_DEFAULT;  
  
  
  /**
   * One group-per-command cache per site name, filled once during init and read through
   * getGroupActionCache.
   */
  private Hashtable<String, MultipleGroupPerCommandCache> globalGroupActionCache = null;
  
  
  private static Logger log = Logger.getLogger(SiteOrgManager.class.getName());
  
  /**
   * Kept so cleanInternal can detach and close the file appender that config attached to the root
   * logger.
   */
  private FileAppender appender = null;

  
  /**
   * Private: instances come only from singleton(...); the cache receives this manager as its
   * owner.
   */
  private SiteOrgManager() {
    configDone = false;
    initDone = false;
    
    loader = new SiteOrgLoader();
    globalParametersList = new Hashtable();
    
    globalGroupActionCache = new Hashtable<String, MultipleGroupPerCommandCache>();
    
    siteOrgCache = new SiteOrgCache(this);
    
    realWidthCalculator = RealWidthCalculator.getDefault();
  }
  
  /**
   * Only effective before init, because init passes the flag to loadRoles; later calls log an
   * error and change nothing.
   */
  public void defaultRoleIsAdded() {
    if ( initDone ) {
      log.error("ERROR: se debe llamar al metodo 'defaultRoleIsAdded()' antes de inicializar SiteOrgManager, esto es, antes de llamar a init(...).");
      return;
    }
    
    addDefaultRole = true;
  }
  
  public void defaultRoleIsNotAdded() {
    if ( initDone ) {
      log.error("ERROR: se debe llamar al metodo 'defaultRoleIsNotAdded()' antes de inicializar SiteOrgManager, esto es, antes de llamar a init(...).");
      return;
    }
    
    addDefaultRole = false;
  }
  

  public boolean checkHasBeenDone() {
    return checkHasBeenDone;
  }
  

 public void config(String configDirectory, String siteOrgDirectory,
                    String logsDirectory) throws Exception {
    config(configDirectory, siteOrgDirectory, logsDirectory, null);
  }
  
  
  /**
   * Runs once per instance: after a full success later calls return at once, but if any step
   * throws, configDone stays false and a retry repeats every step. The configuration manager is a
   * process-wide singleton, so clearing and reloading it here also replaces what other named
   * managers read.
   */
  public void config(String configDirectory, String siteOrgDirectory,
                     String logsDirectory, String rolesDirectory) throws Exception {
    
    if ( configDone ) {
      return;
    }
    
    // Built with the current siteXMLFileName; init swaps the file name part once it knows the
    // configured one.
    configFile = siteOrgDirectory + "/" + siteXMLFileName;
        
    try {
      this.configDirectory = configDirectory;
      
      String cfgFile = SiteOrgDocUtils.putTheDirectoryBar(configDirectory, File.separatorChar) +
                        cfgFileName;
      
      // Cleared before loading so parameters from an earlier load do not remain mixed in with the
      // new file.
      ConfigurationManager.singleton().clear();
      ConfigurationManager.singleton().load(new JDOMConfigurationLoader(cfgFile));
    } catch (Exception e) {
      log.fatal("- ERROR en SiteOrgManager.config(). No se pudo Obtener carga el fichero de configuracion de SiteOrg.");
      throw e;
    }

    try {
      config_setupLogFile(logsDirectory);
    } catch (Exception e) {
      log.fatal("- ERROR en SiteOrgManager.config(). No se pudo inicializar el fichero de logs de SiteOrg.");
      throw e;
    }
    
    try {
      config_setupRoles(rolesDirectory);      
    } catch (Exception e) {
      log.fatal("- ERROR en SiteOrgManager.config(). Problema al cargar los roles - setupRoles(rolesDirectory);.");
      throw e;
    }
    
    configDone = true;
  }
  
  
  /**
   * A null or empty argument means the default roles folder under the config directory; only the
   * path is stored, nothing is read yet.
   */
  private void config_setupRoles(String rolesDirectory) throws Exception {
    String rolesDir = rolesDirectory;
    
    if ( rolesDirectory == null ||
         rolesDirectory.equalsIgnoreCase("") ) {
      rolesDir = SiteOrgDocUtils.putTheDirectoryBar(configDirectory, File.separatorChar) + 
                                                    Tags.ROLES_DIR_DEFAULT;
    }
    this.rolesDirectory = rolesDir;
  }
  
  
  private Hashtable getGlobalParametersList() {
    return globalParametersList;
  }
  
  
  protected SiteOrgLoader getLoader() {
    return loader;
  }
  
  
  /**
   * Copies each parameter element's name and value attributes into globalParametersList; it must
   * run after loader.buildDoc().
   */
  private void init_loadAndCheck_globalParametersLoading() {
  Element globalParametersTag =
      loader.getDoc().getRootElement().getChild("global-parameters");
  String nombreTagDeParametro = "parameter";
  String attNameName = "name";
  String attValueName = "value";
  
  SiteOrgDocUtils.
    utilFromDocToHash(globalParametersTag,
                      nombreTagDeParametro,
                      attNameName,
                      attValueName,
                      globalParametersList);
  }
  

  /**
   * Failures never propagate: any problem logs an error and leaves rolesManager null, so
   * isRolesLoadedOK() and isDefaultRoleAdded() then return false while init still completes.
   */
  private void init_RolesLoading() {
    boolean errorLoadingRoles = false;
    String errorMessage = null;
    
    if ( rolesDirectory != null &&
         ! rolesDirectory.equalsIgnoreCase("") ) {
      try {
  	  rolesManager = new RolesManager(rolesDirectory);
        
        // Production mode has to reach the roles manager before loadRoles, since that call is what
        // reads the role files.
        if ( forceToProductionDone() ) {
          rolesManager.forceToProduction();
        }
        
  	  rolesManager.loadRoles(addDefaultRole);
  	} catch (Exception e) {
        errorLoadingRoles = true;
        errorMessage = "No se han cargado los Roles. Error al crear el Gestor de Roles.";
  	  e.printStackTrace();
      }
    } else {
      errorLoadingRoles = true;
      errorMessage = "No se han cargado los Roles. El directorio que debería contenerlos no está definido.";
    }

    if ( errorLoadingRoles ) {
      log.error("Toda aplicacion tiene que tener roles. " + errorMessage);
      rolesManager = null;
    } else {
      // Listing the role names also checks that they can be read; if that fails the manager is
      // dropped as if loading had failed.
      try {
        log.info("Roles has been properly loaded:");
        log.info("List of available roles: " + SiteOrgDocUtils.utilFromArrayToString(rolesManager.getRoleNames()));
      } catch (Exception e) {
        log.error("No se han podido visualizar correctamente los Roles.");
        rolesManager = null;
      }
    }
  }
  
  
  /**
   * Returns quietly, without throwing, when config has not run or init already ran. The order
   * below matters: the file name must be fixed before the document is built, the document must
   * exist before the group caches are filled, and roles load last.
   */
  public void init() throws Exception {
    if ( ! configDone ) {
      log.error("ERROR: intentando hacer init() sin haber hecho antes config(...) en SiteOrgManager. Primero es necesario configurar SiteOrgManager.");
      return;
    }

    if ( initDone ) {
      return;
    }

    String sectionId = null;
    ConfigurationManager c = ConfigurationManager.singleton();

    sectionId = "siteorg.init.parameters";
    String siteOrgFileName = c.getParameterStr(sectionId, "siteorg.file.name");
    init_setSiteXmlFileName(siteOrgFileName);
    // config(...) built the path with the name by default
    configFile = configFile.substring(0, configFile.lastIndexOf("/") + 1) + siteXMLFileName;
    
    String siteOrgDefaultLanguage = c.getParameterStr(sectionId, "siteorg.default.language");
    // The default language parameter becomes defaultSiteName, which is used both as the site name
    // of new SiteOrg objects and as the fallback language.
    init_setDefaultSiteName(siteOrgDefaultLanguage);

    boolean multiLanguage = c.getParameterBoolean(sectionId, "siteorg.multilanguage", false);
    init_setMultilanguage(multiLanguage);
    
    boolean cacheCanBeUsed = c.getParameterBoolean(sectionId, "siteorg.cacheCanBeUsed", CACHE_CAN_BE_USED_DEFAULT);
    init_setSiteOrgCache(cacheCanBeUsed);
    
    sectionId = "siteorg.site.init.parameters";
    boolean checkErrorsAndWarnings = c.getParameterBoolean(sectionId, "init.checkErrorsAndWarnings", true);
    boolean cleanDoc = c.getParameterBoolean(sectionId, "init.cleanDoc", true);
    boolean considerOtherSectors = c.getParameterBoolean(sectionId, "init.considerOtherSectors", true);    
    boolean considerOtherGroups = c.getParameterBoolean(sectionId, "init.considerOtherGroups", true);
    boolean commandEqualsGroup = c.getParameterBoolean(sectionId, "init.commandEqualsGroup", false);
    
    log.debug(" - La variable 'commandEqualsGroup' vale: " + commandEqualsGroup);

    init_loadAndCheck(checkErrorsAndWarnings, cleanDoc,
                      considerOtherSectors, considerOtherGroups,
                      commandEqualsGroup);
    init_CacheGroupActionAndMappingAttribute();
    

    init_RolesLoading();
    
    initDone = true;
  }
  
  
  /**
   * Walks every site element of the built document and creates one cache per name attribute; sites
   * without a name are skipped, and for a repeated name the first site wins because an existing
   * entry is never replaced.
   */
  private void init_CacheGroupActionAndMappingAttribute() {
    List sites = loader.getDoc().getRootElement().getChildren("site");
    Iterator itSites = null;
    
    if ( sites != null ) {
      itSites = sites.iterator();
      
      while (itSites.hasNext()) {
        Element site = (Element)itSites.next();
        String siteName = site.getAttributeValue("name");

        if ( siteName != null ) {
          MultipleGroupPerCommandCache cache = globalGroupActionCache.get(siteName);
          
          if ( cache == null ) {
            cache = new MultipleGroupPerCommandCache();
            SiteOrgDocUtils.utilFillMGPCCacheFromDoc(cache, site);
            globalGroupActionCache.put(siteName, cache);
          } 
        }
      }
    }
  }
  
  
  /**
   * A null or empty configured name falls back to the default site XML file name.
   */
  private void init_setSiteXmlFileName(String siteOrgFileName) {
    if ( siteOrgFileName != null &&
         !siteOrgFileName.equalsIgnoreCase("") ) {
      siteXMLFileName = siteOrgFileName;
    } else {
      siteXMLFileName = Tags.SITEORG_SITEXML_FILENAME;
    }
  }
  
  
  protected boolean isMultilanguage() {
    return multilanguage;
  }
  
  
  public boolean isWithoutErrors() {
    return withoutErrors;
  }
  
  
  /**
   * False before init, or when role loading failed and left no roles manager.
   */
  public boolean isRolesLoadedOK() {
    if ( ! initDone || rolesManager == null ) {
      return false;
    }

    return rolesManager.rolesLoadedOK() ;
  }
  
  
  public boolean isWithoutWarnings() {
    return withoutWarnings;
  }
  
  
  /**
   * Builds the document from configFile with the sector, group and command options applied first,
   * since buildDoc uses them. Error and warning flags change only when checking is requested;
   * otherwise they keep their last values.
   */
  private void init_loadAndCheck(boolean checkErrorsAndWarnings,
                                 boolean cleanDoc,
                                 boolean considerOtherSectors,
                                 boolean considerOtherGroups,                                                                 
                                 boolean commandEqualsGroup) throws Exception {

    if ( configFile != null ) {
      loader.setFile(configFile);
      loader.setConsiderAllSectors(considerOtherSectors);
      loader.setConsiderAllGroups(considerOtherGroups);
      loader.setCommandEqualsGroup(commandEqualsGroup);
      
      boolean docBuilt = loader.buildDoc();
      
      // Global parameters are read before the optional clean step, straight from the freshly built
      // document.
      init_loadAndCheck_globalParametersLoading();
      
      if ( checkErrorsAndWarnings ) {
        loader.comprehension();
        // a file imported with <import file=""/> that can not be read is an error too
        withoutErrors = loader.isWithoutErrors() && docBuilt;
        withoutWarnings = loader.isWithoutWarnings();
        checkHasBeenDone = true;
      }
      
      if ( cleanDoc ) {
        loader.clean();
      }
    } else {
      throw new Exception("No se ha asociado el fichero de configuracion.");
    }
  }
  
  
  private void init_setMultilanguage(boolean newMultilanguage) {
    multilanguage = newMultilanguage;
  }

  
  private void init_setSiteOrgCache(boolean cacheCanBeUsed) {
    this.cacheCanBeUsed = cacheCanBeUsed;
  }
  
  
  private void init_setDefaultSiteName(String defaultSiteName) {
    this.defaultSiteName = defaultSiteName;
  }

  
  /**
   * Reads the siteorg.logs section, filling in a default file name and layout pattern when they
   * are missing. Nothing is attached when logging is off or no logs directory is given; otherwise
   * the directory is created and a file appender goes on the root logger, so it receives all log4j
   * output.
   */
  private void config_setupLogFile(String logsDirectory) throws Exception {
    
    ConfigurationManager c = ConfigurationManager.singleton();

    String sectionId = "siteorg.logs";

    boolean activation = c.getParameterBoolean(sectionId, "activation", false);

    String fileName = c.getParameterStr(sectionId, "fileName");
    if ( fileName == null ||
         fileName.equalsIgnoreCase("") ) {
      fileName = "logsForSiteOrg.log";
    }

    boolean append = c.getParameterBoolean(sectionId, "append", false);
    boolean multiFile = c.getParameterBoolean(sectionId, "multiFile", false);    
    
    String pattern = c.getParameterStr(sectionId, "pattern");
    if ( pattern == null ||
         pattern.equalsIgnoreCase("") ) {
      pattern = "%-4r %-5p [%t] %37c %3x - %m %n";
    }
    
    if ( activation ) {
      String logFile = null;

      if ( logsDirectory == null ||
           logsDirectory.equalsIgnoreCase("") ) {
        return;
      }

      if ( fileName == null ||
           fileName.equalsIgnoreCase("") ) {
        return;
      }
  
      SiteOrgDocUtils.fileDirectoryCreation(logsDirectory);
      logFile = SiteOrgDocUtils.putTheDirectoryBar(logsDirectory, File.separatorChar) + fileName;
      // The timestamp is appended after the whole name, extension included, giving one file per
      // configuration run.
      if ( multiFile ) {
        String timeStamp = SiteOrgDocUtils.getTimeStamp();
        logFile += timeStamp;
      }
      
      
      PatternLayout layout = new PatternLayout(pattern);
      
      try {
        appender = new FileAppender(layout, logFile, append);
      } catch (Exception e) {
        log.error("ERROR en SiteOrgManager.setupLogFile(). Error al crear el 'appender'. " +
                            "Es muy probable que el error se produzca devido a que el nombre de fichero es erróneo: " + logFile);
        throw e;
      }
      
      Logger.getRootLogger().addAppender(appender);
    }
  }
  
  
  
  public static SiteOrgManager singleton() {
    return singleton(BY_DEFAULT);
  }


  /**
   * Synchronized so two threads asking for the same name get one instance. A null or empty name is
   * never stored, so each such call returns a new manager that no other caller can reach.
   */
  public static synchronized SiteOrgManager singleton(String name) {
    SiteOrgManager theManager = managerGetByName(name);
    if ( theManager == null ) {
      theManager = new SiteOrgManager();
      managerPutByName(name, theManager);
    }
    
    return theManager;
  }
  
  
  public SiteOrg siteOrgFactoryUsingCache(Object roleStringOrArray,
                                    LinkProcessorInterface lp) throws Exception {
    return siteOrgFactoryUsingCache(roleStringOrArray, null, lp);
  }
  

  /**
   * Builds a fresh SiteOrg from the XML text given, bypassing the cache. Returns null before init
   * and throws when no role can be derived. Unlike the cached factory, an empty language is passed
   * on as is, not replaced by the default.
   */
  public SiteOrg siteOrgFactoryFromFile(String sitexmlInString,
			            Object roleStringOrArray,
                                    String lang,
                                    LinkProcessorInterface lp) throws Exception {
      
    if ( ! initDone ) {
      return null;
    }

    String [] roles =
      RoleUtils.fusion_buildRoleStringArray(roleStringOrArray, rolesManager);      
      
    if ( roles == null ) {
      throw new Exception("Lanzamos una excepcion porque no hay ningun rol.");
    }

    
    SiteOrg siteOrg = siteOrgFactoryInternal(true, lp);
    siteOrg.setSiteXML(sitexmlInString);
    siteOrg.setRole(roles);
    siteOrg.setLanguage(lang);
    // Site XML, roles and language are all set first because the configure-and-check step runs on
    // them; only after that is the object marked new and configured for the user.
    siteOrg.configAndCheckIfLoadFromFileConfiguredSite();
    siteOrg.setIsNew(true);
    siteOrg.configureForThisUser();
  
    return siteOrg;
  }
      
  /**
   * With caching on, looks up a SiteOrg by role and language key; on a miss, or when the cached
   * entry is still marked new, it builds an unconfigured one with the roles and language set. This
   * method never stores the result in the cache.
   */
  public SiteOrg siteOrgFactoryUsingCache(Object roleStringOrArray,
                                    String lang,
                                    LinkProcessorInterface lp) throws Exception {
    
    if ( ! initDone ) {
      return null;
    }

    String [] roles =
      RoleUtils.fusion_buildRoleStringArray(roleStringOrArray, rolesManager);      
      
    if ( roles == null ) {
      throw new Exception("Lanzamos una excepcion porque no hay ningun rol.");
    }

    String roleName = RoleUtils.fusion_buildRoleString(roles);
    // A null or empty language falls back to defaultSiteName before the cache key is built.
    if ( (lang == null) || (lang.equalsIgnoreCase("")) ) {
      lang = defaultSiteName;
    }

    String key = null;
    boolean foundInCache = false;
    SiteOrg siteOrg = null;
    
    try {
      if ( cacheCanBeUsed ) {
        key = createHashDependsOnMultilanguageActivation(roleName, lang);
        siteOrg = siteOrgCache.getSiteOrg(key);

        if ( siteOrg == null ) {
          foundInCache = false;
        } else {
          foundInCache = true;
          // An entry still marked new is treated as a miss: the exception is caught just below,
          // logged at debug level, and a fresh SiteOrg is built instead.
          if ( siteOrg.isNew() ) {
            foundInCache = false;
            throw new Exception("ERROR - EN LA CACHE HAY UN SiteOrg NO CONFIGURADO. SOLUCIONAR EL ERROR, SE DEVUELVE 'NULL'. ES NECESARIO QUE CUANDO SE INTRODUZCAEN LA CACHE UN SITEORG YA ESTÉ CONFIGURADO.");
          }
        }
      }
    } catch (Exception e) {
      foundInCache = false;
      log.debug(e);
    }

    if ( ! foundInCache ) {
      siteOrg = siteOrgFactory(lp);
      siteOrg.setRole(roles);
      siteOrg.setLanguage(lang);
    }

    
    return siteOrg;
  }
  
  
  /**
   * Returns null before init. Each SiteOrg receives the loader's document, the default site name,
   * the roles manager and the global parameter table held by this manager.
   */
  private SiteOrg siteOrgFactoryInternal(boolean useConfigurator,
                                        LinkProcessorInterface lp) {
    if ( ! initDone ) {
      return null;
    }
    
    SiteOrg siteOrg = new SiteOrg();
    siteOrg.setLinkProcessor(lp);
    siteOrg.setSiteOrgManager(this);
    
    siteOrg.setSiteDoc(getLoader().getDoc());
    siteOrg.setSiteName(defaultSiteName);    
    siteOrg.setRolesManager(rolesManager);
    siteOrg.setGlobalParameters(getGlobalParametersList());  
    
    if ( useConfigurator ) {
      SiteOrgConfigurator configurator = new SiteOrgConfigurator(siteOrg);
      siteOrg.setConfigurator(configurator);    

      if ( forceToProductionDone() ) {
        configurator.forceToProduction();
      }
    }
    
    return siteOrg;
  }
  

  public SiteOrg siteOrgFactory(LinkProcessorInterface lp) {
    return siteOrgFactoryInternal(true, lp);
  }
  
  
  public RolesManager getRolesManager() {
    return rolesManager;
  }
  
  
  /**
   * Stores under the same key the cached factory uses, from the SiteOrg's role name and language.
   */
  protected void putInSiteOrgCache(SiteOrg org) {
    if ( org != null ) {
      siteOrgCache.addSiteOrg(getHashId(org), org);
    }
  }
  
  
  private String getHashId(SiteOrg org) {
    return createHashDependsOnMultilanguageActivation(org.getRoleName(), org.getLanguage());
  }

  
  /**
   * When multilanguage is off the key is the role name alone, so every language of one role shares
   * a single cache entry; when on, role and language are hashed together.
   */
  private String createHashDependsOnMultilanguageActivation(String roleName, String lang) {
    if ( isMultilanguage() ) {
      return SiteOrgDocUtils.hashMake(roleName, lang);
    } else {
      return roleName;
    }
  }
  

  public SiteOrgCache getSiteOrgCache() {
    return siteOrgCache;
  }
  

  /**
   * Only effective before init, because init passes it to the roles manager and the factories read
   * it for each configurator.
   */
  public void forceToProduction() {
    if ( initDone ) {
      log.error("ERROR: se debe llamar al metodo 'forceToProduction()' antes de inicializar SiteOrgManager, esto es, antes de llamar a init(...).");
      return;
    }
    
    forceToProductionDone = true;
  }
  

  protected boolean forceToProductionDone() {
    return forceToProductionDone;
  }
  
  
  /**
   * Exceptions from one manager's cleanup are swallowed so the rest are still cleaned; the
   * registry is emptied at the end.
   */
  public static void cleanAllManagers() {
    Enumeration<SiteOrgManager> soms = managers.elements();
    SiteOrgManager theManager = null;
    
    while ( soms.hasMoreElements() ) {
      try {
        theManager = soms.nextElement();
        theManager.cleanInternal();
      } catch (Exception e) {
      }
    }
    
    managers.clear();
  }

  
  /**
   * Cleans and unregisters the named manager; failures during cleanup are ignored so removal still
   * happens. Unknown, null or empty names do nothing.
   */
  public static void clean(String name) {
    SiteOrgManager theManager = managerGetByName(name);
    if ( theManager != null ) {
      
      try {
        theManager.cleanInternal();
      } catch (Exception e) {
      }

      managerRemoveByName(name);
    }
  }
  
  
  public static void clean() {
    clean(BY_DEFAULT);
  }
  

  /**
   * Detaches and closes the log appender, then empties and drops the cache, loader, parameter
   * table and group caches; the instance is then unusable, which is why both callers remove it
   * from the registry.
   */
  private void cleanInternal() {
    if ( appender != null ) {
      Logger.getRootLogger().removeAppender(appender);
      appender.close();
    }
    getSiteOrgCache().clean();
    loader.clean();
    loader = null;
    
    globalParametersList.clear();
    globalParametersList = null;

    globalGroupActionCache.clear();
    globalGroupActionCache = null;


    realWidthCalculator = null;

  }


  /**
   * Null or empty names find nothing; other names are lower-cased so lookups ignore case.
   */
  private static SiteOrgManager managerGetByName(String name) {    
    if ( name == null ||
         name.equalsIgnoreCase("") ) {
      return null;
    }
    
    return managers.get(name.toLowerCase());
  }
  
  
  private static void managerPutByName(String name, SiteOrgManager theManager) {
    if ( name == null ||
         name.equalsIgnoreCase("") ||
         theManager == null ) {
      return;
    }
    
    managers.put(name.toLowerCase(), theManager);
  }
  
  
  private static void managerRemoveByName(String name) {
    managers.remove(name.toLowerCase());
  }

  
  public static boolean isLoaded() {
    return isLoaded(BY_DEFAULT);
  }

  
  /**
   * Reports whether config(...) finished for that name, not whether init ran.
   */
  public static boolean isLoaded(String name) {
    SiteOrgManager theManager = managerGetByName(name);
    if ( theManager == null ) {
      return false;
    }
    
    return theManager.configDone;
  }
  
  public RealWidthCalculator getRealWidthCalculator() {
    return realWidthCalculator;
  }
  
  
  public void setRealWidthCalculator(RealWidthCalculator realWidthCalculator) {
    this.realWidthCalculator = realWidthCalculator;
  }

  
  public void setCfgFileName(String cfgFileName) {
    this.cfgFileName = cfgFileName;
  }
  
  
  /**
   * False before init, or when role loading failed and left no roles manager.
   */
  public boolean isDefaultRoleAdded() {
    if ( ! initDone || rolesManager == null ) {
      return false;
    }
    
    return rolesManager.isDefaultRoleIncorporated() ; 
  }
  

  /**
   * When the document has exactly one named site its cache is returned whatever siteName is, so a
   * lookup for "other" still gets the single site's cache; with zero or several sites the name
   * must match, or null is returned.
   */
  public MultipleGroupPerCommandCache getGroupActionCache(String siteName) {
    MultipleGroupPerCommandCache cache = null;
    
    if ( globalGroupActionCache.size() == 1 ) {
      cache = globalGroupActionCache.elements().nextElement();
    } else {
      cache = globalGroupActionCache.get(siteName);
    }
      
    return cache;
  }  
  
  
  public Hashtable<String, MultipleGroupPerCommandCache> getGlobalActionGroupSitesHash() {
    return globalGroupActionCache;
  }
    

}

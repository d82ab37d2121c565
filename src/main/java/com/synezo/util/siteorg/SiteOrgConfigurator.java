package com.synezo.util.siteorg;

import com.synezo.util.navigation.Menu;
import com.synezo.util.siteorg.actionprocessors.AlwaysAccessibleActionsProcessor;
import com.synezo.util.siteorg.actionprocessors.VirtualActionsProcessor;
import com.synezo.util.siteorg.config.ConfigurationManager;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.util.ElementPair;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;
import com.synezo.util.siteorg.util.ZoneVector;

import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class SiteOrgConfigurator {

	///////////////////////////////////////////////////////////////////////////////////
	// Parámetros que influyen en la configuración.
	///////////////////////////////////////////////////////////////////////////////////
	
	// -------------------------------------------------------------------------------
	//    PARÁMETROS CONTROL DE CARGA.
	// -------------------------------------------------------------------------------
	
	private boolean processVirtualActions = true;
	
	private boolean processSystemGroups = true;
	
	/**
	 * This is copied from the current role in config_loadParametersFromSiteOrg and used only to
	 * decide processSystemGroups. It stays false when there is no role.
	 */
	private boolean thereAreSystemGroupsInCurrentRole = false;
	
	// 'true'  ->  Están deshabilitados los roles.
	// 'false' ->  Están habilitados los roles.
	//
	// Nota:
	//     Esta opción sólo está contemplada para poder ejecutar cosas en FASE DE DESARROLLO.
	// 	   En FASE DE PRODUCCIÓN la deshabilitación queda prohibida
	//     mediante la llamada implementada a tal efecto.
	//
	private boolean disableRoles = false;
	
	/**
	 * This is set only by forceToProduction. While it is true, a disableRoles of true is logged
	 * and ignored, and the site is configured with the role.
	 */
	private boolean DISABLE_ROLES_IS_FORBIDDEN = false;
	
	private boolean USE_DEFAULT_ROLE_IS_FORBIDDEN = false;
	
	// Estas opciones permiten sacar trazas de log por cada dependencia procesada
	// de las zonactions y de los tags <redirect>.
	private boolean VERBOSE_ZONACTIONS_USED_BY_DEPENDENCIES = false;
	private boolean VERBOSE_REDIRECT_USED_BY_DEPENDENCIES = false;
	
	
	
	// HASHTABLES DE BORRADO:
	// ---------------------------------------------------------------------------------
	
	// -> actionsForDeletion
	private Hashtable actionsForDeletion = null;
	
	// -> zonactionsForDeletion
	private Hashtable zonactionsForDeletion = null;
	
	
	
	// DOCUMENTOS:
	// ---------------------------------------------------------------------------------
	
	// -> doc
	private Document doc = null;
	
	// -> siteDoc
	private Document siteDoc = null;
	
	// -> siteName
	private String siteName = null;
	private static Logger log = Logger.getLogger(SiteOrgConfigurator.class.getName());
	
	// -------------------------------------------------------------------------------
	//    PARÁMETROS QUE CONTROLAN LA PRESENTACIÓN/GENERACIÓN DEL DOCUMENTO RESULTANTE.
	// -------------------------------------------------------------------------------
	
	private String XMLencoding = "UTF-8"; // Encoding para el fichero de salida.
	
	// 'true'  ->  Borra los atributos innecesarios en la configuración del usuario.
	// 'false' ->  Mantiene los atributos de RECOMPOSICIÓN en el 'site_user_configured.xml'.
	//
	private boolean cleanConfiguredSite = true;
	
	// 'true'  ->  Genera como resultado adem&aacutes un String el DOCUMENTO
	//             correspondiente al 'site configurado'.
	// 'false' ->  Quita la generación de dicho String.
	//
	private boolean returnSiteXMLString = false;
	
	// Deshabilita el completo tag de definición XML de la primera linea
	// EJ: <?xml version=\"1.0\" encoding=\"UTF-8\"?>
	private boolean deleteXMLDefinitionFirstLine = false;
	
	
	/**
	 * This is set by each configureMySite call. Null or empty means no file is written, even when
	 * saveConfiguredSiteXML is on.
	 */
	private String outputPathToSaveConfiguredSite = null;
	
	// Este atributo determina si se generará el fichero 'site_user_configured.xml' o no.
	// Dicho proceso se realiza en el método
	// 'private String configureMySite_configureFinally()'.
	private boolean saveConfiguredSiteXML = false;
	
	
	
	// HASHTABLES:
	// -------------------------------------------------------------------------------
	private Hashtable services = null;
		
	
	
	private SiteOrg siteOrg = null;
	
	
	
	// -------------------------------------------------------------------------------
	//    PARÁMETROS DE PRECARGA DE CACHÉS
	// -------------------------------------------------------------------------------
	
	private boolean generateZonesHash                              = false;
	/**
	 * These initial values apply only without config(). config() replaces each one with the
	 * configured value and defaults it to false when absent.
	 */
	private boolean generateHashesToInitCaches                     = true;
	private boolean generateCacheBuildMenuBar                      = true;
	private boolean generateCacheBuildZone                         = true;
	
	// -------------------------------------------------------------------------------
	//    PARÁMETROS DE COMPORTAMIENTO DEL TAG <redirect>
	// -------------------------------------------------------------------------------
	
	private boolean redirectTagBehaviourActivation = true;
	/**
	 * The redirect flags default to true both here and when read in config_redirecTagBehaviour.
	 */
	private boolean redirectedSystemIsUsedByService = true;
	private boolean redirectedServiceIsUsedByService = true;
	private boolean redirectedSystemIsUsedBySystem = true;
	private boolean redirectedServiceIsUsedBySystemLaunchError = true;
	
	// VECTORES:
	// -------------------------------------------------------------------------------
	private Vector vectGroupElementInDocService = null;
	private Vector vectGroupSystem = null;
	private Vector vectGroupElementInDocSystem = null;
	
	private boolean considerOtherSectorsInternal = true;
	private boolean considerOtherGroupsInternal = true;
	private Role currentRole;
	
	protected SiteOrgConfigurator(SiteOrg siteOrg) {
		super();
		this.siteOrg = siteOrg;
		
		// Creamos los vectores declarados.
		createVectors();
	}
	
	/**
	 * Only flags change here, and config() never touches them, so it does not matter whether this
	 * runs before or after config().
	 */
	protected void forceToProduction() {
		DISABLE_ROLES_IS_FORBIDDEN = true;
		USE_DEFAULT_ROLE_IS_FORBIDDEN = true;
		
		VERBOSE_ZONACTIONS_USED_BY_DEPENDENCIES = false;
		VERBOSE_REDIRECT_USED_BY_DEPENDENCIES = false;
	}
	
	public void config() throws Exception {
		// This must run first, because later steps read thereAreSystemGroupsInCurrentRole and the
		// fields copied from the SiteOrg.
		config_loadParametersFromSiteOrg();
		
		config_loadConfigurationControlParameters();
		
		config_cachePreloadingControlParameters();
		
		config_redirecTagBehaviour();
	}
	
	private void config_cachePreloadingControlParameters() {
		// obteniendo instancia singleton de ConfigurationManager
		ConfigurationManager c = ConfigurationManager.singleton();
		
		// Absent keys default to false even though the fields start as true, so after config()
		// each preload step runs only when explicitly enabled.
		boolean generateHashesToInitCaches =
			c.getParameterBoolean(
				"configforeachuser.cachePreloadingControlParameters",
				"generateHashesToInitCaches",
				false
			);
		setGenerateHashesToInitCaches(generateHashesToInitCaches);
		
		boolean generateCacheBuildMenuBar =
			c.getParameterBoolean(
				"configforeachuser.cachePreloadingControlParameters",
				"generateCacheBuildMenuBar",
				false
			);
		setGenerateCacheBuildMenuBar(generateCacheBuildMenuBar);
		
		boolean generateZonesHash =
			c.getParameterBoolean(
				"configforeachuser.cachePreloadingControlParameters",
				"generateZonesHash",
				false
			);
		setGenerateZonesHash(generateZonesHash);
		
		boolean generateCacheBuildZone =
			c.getParameterBoolean(
				"configforeachuser.cachePreloadingControlParameters",
				"generateCacheBuildZone",
				false
			);
		setGenerateCacheBuildZone(generateCacheBuildZone);
	}
	
	private void config_redirecTagBehaviour() {
		// obteniendo instancia singleton de ConfigurationManager
		ConfigurationManager c = ConfigurationManager.singleton();
		
		// Every redirect flag defaults to true when absent, matching the field values.
		boolean redirectTagBehaviourActivation =
			c.getParameterBoolean(
				"configforeachuser.redirectTagBehaviour",
				"redirectTagBehaviourActivation",
				true
			);
		
		boolean redirectedServiceIsUsedByService =
			c.getParameterBoolean(
				"configforeachuser.redirectTagBehaviour",
				"redirectedServiceIsUsedByService",
				true
			);
		boolean redirectedSystemIsUsedByService =
			c.getParameterBoolean(
				"configforeachuser.redirectTagBehaviour",
				"redirectedSystemIsUsedByService",
				true
			);
		boolean redirectedServiceIsUsedBySystemLaunchError =
			c.getParameterBoolean(
				"configforeachuser.redirectTagBehaviour",
				"redirectedServiceIsUsedBySystemLaunchError",
				true
			);
		boolean redirectedSystemIsUsedBySystem =
			c.getParameterBoolean(
				"configforeachuser.redirectTagBehaviour",
				"redirectedSystemIsUsedBySystem",
				true
			);
		
		// settings comportamiento grupos sistema usado por grupos
		setRedirecTagBehaviour(
				redirectTagBehaviourActivation,
				redirectedServiceIsUsedByService,
				redirectedSystemIsUsedByService,
				redirectedServiceIsUsedBySystemLaunchError,
				redirectedSystemIsUsedBySystem				
		);
	}
	
	private void setRedirecTagBehaviour(
			boolean redirectTagBehaviourActivation,
			boolean redirectedServiceIsUsedByService,
			boolean redirectedSystemIsUsedByService,
			boolean redirectedServiceIsUsedBySystemLaunchError,
			boolean redirectedSystemIsUsedBySystem) {
		
		this.redirectTagBehaviourActivation = redirectTagBehaviourActivation;
		this.redirectedServiceIsUsedByService = redirectedServiceIsUsedByService;
		this.redirectedSystemIsUsedByService = redirectedSystemIsUsedByService;
		this.redirectedServiceIsUsedBySystemLaunchError = redirectedServiceIsUsedBySystemLaunchError;
		this.redirectedSystemIsUsedBySystem = redirectedSystemIsUsedBySystem;
	}
	
	private void config_loadConfigurationControlParameters() throws Exception {
		// obteniendo instancia singleton de ConfigurationManager
		ConfigurationManager c = ConfigurationManager.singleton();
		
		// settings deshabilitación de roles
		if (!isDisableRoles()) {
			// This is read only while roles are still enabled. Once disableRoles is true, the
			// configuration file cannot turn it back off.
			boolean disableRoles =
				c.getParameterBoolean(
					"configforeachuser.loadConfigurationControlParameters",
					"disableRoles",
					false
				);
			setDisableRoles(disableRoles);
		}
		
		// settings control procesar grupos de sistema 
		configProcessSystemGroups(c);
		
		// settings control procesar acciones virtuales 
		configProcessVirtualActions(c);
		
		// settings resto parámetros
		boolean cleanConfiguredSite =
			c.getParameterBoolean(
				"configforeachuser.loadConfigurationControlParameters",
				"cleanConfiguredSite",
				false
			);
		setCleanConfiguredSite(cleanConfiguredSite);
			
		boolean returnSiteXMLString =
			c.getParameterBoolean(
				"configforeachuser.loadConfigurationControlParameters",
				"returnSiteXMLString",
				false
			);
		setReturnSiteXMLString(returnSiteXMLString);
			
		boolean deleteXMLDefinitionFirstLine =
			c.getParameterBoolean(
				"configforeachuser.loadConfigurationControlParameters",
				"deleteXMLDefinitionFirstLine",
				false
			);
		setDeleteXMLDefinitionFirstLine(deleteXMLDefinitionFirstLine);
		
		// If this yields null, the UTF-8 default is replaced, and Charset.forName throws
		// IllegalArgumentException when the file is saved.
		String XMLEncoding =
			c.getParameterStr(
				"configforeachuser.loadConfigurationControlParameters",
				"XMLEncoding"
			);
		setXMLEncoding(XMLEncoding);
			
		boolean saveConfiguredSiteXML =
			c.getParameterBoolean(
				"configforeachuser.loadConfigurationControlParameters",
				"SaveConfiguredSiteXML",
				false
			);
		setSaveConfiguredSiteXML(saveConfiguredSiteXML);
	}

	private void configProcessVirtualActions(ConfigurationManager c) {
		boolean processVirtualActions =
			c.getParameterBoolean(
				"configforeachuser.loadConfigurationControlParameters",
				"processVirtualActions",
				true
			);
		setProcessVirtualActions(processVirtualActions);
	}

	private void configProcessSystemGroups(ConfigurationManager c) {
		boolean systemGroupsEnabled = 
			c.getParameterBoolean(
					"configforeachuser.loadConfigurationControlParameters",
					"systemGroupsEnabled",
					true
			);
		boolean systemGroupsProcessingPerRole = 
			c.getParameterBoolean(
					"configforeachuser.loadConfigurationControlParameters",
					"systemGroupsProcessingPerRole",
					true
			);
					
		// Example: with groups enabled, per-role processing on and a role that includes system
		// groups, this is false, so every group is then treated as a service. It reads
		// thereAreSystemGroupsInCurrentRole, so it must run after
		// config_loadParametersFromSiteOrg.
		setProcessSystemGroups(
				(!thereAreSystemGroupsInCurrentRole || !systemGroupsProcessingPerRole) 
				&& 
				systemGroupsEnabled);
	}

	private void config_loadParametersFromSiteOrg() {
		// Ésta asignación debe ir antes de la llamada al método privado
		// 'configureMySite_configureZero_AlwaysAccessibleActionsProcessing()'.
		services = siteOrg.getServices();
		
		actionsForDeletion = siteOrg.getActionsForDeletion();
		
		zonactionsForDeletion = siteOrg.getZonActionsForDeletion();
		
		siteDoc = siteOrg.getSiteDoc();
		
		doc = siteOrg.getDoc();
		
		siteName = siteOrg.getSiteName();
		
		considerOtherSectorsInternal = siteOrg.isConsiderOtherSectorsInternal();
		considerOtherGroupsInternal = siteOrg.isConsiderOtherGroupsInternal();
		
		currentRole = siteOrg.getTheRole();
		
		// Soporte de Roles.
		// -------------------------------------------------------------------------------------------

		if (currentRole != null) {
			thereAreSystemGroupsInCurrentRole = currentRole.isSystemGroupsIncluded();
		}
		// -------------------------------------------------------------------------------------------
	}
	
	/**
	 * Equivalente a 'configureMySite(null)'.
	 */
	public String configureMySite() throws Exception {
		
		return configureMySite(null);
	}
	
	/**
	 * Configura el site según el rol y los servicios del usuario.
	 * 
	 * @param outputPathToSaveConfiguredSite ruta donde se almacenará el 'site_user_configured.xml'.
	 *                      Si se utiliza el valor NULL el fichero NO SERÁ CREADO.
	 *
	 * Una vez construida la instancia, es necesario llamar a este método
	 * para que se encargue de configurar el site.
	 */
	public String configureMySite(String outputPathToSaveConfiguredSite) throws Exception {
		
		// A site that comes from file skips all pruning phases; only the finishing steps run.
		if (siteOrg.comesFromFile()) {
			return configureMySiteFromFile(outputPathToSaveConfiguredSite);
		} else {
			return configureMySiteNormal(outputPathToSaveConfiguredSite);
		}
	}

	private String configureMySiteFromFile(String outputPathToSaveConfiguredSite) throws Exception {
		
		this.outputPathToSaveConfiguredSite = outputPathToSaveConfiguredSite;
		
		// El Objeto SiteOrg debe estar en estado 'Nuevo'
		if (!siteOrg.isNew()) {
			// Configuration succeeds only once per SiteOrg. isNew is cleared at the end even when
			// roles are disabled or the role is null, so a second call throws here. An exception
			// part-way through leaves isNew set.
			throw new Exception("Error en 'SiteOrg.configureMySite(String outputPath)'. El Objeto " +
						      "'SiteOrg' no es nuevo.");
		}
		
		// ************************************************************************
		// Control de Roles.
		// ************************************************************************
		// Aquí contemplamos la posibilidad de desactivar toda la utilidad de los ROLES en FASE DE DESARROLLO,
		// para ello usamos un parámetro booleano que se encuentra en el code de esta clase.
		// 'DISABLE_ROLES_IS_FORBIDDEN' => 'true': PROHIBIDO.
		//                                 'false': PERMITIDO.
		//
		if ( isDisableRoles() && ! DISABLE_ROLES_IS_FORBIDDEN  ) {
			// Si los roles están deshabilitados el site no se configura.
			log.warn("");
			log.warn("------------");
			log.warn("------------ >>> RECUERDE: LOS ROLES EST\u00c1N DESHABILITADOS EN FASE DE DESARROLLO. El site no est\u00e1 " +
		           "configurado y dispone de todos los servicios.");
			log.warn("------------");
			log.warn("");
		} else {
			// Los ROLES NO HAN SIDO DESHABILITADOS.
			if (isDisableRoles()) {
				// En este caso se desea deshabilitar los ROLES por lo que mostramos un mensaje de aviso.
				log.warn("");
				log.warn("------------");
				log.warn("------------ >>> PROHIBIDA LA DESHABILITACI\u00d3N DE ROLES.");
				log.warn("------------ >>> Ha intentado deshabilitar los roles desde el fichero de configuraci\u00f3n pero los roles " +
					     "no pueden deshabilitarse en producci\u00f3n, si est\u00e1 en fase de desarrollo haga los cambios necesarios en el c\u00f3digo para permitir la deshabilitaci\u00f3n de los roles.");
				log.warn("------------");
				log.warn("");
			}
			
			// A null role skips every step, but configureMySite_configureFinally still runs below.
			if (currentRole == null) {
				log.error("");
				log.error("------------");
				log.error("------------ >>> El rol es nulo y por ello no podemos configurar el site.");
				log.error("------------");
				log.error("");
			} else {
				log.info("");
				log.info("------------");
				log.info("------------ >>> Se procede a configurar el site con el rol: '" + currentRole.getName() + "'");
				log.info("------------");
				log.info("");
				synchronized (siteDoc) {
					// El site procedente de fichero no requiere configuración adicional.
				}
			}
		}
		
		// This runs on every branch, so caches, the breadcrumb and any output reflect the doc as
		// it stands.
		String retorno = configureMySite_configureFinally();
		
		siteOrg.setIsNew(false);
		
		return retorno;
	}
	
	private String configureMySiteNormal(String outputPathToSaveConfiguredSite) throws Exception {
		
		this.outputPathToSaveConfiguredSite = outputPathToSaveConfiguredSite;
		
		// El Objeto SiteOrg debe estar en estado 'Nuevo'
		if (!siteOrg.isNew()) {
			// Same single-use rule as the file path: any completed call, on every branch, clears
			// isNew.
			throw new Exception("Error en 'SiteOrg.configureMySite(String outputPath)'. El Objeto " +
						      "'SiteOrg' no es nuevo.");
		}
		
		// ************************************************************************
		// Control de Roles.
		// ************************************************************************
		// Aquí contemplamos la posibilidad de desactivar toda la utilidad de los ROLES en FASE DE DESARROLLO,
		// para ello usamos un parámetro booleano que se encuentra en el code de esta clase.
		// 'DISABLE_ROLES_IS_FORBIDDEN' => 'true': PROHIBIDO.
		//                                 'false': PERMITIDO.
		//
		if ( isDisableRoles() && ! DISABLE_ROLES_IS_FORBIDDEN  ) {
			// Si los roles están deshabilitados el site no se configura.
			log.warn("");
			log.warn("------------");
			log.warn("------------ >>> RECUERDE: LOS ROLES EST\u00c1N DESHABILITADOS EN FASE DE DESARROLLO. El site no est\u00e1 " +
		           "configurado y dispone de todos los servicios.");
			log.warn("------------");
			log.warn("");
		} else {
			// Los ROLES NO HAN SIDO DESHABILITADOS.
			if (isDisableRoles()) {
				// En este caso se desea deshabilitar los ROLES por lo que mostramos un mensaje de aviso.
				log.warn("");
				log.warn("------------");
				log.warn("------------ >>> PROHIBIDA LA DESHABILITACI\u00d3N DE ROLES.");
				log.warn("------------ >>> Ha intentado deshabilitar los roles desde el fichero de configuraci\u00f3n pero los roles " +
					     "no pueden deshabilitarse en producci\u00f3n, si est\u00e1 en fase de desarrollo haga los cambios necesarios en el c\u00f3digo para permitir la deshabilitaci\u00f3n de los roles.");
				log.warn("------------");
				log.warn("");
			}
			
			// A null role skips every pruning phase, but configureMySite_configureFinally still
			// runs below on the unpruned doc.
			if (currentRole == null) {
				log.error("");
				log.error("------------");
				log.error("------------ >>> El rol es nulo y por ello no podemos configurar el site.");
				log.error("------------");
				log.error("");
			} else {
				log.info("");
				log.info("------------");
				log.info("------------ >>> Se procede a configurar el site con el rol: '" + currentRole.getName() + "'");
				log.info("------------");
				log.info("");
				// Configurations that lock the same siteDoc run one at a time. The full-document
				// search in the lookup helper reads siteDoc while doc is being edited.
				synchronized (siteDoc) {
					// Phase order matters. First removes unsubscribed service groups and queues
					// in-use tags. Second turns in-use-by-system chains into in-use-by-service.
					// Third deletes system groups left with neither tag nor always-accessible.
					// Running Third before Second would delete groups that are still referenced.
					configureMySite_configureZero();
					configureMySite_configureFirst();

					if ( processSystemGroups() ) {
						configureMySite_configureSecond();
					}
					if ( processSystemGroups() ) {
						configureMySite_configureThird();
					}
					
					if ( processVirtualActions() ) {
						// Virtual actions are processed after the groups have been pruned, so they
						// see the reduced doc.
						configureMySiteNormal_processVirtualActions();
					}
					
					// Los 'menús' son generados en función del usuario,
					// considerando o no elementos de otros 'sectores' internos.
					// 'consider-others-sectors-internal : true' or 'false'
					siteOrg.getMenuFactory().configureMenusForThisUser(considerOtherSectorsInternal);
				}
			}
		}
		
		String retorno = configureMySite_configureFinally();
		
		siteOrg.setIsNew(false);
		
		return retorno;
	}
	
	private void configureMySite_configureZero() {
		
		// Pre-configuración del site:
		configureMySite_configureZero_AlwaysAccessibleActionsProcessing(); // Antes que el resto.
	}
	
	private void configureMySite_configureZero_AlwaysAccessibleActionsProcessing() {
		// -----------------------------------------------------------------------------------
		//   PROCESADO ESPECIAL DE ALWAYS-ACCESIBLE, SE REALIZA ANTES QUE EL RESTO.
		// -----------------------------------------------------------------------------------
		
		AlwaysAccessibleActionsProcessor proc = 
			new AlwaysAccessibleActionsProcessor(
					doc, services, actionsForDeletion, processSystemGroups(), false);
		
		// This is called with processSystemGroups() as set by config(). A failure is only logged,
		// and configuration continues.
		if ( ! proc.infoAllOK() ) {
			log.info("Problems processing always accessible Actions in 'SiteOrgConfigurator.configureMySite_configureZero_AlwaysAccessibleActionsProcessing()'.");
		} else { 
			log.info("Always accessible actions have been processed OK in 'SiteOrgConfigurator.configureMySite_configureZero_AlwaysAccessibleActionsProcessing()'.");
		}
	}
	
	private void configureMySiteNormal_processVirtualActions() {
		// -----------------------------------------------------------------------------------
		//   PROCESADO ESPECIAL DE VIRTUAL-ACTIONS, SE REALIZA DESPUES DE CONFIGURACION.
		// -----------------------------------------------------------------------------------
		
		VirtualActionsProcessor v =
			new VirtualActionsProcessor(doc, true, VirtualActionsProcessor.VirtualType.BY_GROUP_NAME, false);
		
		// A failure is only logged, and the menus are still configured afterwards.
		if ( ! v.infoAllOK() ) {
			log.info("Problems processing virtual Actions in 'SiteOrgConfigurator.configureMySiteNormal_processVirtualActions()'.");
		} else { 
			log.info("Virtual actions have been processed OK in 'SiteOrgConfigurator.configureMySiteNormal_processVirtualActions()'.");
		}
	}
		
	
	private String configureMySite_configureFinally() {
		
		// generateZoneHash_NormalZone looks actions up in the group and action cache filled here,
		// and generateCacheBuildZone reads the zone hash. Hence the nesting: zones need the
		// hashes, and built zones need the zone hash.
		if (generateHashesToInitCaches) {
			
			// Generamos la caches de los Grupos, Acciones y MenuBar.
			generateHashesAndInitCaches();
			
			if (generateCacheBuildMenuBar) {
			// ---------------------------------- Crear y generar la cache de los menuBars --------------
				
				siteOrg.getMenuFactory().generateCacheBuildMenuBar();
			// ------------------------------------------------------------------------------------------
			}
			
			if (generateZonesHash) {
			// --------------------------------- Crear y generar la cache de Zonas (El 'HASH') ----------
				
				generateZoneHash();
				
				if (generateCacheBuildZone) {
				// --------------------------------- Crear y generar la cache de Zonas construidas --------
					
					generateCacheBuildZone();
				}
			}
		} // if globales.
		
		// Una vez que termina la configuración construye el breadCrumb
		siteOrg.createBreadCrumb();
		
		
		// ----------------------------- Fase Cleaning -----------------------------------
		if (cleanConfiguredSite) {
			// Desactivar los atributos ocultos del DOCUMENTO:
			// SÓLO SE REALIZA SI EL PARÁMETRO 'cleanConfiguredSite' ES 'TRUE'. 
			
			SiteOrgDocUtils.recursiveCleaner_configuredSite(doc.getRootElement());
		}
		// -------------------------------------------------------------------------------
		
		if (saveConfiguredSiteXML) {
		// -------------------------------- Genera el fichero de salida en el path correspondiente ----
		
			if (outputPathToSaveConfiguredSite != null) {
				if (!outputPathToSaveConfiguredSite.equalsIgnoreCase("")) {
			
					// The file name is appended without a separator, so the path must end with
					// one: "/tmp/out/" gives "/tmp/out/site_user_configured.xml". A null or empty
					// path writes nothing, even when saving is on.
					String outputDirectory = outputPathToSaveConfiguredSite;
					
					SiteOrgDocUtils.fileDirectoryCreation(outputDirectory);
					XMLOutputter out = 
						SiteOrgDocUtils.viewsGetXMLOutputter(true, "    ", true, XMLencoding);
					SiteOrgDocUtils.fileCreation(
							outputDirectory + "site_user_configured.xml", 
							out.outputString(doc).getBytes(Charset.forName(XMLencoding)));
				}
			}
		// ----------------------------------------------------------------------------
		}
		
		// The caches above were built before cleaning. The saved file and this string both come
		// from doc after cleaning.
		if (returnSiteXMLString) {  // és '(returnSiteXMLString == TRUE)'
		// ------------------------------------ Devuelve el documento como String -------
			
			XMLOutputter out = SiteOrgDocUtils.viewsGetXMLOutputter(true, "    ", true, this.XMLencoding);
			
			if (deleteXMLDefinitionFirstLine) {
				String stringDoc = out.outputString(doc);
				// Eliminamos ésta primera LINEA:
				// <?xml version=\"1.0\" encoding=\"UTF-8\"?>
				return stringDoc.substring(stringDoc.indexOf("?>") + "?>".length());
			}
			
			return out.outputString(doc);
		// --------------------------------------------------------------------------------
		}
		// Returns null whenever returnSiteXMLString is off, even after a successful configuration
		// and save.
		return null;
	}
	
	private void generateHashesAndInitCaches() {
		
		// Rellenar la cache de Grupos y Acciones.
		SiteOrgDocUtils.utilFillMGPCCacheFromSiteOrg(siteOrg);
		
		// Generar 'Menú Bar':
		siteOrg.getMenuFactory().generateCacheMenuBar();
	}
	
	/**
	 * Phase one removes service groups that are neither subscribed nor always-accessible, drops
	 * deleted actions and zonactions, and queues in-use tags for system groups that are referenced
	 * from others.
	 */
	private void configureMySite_configureFirst() {
		
		// Obtenemos todos los sectores.
		List sectores =
			doc.getRootElement().getChild("layout").getChildren("sector");
		
		Iterator itSectores = sectores.iterator();
				
		// Vector de grupos de tipo SYSTEM provisional con el fin de guardar temporalmente aquellos
		// grupos susceptibles de ser borrados.
		Vector systemGroupsVector = new Vector<Element>();
		
		// Every group that isService rejects is collected in document order for the system pass.
		// With system-group processing off, the vector stays empty.
		while (itSectores.hasNext()) {
			passedSiteSector_First(itSectores, systemGroupsVector);
		}
		
		// Ésta instrucción está fuera del primer LOOP del 'sector',
		// ya que es independiente del mismo y se realiza usando datos
		// propios.
		
		// Preparamos el DOCUMENTO para añadir los tags de 'group', que 
		// son pasados por actions de servicios.
		Iterator itGrupo = vectGroupElementInDocService.iterator();
		
		// Añadimos el Tag indicado.
		while (itGrupo.hasNext()) {
			// Tags are added only after the whole sector walk, so no group's live child list
			// changes while its actions are still being iterated.
			SiteOrgDocUtils.utilAddTagElement((Element)(itGrupo.next()), "in-use-by-service", true);
		}
		
		// ---------------------------------------------------------
		
		// De aquí en adelante tratamos el SYSTEM:
		if ( processSystemGroups() ) {
			
			Iterator itSystemGroup = systemGroupsVector.iterator();
			
			while (itSystemGroup.hasNext()) {
				
				Element group = (Element)itSystemGroup.next();
				passedGroup_First_System(itSystemGroup, group);
			}
			
			// Ésta instrucción está fuera del LOOP y es independiente del mismo.
			
			// Preparamos el DOCUMENTO para añadir los tags de 'group', que 
			// son pasados por actions de sistema.
			Iterator itGrupo2 = vectGroupSystem.iterator();
			// processUsedByDependencies fills both vectors together, so index i of one matches
			// index i of the other: the source system group and the target group in doc.
			Iterator itGrupoInDoc = vectGroupElementInDocSystem.iterator();
			
			// Añadimos el Tag indicado.
			while (itGrupo2.hasNext()) {
				Element group = (Element)(itGrupo2.next());
				// The tag records the source group's name and its sector, which the second phase
				// passes to recursiveGroupDependenceSolver.
				SiteOrgDocUtils.utilAddTagElement(
					(Element)(itGrupoInDoc.next()), 
					"in-use-by-system", 
					"name", group.getAttributeValue("name"),
					"sector", group.getParentElement().getAttributeValue("name")
					, true);
			}
		}
	}
		
	private void configureMySite_configureSecond() {
			
		// Formas y condiciones para conservar un determinado grupo <GROUP> de tipo SYSTEM:
		//
		// 1) Un grupo <GROUP> de tipo SYSTEM SÓLO DEBE PERMANECER SOLAMENTE
		//    SI TIENE LA PRESENCIA DEL TAG <IN-USE-BY-SERVICE />
		//    -->si (La llamada exitosa al método 'recursiveGroupDependenceSolver(...)')
		// 
		// 2) SIEMPRE deben quedar los grupos de tipo SERVICE, ALWAYS-ACCESSIBLE, Y contratados
		//    por el usuario.
		
		// Obtenemos todos los sectores.
		List sectores = doc.getRootElement().getChild("layout").getChildren("sector");
		
		Iterator itSectores = sectores.iterator();
		
		while (itSectores.hasNext()) {
			passedSiteSector_Second(itSectores);
		}
	}
	
	private void configureMySite_configureThird() {
		
		// -----------------------------------------------------------------------------------------------------
		//           ELIMINAR GRUPOS DE SYSTEM QUE NO SEAN USADOS POR NINGÚN SERVICIO.
		//           Formas y condiciones para conservar un determinado grupo <GROUP> de tipo SYSTEM:
		//
		//           i) El grupo de tipo SYSTEM SOLO DEBE PERMANECER SI TIENE LA PRESENCIA DEL TAG
		//               <IN-USE-BY-SERVICE/> O DEL TAG <ALWAYS-ACCESSIBLE/>.
		//
		// ------------------------------------------------------------------------------------------------------
		
		// Obtenemos todos los sectores.
		List sectores = doc.getRootElement().getChild("layout").getChildren("sector");
		
		Iterator itSectores = sectores.iterator();
		
		while (itSectores.hasNext()) {
			passedSiteSector_Third(itSectores);
		}
	}
	
	private void createVectors() { 
		// Creamos todos los vectores:
		vectGroupElementInDocService = new Vector<Element>();
		vectGroupSystem = new Vector<Element>();
		vectGroupElementInDocSystem = new Vector<Element>();
	}
	/**
	 * Builds one Menu per non-empty zone vector, keyed like the zone hash.
	 */
	private void generateCacheBuildZone() {
		
		log.info("SiteOrg.generateCacheBuildZone(). Estamos inicilizando la cache de ZONAS CONSTRUIDAS. (CacheBuildZone)");
		
		
		Hashtable bZ = new Hashtable();
		
		// Obtenemos los 'hash'
		// -------------------------------------
		Hashtable zones = siteOrg.getCacheZone().getHash();
		// -------------------------------------
		
		// Enumeramos los KEYS del 'Hash de zonas', <String> 'vectorKey'
		Enumeration zoneNames = zones.keys();
		
		String zoneName = null;
		ZoneVector zoneVector = null;
		
		Menu z = null;
		
		while (zoneNames.hasMoreElements()) {
			
			zoneName = (String) zoneNames.nextElement();
			// Reference keys map to their origin's ZoneVector, so each one still gets its own Menu
			// built from it.
			zoneVector = (ZoneVector) zones.get(zoneName);
			
			// Si el vector de Zona está vacío, no se construye menú.
			if (zoneVector.size() == 0) {
				log.warn("La zona siguiente no deber\u00eda aparecer en el fichero site.xml, ya que est\u00e1 vac\u00eda: " 
						+ zoneName);
				continue;
			}
			
			// Generar el objeto 'Menu' correspondiente.
			z = siteOrg.menuFactory(zoneVector);
			
			// --------------------------------
			// Poner menú dentro de la cache 'bZ':
			// --------------------------------
			bZ.put(zoneName, z);
			
			log.debug("private void generateCacheBuildZone() -> " + zoneName);
		}
		
		// La cache se rellena de una sola vez una vez construidos todos los menús.
		setToSiteOrgCacheBuildZone(bZ);
	}
	
	/**
	 * Builds the zone hash from doc: one ZoneVector per normal zone, then reference zones pointing
	 * at their origin's vector. Orphan reference zones are removed from doc.
	 */
	private void generateZoneHash() {
		
		log.info("SiteOrg.generateZoneHash(). Estamos inicilizando la cache de zonas");
		
		// --------------- La caches ---------------------------
		
		// Dicha 'Hashtable' es inicializada SIEMPRE con un tamaño de 0.
		Hashtable zonesHash = new Hashtable();
		
		// Hashtable que almacena las '<zone>' de tipo referencia.
		Hashtable refZones = new Hashtable();
		
		// ------------------------------------------------------------------------------------
		
		String command = null;
		String actionName = null;
		
		// Obtenemos el elemento raíz que representa el sitio:
		Element site = doc.getRootElement();
					
		// Obtenemos todos los <sector>:
		List sectores =
			site.getChild("layout").getChildren("sector");
		
		Iterator itSectores = sectores.iterator();
			
		while (itSectores.hasNext()) {
			
			Element sector = (Element) itSectores.next();
			
			// Obtenemos todos los <group> que tiene el sector:
			List grupos = sector.getChildren("group");
			
			Iterator itGrupos = grupos.iterator();
			
			// Para cada grupo vamos a obtener todas sus acciones:
			while (itGrupos.hasNext()) {
				
				Element grupo = (Element) itGrupos.next();
				
				command = grupo.getAttributeValue("command");
				
				// Vamos a recorrer cada una de las acciones
				List actions = grupo.getChildren("action");
				
				Iterator itActions = actions.iterator();
						
				while(itActions.hasNext()) {
					
					Element action = (Element) itActions.next();
					
					actionName = action.getChild("name").getTextTrim();
					
					// Comprobar que tiene Zonas.
					boolean hayZonas = true;
					List zones = null;
					Iterator itZones = null;
					// For an action without a zones child, getChild returns null. The resulting
					// NullPointerException is caught and the action is skipped.
					try {
						zones = action.getChild("zones").getChildren("zone");
						itZones = zones.iterator();
					} catch (Exception e) {
						// no hay zonas.
						hayZonas = false;
					}
					
					if ( hayZonas ) {
					
						while (itZones.hasNext()) {
							
							Element zone = (Element) itZones.next();
							
							// Reference zones are only collected here and resolved after the whole
							// document has been walked, so they may point to zones that appear
							// later.
							if ( SiteOrgDocUtils.utilZoneIsReference(zone) ) {
								// Caso en que la '<zone>' sea una referencia a otra zona.
								// Se resuelve después del proceso del resto del DOCUMENTO.
								generateZoneHash_ReferenceZone_First(refZones, zone, command, actionName);
							} else {
								// Caso normal
								generateZoneHash_NormalZone(zonesHash, zone, command, actionName);
							} // else
						} // while-zonas.
					} // if hayZonas.
				} // while-actions.
			} // while-grupos.
		} // while-sectores.
		
		
		// ----------------------------- Dependientes ---------------------------------------
		HashSet<Element> orphanRefZones = generateZoneHash_ReferenceZone_Second(refZones, zonesHash);
		
		// Las zonas de tipo referencia cuyo origen no existe
		// son eliminadas del doc.
		Iterator<Element> iter = orphanRefZones.iterator();
		Element orphanRefZone = null;
		Element zonesTag = null;
		while (iter.hasNext()) {
			orphanRefZone = iter.next();
			zonesTag = orphanRefZone.getParentElement();
			// Orphan reference zones leave doc, and so does their zones tag once nothing is left
			// in it.
			orphanRefZone.detach();
			// Si el tag <zones> queda vacío, también se elimina.
			if (zonesTag.getChildren().size() == 0) {
				zonesTag.detach();
			}
		}
		
		setToSiteOrgCacheZone(zonesHash);
	}
	/*
	 * Procesa las zonas que no son referencia.
	 */
	private void generateZoneHash_NormalZone(
			Hashtable zonesHash, Element zone, String command, String actionName) {
		
		// Keys join command, action name and zone name with no separator: "news", "list" and "top"
		// give "newslisttop". A later zone with the same key replaces the earlier one in the hash.
		String zoneName = zone.getAttributeValue("name");
		ZoneVector zoneVector = new ZoneVector();
		
		// Key para usar cuando metamos el vector de zona en el 'HASH':
		// <grupo atributo comando=(command)><accion name=(actionName)><zona name=(zoneName)>
		String vectorKey = command + actionName + zoneName;
		
		// Caption
		Element captionElement = zone.getChild("caption");
		String caption = null;
			
		if (captionElement != null) {
			
			caption = captionElement.getTextTrim();
			
			if (caption != null)
				zoneVector.setCaption(caption);
		}
		
		// Obtenemos todas las acciones de esta zona.
		// La idea es añadir una '<action>' al vector.
		String nombreAccion = null;
		Element accionLocalizada = null;
		
		List actionsZ = zone.getChildren("action");
		Iterator itActionsZ = actionsZ.iterator();
		
		while(itActionsZ.hasNext()) {
			Element actionZ = (Element) itActionsZ.next();
			String comandoAccion = actionZ.getAttributeValue("command");
			
			nombreAccion = actionZ.getAttributeValue("action");
			
			// This lookup uses siteOrg.getCacheGroupAction(), which generateHashesAndInitCaches
			// fills before the zone hash is built.
			accionLocalizada =
						siteOrg.getCacheGroupAction().getActionFromRefAction(			
								comandoAccion, nombreAccion);
			if (accionLocalizada != null) {
				
				// ZONE-POSITIONING:
				// ----------------------------
				// Primera posición: la acción referenciada por cache.
				// Siguiente posición: la referida en la '<zone>'.
				zoneVector.add(new ElementPair(accionLocalizada, actionZ));
			} else {
				log.error("ERROR: SiteOrg.generateZoneHash(). No se ha localizado la accion " +
						  "en la hashtable 'cacheAction'. No se ha podido construir " +
						  "bien el vector de zona.");
			}
		} // while actionZ de zona.
		
		// Actions missing from the cache are logged and left out, so a zone may be stored with
		// fewer actions, or none.
		zonesHash.put(vectorKey, zoneVector);
		log.info("SiteOrg.generateZoneHash(). Hemos generado con exito el vector de acciones " +
				 "para la zona: " + vectorKey);
		
	}
	
	/*
	 * Procesa las zonas que son por referencia 
	 */
	private void generateZoneHash_ReferenceZone_First(
			Hashtable refZones, Element zone, String command, String actionName) {
		
		String zoneName = zone.getAttributeValue("name");
		
		// Key para usar cuando metamos la zona en el deposito de 'zonas de tipo referencia':
		// <grupo atributo comando=(command)><accion name=(actionName)><zona name=(zoneName)>
		String refKey = command + actionName + zoneName;
		
		// Almacenamos el '<zone>' de tipo referencia:
		refZones.put(refKey, zone);
	}
	
	/*
	 * @param refZones (zonas que referencian a otras)
	 * @param zonesHash
	 * @return zonas por referencia cuyo origen no existe
	 */
	private HashSet<Element> generateZoneHash_ReferenceZone_Second(Hashtable refZones, Hashtable zonesHash) {
		
		HashSet<Element> orphanZones = new HashSet<Element>();
		
		// Si es de tipo referencia se obtiene el vector de zona de la zona origen:
		Enumeration refKeys = refZones.keys();
		
		while (refKeys.hasMoreElements()) {
			String refKey = (String) refKeys.nextElement();
			Element zone = (Element) refZones.get(refKey);
			
			// COMPROBAR LA EXISTENCIA DEL ATRIBUTO 'ORIGIN-ZONE', LO CUAL ES OPCIONAL.
			// EN CASO DE QUE NO APAREZCA, ENTONCES DEBEMOS COGER COMO 'ORIGIN-ZONE',
			// EL NOMBRE DE LA ZONA:
			String zoneName = zone.getAttributeValue("origin-zone");
			// El atributo siempre debe tener un valor
			if (zoneName != null) {
				if (zoneName.equalsIgnoreCase("")) {
					log.error("ERROR en 'generateZoneHash_ReferenceZone_Second', el nombre de zona no puede ser un string vacio.");
				}
			} else {
				zoneName = zone.getAttributeValue("name");
			}
			
			//Obtenemos la key a la zona origen desde su '<zone>':
			String command = zone.getAttributeValue("command");
			String action = zone.getAttributeValue("action");
			// The origin key is built from the reference zone's command and action attributes plus
			// origin-zone, or the zone's own name when origin-zone is absent. An empty origin-zone
			// is logged but still used.
			String key = command + action + zoneName;
			
			// Obtenemos el vector de zona.
			ZoneVector zoneVector = (ZoneVector) zonesHash.get(key);
			
			// A found origin's vector is also stored under the reference key, so both keys share
			// one ZoneVector object.
			if (zoneVector != null) {
				
				// El vector de zona existe.
				// Actualizamos ya en el 'ZoneHash'
				// con el objeto 'zonaVector':
				zonesHash.put(refKey, zoneVector);
				
				log.debug("generateZoneHash_ReferenceZone_Second() -> Se ha encontrado la zona origen --(" +
						  key + ")-- para la siguiente zona por referencia: --(" + refKey + ")--, y " +
						  "hemos puesto la zona referenciada en la CACHE.");
				
			} else {
				// WARNING: zonas por referencia que apuntan a una zona que no existe.
				log.info("REFZONE POINTING A ZONE THAT DOESN'T EXIST!! En " +
						 "'generateZoneHash_ReferenceZone_Second': No se ha encontrado la zona origen --(" +
						 key + ")-- para la siguiente zona por referencia: --(" + refKey + ")--. " +
						 "THIS REFZONE WILL BE DELETED.");
				
				// Se eliminará del DOM.
				orphanZones.add(zone);
			}
			
		} // while key-refZones.
		
		return orphanZones;
	}
	
	// --------------- Métodos de recorrido y configuración del DOCUMENTO -----
	
	private void groupParameterInsertion(Element group, String groupName, Hashtable services) {
		
		// Añadimos los <parameters> que tenga el grupo
		String paramCadena = (String) services.get(groupName);
		
		// The services value for the group name is a parameter string. A group with no value, or
		// whose string yields a null table, gets no parameters.
		if (paramCadena != null) {
			Hashtable paramHash = SiteOrgDocUtils.utilParamString2ParamHash(paramCadena);
			if (paramHash != null) {
				SiteOrgDocUtils.utilAddTagElements(group, "parameter", "name", "value", paramHash, false);
			}
		}
	}
	
	// ********************************************************************************************************
		private void passedActionZones(Iterator itZonesElement, Element group, Element action) {
			
			Element zonesElement = (Element)itZonesElement.next();
			
			List zones = zonesElement.getChildren("zone");
			
			if (zones.size() != 0) {
				Iterator itZones = zones.iterator();
			
				while (itZones.hasNext()) {
					passedZonesZone(itZones, group, action);
				}
			}
			
			// ------------------------------------------
			// Borrar tags <zones> vacíos de una determinada ACTION
			// ------------------------------------------
			if (zones.size() == 0) {
				// zones is a live list, so if the loop removed every zone its size is 0 here, and
				// the zones tag itself is removed from the action.
				itZonesElement.remove();
			}
		}
		
		private void passedGroup_First_System(Iterator itGrupos, Element grupo) {
			
			List actions = grupo.getChildren("action");
			
			Iterator itActions = actions.iterator();
			
			while (itActions.hasNext()) {
				passedGroupAction(itActions, grupo);
			}
		}
		
	/**
	 * An action listed in actionsForDeletion is removed from its group. Otherwise its zones tags
	 * are walked first, then its first redirect when redirect handling is enabled.
	 */
	private void passedGroupAction(Iterator itActions, Element group) {
		
		Element action = (Element) itActions.next();
		
		// Comprobar si la acción está en actionsForDeletion.
		if (! SiteOrgDocUtils.utilActionIsContainedIn(actionsForDeletion, group, action)) {
			
			// Obtenemos todas las ZONAS
			List zones = action.getChildren("zones");
			
			Iterator itZones = zones.iterator();
			
			while (itZones.hasNext()) {
				passedActionZones(itZones, group, action);
			}
			
			// Obtenemos todas las REDIRECCIONES REDIRECT.
			if (redirectTagBehaviourActivation) {
				// El tratamiento del TAG <redirect> es activable y desactivable desde la configuración.
				passedActionRedirect(group, action);
			}
				
		} else {
			// Esta acción se borra porque está marcada para borrado.
			itActions.remove();
		}
	}
	private void passedActionRedirect(Element group, Element action) {
		
		List redirect = action.getChildren("redirect");
		if (redirect == null) {  // no hay ningún tag 'redirect'
			return;
		}
		if (redirect.isEmpty()) {  // la lista no tiene elementos (no hay redirecciones).
			return;
		}
		if (redirect.size() > 1) {  // Sólo se procesa el primer tag 'redirect'.
			log.error("ERROR: Se ha localizado mas de un tag <redirect>, se va a procesar el primer tag 'redirect' que se encuentre. " +
					  "El error ha tenido lugar en la accion: ");
			log.error("ERROR: Nombre accion: '" + action.getChild("name").getTextTrim() +
					  "' del grupo con nombre: '" + group.getAttributeValue("name") + "'.");
		}
		
		// -----------------------------------------------------------------------
		
		Iterator itRdT = redirect.iterator();
		
		// Only the first redirect is used. itRdT is handed on still positioned on it, so
		// processUsedByDependencies can remove it.
		Element rdT = (Element) itRdT.next();
		
		String actionName = null;
		
		// Command
		String commandName = rdT.getAttributeValue("command");
		// Action
		actionName = rdT.getAttributeValue("action");
		
		// Sector y grupo no se conocen en un 'redirect', se pasan como nulos al método
		// 'passedActionRedirectOrZoneAction_usingGlobalActionGroupCache'.
		String sectorName = null;
		String groupName = null;
		
		// Hashtable donde se guardan los objetos encontrados:
		Hashtable parameters = new Hashtable();
		
		// Obtenemos los elementos asociados (acción, grupo) usando si hace falta la cache previa --------
		boolean localized =
			passedActionRedirectOrZoneAction_usingGlobalActionGroupCache(
				parameters, actionName, commandName, sectorName, groupName);
		
		// A redirect that cannot be resolved is logged and left unchanged in the action.
		if ( !localized ) {
			// REDIRECT ERROR: El tag <redirect>, dice redirigir a una acción que
			// no existe, en este caso el tag no se va a procesar y se indica a través de un aviso.
			
			log.error("ERROR: El tag <redirect>, dice redirigir a una accion que " +
					  "no existe.  El tag redirect no se va a procesar. Esta es la accion inexistente: ");
			log.error("ERROR: Nombre accion: '" + action.getChild("name").getTextTrim() +
					  "' del grupo con nombre: '" + group.getAttributeValue("name") + "'.");
			
			log.error("ERROR: Nombre accion: '" + action.getChild("name").getTextTrim() +
					  "' del grupo con nombre: '" + group.getAttributeValue("name") + "'.");
			
			return;
		} 
		
		// Recogemos los objetos localizados:
		Element actionElement = (Element) parameters.get("actionElement");
		Element groupElement = (Element) parameters.get("groupElement");
		
		if (VERBOSE_REDIRECT_USED_BY_DEPENDENCIES) {
			log.debug("-> PROCESADO TAG REDIRECCION: <redirect command=\"" + commandName + "\" action=\"" + actionName + "\" />" + 
					" dentro de la accion --> GRUPO=\"" + commandName + "\" ACCION=\"" + 
					actionName + "\"" + ".");
		}
		
		// Invocación al método generalizado; el comportamiento
		// se controla mediante los parámetros del tag <redirect>.
		processUsedByDependencies(itRdT, group, groupElement, actionElement,
				sectorName, redirectedServiceIsUsedByService, redirectedSystemIsUsedByService, 
				redirectedServiceIsUsedBySystemLaunchError, redirectedSystemIsUsedBySystem, 
				VERBOSE_REDIRECT_USED_BY_DEPENDENCIES);
	}
	
	/**
	 * Comprobar si efectivamente existe el grupo de referencia.
	 * 
	 * @param parameters
	 * @param actionName
	 * @param command
	 * @param sectorName
	 * @param groupName
	 * @return
	 */
	private boolean passedActionRedirectOrZoneAction_usingGlobalActionGroupCache(
			Hashtable parameters, // <K:'actionElement'||'groupElement', V:Element recuperados>
			String actionName,
			String command,
			String sectorName,
			String groupName
	) {
		
		// The site's group and action cache is accepted only when both the action and the group
		// are found. Otherwise partial entries are cleared and siteDoc, not the doc being edited,
		// is searched using the sector and group hints. Results are stored in parameters under
		// "actionElement" and "groupElement".
		boolean localized = false;
		
		// 1)  Intentar localizar el grupo y la acción usando la cache de grupos y acciones del site:
		MultipleGroupPerCommandCache cache = 
			this.siteOrg.getSiteOrgManager().getGroupActionCache(siteName);
		Element action = cache.getActionFromRefAction(command, actionName);
		Element group = cache.getGroupByCommandAction(command, actionName);
		if (action != null && group != null) {
			localized = true;
			parameters.put("groupElement", group);
			parameters.put("actionElement", action);
		}
		
		if (!localized) {
			// 2) Ahora realizamos una REBUSQUEDA TOTAL en el documento del site:
			// -----------------------------------------------------------------------
			parameters.clear();
			localized = SiteOrgDocUtils.utilGetInfoForThisAction(
					SiteOrgDocUtils.utilGetSite(siteDoc, siteName), actionName,
					command, parameters, sectorName, groupName, 
					considerOtherSectorsInternal, considerOtherGroupsInternal);
		}
		
		return localized;
	}
	
	/**
	 * Service groups are kept or removed here. Every other group is only queued in
	 * systemGroupsVector for the system pass.
	 */
	private void passedSectorGroup_First_Service(Iterator itGrupos, Element grupo, Vector systemGroupsVector) {
		
		// Los grupos de SYSTEM los añadimos
		// a un vector con el fin de tratarlos
		// más adelante.
		
		if ( isService(grupo) ) {
			
			// A service group stays if its name is a key of services or it has an
			// always-accessible child. Its parameters are inserted before its actions are walked.
			String grupoName = grupo.getAttributeValue("name");
			
			// Eliminamos el GRUPO SI NO ESTÁ CONTRATADO NI ES ALWAYS-ACCESSIBLE
			if (services.containsKey(grupoName) || 
					grupo.getChildren("always-accessible").size() != 0) {
				
				//
				// Es GRUPO SERVICIO CONTRATADO O ALWAYS-ACCESSIBLE.
				// Insertamos los <parameters> que tenga el grupo
				
				groupParameterInsertion(grupo, grupoName, services);
				
				// Vamos a recorrer cada una de las acciones
				List actions = grupo.getChildren("action");
				
				Iterator itActions = actions.iterator();
						
				while(itActions.hasNext()) {
					passedGroupAction(itActions, grupo);
				}
				
			} else {
				// Borrar grupo no contratado y NO-ALWAYS-ACCESSIBLE.
				itGrupos.remove();
			}
		} else {
			// Guardar en el vector de grupos SYSTEM
			systemGroupsVector.add(grupo);
		}
	}
	private void passedSectorGroup_Second(Iterator itGrupos, Element grupo) {
		
		if ( ! isService(grupo) ) {
			// When recursiveGroupDependenceSolver returns true for a system group, it gets
			// in-use-by-service, which keeps it through the third phase.
			if( SiteOrgDocUtils.recursiveGroupDependenceSolver(
					doc.getRootElement(), grupo,
					"in-use-by-system", "in-use-by-service") ){
				SiteOrgDocUtils.utilAddTagElement(grupo, "in-use-by-service", true);
			}
		}
	}
	
	/**
	 * Si es System, lo borramos si no tiene el TAG que indica su permanencia.
	 */
	private void passedSectorGroup_Third(Iterator itGrupos, Element grupo) {
		
		// Si es System, lo borramos si no tiene el TAG que indica su permanencia.
		if (
			   !isService(grupo) &&
			   grupo.getChildren("in-use-by-service").size() == 0 &&
			   grupo.getChildren("always-accessible").size() == 0) {
			
			// getChildren returns a live list, so removing through the iterator deletes the group
			// from its sector in doc.
			itGrupos.remove();
		}
	}
	
	private void passedSiteSector_First(Iterator itSector, Vector systemGroupsVector) {
		
		Element sector = (Element) itSector.next();
		
		// Obtenemos todos los <group>:
		List grupos = sector.getChildren("group");
		
		// Recorremos todos los grupos
		
		Iterator itGrupos = grupos.iterator();
		
		while (itGrupos.hasNext()) {
			
			// Drill down a Tag <group>
			
			Element grupo = (Element)itGrupos.next();
			
			passedSectorGroup_First_Service(itGrupos, grupo, systemGroupsVector);
		}		
	}
	
	private void passedSiteSector_Second(Iterator itSector) {
		
		Element sector = (Element) itSector.next();
		
		// Obtenemos todos los <group>:
		List grupos = sector.getChildren("group");
		
		// Recorremos todos los grupos
		
		Iterator itGrupos = grupos.iterator();
		
		while (itGrupos.hasNext()) {
			
			// Drill down a Tag <group>
			
			Element grupo = (Element)itGrupos.next();
			
			passedSectorGroup_Second(itGrupos, grupo);				
		}
	}
	
	private void passedSiteSector_Third(Iterator itSector) {
		
		Element sector = (Element) itSector.next();
		
		// Obtenemos todos los <group>:
		List grupos = sector.getChildren("group");
		
		// Recorremos todos los grupos
		
		Iterator itGrupos = grupos.iterator();
		
		while (itGrupos.hasNext()) {
			
			// Drill down a Tag <group>
			
			Element grupo = (Element)itGrupos.next();
			
			passedSectorGroup_Third(itGrupos, grupo);
		}
	}
	
	private void passedZoneAction(Iterator itActionItems, Element group, Element action) {
		boolean localized = false;
		
		Element actionItem = (Element)itActionItems.next();
		
		// Hashtable donde se guardan los objetos encontrados:
		Hashtable parameters = new Hashtable();
		
		String actionName = null;
		
		// Mecanismo para borrar zonactions marcadas para borrado:
		// --------------------------------------
		boolean zonactionEliminada = 
			delZonAction(itActionItems, actionItem, group, action);
		// --------------------------------------
		
		if ( ! zonactionEliminada ) {
			// '<zonaction>' no está marcada para borrado por lo tanto debe procesarse
			
			// Datos del CONTAINER de la accion
			String sectorName = actionItem.getAttributeValue("sector");
			String commandName = actionItem.getAttributeValue("command");
			String groupName = actionItem.getAttributeValue("group");
			
			// Action desde el CONTAINER como referencia.
			actionName = actionItem.getAttributeValue("action");
			
			// Sector, command and group come from the zonaction's own attributes. Unlike
			// redirects, zonactions pass every dependency flag as true.
			localized = passedActionRedirectOrZoneAction_usingGlobalActionGroupCache(
					parameters, actionName, commandName, sectorName, groupName);
			
			// Si se puede localizar el grupo, entonces continuamos con el caso:
			if ( localized ) {
				// Recogemos los objetos localizados:
				
				Element actionElement = (Element) parameters.get("actionElement");
				Element groupElement = (Element) parameters.get("groupElement");
				
				// Invocación al método generalizado:
				processUsedByDependencies(itActionItems, group, groupElement, actionElement, 
						sectorName, true, true, true, true, VERBOSE_ZONACTIONS_USED_BY_DEPENDENCIES);
				
			}
			// -----------------------------------------------------------------------------------------------
		}
	}

	/**
	 * Decides what a reference (zonaction or redirect) from group to groupElement means. From a
	 * service group: a service target that is neither always-accessible nor subscribed has the
	 * reference removed through itObj, and a system target is queued for in-use-by-service. From a
	 * system group: a restricted service target is only logged, and a system target is queued for
	 * in-use-by-system. Each case applies only when its flag is set.
	 */
	private void processUsedByDependencies(Iterator itObj, Element group, Element groupElement,  
			Element actionElement, String sectorName,
			boolean serviceRedirectToService, boolean serviceRedirectToSystem,
			boolean systemRedirectToServiceLaunchError, boolean systemRedirectToSystem, boolean verbose) {
		
		Element groupElementInDoc = null;
		
		// groupElement may come from the cache or from siteDoc, so the target is looked up again
		// in doc by name and sector before it is tagged. With system-group processing off, both
		// isService calls return true, and only the service-to-service rule can apply.
		boolean groupElementIsService = isService(groupElement);
		// El grupo destino no tiene el tag <always-accessible>.
		boolean groupElementNotAlwaysAccessible = 
			(groupElement.getChildren("always-accessible").size() == 0);
		// Comprobar que el grupo destino no está contratado por el usuario
		boolean groupElementNotContracted = 
			(!services.containsKey(groupElement.getAttributeValue("name")));
		
		if (isService(group)) {
			
			// Un grupo SERVICE no puede usar otro SERVICE,
			// excepto en caso de ser 'always-accessible' o estar contratado por el usuario.
			if (serviceRedirectToService && groupElementIsService &&
					groupElementNotAlwaysAccessible && groupElementNotContracted) {
				
				// Se borra la referencia.
				itObj.remove();
				
				if (verbose) {
					log.debug("GrupoOrigen:    GROUP_TYPE_SERVICE");
					log.debug("GrupoDestino:   GROUP_TYPE_SERVICE, NO ALWAYS_ACCESSIBLE, NO SUSCRITO POR EL USUARIO");
					log.debug("Accion: remove().");
					log.debug("");
				}
			} else if (serviceRedirectToSystem && !groupElementIsService) {
				
				// Localizar el grupo destino en el documento:
				
				groupElementInDoc =
					SiteOrgDocUtils.utilGetGroup(doc.getRootElement(),
							groupElement.getAttributeValue("name"), sectorName, considerOtherSectorsInternal);
				
				// Más adelante se le insertará el Tag: <in-use-by-service/>
				vectGroupElementInDocService.add(groupElementInDoc);
				
				if (verbose) {
					log.debug("GrupoOrigen:    GROUP_TYPE_SERVICE");
					log.debug("GrupoDestino:   GROUP_TYPE_SYSTEM");
					log.debug("Accion: Mas adelante Agregaremos el Tag:<in-use-by-service\" />");
					log.debug("");
				}
			}
			
		} else {
			// Referencia desde un grupo de 'sistema'.
			
			if (systemRedirectToServiceLaunchError && groupElementIsService &&
					groupElementNotAlwaysAccessible && groupElementNotContracted) {
				// The reference is left in place; this case only logs.
				log.error("ERROR: Tag redirect o zonaction (referencia a accion) que apunta a una accion de SERVICE " +
					          	  "desde un SYSTEM. Ello no est\u00e1 permitido.");
				log.error("ERROR: Para resolver el error, localice la zonaction o el redirect" +
						  "dentro de la accion: '" + actionElement.getChild("name").getTextTrim() + "' " +
						  		  "que esta ubicada en el grupo '" + group.getAttributeValue("name") + "' " +
						  		  "y proceda a su eliminaci\u00f3n.");
				
				if (verbose) {
					log.debug("GrupoOrigen:    GROUP_TYPE_SYSTEM");
					log.debug("GrupoDestino:   GROUP_TYPE_SERVICE, NO-ALWAYS_ACCESSIBLE, NO SUSCRITO POR EL USUARIO");
					log.debug("Accion: Se produce un error, no esta permitido. Vea las lineas de log anteriores.");
					log.debug("");
				}
			} else if (systemRedirectToSystem && !groupElementIsService) {
				
				// Más adelante se insertará el Tag: <in-use-by-system name="..."  sector="..." />
				// en el grupo destino.
				
				groupElementInDoc =
					SiteOrgDocUtils.utilGetGroup(doc.getRootElement(),
							groupElement.getAttributeValue("name"), sectorName, considerOtherSectorsInternal);
				
				// Añadir el grupo system origen a un vector.
				vectGroupSystem.add(group);
				// Y el grupo destino en el documento a otro, en la misma posición.
				vectGroupElementInDocSystem.add(groupElementInDoc);
				
				// LOG INFORMATION
				if (verbose) {
					log.debug("GrupoOrigen:    GROUP_TYPE_SYSTEM");
					log.debug("GrupoDestino:   GROUP_TYPE_SYSTEM");
					log.debug("Accion: Mas adelante Agregaremos el Tag:<in-use-by-system name=\"" + group.getAttributeValue("name") +
						"\" sector=\"" + group.getParentElement().getAttributeValue("name") + "\" />");
					log.debug("");
				}
			}
		}
	}

	/**
	 * With system-group processing off, every group counts as a service, so no system branch
	 * elsewhere ever runs. With it on, only a type of "service" (any case) counts, and a group
	 * without a type attribute throws NullPointerException.
	 */
	private boolean isService(Element group) {
		
		if ( processSystemGroups() &&
			 !group.getAttributeValue("type").equalsIgnoreCase("service") )
			return false;
		else
			return true;
	}
	
	private boolean delZonAction(
			Iterator itActionItems, 
			Element zonAction,
			Element parentGroup,
			Element parentAction) {
		
		boolean zonactionEliminada = false;
		
		// comprobar si '<zonAction>' debe ser eliminada:
		// --------------------------------------
		// Situación normal, comprobación y eliminación de actionsForDeletion
		if ( SiteOrgDocUtils.utilActionIsContainedIn(actionsForDeletion, 
				zonAction, SiteOrg.delActionSeparator) ) {
			// '<zonaction>' for deletion.
			itActionItems.remove();
			zonactionEliminada = true;
		}
		
		// The second check is skipped once the element is gone, because a second remove() on the
		// same iterator throws IllegalStateException.
		if ( !zonactionEliminada &&
			  SiteOrgDocUtils.utilActionIsContainedIn(zonactionsForDeletion,
					zonAction, parentGroup, parentAction, SiteOrg.delZonActionSeparator) ) {
			// '<zonaction>' marcada en zonactionsForDeletion.
			itActionItems.remove();
			zonactionEliminada = true;
		}
		// --------------------------------------
		
		return zonactionEliminada;
	}

	private void passedZonesZone(Iterator itZones, Element group, Element action) {
		
		Element zone = (Element) itZones.next();
		
		List actions =
			zone.getChildren("action");
		
		// Si hay zonAction, vamos a recorrerlas y comprobar su correspondiente container.
		if (actions.size() != 0) {
			Iterator itActionItems = actions.iterator();
			
			while (itActionItems.hasNext()) {
				passedZoneAction(itActionItems, group, action);
			}
		}
		
		// ---------------------------------
		// Borrar zonas vacías. 
		// ---------------------------------
		if (zone.getChildren("action").size() == 0) {
			
			// Las zonas por referencia se conservan.
			if (! SiteOrgDocUtils.utilZoneIsReference(zone)) {
				// A zone with no actions left is removed, but reference zones are kept so
				// generateZoneHash can resolve them.
				itZones.remove();
			}
		}	
	}

	private void setCleanConfiguredSite(boolean cleanConfiguredSite) {
	
		this.cleanConfiguredSite = cleanConfiguredSite;
	}

	private void setDeleteXMLDefinitionFirstLine(boolean deleteXMLDefinitionFirstLine) {
	
		this.deleteXMLDefinitionFirstLine = deleteXMLDefinitionFirstLine;
	}
	
	private void setGenerateCacheBuildMenuBar(boolean generateCacheBuildMenuBar) {
		
		this.generateCacheBuildMenuBar = generateCacheBuildMenuBar;
	}
	
	private void setGenerateCacheBuildZone(boolean generateCacheBuildZone) {
		
		this.generateCacheBuildZone = generateCacheBuildZone;
	}

	private void setGenerateHashesToInitCaches(boolean generateHashesToInitCaches) {
		
		this.generateHashesToInitCaches = generateHashesToInitCaches;
	}

	private void setGenerateZonesHash(boolean generateZonesHash) {
		
		this.generateZonesHash = generateZonesHash;
	}

	private void setReturnSiteXMLString(boolean returnSiteXMLString) {
	
		this.returnSiteXMLString = returnSiteXMLString;
	}
	
	private void setToSiteOrgCacheBuildZone(Hashtable zonesHash) {
		
		if (zonesHash != null) {
			siteOrg.getCacheBuildZone().fill(zonesHash);
		}
	}
	
	private void setToSiteOrgCacheZone(Hashtable zonesHash) {
		
		if (zonesHash != null) {
			siteOrg.getCacheZone().fill(zonesHash);
		}
	}
	
	private void setXMLEncoding(String XMLencoding) {
		
		this.XMLencoding = XMLencoding;
	}

	
	///////////////////////////////////////////////
	// *** Control del comportamiento del core ***
	///////////////////////////////////////////////
	
	private boolean isDisableRoles() {
		return disableRoles;
	}
	protected void setDisableRoles(boolean disableRoles) {
		this.disableRoles = disableRoles;
	}
	private boolean processSystemGroups() {
		return processSystemGroups;
	}
	private void setProcessSystemGroups(boolean systemGroupsEnabled) {
		this.processSystemGroups = systemGroupsEnabled;
	}
	private boolean processVirtualActions() {
		return processVirtualActions;
	}
	private void setProcessVirtualActions(boolean processVirtualActions) {
		this.processVirtualActions = processVirtualActions;
	}
	protected boolean isForbiddenDisableRoles() {
		return DISABLE_ROLES_IS_FORBIDDEN;
	}
	protected boolean isForbiddenUseDefaultRole() {
		return USE_DEFAULT_ROLE_IS_FORBIDDEN;
	}
	/**
	 * Ésta llamada nos sirve para desconectar
	 * un objeto de tipo 'SiteOrg'. 
	 */
	public void disconnectFromSiteOrg() {
		
		// Variables.
		siteOrg = null;
		// After this, config() and configureMySite dereference null fields and throw
		// NullPointerException.
		services = null;
		actionsForDeletion = null;
		zonactionsForDeletion = null; 
		
		siteDoc = null;
		doc = null;
	}
	
	public boolean isSaveConfiguredSiteXML() {
		return saveConfiguredSiteXML;
	}
	
	public void setSaveConfiguredSiteXML(boolean saveConfiguredSiteXML) {
		this.saveConfiguredSiteXML = saveConfiguredSiteXML;
	}
	
}

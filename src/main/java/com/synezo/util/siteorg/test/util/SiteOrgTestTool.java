package com.synezo.util.siteorg.test.util;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;

import org.apache.log4j.PropertyConfigurator;

/*Crea el SiteOrgManager que prueba*/
/*Crea el SiteOrg que prueba*/
public class SiteOrgTestTool {

	/*caracteristicas de carga del site*/
	/**Utiliza cache de siteorgs?**/
	private static int METHOD_CONFIFURE_SITE_AND_USE_CACHE=  0;	
	/**No Utiliza cache de siteorgs?**/
	private static int METHOD_CONFIFURE_SITE_AND_WITHOUT_CACHE=  1;
	/**El site está ya configurado en external file?**/
	private static int METHOD_CONFIFURE_SITE_FROM_FILE=  2;
	

	private SiteOrgManager siteOrgManager = null; /*CREAMOS EL SiteOrgManager*/
	
	private SiteOrg siteOrg = null; /*CREAMOS EL SiteOrg*/
	private String siteOrgInString = null; /*CREAMOS EL XML CONFIGURADO EN String*/
	
	private TestPropertiesLoader propsLoader=null;
	
	/**Crea roles aleatorios para pruebas**/
	private RolesTestTool rtt;
	
	private void loadSiteOrgConfigured( Object role, String language,
			String outputDir, boolean useCache, LinkProcessorInterface lp ) throws Exception {
		
		// One-element array used as an out-parameter. The common step writes the configured XML
		// into slot 0.
		String[] siteOrgEnCadena=new String[1];
		if(outputDir==null){
			p("--> No se va a guardar el site configurado. (pq el directorio de salida es 'null')");
		}
		else{
			p("--> El site.xml configurado se guardar\u00e1 en el directorio de salida como fichero: "+ outputDir);
		}
		
		if( useCache ){
			printSiteOrgInfo(role, language, METHOD_CONFIFURE_SITE_AND_USE_CACHE);
			// On the cache path the factory gets role and language. On the other path they are set
			// right after creation, so both reach configAndCheck already set.
			siteOrg = getSiteOrgManager().siteOrgFactoryUsingCache(role, language,lp);
		}
		else{
			printSiteOrgInfo(role, language, METHOD_CONFIFURE_SITE_AND_WITHOUT_CACHE);
			siteOrg = getSiteOrgManager().siteOrgFactory(lp);
			siteOrg.setRole(role);
			siteOrg.setLanguage(language);
		}
		loadSiteOrgConfigured_Common(siteOrg, role, language, outputDir,
				siteOrgEnCadena);
		// Only this path sets siteOrgInString. Loading from a file leaves the previous value in
		// place.
		this.siteOrgInString=siteOrgEnCadena[0];
	}
	
	
	/**
	 * This path skips configAndCheck and configureForThisUser, because the XML is taken as already
	 * configured for the role and language.
	 */
	private void loadSiteOrgFromFile( String siteXmlString,  
			 Object role, String language, LinkProcessorInterface lp )throws Exception{
		
		printSiteOrgInfo(role, language, METHOD_CONFIFURE_SITE_FROM_FILE); /*Imprimimos la informacion de la configuracion dl site org*/

		siteOrg=getSiteOrgManager().siteOrgFactoryFromFile(siteXmlString, role, language, lp);
		

		p("SiteOrg cargado en "+ SiteOrgDocUtils.getTimeStamp()+" ......................");	
	}

	/*
	 * IMPORTANTE: el RolesTestTool es solo para el caso en el
	 * que se quieran crear roles aleatorios para las pruebas.
	 * 
	 * En el resto de los casos SÓLO pasamos null
	 * 
	 */
	public SiteOrgTestTool(  String siteOrgManagerName, String configTestFile,
			String configSiteXmlFile, String ubication,
			RolesTestTool rt ) throws Exception {

		// Must run before init, which reads every directory and flag from propsLoader.
		propsLoader=new TestPropertiesLoader(configTestFile,ubication);
		this.rtt=rt;
		init( siteOrgManagerName, configSiteXmlFile);
	}
	private void init(String siteOrgManagerName, String configSiteXmlFile) throws Exception{
		
		this.siteOrgManager = loadSiteOrgManager(siteOrgManagerName, configSiteXmlFile, 
						propsLoader.getLog4jFile(), 
						propsLoader.getConfigDirectoryForSiteOrg(),
						propsLoader.getAppDirectoryForSiteOrg(),
						propsLoader.getLogsDirectoryForSiteOrg(),
						propsLoader.getRolesDirectory(),
						propsLoader.isProduction(),
						propsLoader.isDefaultRoleThePublicRoleAndAddedToAllRoles());
		
		// The random roles are added to the manager after it has been initialized, so they join
		// the roles it loaded.
		if(rtt!=null){
			rtt.createFusionRandomRolesForTest(this.siteOrgManager.getRolesManager());
		}
	}
	
	
	/*Siguiendo el patron singleton crea y devuelve el unico objeto SiteOrgManager
	 *que se guarda en variable estática.*/
	private SiteOrgManager loadSiteOrgManager(String siteOrgManagerName,
								String configSiteXmlFile,
								String log4jFile,
								String configDirectoryForSiteOrg,
								String appDirectoryForSiteOrg, 
								String logsDirectoryForSiteOrg, 
								String rolesDirectory,
								boolean forceProduction,
								boolean defaultRoleIsAdded) throws Exception{
		
		p("  PARAMETROS DE SITEORGMANAGER:");
		p("--> log4jFile: " + log4jFile );
		p("--> configDirectoryForSiteOrg: " + configDirectoryForSiteOrg );
		p("--> appDirectoryForSiteOrg: " + appDirectoryForSiteOrg);
		p("--> logsDirectoryForSiteOrg: " + logsDirectoryForSiteOrg);
		p("--> rolesDirectory: " + rolesDirectory);
		
		
		p("--> Modo: " + (forceProduction ? "produccion" : "desarrollo" ));
		p("--> Rol por defecto agregado a todos los roles y rol por defecto accesible por 'null': " + (defaultRoleIsAdded ? "si" : "no" ));
		// Log4j is configured before the manager is created, so everything the manager logs goes
		// through this file.
		PropertyConfigurator.configure( log4jFile );
		
		SiteOrgManager theManager=null;

		// A null or empty name selects the unnamed clean and singleton. Otherwise the same name
		// goes to both, with clean called first.
		if( (siteOrgManagerName == null) || siteOrgManagerName.equalsIgnoreCase("") ){
			SiteOrgManager.clean();
			theManager = SiteOrgManager.singleton();
		}
		else{
			SiteOrgManager.clean(siteOrgManagerName);
			theManager = SiteOrgManager.singleton(siteOrgManagerName);
		}
		// Both flags are applied before config and init.
		if( forceProduction )
			theManager.forceToProduction();//fuerza a modo produccion
		if( defaultRoleIsAdded )
			theManager.defaultRoleIsAdded();	
		// With no file name, setCfgFileName is not called and the manager keeps its own default.
		if( (configSiteXmlFile == null) || configSiteXmlFile.equalsIgnoreCase("") ){
			//Por defecto el fichero
			p("--> Utilizamos el fichero de configuraci\u00f3n por defecto 'siteorg-config.xml'.");
		}
		else{
			theManager.setCfgFileName(configSiteXmlFile);
			p("--> Utilizamos '"+configSiteXmlFile +"' (en lugar del fichero de configuraci\u00f3n por defecto '"+"siteorg-config.xml"+"').");
		}
		theManager.config(configDirectoryForSiteOrg  //dirbase de donde se coge el conf.xml
			, appDirectoryForSiteOrg  //dirconf de donde se coge el resto de xml's
			, logsDirectoryForSiteOrg  //dirselogs
			, rolesDirectory //Directorio de los roles
			);
		theManager.init();
		// Errors and warnings are only printed. The manager is returned even when its
		// configuration has errors or the roles failed to load.
		if(theManager.checkHasBeenDone()){
			if(!theManager.isWithoutErrors())
				p("HAY  - ERRORES - EN EL FICHERO DE CONFIGURACION DEL SITE.");
			if(!theManager.isWithoutWarnings())
				p("HAY - WARNINGS - EN EL FICHERO DE CONFIGURACION DEL SITE.");
		}
		if( !theManager.isRolesLoadedOK() )
			p("LOS ROLES NO HAN SIDO CARGADOS.");

		return theManager;
	}

	/**
	 * Esta funcionalidad saca los puntos comunes de la carga del site org, sea desde fichero o desde
	 * configuración de get siteOrgManager
	 * 
	 * @param mySiteOrg
	 * @param role
	 * @param language
	 * @param outputDir
	 * @param configured el siteOrg en cadena
	 * @throws Exception
	 */
	private void loadSiteOrgConfigured_Common(SiteOrg mySiteOrg, Object role,
			String  language, String outputDir,String[] configured) throws Exception{

		// A failure is printed and rethrown unchanged, and configureForThisUser is not reached.
		try{
			mySiteOrg.configAndCheck();//configuramos y chequeamos los servicios si queremos
		}
		catch(Exception e1){
			e1.printStackTrace();
			p("FATAL: Error en la configuracion y chequeo (si procede) del site.");
			throw e1;
		}
		// Check results are only reported and never stop the load.
		if(mySiteOrg.checkHasBeenDone()){
			if(!mySiteOrg.isWithoutErrors())
				p("ERROR: - En el chequeo de los servicios que presenta este usuario se han detectado errores.");
			if(!mySiteOrg.isWithoutWarnings())
				p("WARN: - En el chequeo de los servicios que presenta este usuario se han detectado warnings.");
		}
		try{
			// With a null outputDir, this stays null and configureForThisUser receives null.
			String directorioDondeDejarSiteOrgConfigurado = null;
			String rolePath=null;
			String langPath=null;
			/*suponemos que si hay outputDir existe (no se comprueba si existe)*/
			if(outputDir!=null){
				// For example, if the role renders as "Admin" and the language is "ES", the
				// directory is outputDir + "/siteConfigured/admin-es/". A null language drops the
				// "-" suffix.
				if(language==null)
					langPath= "";
				else
					langPath="-" + language;
				rolePath = SiteOrgDocUtils.utilObjectToStringNotCheck(role, "_");
				directorioDondeDejarSiteOrgConfigurado = outputDir + "/" + "siteConfigured"
						 + "/" + (rolePath+langPath).toLowerCase() + "/"; //construimos el directorio donde guardar
			}
			// With a null or empty array, the configured result is discarded.
			if(configured!=null && configured.length>0){
				configured[0]=mySiteOrg.configureForThisUser(directorioDondeDejarSiteOrgConfigurado); //configuramos para el usuario
			}
			else{
				mySiteOrg.configureForThisUser(directorioDondeDejarSiteOrgConfigurado); //configuramos para el usuario
			}

		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}


	private static void printSiteOrgInfo(
			Object role, String language, int method) throws Exception{		
		String[] roles = SiteOrgDocUtils.utilObjectToArray(role);
		String roleNames=SiteOrgDocUtils.utilArrayToStringNotCheck(roles, "/");
		p("  PARAMETROS DE SITEORG:");
		p("--> role: " + roleNames);
		p("--> language: " + language );
		// Loading from a file prints no cache line, since no configuration is done.
		if( method == METHOD_CONFIFURE_SITE_FROM_FILE )
			p("--> CARGA DESDE FICHERO. NO SE CONFIGURA PQ EL FICHERO YA EST\u00c0 CONFIGURADO PARA ESE ROL/IDIOMA.");
		else
			p("--> Utiliza cache?: " + ( method == METHOD_CONFIFURE_SITE_AND_USE_CACHE ? "YES" : "NO" ));
	}
	
	
	private static void p(String text){
		System.out.println(text);
	}
	
	/**
	 * @return the siteOrgManager
	 */
	public SiteOrgManager getSiteOrgManager() {
		return siteOrgManager;
	}


	/**
	 * @return the siteOrg
	 */
	public SiteOrg getSiteOrg() {
		return siteOrg;
	}

	/**Crea y carga el site org con los valores dados en el fichero de configuracion para pruebas externo*/
	public void makeSiteOrgUsingConfiguration(LinkProcessorInterface lp) throws Exception{
		loadSiteOrgConfigured(propsLoader.getRole(), propsLoader.getLang(), 
				propsLoader.getOutputDir(), propsLoader.isWithCache(), lp);
	}
	/**Crea y carga el site org*/	
	public void makeSiteOrgUsingConfiguration(String role, String lang,
			LinkProcessorInterface lp) throws Exception{
		// Role and language come from the arguments, but outputDir and the cache choice still come
		// from the properties file.
		loadSiteOrgConfigured(role, lang, 
				propsLoader.getOutputDir(), propsLoader.isWithCache(), lp);
	}
	public void makeSiteOrgFromConfiguredFile(String filePath, 
			boolean printTheFile,
			LinkProcessorInterface lp) throws Exception{
		// Role and language for both the printout and the load come from propsLoader, not from the
		// file.
		String siteXmlString=SiteOrgDocUtils.file2StringBuffered(filePath);
		if( printTheFile ){
			p("");
			p("the configured site for role: "+ propsLoader.getRole() +" and language: "+ propsLoader.getLang());
			p(siteXmlString);
		}
		loadSiteOrgFromFile( siteXmlString, propsLoader.getRole(), propsLoader.getLang(), lp);
	}

	/**
	 * @return the siteOrgInString
	 */
	public String getSiteOrgInString() {
		return siteOrgInString;
	}

	/**
	 * @return the propsLoader
	 */
	public TestPropertiesLoader getPropsLoader() {
		return propsLoader;
	}
}

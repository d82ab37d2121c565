package com.synezo.util.siteorg.test.util;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Cargador de propiedades. Las propiedades están definidas en un
 * fichero de tipo properties dentro del directorio base indicado.
 */

public class TestPropertiesLoader {

	/*Fichero de configuración de test por defecto*/
	private static String TEST_CONFIGFILE="test.cfg";

	private static String TEST_DESCRIPTION="test.description";

	private static String SOM_FORCETOPRODUCTION = "siteorgmanager.force.to.production";//siteorg.manager
	private static String SOM_DEFAULT_ROLE_IS_ADDED = "siteorgmanager.default.role.is.added";
	//siteorg

	/**Si usa o no la cache del sistema*/
	private static String SOM_USECACHE = "siteorgmanager.use.siteorg.cache";

	/*cómo es el file de entrada a la aplicación de pruebas*/
	/**Carga un site sin traducir o ya traducido?*/
	private static String SOM_LOADTRANSLATEDSITE = "siteorgmanager.load.translated.site"; //site
	private static String SO_LANG = "siteorg.lang"; //site
	private static String SO_ROLE = "siteorg.role"; //site
	private static String SO_WRITEFILE = "siteorg.writefile"; //site
	
	private String description;
	
	private boolean production;
	private boolean withCache;
	private boolean loadTranslatedSite;
	private boolean defaultRoleIsAdded;
	
	private String lang;//locale
	private String role;//role
	private boolean writefile;
	
	
	/*Propiedades de entrada a las pruebas*/
	private Properties props=null;
	
	/*--------Paths de directorios-------------*/
	
	private String baseDirectory=null;

	/*________PARAMETROS DE ENTRADA A SiteOrgManager**/
	/**log4jFile**/
	private String log4jFile;
	
	/**Es el directorio base de donde leer siteorg-config.xml**/
	private String configDirectoryForSiteOrg;
	
	/**Es el directorio donde está el resto de los XMLs**/
	private String appDirectoryForSiteOrg;
	
	/**Es el directorio donde se pone el fichero de salida '.logs'**/
	private String logsDirectoryForSiteOrg;
	
	/**Es el directorio donde se depositan los XMLs de roles**/
	private String rolesDirectory;
	
	/**Es el directorio donde se depositan los ficheros de salida'**/
	private String outputDir;
	

	
	/**
	 * A null or empty config file name falls back to "test.cfg"; the file is always looked up
	 * inside the given directory.
	 */
	public TestPropertiesLoader(/*tipo de test*/String testConfigFile, String directory ){
		if( (testConfigFile == null) || testConfigFile.equalsIgnoreCase("") ){
			loadProperties(TEST_CONFIGFILE, directory);
		}
		else{
			loadProperties(testConfigFile, directory);
		}
	}
	

	/**
	 * Must run after the flags are read, because the translated-site flag decides whether the app
	 * directory gets the "tx" subdirectory.
	 */
	private void buildPaths(){

		/*________PARAMETROS DE ENTRADA A SiteOrgManager**/
		
		this.log4jFile = baseDirectory+"configDirectoryForSiteOrg/log4j.cfg";
		
		// baseDirectory already ends in "/", so names are appended directly: "example" gives
		// "example/configDirectoryForSiteOrg".
		this.configDirectoryForSiteOrg =baseDirectory+"configDirectoryForSiteOrg";
		
		/**Es el directorio donde está el resto de los XMLs**/
		this.appDirectoryForSiteOrg = baseDirectory+"appDirectoryForSiteOrg";
		
		/**En el caso de que el site.xml cargado sea traduccion, está en tx**/
		if(this.isLoadTranslatedSite()){
			// Translated sites are read from "tx" under the app directory, e.g.
			// "example/appDirectoryForSiteOrg/tx".
			this.appDirectoryForSiteOrg+= File.separator+"tx";
		}
		
		/**Es el directorio donde se pone el fichero de salida '.logs'**/
		this.logsDirectoryForSiteOrg = baseDirectory+"logsDirectoryForSiteOrg";
		
		/**Es el directorio donde se depositan los XMLs de roles**/
		this.rolesDirectory = baseDirectory+"rolesDirectory";
		
		// Always built, but getOutputDir only hands it out when writefile is on.
		outputDir = baseDirectory + "outputDir" ;
		
	}
	
	/**
	 * Reads every test setting, prints it, and then derives the directory paths. A missing or
	 * unreadable file stops the JVM with status 1 instead of throwing.
	 */
	private void loadProperties(String testConfigFile, String baseDirectory){
		
		// The trailing "/" lets the file name and buildPaths append plain names without a
		// separator.
		this.baseDirectory=baseDirectory + "/";
		
	    String propertiesFileurl = this.baseDirectory+testConfigFile;
	    props = new Properties();
	        
	    try {
	        FileInputStream in = new FileInputStream(new File(propertiesFileurl));
	        props.load(in);
	        in.close();
	    } catch (FileNotFoundException e) {
	      p("Properties file not found: " + propertiesFileurl);
	      System.exit(1);
	    }
	    catch (IOException e) {
	      p("Error reading file (IOException): " + propertiesFileurl);
	      System.exit(1);
	    }
	        
	    p("");
	    //se puede poner en un lenguaje y un pais también como atributo (por aplicacion)
	    p("INICIO DE CARGA PARAMETROS EN: "+SiteOrgDocUtils.getTimeStamp());
		p("Config file that defines properties in this test: "+ propertiesFileurl);
	    
		this.description = props.getProperty( TEST_DESCRIPTION, "- no description defined -" );
		p("description: "+ description);
		
		//siteorg.manager
	    String productionString = props.getProperty( SOM_FORCETOPRODUCTION, "no" );
	    // Only "yes" in any case turns a flag on; any other text counts as "no". The defaults here
	    // are production no, cache yes, translated no, default role no and writefile yes.
	    production = productionString.equalsIgnoreCase("yes");
	    p("production: "+(production?"yes":"no"));
	    String cacheString = props.getProperty( SOM_USECACHE, "yes" );
	    this.withCache = cacheString.equalsIgnoreCase("yes");
	    p("withCache: "+(withCache?"yes":"no"));    
	    
	    
	    String loadTranslatedSiteString = props.getProperty( SOM_LOADTRANSLATEDSITE , "no" );
	    this.loadTranslatedSite = loadTranslatedSiteString.equalsIgnoreCase("yes");
	    p("load translated site: "+(loadTranslatedSite? "yes (Cargamos un fichero site.xml ya traducido)" : 
	    								"no (Cargamos un fichero site.xml sin traducir.)")
	    										);  
	    
	    String defaultRoleString = props.getProperty( SOM_DEFAULT_ROLE_IS_ADDED , "no" );
	    this.defaultRoleIsAdded = defaultRoleString.equalsIgnoreCase("yes");
	    p("incorporacion de usuario publico, es el rol por defecto: "+(defaultRoleIsAdded? 
	    		"yes (Hay un rol 'publico' que es el rol por defecto que se agrega adem\u00e1s a todos los dem\u00e1s roles)" : 
	    			"no (No hay rol p\u00fablico, no asignamos el rol por defecto al resto de roles.)")
						);  
	    
	    
	    
	    
	    //siteorg
	    lang = props.getProperty(  SO_LANG , "en" );
	    p("lang: "+ lang);
	    String rolProperty = props.getProperty(SO_ROLE);
	    // A missing key, an empty value or the literal text "null" in any case all mean no role.
	    // This is how the default role is tested.
	    if( (rolProperty == null) || rolProperty.equalsIgnoreCase("null") 
	    		|| rolProperty.equalsIgnoreCase("")){
	    	role = null;
	    	p("role: EL ROL ES NULO. SE UTILIZA PARA PROBAR EL ROL POR DEFECTO.");
	    }
	    else{
	    	role = rolProperty;
		    p("role: "+role);
	    }
	    String writefileStr = props.getProperty( SO_WRITEFILE, "yes" );
	    writefile = writefileStr.equalsIgnoreCase("yes");
	    p("writefile: "+(writefile? "yes (write the configured site in the file system)" : "no")); 
	    
	    this.buildPaths();
	}

	private static void p(String text){
		System.out.println(text);
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * @return the production
	 */
	public boolean isProduction() {
		return production;
	}


	/**
	 * @return the role
	 */
	public String getRole() {
		return role;
	}


	/**
	 * @return the withCache
	 */
	public boolean isWithCache() {
		return withCache;
	}


	/**
	 * @return the props
	 */
	public Properties getProps() {
		return props;
	}


	

	/**
	 * @return the appDirectoryForSiteOrg
	 */
	public String getAppDirectoryForSiteOrg() {
		return appDirectoryForSiteOrg;
	}


	/**
	 * @return the baseDirectory
	 */
	public String getBaseDirectory() {
		return baseDirectory;
	}


	/**
	 * @return the configDirectoryForSiteOrg
	 */
	public String getConfigDirectoryForSiteOrg() {
		return configDirectoryForSiteOrg;
	}


	/**
	 * @return the log4jFile
	 */
	public String getLog4jFile() {
		return log4jFile;
	}


	/**
	 * @return the logsDirectoryForSiteOrg
	 */
	public String getLogsDirectoryForSiteOrg() {
		return logsDirectoryForSiteOrg;
	}


	/**
	 * Si se tiene que escribir en el sistema de ficheros, se devuelve el directorio, si no, se deja la variable nula
	 * @return the outputDir
	 */
	public String getOutputDir() {
		// Returns null when writefile is off, so callers must not write any files.
		return (writefile?outputDir:null);
	}


	/**
	 * @return the rolesDirectory
	 */
	public String getRolesDirectory() {
		return rolesDirectory;
	}


	/**
	 * @return the loadTranslatedSite
	 */
	public boolean isLoadTranslatedSite() {
		return loadTranslatedSite;
	}


	/**
	 * @return the defaultRoleIsAdded
	 */
	public boolean isDefaultRoleThePublicRoleAndAddedToAllRoles() {
		return defaultRoleIsAdded;
	}


	/**
	 * @return the writefile
	 */
	public boolean isWritefile() {
		return writefile;
	}
	

	
}

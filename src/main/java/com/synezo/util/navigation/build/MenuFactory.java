package com.synezo.util.navigation.build;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.util.Cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 *  <p>
 *  IMPLEMENTYTION WARNINGS:
 *  <ul type="">
 *  	<li>To implement a new type of menu see {@link MenuType} doc.</li>
 *  	<li>This MenuFactory depends on the linkProcessor when the links of cached menus are re-processed.
 * 		</li>
 * 		<li>The new type of menu must be return a instance of MenuBar in his menuBarFactory(), 
 * 		if not it work and compile, but no return the MenuBar instance and not re-processes the links.</li>
 * 	</ul>
 * 	</p>
 */
public class MenuFactory {

	
	/**
	 * Nombre de barra de menu por defecto.
	 * Este es el nombre que usa el <code>MenuFactory</code> cuando se pasa un
	 * <code>null</code> o una cadena vacia.
	 */
	public static final String DEFAULT_MENU_NAME = "ahl4fgo67vqo";
	
	
	private static Category log = Logger.getLogger(MenuFactory.class.getName());
	

	/**
	 * EL documento xml que contiene informacio sobre los menus de la pagina web.
	 */
	private Document doc = null;
	
	
	/**
	 * El linkProcessor utilizado para realizar todas las operaciones de enlace.
	 */
	private LinkProcessorInterface lP = null;
	
	
	/**
	 * Gestor de la informacion del site-org.
	 */
	private SiteOrgManager siteOrgManager;
	
	
	/**
	 * Cache con las instancias Element de menus.
	 * Se utiliza en la factoria de estos para crear onstancias de la clase MenuBar con mayor rapidez.
	 * Pero no evita de tener que construir cada vez la instancia de MenuBar.
	 * Para eviat tambien esto existe cacheBuildMenuBar.
	 */
	private Cache cacheMenuBar = null;
	
	
	
	/**
	 * Cache de instancias 'MenuBar' del paquete <code>com.synezo.util.navigation</code>.
	 * Tenemos una instancia 'MenuBar' cacheada por cada nombre de menu.
	 */
	private Cache cacheBuildMenuBar = null;
	
	
	
	
	/**
	 * Always true here: a cached bar gets its links rebuilt for the current request and view on
	 * every fetch.
	 */
	private boolean reProcessLinks = true;
	
	
	/**
	 * Instacia del modelo de configuracion de menus.
	 */
	private MenuConfigurator menusConfigurator = null;
	
	
	/**
	 * 
	 * @param doc El documento xml que contiene informacion sobre los menus de la pagina web.
	 * @param som Gestor de la informacion del site-org.
	 * @param lP El <code>LinkProcessorInterface</code> configurado para este curser.
	 */
	public MenuFactory(Document doc, SiteOrgManager som, LinkProcessorInterface lP) {
		//Crea las caches de menus vacias.
		this.doc = doc;
		this.siteOrgManager = som;
		this.lP = lP;
		this.cacheMenuBar = new Cache();
		this.cacheBuildMenuBar = new Cache();
		// The configurator shares this same document, so configuring menus for a user changes what
		// later builds and cache generation read.
		this.menusConfigurator = new MenuConfigurator(doc);
	}
	
	
	
	
	
	
	
	//Peticion guardada para la construccion y el reproceso de enlaces.
	private ServletRequest internalServletRequest = null;
	/**
	 * Id de vista guardado para la construccion y el reproceso de enlaces.
	 */
	private String internalViewId = null;
	
	/**
	 * 
	 * @param barName
	 * @param servletRequest
	 * @param viewId
	 * @return
	 */
	public synchronized MenuBar getMenu(String barName, ServletRequest servletRequest, String viewId) {
		return getMenu(barName, servletRequest, viewId, false);
	}
	
	
	/**
	 * Devuelve una instancia de la clase <code>MenuBar</code> que corresponde a <i>barName</i>.
	 * <p>
	 * Solo se puede utilizar esta clase si hay un <code>LinkProcessorInterface</code> designado exclusivamente
	 * al usuario o advertimos que podemos sobreescribir datos del StaticContainer de otros usuarios.
	 * </p>
	 * @param barName Nombre de la barra de menu que se quiere instanciar. 
	 * @param servletRequest necesario para la creacion de instancias.
	 * @param viewId necesario para la creacion de instancias.
	 * @param zeroStateParameters true si los enlaces cacheados tendran el CLEAR_PARAMETER, es decir,
	 * 		  que se utiliza para llegar al estado 0 de navegacion. Esto es utilizado para MenuTypeGeneric y MenuTypeAllWebMenus.
	 * @return {@link MenuBar} construido con los punteros del objeto <i>servletRequest</i>
	 */
	public synchronized MenuBar getMenu(String barName, ServletRequest servletRequest, String viewId, boolean zeroStateParameters) {
			// The request and view id are passed to the builders and the link reprocessing through
			// fields. The method is synchronized so another caller cannot replace them before the
			// build finishes.
			internalServletRequest = servletRequest;
			internalViewId = viewId;
			return getMenu(barName, zeroStateParameters);
	}
	
	
	/**
	 * Configura todas barras de menu contenidas en la <i>site-org</i>
	 * para un usuario determinado. Es por defecto donde debemos de discriminar que
	 * le va a aparecer a un usuario y que no en su barra de menu y menus emergentes.
	 * 
	 * 
	 * Adolece de un problema si se utiliza con la cache desactivada.
	 * Este problema existe si el mismo documento tiene no muchos menus y solo se ha construido una vez. El problema radica en 
	 * que se intentan volver a recorrer para discriminar y el documento ya esta discriminado, como se llamo a MenuConfigurator 
	 * en los constructores debido a que se ha construido un nuevo elemento, sino se sigue construyendo los menus y dejando la
	 * cache como que han sido configurados para un usuario.
	 * 
	 * @param considerOtherSectorsInternal Indica si se deben de considerar como situadas fuera, acciones que 
	 * 		  van a sectores externos.
	 */
	public void configureMenusForThisUser(boolean considerOtherSectorsInternal) {
		menusConfigurator.configMenusForThisUser(considerOtherSectorsInternal);
	}
	
	/**
	 * Devuelve un objeto <code>MenuBar</code> concordante con la barra de menu del nombre <i>barName</i>,
	 * o bien si existe una instancia anterior de este menu en la cache devuelve esa misma instancia
	 * con sus enlaces reprocesados.
	 * <p>
	 * <b>ESTE METODO ES SINCRONIZADO.</b>
	 * </p>
	 * @param barName Nombre de la barra de menu que se quiere instanciar.
	 * @param zeroStateParamsInURL Si es true introduce el parametro que tiene este meto para salir 
	 * del cursor en la url asociada.
	 * @return Instancia del tipo <code>MenuBar</code> correspodiente con el menu <i>barName</i>.
	 */
	private MenuBar getMenu(String barName, boolean zeroStateParamsInURL) {
		boolean printTheMenu = false; //Para debug
		String realBarName = barName;

		//Place the cache Key to the menu
		if (barName == null || barName.equalsIgnoreCase("")) {
			barName = DEFAULT_MENU_NAME;
		}
		
		MenuBar menuBar = null;
		
		
		
		// TODO Vigilar que aquí se puede producir la condicion de getMenuBarJDOMElement -> concurrent exception
		Element menuBarElement = null;		
		// Entered while already holding this lock from the public overloads. Java monitors are
		// reentrant, so the nested block does not wait on itself.
		synchronized(this) {
			// Get the Key for the cache
			String key = barName; 
			
			//Check if exist a built menu in the cache.
			MenuBar cachedBuildMenu = (MenuBar) cacheBuildMenuBar.getObject(key);
			
			// A cached built bar is reused as it is; only its links are redone for the current
			// request.
			if(cachedBuildMenu!=null) {
				menuBar = cachedBuildMenu;
				
				if(reProcessLinks)
					getMenu_ReprocessLinks(menuBar, zeroStateParamsInURL); 
				
				log.debug("menuBarFactory() -> Utilizamos 'cacheBuildMenuBar' para la barra de menu: " + barName);
			}
			else {
				//Check if exit a Element instance for Optimization.
				Element cachedMenu = (Element) cacheMenuBar.getObject(key);	
				
				if(cachedMenu!=null) {
					//Si esta cacheado lo cogemos directamente			
					menuBarElement = cachedMenu;
						
					if(menuBarElement==null)
						log.error("ERROR: - Alto rendimiento, la barra de menu con nombre '" + barName + "' no existe.");
				}
				else
				// If no Element then....		
				if(cachedMenu==null) {
					//Get the menu Element (JDOM) (XML instance of the menu)
					menuBarElement = MenuType.utilGetMenuBarJDOMElement(doc.getRootElement(), realBarName);
					
					//Lets Cache it. 
					if(menuBarElement==null)
						log.error("ERROR: - Bajo rendimiento., la barra de menu con nombre '" + barName + "' no existe.");
					else cacheMenuBar.setObject(key, menuBarElement);
				}
				
				// Creates a new instance to the Navigation
				if(menuBarElement!=null) {
					try {
						// If the build throws, the stack trace is printed and the method returns
						// null.
						menuBar = selectBuildAndGetTheMenu(menuBarElement, barName, zeroStateParamsInURL, printTheMenu);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
						
					//Lets store this built instance in the cache of built menus
					cacheBuildMenuBar.setObject(barName, menuBar);
				}
			}
		}

		return menuBar;
	}
	
	
	/**
	 * <p>
	 * Indicaciones de casos de que el elemento JDOM no esta perfectamente construido:
	 * <ul>
	 * 		<li>Se utiliza un Grupo de links cuyo id no existe.</li>
	 * </ul>
	 * </p>
	 * @param menuBar
	 * @param zeroStateParamsInURL
	 */
	private void getMenu_ReprocessLinks(MenuBar menuBar, boolean zeroStateParamsInURL) {
		String menuType = null;
		
		int linkType = 0;
		
		//Gets the LinkProcessorInterface...
		synchronized(lP) {
			menuType = menuBar.getType();
			if(menuType.equalsIgnoreCase("AllWebMenus")) {
				linkType = LinkPlaces.MENU_BAR_ALLWEBMENUS;
				lP.setLinkParameters(linkType, this.internalServletRequest,this.internalViewId);
				menuBar.processLinks(zeroStateParamsInURL);
			}
			else if(menuType.equalsIgnoreCase("generic")) {
				linkType = LinkPlaces.MENU_BAR_GENERIC;
				lP.setLinkParameters(linkType, this.internalServletRequest,this.internalViewId);
				menuBar.processLinks(zeroStateParamsInURL);
			}
			else
			if(menuType.equalsIgnoreCase("evc-00")) {
				linkType = LinkPlaces.MENU_BAR_EVC_JIMMENU;
				lP.setLinkParameters(linkType, this.internalServletRequest,this.internalViewId);
				// The evc-00 and evc-01 types are relinked through MenuTypeEVC rather than
				// MenuBar.processLinks, and the zero-state flag is not passed.
				MenuTypeEVC.reprocessLinks(lP, menuBar);
			}
			else
			if(menuType.equalsIgnoreCase("evc-01")) {
				linkType = LinkPlaces.MENU_BAR_EVC_JSCOOKMENU;
				lP.setLinkParameters(linkType, this.internalServletRequest,this.internalViewId);
				MenuTypeEVC.reprocessLinks(lP, menuBar);
			}
		}
	}
	
	/**
	 * Selecciona entre los tipos de construccion de menu, lo contruye, y lo devuelve.
	 * @param menuBarElement Rama XML de construccion de la barra de menu.
	 * @param barName Nombre de la barra de menu que se esta construyendo.
	 * @param zeroStateParamsInURL Si es true introduce el parametro que tiene este meto para salir
	 * 		  del cursor en la url asociada.
	 * @param printTheMenu Si es true en el debug se muetra el toString del Menu. 
	 * @return El <code>MenuBar</code>, devuelve el menu correcto, o null si el tipo de menu no se construye.
	 * @throws Exception Errores producidos durante la construccion del menu.
	 */
	private MenuBar selectBuildAndGetTheMenu(Element menuBarElement, String barName, boolean zeroStateParamsInURL, boolean printTheMenu) throws Exception {
		MenuBar menuBar = null;
		/* Como el parser JDOM ya ha conseguido detectar la seccion contenida
		 * a la barra de menu buscada se puede proceder a experimentar la interaccion 
		 * del servidor Web con la llamada de las paginas web vistas en el menu.
		 */
		int menuType = MenuType.getMenuType(menuBarElement);
		// Unknown types fall through to default and produce null.
		switch(menuType) {

			case MenuType.MENUTYPE_ALLWEBMENUS:
			   //TODO como establecer que realizar los enlaces despues, que no incluiya las instrucciones de eliminar parametros...	
			   menuBar = new MenuTypeAllWebMenus(this.lP, siteOrgManager, internalServletRequest, internalViewId).menuBarFactory(menuBarElement, barName, null, zeroStateParamsInURL);
			   log.debug("Menu de tipo 'MenuTypeAllWebMenus' y nombre '" + menuBar.getName() + "' CONSTRUIDO.");
			break;
			
			case MenuType.MENUTYPE_GENERIC:
				menuBar = new MenuTypeGeneric(this.lP, siteOrgManager, internalServletRequest, internalViewId).menuBarFactory(menuBarElement, barName, null, zeroStateParamsInURL);
				log.debug("Menu de tipo 'MenuTypeGeneric' y nombre '" + menuBar.getName() + "' CONSTRUIDO.");
			break;
			
			//TODO ESTO ESTA RARO, PUEDE NO FUNCONAR LO DE pasarse por parametro el mtname
			case MenuType.MENUTYPE_EVC_JIMMENU:
				// "evc-00" and "evc-01" are the same strings getMenu_ReprocessLinks compares the
				// bar type against when relinking.
				menuBar = new MenuTypeEVC(this.lP, siteOrgManager, internalServletRequest, internalViewId).menuBarFactory(menuBarElement, barName, "evc-00", zeroStateParamsInURL);
				log.debug("Menu de tipo 'MenuTypeEVC - JimMenu' y nombre '" + menuBar.getName() + "' CONSTRUIDO.");
				if(printTheMenu) MenuTypeEVC.printTest(menuBar);
			break;
			
			case MenuType.MENUTYPE_EVC_JSCOOKMENU:
				menuBar = new MenuTypeEVC(this.lP, siteOrgManager, internalServletRequest, internalViewId).menuBarFactory(menuBarElement, barName, "evc-01", zeroStateParamsInURL);
				log.debug("Menu de tipo 'MenuTypeEVC - JSCookMenu' y nombre '" + menuBar.getName() + "' CONSTRUIDO.");
				if(printTheMenu) MenuTypeEVC.printTest(menuBar);
			break;
			
			default:
			break;
		}
		
		return menuBar;
	}
	
	
	
	
	
	
	

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/*
	 ************************************************************+++
	 * Report de las diferentes caches a los menus.
	 * 
	 */
	public String getReport() {
			String report= "";
			report = report + "\n*****************************";
			report = report + "\nINICIO  - REPORT MENU FACTORY";
			report = report + "\nTenemos cacheados a " + cacheMenuBar.number() + " instancias de la clase 'org.jdom.Element' de menu, que son las siguientes:"; 
			Enumeration enumeration = cacheMenuBar.keys();
			while(enumeration.hasMoreElements()) {

				String key = (String) enumeration.nextElement();	
				report = report + "\n\tKey en cacheMenuBar: " + key;
			}
			report = report + "\n..........................";
			report = report + "\nTenemos cacheados a " + cacheBuildMenuBar.number() + " instancias de la clase 'com.synezo.util.navigation.MenuBar' de menu, que son las siguientes:";
			enumeration = cacheBuildMenuBar.keys();
			while(enumeration.hasMoreElements()) {

				String key = (String) enumeration.nextElement();	
				report = report + "\n\tKey en cacheBuildMenuBar: " + key;
			}
			report = report + "\nFIN     - REPORT MENU FACTORY";
			report = report + "\n*****************************\n";
			return report;
	}
	
	/*
	 **************************************************
	 * Reinicializa todas las caches del MenuFactory.java
	 *
	 */
	public void clearCaches() {
		// Afterwards the next getMenu for each name reads the document again, which may already be
		// filtered for a user.
		cacheMenuBar.clear();
		cacheBuildMenuBar.clear();
	}
	
	
	/**
	 * Devuelve la instancia de la cache de menus.
	 * @return Instancia de la cache de menus(Element).
	 */
	public Cache getCacheMenuBar() {
		return cacheMenuBar;
	}
	
	/*
	 **************************************************
	 * Generador de la cache de menus en diferedo. 
	 *
	 */
	public void generateCacheMenuBar() {
		
		// The new contents are collected in a separate table and swapped in only at the end.
		Hashtable menuBarsHash = new Hashtable();
		
		Element site = doc.getRootElement();

		// Tags are read in MENUTYPE_JDOM_ELEMENTS order; when two elements share a name, the one
		// found later replaces the earlier.
		for (int i = 0; i < MenuType.MENUTYPE_JDOM_ELEMENTS.length; i++) {
			generateCacheMenuBar_ByElementType(MenuType.MENUTYPE_JDOM_ELEMENTS[i], site, menuBarsHash);
		}
		
		//Limpiamos la caches y la rellenamos.
		cacheMenuBar.clear();
		cacheMenuBar.fill(menuBarsHash);
	}
	

	/**
	 * Rellena el Hashtable que contendra la cache de Elementos cacheados con el
	 * JDOM instanciando diversas instancias de menus en funcion del tag
	 * <i>tagName</i>Se cachean todos aqullos tegs de formato
	 * <i>&lt;tagName name="menuName">...&lt;/tagName></i>donde menuName es el
	 * nombre del menu (el que se le asigna en el html y que es el mismo que el
	 * del paso de Referencia).
	 * 
	 * @param tagName
	 *            Tag de los elementos de menu que se cachean.
	 * @param site
	 *            El xml en formato Jdom de las areas y los menus.
	 * @param menuBarsHash
	 *            Hashtable donde se insertan elementos de menus cacheados en la
	 *            ejecución.
	 */
	private void generateCacheMenuBar_ByElementType(String tagName, Element site, Hashtable menuBarsHash) {
		List menuBars; //Contiene todos <TAGS> particularizados con 'tagName' de cada seccion.
		
		String menuBarKey = null;
		Iterator itMenuBars;

		menuBars = site.getChildren(tagName);
		itMenuBars = menuBars.iterator();
		while (itMenuBars.hasNext()) {

			//Obtenemos barra de menu (Element)
			Element menuBar = (Element) itMenuBars.next();
			//Obtenemos nombre de la barra donde aparece el menu actual.
			menuBarKey = menuBar.getAttributeValue("name");
			// Unnamed bars all share DEFAULT_MENU_NAME, so only the last one found stays cached.
			if(menuBarKey == null || menuBarKey.equalsIgnoreCase(""))
				menuBarKey = MenuFactory.DEFAULT_MENU_NAME;

			menuBarsHash.put(menuBarKey, menuBar);
			log.debug("Elemento de menu cacheado" + " -> Nombre: " + menuBarKey + ", y tag: " + tagName);
		}
	}
	
	/*
	 *****************************************************************************+
	 * Generador de la cache de menus construidos, instancia de la clase com.synezo.util.navigation.MenuBar.
	 * 
	 * Debido a esto se divide el metodo para cacheo en 
	 * 		generateCacheBuildMenuBar 
	 * 			que utiliza 
	 * 		generateCacheBuildMenuBar_ByElementType.
	 */
	
	private void generateCacheBuildMenuBar_ByElementType(String tagName, Element site, Hashtable mB) {
		List menuBars;

		menuBars = site.getChildren(tagName);
		Iterator itMenuBars = menuBars.iterator();
		
		//Contendran datos inferidos
		String menuBarKey = null;
		MenuBar menuBar = null;


		// Navigamos en el contexto de todas las Barras de menu. Obtenemos su
		// instancia, y la cacheamos. Solo necesitamos realizar el acceso a su
		// Element para comprovar su nombre.
		while (itMenuBars.hasNext()) {

			// Obtenemos su Element
			Element menuBarElement = (Element) itMenuBars.next();
			
			menuBarKey = menuBarElement.getAttributeValue("name");
			if(menuBarKey==null|| menuBarKey.equalsIgnoreCase("")) {
				menuBarKey = DEFAULT_MENU_NAME;
			}

			// Overwrites the saved request and view id with null, so bars built or relinked here
			// get no request. A bar already in the built cache is reused and relinked rather than
			// rebuilt.
			menuBar = getMenu(menuBarKey, null, null, false);

			// una barra que no se ha podido construir no se cachea
			if(menuBar != null)
				mB.put(menuBarKey, menuBar);
			// The log line appears even when the bar was not cached.
			log.debug("Elemento de menu CONSTRIUDO cacheado" + " -> Nombre: " + menuBarKey + ", y tag: " + tagName);
		}
	}

	public void generateCacheBuildMenuBar() {
		log.info("SiteOrg.generateCacheBuildMenuBar(). Estamos inicilizando la cache de barras de menú CONSTRUIDAS. (CacheBuildMenuBar)");
		Hashtable mB = new Hashtable();
		
		Element site = doc.getRootElement();
		
		for (int i = 0; i < MenuType.MENUTYPE_JDOM_ELEMENTS.length; i++) {
			generateCacheBuildMenuBar_ByElementType(MenuType.MENUTYPE_JDOM_ELEMENTS[i], site, mB);
		}
		
		//Limpiamos la caches y la rellenamos.
		cacheBuildMenuBar.clear();
		cacheBuildMenuBar.fill(mB);
	}

}

/*
 * Loads an XML site-organisation file into a JDOM document and walks it to check that it is
 * consistent, logging each element and keeping one flag for errors and one for warnings. The
 * caller sets the file with setFile, may change the lookup options with the setters, then calls
 * buildDoc and after that comprehension, which returns true when no error was found. comprehension
 * walks each site through its layout sectors, their groups with dependences and actions, the zones
 * of those actions, and last its menu bars with their items and submenus. Duplicate checks use
 * hashtables that are created fresh for each run and cleared for each site, so names only have to
 * be unique within one site.
 */
package com.synezo.util.siteorg;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SiteOrgLoader{

	/**
	 * Path of the XML file. It must be set through setFile before buildDoc, because the builder
	 * reads straight from it.
	 */
	private String file;
	/**
	 * Name of the site being checked. passedSite sets it, and passedDependence and
	 * passedZoneAction read it to find that site's groups and actions in doc.
	 */
	private String siteName = null;
	private SAXBuilder builder = null;
    /**
     * Built by buildDoc. clean and comprehension both read it, so buildDoc has to succeed first.
     */
    private Document doc = null;
	private static Logger log = Logger.getLogger(SiteOrgLoader.class.getName());
	/**
	 * Reset to true by comprehensionInit and set to false by any check that fails. comprehension
	 * returns it.
	 */
	private boolean withoutErrors = true;
	/**
	 * When true, passedGroup treats a command attribute that differs from the group name as an
	 * error. When false, the mismatch is only logged.
	 */
	private boolean commandEqualsGroup = false;
	/**
	 * Passed unchanged to the SiteOrgDocUtils lookups in passedDependence and passedZoneAction.
	 * Set through setConsiderAllSectors.
	 */
	private boolean considerOtherSectorsInternal = true;
	/**
	 * Passed only to utilGetInfoForThisAction in passedZoneAction. Set through
	 * setConsiderAllGroups.
	 */
	private boolean considerOtherGroupsInternal = true;
	private boolean withoutWarnings = true;
	/**
	 * Duplicate-detection tables, keyed in turn by nick, sector name, group name, menu bar name,
	 * submenu id and "command:action". Each value is the first element registered under its key.
	 */
	private Hashtable checkNickList = null;
	private Hashtable checkSectorList = null;
	private Hashtable checkGroupList = null;
	private Hashtable checkMenuBarList = null;
	private Hashtable checkSubmenuList = null;
	private Hashtable checkCommandActionList = null;
	
	/**
	 * Parses the file without validation, then hands the root element, the file name and two true
	 * flags to SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM. Any exception is printed and makes
	 * the result false. If the failure happens in the second step, doc already holds the newly
	 * parsed document.
	 */
	public boolean buildDoc(){
		boolean retornoOK = true;
		try{
			builder = new SAXBuilder(false);
			doc = builder.build(file);        
			SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM(doc.getRootElement(),file,true,true);
			log.info("Fichero XML de configuracion cargado y documento 'DOM' residente en memoria.");
		}catch(Exception e){
			e.printStackTrace();
			retornoOK = false;
		}
		return retornoOK;
	} 

	/**
	 * Needs a built document: before buildDoc, doc is null and getRootElement throws
	 * NullPointerException.
	 */
	public void clean(){
		SiteOrgDocUtils.recursiveCleaner(doc.getRootElement());
	}

	/**
	 * Resets state, checks the root tag and the site count, then makes two passes over the sites:
	 * one that only logs names and one that checks each site. Any exception stops the walk and
	 * counts as an error. Warnings do not affect the result and are read through
	 * isWithoutWarnings.
	 */
	public boolean comprehension(){

		// Must come first, since it also creates the tables that passedSite clears. On a fresh
		// loader those tables are still null.
		comprehensionInit();

		log.info("Iniciamos la comprension y chequeo de la configuracion del site.");
		try{

			Element raiz = doc.getRootElement();     
			if (!SiteOrgDocUtils.checkRoot(raiz,"sites")){
				log.error("ERROR: No se encuentra el tag raiz del documento.");
				withoutErrors = false;
			}
			// A count mismatch reported by checkElementNumber only counts as a warning, not an
			// error.
			if (!SiteOrgDocUtils.checkElementNumber(raiz,"site","site-number")){
				log.warn("WARNING: No coincide el numero de sites.");
				withoutWarnings = false;
			}
      
			// The same child list feeds both passes, so all site names are logged before any site
			// is checked.
			List sites = raiz.getChildren("site");
			Iterator itSites = sites.iterator();
			while(itSites.hasNext())
				listSiteName(itSites);
        
			itSites = sites.iterator();
			while(itSites.hasNext())
				passedSite(itSites);
        
			
			if (withoutErrors)
				log.info(" ************************  FICHERO DE CONFIGURACION SIN ERRORES.");
			else
				log.fatal(" *** HAY ERRORES! *******  ERROR: EL FICHERO DE CONFIGURACION CONTIENE ERRORES.");

			if (withoutWarnings)
				log.info(" ************************  FICHERO DE CONFIGURACION SIN WARNINGS.");
			else
				log.warn(" *** HAY WARNINGS! ******  EL FICHERO DE CONFIGURACION CONTIENE WARNINGS.");

		}catch(Exception e){
			e.printStackTrace();
			withoutErrors = false;
		}
    
    
		log.info("Comprension y chequeo de la configuracion del site finalizada.");

		return withoutErrors;
	}

	
	/**
	 * New tables are built for every run, so results from an earlier comprehension call never leak
	 * into the next one.
	 */
	private void comprehensionInit(){
		withoutErrors = true;
		withoutWarnings = true;
	    checkNickList = new Hashtable();
	    checkCommandActionList = new Hashtable();
	    checkMenuBarList = new Hashtable();
	    checkSubmenuList = new Hashtable();
		checkSectorList = new Hashtable();
		checkGroupList = new Hashtable();
	}
	public Document getDoc(){return doc;}
	public boolean isWithoutErrors(){return withoutErrors;}
	public boolean isWithoutWarnings(){return withoutWarnings;}


	/**
	 * First pass over a sector's groups. Besides logging, it registers each group's nick and
	 * reports an error when the nick is already taken in the same site, naming the earlier group
	 * from the stored element. For example, groups A and B both with nick "x" report B against A.
	 * A group with no nick attribute makes Hashtable.containsKey throw NullPointerException, which
	 * comprehension catches.
	 */
	private void listGroup(Iterator itGrupos){
		String groupName;
		String nick;
		String grupoAnterior;
		Element e = (Element) itGrupos.next();
		groupName = e.getAttributeValue("name");
		log.debug("-Nombre: "+groupName);
		if (e.getChildren("caption").size()!=0){
			log.debug("-Caption: "+e.getChild("caption").getTextTrim());
		}else{
			log.debug("-Caption: -- NONE --");
		}
		if(e.getChildren("description").size()!=0)
			log.debug("-Descripcion: "+e.getChild("description").getTextTrim());
		log.debug("-Command: "+e.getAttributeValue("command"));
    
		nick = e.getAttributeValue("nick");
		if (checkNickList.containsKey(nick)){
			grupoAnterior = ((Element)checkNickList.get(nick)).getAttributeValue("name");
			log.error("ERROR: El nick '"+nick+"' no se puede utilizar para identificar el grupo '"+groupName+"' ya que se utiliza para idenficar al grupo '"+grupoAnterior+"'.");
			withoutErrors = false;
		}else{
			log.debug("-Nick: "+nick);
			checkNickList.put(nick,e);
		}
    
		log.debug("-Tipo: "+e.getAttributeValue("type"));
		if (e.getChildren("always-accessible").size()!=0)
			log.debug("- Las acciones que contenga este grupo NO necesitan autenticacion.");
	}

	/**
	 * Only advances the iterator and logs the name. No state changes.
	 */
	private void listSiteName(Iterator itSites){
		Element site=null;
      
		site = (Element) itSites.next();
		log.debug("-Nombre: "+site.getAttributeValue("name"));
	}

	/**
	 * The uniqueness key joins the enclosing group's command with the action name. For example,
	 * command "user" and action "edit" give "user:edit". The same action name under another
	 * command is allowed, but two groups that share a command share one namespace. The key is
	 * checked across the whole site, because the table is cleared only in passedSite.
	 */
	private void passedAction(Iterator itAcciones,String commandName){
		String actionName;
		Element e = (Element) itAcciones.next();
		// The name child is required. getChild returns null when it is missing, and getTextTrim
		// then throws.
		actionName = e.getChild("name").getTextTrim();
		log.debug("-NOMBRE DE LA ACCION: "+actionName);
		log.debug("-Tipo: "+e.getAttributeValue("type"));
		String key = commandName+":"+actionName;

		if (checkCommandActionList.containsKey(key)){
			log.error("ERROR: La combinacion comando-accion ha de ser unica. Y no lo es.  Para la accion: '"+actionName+"' dentro del Comando: '"+commandName+"'.  ");
			withoutErrors = false;
		}else
			checkCommandActionList.put(key,e);
        
		// A non-null result from utilGetParameter means the parameter is present. When there is no
		// areyousure-caption, a fixed English message is logged instead.
		if (SiteOrgDocUtils.utilGetParameter(e,"user-verification-required") != null){
			String verificationMessage = null;
			if (e.getChildren("areyousure-caption").size() != 0)
				verificationMessage = e.getChild("areyousure-caption").getTextTrim();
			else verificationMessage = "Are you sure? You CAN'T undo this action.";
			log.debug("-Se solicitara verificacion del usuario, con el siguiente mensaje: "+verificationMessage);
		}

		if (SiteOrgDocUtils.utilGetParameter(e,"is-group-homepage") != null){
			log.debug("-Esta accion es 'homepage' de su grupo.");
		}
		
		// Authentication is needed only when neither the action nor its parent group carries
		// always-accessible. Either one is enough to make the action free.
		if (e.getChildren("always-accessible").size()==0 && e.getParentElement().getChildren("always-accessible").size()==0)
			log.debug("-Necesita autenticacion!.");
		else
			log.debug("-Esta accion no necesita ser autenticada, es de acceso libre (es suficiente con estar logado).");
                
		if(e.getChildren("description").size()!=0)
			log.debug("-Descripcion: "+e.getChild("description").getTextTrim());

		if (e.getChildren("title-caption").size()!=0)
			log.debug("---Titulo de la pagina: "+e.getChild("title-caption").getTextTrim());
		else 
			log.debug("---ACCION SIN TITLE_CAPTION ASIGNADO (PROBABLEMENTE SIN PAGINA ASIGNADA)");
		if (e.getChildren("menuitem-caption").size()!=0)
			log.debug("---Titulo del menu: "+e.getChild("menuitem-caption").getTextTrim());
		else
			log.debug("---NO SE LLAMARA NUNCA DESDE MENU."); 
		if (e.getChildren("button-caption").size()!=0)
			log.debug("---Caption del boton: "+e.getChild("button-caption").getTextTrim());
		else
			log.debug("---NO SE LLAMARA NUNCA DESDE BOTON."); 

		if (e.getChildren("no-generation").size()!=0)
			log.debug("ESTA ACCION SE VA A IGNORAR EN LA GENERACION DE CODIGO siempre que activeGenerationTag = 'no-generation'.");
		if (e.getChildren("generation").size()!=0)
			log.debug("ESTA ACCION SE VA A TENER EN CUENTA EN LA GENERACION DE CODIGO siempre que activeGenerationTag = 'generation'.");
		if (e.getChildren("fixed-generation").size()!=0)
			log.debug("ESTA ACCION NO SE VA A TENER EN CUENTA NUNCA EN LA GENERACION DE CODIGO - ESTA FIJADA. ");
        
		log.debug("- LISTAMOS LAS ZONAS I LAS ACCIONES CONTENIDAS EN LA ACCION: "+e.getChild("name").getTextTrim());
		// With no zones tag, the listing simply ends. A zones tag that holds no zone counts as a
		// warning.
		if (e.getChildren("zones").size()==0){
			log.debug("Esta accion no tiene zonas. Fin del listado.");
		}else{
			Element zonesElement = e.getChild("zones");
			if (zonesElement.getChildren("zone").size()!=0){
				List zones = zonesElement.getChildren("zone");
				Iterator itZones = zones.iterator();
				while(itZones.hasNext())
					passedZone(itZones);
				log.debug("Fin del listado de zonas para la accion: "+e.getChild("name").getTextTrim());
			}else{
				withoutWarnings = false;
				log.warn("Se podria eliminar el tag <zones> dentro de esta accion porque no contiene ninguna zona. Fin del listado.");
			}
		}
	}

	/**
	 * Resolves the group and optional sector attributes against the current site through
	 * utilGetGroup. A null result is an error. A dependence on an always-accessible group is only
	 * a warning.
	 */
	private void passedDependence(Iterator itDependences){
			String groupName,sectorName;
			Element e = (Element) itDependences.next();              
			groupName = e.getAttributeValue("group");
			log.debug("Dependencia con el grupo: "+groupName);
			sectorName = e.getAttributeValue("sector")	;
			Element group = SiteOrgDocUtils.utilGetGroup(SiteOrgDocUtils.utilGetSite(doc,siteName),groupName,sectorName,considerOtherSectorsInternal);
			if (group != null){
				if (group.getChildren("always-accessible").size()!=0){
					withoutWarnings = false;
					log.warn("WARNING: No tiene sentido tener dependencias con un un grupo que es siempre accesible.");
				}  
			}else{
				withoutErrors = false;
				log.error("ERROR: Se hace referencia a un grupo que no existe. Normalmente se trata de un error ortografico o de deletreo.");				
			}
	}

	/**
	 * Second pass over a sector's groups. Group names must be unique across the whole site, not
	 * just the sector, since checkGroupList is cleared only per site. The group's command
	 * attribute becomes the prefix of each of its actions' uniqueness keys.
	 */
	private void passedGroup(Iterator itGrupos){
	    	Element e = (Element) itGrupos.next();
	    	String nombreDelGrupo,commandName;
	    	nombreDelGrupo = e.getAttributeValue("name");
			log.debug("-Nombre del grupo: "+nombreDelGrupo);
		
			if (checkGroupList.containsKey(nombreDelGrupo)){
				log.error("ERROR: Existe un grupo con el mismo nombre '"+nombreDelGrupo+"'  y el nombre de grupo ha de ser unico.");
				withoutErrors = false;
			}else
				checkGroupList.put(nombreDelGrupo,e);
		  
	    	commandName = e.getAttributeValue("command");
			log.debug("-Nombre del comando: "+commandName);
		
			// A group without a command attribute throws NullPointerException here. The comparison
			// ignores case, so "Users" and "users" count as equal.
			if (!commandName.equalsIgnoreCase(nombreDelGrupo))
		    		if (commandEqualsGroup){
		    			log.error("ERROR: El grupo '"+nombreDelGrupo+"'  deberia coinicidir con el commandName: '"+commandName+"'. Ya que la variable 'commandEqualsGroup' vale 'true'.");
		    			withoutErrors = false;
		    		}else
		    		log.debug("El grupo '"+nombreDelGrupo+"' no coincide con el comando: '"+commandName+"'.");
		    	else
		    		log.debug("El grupo '"+nombreDelGrupo+"'  coincide con el comando: '"+commandName+"'.");

	    	if (e.getChildren("no-generation").size()!=0)
		    	log.debug("ESTE GRUPO SE VA A IGNORAR EN LA GENERACION DE CODIGO.");
	    	if (e.getChildren("generation").size()!=0)
		    	log.debug("ESTE GRUPO SE VA A TENER EN CUENTA EN LA GENERACION DE CODIGO siempre que activeGenerationTag = 'generation'.");
	    	if (e.getChildren("fixed-generation").size()!=0)
		    	log.debug("ESTE GRUPO NO SE VA A TENER EN CUENTA NUNCA EN LA GENERACION DE CODIGO - ESTA FIJADO. ");

	    	if (e.getChildren("extends").size() == 0)
				log.debug("EL grupo '"+nombreDelGrupo+"' no extiende de ninguna clase (no tiene el tag <extends>).");
	    	else
				log.debug("El grupo '"+nombreDelGrupo+"' extiende de la clase '"+e.getChild("extends").getTextTrim()+"'.");

	    	// Used only to flag the contradiction of a group that is always accessible yet still
	    	// has dependences.
	    	boolean alwaysAccesible = false;
	    	if (e.getChildren("always-accessible").size()!=0){
				log.debug("NINGUNA ACCION DE ESTE GRUPO NECESITA AUTENTICACION.");
				alwaysAccesible = true;
	    	}
	    	List dependences = e.getChildren("dependence");
	    	if (dependences.size()!=0){
				log.debug("Este grupo depende de otros grupos.");
				if (alwaysAccesible){
					withoutWarnings = false;
					log.warn("WARNING: No tiene sentido que este grupo tenga dependencias y ademas sea 'always-accessible'.");
				}

				Iterator itDependences = dependences.iterator();
				while(itDependences.hasNext())
				    passedDependence(itDependences);
	    	}
	    	if (!SiteOrgDocUtils.checkElementNumber(e,"action","action-number")){
				log.warn("WARNING: No coincide el numero de acciones dentro del grupo.");
	    	}
                    
	    	log.debug("- LISTAMOS EL NOMBRE DE LAS ACCIONES DE ESTE GRUPO...");
	    	// The group's command is passed down so that passedAction can build its
	    	// "command:action" keys.
	    	List acciones = e.getChildren("action");
	    	Iterator itAcciones = acciones.iterator();
			while(itAcciones.hasNext())
				passedAction(itAcciones,commandName);
	}

	/**
	 * Menu bar names must be unique per site, and the type attribute must pass
	 * utilIsSupportedMenu, or it is an error. The main-menu items are checked first, then each
	 * submenu.
	 */
	private void passedMenuBar(Iterator itMenuBars){
		String nombreDelMenu,menuType;
		Element e = (Element) itMenuBars.next();
		// sin menu principal no hay items: se avisa mas abajo
		List menuItems = (e.getChild("main-menu") == null) ? new Vector() : e.getChild("main-menu").getChildren("menu-item");
		List subMenus = e.getChildren("menu");
		nombreDelMenu = e.getAttributeValue("name");
		log.debug("Nombre: "+nombreDelMenu);

		if (checkMenuBarList.containsKey(nombreDelMenu)){
			log.error("ERROR: Existe un menu con el mismo nombre '"+nombreDelMenu+"'  y el nombre de menu ha de ser unico.");
			withoutErrors = false;
		}else
			checkMenuBarList.put(nombreDelMenu,e);
		

    
		menuType = e.getAttributeValue("type");
		log.debug("Tipo: "+menuType);        
		if (SiteOrgDocUtils.utilIsSupportedMenu(menuType)){
			log.debug("El tipo de menu esta dentro de los menus soportados.");        
		}else{
			log.error("ERROR: El tipo de menu no esta soportado.");
			withoutErrors = false;
		}

		if(e.getChildren("description").size()!=0)
			log.debug("-Descripcion: "+e.getChild("description").getTextTrim());
		
		// The count of main-menu children is compared with 1, so both none and more than one are
		// reported.
		if (!SiteOrgDocUtils.checkElementNumber(e,"main-menu",1)) 
			log.warn("ERROR: No se ha localizado el menu principal (menu horizontal), normalmente deberia haber almenos un menu aunque no es imprescindible.");
		log.debug("ITEMS DEL MENU PRINCIPAL.");
		Iterator itMenuItems = menuItems.iterator();
		while(itMenuItems.hasNext())
			passedMenuItem(itMenuItems);

		log.debug("SUBMENUS.");           
		// Submenu ids only need to be unique within one menu bar, so the table is emptied for each
		// bar. Two bars can each have submenu id "1", but the same id twice in one bar is an
		// error.
		checkSubmenuList.clear();
		Iterator itSubMenus = subMenus.iterator();
		while(itSubMenus.hasNext()){
				passedSubmenu(itSubMenus,nombreDelMenu);
	    	}
	}

	/**
	 * An item with both an action and a set-submenu only gets an info message. An item with
	 * neither counts as a warning, because it would do nothing.
	 */
	private void passedMenuItem(Iterator itMenuItems){
		Element e = (Element) itMenuItems.next();
		if (e.getChildren("caption").size() != 0)
			log.debug("-Caption: "+e.getChild("caption").getTextTrim());
		if (e.getChildren("action").size() != 0)
			log.debug("-Action name: "+e.getChild("action").getAttributeValue("action")+" (Command group: "+e.getChild("action").getAttributeValue("command")+")");
		if (e.getChildren("set-submenu").size() != 0)
			log.debug("-Este item tiene asociado el submenu con id= "+e.getChild("set-submenu").getAttributeValue("id"));

		if (e.getChildren("set-submenu").size() != 0 && e.getChildren("action").size() != 0 )
			log.info("-INFO: Normalmente los items que abren un submenu no tienen asociado ningun link, con tal de no confundir al usuario - No lo consideramos un Warning, ya que puede darse el caso.");

		if (e.getChildren("set-submenu").size() == 0 && e.getChildren("action").size() == 0 ){
			withoutWarnings = false;
			log.warn("-WARNING: No se ha encontrado ni tag <action> ni tag <set-submenu>. El item deberia abrir un submenu o bien tener un link, dado que si no hace ninguna de estas dos cosas, este item de menu no tiene ninguna funcionalidad.");
		}
	}

	/**
	 * Sector names must be unique per site. The groups are walked twice: listGroup logs them and
	 * registers every nick, then passedGroup checks each group.
	 */
	private void passedSector(Iterator itSector){
		String sectorName;
		Element sector = (Element) itSector.next();
		sectorName = sector.getAttributeValue("name");
		log.debug("-Nombre del sector: "+sectorName);
		if (checkSectorList.containsKey(sectorName)){
			log.error("ERROR: Existe un sector con el mismo nombre '"+sectorName+"'  y el nombre de sector ha de ser unico.");
			withoutErrors = false;
		}else
			checkSectorList.put(sectorName,sector);

		log.debug("- CHECKEO NUMERO DE GRUPOS...");
		if (!SiteOrgDocUtils.checkElementNumber(sector,"group","group-number")) 
			log.warn("WARNING: No hay coincidencia en el numero de grupos dentro de este sector.");

		log.debug("- LISTAMOS EL NOMBRE Y TIPO DE TODOS LOS 'GRUPOS DE ACCIONES' PARA ESTE SECTOR...");
		List grupos = sector.getChildren("group");
		Iterator itGrupos = grupos.iterator();
		while(itGrupos.hasNext())
			listGroup(itGrupos);

		log.debug(" - EVALUACION DE CADA GRUPO...");
		itGrupos = grupos.iterator();
		while(itGrupos.hasNext()) 
			passedGroup(itGrupos);
	}
	
	/**
	 * siteName is set before any nested check, because dependence and zone-action lookups resolve
	 * against it. Every table except the submenu table is cleared here, so uniqueness is enforced
	 * per site. passedMenuBar clears the submenu table per bar.
	 */
	private void passedSite(Iterator itSites){
		Element site=null;
      
		site = (Element) itSites.next();
		siteName = site.getAttributeValue("name");
		log.debug("-Nombre del site: "+siteName);

		checkNickList.clear();
		checkCommandActionList.clear();
		checkMenuBarList.clear();
	    checkSectorList.clear();
		checkGroupList.clear();

		log.debug("- CHECKEO ELEMENTO <layout>...");
		// Exactly one layout element is expected. Zero or several is an error.
		if(!SiteOrgDocUtils.checkElementNumber(site,"layout",1)){
			log.error("ERROR: No se encuentra el tag de layout o hay mas de un elementos de layout, cuando debe haber uno y solo uno.");
			withoutErrors = false;
		}
		// recursiveTagSearch finds the marker tag anywhere under the site. The log then reads the
		// name child of the marker's parent, so the marker must sit directly inside an element
		// that has a name child.
		Element home = SiteOrgDocUtils.recursiveTagSearch(site,"generation-home-when-not-logged");
		if (home != null){
			log.debug("*** ACCION DE HOME CUANDO EL USUARIO -NO- ESTA LOGADO (A EFECTOS DE GENERACION DE CODIGO): "+home.getParentElement().getChild("name").getTextTrim());
		}
		home = SiteOrgDocUtils.recursiveTagSearch(site,"generation-home-when-logged");
		if (home != null){
			log.debug("*** ACCION DE HOME CUANDO EL USUARIO ESTA LOGADO (A EFECTOS DE GENERACION DE CODIGO): "+home.getParentElement().getChild("name").getTextTrim());
		}

		log.debug("- CHECKEO NUMERO DE SECTORES...");
		List sectores;
		Iterator itSectores;        
		Element layout = site.getChild("layout");
		// A sector count mismatch is only logged as a warning and leaves withoutWarnings
		// unchanged.
		if (!SiteOrgDocUtils.checkElementNumber(layout,"sector","sector-number")) 
			log.warn("WARNING: No hay coincidencia en el numero de sectores.");

		log.debug(" - EVALUACION DE CADA SECTOR...");        
		sectores=layout.getChildren("sector");
		itSectores=sectores.iterator();
		while(itSectores.hasNext())
			passedSector(itSectores);
	
		log.debug("BARRAS DE MENU.");
		List menuBars = site.getChildren("menu-bar");
		Iterator itMenuBars = menuBars.iterator();
		while(itMenuBars.hasNext())
			passedMenuBar(itMenuBars);


     }

	private void passedSubmenu(Iterator itSubMenus, String menuBarName){
		Element menu = (Element) itSubMenus.next();     
		String menuId = menu.getAttributeValue("id");
		
		if (checkSubmenuList.containsKey(menuId)){
			log.error("ERROR: Existe un SubMenu con el mismo identificador '"+menuId+"', dentro del 'menuBar' siguiente: '"+menuBarName+"'  y el identificador de submenu ha de ser unico dentro de un 'menuBar'.");
			withoutErrors = false;
		}else
			checkSubmenuList.put(menuId,menu);

		log.debug("--------> Menu con idenditicador: "+menuId+" y los siguientes items:");
		Iterator itMenuItems = menu.getChildren("menu-item").iterator();
		while(itMenuItems.hasNext())
			passedMenuItem(itMenuItems);
	}

	/**
	 * A zone with no actions only warns when it also lacks a command attribute, so a command
	 * attribute on its own counts as content.
	 */
	private void passedZone(Iterator itZones){
		Element e = (Element) itZones.next();
		log.debug("-Nombre de la zone: "+e.getAttributeValue("name"));
	                
		log.debug("- ACCIONES CONTENIDAS EN LA ZONE ...");
		List acciones = e.getChildren("action");
		Iterator itAcciones = acciones.iterator();
		if (acciones.size()==0 && e.getAttribute("command")==null){
				withoutWarnings = false;
				log.warn("WARNING: La zone no contiene ninguna accion. Se podria aliminar este tag <zone>.");
		}
		while(itAcciones.hasNext())
			passedZoneAction(itAcciones);
	}
	
	/**
	 * Locates the referenced action by its action and command attributes, narrowed by the optional
	 * sector and group attributes and by the two consider flags. utilGetInfoForThisAction fills
	 * the parameters table, and groupElement is read from it only when the action was found.
	 */
	private void passedZoneAction(Iterator itAcciones){
		Element e = (Element) itAcciones.next();

		String command = e.getAttributeValue("command");
		String action = e.getAttributeValue("action");
		String group = e.getAttributeValue("group");
		String sector = e.getAttributeValue("sector");
		log.debug("----- Sector: "+(sector==null?"-- Sector attribute not included in zonaction --":sector));
		log.debug("----- Group: "+(group==null?"-- Group attribute not included in zonaction --":group));                            
		log.debug("----- Command: "+command);
		log.debug("----- Name: "+action);
		Hashtable parameters = new Hashtable();
		boolean localized = SiteOrgDocUtils.utilGetInfoForThisAction(SiteOrgDocUtils.utilGetSite(doc,siteName),action,command,parameters,sector,group,considerOtherSectorsInternal,considerOtherGroupsInternal);
		Element groupElement = (Element) parameters.get("groupElement");
		if (localized)
			log.debug("----- Accion verificada. Pertenece al grupo con nombre: "+groupElement.getAttributeValue("name"));
		else{
			withoutErrors = false;
			log.fatal("----- ERROR: NO SE HA PODIDO LOCALIZAR LA ACCION QUE DICE LLAMARSE '"+e.getAttributeValue("action")+"' Y PERTENECER AL GRUPO DE COMANDOS '"+e.getAttributeValue("command")+"'.");
		}			
	}

	/**
	 * Must be called before comprehension to take effect, since passedGroup reads the flag while
	 * checking each group.
	 */
	public void setCommandEqualsGroup(boolean commandEqualsGroup){
		this.commandEqualsGroup = commandEqualsGroup;
		log.debug(" - La variable 'commandEqualsGroup' vale: "+this.commandEqualsGroup);
	}

	/**
	 * Sets considerOtherGroupsInternal despite the method name. It is read only in
	 * passedZoneAction.
	 */
	public void setConsiderAllGroups(boolean considerOtherGroupsInternal){
		this.considerOtherGroupsInternal = considerOtherGroupsInternal;
	}
	
	public void setConsiderAllSectors(boolean considerOtherSectorsInternal){
		this.considerOtherSectorsInternal = considerOtherSectorsInternal;
	}

	/**
	 * Only stores and logs the path. Nothing is read until buildDoc.
	 */
	public void setFile(String newFile){
		this.file = newFile;
		log.info("Fichero XML de configuracion con el que vamos a organizar el site: "+newFile);
	}
}

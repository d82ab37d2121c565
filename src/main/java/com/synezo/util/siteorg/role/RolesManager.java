package com.synezo.util.siteorg.role;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
* This is the main entry point for using <strong>Role Management Utilities</strong>.
*<p>
* RoleManager is roles handler. Role names are stored case insensitive (lower case keys).
*
*
*@see Role
**/

public class RolesManager{
	
	/**
	*  ATENCION: ES OBLIGATORIO pasar como argumento el directorio de los roles.
	**/
	public RolesManager(String rolesDir, boolean verbose)throws Exception{
		this.rolesDir=rolesDir;
		this.verbose=verbose;
	}
	public RolesManager(String rolesDir)throws Exception{
		this(rolesDir,false);
	}
	
	/**
	* La carga de los roles NO la realiza el constructor automaticamente, es necesario hacerlo expresamente con esta llamada.
	**/
	public void loadRoles(){
		loadRoles(false);
	}
	
	/**
	* Loads the roles from the roles folder given to the constructor.
	* If no role is marked as default and production mode has not been forced, the role with
	* the fewest accessible groups becomes the default role.
	* When addDefaultRoleToAllRoles is true, the default role is fused into every non default role.
	**/
	public void loadRoles(boolean addDefaultRoleToAllRoles){
		
		if (loadDone){
			log.error("Los roles basicos, procedentes de ficheros XML, ya se cargaron, no puede volver a cargarlos, haga un clearAll() antes de volver a cargar los roles .");
			return;
		}
		
		// clearAll resets loadDone, so it must come after the check above. It leaves
		// loadingMessages alone, which is why they are emptied here.
		clearAll();
		loadingMessages.clear();
		loadingMessages.add("");
		loadingMessages.add("-- INICIO \t- Carga de los roles en: \t"+SiteOrgDocUtils.getTimeStamp() );
		
		try{
			wrongRoleFiles = new Vector();
			
			if (verbose) allRolesVector = RoleUtils.convertVerbose(rolesDir,":",loadingMessages,wrongRoleFiles);
			else allRolesVector = RoleUtils.convert(rolesDir,":",loadingMessages,wrongRoleFiles);
			rolesNumber = allRolesVector.size();
			wrongRoleFilesNumber=wrongRoleFiles.size();

			if (rolesNumber!=0){
				
				loadRoles_setUpVariables(addDefaultRoleToAllRoles);
				// This runs before loadRoles_TheresNoDefaultRole, so only a role explicitly marked
				// as default is fused into the others. A default picked automatically by fewest
				// groups is never fused in.
				if (addDefaultRoleToAllRoles) addDefaultRoleToAllRoles();
				loadRoles_TheresNoDefaultRole();
				// cargar los roles basicos
				loadRoles_setUpBasicRoles();
			}
			// Only an empty result counts as failure. Discarded files on their own do not make the
			// load fail.
			if (rolesOkLoaded(loadingMessages)){
				
				rolesLoadedOK=true;
				
			}else{

				clearAll();
			}
			
		}catch(Exception e){
			log.error("Error en la carga de los roles.", e);
			clearAll();
		}
		
		// This is set even after a failed load. The getters then answer from the cleared state,
		// and another loadRoles call needs clearAll first.
		loadDone=true;

		// LOGGING
		if (rolesNumber!=0) loadingMessages.add("** '"+rolesNumber+"' son los roles BASICOS cargados (Recuerde que pueden haber m\u00e1s roles fusionados a partir de roles BASICOS)." );
		if (rolesNumber!=0) loadingMessages.add("** Con los siguientes nombres: "+SiteOrgDocUtils.utilFromArrayToString(getRoleNames())  );
		
		

		if (wrongRoleFilesNumber!=0) loadingMessages.add("");
		if (wrongRoleFilesNumber!=0) loadingMessages.add("** '"+wrongRoleFilesNumber+"' son los ficheros de rol DESCARTADOS." );
		if (wrongRoleFilesNumber!=0) loadingMessages.add("** Con los siguientes nombres de fichero: "+SiteOrgDocUtils.vectorOfStrings2String("fichero de rol erroneo: ",wrongRoleFiles) );
		
		loadingMessages.add("");
		// Files evaluated are the loaded plus the discarded ones, e.g. 15 loaded and 2 discarded
		// give 17. After an exception rolesNumber is already 0.
		loadingMessages.add("** '"+(rolesNumber+wrongRoleFilesNumber)+"' ficheros de rol evaluados." );
		loadingMessages.add("");
		loadingMessages.add("-- FIN \t- Carga de los roles en: \t"+SiteOrgDocUtils.getTimeStamp() );
		loadingMessages.add("");
	}
	
	private void loadRoles_setUpBasicRoles(){
		// This is a separate Vector holding the same Role objects, filled after fusion with the
		// default role. Roles cached later by getRole are added to allRolesVector only.
		allBasicRolesVector = new Vector();
		Iterator iter = allRolesVector.iterator();
		while (iter.hasNext()){
			allBasicRolesVector.add((Role)iter.next());
		}

		// la cache de los roles ya se rellena en loadRoles_setUpVariables
		roleBasicNames=roleNames;
		// This and roleBasicNames share the load-time arrays. addNewRoleInternal replaces
		// roleNames and roleDescs instead of changing them, so the basic lists keep the loaded
		// roles.
		roleBasicDescs=roleDescs;
	}
				
	private boolean rolesOkLoaded(Vector messages){
				boolean rolesOk = true;
				if (rolesNumber==0){
					rolesOk=false;
					messages.add("No hay ningun rol cargado. ");
					if (wrongRoleFilesNumber!=0) messages.add("Los '"+wrongRoleFilesNumber+"' ficheros de roles han sido descartados.");
				}
				return rolesOk;
	}
	
	/**
	 * Resets the loaded data and loadDone. It leaves defaultRole, minimalRole, the basic name
	 * arrays, the production flag, wrongRoleFilesNumber and loadingMessages as they are.
	 */
	public void clearAll(){
				loadDone=false;
				rolesLoadedOK = false;
				allRolesVector = null;
				allBasicRolesVector = null;
				allRolesHash.clear();
				rolesNumber=0;
				//limpiar las posibles cache existentes
				roleNames=null;
				roleDescs=null;
				defaultRoleResolved=false;
	}

	private void loadRoles_TheresNoDefaultRole()throws Exception {
		// Without an explicit default role, the role with the fewest accessible groups
		// becomes the default one, unless production mode forbids it.

		if( (!defaultRoleResolved) && (!AUTOMATIC_CREATION_FOR_DEFAULT_ROLE_IS_FORBIDDEN) ){
			if(minimalRole==null){

				// This is caught by loadRoles, which then clears everything.
				throw new Exception("Tiene que haber por lo menos un rol.");
			}
			defaultRole = minimalRole;
			defaultRoleResolved=true;
		}
		
		// Keeps isDefaultRoleIncorporated false whenever the load ends without a default role.
		if (!defaultRoleResolved && defaultRoleIncorporated){
			log.warn("Se queria incorporar el rol por defecto en los roles BASICOS, peroello no va a ser posible porque no hay rol por defecto.");
			defaultRoleIncorporated=false;
		}

	}
	private void loadRoles_setUpVariables(boolean addDefaultRoleToAllRoles)throws Exception{
		
				// upper bound used to find the role with the fewest accessible groups
				int minimAccessibleGroups = 10000*10;


				if (allRolesVector==null || allRolesVector.size()==0) throw new Exception("Error, en la carga de los roles.");

				roleNames = new String[allRolesVector.size()];
				roleDescs = new String[allRolesVector.size()];

				Iterator itRoles = allRolesVector.iterator();
				int i=0;
				String roleName=null;
				while (itRoles.hasNext()){

					Role role = (Role) itRoles.next();
					// Names are lower-cased for the hash keys, defaultRole and minimalRole. Two
					// names differing only in case share one key: the later role wins in the hash,
					// while both stay in roleNames.
					roleName=role.getName().toLowerCase();
					roleNames[i]=roleName;
					roleDescs[i]=role.getDescription();
					
					allRolesHash.put(roleName,role); // tratar la cach\u00e9 de los roles
					
					if (role.isDefault() && !defaultRoleResolved){ // only the first role marked as default is taken
						defaultRole=roleName;
						defaultRoleResolved=true;
					}

					// Strict less-than keeps the first role on a tie. The bound is 10000*10 =
					// 100000, so a role with 100000 or more groups is never chosen.
					if (role.getAccessibleGroups()<minimAccessibleGroups){
						minimAccessibleGroups=role.getAccessibleGroups();
						minimalRole = roleName;
					}
					++i;

				}
	}

	private void addDefaultRoleToAllRoles()throws RoleFusionException{
		// la carga no ha terminado todavia: getDefaultRole() devolveria null
		Role rolPorDefecto = (defaultRole == null) ? null : (Role)allRolesHash.get(defaultRole);
		if (rolPorDefecto == null){
			defaultRoleIncorporated=false;
			log.debug("No se ha podido incorporar el rol por defecto porque no est\u00e1 definido, no hay rol por defecto.");
			return;
		}
		Enumeration list = allRolesHash.elements();
		Role role=null;
		while (list.hasMoreElements()){
			role=(Role) list.nextElement();
			// Every role marked as default is skipped, not only the one chosen. Fusion here always
			// uses maximal criteria, whatever setFusionCriteria holds.
			if (role.isDefault()){
				continue;
			}else{
				role.fuseWith(rolPorDefecto,RoleUtils.ROLEFUSIONCRITERIA_MAXIMAL,true);
			}
		}
		defaultRoleIncorporated=true;
	}
	
	public boolean isABasicRole(String roleName){
				// An unknown name looks up null, which the basic list does not hold, so the answer
				// is false. A null name throws.
				if (!loadDone) {
					log.error("isARole(String roleName). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return false;
				}
				// los roles fusionados tambien estan en la cache, pero no son basicos
				return allBasicRolesVector != null && allBasicRolesVector.contains(allRolesHash.get(roleName.toLowerCase()));
	}
	
	public boolean isDefaultRole(Object o){
				if (!loadDone) {
					log.error("isARole(String roleName). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return false;
				}
				String key=null;
				try{key=RoleUtils.fusion_buildRoleString(o,this);}catch(Exception e){}
				if (key==null) return false;
                                
				// False when there is no default role, since equalsIgnoreCase(null) is false.
				// Exceptions while building the key are swallowed and also give false.
				return key.equalsIgnoreCase(  getDefaultRoleName()  ); // se considera caso insensitivo
	}
	
	public boolean isARole(Object o){
				if (!loadDone) {
					log.error("isARole(String roleName). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return false;
				}
				String key=null;
				try{key=RoleUtils.fusion_buildRoleString(o,this);}catch(Exception e){}
				if (key==null) return false;
				
				// Lower-cased to match the keys stored at load.
				return allRolesHash.containsKey(key.toLowerCase());
	}
	
	public Vector<Role> getBasicRoles(){
				if (!loadDone){
					log.error("getBasicRoles(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return null;
				}
				return allBasicRolesVector;
	}
	/**
	* Returns all roles loaded, plus the roles fused up to that moment.
	**/
	public Vector<Role> getRoles(){
				if (!loadDone) {
					log.error("getRoles(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return null;
				}
				// getRoles and getBasicRoles return the manager's own Vectors, not copies, so
				// changes made by a caller change the manager.
				return allRolesVector;
	}
	
	public String[] getRoleNames(){
		if (!loadDone){
			log.error("getRoleNames(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return null;
		}
		return roleNames;
	}
	
	public String[] getBasicRoleDescs(){
		if (!loadDone) {
			log.error("getBasicRoleDescs(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return null;
		}
		return roleBasicDescs;
	}
	
	public String[] getBasicRoleNames(){
				if (!loadDone){
					log.error("getBasicRoleNames(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return null;
				}
				return roleBasicNames;
	}
	
	public String[] getRoleDescs(){
				if (!loadDone){
					log.error("getRoleDescs(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return null;
				}
				return roleDescs;
	}
	/**
	* USING DEFAULT CRITERE LOOKING FOR THE ROLE
	**/
	public Role getRole(Object stringOArray){
		return getRole(stringOArray,true);
	}
	/**
	* USING DEFAULT CRITERE LOOKING FOR THE ROLE
	**/
	public Role getRole(Object stringOArray, boolean tryToCreate){
		// Uses the criteria set through setFusionCriteria, which is maximal unless changed.
		return getRole(stringOArray,tryToCreate,fusionCriteria);
	}
	/**
	* WARN:
	* THE CASE SENSITIVITY IS THE ONE MANAGED BY THE FUSION_ HELPER METHODS
	* BUT THE ROLES ARE NOT STORED CASE SENSITIVE. 		 (ROLES KEY ARE STORED CASE INSENSITIVE)
	**/
	public Role getRole(Object stringOArray, boolean tryToCreate, int fusionCriteria){
				if (!loadDone){
					log.error("getRole(...). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
					return null;
				}
				String[] arrayRoles = null;
				Role role = null;
				boolean continuar=true;
				try {
					arrayRoles = RoleUtils.fusion_buildRoleStringArray(stringOArray,this);
					// A null array means no role can be named from the argument, so nothing is
					// created.
					if (arrayRoles==null){
						continuar=false;
						log.warn("..getRole(...). No se va a devolver ning\u00fan rol, porqu\u00e9 no existe ning\u00fan rol con el nombre '"+SiteOrgDocUtils.utilObjectToStringNotCheck(stringOArray,"/")+"'.");
					}else{
						role = (Role)allRolesHash.get(RoleUtils.fusion_buildRoleString(arrayRoles));
					}
				} catch (Exception e){
					e.printStackTrace();
				}


				if (continuar && role==null && tryToCreate){
					// SI NO EXISTE, PUEDE SER UN CRUCE DE ROLES: SE CREA FUSIONANDOLOS
					try {

						role = RoleUtils.fusion_fuseRolesInANewRole(arrayRoles,this, fusionCriteria);

					} catch (Exception e){
						e.printStackTrace();
					}
					// The new role is returned even when cacheNewRole refuses it for lacking a
					// name or for a duplicate key.
					if (role!=null){
						cacheNewRole(role);
					}
				}
				return role;
	}



	private void cacheNewRole(Role role){

		String key = role.getName();
		// A role without a name has no key and is not cached.
		if (key == null || key.equalsIgnoreCase("")) {
			log.error("EROR: El rol no tiene nombre y por ello no se puede introducir en la cache por que no tiene llave.");
		} else  if (!allRolesHash.containsKey(key)){
			addNewRoleInternal(key,role);

		} else{
			log.debug("El nuevo rol no se ha agregado a la cache porque la clave '"+key+"' ya existia."+" Ya hay un rol con este nombre.");
		}
	}
	/**
	* Keep coherence of data.
	**/
	private void addNewRoleInternal(String key, Role role){
		
		if (allRolesHash.containsKey(key)) return;
		
		// Stored under the lower-cased key, while both containsKey checks use the name as given.
		allRolesHash.put(key.toLowerCase(),role); // Role's name reference (lower case), role ref.

		allRolesVector.add(role); // vector
		rolesNumber =allRolesVector.size();

		// The arrays are rebuilt as new objects for each cached role, so arrays handed out earlier
		// keep their old contents. Names written here are not lower-cased, unlike those set at
		// load.
		roleNames = new String[allRolesVector.size()]; 	// registrar el nuevo rol en la lista de nombres
		roleDescs = new String[allRolesVector.size()];	// registrar el nuevo rol en la lista de descripciones
		int i=0;
		Role tRole=null;
		for(Iterator iter = allRolesVector.iterator(); iter.hasNext();) { // asigna nombres y descripciones
			tRole = (Role)iter.next();
			roleNames[i]  = tRole.getName();
			roleDescs[i]  = tRole.getDescription();
			i++;
		}

		
	}
	

	private boolean rolesLoadedOK = false; // por defecto siempre a .FALSE.
	private boolean loadDone = false;
	private boolean defaultRoleResolved = false, verbose = false;

	private String rolesDir = null;
	private int rolesNumber = 0;
	private Vector<Role> allRolesVector = null;
	private Vector<Role> allBasicRolesVector = null;
	private Hashtable allRolesHash = new Hashtable();
	private String[] roleNames = null;
	private String[] roleDescs = null;
	private String[] roleBasicDescs;
	private String[] roleBasicNames;

	private String defaultRole = null;
	
	private String minimalRole = null;
	
	private Vector loadingMessages = new Vector();
	private int wrongRoleFilesNumber = 0;
	private Vector wrongRoleFiles = null;
	
	private static Logger log = Logger.getLogger(RolesManager.class.getName());

	private boolean AUTOMATIC_CREATION_FOR_DEFAULT_ROLE_IS_FORBIDDEN=false;

	private boolean defaultRoleIncorporated = false;
	private int fusionCriteria = RoleUtils.ROLEFUSIONCRITERIA_MAXIMAL;



	/**
	* DEVUELVE UNA REFERENCIA AL ROL POR DEFECTO.
	**/
	public Role getDefaultRole(){
		if (!loadDone){
			log.error("getDefaultRole(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return null;
		}
		if (defaultRole == null) return null;


		return (Role)allRolesHash.get(defaultRole);
	}

    /**
	* DEVUELVE EL NOMBRE DEL ROL POR DEFECTO EN MINUSCULAS.
	**/
	public String getDefaultRoleName(){

		if (!loadDone) {
			log.error("getDefaultRoleName(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return null;
		}

		// Lower case, since both ways of setting it store a lower-cased name.
		return defaultRole;
	}

	public boolean rolesLoadedOK(){
		if (!loadDone) {
			log.error("No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return false;
		}
		return rolesLoadedOK;
	}


	public int rolesNumber(){
		if (!loadDone) {
			log.error("No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return 0;
		}
		return rolesNumber;
	}
	public int basicRolesNumber(){
		if (!loadDone) {
			log.error("No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return 0;
		}
		return (allBasicRolesVector == null) ? 0 : allBasicRolesVector.size();
	}

	public Vector getLoadingMessages(){
		if (!loadDone){
			log.error("getLoadingMessages(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles.");
			return null;
		}
		return loadingMessages;
	}


	public void forceToProduction(){
		
		if (loadDone) {
			log.error("Demasiado tarde. Se puede forzar a produccion cuando todavia no se han cargado los roles y los roles ya han sido cargados al ejecutarse el metodo loadRoles(...)");
			return;
		}
		// This cannot be undone: no method sets it back, and clearAll leaves it.
		AUTOMATIC_CREATION_FOR_DEFAULT_ROLE_IS_FORBIDDEN=true;
	}

	public boolean isProduction(){
		return AUTOMATIC_CREATION_FOR_DEFAULT_ROLE_IS_FORBIDDEN;
	}


	public boolean isDefaultRoleIncorporated(){
		if (!loadDone) {
			log.error("isDefaultRoleIncorporated(). No tiene sentido llamar a \u00e9ste m\u00e9todo si no se han cargado lor roles. Ya que es en la carga de los roles cuando se indica si se va a cargar  el rol por defecto o no.");
		}
		// Unlike the other getters, this still returns the flag after logging.
		return defaultRoleIncorporated;
	}
	
	public int getFusionCriteria(){
		return this.fusionCriteria;
	}
	
	public void setFusionCriteria(int fusionCriteria){
		this.fusionCriteria=fusionCriteria;
	}
	
}

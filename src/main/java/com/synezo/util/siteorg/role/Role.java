package com.synezo.util.siteorg.role;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Names are always kept in lower case, and services holds ':'-separated service strings. Only
 * subclasses and the same package can construct a role.
 */
public class Role{
	
	/* nombre del rol */
	private String name = null ;
	
	/* vector de strings con las cadenas de servicios */
	private Vector services = null ;
	
	/* descripcion del rol */
	private String description = null ;
	
	/* indica si es el rol por defecto */
	private boolean isDefault = false ;
	
	/* indica si el rol ha sido construido por una fusion */
	private boolean fusion = false ;
	
	/* generamos una instancia del logger para registrar los mensajes */
	private static Logger log = Logger.getLogger(Role.class.getName()) ;
	
	/* indica si un rol es capaz o no de trabajar con grupos de sistema */
	private boolean systemGroupsIncluded = false ;
	
	/* numero de grupos internos de usuarios a los que tiene acceso el rol en cuestion */
	private int accessibleGroups = 0 ;
	
	/* nombres basicos del rol; al construirlo con nombre contiene su propio nombre */
	private Vector basicNames = null ;
	
	
	/**
	 * getParameter casts every value to String, so only String values should be stored here.
	 */
	private Hashtable parameters = null ;
	
	
	/**
	 * Leaves name and description null. Only the named constructors seed basicNames with the name.
	 */
	protected Role() {
		
		/* instanciamos el vector de servicios del rol y el de
		nombres basicos */
		this.services = new Vector() ;
		this.basicNames = new Vector() ;
		
		/* instanciamos la tabla de parametros */
		this.parameters = new Hashtable() ;
	}
	
	/* constructor con el nombre del rol como unico parametro */
	protected Role(String name) {
		
		/* llamamos al constructor vacio para la creacion de los vectores */
		this() ;
		
		/* almacenamos el nombre del rol - en minusculas */
		this.name = name.toLowerCase() ;
		
		/* añadimos el nombre como nombre básico del rol - si no
		existe ya en el vector */
		if(!this.basicNames.contains(this.name))
			this.basicNames.add(this.name) ;
	}


	/* constructor con el nombre y la descripción creamos el rol */
	protected Role(String name, String description) {
		
		/* llamamos al constructor con nombre que crea los vectores
		 y 'name' pero no almacena la descripcion */
		this(name) ;
		
		/* almacenamos la descripcion */
		this.description = description ;
	}
	
	
	/* acceso al nombre del rol */
	public String getName() { return this.name ; }
	
	/* modificacion del nombre del rol - seguro */
	protected void setName(String name) { this.name = name.toLowerCase() ; }
	
	
	/**
	 * Returns the live vector, so changes made through it alter this role directly.
	 */
	public Vector getServices() { return this.services ; }
	
	/**
	 * Does not recompute accessibleGroups; fuseWith does that after replacing services.
	 */
	protected void setServices(Vector services) { this.services = services ; }
	
	
	public String getDescription() { return description ; }
	
	protected void setDescription(String description) { this.description = description ; }
	
	
	public boolean isDefault() { return this.isDefault ; }
	
	protected void setDefault(boolean isDefault) { this.isDefault = isDefault ; }
	

	protected void setAccessibleGroups(int accessibleGroups) { this.accessibleGroups = accessibleGroups ; }
	
	public int getAccessibleGroups() { return this. accessibleGroups ; }
	
	
	public boolean isSystemGroupsIncluded() { return this.systemGroupsIncluded ; }
	
	protected void setSystemGroupsIncluded(boolean systemGroupsIncluded) { this.systemGroupsIncluded = systemGroupsIncluded ; }
	
	
	public boolean isAFusionRole() { return this.fusion ; }
	
	protected void setFusion(boolean fusion) { this.fusion = fusion ; }
	
	
	/**
	 * Implementa la funcion equals pero de forma particular para las instancias de rol
	 */
	public boolean equals(Role role) {
		
		/* si es uno y el mismo devolvemos true ya */
		if(role==this) return true ;
		
		/* la comparacion del resto la delegamos en RoleUtils */
		return RoleUtils.role_areTheSameRole(this, role) ;
	}
	
	
	/**
	 * Incorpora el rol tempRole dentro de este rol.
	 * PRECAUCION: Es necesario captar las excepciones al usar el método.
	 *
	 * @param tempRole	El rol a fusionar tiene sus servicios incorporados en el actual. Se toman en cuenta sus características de systemGroupsIncluded.
	 * @param fusionCriteria	El criterio de fusion a aplicar. (...FUSION_PRIORITY)
	 * @param fuseOnlyServices  true: unicamente se modifica el vector de servicios, false se toman en cuenta las características.
	 * @throw RoleFusionException
	 */
	public void fuseWith(Role tempRole, int fusionCriteria, boolean fuseOnlyServices) throws RoleFusionException{
		
		/* salimos sin fusionar si el rol a fusionar es nulo o es el rol actual */
		if(tempRole==null) {
			log.debug("Role.fuseWith(...). #0# - No hay fusion. El rol a fusionar es nulo.") ;
			// A null or identical role leaves this role untouched. Throwing RoleFusionException is
			// left to RoleUtils.
			return ;
		}
		if(this==tempRole) {
			log.debug("Role.fuseWith(...). #0# - No hay fusion. El rol a fusionar soy yo mismo.") ;
			return ;
		}
		
		/* fusionamos rol por rol los servicios de ambos roles */
		log.debug("Role.fuseWith(...). #0# - El rol actual de nombre: '" + this.getName() + "' va a adquirir " +
			"los servicios de (se va a fusionar con...) '" + tempRole.getName() + "'.") ;
		// The fused vector replaces the old one, so any vector obtained earlier from getServices
		// no longer reflects this role.
		this.services = RoleUtils.fusion_fuseServs(this.getServices(), tempRole.getServices(), fusionCriteria) ;
		// Must run after the services are replaced, because the count is derived from the new
		// services.
		this.accessibleGroups = RoleUtils.numberAccessibleGroups(this.services) ;
		log.debug("Role.fuseWith(...). #1# - Completada la fusion de servicios con criterio: " +
			RoleUtils.fusion_getFusionNameCriteria(fusionCriteria)) ;
			
		/* si @tempRole incluye grupos de sistema lo aplicamos al rol actual;
			si es false no lo aplicamos, para no perder el valor que ya tuviese */
		if(tempRole.isSystemGroupsIncluded()) this.setSystemGroupsIncluded(true) ;
		
		/* delimitamos si hay que modificar el resto de parametros */
		if(!fuseOnlyServices) {
			
			// The name, description and fusion flag change only in a full fusion.
			// systemGroupsIncluded is applied above in both modes.
			RoleUtils.fusion_fuseNameAndDescription(this, tempRole) ;
			this.fusion = true ;
			log.debug("Role.fuseWith(...). #3# - Se han modificado el resto de parámetros del rol. Marcamos " +
			"como rol de fusion y modificamos el nombre y descripción.") ;
		}
		else
			log.debug("Role.fuseWith(...). #3# - No se han modificado el resto de parámetros. fuseOnlyServices==false") ;
		
	}
	
	/**
	 * Devuelve un vector con los nombres basicos del rol en cuestion
	 */
	public Vector<String> getBasicNames() { return this.basicNames ; }
	
	protected void setBasicNames(Vector names) { this.basicNames = names ; }
	
	/**
	 * Determina la existencia o no de determinado servicio en el rol.
	 * PRECAUCIÓN: se asume según la longitud del array qué partes de la cadena
	 * 	de servicio (separadas por ':') se indican
	 */
	public boolean contains(String[] item) {
		
		/* salimos desde ya si el item es nulo o es un array vacio */
		if(item==null || item.length==0) return false ;
		
		/* el booleano que esta puesto */
		boolean loContiene = false ;
		
		/* segun el tamaño del array */
		switch(item.length) {
			
			// Only arrays of 1, 2 or 5 parts are matched; 3 or 4 parts always give false. For
			// example, {"a","b"} looks for exactly "a:b".
			case 5: /* cinco partes */
				loContiene = this.services.contains(
					item[0] + ":" + item[1] + ":" + item[2] + ":" +
					item[3] + ":" + item[4]) ;
				break ;
			
			case 2: /* dos partes */
				loContiene = this.services.contains(item[0] + ":" + item[1]) ;
				break ;
			
			case 1: /* una parte */
				loContiene = this.services.contains(item[0]) ;
				break ;
		}
		
		return loContiene ;
	}
	
	/**
	 * Builds the copy through the constructors rather than super.clone, so Cloneable is not needed
	 * and no CloneNotSupportedException arises.
	 */
	@Override
	public Role clone() {
		
		return this.clone(false, false) ;
	}
	
	/**
	 * Genera una nueva instancia del actual con los mismos valores
	 */
	public Role clone(boolean forceNotDefault, boolean forceBlankNameAndBlankDescription) {
		
		/* creamos un nuevo rol donde copiar todos los datos */
		Role r = null ;
		
		/* ¿tenemos que forzar a las cadenas de descripción y nombre a vacias? */
		if(forceBlankNameAndBlankDescription)
			r = new Role("", "") ;
		else
			r = new Role(this.name, this.description) ;
		
		/* ¿tenemos que forzar el no default? */
		if(forceNotDefault)
			r.setDefault(false) ;
		else
			r.setDefault(this.isDefault) ;
			
		// Copied as stored, not recomputed from the services.
		r.setAccessibleGroups(this.accessibleGroups) ;
		r.setFusion(this.fusion) ;
		r.setSystemGroupsIncluded(this.systemGroupsIncluded) ;
		
		/* clonamos los contenidos del vector de servicios */
		Vector rolServices = r.getServices() ;
		/* nos cargamos los datos ya creados */
		rolServices.clear() ;
		
		/* iteramos sobre el vector de servicios */
		String service = null ;
		// Duplicate service strings in the source are collapsed in the copy. The order of first
		// occurrence is kept.
		for(Iterator iter = this.services.iterator() ; iter.hasNext(); ) {
			
			/* extraemos las cadenas de servicio y las añadimos */
			service = (String)iter.next() ;
			if(!rolServices.contains(service))
				rolServices.add(service) ;
		}
		
		/* clonamos basicNames */
		Vector rolBasicNames = r.getBasicNames() ;
		/* nos cargamos los datos ya creados */
		rolBasicNames.clear() ;
		
		/* iteramos sobre el vector basicNames */
		String name = null ;
		// The clear above is needed because the constructor already added the new name. With blank
		// forcing, the copy keeps the source's basic names even though its name is "".
		for(Iterator basicNameIter = this.basicNames.iterator(); basicNameIter.hasNext();) {
			/* extraemos el nombre y lo añadimos */
			name = (String)basicNameIter.next() ;
			if(!rolBasicNames.contains(name)) rolBasicNames.add(name) ;
		}
		
		/* clonamos el hashtable de parametros */
		Hashtable paramHash = r.getParameters() ;
		/* iteramos sobre cada uno de los elementos */
		String key = null ;
		// A shallow copy: the keys and values are shared, not duplicated.
		for(Enumeration<String> params = this.parameters.keys(); params.hasMoreElements();) {
			key = params.nextElement() ;
			paramHash.put(key, this.parameters.get(key)) ;
		}
		
		/* devolvemos el rol modificado */
		return r ;
	}
	
	public Hashtable getParameters() { return this.parameters; }
	
	protected void setParameters(Hashtable parameters) { this.parameters = parameters ; }
	
	/**
	 * Returns null for a missing key and throws ClassCastException if the value is not a String.
	 */
	public String getParameter(String key) { return (String)this.parameters.get(key) ; }
	
}

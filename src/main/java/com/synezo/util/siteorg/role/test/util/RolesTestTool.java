package com.synezo.util.siteorg.role.test.util;

import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RolesManager;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Builds random roles that merge several basic roles of a loaded RolesManager, for tests that need
 * roles not found in the role files.
 */
public class RolesTestTool {
    private static Logger log = Logger.getLogger(RolesTestTool.class.getName());        
    /*
     * Valor para que las funciones de generación aleatoria de nuevos roles
     * devuelvan cada rol como un String[] con sus roles básicos.
     */
    public static final boolean RETURNVECTORELEMENTIS_STRINGARRAY_ROLE = false;
    /*
     * Valor para que las funciones de generación aleatoria de nuevos roles
     * devuelvan cada rol como un String con su nombre.
     */
    public static final boolean RETURNVECTORELEMENTIS_STRING_ROLE = true;
    
    /*
     * Valor para que las funciones de generación aleatoria de nuevos roles
     * creen el rol -getRole()- con un String[].
     */
    public static final boolean ROLECREATIONBY_STRINGARRAY_ROLE = false;
    /*
     * Valor para que las funciones de generación aleatoria de nuevos roles
     * creen el rol -getRole()- con un String.
     */
    public static final boolean ROLECREATIONBY_STRING_ROLE = true;
    

    private int fusion_newRolesNumber;
    private int fusion_minBasicRoles;
    private int fusion_maxBasicRoles;
    private int fusion_criteria;
    private boolean getRoleByString;
    private boolean trueInString_falseInStringArray;
    
	/**
	 * Stores one fusion configuration, which createFusionRandomRolesForTest reuses on every call.
	 */
	public RolesTestTool(int fusion_newRolesNumber, int fusion_minBasicRoles,
			int fusion_maxBasicRoles, int fusion_criteria,
			boolean getRoleByString, boolean trueInString_falseInStringArray) {
		super();
		this.fusion_newRolesNumber = fusion_newRolesNumber;
		this.fusion_minBasicRoles = fusion_minBasicRoles;
		this.fusion_maxBasicRoles = fusion_maxBasicRoles;
		this.fusion_criteria = fusion_criteria;
		this.getRoleByString = getRoleByString; 
		this.trueInString_falseInStringArray = trueInString_falseInStringArray;
	}

	/**
	 * The manager is passed on each call; only the fusion settings are fixed by the constructor.
	 */
	public Vector createFusionRandomRolesForTest(RolesManager rm){
			return getRandomNewFusionRoles(rm, fusion_newRolesNumber, fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, trueInString_falseInStringArray);			
	}
	/**
	 * Carga los roles de rolesDirectory en un nuevo RolesManager (opcionalmente forzado a producción)
	 * y, si fusion_applyFusion está activo, crea aleatoriamente nuevos roles como fusión de roles básicos.
	 * 
	 * @param rolesDirectory
	 * @param verbose
	 * @param activateProduction 
	 * @param addDefaultRolesToAllRoles
	 * @param fusion_applyFusion
	 * @param fusion_newRolesNumber
	 * @param fusion_minBasicRoles
	 * @param fusion_maxBasicRoles
	 * @param fusion_criteria
	 * @param getRoleByString
	 * @param newRolesToFill		se rellena con los roles creados.
	 * @param newRolesNamesToFill	si no es null se rellena con el getName() de los roles creados.
	 * @param errorRolesNamesToFill	si no es null se rellena con los nombres de los roles que no se han podido crear.
	 * @throws Exception 
	 */
	public static RolesManager preparationTest(String rolesDirectory, boolean verbose, boolean activateProduction,
			boolean addDefaultRolesToAllRoles, boolean fusion_applyFusion, int fusion_newRolesNumber, int fusion_minBasicRoles,
			int fusion_maxBasicRoles, int fusion_criteria, boolean getRoleByString, Vector newRolesToFill,
			Vector newRolesNamesToFill, Vector errorRolesNamesToFill) throws Exception {
		
		RolesManager rM = new RolesManager(rolesDirectory, verbose);
		
		if(activateProduction){
			// Forced before loadRoles, so the roles are loaded with production already set.
			rM.forceToProduction();
		}
		
		rM.loadRoles(addDefaultRolesToAllRoles);
		
		// Only the fusion step is guarded. Failures from the constructor or from loadRoles still
		// reach the caller, while fusion failures are printed and the manager is returned anyway.
		try{
			if(fusion_applyFusion){
				prepatationTest_CreateNewRoles(rM, fusion_newRolesNumber, fusion_minBasicRoles, fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, newRolesNamesToFill, errorRolesNamesToFill);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return rM;
	}
	
	public static Vector getRandomNewFusionRoles(RolesManager rM, int fusion_newRolesNumber, int fusion_minBasicRoles, 
												int fusion_maxBasicRoles,int fusion_criteria, boolean getRoleByString,
												boolean trueInString_falseInStringArray){
		// A fresh vector on every call, so results of earlier calls never leak in.
		Vector newRolesToFill = new Vector();
		
		// Names and failures are not collected here. Roles that could not be created are simply
		// missing, so the result can be shorter than fusion_newRolesNumber.
		prepatationTest_CreateNewRoles(rM, fusion_newRolesNumber, fusion_minBasicRoles,fusion_maxBasicRoles, fusion_criteria, getRoleByString, newRolesToFill, null, null);
		Role r = null;
		Vector content = new Vector(); 
		
		Iterator iter = newRolesToFill.iterator();	
		while(iter.hasNext()){
			r = (Role)iter.next();							
			
			// true gives one String per role; false gives one String[] of its basic role names, as
			// the RETURNVECTORELEMENTIS constants describe.
			if(trueInString_falseInStringArray){
				content.add(r.getName()); //representación en String
			}else{
				content.add(r.getBasicNames().toArray(new String[0])); //representación en String[]
			}
		}
		
		return content;
	}	

	
    /**
     * Teniendo un rolesManager cargado este método crea aleatoriamente nuevos roles
     * como fusión de los roles básicos del RolesManager.
     * Los roles creados se añaden a newRolesToFill, sus nombres a newRolesNamesToFill
     * y los nombres de los que no se han podido crear a errorRolesNamesToFill (si no son null).
     */
    private static void prepatationTest_CreateNewRoles(RolesManager rM, int fusion_newRolesNumber, int fusion_minBasicRoles,
											int fusion_maxBasicRoles,int fusion_criteria, boolean getRoleByString,
											Vector newRolesToFill, Vector newRolesNamesToFill, Vector errorRolesNamesToFill){
    	// The output vectors are emptied first. newRolesToFill must not be null; the other two are
    	// optional.
    	newRolesToFill.clear();
    	if(newRolesNamesToFill != null) newRolesNamesToFill.clear();
    	if(errorRolesNamesToFill != null) errorRolesNamesToFill.clear();    	
    	
    	String[] basicRoles = rM.getRoleNames();
    	int basicRolesNumber = basicRoles.length; 
    	
    	//validamos datos de entrada.
    	if(fusion_maxBasicRoles > basicRolesNumber){
    		fusion_maxBasicRoles = basicRolesNumber;
    	}
    	if(fusion_maxBasicRoles < fusion_minBasicRoles){
    		fusion_maxBasicRoles = fusion_minBasicRoles;
    	}    	
    	int variation = fusion_maxBasicRoles - fusion_minBasicRoles;

    	//tratamiento de creación del rol
		int rolesNumber = 0; 
		Vector roles = null;

		String rolesName = null;
		
		String[] rolesNameMatrix = null;  
		int j = 0;
		Iterator iter = null;		
		
    	for(int i = 0; i<fusion_newRolesNumber;i++){
	    	rolesNumber = fusion_minBasicRoles + SiteOrgDocUtils.getRandomNumber(variation);
	    	roles = SiteOrgDocUtils.getRandomString(basicRoles, rolesNumber);
	
	    	rolesName = SiteOrgDocUtils.utilArrayToStringNotCheck(roles, "/");
	    	
	    	j = 0;
			// The same names in array form, for the String[] overload of getRole; the String form
			// joins them with "/".
			rolesNameMatrix = new String[roles.size()];
			iter = roles.iterator();
			
			while(iter.hasNext()){
				rolesNameMatrix[j] = (String)iter.next();
				j++;
			}
			
			Role elNuevoRol = null;
			// A failing getRole counts as a role that could not be created, and the loop goes on
			// with the next one.
			try{
				if(getRoleByString){
					elNuevoRol = rM.getRole(rolesName, true, fusion_criteria);
				}else{
					elNuevoRol = rM.getRole(rolesNameMatrix, true, fusion_criteria);
				}
			}catch(Exception e){
				log.error("Excepción al hacer getRole(...) El rol (union de roles básicos) no ha podido crearse: " + rolesName, e);
				if(elNuevoRol!=null){
					log.error("Doble error, se ha lanzado una excepción pero el rol no es nulo!!!.");					
				}
				elNuevoRol = null;
			}
			
			if(elNuevoRol != null){
		    	log.info("El rol ha sido creado: (pasado como String[] a getRole(...):  '" + rolesName + "'.");
				
				newRolesToFill.add(elNuevoRol);
				
				if(newRolesNamesToFill != null) newRolesNamesToFill.add(elNuevoRol.getName());
				
				log.info("INFORMACION DEL NUEVO ROL CREADO: ");
			
				log.info("r.getName(): '" + elNuevoRol.getName() + "'.");
				log.info("r.getDescription(): '" + elNuevoRol.getDescription() + "'.");
				log.info("r.getNames(): " + SiteOrgDocUtils.utilFromVectorToString(elNuevoRol.getBasicNames()));
				
		    	log.info("r.getNames(): imprimimos los elementos a continuación...");
				
				// Printed to the console only when info logging is on, so it follows the log lines
				// above.
				if(log.isInfoEnabled()){
		    		System.out.println(SiteOrgDocUtils.vectorOfStrings2String("--> ", elNuevoRol.getBasicNames()));
					System.out.println("");
				}
			}else{		
				log.info("El rol -NO- ha podido crearse: " + rolesName);
				
				// The failure is recorded under the "/"-joined name, because there is no Role to
				// take a name from.
				if(errorRolesNamesToFill != null) errorRolesNamesToFill.add(rolesName);
			}
    	}
    }    
}

package com.synezo.util.siteorg.role;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Loads roles from XML files and fuses roles. A role's services are strings in three shapes, told
 * apart by the number of ':'-separated parts. "group" is an accessible group, "group:action" is a
 * forbidden action, and "group:action:zone:group-ref:action-ref" is a forbidden action-ref.
 */
public class RoleUtils {

  private static Logger log = 
    Logger.getLogger(RoleUtils.class.getName());

  public static final String ROLE_SEPARATOR_INFUSION="/";  
  
  public static final int ROLEFUSIONCRITERIA_DONT_SUPPORTED=-1;
  public static final int ROLEFUSIONCRITERIA_MAXIMAL=0;
  public static final int ROLEFUSIONCRITERIA_MINIMAL=1;
  
  public static final int ITEMTYPE_DONT_SUPPORTED=-1;
  public static final int ITEMTYPE_ACCESSIBLE_GROUP=0;
  
  public static final int ITEMTYPE_FORBIDDEN_ACTION=1;
  public static final int ITEMTYPE_FORBIDDEN_ACTIONREF=2;
  
  public static final char ACTION_SEPARATOR_CHAR=':';
  public static final String ACTION_SEPARATOR=":";
  private final static String FUSIONROLE_DESCRIPTION_LABEL=
    "Rol fusion de los siguientes roles basicos: ";
  
  /**
   * ':' has no special meaning in a regular expression, so split treats it literally.
   */
  public static final String ACTION_SEPARATOR_REGEX=
    ACTION_SEPARATOR+"";
    
  /**
   * A role is rejected when the name attribute of its root differs from the key its file was
   * loaded under. If the name attribute is missing, the exception is caught and the role is
   * rejected as well.
   */
  private static boolean convert_roleDocumentIsOK(Document doc,String fileName,
    Vector errorMessages){
    
  	  boolean roleOK=true;
    	try{
  	    Element root=doc.getRootElement();
  	    String nombreInternoRol=root.getAttributeValue("name");
  	  
  	    if(!nombreInternoRol.equals(fileName)){
    	  	  roleOK = false;
    	  	  
  	        errorMessages.add("ERROR - El rol con nombre de fichero: '"
  	            +fileName+"' y "
  	            +"nombre interno: '"
  	            +nombreInternoRol+"' no se va a cargar, "
  	            +"para evitar confusiones, ya que"
  	            +"el nombre de fichero no coincide con su nombre interno."
  	          );
  	    }
    	}catch(Exception e){
    	  roleOK=false;
        e.printStackTrace();  	
    	}
  	
  	return roleOK;
  }   

  /**
   * Items must be read in this order. A forbidden action is kept only if its group is already
   * listed. A forbidden action-ref is kept only if the action it refers to is still allowed. The
   * role name is lowercased.
   */
  private static Role convert_translateDocumentToRole(Document doc,
          Vector errorMessages ,boolean verbose){
    String token=ACTION_SEPARATOR;
    Element root=doc.getRootElement();
    String roleName=root.getAttributeValue("name").toLowerCase();
    //Now we have to load the description
    Element descElement=root.getChild("description");
    String roleDesc=null;
    if(descElement!=null){
      roleDesc=descElement.getTextTrim();
    }
    if(roleDesc==null){
      roleDesc=("Description for '"+roleName+"' role.");
    }
  
    Role role=new Role(roleName,roleDesc);
    role.setFusion(false);    
    String isDefault = root.getAttributeValue("default");
    if( (isDefault!=null) && isDefault.equalsIgnoreCase("true")){
      role.setDefault(true);
    }else{
      role.setDefault(false);
    }
    String systemGroupsIncluded = root.getAttributeValue("system-groups-included");
    if( (systemGroupsIncluded!=null) && systemGroupsIncluded.equalsIgnoreCase("true")){
      role.setSystemGroupsIncluded(true);
    }else{
      role.setSystemGroupsIncluded(false);
    }
    
    if(verbose){
      errorMessages.add(".nombre del rol: "+role.getName());
      errorMessages.add(".descripcion del rol: "+role.getDescription());
      errorMessages.add(".es el rol por defecto?: "
                        +( (role.isDefault())?"SI":"NO" )
      );
    }
    
    // a section that is left out of the role file is taken as empty
    Element groups=root.getChild("accessible-groups");
    List groupsList=(groups==null)?new Vector():groups.getChildren("group");
    Iterator groupIter=null;
    int accessibleGroups=groupsList.size();
    Vector roleToString=role.getServices();
    if(roleToString==null){
      roleToString=new Vector();
    }else{
      roleToString.clear();
    }
    String cadena=null;
   
    groupIter=groupsList.iterator();
    while(groupIter.hasNext()){
      Element current=(Element)groupIter.next();
        cadena=current.getAttributeValue("name");
        if(!roleToString.contains(cadena)){
          roleToString.add(cadena);
          if(verbose){
            errorMessages.add(".accessible groups: "
                              +cadena
            );
          }
        }else{
          // A duplicate group is left out, so the count matches the number of distinct groups.
          accessibleGroups--;
          if(verbose){
            errorMessages.add(".accessible groups: --- ERROR IN --- "
                              +cadena+", "
                              +"DUPLICATED SERVICE!. "
                              +"Not included."
            );
          }
        }
    }
    
    Element actions=root.getChild("forbidden-actions");
    List actionsList=(actions==null)?new Vector():actions.getChildren("action");
    Iterator actionIter=actionsList.iterator();
    while(actionIter.hasNext()){
      Element current=(Element)actionIter.next();
        cadena=(current.getAttributeValue("group_name")
               +token
               +current.getAttributeValue("name")
               );
        try{
          if(isAccessible(getGroupOfAction(cadena),
                RoleUtils.ITEMTYPE_ACCESSIBLE_GROUP,roleToString)){
            if(!roleToString.contains(cadena)){
              roleToString.add(cadena);
              if(verbose){
                errorMessages.add(".forbidden actions: "
                                  +cadena
                );
              }
            }else{
              if(verbose){
                errorMessages.add(".forbidden actions: --- ERROR IN --- "
                                  +cadena+", "
                                  +"DUPLICATED SERVICE!. "
                                  +"Not included."
                );
              }
            }
          }else{
            //Forbidden-action, but cannot access to that group,
            //then execute this forbidden-action has no sense.
            if(verbose){
              errorMessages.add(".forbidden actions: --- ERROR IN --- "
                                +cadena+", "
                                +"TO INCLUDE THIS FORBIDDEN-ACTION"
                                +" HAS NO SENSE. "
                                +"Not included."
              );
            }
          }
        }catch(RoleFusionException e){
            if(verbose){
              errorMessages.add(".forbidden actions: --- ERROR IN --- "
                                +cadena+", "
                                +"Not included. "
                                +"Error executing this operation: "
                                +"isAccessible(getGroupOfAction(cadena),"
                                +"RoleUtils.ITEMTYPE_ACCESSIBLE_GROUP,roleToString)"
              );
          }
        }
    }

    Element actionRefs=root.getChild("forbidden-actions-ref");
    List actionRefsList=(actionRefs==null)?new Vector():actionRefs.getChildren("action-ref");
    Iterator actionRefIter=null;
    String tempForbiddenAction=null;
    
    actionRefIter=actionRefsList.iterator();
    while(actionRefIter.hasNext()){
      Element current=(Element)actionRefIter.next();
        // A missing attribute becomes the text "null" inside the string. For example, group="g"
        // action="a" zone="z" group-ref="h" action-ref="b" gives "g:a:z:h:b".
        cadena=(current.getAttributeValue("group")
                            +token
                            +current.getAttributeValue("action")
                            +token
                            +current.getAttributeValue("zone")
                            +token
                            +current.getAttributeValue("group-ref")
                            +token
                            +current.getAttributeValue("action-ref")
                )
                ;

        //now it have to check if the action to include,
        //could be added correctly...
        tempForbiddenAction=getActionOfRefAction(cadena);
          // For "g:a:z:h:b" the referred action is "h:b". The ref is kept only if group "h" is
          // listed, "h:b" is not forbidden, and the ref itself is not already listed.
          try{
            if(isAccessible(tempForbiddenAction,
                            RoleUtils.ITEMTYPE_FORBIDDEN_ACTION,roleToString)){
              if(!roleToString.contains(cadena)){
                roleToString.add(cadena);
                if(verbose){
                  errorMessages.add(".forbidden ref actions: "
                                    +cadena
                  );
                }
              }else{
                if(verbose){
                  errorMessages.add(".forbidden ref actions: --- ERROR IN --- "
                                    +cadena+", "
                                    +"DUPLICATED SERVICE!. "
                                    +"Not included."
                  );
                }
              }
            }else{
              //Forbidden-action-ref, but cannot access to that action,
              //then execute this forbidden-action-ref has no sense.
              if(verbose){
                errorMessages.add(".forbidden ref actions: --- ERROR IN --- "
                                  +cadena+", "
                                  +"TO INCLUDE THIS FORBIDDEN-REF-ACTION"
                                  +" HAS NO SENSE. "
                                  +"Not included."
                );
              }
            }
          }catch(RoleFusionException e){
            if(verbose){
              errorMessages.add(".forbidden ref actions: --- ERROR IN --- "
                                +cadena+", "
                                +"Not included. "
                                +"Error executing this operation: "
                                +"isAccessible(tempForbiddenAction,"
                                +"RoleUtils.ITEMTYPE_FORBIDDEN_ACTION,roleToString)"
              );
          }
        }//end try

    }//end while
    
    role.setServices(roleToString);
    role.setAccessibleGroups(accessibleGroups);
    
    //After insert the items, load the parameters
    Hashtable params = role.getParameters();
    if(params==null){
      params=new Hashtable();
    }else{
      params.clear();
    }
    SiteOrgDocUtils.utilLoadParametersToHashtable(params, root,
      "parameter","name","value"
    );
  
    return role;
  }



  /**
   * Returns null when the directory does not exist. wrongRoleFiles receives the names of rejected
   * files. The loop relies on keys() and elements() of the same unchanged Hashtable visiting
   * entries in the same order.
   */
  private static Vector convert(String directoryPath,Vector errorMessages,
      Vector wrongRoleFiles,boolean verbose)throws Exception{
      File directory=new File(directoryPath);
      if(!directory.exists()){
        return null;
      }
      String[] extensions={".xml"};  
      
      Hashtable table=SiteOrgDocUtils
    .filesLoaderFromADirectory2HashtableJDOM(
      directory,extensions,false,true
    );
        
    if(wrongRoleFiles!=null){
    	wrongRoleFiles.clear();
    }
    
    if(verbose)errorMessages.add("-Numero de ficheros a evaluar: "+table.size());

    //Now we got an Enumeration objects which have Role all information.
    Enumeration jdoms=table.elements();
    Enumeration fileNames=table.keys();//I need it in case of errorneus roles.
    Role role=null;
    Vector result=new Vector();
    
    while(jdoms.hasMoreElements()){
      Document currentRole=(Document)jdoms.nextElement();
      String fileName=(String)fileNames.nextElement();
      
      if(convert_roleDocumentIsOK(currentRole,fileName,errorMessages)){
        role=convert_translateDocumentToRole(currentRole,errorMessages,verbose);
        
        result.add(role);
      }else{//we must inform of incorrect file name:
      	if(wrongRoleFiles!=null){
      		wrongRoleFiles.add(fileName);
      	}
      }
    }
    
    return result;    	
  }
  
  /**
   * Same as convert, but progress lines are also added to errorMessages.
   */
  public static Vector convertVerbose(String directoryPath,String token,
      Vector errorMessages,Vector wrongRoleFiles)throws Exception{
    
      return convert(directoryPath, errorMessages,
      wrongRoleFiles,true);
  }

  public static Vector convert(String directoryPath,String token,
      Vector errorMessages,Vector wrongRoleFiles)throws Exception{
    
      return convert(directoryPath, errorMessages,
      wrongRoleFiles,false);
  }

  /**
   * Classifies an item by its number of ':'-separated parts. "ventas" has 1 part and is a group,
   * "ventas:alta" has 2 and is a forbidden action, and 5 parts make an action-ref. Any other count
   * throws. String.split drops trailing empty parts, so "ventas:" also counts as a group.
   */
  private static int getServiceType(String servName)throws RoleFusionException{

    int type=RoleUtils.ITEMTYPE_DONT_SUPPORTED;//it is an ERROR value
    String[] temp=servName.split(ACTION_SEPARATOR_REGEX);

    switch(temp.length){
      case 1://A group
        type=RoleUtils.ITEMTYPE_ACCESSIBLE_GROUP;
        break;
      case 2://A forbidden action.
        type=RoleUtils.ITEMTYPE_FORBIDDEN_ACTION;
        break;
      case 5://A forbidden action-ref.
        type=RoleUtils.ITEMTYPE_FORBIDDEN_ACTIONREF;
        break;
      default:
        throw new RoleFusionException("Don't supported items number: "
                                         +temp.length
                                         +" for serverName: "
                                         +servName
                                         +" in 'getServiceType'."
        );
    }
    return type;
  }

  /**
   * Fuses the two vector of strings which inside has the items.
   * The returned Vector<String>, returned can be sorted or not. If the developer
   * needs to have the Vector<String> sorted, has to sort it by using
   * 'Collections.sort', placed in java.util.*.
   * @param currentServices
   * @param newServices
   * @param fusionCriteria
   * @return
   */
  public static Vector<String> fusion_fuseServs(Vector currentServices,
      Vector newServices,int fusionCriteria)
      throws RoleFusionException{
    
    // MAXIMAL takes the union of the groups. It keeps a forbidden item only if the other role does
    // not grant it, either because it lacks the group or because it forbids the same item. For
    // example, [v, v:x] with [v] gives [v], and [v, v:x] with [c] gives [v, v:x, c]. MINIMAL keeps
    // only the groups that both roles share, plus every forbidden item from either role. An
    // unknown criterion throws.
    switch(fusionCriteria){
        case ROLEFUSIONCRITERIA_MAXIMAL:
          return fusion_fuseServs_MAX(currentServices, newServices);
        case ROLEFUSIONCRITERIA_MINIMAL:
          return fusion_fuseServs_MIN(currentServices, newServices);
        default:
          throw new RoleFusionException("Don't supported role criteria.");
    }
  }
  
  /**
   * For a group, the item is accessible if it is listed. For a forbidden action, its group must be
   * listed and the action itself must not be. For an action-ref, the group of the referred action
   * must be listed, and neither the referred action nor the ref may be listed.
   */
  private static boolean isAccessible(String serv,int type,
      Vector<String> services)
  throws RoleFusionException{
    
    String tempAction=null;

    switch(type){
      case ITEMTYPE_ACCESSIBLE_GROUP:
            return services.contains(serv);
      case ITEMTYPE_FORBIDDEN_ACTION:
          if(services.contains(getGroupOfAction(serv)) &&
            !services.contains(serv)){
            return true;
          }else{
            return false;
          }
      case ITEMTYPE_FORBIDDEN_ACTIONREF:
            tempAction=getActionOfRefAction(serv);
            if(services.contains(getGroupOfAction(tempAction)) &&
              !services.contains(tempAction) &&
              !services.contains(serv)){
              return true;
            }else{
              return false;
            }
        default:
          throw new RoleFusionException("Don't supported type: "
                                           +type
                                           +" for serviceName: "
                                           +serv
                                           +" in 'fusion_fuseServs_MAX_add'."
        );    
    }

  }

  /**
   * Returns the part before the first ':'. A plain group name comes back unchanged.
   */
  private static String getGroupOfAction(String action){
    return (action.split(ACTION_SEPARATOR_REGEX))[0];
  }

  /**
   * Needs at least five parts, or the array index throws. For example, "g:a:z:h:b" gives "h:b".
   */
  private static String getActionOfRefAction(String refAction){
    String[] s=refAction.split(ACTION_SEPARATOR_REGEX);
    return s[3]+ACTION_SEPARATOR+s[4];
  }

  /**
   * Every item of each list is checked against its own list and the other one. The result has no
   * duplicates and is not sorted.
   */
  private static Vector<String> fusion_fuseServs_MAX(
      Vector<String> currentServices,Vector<String> newServices)
      throws RoleFusionException{
    String serv=null;
    if(currentServices==null || newServices==null){
      throw new RoleFusionException("El vector de servicios actuales, "
                                        +"el de nuevos servicios o ambos"
                                        +" SON NULOS.");
    }

    Vector fusion=new Vector();//The final object which will be returned
    Iterator<String> iter=null;//For loops

    iter=currentServices.iterator();
    while(iter.hasNext()){
      serv=iter.next();
      fusion_fuseServs_MAX_add(fusion, serv, currentServices,newServices);
    }
    
    iter=newServices.iterator();
    while(iter.hasNext()){
      serv=iter.next();
      fusion_fuseServs_MAX_add(fusion,serv,newServices,currentServices);
    }
    return fusion;
  }

  private static void fusion_fuseServs_MAX_add(Vector<String> fusion,
      String serv,Vector<String> services,Vector<String> services2)
      throws RoleFusionException{
    

    int type=RoleUtils.getServiceType(serv);

    //Depending on its nature, to insert high level actions:
    switch(type){

      case ITEMTYPE_ACCESSIBLE_GROUP:
        if(!fusion.contains(serv)){
          fusion.add(serv);
        }
        break;
      case ITEMTYPE_FORBIDDEN_ACTION:
        if(!isAccessible(serv,type,services) && 
           !isAccessible(serv,type,services2) && 
            !fusion.contains(serv)) {
          fusion.add(serv);
        }
        break;
      case ITEMTYPE_FORBIDDEN_ACTIONREF:
        if(!isAccessible(serv,type,services) && 
           !isAccessible(serv,type,services2) && 
            !fusion.contains(serv)){
          fusion.add(serv);
        }
        break;
      default:
        throw new RoleFusionException("Don't supported type: "
                                         +type
                                         +" for serviceName: "
                                         +serv
                                         +" in 'fusion_fuseServs_MAX_add'."
        );
    }
  }

  /**
   * Same loop as MAXIMAL, but a group survives only if it is in both lists.
   */
  private static Vector<String> fusion_fuseServs_MIN(
      Vector<String> currentServices,Vector<String> newServices)
      throws RoleFusionException{
    String serv=null;
    if(currentServices==null || newServices==null){
      throw new RoleFusionException("El vector de servicios actuales, "
                                        +"el de nuevos servicios o ambos"
                                        +" SON NULOS.");
    }

    Vector fusion=new Vector();//The final object which will be returned
    Iterator<String> iter=null;//For loops

    iter=currentServices.iterator();
    while(iter.hasNext()){
      serv=iter.next();
      fusion_fuseServs_MIN_add(fusion, serv, currentServices,newServices);
    }
    
    iter=newServices.iterator();
    while(iter.hasNext()){
      serv=iter.next();
      fusion_fuseServs_MIN_add(fusion,serv,newServices,currentServices);
    }
    return fusion;
  }

  private static void fusion_fuseServs_MIN_add(Vector fusion,String serv,
      Vector<String> services,Vector<String> services2)
      throws RoleFusionException{
    int type=RoleUtils.getServiceType(serv);

    //Depending on its nature, to insert high level actions:
    switch(type){

      case ITEMTYPE_ACCESSIBLE_GROUP:
        if(isAccessible(serv,type,services) && 
           isAccessible(serv,type,services2) && 
           !fusion.contains(serv)){
          fusion.add(serv);
        }

        break;
      case ITEMTYPE_FORBIDDEN_ACTION:
        if(!fusion.contains(serv)){
          fusion.add(serv);
        }
        break;
      case ITEMTYPE_FORBIDDEN_ACTIONREF:
        if(!fusion.contains(serv)){
          fusion.add(serv);
        }
        break;
      default:
        throw new RoleFusionException("Don't supported type: "
                                         +type
                                         +" for serviceName: "
                                         +serv
                                         +" in 'fusion_fuseServs_MIN_add'."
        );
    }
  }

  /**
   * Fuses name and description for the Role 'role' with 
   * information of 'tempRole'.
   */

  public static void fusion_fuseNameAndDescription(Role role,Role tempRole){
    // The new name is the sorted, de-duplicated union of basic names joined with "/". For example,
    // [ventas] and [compras] give "compras/ventas".
    String newName,roleName;
    Vector names=role.getBasicNames();

    roleName=null;

    //We has to validate thar roleName is not added twice.
    Iterator<String> iter=tempRole.getBasicNames().iterator();
    while(iter.hasNext()){
      roleName=iter.next();
      if(!names.contains(roleName)){
        names.add(roleName);
      }
    }
    //We order them and we modify them to build the complete name of the
    //role:
    Collections.sort(names);
    newName=fusion_buildRoleString(names);

    //now we have to modify values. There can not appear twice the same
    //basic role. The string of the description changes too.
    role.setName(newName);
    role.setDescription(RoleUtils.FUSIONROLE_DESCRIPTION_LABEL+
                                 SiteOrgDocUtils.utilFromVectorToString(names));
  }
  
  /**
   * Constructs a String with the format that roles will be shown:
   * an order concatenation of the basic roles, separated by "/".
   * Example: ventas/compras
   * @param roles A vector of Strings with basic role names.
   * @return The built role.
   */
  private static String fusion_buildRoleString(Vector roles){
    return SiteOrgDocUtils.utilArrayToStringSerialLowerCase(
      roles,
      ROLE_SEPARATOR_INFUSION
    );
    
  }

  public static String fusion_buildRoleString(String[] roles){
    return SiteOrgDocUtils.utilArrayToStringSerialLowerCase(
      roles,
      ROLE_SEPARATOR_INFUSION
    );
  }
  
  /**
   * Robust building of a role string.
   * 1.-If rolesLoadedOK method of RolesManager is not true, it returns null.
   * 2.-If isDefaultRoleIncorporated method of RolesManager is true and
   *     stringOArray is null, returns default role without error messages.
   * 3.-If stringOArray is null or cannot be cast to array of Strings or a String,
   *  returns null.
   * 4.-It tries to build a composite role, but ignoring unsupported roles.
   *      In the last case it write to the logger.
   *
   * @param stringOArray The role or array of basic roles of composite role.
   * @return The built role.
   */
  public static String fusion_buildRoleString(Object stringOArray,
        RolesManager rm){
    return SiteOrgDocUtils.utilArrayToStringSerialLowerCase(
      fusion_buildRoleStringArray(stringOArray,rm),
      ROLE_SEPARATOR_INFUSION
    );
  }
  
  /**
   * Robust building of a role array.
   */
  public static String[] fusion_buildRoleStringArray(Object stringOArray,
        RolesManager rm){

    String[] roles=null;
    if(!rm.rolesLoadedOK()) return null;
    // Only a null argument maps to the default role. An empty string gives null.
    if(rm.isDefaultRoleIncorporated() && stringOArray==null){
      String defaultRoleName = rm.getDefaultRoleName();
      if(defaultRoleName!=null){
        roles=new String[1];
        roles[0]=defaultRoleName;
        return roles;
      }else{//there is no default role => return null
        log.error("Se ha intentado obtener el rol por defecto "
            + "con 'null' pero no hay rol por defecto."
        );
        return null;
      }
    }
    
    //If the user has put a String, it will "cut" the string ensuring
    //it uses the correct separator indicated by: ROLE_SEPARATOR_INFUSION
    if (stringOArray!=null) {
      if (stringOArray.getClass()==String.class) {
      	String tempString=(String)stringOArray;
      	if(!tempString.equalsIgnoreCase("")){
      	  roles=fusion_buildRoleStringArray(
            tempString.
            split(ROLE_SEPARATOR_INFUSION), rm
          );
      	}
      }else if (stringOArray.getClass()==(new String[]{}).getClass()) {
        roles=(String[])stringOArray;
      }
    }
    
    //now we check previous cases :-)
    if(roles==null){
      return null;
    }
    
    //Control arrives here only if can obtain a not null 
    //array of basic roles to set. It can ignore incorrect 
    //basic roles sent by the user.
    
    Vector<String> v=new Vector<String>();
    String tempRole=null;
    for(int i=0;i<roles.length;i++){
      tempRole=roles[i];
      
      //obtain basic role and validate it
      if(tempRole==null){
      	log.error("Se ha detectado un nombre de rol erróneo. El rol es nulo.");
      	continue;
      }else{
      	tempRole=tempRole.toLowerCase();
      	if(tempRole.equalsIgnoreCase("")){
      		log.error("Se ha detectado un nombre de rol erróneo. El rol es cadena vacía.");
      		continue;
      	}
      	
      	if(!rm.isABasicRole(tempRole)){
      		log.error("Se ha detectado un nombre de rol erróneo. El nombre '"+
            tempRole+
            "' no corresonde a ningún rol.");
      		continue;
      	}
      }
      if(!v.contains(tempRole)) v.add(tempRole);
    }
    Collections.sort(v);
    
    String[] rolesOK=null;
    if(v.size()==0){
    	return rolesOK;
    }
    
    rolesOK=new String[v.size()];
    Iterator<String> iter=v.iterator();
    int i=0;
    while(iter.hasNext()){
    	rolesOK[i]=iter.next();
    	i++;
    }
    
    return rolesOK;
  }
  
  /**
   * Fuses some roles to obtain a new one. It adds services of specified roles.
   */
  public static Role fusion_fuseRolesInANewRole(String[] roleNames,
      RolesManager rm,int fusionCriteria)
  throws Exception{
	// The names are normalized and sorted first, so roles are fused in alphabetical order. A
	// single name is returned just as rm.getRole gives it. With two or more names, the first
	// existing role is cloned and the others are fused into the clone. Names with no role are
	// skipped, and if none exist the result is null.
	if(roleNames==null) return null;  
	  
    if(rm==null || !rm.rolesLoadedOK()){
      throw new Exception(
        "Debe cargar primero los roles iniciando "
        +"adecuadamente RolesManager."
      );
    }
    
    roleNames = RoleUtils.fusion_buildRoleStringArray(roleNames, rm);
    if(roleNames==null) return null;
    
    if(roleNames.length==1){//If there is only one role, then it exists in the RolesManager.
      return rm.getRole(roleNames[0],false);//No need to clone it, since it will be cloned in the fusions.
    }

    Role role=null;//The result
    Role tempRole=null;//it uses to obtain roles in the roleNames.
    
    for(int i=0;i<roleNames.length;i++){
      tempRole=rm.getRole(roleNames[i],false);//no need to clone: clone is done in fusions.
      if(tempRole==null) continue;//hmmm, role doesn't exist?
      if(role==null){//there is no original role, then clone it
        role=tempRole.clone(true,false);
      }else{//there is original role, fuse it with the other one.
        role.fuseWith(tempRole,fusionCriteria,false);
      }
    }//end for roleNames
    
    return role;
  }

  public static String fusion_getFusionNameCriteria(int fusionCriteria){
	  String criteriaName=null;
	  switch(fusionCriteria){
	  	case RoleUtils.ROLEFUSIONCRITERIA_MAXIMAL:
	  		criteriaName="ROLEFUSIONCRITERIA_MAXIMAL";
	  		break;
	  	case RoleUtils.ROLEFUSIONCRITERIA_MINIMAL:
	  		criteriaName="ROLEFUSIONCRITERIA_MINIMAL";
	  		break;
	  	default:
	  		criteriaName="ROLEFUSIONCRITERIA_DONT_SUPPORTED";
	  		break;
	  }
	  return criteriaName;
  }

  /**
   * Verifies if the name of two roles are equals or not.
   * Under no circustances, this method can return true without
   * validating names, even if the two roles are not null and 
   * is the same role.
   * @param role1
   * @param role2
   * @param rm
   * @return true if both names are equals and both roles are 
   * different than null. If one role or both roles are null,
   *  'rm' is ignored and it returns false.
   * If Strings of names of two roles are the same, it returns
   * true.
   */
  public static boolean role_areTheSameRole(Role role1,Role role2,
      RolesManager rm){
	  if(role1==null||role2==null) return false;
	  
	  return RoleUtils.role_areTheSameRole(
			  role1.getName(),
			  role2.getName(),
			  rm);
  }
  
  /**
   * Compares names ignoring case, without normalizing them through a RolesManager.
   */
  public static boolean role_areTheSameRole(Role role1,Role role2){
	  if(role1==null||role2==null) return false;
	  
	  return (role1.getName()).equalsIgnoreCase(role2.getName());
  }
  
  public static boolean role_areTheSameRole(Role role,Object key,
      RolesManager rm){
	  if(role==null) return false;
	  return RoleUtils.role_areTheSameRole(role.getName(), key, rm);
  }
  
  /**
   * Both keys are normalized before comparing. For example, "Ventas/compras" and
   * {"compras","ventas"} are the same role. Keys that both normalize to null match only when a
   * default role is incorporated. Any exception gives false.
   */
  public static boolean role_areTheSameRole(Object key1,Object key2,
    RolesManager rm){
    boolean sonIguales = false;
    try{
      String normalizedKey1=fusion_buildRoleString(key1,rm);
      String normalizedKey2=fusion_buildRoleString(key2,rm);
      if(normalizedKey1==null){
        if(normalizedKey2==null && rm.isDefaultRoleIncorporated()){
          sonIguales = true;
        }
      }else if(normalizedKey2!=null){
        sonIguales = normalizedKey1.equalsIgnoreCase(normalizedKey2);
      }
    }catch(Exception e){
      sonIguales = false;
    }
    return sonIguales; 
  }
  
  /**
   * Counts the items that have no ':' in them. An item with 3 or 4 parts throws.
   */
  public static int numberAccessibleGroups(Vector<String> services)
  	throws RoleFusionException{
	  int numberAccessGroups=0;
	  
	  Iterator<String> iter=services.iterator();
	  while(iter.hasNext()){
		  if(RoleUtils.getServiceType(iter.next())==
				RoleUtils.ITEMTYPE_ACCESSIBLE_GROUP){
			  numberAccessGroups++;
		  }
	  }
	  
	  return numberAccessGroups;
  }
  
}

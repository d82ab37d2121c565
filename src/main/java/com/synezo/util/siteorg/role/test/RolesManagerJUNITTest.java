/*
 * JUnit 3 tests for RolesManager. The constructor configures log4j from a fixed file, then loads
 * the roles in ./testRolesFiles into the shared field rm, so each test instance starts with those
 * roles already loaded. Most tests query rm directly. The constructor tests and the default-role
 * test build their own managers from other folders. tearDown prints the role count and the JVM
 * memory figures after each test.
 */
package com.synezo.util.siteorg.role.test;

import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.RolesManager;

import java.util.Iterator;
import java.util.Vector;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

import org.apache.log4j.PropertyConfigurator;

public class RolesManagerJUNITTest extends TestCase {

    private String rDir = "./testRolesFiles";
    private String log4jConfigFile = "./log4jCfg/log4j.cfg";
    private RolesManager rm = null;
    
    private String defaultRoleName = "hola";
    private String roleNameTest1 = "prueba1";
    private String roleNameTest2 = "RolEjemplo";
    private String noIsARole = "handerGrijanderClander";
    private int rolesErroneos = 1;
    /**
     * Expected number of loaded roles: 4 minus rolesErroneos (1) gives 3. testRolesManagerString
     * and testRolesNumber compare rolesNumber() against this value.
     */
    private int rolesNumber = 4 - rolesErroneos; 

    //main para poder lanzar los tests directamente
    public static void main(String[] args) throws Exception{
        // Runs every test method of this class in the AWT graphical runner instead of a console
        // runner.
        TestRunner.run(RolesManagerJUNITTest.class);
    }
    
    /**
     * @param name
     */
    public RolesManagerJUNITTest(String name) throws Exception {
        super(name);
        // log4j is configured before the manager is built, so logging done while roles load
        // already uses this configuration.
        PropertyConfigurator.configure(this.log4jConfigFile);
        // The second argument is the verbose flag. Loading happens in the constructor, so a
        // failure in loadRoles surfaces when the test instance is created, not inside a test
        // method.
        rm = new RolesManager(rDir, true); // modo VERBOSE
        rm.loadRoles();
    }
    
    //prueba que carga los archivos de roles del proyecto cresa JIM1
    public void testLoadAllCRESAPrototypeRolesInJIM1()throws Exception{
        // cargamos la lista de roles del proyecto cresa en JIM1
        String rolesFolder = "./rolesPrototipoEnJim1";
        
        RolesManager rm1 = new RolesManager(rolesFolder, true); // modo VERBOSE
        rm1.loadRoles();
        
        RolesManager rm2 = new RolesManager(rolesFolder, false); // modo -silent-
        rm2.loadRoles();

        print("Numero de roles cargados: " + rm1.rolesNumber());
        // The same folder is loaded once verbose and once silent. Equal counts show that the flag
        // changes only the output, not what gets loaded.
        assertEquals(rm1.rolesNumber(), rm2.rolesNumber());
        
        print("END: testLoadAllCRESAPrototypeRolesInJIM1()...............");
    }
    
    public void testRolesManagerStringBoolean() throws Exception{
        RolesManager rm1 = new RolesManager(this.rDir, true); // modo VERBOSE
        rm1.loadRoles();
        
        RolesManager rm2 = new RolesManager(this.rDir, false); // modo -silent-
        rm2.loadRoles();
        // Each manager should load 3 roles, so the sum is expected to be 3*2 = 6.
        assertEquals(rolesNumber*2, rm1.rolesNumber() + rm2.rolesNumber());
        
        print("END: testRolesManagerStringBoolean()...............");
    }

    public void testRolesManagerString() throws Exception{
        RolesManager rm1 = new RolesManager(this.rDir);
        rm1.loadRoles();
        assertEquals(rolesNumber, rm1.rolesNumber());
        
        print("END: testRolesManagerString()...............");
    }
    
    public void testIsARole(){
        boolean si = rm.isARole(roleNameTest2);
        boolean no = rm.isARole(noIsARole);
        // Passes only when roleNameTest2 is found and noIsARole is not.
        assertEquals(true, si && (!no));
        
        print("END: testIsARole()...............");
    }
    
    public void testGetRoles() {
    	assertEquals(true, rm.getRoles().size()>0);
        
        print("END: testGetRoles()...............");
    }
    
    public void testGetRoleNames(){
        String[] nombres = rm.getRoleNames();
        print(SiteOrgDocUtils.utilFromArrayToString(nombres));
        assertEquals(true, nombres.length>0);
        
        print("END: testGetRoleNames()...............");
    }
    
    public void testGetRoleDescs(){
        String[] descs = rm.getRoleDescs();
        print(SiteOrgDocUtils.utilFromArrayToString(descs));
        assertEquals(true, descs.length > 0);
        
        print("END: testGetRoleDescs()...............");
    }
    
    public void testGetRole(){
        Role r1 = rm.getRole(this.roleNameTest1);
        // If prueba1 did not load, r1 is null and this line throws instead of failing the
        // assertion.
        assertEquals(true, roleNameTest1.equals(r1.getName()));
        
        Role r2 = rm.getRole(this.noIsARole);
        // An unknown name must give null from getRole rather than an exception.
        assertEquals(true, r2 == null);

        print("END: testGetRole()...............");
    }
    
    public void testGetDefaultRole(){
        Role roleDefault = rm.getDefaultRole();
        String nombreRoleDefecto = rm.getDefaultRoleName();
        
        print("rm.getDefaultRole(): " + roleDefault);
        print("rm.getDefaultRoleName(): " + nombreRoleDefecto);
        
        assertEquals(defaultRoleName, roleDefault.getName());
        
        print("END: testGetDefaultRole()...............");
    }

    /**
     * @throws Exception
     */
    public void testGetDefaultRole_DefaultAutomaticSelection() throws Exception{
    	//Tomamos el directorio de 'testRolesFiles2' que no tiene rol por defecto y se resolverá automáticamente
    	RolesManager rm2 = new RolesManager("./testRolesFiles2");
    	rm2.loadRoles();
    	
    	//buscamos el rol con menos servicios accesibles
    	Vector roles = rm2.getRoles();
    	Iterator itRoles = roles.iterator();
    	// The starting minimum sits far above any expected group count, so the first role always
    	// replaces it.
    	int minServices = 1000000;
    	Role r = null;
    	Role minRole = null;
    	String roleName = null;
    	int roleServicesNumber = 0;
    	while(itRoles.hasNext()){
    		r = (Role)itRoles.next();
    		roleName = r.getName();
    		roleServicesNumber = r.getAccessibleGroups();
    		print("roleName: '" + roleName + "' \taccessible_services: " + roleServicesNumber);
    		// The comparison is strict, so on a tie the earlier role wins. For counts 3, 1, 1 in
    		// iteration order, minRole is the second role.
    		if(roleServicesNumber < minServices){
    			minServices = roleServicesNumber;
    			minRole = r;
    		}
    	}
        
        print("minRole: " + minRole);
        // minRole stays null if the folder loaded no roles, and this line would then throw.
        print("minRole.getName(): " + minRole.getName());
        
        boolean isProduction = rm2.isProduction();
        print("rm2.forceToProduction(): " + (isProduction ? "si" : "no"));
        
        // The expected default depends on mode. Outside production, the default must be the role
        // with the fewest accessible groups found above. In production no default is computed, so
        // both accessors must return null.
        if(!isProduction){
	        // This compares the Role objects through equals, and the next two lines also check the
	        // names from both accessors.
	        assertEquals(minRole, rm2.getDefaultRole());
	        assertEquals(minRole.getName(), rm2.getDefaultRole().getName());
	        assertEquals(minRole.getName(), rm2.getDefaultRoleName());
	        
	        print("El rol por defecto resuelto automaticamente al no haber ninguno por defecto es: " + minRole.getName());
        }else{
            assertEquals(null, rm2.getDefaultRole());
            assertEquals(null, rm2.getDefaultRoleName());	        
	        
            print("No hay rol por defecto porque los roles están activados para producción y el rol automático por defecto no se calcula. Si no hay rol por defecto pues no lo hay...");
        }
        print("END: testGetDefaultRole_DefaultAutomaticSelection()...............");
    }
    
    public void testGetDefaultRoleName(){
        String roleNameDefault = rm.getDefaultRoleName();
        print("rm.getDefaultRoleName(): " + roleNameDefault);
        assertEquals(defaultRoleName, roleNameDefault);
        
        print("END: testGetDefaultRoleName()...............");
    }

    public void testRolesLoadedOK(){
        assertEquals(true, rm.rolesLoadedOK());

        print("END: testRolesLoadedOK()...............");
    }
    
    public void testGetLoadingMessages(){
        print(SiteOrgDocUtils.vectorOfStrings2String("msg:", rm.getLoadingMessages()));

        print("END: testGetLoadingMessages()...............");
    }
    
    public void testRolesNumber(){
		assertEquals(rolesNumber, rm.rolesNumber());
        
        print("END: testRolesNumber()...............");
    }
    
    private void print(String text){
        System.out.println(text);        
    }
    
    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        
        Runtime runTime = Runtime.getRuntime();
        // Integer division by 1000000 truncates the byte counts to whole decimal megabytes. For
        // example, 52,400,000 free bytes prints as 52.
        long freeMemory = runTime.freeMemory() / 1000000L;
        long totalMemory = runTime.totalMemory() / 1000000L;
        
        print("");
        print("END TEST TEAR DOWN...");
        
        // rm is null only if no manager was assigned, so the count is printed only when one
        // exists.
        if(rm!=null){
            print("rm.rolesNumber()): " + rm.rolesNumber());
        }
        
        // The used-memory figure is total minus free, both already truncated, so it can be off by
        // one megabyte.
        print("Memoria utiiizada: " + (totalMemory - freeMemory));
        print("Runtime.getRuntime().freeMemory(): " + freeMemory);
        print("Runtime.getRuntime().totalMemory(): " + totalMemory);
        print("Runtime.getRuntime().maxMemory(): " + (runTime.maxMemory() / 1000000L));
        print("");
    }
}

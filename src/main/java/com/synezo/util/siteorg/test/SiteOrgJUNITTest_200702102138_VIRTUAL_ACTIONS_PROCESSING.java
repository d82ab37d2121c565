package com.synezo.util.siteorg.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgDocUtils;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.role.Role;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

/**
 * Each test gets a SiteOrg built in setUp from the configuration under testUbication. Tests
 * guarded by a role name only check the role that this configuration selects.
 */
public class SiteOrgJUNITTest_200702102138_VIRTUAL_ACTIONS_PROCESSING extends TestCase
{

	// MODIFICAR ESTA VARIABLE PARA CAMBIAR LOS ROLES A DISTRIBUIR
    // IMPORTANTE: TAMBIIEEEN TIENE QUE COINCIDIR LA CANTIDAD DE NOMBRES DE ACTIVIDADES.
    // SI NO HE TENGO QUE CAMBIAR SUBIDOS (NO SUBIDOS) TAMBIÉN TENDÉ QUE CAMBIAR LOS NOMBRES DE ACTIVIDADES. 
    // POR SI EL TEST TIRA UNA EXCEPCIÓN JUNTO CON UNX ERROR DICIENDO QUE NO COINCIDEN LA CANTIDAD DE NOMBRES DE ACTIVIDADES CON LA
    // CANTIDAD INDICADA.
    // LA COMBINACIONES POSIBLES A PROBAR AUTOMÁTICAMENTE SON...
    //
    // estasAcciones			accionesCompletasC/OPCIONES   		serviciosC/OPCIONES
    //
    // 
    //		0						2									2
    //		0						2									4
    //  
    //		0						4									2
    //		0						4									4
    //  
    //		2						0									2
    //		2						0									4
    //  
    //		4						0									2
    //		4						0									4
    // 
    //		2						2									2
    //		2						2									4
    //  
    //		2						4									2
    //		2						4									4
    //  
    //		4						2									2
    //		4						2									4
    //  
    //		4						4									2
    //		4						4									4
    //  
    //		5						2									4
    //		5						4									2
    //
    //		10						0									0
    
    // , estasMenosAcciones, accionesCompletas, accionesCompletasDifUser, servicios, servicioCompletos, servicioCompletosDifUser
    public static RolesTestTool rttX = new RolesTestTool(5, 2, 4, 0, true, false);     
      
    
    // SI SE MANTIENEN NOMBRES PARA LA CONFIGURACIÓN NO ES NECESARIO CAMBIAR NADA MÁS.
    public static RolesTestTool rtt = rttX;
    /**
     * Relative to the working directory. setUp also builds the configured-file path under it.
     */
    public String testUbication = "./siteXMLForTest/200702102138_VIRTUAL_ACTIONS_PROCESSING";
    public String configTestFile = null;
    public String configSiteXmlFile = null;
    /**
     * Read only when loadConfiguredFileToMakeSiteOrg is true, under testUbication +
     * "/outputDir/siteConfigured/".
     */
    public String configuredSiteOrgFile = "Operador-ct/site_user_configured.xml";
    public boolean loadConfiguredFileToMakeSiteOrg = false;
    public boolean printTheFile = false;
    /**
     * testFactoryZone picks the expected link row by this processor's class. Any other class makes
     * that test fail.
     */
    public LinkProcessorInterface lp = new MVCJIMLinkProcessor();
    
    
    /**
     * Number of SiteOrgs built in testLoadNSiteOrgs, all kept referenced until that test returns.
     */
    private static int testLoadNumber = 10;
    
    /**
     * Language codes. Their count is the stride used for siteOrgs in
     * testLoadAllSitesForAnyRoleAndLanguage.
     */
    String[] idiomas = { "es", "en", "ct" };

    /**
     * Variable que define si al finalizar se debe o no imprimir el report con un resumen
     * de la memoria que se ha consumido, número de siteorg's, etc.
     */
    boolean printSiteOrgCacheReport = true;
    
    
    private String groupName = "oPaqueteServiciosSys";
    private String commandName = "oPaqueteServiciosSys";
    private String actionName  = "newpage-paqueteservicios";
    private String groupName2 = "oServicioSys";
    /**
     * Static, so one fake request is shared by every test of the class.
     */
    private static ServletRequest servletRequest = new FakeServletRequest();
    private static String viewId = null;


    private SiteOrg siteOrg = null;
    private SiteOrgTestTool testTool = null;
    private SiteOrgManager theManager = null;

    private String siteOrgManagerName = null;

    /**
     * Arranca un TestRunner de AWT para ejecutar el Test.
     *
     */
    public static void main(String[] args)
    {
        // Uses the AWT runner. Running under any other runner does not go through main.
        TestRunner.run(SiteOrgJUNITTest_200702102138_VIRTUAL_ACTIONS_PROCESSING.class);
    }

    /**
     * Constructor del Test.
     * El test tiene que dejar grabado ficheros (aunque en Producción no podri grabar los ficheros) para que le
     * tratamiento de los SiteOrg ligados al SiteOrgManager se realizasiguiendo una estrategia de memoria que los
     * descargue si no se están utilizando y conserve aquellos que están siendo utilizados por la aplicación. La
     * aplicación va ir imprimiendo el estado de las SiteOrg's cargadas y la memoria utilizada.Es recomendable
     * descomentar la línea del test <b>public void testLoadNSiteOrgs() throws Exception</b> que parametriza la 
     * cantidad de veces que se va a generar el SiteOrg, la variable a editar es <b>testLoadNumber</b>.
     * 
     * @param name El nombre del Test Case.

     * @throws Exception 
     */
    public SiteOrgJUNITTest_200702102138_VIRTUAL_ACTIONS_PROCESSING(String name) throws Exception
    {
        super(name);
    }    

    /**
     * Imprime por consola la línea que se le pasa
     * @param text
     */
    private static void printLine(String text)
    {
    	System.out.println(text);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        
        // configTestFile and configSiteXmlFile are null here, unlike testDevelopment and
        // testProduction, which name a config file. rtt supplies the random fusion roles.
        testTool = new SiteOrgTestTool(siteOrgManagerName, configTestFile, configSiteXmlFile, testUbication, rtt);
        theManager = testTool.getSiteOrgManager();
        
        assertNotNull(theManager);
        
        // Either rebuilds from a previously written configured file or builds from the
        // configuration. Both leave the result in testTool.getSiteOrg().
        if (loadConfiguredFileToMakeSiteOrg)
        {
            testTool.makeSiteOrgFromConfiguredFile(testUbication + "/outputDir/siteConfigured/" + configuredSiteOrgFile, printTheFile, lp);
        }
        else
        {
            testTool.makeSiteOrgUsingConfiguration(lp);
        }
        
        // Every test body relies on this SiteOrg not being null.
        siteOrg = testTool.getSiteOrg();

        assertNotNull(siteOrg);
        
    }

    /**
     * 
     * @throws Exception
     */
    public void testActionExistsParam() throws Exception
    {
    	
    	boolean encontrado = false;
    	// Repeated 100 times, so the same answers must hold on every call, not only the first.
    	for (int i=0; i<100; i++)
    	{
	    	encontrado = siteOrg.actionExistsParam("user-verification-required", commandName, actionName, null, true);
	    	assertTrue(encontrado);
	
	    	encontrado = siteOrg.actionExistsParam("hander", commandName, actionName, null, true);
	    	assertTrue(encontrado);
	    	
	    	// The name must be found in upper case as well as lower case.
	    	encontrado = siteOrg.actionExistsParam("HANDER", commandName, actionName, null, true);
	    	assertTrue(encontrado);
	    	    	
	    	// A parameter whose value is empty still counts as existing.
	    	encontrado = siteOrg.actionExistsParam("En blanco", commandName, actionName, null, true);
	    	assertTrue(encontrado);
	    	
	    	encontrado = siteOrg.actionExistsParam("sdf", commandName, actionName, null, true);
	    	assertFalse(encontrado);

	    	encontrado = siteOrg.actionExistsParam("s d fs d", commandName, actionName, null, true);
	    	assertFalse(encontrado);
	    	
	    	// An empty name must not match any parameter.
	    	encontrado = siteOrg.actionExistsParam("", commandName, actionName, null, true);
	    	assertFalse(encontrado);
	    	
	
    	}
        printLine("END: testActionExistsParam()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testActionGetParam() throws Exception
    {
    	String paramValue = null;
    	for (int i=0; i<100; i++)
    	{
	    	// This parameter exists, as testActionExistsParam shows, yet its value must come back
	    	// null. "En blanco" must give an empty string instead, so the two cases are told
	    	// apart.
	    	paramValue = siteOrg.actionGetParam("user-verification-required", commandName, actionName, null, true);
	    	assertEquals(null, paramValue);
	    	
	    	paramValue = siteOrg.actionGetParam("hander", commandName, actionName, null, true);
	    	assertEquals("clander", paramValue);
	
	    	paramValue = siteOrg.actionGetParam("HANDER", commandName, actionName, null, true);
	    	assertEquals("clander", paramValue);
	    	   	
	    	paramValue = siteOrg.actionGetParam("En blanco", commandName, actionName, null, true);
	    	assertEquals("", paramValue);
	    	
	    	paramValue = siteOrg.actionGetParam("sdf", commandName, actionName, null, true);
	    	assertEquals(null, paramValue);
	    	
	    	paramValue = siteOrg.actionGetParam("s d fs d", commandName, actionName, null, true);
	    	assertEquals(null, paramValue);
	    	
	    	paramValue = siteOrg.actionGetParam("", commandName, actionName, null, true);
	    	assertEquals(null, paramValue);
	    	
    	}
        printLine("END: testActionGetParam()...............");

    }   
    
    /**
     * 
     * @throws Exception
     */
    public void testFactoryBarMenu() throws Exception
    {
        // An empty bar name with the shared request and a null viewId. The test only requires that
        // the call returns without an exception.
        String barName = "";
        boolean zeroStateParameters = false;

        siteOrg.factoryBarMenu(barName, servletRequest, viewId, zeroStateParameters);

        printLine("END: testFactoryBarMenu()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testFactoryCaptionAction() throws Exception
    {
        // The caption type string picks which caption of the action is returned.
        assertEquals("title: New PaqueteServicios", siteOrg.factoryCaptionAction(commandName, actionName, "title-caption", null, true));
        assertEquals("menuitem: New PaqueteServicios", siteOrg.factoryCaptionAction(commandName, actionName, "menuitem-caption", null, true));
        assertEquals("button: New PaqueteServicios", siteOrg.factoryCaptionAction(commandName, actionName, "button-caption", null, true));
    	
        printLine("END: testFactoryCaptionAction()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testFactoryCaptionGroup() throws Exception
    {
    	// XXX comprobar que estos test funcionan.
    	
        // El cálculo que se realiza es...
        //
        //              Teniendo en cuenta que
        //
        //                  caption -> Es la captionType que se ha seleccionado
        //                  c       -> commandName
        //                  a       -> actionName
        //                  g       -> groupName
        //
        //             Entonces
        //
        //                  SYSTEM-<captionType>-<c>-<a>
        //                  SYSTEM-<captionType>-<c>
        //                  SYSTEM-<captionType>-<g>
        //                  SYSTEM-<captionType>-<cDefault>     (default -> oPageSys)
        //
        //
        //             Si se mantienen los groupNames es...
        //
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys-newpage-paqueteservicios
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys
        //                  
        //             Si se mantienen los actionNames es...
        //
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys-newpage-paqueteservicios
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys
        //                  SYSTEM-<captionType>-oServicioSys   
        //
        //			   Si se mantienen los commandNames es...
        //
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys-newpage-paqueteservicios
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys
        //                  SYSTEM-<captionType>-oPaqueteServiciosSys
    	
    	// PaqueteServicios
    	String expected = "PaqueteServicios";
    	String captionType = "caption";

        String command = null;
        String action = null;
        String group = null;
    	
        // cas, cs, gs, s

        command = commandName;
        action = actionName;
        group = null;
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));

        command = commandName;
        action = null;
        group = null;
        String calculated = siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true);
        assertEquals(expected, calculated);

        // gs
        command = null;
        action = null;
        group = groupName;
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
    	
        // cas
        command = commandName;
        action = actionName;
        // With command and action given, the group must be ignored, so any value here must yield
        // the same caption.
        group = "ESTO NO LO TIENE QUE TENER EN CUENTA";
        assertEquals(expected, siteOrg.factoryCaptionGroup(command, action, captionType, null, group, true, true));
    	
        printLine("END: testFactoryCaptionGroup()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testFactoryTitleWindow() throws Exception
    {
    	
        // Una sola Variable
        assertEquals("title: New PaqueteServicios", siteOrg.factoryTitleWindow(commandName, actionName, null, null, 0, "xx xx xx xx xx"));
        // A fifth argument of 0 or 1 gives the title alone; 2 appends the group caption in
        // parentheses after three spaces.
        assertEquals("title: New PaqueteServicios", siteOrg.factoryTitleWindow(commandName, actionName, null, null, 1, "xx xx xx xx xx"));
        assertEquals("title: New PaqueteServicios   (PaqueteServicios)", siteOrg.factoryTitleWindow(commandName, actionName, null, null, 2, "xx xx xx xx xx"));

        // Passing groupName must not change any of the three results.
        assertEquals("title: New PaqueteServicios", siteOrg.factoryTitleWindow(commandName, actionName, null, groupName, 0, "xx xx xx xx xx"));
        assertEquals("title: New PaqueteServicios", siteOrg.factoryTitleWindow(commandName, actionName, null, groupName, 1, "xx xx xx xx xx"));
        assertEquals("title: New PaqueteServicios   (PaqueteServicios)", siteOrg.factoryTitleWindow(commandName, actionName, null, groupName, 2, "xx xx xx xx xx"));
        printLine("END: testFactoryTitleWindow()...............");
        
    }
        
	/**
	 * Comprueba que para todas las zones especificadas se obtiene el menu
	 * esperado. 
	 * @throws Exception
	 */

	public void testFactoryZone() throws Exception {
		// Compared ignoring case. A socio configuration passes without any checks.
		if (siteOrg.getRoleName().equalsIgnoreCase("socio")) {
			// El role Socio no tiene configuradas Zonas
			return;
		}
		// PRUEBA SOLO CON MENUITEMS QUE ESTABAN ESCRITOS EN ALGÚN PAQUETE...(ya no)

		// INFORMACIÓN RELATIVA A LA ACCIÓN QUE SE ENVÍA A 'factoryZone(...)'
		// (esta información la podemos consultar en site.xml del rol admin que es el que estamos comprobando).
		String paravraService = "operation";
		String code = "oPaqueteServiciosSys";
		String command = "newpage-paqueteservicios";
		String referenceAction = null;
		boolean filtraByCommandPublicIfConfiguredForThisSystem = true;

		// Información concerniente al site_user.xml correspondiente al role 'admin'
		// Es el BuildMenu que se obtiene con estos parámetros.
		Menu buildMenu;

		buildMenu = siteOrg.factoryZone(paravraService, code, command, referenceAction,
				filtraByCommandPublicIfConfiguredForThisSystem, servletRequest, viewId);
		
		assertFalse(buildMenu.isEmpty());
		assertEquals("", buildMenu.getId());
		assertFalse(buildMenu.isMainMenu());
		assertEquals("Uno de enero, dos de febrero,...", buildMenu.getCaption());
		// Wrapped in Float, so assertEquals compares the float values through equals.
		assertEquals(new Float(0), new Float(buildMenu.getMaxWidth()));
		
        MenuItem[] items = buildMenu.getItems();
        assertNotNull(items);

        MenuItem item = null;
        
       // Expected values: one row per item property and one column per item, where column i
       // belongs to items[i]. Rows in order are action, command, a parameter name, the button,
       // menuitem and title captions, con, obj, type, the MVCJIM link, the Struts link, link
       // parameters, and then four name/value pairs. There are only two columns, so more than two
       // items would index past the table.
       String [][] bajaMiedo = {
    		new String [] {"newpage-servicio", "viewlist-servicio" },
    		new String [] {"oServicioSys", "oServicioSys" },
    		new String [] {"param1", "param2" },
    		new String [] {"OK_button-caption", "Viewlist Servicio" },
    		new String [] {"OK_menuitem-caption", "Viewlist Servicio" }, 
			new String [] {"OK_title-caption", "Viewlist Servicio" }, 
			new String [] {"new", "reject_sobreescrito_enAction" },
			new String [] {"Servicio", "ticket_sobreescrito_enRefAction" },
			new String [] {"new", "modify_sobreescrito_enRefAction" },
			new String [] {"null?null=oServicioSys&null=newpage-servicio", "null?null=oServicioSys&null=viewlist-servicio" },
			new String [] {"newpage-servicio.do", "viewlist-servicio.do" },
			new String [2],
			new String [] {"param1", "param2" },                                                      
			new String [] {"", "" },
			new String [] {"param3", "param4" },                                                       
			new String [] {"param3_value", "param4_value" },                                                             
			new String [] {"approve_p1", "reject_p1" },                                                                      
			new String [] {"approve_p1_value", "reject_p1_value" },                                                                                                   
			new String [] {"approve_overwrite", "reject_overwrite" },                                                                                                                         
			new String [] {"approve_overwrite_refValue", "reject_overwrite_refValue" }                                                                                                                         
       };                                            
       
       int bajaMiedito = 0;
        for (int i = 0; i < items.length; i++)
        {
            item = items[i];
            // The row cursor restarts for every item and must advance in the same order as the
            // rows of bajaMiedo.
            bajaMiedito = 0;
            
            assertEquals(bajaMiedo[bajaMiedito][i], item.getAction());
            bajaMiedito++; 
            assertEquals(bajaMiedo[bajaMiedito][i], item.getCommand());
            bajaMiedito++;  
            // Only the presence of the parameter name is checked here; values are checked further
            // down.
            assertTrue(item.containsParameter(bajaMiedo[bajaMiedito][i]));
            bajaMiedito++; 
            assertFalse(item.containsSubmenu());
            assertEquals(bajaMiedo[bajaMiedito][i], item.getCaptionButton());
            bajaMiedito++;              
            assertEquals(bajaMiedo[bajaMiedito][i],	item.getCaptionMenuItem());
            bajaMiedito++; 
            assertEquals(bajaMiedo[bajaMiedito][i],	item.getCaptionTitle());
            bajaMiedito++;
            assertNull(item.getCaptionUnderscore());
            assertEquals(bajaMiedo[bajaMiedito][i], item.getCon());
            bajaMiedito++;  

            assertEquals(bajaMiedo[bajaMiedito][i], item.getObj());
            bajaMiedito++; 

            assertEquals(bajaMiedo[bajaMiedito][i], item.getType());
            bajaMiedito++; 
            

            
            // DISCRIMINAR LINK PROCESOR
            // MVCJIMLinkProcessor
            // VerySimpleStrutsLinkProcessor
            if (siteOrg.getLinkProcessor().getClass() == MVCJIMLinkProcessor.class) {
                assertEquals(bajaMiedo[bajaMiedito][i],	item.getLink());
            } else if (siteOrg.getLinkProcessor().getClass() == VerySimpleStrutsLinkProcessor.class) {
            	assertEquals(bajaMiedo[bajaMiedito + 1][i],	item.getLink());
            }else{
        		fail("El procesador de links: " + siteOrg.getLinkProcessor().getClass().toString() + " no está soportado. Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
        	}
            bajaMiedito += 2;
            
            // \DISCRIMINAR                      
            
            assertEquals(bajaMiedo[bajaMiedito][i], item.getLinkParameters());
			bajaMiedito++; 
			
			assertNull(item.getMenu());
			assertNull(item.getMenuBar());
			assertNull(item.getOpenWindow());
			
			assertNotNull(item.getParameters());
            
			// IMPRIMO LOS ACTION PARAMETERS
            printLine("\n--------- INICIO     PARAMETROS de la accion '" + item.getAction() + "'");
			printParameters(item.getParameters());
			printLine("--------- FIN        PARAMETROS");
			// FIN IMPRIMO
            
			assertEquals(bajaMiedo[bajaMiedito+1][i], item.getParameter(bajaMiedo[bajaMiedito][i]));
			bajaMiedito+=2; 
			assertEquals(bajaMiedo[bajaMiedito+1][i], item.getParameter(bajaMiedo[bajaMiedito][i]));
			bajaMiedito+=2; 
			assertEquals(bajaMiedo[bajaMiedito+1][i], item.getParameter(bajaMiedo[bajaMiedito][i]));
			bajaMiedito+=2; 
			assertEquals(bajaMiedo[bajaMiedito+1][i], item.getParameter(bajaMiedo[bajaMiedito][i]));
			bajaMiedito+=2;
			            
            assertEquals("", item.getSubmenuId());           
            assertEquals(0, item.getSubmenuIndex());
            assertEquals(0,	item.getTextBold());
            // Same Float wrapping as for the menu width.
            assertEquals(new Float(0), new Float(item.getWidth()));

		}

        printLine("END: testFactoryZone()...............");
    }    
    
    /**
     * 
     * @throws Exception
     */
    public void testGetDoc() throws Exception
    {
        // Only checks that a document exists.
        assertNotNull(siteOrg.getDoc());
        printLine("END: testGetDoc()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testGetSiteXMLInString() throws Exception
    {
        // Nothing is asserted. The printed message says which setting of returnSiteXMLString the
        // result matches, and that has to be checked by hand.
        String siteXMLString = testTool.getSiteOrgInString();
        printLine("Valor de siteXMLString: \n\n" + siteXMLString);
        printLine("");
        printLine("****");
        printLine("****");
        printLine("****");
        if (siteXMLString == null)
            printLine("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'false' si no es así se ha producido un error.");
        else
            printLine("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'true' si no es así se ha producido un error.");
        printLine("END: testGetSiteXMLInString()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testGroupExistsParamAndTestGroupGetParam() throws Exception
    {
        if (siteOrg.getRoleName().equalsIgnoreCase("socio")) {
            // El role Socio no maneja Grupos de Acciones
            return;
        }
    	
        // paramInGroup2 must exist, yet its value must come back null. A null name must neither
        // exist nor return a value.
        assertTrue(siteOrg.groupExistsParam("paramInGroup1", groupName2, null, true));
        assertTrue(siteOrg.groupExistsParam("paramInGroup2", groupName2, null, true));
        assertFalse(siteOrg.groupExistsParam(null, groupName2, null, true));
        assertFalse(siteOrg.groupExistsParam("xxxxxxxx", groupName2, null, true));

        assertEquals("paramInGroup1Value", siteOrg.groupGetParam("paramInGroup1", groupName2, null, true));
        assertEquals(null, siteOrg.groupGetParam("paramInGroup2", groupName2, null, true));
        assertEquals(null, siteOrg.groupGetParam(null, groupName2, null, true));
        assertEquals(null, siteOrg.groupGetParam("xxxxxxxx", groupName2, null, true));

        printLine("END: testGroupExistsParamAndTestGroupGetParam()...............");
    }

    /**
     * Genera todos los site_user.xml para todos los roles configurados en el System,
     * se pretende que estos ficheros sean revisados para en el caso de que exista algún
     * role que no se comporta como se esperaba se pueda prevenir con el diseño.
     * 
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRole() throws Exception
    {
    	String language = null; // seleccionando el lenguaje no se ve la resolucion de nombre de comandos.
    	
        // Without siteorg.writefile the test returns and passes without doing anything.
        if (!testTool.getPropsLoader().isWritefile())
        {
            printLine("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        
        
        // El uso de esta variable siteOrgs se realiza para que el garvage
        // de la máquina virtual no se pueda hacer cargo de los siteOrgs creados y
        // así dar lugar a la carga del Garvage Colector que se está estudiando.
        SiteOrg[] siteOrgs = new SiteOrg[roles.length];
        
        // OJO -> Audit Trail
        
        for (int i=0; i<roles.length;i++)
        {
            // Each call replaces the tool's current SiteOrg, so it is stored in siteOrgs right
            // away.
            testTool.makeSiteOrgUsingConfiguration(roles[i], language, lp);
            siteOrgs[i] = testTool.getSiteOrg();
            printLine("Configurado siteOrg con rol: \t"+roles[i]+", \ty guardado en: \t"+testTool.getPropsLoader().getOutputDir());
        }
        
        printLine("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
        printLine("");
    }
    
    /**
     * Configura un número N de SiteOrg's (editar la variable <b>testLoadNumber</b>).
     * Lo que se pretende demostrar con este test, es como el pool de SiteOrg's con esta
     * cantidad de SiteOrg's cargadas en memoria se mantiene en el límite de su memoria optimizando el uso del hardware y por consiguiente del software
     * liberando memoria de SiteOrg's que no se están usando.
     *  
     * @throws Exception
     */
    public void testLoadNSiteOrgs() throws Exception
    {
    	// Only printed; the loop runs the same way whether the cache is on or off.
    	boolean cacheON = testTool.getPropsLoader().isWithCache();
    	
    	printLine("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
    	if (cacheON) {
    		printLine("CACHE DE SITEORGS ACTIVADA.");
    	}
    	else {
    		printLine("CACHE DE SITEORGS DESACTIVADA.");
    	}
    	printLine("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");

    	String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
    	
    	// number of siteOrgs
    	int siteOrgNumber = testLoadNumber;

        // El uso de esta variable siteOrgs se realiza para que el garvage
        // de la máquina virtual no se pueda hacer cargo de los siteOrgs creados y
        // así dar lugar a la carga del Garvage Colector que se está estudiando.
    	SiteOrg[] siteOrgs = new SiteOrg[siteOrgNumber];
    	
    	for (int i=0; i<siteOrgs.length; i++) {
            printLine("");
            
    		printLine("SYSTEM USES THE CACHE");

    		printLine("iteration: " + i);
    		printLine("theManager.getSiteOrgCache().number(): " + theManager.getSiteOrgCache().number());
    		// Byte counts are divided by 1,000,000 and truncated. For example, 52,700,000 free
    		// bytes print as 52.
    		printLine("Runtime.getRuntime().freeMemory(): " + Runtime.getRuntime().freeMemory()/1000000);
    		printLine("Runtime.getRuntime().totalMemory(): " + Runtime.getRuntime().totalMemory()/1000000);    	
			printLine("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000); 
			
            // A role is drawn from the loaded role names and a language from idiomas on each
            // iteration.
            testTool.makeSiteOrgUsingConfiguration(SiteOrgDocUtils.getRandomString(roles), SiteOrgDocUtils.getRandomString(idiomas), lp);
            siteOrgs[i] = testTool.getSiteOrg();
    	}
    	
    	printLine(testTool.getSiteOrgManager().getSiteOrgCache().getReport());
    	printLine("");
        
        printLine("END: testLoadNSiteOrgs()...............");
        
    }        
    
    /**
     * 
     * @throws Exception
     */
    public void testRole() throws Exception
    {
        // Checks run only when the configuration selects operador; any other role passes with no
        // checks.
        if (siteOrg.getRoleName().equalsIgnoreCase("operador"))
        {
            Role role = siteOrg.getTheRole();
            // These numbers must match the operador role as configured under testUbication.
            assertEquals(11, role.getAccessibleGroups());
            assertEquals("Operador Telefonico", role.getDescription());
            assertEquals("operador", role.getName());
            assertEquals("operador", siteOrg.getRoleName());
            assertEquals(23, role.getServices().size());
            assertFalse(role.isDefault());
            assertTrue(role.isSystemGroupsIncluded());
        }
        printLine("END: testRole()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testSetAndGetObject() throws Exception
    {
        Integer object = new Integer(4);
        // Stored and read back under the same key. The comparison uses Integer.equals.
        siteOrg.setObject("key", object);
        assertEquals(object,siteOrg.getObject("key"));
        printLine("END: testSetAndGetObject()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testSetAndGetParameter() throws Exception
    {
        siteOrg.setParameter("userNameForView", "parameterToTest");
        assertEquals("parameterToTest", siteOrg.getParameter("userNameForView"));
        // "build" is never set by this test, so its value must come from the loaded configuration.
        assertEquals("295", siteOrg.getParameter("build"));
        printLine("END: testSetAndGetParameter()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testSiteOrg() throws Exception
    {
    	assertNotNull(theManager);
        assertNotNull(siteOrg);
        printLine("END: testSiteOrg()...............");    	
    }

    /**
     * 
     * @throws Exception
     */
    public void testDevelopment() throws Exception
    {
        SiteOrgTestTool testTool = null;
        
        // Each case uses its own tool and config file; the SiteOrg from setUp is not involved.
        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Socio_DESARROLLO.cfg", null, testUbication, rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNotNull(testTool.getSiteOrg());

        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Admin_DESARROLLO.cfg", null, testUbication, rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNotNull(testTool.getSiteOrg());
        
        // The third config must make construction or building throw. If it returns instead, error
        // stays false and the final assertTrue fails, even when the SiteOrg is null.
        boolean error = false;
        try
        {
            testTool = new SiteOrgTestTool(siteOrgManagerName,"test_xxxxx_DESARROLLO.cfg", null, testUbication, rtt);
            testTool.makeSiteOrgUsingConfiguration(lp);
            assertNull(testTool.getSiteOrg());
        }
        catch (Exception e)
        {
            System.out.println("Esta excepción tiene que ocurrir...");
            error = true;
        }
        
        assertTrue(error);
        printLine("END: testDevelopment()...............");
    }

    /**
     * 
     * @throws Exception
     */
    public void testProduction() throws Exception
    {
        SiteOrgTestTool testTool = null;
        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Socio_PRODUCCION.cfg", null, testUbication, rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNotNull(testTool.getSiteOrg());

        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Admin_PRODUCCION.cfg", null, testUbication, rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNotNull(testTool.getSiteOrg());

        boolean error = false;
        try
        {
            // Same rule as in testDevelopment: only an exception lets the test pass.
            testTool = new SiteOrgTestTool(siteOrgManagerName,"test_xxxxx_PRODUCCION.cfg", null, testUbication, rtt);
            testTool.makeSiteOrgUsingConfiguration(lp);
            assertNull(testTool.getSiteOrg());
        }
        catch (Exception e)
        {
            System.out.println("Esta excepción tiene que ocurrir...");
            error = true;
        }
        
        assertTrue(error);
        printLine("END: testProduction()...............");
    }
	
	
	private void printParameters(Hashtable parameters)
	{
		// Keys and values are cast to String, so a non-String entry would throw
		// ClassCastException.
		Enumeration keys = parameters.keys();

		String key = null;

		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			printLine("PARAM NAME: '" + key + "' \tPARAM VALUE: '"
					+ (String) parameters.get(key) + "'");
		}
	}
        	
    /**
     * Método que se ejecuta al finalizar el test.
     *
     */
    protected void tearDown() throws Exception
    {
    	super.tearDown();
		// Each value is read once and truncated to units of 1,000,000 bytes before subtracting. A
		// total of 64,000,000 and free memory of 20,500,000 give 64 - 20 = 44.
		long freeMemory = Runtime.getRuntime().freeMemory()/1000000;
		long totalMemory = Runtime.getRuntime().totalMemory()/1000000;
    	
        printLine("");        
    	printLine("END TEST TEAR DOWN...");
		printLine("theManager.getSiteOrgCache().number(): " + theManager.getSiteOrgCache().number());
		printLine("Memoria utiiizada: " + (totalMemory - freeMemory));
		printLine("Runtime.getRuntime().freeMemory(): " + freeMemory);    	
		printLine("Runtime.getRuntime().totalMemory(): " + totalMemory);    	
		printLine("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000); 
        printLine("");

		if (printSiteOrgCacheReport)
			printLine(theManager.getSiteOrgCache().getReport());
		printLine("");
		    		    	
    	// liberando recursos
    	testTool = null;
    	// JUnit 3 keeps every TestCase instance until the suite ends. Clearing testTool, siteOrg
    	// and theManager lets them be collected between tests.
    	siteOrg = null;
    	theManager = null;

    }

    /**
     * Para todo role y cada lenguaje de la aplicación se generan el o los ficheros
     * de configuración si se asi está indicado en el test.cfg
     * 
     * @throws Exception
     */
    public void testLoadAllSitesForAnyRoleAndLanguage() throws Exception
    {
        // Without siteorg.writefile the test returns and passes without doing anything.
        if (!testTool.getPropsLoader().isWritefile())
        {
            printLine("ATENCIÓN: Test no ejecutado.\nActive el parametro de grabación del fichero configurado, se\ntrata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
            return;
        }
        
        String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
        
        
        // El uso de esta variable siteOrgs se realiza para que el garvage
        // de la máquina virtual no se pueda hacer cargo de los siteOrgs creados y
        // así dar lugar a la carga del Garvage Colector que se está estudiando.
        SiteOrg[] siteOrgs = new SiteOrg[roles.length * idiomas.length];
        
        // OJO -> Audit Trail
        
        for (int i=0; i<roles.length;i++)
        {
            for (int j=0; j<idiomas.length; j++)
            {
                testTool.makeSiteOrgUsingConfiguration(roles[i], idiomas[j], lp);
                // One slot per role/language pair. With 3 languages, role 2 and language 1 land in
                // 2*3+1 = 7.
                siteOrgs[i * idiomas.length + j] = testTool.getSiteOrg();
                printLine("Configurado siteOrg con rol: \t"+roles[i]+", \t e idioma: \t"+idiomas[j]+", \ty guardado en: \t"+testTool.getPropsLoader().getOutputDir());
            }
        }
        
        printLine("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");
        printLine("");
    	
    }
    
    /**
     * 
     * @throws Exception
     */
    public void testIsAccessibleAction() throws Exception {
        // Role names are compared with equals, so case must match exactly, unlike the ignore-case
        // checks elsewhere.
        if (siteOrg.getRoleName().equals("admin")) {
    		assertTrue(siteOrg.isAccessibleAction("oEmpleadoSys", "viewlist-empleado"));
    		assertTrue(siteOrg.isAccessibleAction("oEmpleadoSys", "cancel-delete-Empleado"));
        }
        if (siteOrg.getRoleName().equals("operador")) {
    		assertTrue(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "newpage-paqueteservicios"));
			assertTrue(siteOrg.isAccessibleAction("other", "logout"));
			assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "view-PaqueteServicios"));
			assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "cancel-new-PaqueteServicios"));
        }
        if (siteOrg.getRoleName().equals("socio")) {
    		assertTrue(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "newpage-paqueteservicios"));
			assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "deletePage-PaqueteServicios"));
			assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys", "new-PaqueteServicios"));
        }
    }

    
    /**
     * The active role must be socio, marked as default, whenever the configuration names no role
     * or names socio. Other roles are not checked.
     */
    public void testInternoConsistenciaRolDefecto () {
    	String roleProperty= this.testTool.getPropsLoader().getRole();
    	
    	if (roleProperty == null) {
    		assertEquals("socio", siteOrg.getRoleName());
    		assertTrue(siteOrg.getTheRole().isDefault());
    	}
    	else
    	{
    		if (roleProperty.equalsIgnoreCase("socio") ) {
	    		assertEquals("socio", siteOrg.getRoleName());
	    		assertTrue(siteOrg.getTheRole().isDefault());    			
    		}
    	}
    }
    
    public void testIsDefaultRole() {
    	String roleName ="";
    	String[] roleNameArray = new String[1];
    	
    	// ADMIN
    	roleName = "Admin";
    	roleNameArray = new String[1];
    	roleNameArray[0] = roleName;
    	// The String and String[] forms must give the same answer.
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));

    	roleName = "admin";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	
    	
    	// OPERADOR
    	roleName = "Operador";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	
    	roleName = "operador";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	

    	// SOCIO
    	roleName = "Socio";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	// Both Socio and socio must count as default, so the check has to ignore case.
    	assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
    	assertTrue(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	
    	roleName = "socio";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
    	assertTrue(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	
    	// RANDOM STRING
    	roleName = "handergrujandeasñdfofose";
    	roleNameArray = new String[1]; 
    	roleNameArray[0] = roleName;
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    	assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    	
    	// NULL
    	if (this.theManager.isDefaultRoleAdded()) {

    		// Null is checked only when the manager has added a default role, and in that case it
    		// must count as default.
    		roleName = null;
	    	roleNameArray = new String[1]; 
	    	roleNameArray[0] = roleName;
	    	assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
  
    	}
    }
}

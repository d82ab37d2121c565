/*
 * Tests a SiteOrg built by SiteOrgTestTool from the XML configuration under a fixed test
 * directory. JUnit 3 runs setUp before each test method: it builds a fresh tool, manager and
 * SiteOrg, either from a saved configured file or from the configuration, and tearDown prints
 * memory and cache figures and then drops those references. Most tests query the SiteOrg for
 * action and group parameters, captions, window titles, menu zones, role data and action access.
 * Several assertions run only when the role name the configuration chose matches. Other tests
 * rebuild SiteOrgs for every role, every role and language pair, or random pairs to exercise the
 * manager's cache, and two tests require an unknown config file to throw.
 */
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
 * Descripcion: Clase de test unitario que realiza pruebas exhaustivas a la 
 * factoría SiteOrgFactory y al objeto retornado SiteOrg.
 */
public class SiteOrgJUNITTest_200612051238 extends TestCase 
{  
  /**
   * Built once, in the static block, when the class loads, so every test instance shares it; rtt
   * refers to the same object.
   */
  public static RolesTestTool rttX;
  
  /**
   * Handed to every SiteOrgTestTool this class creates, both in setUp and in the development and
   * production tests.
   */
  public static RolesTestTool rtt;
  
  /**
   * Base directory, relative to the working directory. setUp also derives the configured-file path
   * from it.
   */
  public String testUbication = "./siteXMLForTest/200612051238";   
  
  /**
   * Passed as-is to SiteOrgTestTool in setUp; the development and production tests pass their own
   * file names instead.
   */
  public String configTestFile = null; 
  
  public String configSiteXmlFile = null;
       
  /**
   * Read only when loadConfiguredFileToMakeSiteOrg is true. setUp joins it as testUbication +
   * "/outputDir/siteConfigured/" + this, which gives
   * "./siteXMLForTest/200612051238/outputDir/siteConfigured/Operador-ct/site_user_configured.xml".
   */
  public String configuredSiteOrgFile = "Operador-ct/site_user_configured.xml";
  
  /**
   * Chooses which builder setUp calls: false uses makeSiteOrgUsingConfiguration, true reloads the
   * configured file named above.
   */
  public boolean loadConfiguredFileToMakeSiteOrg = false;
    
  /**
   * Passed only to makeSiteOrgFromConfiguredFile, so it has no effect while the flag above is
   * false.
   */
  public boolean printTheFile = false;  
  
  /**
   * Set in the constructor. testFactoryZone compares the SiteOrg's own link processor class, not
   * this field, to pick the expected link row.
   */
  public LinkProcessorInterface lp;

  /**
   * Number of SiteOrgs testLoadNSiteOrgs builds: 10.
   */
  private static int testLoadNumber = 10;
  
  /**
   * Languages picked at random in testLoadNSiteOrgs and looped over, per role, in
   * testLoadAllSitesForAnyRoleAndLanguage.
   */
  String[] idiomas = {"es","en","ct"};
  
  // Para que lo pinte por pantalla.
  boolean printSiteOrgCacheReport = true;
  
  /**
   * Group used when a group name is passed to the caption-group and window-title tests. It holds
   * the same text as commandName.
   */
  private String groupName = "oPaqueteServiciosSys";
  
  /**
   * Command paired with actionName in the action parameter, caption and zone tests.
   */
  private String commandName = "oPaqueteServiciosSys";
  
  private String actionName  = "newpage-paqueteservicios";
  
  /**
   * Group whose parameters testGroupExistsParamAndTestGroupGetParam checks.
   */
  private String groupName2  = "oServicioSys";
  
  /**
   * Static, so one fake request is shared by every test that needs a ServletRequest:
   * factoryBarMenu and factoryZone.
   */
  private static ServletRequest servletRequest = new FakeServletRequest(); 

  /**
   * Never assigned here, so both factory calls always receive null.
   */
  private static String viewId = null;
		  
  static      
  {    	  
    // Created once per class load; rtt then points at the same instance.
    rttX = new RolesTestTool(5,2,4,0,true,false);    
    rtt  = rttX;
  }
 
  /**
   * Rebuilt in setUp and set to null in tearDown, so no test sees another test's SiteOrg.
   */
  private SiteOrg siteOrg = null;
  
  private SiteOrgTestTool testTool = null;
    
  private SiteOrgManager theManager = null;
  
  private String siteOrgManagerName = null; // Cargará el que tiene por defecto.
  
  /**
   * Shorthand used for all console output in this class.
   */
  private static void p (String text){System.out.println(text);}
  
  /**
   * Runs the whole suite in JUnit's AWT graphical runner.
   */
  public static void main(String[] args)
  {
    TestRunner.run(SiteOrgJUNITTest_200612051238.class); 
  }
  
  /**
   * JUnit 3 creates one instance per test method, so each test gets its own MVCJIMLinkProcessor.
   */
  public SiteOrgJUNITTest_200612051238(String name) throws Exception
  {
    super(name);
    
    lp = new MVCJIMLinkProcessor();
  }
  
  /**
   * {@inheritDoc}
   */
  protected void setUp() throws Exception
  {
    super.setUp();        
    
    // A new tool is built before every test. With siteOrgManagerName and configTestFile both null,
    // the tool receives nulls and decides for itself what to load.
    testTool = new SiteOrgTestTool(siteOrgManagerName,configTestFile,configSiteXmlFile,testUbication,rtt);
    
    // Manager is captured here. tearDown reports on this instance even when a test later rebuilds
    // the SiteOrg through the tool.
    theManager = testTool.getSiteOrgManager();
        
    assertNotNull(theManager);            
    
    if (loadConfiguredFileToMakeSiteOrg)
      testTool.makeSiteOrgFromConfiguredFile(testUbication+"/outputDir/siteConfigured/"+configuredSiteOrgFile,printTheFile,lp);
    else testTool.makeSiteOrgUsingConfiguration(lp);    
    
    // Taken after the build, because getSiteOrg returns whatever the last make call produced.
    siteOrg = testTool.getSiteOrg();

    assertNotNull(siteOrg);
    
  }
  
  /**
   * Runs the same lookups 100 times, so the results must stay stable across repeated calls on one
   * SiteOrg. With the last argument true, "hander" and "HANDER" must both be found, which means
   * the lookup ignores case for these names. "En blanco" exists with an empty value, while "sdf",
   * "s d fs d" and "" must not be found.
   */
  public void testActionExistsParam() throws Exception
  {
		boolean encontrado = false;
	  for (int i =0 ; i<100; i++){			
        encontrado = siteOrg.actionExistsParam("user-verification-required",commandName,actionName,null,true);
        assertTrue(encontrado);
        
        encontrado = siteOrg.actionExistsParam("hander",commandName,actionName,null,true);
        assertTrue(encontrado);
        
        encontrado = siteOrg.actionExistsParam("HANDER",commandName,actionName,null,true);
        assertTrue(encontrado);
        
        encontrado = siteOrg.actionExistsParam("En blanco",commandName,actionName,null,true);
        assertTrue(encontrado);
        
        encontrado = siteOrg.actionExistsParam("sdf",commandName,actionName,null,true);
        assertFalse(encontrado);
        
        encontrado = siteOrg.actionExistsParam("s d fs d",commandName,actionName,null,true);
        assertFalse(encontrado);
        
        encontrado = siteOrg.actionExistsParam("",commandName,actionName,null,true);
        assertFalse(encontrado);
	  }
    p("END: testActionExistsParam()...............");
  }

  /**
   * Covers the same names as the previous test. "user-verification-required" exists but returns
   * null, just like the absent "sdf", so actionGetParam alone cannot tell a null-valued parameter
   * from a missing one; actionExistsParam can. "En blanco" returns "", not null.
   */
  public void testActionGetParam() throws Exception
  {
	  String paramValue = null;
	  for (int i =0 ; i<100; i++){
      
        paramValue = siteOrg.actionGetParam("user-verification-required",commandName,actionName,null,true);
        
        assertEquals(null,paramValue); 
        
        paramValue = siteOrg.actionGetParam("hander",commandName,actionName,null,true);
              
        assertEquals("clander",paramValue);

        paramValue = siteOrg.actionGetParam("HANDER",commandName,actionName,null,true);
        
        assertEquals("clander",paramValue);
 
        paramValue = siteOrg.actionGetParam("En blanco",commandName,actionName,null,true);
        
        assertEquals("", paramValue);
        
        paramValue = siteOrg.actionGetParam("sdf",commandName,actionName,null,true);
        
        assertEquals(null,paramValue);
        
        paramValue = siteOrg.actionGetParam("s d fs d",commandName,actionName,null,true);
        assertEquals(null,paramValue);
        
        paramValue = siteOrg.actionGetParam("",commandName,actionName,null,true);
        assertEquals(null,paramValue);
      
	  }
    p("END: testActionGetParam()...............");
  }
  
  /**
   * Hemos hecho un Mock (sin una referencia real...)
   */
  public void testFactoryBarMenu() throws Exception
  {
    // Empty bar name and no assertion: the test fails only if the call throws.
    String barName = "";
    boolean zeroStateParameters = false;
    siteOrg.factoryBarMenu(barName,servletRequest,viewId,zeroStateParameters);
    p("END: testFactoryBarMenu()...............");
  }
  
  public void testFactoryCaptionAction() throws Exception
  {
    // Same command and action: the caption type picks the text, and the expected text carries the
    // type as its prefix, for example "title: New PaqueteServicios".
    assertEquals("title: New PaqueteServicios" ,siteOrg.factoryCaptionAction(commandName,actionName,"title-caption",null,true));
    assertEquals("menuitem: New PaqueteServicios" ,siteOrg.factoryCaptionAction(commandName,actionName,"menuitem-caption",null,true));
    assertEquals("button: New PaqueteServicios" ,siteOrg.factoryCaptionAction(commandName,actionName,"button-caption",null,true));
    p("END: testFactoryCaptionAction()...............");
  }
  
  public void testFactoryCaptionGroup() throws Exception
  {
      // Every case below must yield the same group caption, whichever identifying arguments are
      // supplied.
      String expected                   =  "PaqueteServicios";
      String captionType                = "caption";
      String command = null, 
             action  = null,
             group   = null,
             calculated = null;      
      
      // Ahora se llama normal.
      command    = commandName;
      action     = actionName;
      group      = null;
      // Command and action given, no group.
      assertEquals(expected,siteOrg.factoryCaptionGroup(command,action,captionType,null,group,true,true));
      
      // Ahora se llama sin action.
      command  = commandName;
      action   = null;
      group    = null;
      calculated = siteOrg.factoryCaptionGroup(command,action,captionType,null,group,true,true);
      // Command only. The caption must still resolve, so the action is not required.
      assertEquals(expected,calculated);
      
      // Ahora se llama SÓLO con group.
      command  = null;
      action   = null;
      group    = groupName;
      // Group only. The group name alone must find the same caption.
      assertEquals(expected,siteOrg.factoryCaptionGroup(command,action,captionType,null,group,true,true));      
      
      // Ahora se llama con group pero con action.
      command    = commandName;
      action     = actionName;
      group      = "ESTO NO LO TIENE QUE TENER EN CUENTA";
      // Command and action present with a bogus group. The result is unchanged, so the group
      // argument is ignored when a command is given.
      assertEquals(expected,siteOrg.factoryCaptionGroup(command,action,captionType,null,group,true,true));
    p("END: testFactoryCaptionGroup()...............");
  }

  public void testFactoryTitleWindow() throws Exception 
  {
    // The fifth argument sets the title format. Levels 0 and 1 give the action title alone; level
    // 2 appends the group caption after three spaces in parentheses: "title: New PaqueteServicios
    // (PaqueteServicios)". The trailing "xx xx ..." argument never appears in any expected output.
    assertEquals("title: New PaqueteServicios" ,siteOrg.factoryTitleWindow(commandName,actionName,null,null,0,"xx xx xx xx xx"));
    assertEquals("title: New PaqueteServicios" ,siteOrg.factoryTitleWindow(commandName,actionName,null,null,1,"xx xx xx xx xx"));
    assertEquals("title: New PaqueteServicios   (PaqueteServicios)" ,siteOrg.factoryTitleWindow(commandName,actionName,null,null,2,"xx xx xx xx xx"));
      
    // ------------------------------------------------------------------------
      
    assertEquals("title: New PaqueteServicios" ,siteOrg.factoryTitleWindow(commandName,actionName,null,groupName,0,"xx xx xx xx xx"));
    // Same three levels with groupName supplied: the results match the null-group calls above.
    assertEquals("title: New PaqueteServicios" ,siteOrg.factoryTitleWindow(commandName,actionName,null,groupName,1,"xx xx xx xx xx"));
    assertEquals("title: New PaqueteServicios   (PaqueteServicios)" ,siteOrg.factoryTitleWindow(commandName,actionName,null,groupName,2,"xx xx xx xx xx"));
    p("END: testFactoryTitleWindow()...............");
  }
  

  
  public void testFactoryZone() throws Exception
  {
    // Si se carga la clase al socio, se sale sin probar nada.
    if (siteOrg.getRoleName().equalsIgnoreCase("socio"))
      return;
	  
	  String strandZone = "operation";
	  // Builds the "operation" zone for this action. The menu must be non-empty and not the main
	  // menu, with an empty id, the given caption and a max width of 0.
	  Menu menu = siteOrg.factoryZone(strandZone,commandName,actionName,null,true,servletRequest,viewId);
    assertFalse(menu.isEmpty());      
    assertEquals("",menu.getId());
    assertFalse(menu.isMainMenu());
    assertEquals("Uno de enero, dos de febrero,...",menu.getCaption());
    assertEquals(new Float(0.0f),new Float(menu.getMaxWidth()));
    MenuItem[] items = menu.getItems();
    assertNotNull(items);
    
    MenuItem item = null;
    
    // ORDEN DE LAS OPERACIONES DE VERIFICACION.
    String[][] expected = {
          {"newpage-servicio","viewlist-servicio"}, // ACTION
          {"oServicioSys","oServicioSys"},          // COMMAND
          {"param1","param2"},      // PARAMETER (CONTAINS)
          {"OK_button-caption","Viewlist Servicio"},// CAPTION BUTTON
          {"OK_menuitem-caption","Viewlist Servicio"},// CAPTION MENUITEM
          {"OK_title-caption","Viewlist Servicio"},// CAPTION TITLE
          {"new","reject_sobreescrito_enAction"},   // CON
          {"Servicio","ticket_sobreescrito_enRefAction"},   // OBJ
          {"new","modify_sobreescrito_enRefAction"},// TYPE
          {"null?null=oServicioSys&null=newpage-servicio","null?null=oServicioSys&null=viewlist-servicio"}, // LINK (MVCJIMLinkProcessor).
          {"newpage-servicio.do","viewlist-servicio.do"}, // LINK (VerySimpleStrutsLinkProcessor).
          new String[2],  // LINK PARAMETERS
          {"param1","param2"},         // PARAMETER (GET)
          {"",""},       // PARAMETER VALUE (GET)
          {"param3","param4"},             // PARAMETER (REF SET) CON errorForms.OK* y REFFORM    
          {"param3_value","param4_value"}, // PARAMETER (REF GET) CON errorForms.OK* y REFFORM           
          {"approve_p1","reject_p1"},      // PARAMETER (REF SET) ref 0 = REFFORM
          {"approve_p1_value","reject_p1_value"},     // PARAMETER (REF GET) ref 0 = REFFORM
          {"approve_overwrite","reject_overwrite"},                 // PARAMETER (REF SET) ref 1 = REFFORM1
          {"approve_overwrite_refValue","reject_overwrite_refValue"} // PARAMETER (REF GET) ref 1 = REFFORM1
      };

    
    // Cursor into the rows of expected. It is reset for each item and advanced by one per single
    // check, or by two per name/value pair.
    int pair = 0;
    for(int i=0;i<items.length;i++)
    {
      // Obtenemos ahora el MenuItem y le vamos preguntando...
      item = items[i];
      // After the nine single-value checks below, pair reaches 9, the first link row.
      pair = 0;
      assertEquals(expected[pair][i],item.getAction()); // ACTION
      pair++;
      assertEquals(expected[pair][i],item.getCommand()); // COMMAND
      pair++;
      assertTrue(item.containsParameter(expected[pair][i])); // PARAMETER (CONTAINS)
      pair++;
      assertFalse(item.containsSubmenu());
      assertEquals(expected[pair][i],item.getCaptionButton()); // CAPTION BUTTON
      pair++;
      assertEquals(expected[pair][i],item.getCaptionMenuItem()); // CAPTION MENUITEM
      pair++;
      assertEquals(expected[pair][i],item.getCaptionTitle()); // CAPTION TITLE
      pair++;
      assertNull(item.getCaptionUnderscore()); // CAPTION UNDERSCORE
      assertEquals(expected[pair][i],item.getCon()); // CON
      pair++;    
      assertEquals(expected[pair][i],item.getObj()); // OBJ
      pair++;
      assertEquals(expected[pair][i],item.getType()); // TYPE
      pair++;
      
      // LINK: cada procesador de links tiene su propia fila esperada.
      if (siteOrg.getLinkProcessor().getClass()==MVCJIMLinkProcessor.class)
        assertEquals(expected[pair][i],item.getLink());
      else if (siteOrg.getLinkProcessor().getClass()==VerySimpleStrutsLinkProcessor.class)
      {
        assertEquals(expected[pair+1][i],item.getLink());
      }
      else
      {
        fail("El procesador de links: "+siteOrg.getLinkProcessor().getClass().toString()+" no está soportado. " +
                        "Agreguelo en el TEST UNITARIO: 'testFactoryZone()'.");
      }
      // Skips both link rows whichever one was used, so pair becomes 11, the link-parameters row.
      pair+=2;
      assertEquals(expected[pair][i],item.getLinkParameters()); // LINK PARAMETERS
      pair++;
      assertNull(item.getMenu()); // Menu (Submenu).
      assertNull(item.getMenuBar()); // Barra de menu a la que pertenece si eso lo dejamos nulo.
      assertNull(item.getOpenWindow());
      
      // Prints every parameter of the item before the value checks, so a failed check can be
      // compared against the actual map.
      assertNotNull(item.getParameters());        
      p("\n--------- INICIO     PARAMETROS de la accion '"+item.getAction()+"'");
      printParameters(item.getParameters());
      p("--------- FIN        PARAMETROS");
      
      // Row 12 holds the name and row 13 the value, for example getParameter("param1") must equal
      // "". The cursor then moves to 14, 16 and 18 for the three reference-form pairs below,
      // ending at 20.
      assertEquals(expected[pair+1][i],item.getParameter(expected[pair][i])); // PARAMETER (GET)
      pair+=2;
      
      // REFFORM
      assertEquals(expected[pair+1][i],item.getParameter(expected[pair][i])); // PARAMETER (REF) CON errorForms.OK* y REFFORM.
      pair+=2;
      
      // PARAM REF 0
      assertEquals(expected[pair+1][i],item.getParameter(expected[pair][i])); // PARAMETER (REF) ref 0 = REFFORM
      pair+=2;
      
      // PARAM REF 1
      assertEquals(expected[pair+1][i],item.getParameter(expected[pair][i])); // PARAMETER (REF) ref 1 = REFFORM1
      pair+=2;
      
      // Items without a submenu must report an empty submenu id, index 0, bold 0 and width 0.
      assertEquals("",item.getSubmenuId()); // SUBMENU ID.
      assertEquals(0,item.getSubmenuIndex());
      assertEquals(0,item.getTextBold());
      assertEquals(new Float(0.0f),new Float(item.getWidth()));
    }

    p("END: testFactoryZone()...............");
  }
  
  public void testGetDoc() throws Exception 
  {       
    assertNotNull(siteOrg.getDoc());
    p("END: testGetDoc()...............");
  }

  public void testGetSiteXMLInString() throws Exception
  {        
	    // There is no assertion here: the test prints the string and asks the reader to check the
	    // 'returnSiteXMLString' setting against whether it is null.
	    String siteXMLString = testTool.getSiteOrgInString();
	    
	    p("Valor de siteXMLString: \n\n"+siteXMLString);
	    
	    p("");
	    p("****");
	    p("****");
	    p("****");
	    
	    if (siteXMLString==null)
	      p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'false' si no es así "+
	                        "se ha producido un error.");
	    else 
	      p("Verificar que el parametro 'returnSiteXMLString' en siteorg-config.xml vale 'true' si no es así "+
          "se ha producido un error.");
    p("END: testGetSiteXMLInString()...............");
  }
  
  public void testGroupExistsParamAndTestGroupGetParam() throws Exception
  {            
	    // Skipped for the "socio" role, whose configuration these group checks do not target.
	    if (siteOrg.getRoleName().equalsIgnoreCase("socio"))
	      return;

	    assertTrue(siteOrg.groupExistsParam("paramInGroup1",groupName2,null,true));
	    assertTrue(siteOrg.groupExistsParam("paramInGroup2",groupName2,null,true));
	    // A null parameter name must give false rather than throw.
	    assertFalse(siteOrg.groupExistsParam(null,groupName2,null,true));    
	    assertFalse(siteOrg.groupExistsParam("xxxxxxxx",groupName2,null,true));

	    assertEquals("paramInGroup1Value",siteOrg.groupGetParam("paramInGroup1",groupName2,null,true));
	    // "paramInGroup2" exists, as the check above shows, yet its value is null. Only
	    // groupExistsParam can tell that apart from a missing name such as "xxxxxxxx".
	    assertEquals(null,siteOrg.groupGetParam("paramInGroup2",groupName2,null,true));    
	    assertEquals(null,siteOrg.groupGetParam(null,groupName2,null,true));    
	    assertEquals(null,siteOrg.groupGetParam("xxxxxxxx",groupName2,null,true));
    p("END: testGroupExistsParamAndTestGroupGetParam()...............");
  }

  public void testLoadAllSitesForAnyRole() throws Exception
  {    
    // Con el aqui pintará toda la configuración ya realizada con los diferentes roles por
    // si necesitamos mirar la configuración.
    String language = null;
    
    // Does nothing unless the test configuration enables writing configured files. Otherwise it
    // prints how to enable them and returns, so the test still passes.
    if (!testTool.getPropsLoader().isWritefile())
    {
      p("ATENCIÓN: Test no ejecutado.\n"+
          "Active el parametro de grabación del fichero configurado, se\n" +
          "trata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
      return;
    }
    
    String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
    
    SiteOrg[] siteOrgs = new SiteOrg[(roles.length)];
    
	  for (int i =0 ; i < roles.length ; i++){								
      // A null language is passed for every role, and each build replaces the tool's current
      // SiteOrg. The files written go to the output directory printed below.
      testTool.makeSiteOrgUsingConfiguration(roles[i],language,lp);
      siteOrgs[i] = testTool.getSiteOrg();
      p("Configurado siteOrg con rol: \t"+roles[i]+", \t" +
                              "y guardado en: \t"+testTool.getPropsLoader().getOutputDir());
	  }
            
    p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");             
    p("");
  }
  
  /**
   * Test to prove the cache system and the number of elements we loaded.
   */
  public void testLoadNSiteOrgs() throws Exception
  {
    // Only reports whether caching is on; the loop runs the same way either way.
    boolean cacheON = testTool.getPropsLoader().isWithCache();
    
    p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
    if (cacheON)
      p("CACHE DE SITEORGS ACTIVADA.");
    else p("CACHE DE SITEORGS DESACTIVADA.");      
    p("::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
            
    String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
    
    int siteOrgNumber = testLoadNumber;
    
    SiteOrg[] siteOrgs = new SiteOrg[siteOrgNumber];
    
	  for (int i =0 ; i < siteOrgs.length ; i++){
      p("");
      p("SYSTEM USES THE CACHE");
      p("iteration: "+i);
      // Memory figures use integer division by 1,000,000, so 268435456 bytes prints as 268.
      p("theManager.getSiteOrgCache().number(): "+theManager.getSiteOrgCache().number());
      p("Runtime.getRuntime().freeMemory(): "+(Runtime.getRuntime().freeMemory()/1000000));
      p("Runtime.getRuntime().totalMemory(): "+(Runtime.getRuntime().totalMemory()/1000000));
      p("Runtime.getRuntime().maxMemory(): "+(Runtime.getRuntime().maxMemory()/1000000));
      
      // Picks a random role and language for each iteration, so repeated pairs should be served by
      // the cache, and the cache count printed above shows how many SiteOrgs it holds.
      testTool.makeSiteOrgUsingConfiguration(SiteOrgDocUtils.getRandomString(roles),
                                                SiteOrgDocUtils.getRandomString(idiomas),lp);
      
      siteOrgs[i] = testTool.getSiteOrg();
      
	  }
	  
    // Printed once after all the builds, for manual inspection. The test makes no assertion on
    // cache size.
    p(testTool.getSiteOrgManager().getSiteOrgCache().getReport());
            
    p("");
    p("END: testLoadNSiteOrgs()...............");
  }

  public void testRole() throws Exception
  {
    // Role details are checked only when the configuration chose "operador", compared without
    // case. For any other role the test just prints its end marker.
    if (siteOrg.getRoleName().equalsIgnoreCase("operador"))
    {
      Role role = siteOrg.getTheRole();    
      assertEquals(11,role.getAccessibleGroups());
      assertEquals("Operador Telefonico" ,role.getDescription());
      assertEquals("operador" ,role.getName());
      assertEquals("operador" ,siteOrg.getRoleName());
      assertEquals(23,role.getServices().size());
      assertFalse(role.isDefault());
      assertTrue(role.isSystemGroupsIncluded());      
    }
    p("END: testRole()...............");
  }
 
  public void testSetAndGetObject() throws Exception
  {  
    Integer object = new Integer(4);
    // Whatever object is stored under a key must come back as an equal object.
    siteOrg.setObject("key",object);
    assertEquals(object,siteOrg.getObject("key"));
    p("END: testSetAndGetObject()...............");
  }
  
  public void testSetAndGetParameter() throws Exception
  {      
	    siteOrg.setParameter("userNameForView","parameterToTest");
	    assertEquals("parameterToTest",siteOrg.getParameter("userNameForView"));
	    
	    // Compruebo que carga los parametros de servicios.
	    assertEquals("295",siteOrg.getParameter("build"));
    p("END: testSetAndGetParameter()...............");
  }

  public void testSiteOrg() throws Exception
  {
	    assertNotNull(theManager);        
	    assertNotNull(siteOrg);
    p("END: testSiteOrg()...............");
  }
  
  public void testDevelopment() throws Exception
  {
      // This local variable hides the testTool field, so the tool built in setUp and used by
      // tearDown is untouched.
      SiteOrgTestTool testTool = null;
      testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Socio_DESARROLLO.cfg",null,testUbication,rtt);
      testTool.makeSiteOrgUsingConfiguration(lp);
      assertNotNull(testTool.getSiteOrg());
      
      testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Admin_DESARROLLO.cfg",null,testUbication,rtt);
      testTool.makeSiteOrgUsingConfiguration(lp);
      assertNotNull(testTool.getSiteOrg());
      
      boolean error = false;
      try
      {      
        // The test passes only if an exception is thrown here. If no exception occurs and
        // getSiteOrg is null, error stays false and the final assertTrue fails. If getSiteOrg is
        // not null, assertNull throws an AssertionFailedError, which is an Error, so
        // catch(Exception) does not catch it and the test fails.
        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_xxxxx_DESARROLLO.cfg",null,testUbication,rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNull(testTool.getSiteOrg());
      }
      catch(Exception e)
      {
        System.out.println("Esta excepción tiene que ocurrir...");
        error = true;
      }
      assertTrue(error);
    p("END: testDevelopment()...............");
  }
  
  
  public void testProduction() throws Exception
  {
      SiteOrgTestTool testTool = null;
      
      // Same pattern as testDevelopment, using the production config files: the two known files
      // must build, and the unknown one must throw.
      testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Socio_PRODUCCION.cfg",null,testUbication,rtt);
      testTool.makeSiteOrgUsingConfiguration(lp);
      assertNotNull(testTool.getSiteOrg());
      
      testTool = new SiteOrgTestTool(siteOrgManagerName,"test_Admin_PRODUCCION.cfg",null,testUbication,rtt);
      testTool.makeSiteOrgUsingConfiguration(lp);
      assertNotNull(testTool.getSiteOrg());

      boolean error = false;
      try
      {      
        testTool = new SiteOrgTestTool(siteOrgManagerName,"test_xxxxx_PRODUCCION.cfg",null,testUbication,rtt);
        testTool.makeSiteOrgUsingConfiguration(lp);
        assertNull(testTool.getSiteOrg());
      }
      catch(Exception e)
      {
        System.out.println("Esta excepción tiene que ocurrir...");
        error = true;
      }
      assertTrue(error);
    p("END: testProduction()...............");
  }
  
  /**
   * 
   * @param parameters
   */
  private void printParameters(Hashtable parameters)
  {
    Enumeration keys = parameters.keys();
    String key = null;
    
    while(keys.hasMoreElements())
    {
      key = (String) keys.nextElement();
      p("PARAM NAME: '"+key+"' \t" +
          "PARAM VALUE: '"+(String)(parameters.get(key))+"'");
    }
  }
  
  /**
   * {@inheritDoc}
   */
  protected void tearDown() throws Exception
  {
    super.tearDown();
    
    // PINTAMOS ALGO DE MEMORIA...
    long freeMemory = Runtime.getRuntime().freeMemory()/1000000;
    long totalMemory = Runtime.getRuntime().totalMemory()/1000000;
    p("");
    p("END TEST TEAR DOWN...");            
    p("theManager.getSiteOrgCache().number(): "+theManager.getSiteOrgCache().number());
    p("Memoria utiiizada: "+(totalMemory-freeMemory));
    p("Runtime.getRuntime().freeMemory(): "+freeMemory);
    p("Runtime.getRuntime().totalMemory(): "+totalMemory);
    p("Runtime.getRuntime().maxMemory(): "+(Runtime.getRuntime().maxMemory()/1000000));
    p("");
    
    // The report comes from the manager captured in setUp, not from any tool a test created
    // itself.
    if (this.printSiteOrgCacheReport)
      p(theManager.getSiteOrgCache().getReport());
    p("");   
    
    
    // Drops the per-test objects; the static RolesTestTool and request stay alive across tests.
    testTool = null;
    siteOrg = null;
    theManager = null;
  }

  public void testLoadAllSitesForAnyRoleAndLanguage() throws Exception
  {    
    // Con el aqui pintará toda la configuración ya realizada con los diferentes roles por
    // si necesitamos mirar la configuración.
    if (!testTool.getPropsLoader().isWritefile())
    {
      p("ATENCIÓN: Test no ejecutado.\n"+
          "Active el parametro de grabación del fichero configurado, se\n" +
          "trata del parámetro 'siteorg.writefile' de test.cfg que hay que poner a 'yes'.");
      return;
    }
    
    String[] roles = testTool.getSiteOrgManager().getRolesManager().getRoleNames();
    
    SiteOrg[]  siteOrgs = new SiteOrg[(roles.length)];
    
    
	  for (int i =0 ; i < roles.length; i++){
	    for (int j=0;j < idiomas.length;j++)
	    {    
	      // Builds every role and language pair: with three languages, each role is built three
	      // times. siteOrgs[i] is overwritten on each pass, so it ends up holding each role's
	      // build for the last language, "ct".
	      testTool.makeSiteOrgUsingConfiguration(roles[i],idiomas[j],lp);
	      siteOrgs[i] = testTool.getSiteOrg();
	      p("Configurado siteOrg con rol: \t"+roles[i]+", " +
	                              "\t e idioma: \t"+idiomas[j]+", " +
                                "\ty guardado en: \t"+testTool.getPropsLoader().getOutputDir());
	    }
	  }
            
    p("END: VER LOS FICHEROS DE LOS SITE'S CONFIGURADOS PARA VER SI SE HAN CONFIGURADO BIÉN...");             
    p("");
  }
  
  public void testIsAccessibleAction() throws Exception
  {
    // Role names here are compared case-sensitively with equals, unlike the equalsIgnoreCase
    // checks in other tests. Only the block for the current role runs.
    if(siteOrg.getRoleName().equals("admin"))
    {
      assertTrue(siteOrg.isAccessibleAction("EmpleadosModule","virtualactionmenu.gestión-empleados"));
      assertTrue(siteOrg.isAccessibleAction("oEmpleadoSys","cancel-delete-Empleado"));
    }
    
    if(siteOrg.getRoleName().equals("operador"))
    {
      assertTrue(siteOrg.isAccessibleAction("oPaqueteServiciosSys","newpage-paqueteservicios"));
      assertTrue(siteOrg.isAccessibleAction("other","logout"));
      assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys","view-PaqueteServicios"));
      assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys","cancel-new-PaqueteServicios"));
    }
    
    if(siteOrg.getRoleName().equals("socio"))
    {
      assertTrue(siteOrg.isAccessibleAction("Nuevo SocioComponent","virtualactionmenu.socio.nuevo-socio"));
      assertTrue(siteOrg.isAccessibleAction("oPaqueteServiciosSys","newpage-paqueteservicios"));
      assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys","deletePage-PaqueteServicios"));
      assertFalse(siteOrg.isAccessibleAction("oPaqueteServiciosSys","new-PaqueteServicios"));
    }    
  }
  
  public void testInternoConsistenciaRolDefecto()
  {
    // Role named in the test properties. When none is named, the SiteOrg must fall back to
    // "socio", and that role must be marked as default.
    String roleProperty = testTool.getPropsLoader().getRole();
        
    if (roleProperty==null)
    {
      // Tenemos que obtener el rol por Defecto.
      assertEquals("socio",siteOrg.getRoleName());
      assertTrue(siteOrg.getTheRole().isDefault());
    }
    else if (roleProperty.equalsIgnoreCase("socio"))
    {
      assertEquals("socio",siteOrg.getRoleName());
      assertTrue(siteOrg.getTheRole().isDefault());
    }
  }
  
  public void testIsDefaultRole()
  {
    // Si no hay rol por defecto lo añade.
    String roleName = "";
    // This first array is replaced before it is used. Each case rebuilds a one-element array so
    // the String and String[] overloads of isDefaultRole are checked on the same name.
    String[] roleNameArray = new String[1];
    
    roleName = "Admin";
    roleNameArray = new String[1];
    roleNameArray[0] = roleName;
    
    assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    
    roleName = "admin";
    roleNameArray = new String[1];
    roleNameArray[0] = roleName;

    
    assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));
    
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
    
    roleName = "Socio";
    roleNameArray = new String[1];
    roleNameArray[0] = roleName;
    // "Socio" and "socio" both count as the default role, so the check ignores case. "Admin",
    // "operador" and an unknown name do not.
    assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
    assertTrue(theManager.getRolesManager().isDefaultRole(roleNameArray));
    
    roleName = "socio";
    roleNameArray = new String[1];
    roleNameArray[0] = roleName;
    assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
    assertTrue(theManager.getRolesManager().isDefaultRole(roleNameArray));
    
    roleName = "handergrujandeasñdfofose";
    roleNameArray = new String[1];
    roleNameArray[0] = roleName;
    assertFalse(theManager.getRolesManager().isDefaultRole(roleName));
    assertFalse(theManager.getRolesManager().isDefaultRole(roleNameArray));         

    
    // Only when the manager reports that it added a default role must a null name also count as
    // default. Just the String overload is checked for this case.
    if (theManager.isDefaultRoleAdded())
    {
      roleName = null;
      roleNameArray = new String[1];
      roleNameArray[0] = roleName;
      assertTrue(theManager.getRolesManager().isDefaultRole(roleName));
    }
  }
  

}

/*
 * Checks that asking the site organization for the zone folder2, for one command and action,
 * yields no menu at all. Before each test, setUp builds a SiteOrgTestTool over the files under
 * testUbication and asserts its manager. It then builds the SiteOrg from the configuration or from
 * a configured file and keeps it in siteOrg. testTheError calls factoryZone and expects null, and
 * tearDown prints the cache size, memory figures and the cache report before clearing the
 * references.
 */
package com.synezo.util.siteorg.test;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.MVCJIMLinkProcessor;
import com.synezo.util.navigation.Menu;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.role.test.util.RolesTestTool;
import com.synezo.util.siteorg.test.util.FakeServletRequest;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import javax.servlet.ServletRequest;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class SiteOrgJUNITTest_200706111518_REFZONE_ERROR extends TestCase {
 
	
   /**
    * One static RolesTestTool is shared by every instance of this test class.
    */
   public static RolesTestTool rttX=new RolesTestTool(5,2,4,0,true,false);
   public static RolesTestTool rtt = rttX;
  
   public String testUbication="./siteXMLForTest/200706111518_REFZONE_ERROR";

	// archivo con la configuracion utilizada para la creacion  
	// del objeto site_org 
	public String configTestFile = null;

	// archivo xml con las opciones generadas por la herramienta
	public String configSiteXmlFile = null;

	// este es el archivo que se carga para realizar el test (solo cuando se 
	// esta realizando el test de este archivo) 
	public String    configuredSiteOrgFile = "Operador-ct/site_user_configured.xml";
	/**
	 * Left false, setUp takes the configuration branch; true switches to loading the configured
	 * file under testUbication/outputDir/siteConfigured.
	 */
	public boolean   loadConfiguredFileToMakeSiteOrg = false;
	public boolean   printTheFile = false;
	public LinkProcessorInterface lp = new MVCJIMLinkProcessor();

	
	String idiomas[] = {"es","en","ct"};

	// imprime el reporte del cache
	boolean printSiteOrgCacheReport = true;
	
  private static ServletRequest servletRequest = new FakeServletRequest();

  // just for testing
  private static String viewId = null; 	
    
	
	private SiteOrg 		   siteOrg = null;
  private SiteOrgTestTool testTool = null;
  private SiteOrgManager     theManager = null;
	
  private String		       siteOrgManagerName = null;


  public static void main(String args[])
  {
	  TestRunner.run( SiteOrgJUNITTest_200706111518_REFZONE_ERROR.class );
  }
  
  public SiteOrgJUNITTest_200706111518_REFZONE_ERROR(String name) throws Exception
  {
    super(name);
  }
  
  private static void p (String s){
  	System.out.println(s);
  }  
  
  protected void setUp() throws Exception
  {
    super.setUp();
    
    testTool =  new SiteOrgTestTool (siteOrgManagerName,configTestFile,configSiteXmlFile,testUbication,rtt) ;

    theManager = testTool.getSiteOrgManager();
    assertNotNull( theManager );
    
    
    if( loadConfiguredFileToMakeSiteOrg==false )
    {
    	// The site organization has to be built before getSiteOrg is read below, and that result
    	// is asserted non-null.
    	testTool.makeSiteOrgUsingConfiguration(lp);
    }
    else
    {
    	testTool.makeSiteOrgFromConfiguredFile(testUbication+"/outputDir/siteConfigured/"+configuredSiteOrgFile,printTheFile,lp);    	
    }
  
    siteOrg = testTool.getSiteOrg();
    assertNotNull( siteOrg );
    
  }// FIN: setUp

  	
  public void testTheError() throws Exception
  {
    String command	= "obo_NnnnnSys";
    String action = "pageaction_modify_page_nnnnn";
    String state = null;
    boolean authenticate = true;
    // The expected outcome is a null menu, not an empty one, so the test makes no further call on
    // menu, since any such call would throw.
    Menu menu= siteOrg.factoryZone("folder2",command, action,state, authenticate, servletRequest, viewId); 
    assertNull( menu );

    p("END: theError()...............");        
  }


  protected void tearDown() throws Exception
  {
    super.tearDown();

    // Memory is reported in units of 1,000,000 bytes through integer division, so 1,999,999 bytes
    // print as 1.
    long unit = 1000000;    
    long freeMemory  = Runtime.getRuntime().freeMemory()/unit;
    long totalMemory = Runtime.getRuntime().totalMemory()/unit;
    
    
    p("");
    p("END TEST TEAR DOWN...");
    p("theManager.getSiteOrgCache().number(): "+ theManager.getSiteOrgCache().number() );    
    p("Memoria utiiizada: "              +(totalMemory-freeMemory) );
    p("Runtime.getRuntime().freeMemory(): "+ freeMemory);
    p("Runtime.getRuntime().totalMemory(): "+totalMemory);
    p("Runtime.getRuntime().maxMemory(): "+(Runtime.getRuntime().maxMemory()/unit));
    p("");

    if( printSiteOrgCacheReport ) p( theManager.getSiteOrgCache().getReport() );
    
    p("");
    
    
    // The references are dropped only after printing, which keeps theManager usable for the cache
    // report above.
    testTool =null;
    siteOrg = null;
    theManager = null;

    
  }// FIN: tearDown

  


}

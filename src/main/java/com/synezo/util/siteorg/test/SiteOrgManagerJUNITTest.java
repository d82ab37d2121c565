/*
 * Placeholder tests for SiteOrgManager against the XML under testUbication. The constructor builds
 * a SiteOrgTestTool with a null manager name, null config files and no roles tool, and keeps only
 * its manager. Each test method just prints its end marker. tearDown then prints the manager's
 * cache size and memory use in megabytes and drops the manager.
 */
package com.synezo.util.siteorg.test;

import com.synezo.util.siteorg.SiteOrgManager;
import com.synezo.util.siteorg.test.util.SiteOrgTestTool;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

public class SiteOrgManagerJUNITTest extends TestCase {
    

    public String testUbication = "./siteXMLForTest/200607000000";
    
    private SiteOrgManager theManager = null;
    private String siteOrgManagerName = null;
    
    public static void main(String args[]) {
        TestRunner.run(SiteOrgManagerJUNITTest.class);
    }      

    public SiteOrgManagerJUNITTest(String name) throws Exception {
        super(name);
        // Built in the constructor rather than in setUp; JUnit creates one instance per test
        // method, so each test still gets its own manager, and tearDown depends on it not being
        // null.
        this.theManager = (new SiteOrgTestTool(this.siteOrgManagerName, null, null,this.testUbication, null)).getSiteOrgManager();
    }

    protected void setUp() throws Exception {
        super.setUp();
    }



    public void testConfigStringStringString() throws Exception {
        
        p("END: testConfigStringStringString()...............");
    }

    public void testGetLoader() {
        p("END: testGetLoader()...............");
    }

    public void testIsMultilanguage() {
        p("END: testIsMultilanguage()...............");
    }

    public void testIsWithoutErrors() {
        p("END: testIsWithoutErrors()...............");
    }

    public void testIsRolesLoadedOK() {
        p("END: testIsRolesLoadedOK()...............");
    }

    public void testIsWithoutWarnings() {
        p("END: testIsWithoutWarnings()...............");
    }

    public void testSiteOrgFactoryUsingCacheString() {
        
        p("END: testSiteOrgFactoryUsingCacheString()...............");
    }

    public void testSiteOrgFactoryUsingCacheStringString() {
        
        p("END: testSiteOrgFactoryUsingCacheStringString()...............");
    }

    public void testSiteOrgFactory() {
        p("END: testSiteOrgFactory()...............");
    }

    public void testGetRolesManager() {
        p("END: testGetRolesManager()...............");
    }
    
    public void testPutInSiteOrgCache() {
        p("END: testPutInSiteOrgCache()...............");
    }

    public void testGetSiteOrgCache() {
        p("END: testGetSiteOrgCache()...............");
    }
    
    /**
     * Prefixes a newline, so every message, including the empty ones in tearDown, adds a blank
     * line to the output.
     */
    private void p(String s){
        System.out.println("\n" + s);
    }
    
    
    protected void tearDown() throws Exception {
        super.tearDown();
        
        //Obtain system memory
        long freeMemory = (Runtime.getRuntime().freeMemory()/1000000);
        // Both values are whole megabytes from integer division by 1000000; the used figure is the
        // difference of these truncated values, so it can be off by one from the exact amount.
        long totalMemory= (Runtime.getRuntime().totalMemory()/1000000);
        
        p("");
        p("END TEST TEAR DOWN...");
        p("theManager.getSiteOrgCache().number(): " + theManager.getSiteOrgCache().number());
        p("Memoria utiiizada: " + (totalMemory-freeMemory));
        p("Runtime.getRuntime().freeMemory(): " + freeMemory); 
        p("Runtime.getRuntime().totalMemory(): " + totalMemory); 
        p("Runtime.getRuntime().maxMemory(): " + Runtime.getRuntime().maxMemory()/1000000); 
        p("");
        // Released after printing so the manager is not kept alive by the test instance.
        this.theManager = null;
    }


}

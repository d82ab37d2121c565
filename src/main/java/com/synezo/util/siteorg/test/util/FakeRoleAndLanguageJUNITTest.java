/*
 * Checks FakeRoleAndLanguage against four sample inputs, where langs and roles hold the expected
 * language and role for the input at the same index. The third input has no "lang." or "r." token,
 * so both defaults are expected for it; the other inputs place the tokens at different positions
 * among other words.
 */
package com.synezo.util.siteorg.test.util;

import junit.awtui.TestRunner;
import junit.framework.TestCase;

/**
 * Pruebas de FakeRoleAndLanguage
 */
public class FakeRoleAndLanguageJUNITTest extends TestCase {
    
    
    public static String DEFAULT_LANG = "es";
    public static String DEFAULT_ROLE = "gerente";
    /**
     * Adding an input requires matching entries in langs and roles, or the test loops index past
     * the end of those arrays.
     */
    public static String [] inputs = {"lang.es r.conserje",  "r.investigador lang.ct xxx","a ad f s df s df s dfsdfsdfs", "ssds r.todos ssd sdsds lang.en"};
    public static String [] langs = {"es",  "ct",DEFAULT_LANG, "en"};
    public static String [] roles = {"conserje",  "investigador",DEFAULT_ROLE, "todos"};
    
    
    
    public static void main(String args[]) {
        TestRunner.run(FakeRoleAndLanguageJUNITTest.class);
    }      

    public void testGetUserLanguage() {
        
        for(int i = 0; i < inputs.length; i++){
            assertEquals(langs[i], FakeRoleAndLanguage.getUserLanguage(inputs[i], DEFAULT_LANG));
        }
        
        
        p("END: ()...............");
    }
    
    
    public void testGetUserRole() {

        for(int i = 0; i < inputs.length; i++){
            assertEquals(roles[i], FakeRoleAndLanguage.getUserRole(inputs[i], DEFAULT_ROLE));
        }
        
        p("END: ()...............");
    }
    
    
    private void p(String s){
        System.out.println("\n" + s);
    }

}

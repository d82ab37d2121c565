package com.synezo.util.siteorg.test.util;

import com.synezo.util.siteorg.SiteOrgDocUtils;

/**
 * Esta clase se encarga de obtener de la cadena de entrada el lenguaje y el rol con que se va a 
 * mostar la pantalla... si la entrada no los trae retornamos uno por defecto
 */
public class FakeRoleAndLanguage{

    /**
     * Input is lower-cased first, so "LANG.CT" matches too, and a null input throws. A null or
     * empty extraction falls back to defaultLang, which is returned as given.
     */
    public static String getUserLanguage(String in, String defaultLang){
        
        //in será algo del tipo: lang.ct
        in = in.toLowerCase();
        
        String toReturn = SiteOrgDocUtils.stringSufixExtractor(in, "lang.");
        if(toReturn == null || toReturn.equalsIgnoreCase(""))
            toReturn = defaultLang;
        
        return toReturn;
    }
    
    /**
     * Same rule with prefix "r."; a null or empty match returns defaultRole.
     */
    public static String getUserRole(String in, String defaultRole){
        
        //in será algo del tipo: r.investigador
        in = in.toLowerCase();
        
        String toReturn = SiteOrgDocUtils.stringSufixExtractor(in, "r.");
        
        if(toReturn == null || toReturn.equalsIgnoreCase(""))
            toReturn = defaultRole;
        
        return toReturn;
    }
}

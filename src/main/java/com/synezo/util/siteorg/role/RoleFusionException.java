package com.synezo.util.siteorg.role;

/**
 * A checked exception, so callers of fuseWith must catch or declare it.
 */
public class RoleFusionException extends Exception {
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param motivoError	Descripción del motivo que ha hecho que salte la exepción.
	 */
	public RoleFusionException(String motivoError) {
		
		// The given reason is appended to a fixed prefix, for example "Error in fusioning roles
		// because... x".
		super("Error in fusioning roles because... " + motivoError) ;
		
	}
}

package com.synezo.util.siteorg.config;

import java.util.Hashtable;

/**
 * Parametros de configuracion de SiteOrg, agrupados por secciones.
 * Se cargan desde el fichero 'siteorg-config.xml' mediante un {@link JDOMConfigurationLoader}.
 */
public class ConfigurationManager {

	/**
	 * Created eagerly. All callers of singleton() share this one instance and its sections.
	 */
	private static ConfigurationManager theManager = new ConfigurationManager();

	// seccion --> (nombre del parametro --> valor)
	private Hashtable<String, Hashtable<String, String>> sections = new Hashtable<String, Hashtable<String, String>>();

	private ConfigurationManager() {
	}

	public static ConfigurationManager singleton() {
		return theManager;
	}

	public synchronized void clear() {
		sections.clear();
	}

	/**
	 * Merges the loaded sections into the current ones. A section whose id is already present is
	 * replaced whole. Call clear() first to reload from scratch.
	 */
	public synchronized void load(JDOMConfigurationLoader loader) throws Exception {
		sections.putAll(loader.load());
	}

	/**
	 * @return el valor del parametro o null si no esta definido.
	 */
	public synchronized String getParameterStr(String sectionId, String name) {
		Hashtable<String, String> section = sections.get(sectionId);
		if (section == null) {
			return null;
		}
		return section.get(name);
	}

	/**
	 * @return el valor del parametro o 'defaultValue' si no esta definido.
	 */
	public boolean getParameterBoolean(String sectionId, String name, boolean defaultValue) {
		String value = getParameterStr(sectionId, name);
		if (value == null || value.trim().equalsIgnoreCase("")) {
			return defaultValue;
		}
		// After trimming, any text other than "true" (in any case) gives false, not defaultValue.
		return Boolean.valueOf(value.trim()).booleanValue();
	}
}

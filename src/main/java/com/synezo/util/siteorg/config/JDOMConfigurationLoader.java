package com.synezo.util.siteorg.config;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Lee con JDOM el fichero de configuracion de SiteOrg, con el formato:
 * <pre>
 * &lt;siteorg-config&gt;
 *     &lt;section id="siteorg.init.parameters"&gt;
 *         &lt;parameter name="siteorg.file.name" value="site.xml"/&gt;
 *     &lt;/section&gt;
 * &lt;/siteorg-config&gt;
 * </pre>
 */
public class JDOMConfigurationLoader {

	private String file = null;

	public JDOMConfigurationLoader(String file) {
		this.file = file;
	}

	/**
	 * @return seccion --> (nombre del parametro --> valor)
	 */
	public Hashtable<String, Hashtable<String, String>> load() throws Exception {
		Hashtable<String, Hashtable<String, String>> sections = new Hashtable<String, Hashtable<String, String>>();
		// Parses without DTD validation. A missing or malformed file throws.
		Document doc = new SAXBuilder(false).build(new File(file));
		Iterator itSections = doc.getRootElement().getChildren("section").iterator();
		while (itSections.hasNext()) {
			Element section = (Element) itSections.next();
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			SiteOrgDocUtils.utilFromDocToHash(section, "parameter", "name", "value", parameters);
			// A later section with the same id replaces an earlier one. Hashtable rejects null
			// keys, so a section without an id attribute makes put throw a NullPointerException.
			sections.put(section.getAttributeValue("id"), parameters);
		}
		return sections;
	}
}

/*
 * Base for the SiteOrg tests: it loads a named manager from a directory that holds config and site
 * subdirectories, builds a SiteOrg per role through the manager's cache, and makes edited copies
 * of example/ for the error cases. load must come before configure, and every SiteOrg here uses
 * the Struts-style processor in lp.
 */
package com.synezo.util.siteorg;

import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.linkprocess.impl.VerySimpleStrutsLinkProcessor;
import com.synezo.util.navigation.Menu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import junit.framework.TestCase;

/**
 * Carga y configura el site de 'example/' como lo hace una aplicacion web.
 */
public abstract class SiteTestCase extends TestCase {

	/**
	 * Shared by every subclass, so all expected links look like "list.do".
	 */
	protected LinkProcessorInterface lp = new VerySimpleStrutsLinkProcessor();

	protected SiteOrgManager load(String name, String dir) throws Exception {
		// Drops any manager already kept under this name so that config and init start from empty.
		SiteOrgManager.clean(name);
		SiteOrgManager manager = SiteOrgManager.singleton(name);
		manager.config(dir + "/config", dir + "/site", null, null);
		manager.init();
		return manager;
	}

	protected SiteOrg configure(SiteOrgManager manager, Object role) throws Exception {
		// Taken from the manager's cache per role, so asking twice for the same role returns the
		// same instance.
		SiteOrg siteOrg = manager.siteOrgFactoryUsingCache(role, lp);
		siteOrg.configAndCheck();
		siteOrg.configureForThisUser();
		return siteOrg;
	}

	/** Copia 'example/' en un directorio temporal cambiando 'from' por 'to' en 'file'. */
	protected String exampleCopy(String file, String from, String to) throws Exception {
		// Resolved against the working directory, so the tests must run from the project root.
		Path source = Paths.get("example");
		Path target = Files.createTempDirectory("site");
		Iterator<Path> paths = Files.walk(source).iterator();
		while (paths.hasNext()) {
			Path path = paths.next();
			// Places each source path at the same relative position under the temporary directory.
			Path copy = target.resolve(source.relativize(path).toString());
			if (Files.isDirectory(path)) {
				Files.createDirectories(copy);
			} else {
				// Every file is read and rewritten as UTF-8 text, including files that are not
				// edited.
				String text = new String(Files.readAllBytes(path), "UTF-8");
				// Path.endsWith compares whole trailing name elements, so "site/site.xml" matches
				// example/site/site.xml but not a file named mysite.xml.
				if (path.endsWith(file)) {
					text = text.replace(from, to);
				}
				Files.write(copy, text.getBytes("UTF-8"));
			}
		}
		return target.toString();
	}

	protected static String captions(Menu menu) {
		String text = "";
		for (int i = 0; i < menu.getItems().length; i++) {
			// Captions are joined with "|", so a menu with no items gives "".
			text += (i == 0 ? "" : "|") + menu.getItems()[i].getCaptionMenuItem();
		}
		return text;
	}
}

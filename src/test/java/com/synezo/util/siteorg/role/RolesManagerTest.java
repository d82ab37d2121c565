package com.synezo.util.siteorg.role;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * J2 roles: carga de la carpeta de roles, rol por defecto, fusion de roles.
 */
public class RolesManagerTest extends TestCase {

	public void testDefaultRoleAndFusion() throws Exception {
		RolesManager rolesManager = new RolesManager("example/config/roles");
		rolesManager.loadRoles();
		assertTrue(rolesManager.rolesLoadedOK());
		assertEquals("guest", rolesManager.getDefaultRoleName());
		assertEquals("10", rolesManager.getDefaultRole().getParameters().get("max.rows"));
		assertTrue(rolesManager.getRole("guest").getServices().contains("customers:delete"));

		// fusion maxima: 'admin' puede borrar clientes y ver informes, luego 'admin/guest' tambien
		Role fused = rolesManager.getRole(new String[] {"guest", "admin"});
		assertEquals("admin/guest", fused.getName());
		assertTrue(fused.getServices().contains("reports"));
		// guest's services contain customers:delete, but the fused role's do not.
		assertFalse(fused.getServices().contains("customers:delete"));
		// The fused role is kept: asking for its name later returns the same instance, yet it is
		// not a basic role.
		assertSame(fused, rolesManager.getRole("admin/guest", false));
		assertFalse(rolesManager.isABasicRole("admin/guest"));
		// An unknown role name gives null.
		assertNull(rolesManager.getRole("nobody"));
	}

	public void testRoleFileWithAnotherInnerNameIsDiscarded() throws Exception {
		File dir = Files.createTempDirectory("roles").toFile();
		Files.copy(new File("example/config/roles/admin.xml").toPath(), new File(dir, "admin.xml").toPath());
		FileWriter writer = new FileWriter(new File(dir, "boss.xml"));
		// The name inside the file differs from the file name, so this role is discarded and only
		// admin loads.
		writer.write("<role name=\"admin2\"><accessible-groups/><forbidden-actions/><forbidden-actions-ref/></role>");
		writer.close();

		RolesManager rolesManager = new RolesManager(dir.getPath());
		rolesManager.loadRoles();
		assertEquals(1, rolesManager.rolesNumber());
		assertFalse(rolesManager.isABasicRole("admin2"));
		// sin rol marcado por defecto, lo es el de menos grupos accesibles
		assertEquals("admin", rolesManager.getDefaultRoleName());
		// en produccion no se elige un rol por defecto que no este marcado
		RolesManager production = new RolesManager(dir.getPath());
		// Must be called before loadRoles to affect the default role choice.
		production.forceToProduction();
		production.loadRoles();
		assertNull(production.getDefaultRoleName());

		RolesManager empty = new RolesManager(Files.createTempDirectory("noRoles").toString());
		empty.loadRoles();
		// An empty folder is not a successful load.
		assertFalse(empty.rolesLoadedOK());
		assertEquals(0, empty.basicRolesNumber());

		// un fichero que no es XML no se carga, ni con el documento de otro fichero
		File broken = Files.createTempDirectory("broken").toFile();
		Files.write(new File(broken, "bad.xml").toPath(), "<role".getBytes());
		// The truncated XML makes the loader return an empty table rather than throw.
		assertEquals(0, SiteOrgDocUtils.filesLoaderFromADirectory2HashtableJDOM(broken, new String[] {".xml"}, false, true).size());
	}

	public void testDefaultRoleAddedToAllRoles() throws Exception {
		File dir = Files.createTempDirectory("roles").toFile();
		// un rol sin las secciones de acciones prohibidas
		Files.write(new File(dir, "clerk.xml").toPath(),
				"<role name=\"clerk\"><accessible-groups><group name=\"reports\"/></accessible-groups></role>".getBytes());
		// sin rol marcado por defecto, no se incorpora a los demas
		RolesManager noDefault = new RolesManager(dir.getPath());
		// This role lacks the forbidden-actions sections and still loads.
		noDefault.loadRoles(true);
		assertTrue(noDefault.rolesLoadedOK());
		assertFalse(noDefault.isDefaultRoleIncorporated());

		Files.copy(new File("example/config/roles/guest.xml").toPath(), new File(dir, "guest.xml").toPath());
		RolesManager rolesManager = new RolesManager(dir.getPath());
		rolesManager.loadRoles(true);
		assertTrue(rolesManager.isDefaultRoleIncorporated());
		// clerk's file lists only reports; customers comes from the incorporated default role.
		assertTrue(rolesManager.getRole("clerk").getServices().contains("customers"));
	}
}

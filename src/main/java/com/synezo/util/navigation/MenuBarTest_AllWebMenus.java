/*
 * Fills an injected MenuBar with sample data: a six-item main menu and one submenu of four items.
 * setMenuBar must run before loadExample, which dereferences the field. Items are built with
 * MenuItem.MENU_BAR and given display captions plus underscored forms of the same text, and the
 * fifth main item gets submenu index 1 and bold text.
 */
package com.synezo.util.navigation;

public class MenuBarTest_AllWebMenus {

	private MenuBar menuBar;

	public MenuBar getMenuBar() {
		return menuBar;
	}

	public void loadExample() {

		MenuItem[] itemsMM = new MenuItem[6];
		for(int i=0; i<6; i++)
			itemsMM[i] = new MenuItem(MenuItem.MENU_BAR);
		itemsMM[0].setCaption("WS Home",null,null);
		itemsMM[1].setCaption("My objects",null,null);
		itemsMM[2].setCaption("My notifications",null,null);
		itemsMM[3].setCaption("My profile",null,null);
		itemsMM[4].setCaption("My services",null,null);
		itemsMM[5].setCaption("My dialogs",null,null);
		itemsMM[0].setCaptionUnderscore("WS_Home");
		itemsMM[1].setCaptionUnderscore("My_objects");
		itemsMM[2].setCaptionUnderscore("My_notifications");
		itemsMM[3].setCaptionUnderscore("My_profile");
		itemsMM[4].setCaptionUnderscore("My_services");
		itemsMM[5].setCaptionUnderscore("My_dialogs");
		itemsMM[4].setSubmenuIndex(1);
		itemsMM[4].setTextBold(1);
        Menu menuPrincipal = new Menu(true);
        menuPrincipal.setItems(itemsMM);

		// Replaces any main menu the bar already had.
		menuBar.setMainMenu(menuPrincipal);

		MenuItem[] itemsMenuServicios = new MenuItem[4];
		for(int i=0; i<4; i++)
			itemsMenuServicios[i] = new MenuItem(MenuItem.MENU_BAR);
		itemsMenuServicios[0].setCaption("Manage my innovations",null,null);
		itemsMenuServicios[1].setCaption("Innovation Public Directory",null,null);
		itemsMenuServicios[2].setCaption("Innovation distribution",null,null);
		itemsMenuServicios[3].setCaption("Innovation reception",null,null);
		itemsMenuServicios[0].setCaptionUnderscore("Manage_my_innovations");
		itemsMenuServicios[1].setCaptionUnderscore("Innovation_Public_Directory");
		itemsMenuServicios[2].setCaptionUnderscore("Innovation_distribution");
		itemsMenuServicios[3].setCaptionUnderscore("Innovation_reception");
        // The single submenu keeps Menu's default empty id, so getSubMenu matches it only for an
        // empty id, which getActiveSubMenu never looks up.
        Menu[] submenuArray=new Menu[1];
        for(int i=0; i<1; i++)
                submenuArray[i] = new Menu(false);
        submenuArray[0].setItems(itemsMenuServicios);

		menuBar.setSubMenus(submenuArray);
	}

	public void setMenuBar(MenuBar newMenuBar) {
		menuBar = newMenuBar;
	}

}

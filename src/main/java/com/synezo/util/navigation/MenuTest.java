/*
 * Builds a sample four-item Menu whose items carry captions and preset links, all created with the
 * item type passed in. main shows the required order: setMenu before loadExample, since
 * loadExample writes into the stored menu.
 */
package com.synezo.util.navigation;

public class MenuTest {

	private Menu menu = null;


	public MenuTest() {
	}

	public Menu getMenu() {
		return menu;
	}

	/**
	 * Overwrites the menu's items and throws if no menu was set.
	 */
	public void loadExample(int menuItemType) {

		MenuItem[] itemsMenuServicios = new MenuItem[4];
		for(int i=0; i<4; i++)
			itemsMenuServicios[i] = new MenuItem(menuItemType);
		itemsMenuServicios[0].setCaption("Manage my innovations",null,null);
		itemsMenuServicios[1].setCaption("Innovation Public Directory",null,null);
		itemsMenuServicios[2].setCaption("Innovation distribution",null,null);
		itemsMenuServicios[3].setCaption("Innovation reception",null,null);
		itemsMenuServicios[0].setLink("Manage_my_innovations");
		itemsMenuServicios[1].setLink("Innovation_Public_Directory");
		itemsMenuServicios[2].setLink("Innovation_distribution");
		itemsMenuServicios[3].setLink("Innovation_reception");
		menu.setItems(itemsMenuServicios);
        }

     public static void main(String[] args) {
     	Menu menu = new Menu();
     	MenuTest menuTest = new MenuTest();
		menuTest.setMenu(menu);
		menuTest.loadExample(MenuItem.MENU_BAR);
     }

	public void setMenu(Menu newMenu) {
		menu = newMenu;
	}
}

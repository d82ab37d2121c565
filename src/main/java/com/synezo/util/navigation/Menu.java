package com.synezo.util.navigation;

import com.synezo.util.linkprocess.LinkProcessorInterface;

/**
 * Holds the menu items. processLinks fills in the link of each application item through a link
 * processor.
 */
public class Menu {

	// items del menú
	private MenuItem[] items=null;

	private boolean mainMenu=false;
	private String id="";
	// caption of the menu
        private String caption="";
	private float maxWidth=0;

	public Menu() {
	}

	public Menu(boolean esMenuPrincipal) {
		this.mainMenu=esMenuPrincipal;
	}

	public String getId() {
		return id;
	}

	public MenuItem[] getItems() {
		return items;
	}

	/**
	 * Returns true if the menu does not contain items
	 * @return
	 */
	public boolean isEmpty() {
		// Only a null array counts as empty. A zero-length array returns false.
		boolean vacio=false;
		if(items==null)
			vacio=true;
		return vacio;
	}

	public boolean isMainMenu() {
		return mainMenu;
	}

	/**
	 * Process the link to obtain the <a href="...">...
	 * @param linkProcessor
	 */
	public void processLinks(LinkProcessorInterface linkProcessor) {
		// The item parameters are kept in the generated URLs.
		processLinks(linkProcessor,false);
	}

	/**
	 * Process the link to obtain the <a href="...">...
	 * @param linkProcessor
	 * @param zeroStateParamsInURL    if true, the link parameters are left out of the URL
	 */
	public void processLinks(LinkProcessorInterface linkProcessor,boolean zeroStateParamsInURL) {
		MenuItem mi=null;
		// A null items array is skipped, so this does nothing on a menu without items.
		if(items!=null) {
			for(int i=0; i < items.length; i++) {
				// Only application links are rewritten, and other items keep their current link.
				// When zeroStateParamsInURL is true, null is passed in place of the item
				// parameters.
				mi=items[i];
				//If we process an application link
				if(mi.isApplicationLink())
				mi.setLink(linkProcessor.processLink(mi.getCommand(),mi.getAction(),(zeroStateParamsInURL?null:mi.getLinkParameters())));
			}
		}
	}

	public void setId(String newId) {
		id = newId;
	}

	public void setItems(MenuItem[] newItems) {
		items = newItems;
	}

	public void setMainMenu(boolean newMainMenu) {
		mainMenu = newMainMenu;
	}

	public float getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }
}

package com.synezo.util.navigation.build;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;
import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrgManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

import org.jdom.Element;

/**
 * MenuTypeGeneric es la clase-tipo que gestiona la construccion del
 * un MenuBar de tipo generico.<br>
 */
public class  MenuTypeGeneric extends MenuType {

    /**
     * constructor
     * @param lP LinkProcessorInterface necesario para los constructores.
     * @param siteOrgManager SiteOrgManager necesario para los constructores.
     * @param internalServletRequest ServletRequest necesario para los constructores.
     * @param internalViewId String necesario para los constructores.
     */
    public MenuTypeGeneric(
                    LinkProcessorInterface lP, 
                    SiteOrgManager siteOrgManager, 
                    ServletRequest internalServletRequest, 
                    String internalViewId){
        super(lP, siteOrgManager, internalServletRequest, internalViewId);
    }

    /**
     * Metodo propio del tipo de MenuBar. Construye el MenuBar
     * a partir del elemento del siteOrg.xml.
     * @param menuBarElement contiene el elemento Element que representa un MenuBar del siteOrg.xml.
     * @param barName nombre identificativo asignado al MenuBar.
     * @param script no se usa en este tipo de MenuBar.
     * @param zeroStateParamsInURL el boolean que indica si conviene poner los atributos que
     * website necesita para definir el estado inicial en la URL del enlace o no.
     */
    @Override
    public MenuBar menuBarFactory(
                    Element menuBarElement, 
                    String barName,
                    String script, 
                    boolean zeroStateParamsInURL){
        MenuBar menuBar = null;
        // lP is shared, so the lock keeps setLinkParameters and every processLink call of this
        // build together. Another thread cannot switch the link place, request or view in between.
        synchronized(lP){
            lP.setLinkParameters(LinkPlaces.MENU_BAR_GENERIC, internalServletRequest, internalViewId);
            menuBar = 
                menuBarFactory_FromElement_OLDMENUS_Generic(barName, menuBarElement, zeroStateParamsInURL);
        }
        return menuBar;
    }

    
   
    /**
     * Metodo que dado el nombre de una MenuBar de tipo generico, y el menuBarElement,
     * construye un objeto MenuBar para ella y lo devuelve.
     * @param menuBarName el nombre del menuBar para el que queremos generar el objeto MenuBar.
     * @param menuBarElement el menuBar Element para el que queremos generar el objeto MenuBar.
     * @param zeroStateParamsInURL el boolean que indica si deben añadirse los atributos en la URL o no.
     */
    private MenuBar menuBarFactory_FromElement_OLDMENUS_Generic(
                    String menuBarName, 
                    Element menuBarElement,
                    boolean zeroStateParamsInURL){

    
        // menuBarElement must have a main-menu child, and every menu-item needs a caption child.
        // JDOM getChild returns null otherwise, and the build throws a NullPointerException.
        MenuBar menuBar = new MenuBar(menuBarName, lP);
        menuBar.setType("generic");

        float maxLength = 0;
        float captionLength = 0; // para calcular el ancho del menu

        // ************************************************************
        // *******************   MAIN MENU    *************************
        // ************************************************************
    
        List items = menuBarElement.getChild("main-menu").getChildren("menu-item");
        String caption = null,
            action = null,
            command = null;

        Menu menuPrincipal = new Menu(true);
        // The items are created up front, so position i in the array matches the i-th menu-item
        // element, and that position is the index used in the link parameters.
        MenuItem[] itemsMM = new MenuItem[items.size()];

        for (int i = 0; i < items.size(); i++){
            itemsMM[i] = new MenuItem(MenuItem.MENU_BAR);
            itemsMM[i].setMenuBar(menuBar);
            itemsMM[i].setMenu(menuPrincipal);
        }

        // Creo los parametros que se aplican a todos los items
        String mainMenuActiveItemParamName = "mainMenuActiveItem_" + menuBarName,
            activeSubMenuParamName = "activeSubMenu_" + menuBarName,
            subMenuActiveItemParamName = "subMenuActiveItem_" + menuBarName;


        // Hashtable de binding entre ids de submenus e indices de menuItems
        Hashtable mainMenuItems = new Hashtable();

        Iterator itItems = items.iterator();
        int i = 0;
        Element item;
        while (itItems.hasNext()){
            item = (Element) itItems.next();

            // Meto el caption
            caption = item.getChild("caption").getTextTrim();
            itemsMM[i].setCaption(caption, null, null);

            // Calculo todo lo relacionado con el ancho
            captionLength = siteOrgManager.getRealWidthCalculator().getStringNormalizedWidth(caption);
            itemsMM[i].setWidth(captionLength);
            if (captionLength > maxLength)
                maxLength = captionLength;

            // si hay action...
            if (item.getChildren("action").size() != 0 ){

                // LINK AL MENUITEM PRINCIPAL DE OTRO MENU
                boolean externMenuFound = false;
                String externMenuId = null;
                Element menuLinkTag = item.getChild("menu-link");
                if ( menuLinkTag != null){
                    externMenuId = menuLinkTag.getAttributeValue("id");
                    // An empty id counts as no menu-link, so the item falls back to its own index.
                    if (externMenuId != null && !externMenuId.equalsIgnoreCase("") ){
                        externMenuFound = true;
                    }
                }

                // añado ID del item activo
                String params = "";
                // Example for bar 'top': a menu-link id 'news' gives
                // 'mainMenuActiveItem_top=news'. Without one, the third item gives
                // 'mainMenuActiveItem_top=2'.
                if (externMenuFound){
                    itemsMM[i].setParameter("menu-link", externMenuId);
                    params += mainMenuActiveItemParamName + "=" + externMenuId;
                } else {
                    params += mainMenuActiveItemParamName + "=" + i;
                }

                // The parameters are stored on the item even when zeroStateParamsInURL keeps them
                // out of the processed link.
                itemsMM[i].setLinkParameters(params);

                command = item.getChild("action").getAttributeValue("command");
                action = item.getChild("action").getAttributeValue("action");
                itemsMM[i].setAction(action);
                itemsMM[i].setCommand(command);
                itemsMM[i].setLink(lP.processLink(
                    command, 
                    action, 
                    // con los parametros de estado inicial en la URL no se pasan los params
                    zeroStateParamsInURL ? null : params
                ));

            }

            if (item.getChildren("set-submenu").size() != 0 ){
                // asignamos el id del submenu
                String subMenuId = item.getChild("set-submenu").getAttributeValue("id");
                itemsMM[i].setSubmenuId(subMenuId);
                // This maps the submenu id to the main item index, stored as a String. The submenu
                // pass reads it, so the main menu must be built first. If two main items set the
                // same submenu id, the later index replaces the earlier one.
                mainMenuItems.put(subMenuId , String.valueOf(i));
            }

            i++;

         } // bucle de los items del mainMenu

        menuPrincipal.setItems(itemsMM);
        // The main menu width is its widest normalized caption width.
        menuPrincipal.setMaxWidth(maxLength);
        menuBar.setMainMenu(menuPrincipal);


        // ************************************************************
        // *******************   SUBMENUS     *************************
        // ************************************************************

        List menus = menuBarElement.getChildren("menu");

        Iterator itMenus = menus.iterator();

        Element menu;
        // submenuArray follows the order of the menu elements, and i is reused as their index
        // after the main menu loop.
        Menu[] submenuArray = new Menu[menus.size()];

        for (i = 0; i < menus.size(); i++){
            // pongo un 'false' para indicar que es un submenu
            submenuArray[i] = new Menu(false);
        }

        i = 0;
        MenuItem[] itemsSubMenu = null;
        while (itMenus.hasNext()) {
            menu = (Element) itMenus.next();

            items = menu.getChildren("menu-item");

            // A menu without an id attribute gets a null id. Hashtable.get rejects it with a
            // NullPointerException as soon as one of its items has an action.
            String subMenuId = menu.getAttributeValue("id");

            itemsSubMenu = new MenuItem[items.size()];

            // creo los items con el tipo
            for (int k = 0 ; k < items.size(); k++){
                itemsSubMenu[k] = new MenuItem(MenuItem.MENU_BAR);
                itemsSubMenu[k].setMenuBar(menuBar);
                itemsSubMenu[k].setMenu(submenuArray[i]);
            }

            // Each submenu measures its own widest caption, starting again from zero.
            maxLength = 0;
            itItems = items.iterator();

            int j = 0;
            while (itItems.hasNext()){
                item = (Element) itItems.next();

                // Meto el caption
                caption = item.getChild("caption").getTextTrim();
                itemsSubMenu[j].setCaption(caption, null, null);

                // Calculo todo lo relacionado con el ancho
                captionLength = siteOrgManager.getRealWidthCalculator().getStringNormalizedWidth(caption);
                itemsSubMenu[j].setWidth(captionLength);
                if (captionLength > maxLength)
                    maxLength = captionLength;

                // si hay action...
                if (item.getChildren("action").size() != 0){
                    // Example: the first item of submenu 's1', opened from main item 2 of bar
                    // 'top', gives
                    // 'mainMenuActiveItem_top=2&activeSubMenu_top=s1&subMenuActiveItem_top=0'. A
                    // submenu id that no main item sets gives 'null' as the first value, because
                    // Hashtable.get returns null and string concatenation prints it.
                    String params = "";

                    // Cojo el ID del mainMenu
                    params += mainMenuActiveItemParamName + "=" + 
                                        mainMenuItems.get(subMenuId) + "&";

                    // Añado el ID del submenu
                    params += activeSubMenuParamName + "=" + subMenuId + "&";

                    // Añado el ID del menu item
                    params += subMenuActiveItemParamName + "=" + j;

                    itemsSubMenu[j].setLinkParameters(params);

                    command = item.getChild("action").getAttributeValue("command");
                    action = item.getChild("action").getAttributeValue("action");

                    itemsSubMenu[j].setAction(action);
                    itemsSubMenu[j].setCommand(command);
                    itemsSubMenu[j].setLink(lP.processLink(
                        command, 
                        action, 
                        // con los parametros de estado inicial en la URL no se pasan los params
                        zeroStateParamsInURL ? null : params
                    ));
                }

                if (item.getChildren("set-submenu").size() != 0 ){
                    // Nested submenu ids are only recorded on the item and are not added to
                    // mainMenuItems. The index lookup therefore works only for submenus opened
                    // from the main menu.
                    itemsSubMenu[j].setSubmenuId(item.getChild("set-submenu").getAttributeValue("id"));
                }

                j++;
            }

            submenuArray[i].setItems(itemsSubMenu);
            submenuArray[i].setId(subMenuId);
            submenuArray[i].setMaxWidth(maxLength);

            i++;
        }

        menuBar.setSubMenus(submenuArray);

        return menuBar;
    }





}// end MenuTypeGeneric

package com.synezo.util.navigation.build;

import com.synezo.util.siteorg.SiteOrgDocUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 *
 * <p>Esta clase se debe de utilizar para configurar los menus en funcion del usuario logado y de los permisos EVC 
 * que tiene este usuario.</p>
 * 
 * <p><b>IMPORTANTE</b>: Esta clase no debe de utilizar el trabajar con menus cacheados. Es decir, si llamamos dos veces al metodo 
 * configMenusForThisUser(), la segunda llamada no funciona porque el objeto doc(documento 'site-org') ya no contiene informacion 
 * util, pues esta informacion paso a ser configurada de acuerdo con el usuario que lo configuro. En otras palabras, doc ya no tiene
 * informacion soble todos los menu existentes el el site-org, esto solo se contiene en la cache; como consecuencia: 
 * si configuramos el site-org CON LA CACHE DESHABILITADA MODO DEBUG, la primera llamada al metodo configMenusForThisUser(), esta 
 * larga sola funciona porque contiene informacion sobre todos los menu, pero los segundos no, pues trabaja sobre un doc ya configurado.</p> 
 * <p>Esta clase se utiliza desde: </p>
 * <ul>
 * <li>{@link com.synezo.util.navigation.build.MenuFactory#configureMenusForThisUser(boolean)}.</li>
 * </ul>
 * 
 *
 */
public class MenuConfigurator {
	
	private static Category log = Logger.getLogger(MenuConfigurator.class.getName());

	
	/**
	 * El documento <i>xml</i> que contiene informacion sobre los menus.
	 */
	private Document doc = null;
	
	
	/**
	 * Obtiene si se deben de considerar como situadas fuera, acciones que 
	 * van a sectores externos.
	 */
	private boolean considerOtherSectorsInternal;
	
	
	/*--------------------------------------------+
	 |               MenuType ONE                  |
	 +--------------------------------------------*/
	/**
	 * Vector de Strings con los nombres de las barras de menu a eliminar.
	 */
	private Vector one_menuBarToEliminate = null;
	
	
	/**
	 * Vector de Strings con los IDs de los submenus a eliminar. 
	 */
	private Vector one_subMenuToEliminate = null;
	
	
	/*---------------------------------------------+ 
	 |              MenuType TWO                   |
	 +---------------------------------------------*/
	private int menuItemCode = 0;
	
	
	/**
	 * 
	 * @param doc El documento xml que contiene informacion sobre los menus.
	 */
	public MenuConfigurator(Document doc) {
		// The document is edited in place. After one configMenusForThisUser call it holds only
		// what that user may see, so a second call filters already filtered data.
		this.doc = doc;
	}
	
	
	/**
	 * <p>EL mecanismo de trabajar con un unico fichero <key>site-org</key> e ir configurandois que utiliza
	 * <i>EyeVisualConfig®</i> no es applicable a los menus.
	 * Es decir, la filosofia de implementacion de los procesadores de velocidad es: 
	 * <ul>
	 * 		<li><i>EVC®</i> necesita un unico y escalable fichero para configurar la navegacion;</li>
	 * 		<li>El fichero que se utiliza en el cliente debe de soportar todas la funcionalidad 
	 * 		que se obtenga de la interfaz</i>Debug;</li></li>
	 * </ul>
	 * 
	 * Esto por ahora es factible con la mayor parte de los ficheros de configuracion, como son, la
	 * autentificacion, la navegacion y la seguridad, donde se procesa y se configuran de antemano 
	 * todo tipo de casos analizados por el desarrollador, por si se necesitan para el cliente.
	 * </p>
	 * <p>Estro no es aplicable a los menus ya que cada menu es diferente, y tiene dimensiones variables, 
	 * por tanto no tiene sentido almacenar todos los menus con todas combinaciones posibles que se podrian
	 * afrontar, dado que puede ser que nuetro programa no las conozca, y por tanto, no las aplique para un menu.</p>
	 * <p>Esto quiere decir, que si progamamos un menu nuevo, o vemos tenemos un menu ya configurado que aun no tratabamos, 
	 * debemos de tratarlo en este metodo.</p>
	 * <p>Ahora si el sistema permite que un administrador edite el xml del site-org asignando menus a nodos, y este menu
	 * contiene links, se pueden hacer dos cosas: si son grupos de links creados automaticamente con el generador, no hay problema 
	 * ya que seran tratados como links normales; y si son grupos de links confeccionados tope-seguro por el administrador
	 * se encontraran validos por defecto y se les aplicaria la validacion individual normal.
	 * <p>
	 * @see MenuFactory#configureMenusForThisUser(boolean)
	 * @param considerOtherSectorsInternal indica si se deben de considerar como situadas fuera, acciones que 
	 * 		  van a sectores externos.
	 *
	 */
	public void configMenusForThisUser(boolean considerOtherSectorsInternal) {
		// The flag is stored first because the type one passes read it on every action check. Type
		// one handles the "menu-bar" children of the root, type two the "menu" children.
		this.considerOtherSectorsInternal = considerOtherSectorsInternal;
		MenusTypeOne();
		MenusTypeTwo();
	}
	
	
	
	
	
	
	/*-----------------------------------------------+
	 |                                               |
	 |                MENUS TIPO ONE                 |
	 |                                               |
	 +-----------------------------------------------*/
	
	
	/**
	 * Se encarga de filtrar los menus que son <b>tipo UNO</b>.
	 * Los menus de tipo UNO son aquellos que se desarrollan basandose
	 * en el TAG <i>&lt;menu-bar&gt;</i>. 
	 * <p>
	 * Este metodo guarda el Vector <i>one_menuBarToEliminate</i>
	 * las barras de menu que ha de borrar en funcion de los usuarios que
	 * las van a visualizar. 
	 * </p>
	 */
	private void MenusTypeOne() {
		// Both lists are rebuilt on every call. Bar names marked for removal gather across all
		// bars; submenu ids are reset per bar below.
		one_menuBarToEliminate = new Vector();
		one_subMenuToEliminate = new Vector();		
		
		// Obtenemos el iterador para todas las barras de menu de la web.
		List menuBars = doc.getRootElement().getChildren("menu-bar");
		Iterator itMenuBars = menuBars.iterator();

		// Recorremos todas las barras de menu, y creamos cada menu.
		while(itMenuBars.hasNext()) {
			// Submenu ids are only meaningful inside one bar, so the list is emptied before each
			// bar; a leftover id would remove a same-id submenu of the next bar.
			one_subMenuToEliminate.clear();
			One_passedSiteMenubar(itMenuBars);
		}
		
		
		// Bars are removed in a second walk, after every bar has been processed, because an item
		// in any bar can mark any other bar, including one already visited.
		menuBars = doc.getRootElement().getChildren("menu-bar");
		itMenuBars = menuBars.iterator();
		Element mainMenu = null;
		String mainMenuName = null;
		
		// Vamos a por todas en el mainMenu para eliminar los menu-item asociados a menus borrados
		// pues si no podemos llegar al lugar de este menu-item pues este no debe de de aparecer
		// en un MENU.
		while(itMenuBars.hasNext()) {
			// Obtenemos la MenuBar
			mainMenu = (Element) itMenuBars.next();
			// A bar without a name attribute is never removed here.
			mainMenuName = mainMenu.getAttributeValue("name");
			
			// Comprovamos si se debe eliminar esta MenuBar
			if(mainMenuName != null && one_menuBarToEliminate.contains(mainMenuName))
				itMenuBars.remove();
		}
	}
	

	
	
	
	/*-----------------------------------------------+
	 |                                               |
	 |                MENUS TIPO TWO                 |
	 |                                               |
	 +-----------------------------------------------*/
	
	private void MenusTypeTwo() {
		// Obtenemos el iterador para todos los menus de la web.
		List menus = doc.getRootElement().getChildren("menu");
		Iterator itMenus = menus.iterator();

		// Recorremos todos los menus y filtramos sus menu-item.
		while(itMenus.hasNext()) {
			// Codes restart at zero for each menu, so they are unique only within one menu.
			this.menuItemCode = 0;
			Two_passedMenu(itMenus);
		}
	}
	
	
	/**
	 * Advances the caller's iterator itself; the caller must check hasNext before each call.
	 */
	private void Two_passedMenu(Iterator itMenus) {
		Element menu = (Element) itMenus.next();
		List mItems = menu.getChildren("menu-item");
		Two_recursiveMItems(mItems);
	}
	
	
	/**
	 * Filtra los menu-item de la lista y numera los que quedan.
	 * @param mItems
	 * @return true si queda algun menu-item en la lista.
	 */
	private boolean Two_recursiveMItems(List mItems) {
		Iterator itItems = mItems.iterator();
		boolean alive = false;
		Element itItem = null;
		
		while(itItems.hasNext()) {
			itItem = (Element) itItems.next();
			
			alive = Two_recursiveMItem(itItem);
				
			if( !alive) {
				// Dropping through the iterator detaches the item from its parent while the walk
				// continues.
				itItems.remove();
			}
			else {
				// Children are coded before their parent: for item A with surviving children B and
				// C, B gets p0, C gets p1 and A gets p2.
				itItem.setAttribute("code", "p" + String.valueOf(this.menuItemCode));
				this.menuItemCode++;
			}
		}
		// True if any item survived; an empty list gives false.
		if(mItems.size() != 0) return true;
		else return false;
	}
	
	
	/**
	 * Evalua un menu-item y sus hijos.
	 * @param item
	 * @return true si el menu-item debe quedarse.
	 */
	private boolean Two_recursiveMItem(Element item) {
		boolean alive = true;
		Element captionElement = item.getChild("caption");
		Element actionElement = item.getChild("action");
		String url = item.getAttributeValue("url");
		
		if(captionElement != null)
			log.debug("MENU EVC EVALUATION" + "   - <menu-item> CAPTION: " + captionElement.getTextTrim());
		
		List hijos = item.getChildren("menu-item");
		
		/* Comprovamos si el menu-item tiene una accion, si es asi miramos si se pasaria por esa accion,	
		 * y si no no lo pintamos. Si la accion casa entonces lo dejamos y comprovamos su hijo, es admicir,
		 * si tiene un segundo menu-item lo comprovaremos mediante esta misma funcion. */
		if(actionElement == null) {
			if(url != null && !url.equalsIgnoreCase("")) {
				alive = true;
				
				//Como pasa de el, pero debe de tratar con el por debajo.
				Two_recursiveMItems(hijos);
				
			}
			else {
				if(hijos.size() == 0) {
					// No tenemos action, no tenemos hijos y no tenemos url
					alive = false;
				}
				else {
					// Debemos recursarla y la hemos de dejar viva o muerta en funcion
					// de cenidad de sus hijos.
					alive = Two_recursiveMItems(hijos);
				}
			}
		}
		else {
			// This pass passes no sector and always true as the last flag, unlike the type one
			// passes, which use the item's sector and the configured flag.
			alive = SiteOrgDocUtils.utilActionIsAlive(doc.getRootElement(), actionElement, null, true);
			// Usamos el caso mas conservador, el true para evitar meter una variable mas.
			
			if(alive==true) {
				// A dead action drops the item with all its children unchecked. If the action is
				// alive and a url is also present, only the first action child is removed, so the
				// url is the only target left.
				if(url != null && !url.equalsIgnoreCase("")) {
					//Con url propia eliminamos su accion, pues no puede tener datos en 2 lados.
					List actionList = item.getChildren("action");
					Iterator actionIt = actionList.iterator();
					actionIt.next();
					actionIt.remove();
				}
				
				//Y ya da igual lo que haya debajo, pues si eliminamos estaremos eliminado dos menu.
				Two_recursiveMItems(hijos);
			}
		}
		return alive;
	}
	
	
	
	
	
	
	/*--------------------------------------------+
	 |               MenuType ONE                  |
	 +--------------------------------------------*/
	
	
	
	/**
	 * <p>Procesa en este nivel los elementos que estan relacionados con el elemento menu-item (entendiendo que esta en el nivel
	 * superior, el mainMenu) se encuentran situados en el documento, y determina si debe son validos, en cuandl caso los deja
	 * en el documento y en cuando caso los elimina.</p>
	 * <p>Si un menu-item es eliminado se mira si tiene menu-link o set-submenu, si los tiene se mete a los vectores correspondientes
	 * el id que linka:</p>
	 * <ul>
	 * <li>Tabien block item</li>
	 * <li>Para eliminar menu-item si se ha situado bajo una barra de menu.</li>
	 * </ul>
	 * @param itItems
	 */
	private void One_passedMainMenuItem(Iterator itItems) {
		// Advances the caller's iterator and may remove the current item through it. Every item
		// must have a caption child, since its text is logged unconditionally.
		Element item = (Element) itItems.next();
		
		log.debug("MENUBAR EVALUATION" + "   - MainMenuItem CAPTION: " + item.getChild("caption").getTextTrim());
		
		String menuLinkTo = null;
		String subMenuTo = null;
		
		// Si esta bien en mainMenu solo existe un HIJO
		if(item.getChildren("action").size()!=0) {
			// Existe action y es unica; se trata igual para todos los menu.
			boolean alive = true;
			Element actionItem = item.getChild("action");
			String sectorName = actionItem.getAttributeValue("sector");
			
			Element menuLinkElement = item.getChild("menu-link");
			if(menuLinkElement!=null)
				menuLinkTo = menuLinkElement.getAttributeValue("id");
			
			Element subMenuElement = item.getChild("set-submenu");
			if(subMenuElement!=null)
				subMenuTo = subMenuElement.getAttributeValue("id");
			
			
			alive = SiteOrgDocUtils.utilActionIsAlive(doc.getRootElement(), actionItem, sectorName, considerOtherSectorsInternal);
			if(!alive)	{
				//Si aqui se mata a un menu-item es porque se encuentra en el MainMenu, y si se debe de llegar alguna subBar 
				// se tiene que ver.
				if(menuLinkTo!=null && !menuLinkTo.equalsIgnoreCase(""))
					one_menuBarToEliminate.add(menuLinkTo);
				
				if(subMenuTo!=null && !subMenuTo.equalsIgnoreCase(""))
					one_subMenuToEliminate.add(subMenuTo);
				
				itItems.remove();
			}
		}
	}
	
	
	/**
	 * Procesa todos los hijos(menu-item) del elemento menu-bar, que se corresponden con los <i>itMenuBars</i>.
	 * <p>
	 * indicaciones de cuando es un formato incompleto:
	 * <ul> 
	 * 		<li>Cuando tiene |...|.</li>
	 * </ul>
	 * </p>
	 * @param itMenuBars
	 */
	private void One_passedSiteMenubar(Iterator itMenuBars) {
		// Order matters: main-menu items go first because they fill the submenu removal list.
		// Marked submenus are removed next, then the rest are filtered, and ids are renumbered
		// last so the numbers reflect only the survivors.
		Element menuBar = (Element) itMenuBars.next();
		
		
		log.debug("MENUBAR EVALUATION" + "   - MenuBar NAME: " + menuBar.getAttributeValue("name"));
		
		
		/* Obtenemos los menu-item de la barra de Menu actual, la barra de Menu es el TAG main-menu.
		 * Cada menu-item puede tener acciones, pero no esta comprovado que las acciones en la barra
		 * de menu suelan ser igual a la de los OJOS. Es decir, en la barra de menu las acciones pueden
		 * ser utilizadas para establecer si esa barra de menu en concreto puede ser visualizada o no
		 * por parte del usuario. 
		 */
		Element mainMenu = menuBar.getChild("main-menu");
		if(mainMenu == null)	// una barra sin menu principal: solo se filtran sus submenus
			mainMenu = new Element("main-menu");
		List items = mainMenu.getChildren("menu-item");
		Iterator itItems = items.iterator();

		while(itItems.hasNext()) {
			One_passedMainMenuItem(itItems);
		}
		
		//Comprovamos que pre-borramos los submenu de esta barra de menu.
		if(menuBar.getChildren("menu").size()!=0)	{
			List subMenus = menuBar.getChildren("menu");
			Iterator itSubMenus = subMenus.iterator();

			Element subMenu = null;
			String subMenuID = null;
			
			while(itSubMenus.hasNext()) {
					subMenu = (Element) itSubMenus.next();

					subMenuID = subMenu.getAttributeValue("id");
					// A submenu without an id is never removed here.
					if(subMenuID!=null && one_subMenuToEliminate.contains(subMenuID))
						itSubMenus.remove();
				}
		}
		
		
		//Procesamos los submenus que existen en esta barra de menu, eliminando los que no ejecutan alguna pagina.
		if(menuBar.getChildren("menu").size()!=0)	{
			List subMenu = menuBar.getChildren("menu");
			Iterator itSubMenus = subMenu.iterator();

			while(itSubMenus.hasNext())
				One_passedSubMenu(itSubMenus, mainMenu);
		}

		/* Preprocesamos los elementos set-submenu asociados a este menu.
		 * Los pre-procesamos pues no sabemos todavia que subMenu se va a quedar y cual no, y por 
		 * tanto no sabemos que ID maximo tenemos. El caso es que si damos ya el ID al set-submenu este
		 * puede haber quedado desplazado. Como esto tambien le pasara a los demas no se detectaran incoherencias.
		 * El caso que falta en el sistema seria, que un subMenu se queda sin ninguna de las paginas 
		 * a las que mire un menuItem. Es admisible una advertencia, pero no una excepcion, lo que sia si
		 * es excepcion es el caso de que caputre un subMenu que sea inexistente.
		 */
		One_processSetSubmenuTags(mainMenu);
		
		// Submenus are renumbered 1, 2, 3... in document order. For example, removing the second
		// of three leaves ids 1 and 2.
		One_processSubMenuIds(menuBar);
	}
	
	
	/**
	 * Procesa un submenu y lo elimina, junto con su menu-item del mainMenu, si se queda vacio.
	 * @param itSubMenus
	 * @param mainMenu
	 */
	private void One_passedSubMenu(Iterator itSubMenus, Element mainMenu) {
		// Submenu items without an action are always kept. If none remain, the submenu is removed
		// and the main-menu item that opens it is detached; that lookup uses the id from before
		// renumbering.
		Element subMenu = (Element) itSubMenus.next();
		log.debug("MENUBAR EVALUATION" + " - SubMenu ID: " + subMenu.getAttributeValue("id"));
		
		//Procesamos los hijos de este submenu.
		List items = subMenu.getChildren("menu-item");
		Iterator itItems = items.iterator();			
		while(itItems.hasNext())
			One_passedSubMenuItem(itItems);
		

		Element mainMenuElement = null;
		if(subMenu.getChildren("menu-item").size() == 0)	{
			mainMenuElement = getMenuItemElementFromSubMenuId(mainMenu, subMenu.getAttributeValue("id"));
			if(mainMenuElement!=null) mainMenuElement.detach();
			itSubMenus.remove();
		}
	}
	
	/**
	 * Procesa un elemento llamado menu-item existente en el contexto de submenu.
	 */
	private void One_passedSubMenuItem(Iterator itItems) {
		Element item = (Element) itItems.next();
		
		// Every submenu item must have a caption child, since its text is logged unconditionally.
		log.debug("MENUBAR EVALUATION" + "   - SubMenuItem CAPTION: " + item.getChild("caption").getTextTrim());
		
		boolean alive = false;
		Element actionItem = item.getChild("action");
		if(actionItem == null)
			return;
		String sectorName = actionItem.getAttributeValue("sector");
		alive = SiteOrgDocUtils.utilActionIsAlive(doc.getRootElement(), actionItem, sectorName, considerOtherSectorsInternal);
		
		if(!alive)	{
			itItems.remove();
		}
		
	}
	
	
	/**
	 * Procesa los count que se encuentran en cada 'set-submenu' TAG existente en cada menu-item del <i>mainMenu</i>.
	 * <p>
	 * Cada count comprovado se transforma para que apunte corectamente a los elementos
	 * de este menu.</p>
	 * <p>Para esto, ahora se cargan todos y se recorren, cuando 'set-submenu' esta bien formado, es decir, tiene
	 * id con un valor, se le podra aplicar un cuentaOrdenadora(idCounter) para asignarle su papel corecto dentro
	 * de las barras de menu.</p>
	 * 
	 * 
	 * @param mainMenu Menu principal cuyos menu-item se van a procesar.
	 */
	private void One_processSetSubmenuTags(Element mainMenu) {
		// Iniciamos el recuento a uno y empezamos.
		int idCounter = 1;
		
		// Obtenemos todos los menu-item que tengan 'set-submenu' TAG.
		List items = mainMenu.getChildren("menu-item");
		Iterator itItems = items.iterator();
		Element item = null;
		
		while(itItems.hasNext()) {
			item = (Element) itItems.next();
			// Only the first set-submenu of an item is rewritten, and items without one do not
			// advance the counter. For items X (with), Y (without) and Z (with), the ids become 1
			// and 2.
			if(item.getChildren("set-submenu").size() != 0) {
				//Le modificamos el atributo id.
				item.getChild("set-submenu").setAttribute("id", String.valueOf(idCounter));
				idCounter++;
			}
		}
	}
	
	
	/**
	 * Rehase los id de cada elemento <i>menu</i> para que sea posible recuperarlos.
	 * En el menu-bar.
	 */
	private void One_processSubMenuIds(Element menuBar) {
		// Iniciamos el recuento a uno y empezamos.
		int idCounter = 1;
		
		// Obtenemos todos los elementos 'menu' de la barra.
		List menus = menuBar.getChildren("menu");
		Iterator itMenus = menus.iterator();
		Element menu = null;
		while(itMenus.hasNext()) {
			menu = (Element) itMenus.next();
			// Earlier ids are overwritten by position starting at 1, so any lookup by the original
			// id must run before this.
			menu.setAttribute("id", String.valueOf(idCounter));
			idCounter++;
		}
	}
	
	/**
	 * Devuleve el <code>Element</code> 'menu-item', que esta conectado al ID <i>id</i> de un submenu.
	 * @param mainMenu
	 * @param id
	 * @return <code>Element</code> 'menu-item', que enlaza con el subMenu adecuado.
	 */
	private Element getMenuItemElementFromSubMenuId(Element mainMenu, String id) {
		boolean found = false;
		Element itemReturn = null;
		
		List items = mainMenu.getChildren("menu-item");
		Iterator itItems = items.iterator();

		while(itItems.hasNext() && found==false) {
			// Obtenemos el menu
			Element item = (Element) itItems.next();
			
			// Every set-submenu here must carry an id attribute. The match ignores case and the
			// first hit is returned, or null if none matches.
			if(
			   item.getChildren("set-submenu").size() != 0 &&
			   item.getChild("set-submenu").getAttributeValue("id").equalsIgnoreCase(id)
			  ) 
			{
				itemReturn = item;
				found = true;
			}
		}
		
		return itemReturn;
	}


}

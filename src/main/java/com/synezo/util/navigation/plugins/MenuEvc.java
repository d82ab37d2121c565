package com.synezo.util.navigation.plugins;

import com.synezo.util.navigation.Menu;
import com.synezo.util.navigation.MenuBar;
import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.SiteOrg;
import com.synezo.util.siteorg.util.StringEncoder;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * MenuEvc es la clase que usa EVC para generar sus menus.<br>
 * Soporta menus bien de tipo EVC00 o de tipo GENÉRICO. Para el caso de que
 * el tipo de menu sea genérico, entonces está usando la clase MenuJim.
 */
public class  MenuEvc{

    private static String DOUBLE_COMMA = "\"";
    private static String SIMPLE_COMMA = "'";
    /**
     * This quote character is written around every string argument of the generated javascript. It
     * is a double quote unless setSimpeComma is called.
     */
    private String comma = DOUBLE_COMMA;
    // MenuJim asociado para menus genericos
    MenuJim mJim = null;
    /**
     * This is set once the bar turns out to be generic; jsFunction then delegates to mJim instead
     * of reading menuColumns.
     */
    boolean mJimIsActive = false;


  private SiteOrg internalSiteOrg = null;
  private ServletRequest internalServletRequest = null;
  private String internalViewId = null;

  /** Identificador. */
  public static final String IDENTIFIER = "MenuJIM para EVC.";

  private boolean zeroStateParamsInURLs = true;
    private static final boolean ZERO_STATE_PARAMS_IN_URLS_DEFAULT = true;

  private boolean putHashMarkWhenItemHasSubmenu = true;
    private static final boolean PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU = true;
    private static final String NO_GO_HASHMARK_LINK_DEFAULT = "#";

  /** Submenus. */
  private Vector menuColumns = null;

  /** If the first build was performed */
  private boolean firstBuildDone = false;

  private String jsFunction = null;

  private MenuBar menuBar = null;
  private String menuBarName = null;

    /**
     * Indice de submenu de los items sin submenu.
     */
    public static final int DEFAULT_NOSUBMENU_VALUE = 0;
    

    public MenuEvc(
                    String menuBarName,
                    SiteOrg siteOrg, 
                    ServletRequest servletRequest, 
                    String viewId,
                    boolean zeroStateParamsInURLs,
                    boolean putHashMarkWhenItemHasSubmenu){
        this.menuBarName = menuBarName;
        internalSiteOrg = siteOrg;
        internalServletRequest = servletRequest;
        internalViewId = viewId;
        this.zeroStateParamsInURLs = zeroStateParamsInURLs;
        this.putHashMarkWhenItemHasSubmenu = putHashMarkWhenItemHasSubmenu;
    }

    public MenuEvc(
                    String menuBarName,
                    SiteOrg siteOrg, 
                    ServletRequest servletRequest, 
                    String viewId){

        // The defaults put state parameters in URLs and a '#' link on items that open a submenu.
        this(menuBarName,
                        siteOrg, 
                        servletRequest, 
                        viewId, 
                        ZERO_STATE_PARAMS_IN_URLS_DEFAULT, 
                        PUT_HASHMARK_WHEN_ITEM_HAS_SUBMENU);
    }


  /**
   * Returns the menus. The first build will be performed if it was not done yet.
   */
  public Vector getMenus() throws Exception{
        // For a generic bar the first build leaves menuColumns null, so this returns null in that
        // case.
        if (!firstBuildDone) {
            getMenus_firstBuild();
        }

        return this.menuColumns;
  }




    /**
     * Método que construye los menus en un Vector(menuColumns)
     * partiendo del MenuBar de 'menuBarName'.
     * Assertion: menuBar está instanciada
     */
    private void getMenus_firstBuild_EVCMenu() throws Exception{


        this.menuColumns = new Vector();
        // The first submenu of the bar is the root and becomes column 0, which jsFunction prints
        // as the main menu. The bar therefore needs at least one submenu.
        Menu menu = this.menuBar.getSubMenus()[0];
        getMenus_firstBuild_Recursive(menu, "base", 0);

        firstBuildDone = true;
    }




    /**
     * Construye el MenuBar de tipo Generico usando MenuJim.
     */
    private void getMenus_firstBuild_GENERIC() throws Exception{
        mJim = new MenuJim( 
                        internalSiteOrg, 
                        internalServletRequest, 
                        internalViewId, 
                        zeroStateParamsInURLs, 
                        putHashMarkWhenItemHasSubmenu);
        mJimIsActive = true;
        firstBuildDone = true;
    }



    /**
     * Construye el MenuBar y segun su tipo llama a la construccion
     * para EVC o a la generica.
     */
    private void getMenus_firstBuild() throws Exception{
        // COMPRUEBO el tipo de menu para el que estoy llamando.
        getSiteOrgMenuBar(menuBarName);
        // getType must not be null. The comparison ignores case, and any type other than generic
        // or evc-00 throws.
        if (menuBar.getType().equalsIgnoreCase("generic")){
            // tenemos menuBar de tipo Genérico => llamo a la clase Jim.
            getMenus_firstBuild_GENERIC();
        }else if (menuBar.getType().equalsIgnoreCase("evc-00")){
            // tenemos menuBar de tipo Evc00 => jsFunction_EVCMenu.
            getMenus_firstBuild_EVCMenu();
        }else{
            throw new Exception("ERROR en MenuEvc.getMenus_firstBuild(): " +
                            "El menu de nombre: '" + menuBar.getName() + 
                            "' y tipo: " + menuBar.getType() + "' no está soportado.");
        }


    }




    /**
     * Metodo recursivo que va construyendo el Vector de MenuColumn.
     * Un <b>MenuColumn</b> es un submenu del menu maestro.
     * Un <b>MItem</b> es un item de esos submenus.
     *
     * @param theMenu Menu del cual se calcula el MenuColumn y el vector de MItems.
     * @param base String que representa el menu padre (incluido el menu padre de todos los menus )
     * @param index int que vale el indice.
     *
     * @return int que indica el indice.
     */
    private int getMenus_firstBuild_Recursive(Menu theMenu, String base, int index){

        MItem item = null;
        MenuItem mitem = null;
        MenuItem[] items = theMenu.getItems();

        // An item list that is null or empty produces no column.
        if (items == null || items.length == 0) return 0;

        // creo una columna
        MenuColumn menuColumn = new MenuColumn();
        // el array de mitems
        MItem[] its = new MItem[items.length];
        menuColumn.menuItems = its;
        // lo añado al vector final
        this.menuColumns.add(menuColumn);
        menuColumn.menuWidth = theMenu.getMaxWidth();

        String caption = null,
               hiperenlace = null;
        Menu subMenu = null;
        boolean more;

        for (int i = 0; i < items.length; i++){

            mitem = items[i];
            subMenu = mitem.getMenu();
            more = ( subMenu != null && 
                subMenu.getItems() != null && 
                subMenu.getItems().length > 0 );

            caption = mitem.getCaptionMenuItem();

            item = new MItem();
            its[i] = item;
            // ACTUALIZO EL MItem
            item.setNombre(caption);
            item.setWidth(mitem.getWidth());
            // An item that opens a submenu points at index + 1, the position its child column is
            // about to take; other items get 0. Example: root items A and B each open a one-level
            // submenu. A gets 1, and B gets 2 because the returned index already counts A's
            // column.
            item.setSubMenuIndex(more ? index + 1 : 0);
            // With the hash mark option, an item that opens a submenu links to '#' instead of its
            // own link. That '#' later keeps addToAllURLs from being appended.
            if (putHashMarkWhenItemHasSubmenu){
                hiperenlace = (more ? NO_GO_HASHMARK_LINK_DEFAULT : mitem.getLink());
            }else{
                hiperenlace = mitem.getLink();
            }
            item.setDireccion(hiperenlace);

            if (more){
                // index is advanced before recursing and replaced by the returned value, so later
                // siblings number their submenus after the whole subtree.
                index++;
                index = getMenus_firstBuild_Recursive(subMenu, base + "->" + caption, index);
            }
        }

        return index;
    }




  /**
   * Method that returns the javascript function that renders the menu.
   * The result is built once and kept; afterwards the object is disconnected.
   */
  public String jsFunction(
                  String[] configMenu, 
                  float pixelsPerChar_FirstMenu, 
                  int pixelsOffset_FirstMenu, 
                  float pixelsPerChar_SubMenu, 
                  int pixelsOffset_SubMenu, 
                  int subMenuItemHeight, 
                  int minSubMenuWidth,
                  String itemPositionFirsMenu,
                  String itemPositionSubMenus,
                  String addToAllURLs)
                          throws Exception{

     // The text is built on the first call only. Later calls return the cached text and ignore
     // their arguments.
     if (jsFunction == null){

        // This also returns null when the object was constructed without a SiteOrg.
        if (internalSiteOrg==null) return null;

        Vector menus = getMenus();

        if (!mJimIsActive){
            // tenemos menu EVC
            StringBuffer out = new StringBuffer();

            Iterator itMenus = menus.iterator();
            MenuColumn menuColumn = null;
            MItem[] mItems = null;
            int menuNumber = 0;
            int exactSubMenuWidth = 0 ;

            while (itMenus.hasNext()){

                menuColumn = (MenuColumn)itMenus.next();
                mItems = menuColumn.menuItems;

                // ancho del submenu en pixels, como minimo 'minSubMenuWidth'
                exactSubMenuWidth = numChars2Pixels(menuColumn.menuWidth, pixelsPerChar_SubMenu, pixelsOffset_SubMenu);
                if (exactSubMenuWidth < minSubMenuWidth){
                    exactSubMenuWidth = minSubMenuWidth;
                }

                jsFunction_printMenuHeader(out, menuNumber, exactSubMenuWidth, configMenu);

                // print menu items
                jsFunction_printMenuItems(
                        out, 
                        menuNumber, 
                        mItems,
                        pixelsPerChar_FirstMenu, 
                        pixelsOffset_FirstMenu,
                        subMenuItemHeight,
                        itemPositionFirsMenu,
                        itemPositionSubMenus,
                        addToAllURLs);

                menuNumber++;
            }

            jsFunction = out.toString();

        }else{
            // generic menu 
            jsFunction = mJim.jsFunction( 
                            configMenu, 
                            pixelsPerChar_FirstMenu, 
                            pixelsOffset_FirstMenu, 
                            pixelsPerChar_SubMenu, 
                            pixelsOffset_SubMenu, 
                            subMenuItemHeight, 
                            minSubMenuWidth, 
                            itemPositionFirsMenu, 
                            itemPositionSubMenus, 
                            addToAllURLs);
        }

          // The request, SiteOrg and view id are released once the text is cached, so this object
          // no longer holds the request.
          disconnect();
      }
    
      return jsFunction;
  }
  

  /**
   * Converts the width of a menu in characters to a number of pixels
   * in the generated javascript.
   * @param numChars float that indicates the width in characters.
   * @param pixelPelChar float that measures the number of pixels per character.
   * @param pixelsOffset int that is added to the calculated width.
   * @return int that indicates the final number of pixels.
   */
  private int numChars2Pixels(float numChars, float pixelPelChar, int pixelsOffset){
      // Utilizo el método ceil para redondear hacia arriba.
      return (int)Math.ceil(numChars * pixelPelChar) + pixelsOffset;
  }
    

  /**
   * print the javascript to create the header of a menu.
   *
   * @param i int menuId. 0 signals the main menu
   */
  private void jsFunction_printMenuHeader(
                  StringBuffer out, 
                  int i, 
                  int exactSubMenuWidth,
                  String[] configMenu){

    // The main menu uses the first configuration line,
    // the rest of the sub menus use the second one.
    if (i == 0) {

        out.append(configMenu[0]);

    }else{

        // configMenu[1] is appended right after the width inside 'new menu(', so it must carry the
        // remaining arguments and close the call. configMenu needs two entries as soon as there is
        // a submenu.
        out.append(
                "\nmenus[" + i + "] = new menu(" +
                exactSubMenuWidth + configMenu[1]);
    }
  }




  /**
   * Escribo una linea con la definicion de un item.
   */
  private void jsFunction_printMenuItemLine(
                  StringBuffer out,
                  int i, 
                  String direccion,
                  int widthInHorizontal_HighInVertical,
                  String itemPosition,
                  String nombre,
                  int subMenuIndex){

      // This produces lines such as menus[0].addItem("/home", "", 68, "pos", "Home", 1); with
      // double quotes. direccion and nombre are escaped, but itemPosition is inserted as given, so
      // it must not contain the active quote character.
      out.append(
              "\nmenus[" + i + "].addItem(" +
              comma + StringEncoder.escape(direccion) + comma + ", " +
              comma + comma + ", " +                 // target, onClick
                  widthInHorizontal_HighInVertical + ", " +    // width
                  comma + itemPosition + comma + ", " + // image, html
                  comma + StringEncoder.escape(nombre) + comma + ", " + // text
                  subMenuIndex + // submenuindex
              ");");
  }



  /**
   * print the javascript creating the MItems.
   */
  private void jsFunction_printMenuItems(
                  StringBuffer out, 
                  int menuNumber, 
                  MItem[] mItems,
                  float pixelPelChar, 
                                  int pixelsOffset,
                                  int subMenuItemHeight,
                  String itemPositionFirsMenu, 
                  String itemPositionSubMenus,
                  String addToAllURLs){

    MItem mItem = null;
    String caption = null;
    int pixels = 0;
    String direccion = null;
        boolean almohadilla = false;

    if (menuNumber == 0){

      for (int i = 0; i < mItems.length; i++){
        mItem = mItems[i];
        caption = mItem.getNombre();                
                pixels = numChars2Pixels( mItem.getWidth(), pixelPelChar, pixelsOffset );
              direccion = mItem.getDireccion();

        // direccion must be non-null and non-empty. A leading '#' marks a no-go link, which is
        // printed without addToAllURLs.
        almohadilla = direccion.charAt(0)=='#';

                jsFunction_printMenuItemLine(
                                out, 
                                menuNumber, 
                                almohadilla ? direccion : direccion + addToAllURLs,
                                pixels, // widthInHorizontal_HighInVertical
                                itemPositionFirsMenu, // interim for text and submenu indicator  
                                caption, 
                                mItem.getSubMenuIndex()); // submenuIndex
      }

    }else{

      // no calculo el numero de pixels del caption ya que la altura
      // de los items de los submenus es fija.
      for (int i = 0; i < mItems.length; i++){

           mItem = mItems[i];

              direccion = mItem.getDireccion();

              almohadilla = direccion.charAt(0)=='#';

                jsFunction_printMenuItemLine(
                        out, 
                        menuNumber, 
                        almohadilla ? direccion : direccion + addToAllURLs,
                                subMenuItemHeight, // submenu items height
                itemPositionSubMenus, // interim for text and submenu indicator   
                mItem.getNombre(), 
                mItem.getSubMenuIndex()); // submenuIndex
      } // .for subitems from submenu


    } // .else 
  } // .print menu items



    /**
     * gets the menubar by identifier.
     */
    private void getSiteOrgMenuBar(String menuBarName){
        // The bar is fetched and built only once per instance, and both the type check and the EVC
        // build read this field.
        if (menuBar == null){
            menuBar = internalSiteOrg.factoryBarMenu(
                            menuBarName, 
                            internalServletRequest, 
                            internalViewId, 
                            zeroStateParamsInURLs);
            menuBar.build();
        }
    }


  private void disconnect(){
      internalServletRequest = null;
      internalSiteOrg = null;
      internalViewId = null;
  }




    /**
     * Usa comillas dobles en el javascript generado.
     */
    public void setDoubleComma(){
        comma = DOUBLE_COMMA;
    }

    /**
     * Usa comillas simples en el javascript generado.
     */
    public void setSimpeComma(){
        comma = SIMPLE_COMMA;
    }

}// end MenuEvc

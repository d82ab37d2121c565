/*
 * Holds one menu entry's link address, caption, width and submenu index, with static helpers that
 * build the request parameter naming a menu, keyed as the prefix plus the menu name.
 */
package com.synezo.util.navigation.plugins;

public class MItem{

    private static String REQUEST_MENUIDENTIFIER_PARAMETER = "mid";

    private String direccion = "";
    private String nombre = "";
    private int subMenuIndex;
    private float width = 0;

    public String getDireccion(){
        return direccion;
    }

    public void setDireccion(String direccion){
        this.direccion = direccion;
    }

    public String getNombre(){
        return nombre;
    }

    public void setNombre(String nombre){
        this.nombre = nombre;
    }

    public int getSubMenuIndex(){
        return subMenuIndex;
    }

    public void setSubMenuIndex(int index){
        this.subMenuIndex = index;
    }

    public float getWidth(){
        return width;
    }
    
    public void setWidth(float width){
        this.width = width;
    }

    /**
     * Returns an empty string when code is null or empty; otherwise menuName "top" and code "3"
     * give "&midtop=3", and a null menuName gives "&mid=3".
     */
    public static String paramPair(String menuName, String code){
        if (code != null && !code.equalsIgnoreCase("")){
            return "&" + REQUEST_MENUIDENTIFIER_PARAMETER +
                   (menuName != null ? menuName : "") + "=" + code;
        }else{
            return "";
        }
    }

    /**
     * Gives only the key paramPair writes, such as "midtop" for "top".
     */
    public static String paramValue(String menuName){
        return REQUEST_MENUIDENTIFIER_PARAMETER + (menuName != null ? menuName : "");
    }

}

/*
 * Builds menu and page links through URLsFactory, passing the stored servlet request and view id
 * together with each call's command, action and parameters. setLinkParameters must run first to
 * store the place type, request and view id; processLink then reads them, so an instance keeps
 * using the last values set. Only the AllWebMenus menu-bar place changes the factory's result, by
 * wrapping it in double quotes.
 */
package com.synezo.util.linkprocess.impl;

import com.synezo.mvc.urls.URLsFactory;
import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;

import javax.servlet.ServletRequest;

/**
 * This class has the responsibility of creating a link using 
 * MVC=JIM
 *
 */
public class MVCJIMLinkProcessor implements LinkProcessorInterface {

	private int linkType=0;
	private ServletRequest servletRequest=null;
	private String viewId=null;

	public MVCJIMLinkProcessor() {
	}

         public String processLink(String command,String action,String params) {
            String link=null;
            // With no request stored (setLinkParameters not called, or called with null) the link
            // is the empty string and the factory is not consulted.
            if(servletRequest != null){
                    URLsFactory urlsFactory=URLsFactory.singleton();
                    switch(linkType) {
                    case LinkPlaces.ZONE:
                        link = urlsFactory.getURLForView(servletRequest,command,action,viewId,params);
                        break;
                    case LinkPlaces.MENU_BAR_GENERIC:
                        link = urlsFactory.getURLForView(servletRequest,command,action,viewId,params);
                        break;
                    case LinkPlaces.MENU_BAR_ALLWEBMENUS:
                        // The URL is quoted for this place, so /app/view becomes "/app/view" with
                        // the quote characters in the text.
                        link = "\""+urlsFactory.getURLForView(servletRequest,command,action,viewId,params)+"\"";
                        break;
                    case LinkPlaces.MENU_BAR_EVC_JIMMENU:
                        link = urlsFactory.getURLForView(servletRequest,command,action,viewId,params);
                        break;
                    case LinkPlaces.MENU_BAR_EVC_JSCOOKMENU:
                        link = urlsFactory.getURLForView(servletRequest,command,action,viewId,params);
                        break;
                    case LinkPlaces.PATH:
                            link = urlsFactory.getURLForView(servletRequest,command,action,viewId,params);
                            break;
                    // Any type outside 0 to 5 yields an empty link.
                    default://this does not exist
                            link = "";
            }
            }else{
                link = "";
            }

            return link;
    }

/**
 * This method sets the parameters that need for creating a link through the factory of URLs
 * @param linkType
 * @param servletRequest
 * @param viewId
 */
	public void setLinkParameters(int linkType, ServletRequest servletRequest, String viewId) {
		this.linkType=linkType;
		this.servletRequest=servletRequest;
		this.viewId=viewId;
	}

	public int getLinkType() {
		return this.linkType;
	}
}

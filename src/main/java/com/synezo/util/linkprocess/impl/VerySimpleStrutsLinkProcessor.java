/*
 * Builds Struts-style links by appending .do to the action name, using only the stored place type
 * to choose the form. The command, parameters, request and view id play no part in the result;
 * setLinkParameters stores the last two without processLink reading them.
 */
package com.synezo.util.linkprocess.impl;

import com.synezo.util.linkprocess.LinkPlaces;
import com.synezo.util.linkprocess.LinkProcessorInterface;

import javax.servlet.ServletRequest;

public class VerySimpleStrutsLinkProcessor implements LinkProcessorInterface {

	private int linkType=0;
	private ServletRequest servletRequest=null;
	private String viewId=null;

	public VerySimpleStrutsLinkProcessor() {
	}


         public String processLink(String command,String action,String params) {
            String link=null;
                // Example: action search gives search.do; a null action gives null.do through
                // string concatenation.
                String postfix=".do";
                switch(linkType) {
                case LinkPlaces.ZONE:
                    link = action+postfix;
                    break;
                case LinkPlaces.MENU_BAR_GENERIC:
                    link = action+postfix;
                    break;
                // Quoted for AllWebMenus, so search becomes "search.do" with the quote characters
                // included.
                case LinkPlaces.MENU_BAR_ALLWEBMENUS:
                    link = "\""+action+postfix+"\"";
                    break;
                case LinkPlaces.MENU_BAR_EVC_JIMMENU:
                    link = action+postfix;
                    break;
                case LinkPlaces.MENU_BAR_EVC_JSCOOKMENU:
                    link = action+postfix;
                    break;
                case LinkPlaces.PATH:
                        link = action+postfix;
                        break;
                // Unknown place types give an empty link.
                default://this does not exist
                        link = "";
                }

            return link;
    }


	public void setLinkParameters(int linkType, ServletRequest servletRequest, String viewId) {
		this.linkType=linkType;
		this.servletRequest=servletRequest;
		this.viewId=viewId;
	}

	public int getLinkType() {
		return this.linkType;
	}
}

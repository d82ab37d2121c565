/*
 * Contract for turning a command, action and parameters into a link, configured beforehand by
 * setLinkParameters with a LinkPlaces type.
 */
package com.synezo.util.linkprocess;

import javax.servlet.ServletRequest;

public interface LinkProcessorInterface {

	public String processLink(String command,String action,String params);
        
        public void setLinkParameters(int linkType, ServletRequest request,String viewId);

	public int getLinkType();
}

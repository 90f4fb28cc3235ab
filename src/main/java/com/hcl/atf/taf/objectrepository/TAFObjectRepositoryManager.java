/*
 * Lookup contract for an object repository. It fetches a whole Element by name, resolves a
 * tool-specific Identity for Seetest, web or Appium native elements, and lists element names or
 * Elements, optionally filtered by page, group, page URL, type or application type.
 */
package com.hcl.atf.taf.objectrepository;

import java.util.List;
import java.util.Set;

public interface TAFObjectRepositoryManager {

	public Element getElement(String elementName);
	
	public Identity getSeetestElementId(String elementName, String platformName);
	
	public Identity getWebElementId(String elementName, String browserName);

	public Identity getAppiumNativeElementId(String elementName);
	
	public Set<String> getElementNames();
	
	public Set<String> getElementNames(String pageName);
	
	public List<Element> listElementsForPage(String pageName);

	public List<Element> listElementsForGroup(String groupName);
	
	public List<Element> listElementsForPageURL(String pageURL);
	
	public List<Element> listElementsOfType(String type);
	
	public List<Element> listElementsForApplicationType(String applicationType);
	
	public List<Element> listElements();
}

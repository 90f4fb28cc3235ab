/*
 * Holds one object-repository entry: a named UI element with page, group, page URL, type and tool
 * metadata, plus one locator holder for each automation tool. Every holder is created together
 * with its Element, so none is null on a fresh instance. The holders are non-static inner classes,
 * so each one belongs to an outer Element instance. Each holder's getContentForDisplay flattens
 * its locator fields into a String map keyed by display labels. The BROWSER constants are the keys
 * WebElement looks for in its per-browser maps.
 */
package com.hcl.atf.taf.objectrepository;

import java.util.HashMap;
import java.util.Map;

public class Element {
	
	/**
	 * String names of locator strategies; nothing in this class compares against them, so any
	 * matching against idType is done by callers.
	 */
	public static final String WEBID_TYPE_ID = "id";
	public static final String WEBID_TYPE_NAME = "name";
	public static final String WEBID_TYPE_TAGNAME = "tagName";
	public static final String WEBID_TYPE_CLASSNAME = "className";
	public static final String WEBID_TYPE_LINK = "linkText";
	public static final String WEBID_TYPE_PARTIAL_LINK = "partialLinkText";
	public static final String WEBID_TYPE_XPATH = "xpath";
	public static final String WEBID_TYPE_CSS = "cssSelector";
	public static final String WEBID_TYPE_SRC = "src";
	
	/**
	 * Locator strategy names kept in a separate group from the plain web strategies above.
	 */
	public static final String WEBID_PROTRACTOR_TYPE_CSSCONTAININGTEXT = "cssContainingText";
	public static final String WEBID_PROTRACTOR_TYPE_CSS = "css";
	public static final String WEBID_PROTRACTOR_TYPE_BUTTONTEXT = "buttonText";
	public static final String WEBID_PROTRACTOR_TYPE_PARTIALBUTTONTEXT = "partialButtonText";
	public static final String WEBID_PROTRACTOR_TYPE_BINIDING = "binding";
	public static final String WEBID_PROTRACTOR_TYPE_REPEATER = "repeater";
	public static final String WEBID_PROTRACTOR_TYPE_MODEL = "model";
	
	public String name;
	/**
	 * These fields are public and filled at construction, so the getters below return null only if
	 * a caller has assigned null to the field.
	 */
	public WebElement webElement = new WebElement();
	public SeetestMobileElement seetestMobileElement = new SeetestMobileElement();
	public AppiumNativeElement appiumMobileElement = new AppiumNativeElement();
	public CodedUIElement codedUIElement = new CodedUIElement();
	public TestCompleteElement testCompleteElement = new TestCompleteElement();
	public WiniumElement winiumElement = new WiniumElement();
	public String elementType;
	public String description;
	public String pageName;
	public String groupName;
	public String pageURL;
	public String testTool;
	public String applicationType;
	
	/**
	 * getContentForDisplay matches these ignoring case, but getXPath and getCSSLocator look keys
	 * up exactly, so the stored key's case matters there.
	 */
	public static final String BROWSER_CHROME = "CHROME";
	public static final String BROWSER_FIREFOX = "FIREFOX";
	public static final String BROWSER_IE = "IE";
	public static final String BROWSER_SAFARI = "SAFARI";

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPageURL() {
		return pageURL;
	}

	public void setPageURL(String pageURL) {
		this.pageURL = pageURL;
	}

	public String getTestTool() {
		return testTool;
	}

	public void setTestTool(String testTool) {
		this.testTool = testTool;
	}

	public WebElement getWebElement() {
		return webElement;
	}

	public SeetestMobileElement getSeetestMobileElement() {
		return seetestMobileElement;
	}

	/**
	 * Returns the appiumMobileElement field; the getter and field names differ, so search for both
	 * when renaming.
	 */
	public AppiumNativeElement getAppiumNativeElement() {
		return appiumMobileElement;
	}

	public CodedUIElement getcodedUIElement() {
		return codedUIElement;
	}

	public class WebElement {
		public String idType;
		public String id;
		/**
		 * Keyed by browser name. Because keys are compared ignoring case only during display,
		 * "chrome" and "CHROME" can both be stored, and the display then shows whichever the
		 * HashMap yields last.
		 */
		public Map<String, String> xpaths = new HashMap<String, String>();
		public Map<String, String> cssLocators = new HashMap<String, String>();
		private StringBuffer sb = new StringBuffer();

		/**
		 * Returns null when no entry exists, for example getXPath("Chrome") when the XPath was
		 * stored under "CHROME".
		 */
		public String getXPath(String browserName) {
			return this.xpaths.get(browserName);
		}

		public String getCSSLocator(String browserName) {
			return this.cssLocators.get(browserName);
		}

		/**
		 * Always returns the same ten keys. All eight browser-specific keys start as "" so a
		 * browser with no locator shows as empty rather than being absent, while Id and IdType may
		 * be null.
		 */
		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();

			contentMap.put("Id", this.id);
			contentMap.put("IdType", this.idType);
			contentMap.put("chromeXpath", "");
			contentMap.put("firefoxXpath", "");
			contentMap.put("ieXpath", "");
			contentMap.put("safariXpath", "");
			contentMap.put("chromeCssSelector", "");
			contentMap.put("firefoxCssSelector", "");
			contentMap.put("ieCssSelector", "");
			contentMap.put("safariCssSelector", "");

			// An entry whose key matches none of the four browser constants is skipped and never
			// reaches the display map.
			if (!this.xpaths.isEmpty()) {
				for (Map.Entry<String, String> entry : this.xpaths.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(BROWSER_CHROME)) {
						contentMap.put("chromeXpath", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_FIREFOX)) {
						contentMap.put("firefoxXpath", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_IE)) {
						contentMap.put("ieXpath", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_SAFARI)) {
						contentMap.put("safariXpath", entry.getValue());
					}
				}
			}
			// The same browser matching as the XPath loop, applied to CSS selectors.
			if (!this.cssLocators.isEmpty()) {
				for (Map.Entry<String, String> entry : this.cssLocators
						.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(BROWSER_CHROME)) {
						contentMap.put("chromeCssSelector", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_FIREFOX)) {
						contentMap.put("firefoxCssSelector", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_IE)) {
						contentMap.put("ieCssSelector", entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase(BROWSER_SAFARI)) {
						contentMap.put("safariCssSelector", entry.getValue());
					}
				}
			}

			return contentMap;
		}
	}

	public class SeetestMobileElement {
		public String id;
		public String zone;
		public int index;

		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();
			contentMap.put("Id", this.id);
			contentMap.put("Zone", this.zone);
			// The int is turned into text by concatenation, so an index that was never set shows
			// as "0".
			contentMap.put("Index", this.index + "");

			return contentMap;
		}
	}

	/**
	 * This holder and the three after it share one shape: an id plus its idType, displayed under
	 * "Id" and "IdType".
	 */
	public class AppiumNativeElement {
		public String idType;
		public String id;

		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();
			contentMap.put("Id", this.id);
			contentMap.put("IdType", this.idType);

			return contentMap;
		}
	}

	public class CodedUIElement {
		public String idType;
		public String id;

		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();
			contentMap.put("Id", this.id);
			contentMap.put("IdType", this.idType);

			return contentMap;
		}
	}

	public class TestCompleteElement {
		public String idType;
		public String id;

		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();
			contentMap.put("Id", this.id);
			contentMap.put("IdType", this.idType);

			return contentMap;
		}
	}
	
	public class WiniumElement {
		public String idType;
		public String id;

		public Map<String, String> getContentForDisplay() {
			Map<String, String> contentMap = new HashMap<String, String>();
			contentMap.put("Id", this.id);
			contentMap.put("IdType", this.idType);

			return contentMap;
		}
	}

}

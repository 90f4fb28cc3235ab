/*
 * An abstract object repository that maps element names to Element locator records for several
 * test tools. Subclasses implement loadData(String) to read a file; this class never fills
 * elements or assigns elementsMap itself. Every lookup loads dataFile lazily when elementsMap is
 * null and returns null if it is still null afterwards. Tool-specific getters turn one Element
 * into an Identity from the matching sub-record (web, SeeTest, Appium, CodedUI, TestComplete,
 * Winium). The list methods filter the map's values by page name, page URL, group, element type or
 * application type. A static block sets the logFilePath system property from Configuration before
 * the logger field is initialized.
 */
package com.hcl.atf.taf.objectrepository;

import com.hcl.atf.taf.testdata.util.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public abstract class CommonObjectRepositoryManager implements
		TAFObjectRepositoryManager {

	/**
	 * Leaves dataFile null, so the first lookup calls loadData(null) unless a subclass sets
	 * dataFile first.
	 */
	public CommonObjectRepositoryManager() {
		// No Action if Excel Spread Sheet is not provided
	}

	public CommonObjectRepositoryManager(String dataFile, String browser) {
		this.dataFile = dataFile;
		this.browser = browser;
	}

	/**
	 * The first file in the list becomes dataFile, the only file that lazy loading reads. An empty
	 * list throws IndexOutOfBoundsException. The list reference itself is stored, so later changes
	 * by the caller show here.
	 */
	public CommonObjectRepositoryManager(List<String> excelDataFiles,
			String browser) {
		this.dataFiles = excelDataFiles;
		this.dataFile = excelDataFiles.get(0);
		this.browser = browser;
	}

	public static final String APPLICATION_TYPE_WEB = "Web";
	public static final String APPLICATION_TYPE_MOBILE = "Mobile";
	public static final String APPLICATION_TYPE_DESKTOP = "Desktop";

	public static final String TESTTOOL_SELENIUM = "SELENIUM";
	public static final String TESTTOOL_PROTRACTOR = "PROTRACTOR";
	public static final String TESTTOOL_SEETEST = "SEETEST";
	public static final String TESTTOOL_APPIUM = "APPIUM";
	public static final String TESTTOOL_CODEDUI = "CODEDUI";
	public static final String TESTTOOL_TESTCOMPLETE = "TESTCOMPLETE";
	public static final String TESTTOOL_WINIUM = "WINIUM";

	public static final String BROWSER_CHROME = "CHROME";
	public static final String BROWSER_FIREFOX = "FIREFOX";
	public static final String BROWSER_IE = "IE";
	public static final String BROWSER_SAFARI = "SAFARI";
	public static final String BROWSER_FIREFOXGECKO = "FIREFOXGECKO";
	public static final String BROWSER_EDGE = "EDGE";

	public boolean status = false;

	static final String DATA_ADD = "ADD";
	private static final String DATA_UPDATE = "UPDATE";
	private static final String DATA_ERROR = "ERROR";


	public List<String> dataFiles = new ArrayList<String>();
	public String dataFile;
	public String applicationType;

	public String browser;

	/**
	 * Returned as is by listElements and getAllElements. It is filled only by a loadData
	 * implementation, never by this class.
	 */
	public List<Element> elements = new ArrayList<Element>();

	/**
	 * Null means "not loaded yet" and triggers the lazy loadData(dataFile) in every lookup. The
	 * list filters iterate over its values, not over elements.
	 */
	public Map<String, Element> elementsMap = null;

	Boolean isPageObjectModel = false;


	private void loadData() {
		loadData(dataFile);
	}

	public abstract void loadData(String fileURI);

	private static File getFile(String fileWithPath) {
		File file = null;
		URL url = null;
		ReadableByteChannel rbc = null;
		try {
			url = new URL(fileWithPath);
			URLConnection urlConn = url.openConnection();
			InputStream fis = (FileInputStream) urlConn.getInputStream();
			try {
				if (file.exists()) {
					file.delete();
					file.createNewFile();
				}
			} catch (Exception e) {

			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
		} catch (Exception e) {
			log.error(e);
			file = null;
		}
		return file;

	}

	/**
	 * The second null check catches the case where loadData did not assign elementsMap, for
	 * example when the file was not found. Unknown names are logged and give null rather than an
	 * exception.
	 */
	@Override
	public Element getElement(String elementName) {
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		Element element = elementsMap.get(elementName);
		if (element == null) {
			log.info("The specified element could not be found : " + elementName);
			return null;
		}
		return element;
	}

	/**
	 * idType, matched ignoring case, picks the locator source. The listed strategies use the
	 * single id. "xpath" looks up xpaths with the browser argument, which shadows the browser
	 * field; "cssSelector" or "css" does the same with cssLocators. For example, idType "XPATH"
	 * with "CHROME" gives Identity("XPATH", xpaths.get("CHROME")). An unknown idType, or any
	 * exception such as a missing webElement, gives null.
	 */
	@Override
	public Identity getWebElementId(String elementName, String browser) {
		try {
			Element element = getElement(elementName);
			if (element == null)
				return null;
			if (element.webElement.idType.equalsIgnoreCase("id")
					|| element.webElement.idType.equalsIgnoreCase("name")
					|| element.webElement.idType.equalsIgnoreCase("className")
					|| element.webElement.idType.equalsIgnoreCase("tagName")
					|| element.webElement.idType.equalsIgnoreCase("linkText")
					|| element.webElement.idType.equalsIgnoreCase("partialLinkText")
					|| element.webElement.idType.equalsIgnoreCase("cssContainingText")
					|| element.webElement.idType.equalsIgnoreCase("buttonText")
					|| element.webElement.idType.equalsIgnoreCase("partialButtonText")
					|| element.webElement.idType.equalsIgnoreCase("binding")
					|| element.webElement.idType.equalsIgnoreCase("repeater")
					|| element.webElement.idType.equalsIgnoreCase("model")
					|| element.webElement.idType.equalsIgnoreCase("src")) {
				return new Identity(element.webElement.idType, element.webElement.id);
			} else if (element.webElement.idType.equalsIgnoreCase("xpath")) {
				return new Identity(element.webElement.idType, element.webElement.xpaths.get(browser));
			} else if (element.webElement.idType.equalsIgnoreCase("cssSelector")
					|| element.webElement.idType.equalsIgnoreCase("css")) {
				return new Identity(element.webElement.idType, element.webElement.cssLocators.get(browser));
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public Identity getSeetestElementId(String elementName, String browser) {
		try {
			Element element = getElement(elementName);
			if (element == null)
				return null;
			return new Identity(element.seetestMobileElement.id, element.seetestMobileElement.zone,
					element.seetestMobileElement.index);

		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public Identity getAppiumNativeElementId(String elementName) {
		try {
			Element element = getElement(elementName);
			if (element == null)
				return null;
			return new Identity(element.appiumMobileElement.idType, element.appiumMobileElement.id);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Unlike the overridden getters above, this does not catch exceptions, so a null
	 * codedUIElement reaches the caller as NullPointerException. The TestComplete and Winium
	 * getters below behave the same way.
	 */
	public Identity getCodedUIElementId(String elementName) {
		Element element = getElement(elementName);
		if (element == null) {
			return null;
		}
		return new Identity(element.codedUIElement.idType, element.codedUIElement.id);

	}

	public Identity getTestCompleteElementId(String elementName) {
		Element element = getElement(elementName);
		if (element == null) {
			return null;
		}

		return new Identity(element.testCompleteElement.idType,
				element.testCompleteElement.id);

	}

	public Identity getWiniumElementId(String elementName) {
		Element element = getElement(elementName);
		if (element == null)
			return null;
		return new Identity(element.winiumElement.idType, element.winiumElement.id);

	}

	/**
	 * Passes the bare file name of dataFile: with "/" as separator, "/repo/login.json" becomes
	 * "login". The names returned still come from the whole map loaded from dataFile.
	 */
	@Override
	public Set<String> getElementNames() {
		return getElementNames(stripFileURI(dataFile));
	}

	@Override
	public Set<String> getElementNames(String fileName) {
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		Set<String> elementNames = elementsMap.keySet();
		for (String name : elementNames) {
			System.out.println("Object : " + name);
		}

		return elementNames;
	}

	/**
	 * Keeps the text after the last platform separator, then the text before the last dot. A name
	 * without a dot makes lastIndexOf return -1, and substring(0, -1) throws
	 * StringIndexOutOfBoundsException; a null dataFile throws NullPointerException.
	 */
	private String stripFileURI(String fileUri) {
		int pathIndex = fileUri.lastIndexOf(File.separator);
		fileUri = fileUri.substring(pathIndex + 1);
		int extensionIndex = fileUri.lastIndexOf('.');
		fileUri = fileUri.substring(0, extensionIndex);
		return fileUri;
	}

	private String getFileUri(String fileName) {
		for (String fileUriItem : dataFiles) {
			log.info("Comparing : File in list : " + fileUriItem + " : " + fileName);
			if (fileUriItem.contains(fileName)) {
				log.info("Found File : " + fileUriItem + " for : " + fileName);
				return fileUriItem;
			}
		}
		log.info("Object repository file could not located. Check for the same : " + fileName);
		return null;
	}

	@Override
	public List<Element> listElements() {
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}
		return elements;
	}

	@Override
	public List<Element> listElementsForPage(String pageName) {
		List<Element> elementList = new ArrayList<Element>();
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		System.out.println("elementsMap size" + elementsMap.size());
		Set<Map.Entry<String, Element>> elements = elementsMap.entrySet();
		for (Map.Entry<String, Element> entry : elements) {
			Element element = entry.getValue();
			if (element.pageName != null && element.pageName.equals(pageName)) {
				elementList.add(element);
			}

		}
		if (elementList.size() == 0) {
			elementList = null;
		}
		return elementList;
	}

	@Override
	public List<Element> listElementsForPageURL(String pageURL) {
		List<Element> elementList = new ArrayList<Element>();
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		Set<Map.Entry<String, Element>> elements = elementsMap.entrySet();
		for (Map.Entry<String, Element> entry : elements) {
			Element element = entry.getValue();
			if (element.pageURL != null && element.pageURL.equals(pageURL)) {
				elementList.add(element);
			}

		}
		if (elementList.size() == 0) {
			elementList = null;
		}
		return elementList;
	}

	@Override
	public List<Element> listElementsForGroup(String groupName) {

		List<Element> elementList = new ArrayList<Element>();
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		Set<Map.Entry<String, Element>> elements = elementsMap.entrySet();
		for (Map.Entry<String, Element> entry : elements) {
			Element element = entry.getValue();
			if (element.groupName != null && element.groupName.equals(groupName)) {
				elementList.add(element);
			}

		}
		if (elementList.size() == 0) {
			elementList = null;
		}
		return elementList;

	}

	@Override
	public List<Element> listElementsOfType(String elementType) {
		List<Element> elementList = new ArrayList<Element>();
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		Set<Map.Entry<String, Element>> elements = elementsMap.entrySet();
		for (Map.Entry<String, Element> entry : elements) {
			Element element = entry.getValue();
			if (element.elementType != null && element.elementType.equals(elementType)) {
				elementList.add(element);
			}

		}
		if (elementList.size() == 0) {
			elementList = null;
		}
		return elementList;

	}

	/**
	 * Returns a list of elements corresponding to the applicationType
	 * 
	 * @param applicationType
	 */

	@Override
	public List<Element> listElementsForApplicationType(String applicationType) {
		List<Element> elementList = new ArrayList<Element>();
		if (elementsMap == null) {
			log.info(
					"The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}

		System.out.println("elementsMap size" + elementsMap.size());
		Set<Map.Entry<String, Element>> elements = elementsMap.entrySet();
		for (Map.Entry<String, Element> entry : elements) {
			Element element = entry.getValue();
			if (element.applicationType != null
					&& element.applicationType.equalsIgnoreCase(applicationType)) {
				elementList.add(element);
			}

		}
		if (elementList.size() == 0) {
			elementList = null;
		}
		return elementList;

	}

	/**
	 * Unlike listElements, this does not trigger loading, so before any lookup it returns the
	 * empty initial list.
	 */
	public List<Element> getAllElements() {
		return elements;
	}

	public static void main(String[] args) {
		System.out.println("Going to Load Data from Excel File");
	}

	/**
	 * Casts the value to String. A missing key (org.json's get throws JSONException) and a
	 * non-string value (ClassCastException) both print a message and return null.
	 */
	public String getJsonProperty(JSONObject jsonObject, String propertyName) {
		try {
			return (String) jsonObject.get(propertyName);
		} catch (Exception e) {
			System.out.println("Property not present in JSON object : " + propertyName);
			return null;
		}
	}

	static {
		// Runs before the static logger field below is initialized, because static initializers
		// run in textual order.
		System.setProperty("logFilePath", Configuration.getLogFilePath());

		System.out.println("logFilePath is " + Configuration.getLogFilePath());

	}
	static final Logger log = Logger.getLogger(CommonObjectRepositoryManager.class.getName());

}

/*
 * Loads a JSON UI object repository into an element list and a name-keyed element map held by the
 * inherited repository base. The constructors only record the file path or paths and the browser;
 * loadData does the work by reading one file, parsing its uiItems array and turning each item into
 * an Element whose locator fields depend on its applicationType (Web, Mobile or Desktop). Each
 * call to loadData replaces both collections, so they reflect only the most recent file. Items
 * that fail validation or parsing are logged and left out, while the remaining items still load.
 */
package com.hcl.atf.taf.objectrepository.json;

import com.hcl.atf.taf.objectrepository.CommonObjectRepositoryManager;
import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.testdata.util.Configuration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields assigned here, such as dataFile, dataFiles, browser, elements and elementsMap, are
 * inherited from the common repository base rather than declared in this class.
 */
public class JsonObjectRepositoryManager extends CommonObjectRepositoryManager
		implements TAFObjectRepositoryManager {

	final static Logger log;
	static {

		// The logFilePath system property is set before the logger is obtained, so a log4j
		// configuration that refers to it can resolve the value when the logger is created.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		System.out.println("logFilePath is " + Configuration.getLogFilePath());
		log = Logger.getLogger(JsonObjectRepositoryManager.class.getName());

	}

	/**
	 * Only stores the path and the browser; no file is read until loadData is called.
	 */
	public JsonObjectRepositoryManager(String jsonDataFile,String browser) {
		this.dataFile = jsonDataFile;
		this.browser = browser;
	}

	/**
	 * The first path in the list becomes dataFile, so an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public JsonObjectRepositoryManager(List<String> jsonDataFiles,
			String workSheetName, String browser) {
		this.dataFiles = jsonDataFiles;
		this.dataFile = this.dataFiles.get(0);
		this.browser = browser;
	}



	@Override
	public void loadData(String jsonRepositoryFileName) {
		// These locals are shared across loop iterations, but each branch reassigns a variable
		// before reading it, so one item's values do not carry over into the next item.
		String webIdType = null, name = null, applicationType = null, description = null;
		String webXpathChrome = null, webXpathFireFox = null, webXpathFireFoxGecko = null, webXpathIE = null, webXpathSafari = null, webXpathEdge = null;
		String webCssChrome = null, webCssFireFox = null, webCssFireFoxGecko = null, webCssIE = null, webCssSafari = null, webCssEdge = null;
		int mobileSeeTestIndex = 0;
		String mobileSeeTestId = null, mobileSeeTestZoneIndex = null, mobileAppiumValue = null, codedUIIdType = null, codedUIValue = null;
		String testCompleteIdType = null, testCompleteValue = null;
		log.info("Import - JSON file from location:"+jsonRepositoryFileName);
		Element element = new Element();
		// Both collections are reset before any early return, so a failed read leaves them empty
		// rather than holding data from an earlier file.
		elements = new ArrayList<Element>();
		elementsMap = new HashMap<String, Element>();

		try {

			String jsonUIDataString = "";
			try {
				// read UI data from the JSON file
				if (!jsonRepositoryFileName.endsWith(".txt") && !jsonRepositoryFileName.endsWith(".json")) {
					// With any other extension the string stays empty, and new JSONObject("") then
					// throws a JSONException that the outer catch logs.
					log.info("Unable to read from JSON UI data file. JSON UI data files should have extensions of .txt or .json");
				} else {
					// The whole file is read at once and decoded as UTF-8, the charset of JSON.
					jsonUIDataString = new String(Files.readAllBytes(Paths.get(jsonRepositoryFileName)), StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				log.error("Unable to read from the JSON UI data file", e);
				// A read failure ends the load here, leaving both collections empty.
				return;
			}

			// load UI Data
			JSONObject testDataJson = new JSONObject(jsonUIDataString);

			//Resetting element array and map before we start processing the data file
			elements = new ArrayList<Element>();
			elementsMap = new HashMap<String,Element>();
			
			String productName = getJsonProperty(testDataJson, "productName");
			log.debug("Loading test data for product : "+productName);
			
			// getJSONArray throws when uiItems is absent or is not an array, which sends control
			// to the outer catch before any item is processed.
			JSONArray uiItemsArray = testDataJson.getJSONArray("uiItems");
			if(uiItemsArray == null || uiItemsArray.length() == 0) {
				log.info("The UI data file does not contain UI entry : "+jsonRepositoryFileName+" : Product Name : "+productName);
				return;
			}
			
			
			int uiItemsCount = uiItemsArray.length();

			JSONObject uiItemJson = new JSONObject();
			for (int i = 0; i < uiItemsCount; i++) {
				// Each item has its own try block, so an exception while building one item is
				// logged and the loop moves on to the next index.
				try {
					
					uiItemJson = uiItemsArray.getJSONObject(i);
					element = new Element();
					
					// The org.json getString call throws when a key is absent or is not a string,
					// and the per-item catch then drops the whole item. Keys whose value may be
					// blank are read with optString, which gives "" for an absent key.
					name = uiItemJson.optString("name");
					// A name is mandatory because it is the map key; an absent key or
					// whitespace-only value skips the item.
					if (name == null || name.trim().isEmpty()) {
						log.info("The UI item does not have a name. Skipping index : " + i);
						continue;
					}
					element.name = name;
					
					applicationType = uiItemJson.optString("applicationType");
					if (applicationType == null || applicationType.trim().isEmpty()) {
						// An item with no applicationType is treated as a Web item.
						applicationType = "Web";
					}
					element.applicationType = applicationType;
					
					//Getting description for the apps element
					description = uiItemJson.getString("description");					
					element.description = description;
					
					
					// The match ignores case, but a Web item keeps the spelling from the file,
					// whereas the Mobile and Desktop branches store a fixed spelling.
					if(applicationType.equalsIgnoreCase("Web")) {
						webIdType = uiItemJson.optString("webIdType");
						if (webIdType == null || webIdType.trim().isEmpty()) {
							log.info("The UI item does not have a web id type. Skipping index : " + i + "");
							continue;
						}
						
						element.webElement.idType = webIdType;
						
						//These are all str locator strategies so the field id of the web element will be filled
						if (webIdType.equalsIgnoreCase("id") || element.webElement.idType.equalsIgnoreCase("name")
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
							
							// For these strategies the id key is required: getString throws when
							// it is missing, and the item is dropped by the per-item catch.
							String elementId = uiItemJson.getString("id");
							element.webElement.id = elementId;
						}else if (webIdType.equalsIgnoreCase("xpath")) {
							//Filling out the xpath based on browser specific locators
							webXpathChrome = uiItemJson.optString("webXpathChrome");
							if(webXpathChrome != null && !webXpathChrome.trim().isEmpty()) {
								// Only non-blank xpaths are stored, keyed by an upper-case browser
								// name; an item with only webXpathChrome ends up with the single
								// entry CHROME.
								element.webElement.xpaths.put("CHROME", webXpathChrome);
							}
							
							webXpathFireFox = uiItemJson.optString("webXpathFireFox");
							if(webXpathFireFox != null && !webXpathFireFox.trim().isEmpty()) {
								element.webElement.xpaths.put("FIREFOX", webXpathFireFox);							
							}
							
							webXpathFireFoxGecko = uiItemJson.optString("webXpathFireFoxGecko");
							if(webXpathFireFoxGecko != null && !webXpathFireFoxGecko.trim().isEmpty()) {
								element.webElement.xpaths.put("FIREFOXGECKO", webXpathFireFoxGecko);
							}
							
							webXpathIE = uiItemJson.optString("webXpathIE");
							if(webXpathIE != null && !webXpathIE.trim().isEmpty()) {
								element.webElement.xpaths.put("IE", webXpathIE);
							}
							
							webXpathSafari = uiItemJson.optString("webXpathSafari");
							if(webXpathSafari != null && !webXpathSafari.trim().isEmpty()) {
								element.webElement.xpaths.put("SAFARI", webXpathSafari);
							}
							
							webXpathEdge = uiItemJson.optString("webXpathEdge");
							if(webXpathEdge != null && !webXpathEdge.trim().isEmpty()) {
								element.webElement.xpaths.put("EDGE", webXpathEdge);
							}																					
						}else if (element.webElement.idType.equalsIgnoreCase("cssSelector")
								|| element.webElement.idType.equalsIgnoreCase("css")) {
							// Both cssSelector and css fill the same per-browser map, following
							// the same non-blank rule as the xpaths. Any other id type leaves the
							// element with no web locator, but the item is still added.
							webCssChrome = uiItemJson.optString("webCssChrome");
							if(webCssChrome != null && !webCssChrome.trim().isEmpty()) {
								element.webElement.cssLocators.put("CHROME", webCssChrome);
							}
							
							webCssFireFox = uiItemJson.optString("webCssFireFox");
							if(webCssFireFox != null && !webCssFireFox.trim().isEmpty()) {
								element.webElement.cssLocators.put("FIREFOX", webCssFireFox);							
							}
							
							webCssFireFoxGecko = uiItemJson.optString("webCssFireFoxGecko");
							if(webCssFireFoxGecko != null && !webCssFireFoxGecko.trim().isEmpty()) {
								element.webElement.cssLocators.put("FIREFOXGECKO", webCssFireFoxGecko);
							}

							webCssIE = uiItemJson.optString("webCssIE");
							if(webCssIE != null && !webCssIE.trim().isEmpty()) {
								element.webElement.cssLocators.put("IE", webCssIE);
							}
							
							webCssSafari = uiItemJson.optString("webCssSafari");
							if(webCssSafari != null && !webCssSafari.trim().isEmpty()) {
								element.webElement.cssLocators.put("SAFARI", webCssSafari);
							}
							
							webCssEdge = uiItemJson.optString("webCssEdge");
							if(webCssEdge != null && !webCssEdge.trim().isEmpty()) {
								element.webElement.cssLocators.put("EDGE", webCssEdge);
							}
						}

						// TestComplete data is optional for a Web item, but once an id type is
						// given, testCompleteValue must be present, or getString throws and the
						// item is dropped.
						testCompleteIdType = uiItemJson.optString("testCompleteIdType");
						if(testCompleteIdType != null && !testCompleteIdType.trim().isEmpty()) {
							element.testCompleteElement.idType = testCompleteIdType;
							testCompleteValue = uiItemJson.getString("testCompleteValue");
							element.testCompleteElement.id = testCompleteValue;
						}else {
							log.info("Testcomplete Element ID type is not mentioned. It is mandatory. Skipping to next row");
						}
					}

					
					
					//Filling out mobile element information
					if(applicationType.equalsIgnoreCase("Mobile")) {
						// A Mobile item is stored with the canonical spelling regardless of how
						// the file capitalises it.
						element.applicationType = "Mobile";						
						mobileSeeTestId = uiItemJson.optString("mobileSeeTestId");
						if(mobileSeeTestId != null && !mobileSeeTestId.trim().isEmpty()) {
							element.seetestMobileElement.id = mobileSeeTestId;
						}
						
						mobileSeeTestZoneIndex = uiItemJson.optString("mobileSeeTestZoneIndex");
						if(mobileSeeTestZoneIndex != null && !mobileSeeTestZoneIndex.trim().isEmpty()) {
							element.seetestMobileElement.zone = mobileSeeTestZoneIndex;
						}
						
						// The index is optional, as in the Excel repository; a missing or
						// non-numeric value gives 0.
						mobileSeeTestIndex = uiItemJson.optInt("mobileSeeTestIndex");											
						element.seetestMobileElement.index = mobileSeeTestIndex;
						
						// The Appium id type is read from the same webIdType key that Web items
						// use, and mobileAppiumValue becomes required once that type is present.
						webIdType = uiItemJson.optString("webIdType");
						if(webIdType != null && !webIdType.trim().isEmpty()) {
							element.appiumMobileElement.idType = webIdType;
							mobileAppiumValue = uiItemJson.getString("mobileAppiumValue");
							element.appiumMobileElement.id = mobileAppiumValue;
						}else {
							log.info("Appium Element ID type is not mentioned. It is mandatory. Skipping to next row");
						}																		
						
					}

					//Marking the application type as Desktop application
					if(applicationType.equalsIgnoreCase("Desktop")) {
						// A Desktop item reads CodedUI and TestComplete locators, and each value
						// key becomes required once its id type is given.
						element.applicationType = "Desktop";
						
						codedUIIdType = uiItemJson.optString("codedUIIdType");
						if(codedUIIdType != null && !codedUIIdType.trim().isEmpty()) {
							element.codedUIElement.idType = codedUIIdType;
							codedUIValue = uiItemJson.getString("codedUIValue");
							element.codedUIElement.id = codedUIValue;
						}else {
							log.info("CodedUI Element ID type is not mentioned. It is mandatory. Skipping to next row");
						}
						
						testCompleteIdType = uiItemJson.optString("testCompleteIdType");
						if(testCompleteIdType != null && !testCompleteIdType.trim().isEmpty()) {
							element.testCompleteElement.idType = testCompleteIdType;
							testCompleteValue = uiItemJson.getString("testCompleteValue");
							element.testCompleteElement.id = testCompleteValue;
						}else {
							log.info("Testcomplete Element ID type is not mentioned. It is mandatory. Skipping to next row");
						}																												
						
					}
					
					//Getting the page name for the element
					String pageName = uiItemJson.optString("pageName");
					// These descriptive fields are set only when non-blank, so otherwise the
					// Element keeps its default values. Items of any other application type reach
					// this point with just these fields and their description.
					if(pageName != null && !pageName.trim().isEmpty()) {
						element.pageName = pageName;
					}
					
					//Getting the element type for the element
					String elementType = uiItemJson.optString("elementType");
					if(elementType != null && !elementType.trim().isEmpty()) {
						element.elementType = elementType;
					}
					
					//Getting the group name for the element if present
					String groupName = uiItemJson.optString("groupName");
					if(groupName != null && !groupName.trim().isEmpty()) {
						element.groupName = groupName;
					}
					
					String pageURL = uiItemJson.optString("pageURL");
					if(pageURL != null && !pageURL.trim().isEmpty()) {
						element.pageURL = pageURL;
					}										
					
					// The first item with a given name wins; a later item with the same exact,
					// case-sensitive name is logged and ignored, so the list and the map stay in
					// step.
					if(elementsMap.containsKey(element.name)) {
						log.info("The UI Item is a duplicate of an already existing item. Ignoring it");
						continue;
					}
					
					elements.add(element);
					elementsMap.put(element.name, element);
					
				}
				catch (Exception e) {
					// The failing item is not added to either collection, and the loop continues
					// with the next index.
					log.error("Error while processing row : ",e);
				}
			}

		

		} catch (Exception e) {
			// This catches parse failures and a missing uiItems array, both of which occur before
			// the loop, so the collections are empty when this runs.
			log.error("Unable to load data for Excel file : " + jsonRepositoryFileName, e);
		} 
	}

	/**
	 * Only prints a message; it loads nothing.
	 */
	public static void main(String[] args) {
		System.out.println("Going to Load Data from Excel File");

	}

}

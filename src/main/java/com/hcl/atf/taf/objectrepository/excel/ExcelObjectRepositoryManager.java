/*
 * Loads a worksheet of UI element locators from an Excel workbook into memory and answers lookups
 * by element name, page, page URL, group, element type and application type. Constructors only
 * record the file, sheet and browser. The first lookup that finds elementsMap null calls loadData,
 * which picks the sheet and turns each data row into an Element keyed by its name. It fills the
 * web, mobile or desktop locator fields according to the row's application-type column. The shared
 * state is elements (sheet order) and elementsMap (by name), rebuilt together by loadData and read
 * by every lookup without reloading.
 */
package com.hcl.atf.taf.objectrepository.excel;

import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.Identity;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.testdata.util.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Object repository backed by an Excel workbook.
 */
public class ExcelObjectRepositoryManager implements TAFObjectRepositoryManager {

	/**
	 * Zero-based column positions that loadData uses to read each row's cells. They are public and
	 * mutable, so a caller can point a column elsewhere before the first lookup triggers loading.
	 * Several tools read the same column.
	 */
	public static int nameIndex = 0;
	public static int descriptionIndex = 1;
	public static int webIdTypeIndex = 2;
	public static int webIdIndex = 3;
	public static int webXpathChromeIndex = 4;
	public static int webXpathFireFoxIndex = 5;
	public static int webXpathIEIndex = 6;
	public static int webXpathSafariIndex = 7;
	public static int webXpathFireFoxGeckoIndex = 8;	
	public static int webXpathEdgeIndex = 9;
	public static int webCssChromeIndex = 10;
	public static int webCssFireFoxIndex = 11;
	public static int webCssIEIndex = 12;
	public static int webCssSafariIndex = 13;
	public static int webCssFireFoxGeckoIndex = 14;
	public static int webCssEdgeIndex = 15;
	public static int mobileSeeTestIdIndex = 16;
	public static int mobileSeeTestZoneIndex = 17;
	public static int mobileSeeTestIndexIndex = 18;
	/**
	 * Shares column 2 with webIdTypeIndex. loadData reads the Appium id type through
	 * webIdTypeIndex and takes the Appium value from mobileAppiumValueIndex, column 19.
	 */
	public static int mobileAppiumIdIndex = 2;
	public static int mobileAppiumValueIndex = 19;
	public static int pageNameIndex = 20;
	public static int elementTypeIndex = 21;
	public static int groupNameIndex = 22;
	public static int pageURLIndex = 23;
	public static int applicationTypeIndex = 24;
	/**
	 * The CodedUI, TestComplete and Winium id-type indices all point at column 2, the same cell as
	 * the web id type, so one id-type entry per row is copied into every tool's element. Only the
	 * value columns (25, 26, 27) differ per tool. Unlike the columns above, these are instance
	 * fields.
	 */
	public int codedUIIdTypeIndex =2; //CodedUI Id Type Column
	public int codedUIValueIndex = 25; //CodedUI Value Column
	
	public int testCompleteIdTypeIndex =2; //TestComplete Element Type Column
	public int testCompleteValueIndex = 26; //TestComplete Value Column
	
	public int winiumIdTypeIndex = 2 ;	
	public int winiumValueIndex = 27;
	
	
	/**
	 * Used twice in loadData: as the minimum physical row count for a sheet to be read at all, and
	 * as the last title row index. So rows 0, 1 and 2 are titles and element data begins at row
	 * index 3.
	 */
	public static final int elementStartRow = 2;

	/**
	 * loadData compares each row's application-type cell with these words, ignoring case, and
	 * stores the matching spelling in Element.applicationType. A row whose cell is not valid is
	 * treated as Web.
	 */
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
	
	/**
	 * loadData stores per-browser xpath and CSS locators under these same strings, so the browser
	 * argument of getWebElementId must equal one of them to find a locator.
	 */
	public static final String BROWSER_CHROME = "CHROME";
	public static final String BROWSER_FIREFOX = "FIREFOX";
	public static final String BROWSER_IE = "IE";
	public static final String BROWSER_SAFARI = "SAFARI";
	public static final String BROWSER_FIREFOXGECKO = "FIREFOXGECKO";
	public static final String BROWSER_EDGE = "EDGE";
	
	
	public boolean status = false;
	/**
	 * Limit on existing rows without a usable name. The count is cumulative over the whole sheet
	 * and is not reset by valid rows in between.
	 */
	public static final int maxBlankRowCount = 3;

	static final String DATA_ADD = "ADD";
	private static final String DATA_UPDATE = "UPDATE";
	private static final String DATA_ERROR = "ERROR";

	/**
	 * Every repository file handed to the constructor. Only getFileUri searches it, while loading
	 * always uses excelDataFile. The three-argument string constructor leaves it empty.
	 */
	private List<String> excelDataFiles = new ArrayList<String>();
	/**
	 * The workbook that loadData reads. The list constructors take element 0 of the list.
	 */
	private String excelDataFile;
	/**
	 * Sheet to read. When null, loadData tries a sheet named Object-Repository, and if the
	 * requested sheet is absent it falls back to the first sheet.
	 */
	private String workSheetName;
	/**
	 * Recorded by the deprecated constructors only. loadData does not consult it, because each
	 * row's type comes from its own application-type column.
	 */
	private String applicationType;
	private String browser;

	/**
	 * Elements in sheet row order, one per distinct name. loadData replaces it with a fresh list
	 * when the sheet has rows, and listElements and getAllElements return this list itself.
	 */
	List<Element> elements = new ArrayList<Element>();
	/**
	 * Null means not loaded yet; each lookup method calls loadData when it finds null. loadData
	 * assigns a new empty map before opening the file, so after a load attempt this is non-null
	 * even if the file could not be read, and lookups then find nothing.
	 */
	Map<String, Element> elementsMap = null;

	Boolean isPageObjectModel = false;

	static {
		// Static initialisers run in source order, so this property is set before the log field
		// below calls Logger.getLogger.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		System.out.println("logFilePath is "+Configuration.getLogFilePath());
	}
	static final Logger log = Logger.getLogger(ExcelObjectRepositoryManager.class.getName());
	

	@Deprecated
	public ExcelObjectRepositoryManager(String excelDataFile, String workSheetName, String applicationType,
			String browser) {
		this.excelDataFile = excelDataFile;
		// Keeps the list in step with the single file so that getFileUri can find it.
		this.excelDataFiles.add(0, excelDataFile);
		this.workSheetName = workSheetName;
		this.applicationType = applicationType;
		this.browser = browser;

	}

	@Deprecated
	public ExcelObjectRepositoryManager(List<String> excelDataFiles, String workSheetName, String applicationType,
			String browser) {
		// The caller's list is kept as given, not copied. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		this.excelDataFiles = excelDataFiles;
		this.excelDataFile = excelDataFiles.get(0);
		this.workSheetName = workSheetName;
		this.applicationType = applicationType;
		this.browser = browser;
	}

	/**
	 * Nothing is read here. The file is opened lazily by the first lookup, so a wrong path only
	 * shows up then, as a logged error.
	 */
	public ExcelObjectRepositoryManager(String excelDataFile, String workSheetName, String browser) {
		this.excelDataFile = excelDataFile;
		this.workSheetName = workSheetName;
		this.browser = browser;
	}

	public ExcelObjectRepositoryManager(List<String> excelDataFiles, String workSheetName, String browser) {
		this.excelDataFiles = excelDataFiles;
		this.excelDataFile = excelDataFiles.get(0);
		this.workSheetName = workSheetName;
		this.browser = browser;
	}

	private void loadData() {
		loadData(this.excelDataFile);
	}

	/*
	 * Reads the object repository worksheet. The title rows are skipped and
	 * every following row describes one element, keyed by its name.
	 */  

	private void loadData(String excelRepositoryFileName) {
		// Counts nameless rows across the whole sheet; see maxBlankRowCount.
		int blankRowCount = 0;
		log.info("Import - Excel file from location:" + excelRepositoryFileName);
		
		Element element = new Element();
		String elementApplicationType = "";

		// Assigned before the file is opened so that a failed open still leaves a map for callers.
		// It is replaced again below once the sheet has enough rows.
		elementsMap = new HashMap<String, Element>();
		int numberOfSheets = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(excelRepositoryFileName);
			Workbook wb = null;
			// Select a proper implementation for Workbook based on excel type.
			if (excelRepositoryFileName.toLowerCase().endsWith(".xls")) {
				wb = new HSSFWorkbook(fis);
			}
			if (excelRepositoryFileName.toLowerCase().endsWith(".xlsx")) {
				wb = new XSSFWorkbook(fis);
			}
			log.info("loaded excel file");
			numberOfSheets = wb.getNumberOfSheets();
			log.info("Number Of Sheets is: " + numberOfSheets);
			Sheet s = null;
			if (workSheetName != null) {
				s = wb.getSheet(workSheetName);
				log.info("Found Worksheet : " + workSheetName);
			} else {
				s = wb.getSheet("Object-Repository");
				log.info("Found Worksheet : " + "Object-Repository");
			}
			// Covers both a missing named sheet and a missing default sheet, so any workbook with
			// at least one sheet yields something to read.
			if (s == null) {
				s = wb.getSheetAt(0);
				log.info("Found Worksheet at 0 index.");
			}
			// getPhysicalNumberOfRows counts only rows that exist in the file, while the loop
			// walks by index up to getLastRowNum. Rows absent from the file therefore come back
			// null and are skipped.
			int rowCount = s.getPhysicalNumberOfRows();
			int colCount = 0;
			int r = 0;
			if (rowCount >= elementStartRow) {
				elements = new ArrayList<Element>();
				elementsMap = new HashMap<String, Element>();
				for (; r <= s.getLastRowNum(); r++) {
					try {
						log.info("Physical row num: " + r);
						Row row = s.getRow(r);
						// Absent rows are skipped without counting toward maxBlankRowCount; only
						// existing rows with no valid name count.
						if (row == null) {
							log.info("Empty Row : " + r);
							continue;
						}
						// Title rows are recognised by position alone, not content, so anything
						// placed in rows 0 to 2 is never read as an element.
						if (row.getRowNum() <= elementStartRow) {
							// Title Row . Ignore.
							log.info("Title row " + row.getRowNum());
							colCount = row.getLastCellNum();
							continue;
						}
						// A new Element for each row, so values from the previous row never leak
						// into this one.
						element = new Element(); // reset

						boolean elementIsMissing = false;

						Cell c = null;
						// Text columns are read with getStringCellValue, which in POI throws for a
						// numeric cell. The catch at the end of the loop body then logs the error
						// and drops the whole row.
						c = row.getCell(nameIndex); // Element Name
						if (isCellValid(c)) {
							element.name = c.getStringCellValue();
						} else {
							elementIsMissing = true;
						}

						// Example: nameless rows at 5, 9 and 12 bring the count to 1, 2 and 3, and
						// each is skipped. A fourth nameless row anywhere later makes the count 4,
						// which exceeds maxBlankRowCount, so reading stops and every row after it
						// is lost.
						if (elementIsMissing) {
							// Key elements are Missing. Continue the iterations
							blankRowCount += 1;
							if (blankRowCount <= maxBlankRowCount) {
								log.info("Blank row encountered. Skipping to next row");
								continue;
							} else {
								log.info("Max Blank rows encountered. Exiting the document");
								break;
							}
						}

						// For Application type if the value is defined in the
						// data file, it takes priority rest of it is ignored
						c = row.getCell(applicationTypeIndex);

						// A valid cell sets the type from its text. An empty or missing cell
						// resets it to Web, so the previous row's type never carries over.
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								elementApplicationType = c.getStringCellValue();
							}
						} else {
							elementApplicationType = "Web";
						}
						c = row.getCell(descriptionIndex);
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								element.description = c.getStringCellValue();
							}
						}
						// Web Element
						if (elementApplicationType.equalsIgnoreCase("Web")) {
							// The stored type is normalised to the constant spelling whatever the
							// cell's case, so both "web" and "WEB" become Web.
							element.applicationType = "Web";
							String idType = null;
							// The id type decides which locator columns are read below;
							// getWebElementId later applies the same three-way split when building
							// an Identity.
							c = row.getCell(webIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.webElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}

							// Each of these types has a single, browser-independent locator in
							// webIdIndex (column 3). An id type outside all three groups reads no
							// locator here, but the element is still stored.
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
									|| element.webElement.idType.equalsIgnoreCase("src")									
									) {								
								c = row.getCell(webIdIndex); // Element Id
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.id = c.getStringCellValue();
									}
								}
							} else if (element.webElement.idType.equalsIgnoreCase("xpath")) {
								// Update all the xpaths.
								c = row.getCell(webXpathChromeIndex); // Xpath
																		// for
																		// Chrome
								if (isCellValid(c)) {
									// Keys match the BROWSER_ constants that getWebElementId
									// receives as its browser argument. A browser whose column is
									// empty gets no entry, so a lookup for it yields a null
									// locator.
									if (c.getStringCellValue() != null) {
										element.webElement.xpaths.put("CHROME", c.getStringCellValue());
									}
								}

								c = row.getCell(webXpathFireFoxIndex); // Xpath
																		// for
																		// firefox
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.xpaths.put("FIREFOX", c.getStringCellValue());
									}
								}

								c = row.getCell(webXpathIEIndex); // Xpath
																	// for IE
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.xpaths.put("IE", c.getStringCellValue());
									}
								}

								c = row.getCell(webXpathSafariIndex); // Xpath
																		// for
																		// Safari
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.xpaths.put("SAFARI", c.getStringCellValue());
									}
								}
								
								c = row.getCell(webXpathFireFoxGeckoIndex); // Xpath for FirefoxGecko									
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {										
										element.webElement.xpaths.put("FIREFOXGECKO", c.getStringCellValue());										
									}
								}

								c = row.getCell(webXpathEdgeIndex); // Xpath for Edge
								if (isCellValid(c)) {									
									if (c.getStringCellValue() != null) {										
										element.webElement.xpaths.put("EDGE", c.getStringCellValue());										
									}
								}
								
							} else if (element.webElement.idType.equalsIgnoreCase("cssSelector")
									|| element.webElement.idType.equalsIgnoreCase("css")) {
								// Update all the CSS Locators.
								c = row.getCell(webCssChromeIndex); // css
																		// Locator
																		// for
																		// Chrome
								if (isCellValid(c)) {
									// Same per-browser scheme as the xpaths, reading columns 10 to
									// 15 into cssLocators.
									if (c.getStringCellValue() != null) {
										element.webElement.cssLocators.put("CHROME", c.getStringCellValue());
									}
								}

								c = row.getCell(webCssFireFoxIndex); // css
																		// Locator
																		// for
																		// firefox
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.cssLocators.put("FIREFOX", c.getStringCellValue());
									}
								}

								c = row.getCell(webCssIEIndex); // css Locator
																	// for IE
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.cssLocators.put("IE", c.getStringCellValue());
									}
								}

								c = row.getCell(webCssSafariIndex); // css
																		// Locator
																		// for
																		// Safari
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {
										element.webElement.cssLocators.put("SAFARI", c.getStringCellValue());
									}
								}
								
								c = row.getCell(webCssFireFoxGeckoIndex); // css Locator for FirefoxGecko
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {										
										element.webElement.cssLocators.put("FIREFOXGECKO", c.getStringCellValue());										
									}
								}	
								
								c = row.getCell(webCssEdgeIndex); // css Locator for Edge
								if (isCellValid(c)) {
									if (c.getStringCellValue() != null) {										
										element.webElement.cssLocators.put("EDGE", c.getStringCellValue());										
									}
								}	
							}
							
							//If Element Type is TestComplete
							idType = null;
							// Web rows also fill the TestComplete and Winium elements. Because
							// their id-type index is column 2, they receive the web id type, while
							// their values come from columns 26 and 27.
							c = row.getCell(testCompleteIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {	
									element.testCompleteElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}
							c = row.getCell(testCompleteValueIndex); // Element Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.testCompleteElement.id = c.getStringCellValue();
								}
							}
							
							///If Element Type is Winium
							idType = null;
							c = row.getCell(winiumIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {	
									element.winiumElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}
							c = row.getCell(winiumValueIndex); // Element Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.winiumElement.id = c.getStringCellValue();
								}
							}
						} 
							
						
						
						
							
							
							
							
							
							
							
							
							
						
						else if (elementApplicationType.equalsIgnoreCase("Mobile")) {
							// Mobile rows fill both the SeeTest and the Appium locator, so one row
							// serves either tool.
							element.applicationType = "Mobile";
							c = row.getCell(mobileSeeTestIdIndex); // Id
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.seetestMobileElement.id = c.getStringCellValue();
								}
							}

							c = row.getCell(mobileSeeTestZoneIndex); // Zone
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.seetestMobileElement.zone = c.getStringCellValue();
								}
							}

							c = row.getCell(mobileSeeTestIndexIndex); // Index
							if (isCellValid(c)) {
								// Read as a number and cast to int, which truncates toward zero: a
								// cell holding 2 gives index 2, and one holding 2.9 also gives 2.
								// A text cell here makes getNumericCellValue throw and the row is
								// dropped.
								element.seetestMobileElement.index = (int) c.getNumericCellValue();
							}

							// For Appium Elements
							String idType = null;
							// The Appium id type shares column 2 with the web id type; its value
							// comes from column 19.
							c = row.getCell(webIdTypeIndex); // Id Type
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.appiumMobileElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}

							c = row.getCell(mobileAppiumValueIndex); // Element
																		// Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.appiumMobileElement.id = c.getStringCellValue();
								}
							}

						}
						
						// Desktop Element
						else if (elementApplicationType.equalsIgnoreCase("Desktop")) {
							// Desktop rows fill the CodedUI, TestComplete and Winium elements, all
							// taking their id type from column 2 and their values from columns 25,
							// 26 and 27. A row of any other application type, such as a misspelt
							// one, skips every tool-specific column but is still stored with the
							// common columns below.
							element.applicationType = "Desktop";
							
							//If Element Type is CodedUI
							String idType = null;
							c = row.getCell(codedUIIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {	
									element.codedUIElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}
							c = row.getCell(codedUIValueIndex); // Element Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.codedUIElement.id = c.getStringCellValue();
								}
							}
							
							//If Element Type is TestComplete
							idType = null;
							c = row.getCell(testCompleteIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {	
									element.testCompleteElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}
							c = row.getCell(testCompleteValueIndex); // Element Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.testCompleteElement.id = c.getStringCellValue();
								}
							}
							
							///If Element Type is Winium
							idType = null;
							c = row.getCell(winiumIdTypeIndex);// Id Type 
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {	
									element.winiumElement.idType = c.getStringCellValue();
									idType = c.getStringCellValue();
								} else {
									log.info("Element ID type is not mentioned. It is mandatory. Skipping to next row");
									continue;
								}
							}
							c = row.getCell(winiumValueIndex); // Element Value
							if (isCellValid(c)) {
								if (c.getStringCellValue() != null) {
									element.winiumElement.id = c.getStringCellValue();
								}
							}
						}
						
						// These four columns are read for every application type. They drive
						// listElementsForPage, listElementsOfType, listElementsForGroup and
						// listElementsForPageURL.
						c = row.getCell(pageNameIndex); // Page
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								element.pageName = c.getStringCellValue();
							}
						}

						c = row.getCell(elementTypeIndex); // Element Type
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								element.elementType = c.getStringCellValue();
							}
						}
						
						c = row.getCell(groupNameIndex); // groupName
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								element.groupName = c.getStringCellValue();
							}
						}
						c = row.getCell(pageURLIndex); // pageURL
						if (isCellValid(c)) {
							if (c.getStringCellValue() != null) {
								element.pageURL = c.getStringCellValue();
							}
						}

						// The first row with a given name wins; later rows with the same name are
						// logged and discarded. This keeps elements and elementsMap holding the
						// same set of elements.
						if (elementsMap.containsKey(element.name)) {
							log.info("The Test Data Item is a duplicate of an already existing item. Ignoring it");
						} else {
							elements.add(element);
							elementsMap.put(element.name, element);
						}

					} catch (Exception ex1) {
						// A failure while reading one row loses only that row; the loop carries on
						// with the next index.
						log.error("Error while processing row : " + r, ex1);
						continue;
					}
				}

			} else {
				log.info("No rows present in the Object-Repository worksheet");
			}

			

		} catch (Exception ioe) {
			// Failures before the row loop, such as a missing file or an unreadable workbook, end
			// up here. Nothing is rethrown, so callers see an empty repository rather than an
			// exception.
			log.error("Unable to load data for Excel file : " + excelRepositoryFileName, ioe);
		} finally {
			// The input stream is closed whether or not reading succeeded.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				log.error("Unable to close the Excel Object repository stream " + e.getMessage());
			}
		}
	}

	/**
	 * Only numeric and string cells can count as valid. Blank, boolean, formula and error cells
	 * fall through the switch and stay invalid.
	 */
	private boolean isCellValid(Cell cell) {
		boolean validCell = false;
		if (cell != null) {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_NUMERIC:
				// Any non-NaN number is valid, including zero.
				if (!Double.isNaN(cell.getNumericCellValue())) {
					validCell = true;
				}
				break;
			case Cell.CELL_TYPE_STRING:
				// Since the first clause requires a non-null value, only text that is empty or a
				// single space is rejected. Two spaces or a tab count as valid content.
				if (cell.getStringCellValue() != null && (cell.getStringCellValue() == null
						|| "".equals(cell.getStringCellValue()) || " ".equals(cell.getStringCellValue()))) {
					// do nothing. Not a valid cell
				} else {
					validCell = true;
				}
				break;
			case Cell.CELL_TYPE_BLANK:
				validCell = false;
				break;
			}

		}

		return validCell;
	}

	private static File getFile(String fileWithPath) {
		File file = null;
		URL url = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		ReadableByteChannel rbc = null;
		URLConnection urlConn;
		try {
			url = new URL(fileWithPath);
			urlConn = url.openConnection();
			fis = (FileInputStream) urlConn.getInputStream();
			try {
				if (file.exists()) {
					file.delete();
					file.createNewFile();
				}

			} catch (Exception ex) {
				// swallow
			}
			fos = new FileOutputStream(file);
			fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
		} catch (Exception ex) {
			log.error(ex);
			file = null;
		}

		return file;
	}

	/**
	 * Rounds half up to decimalPlace digits, going through Float.toString so that the float's
	 * shortest decimal form is what gets rounded. For example, precision(2, 1.235f) starts from
	 * "1.235" and returns 1.24.
	 */
	private float precision(int decimalPlace, Float d) {
		BigDecimal bd = new BigDecimal(Float.toString(d.floatValue()));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	// Interface Implementation - start
	@Override
	public Element getElement(String elementName) {
		// Loads lazily on first use. Afterwards lookups come straight from elementsMap with no
		// reload, so later edits to the workbook are not seen by this instance.
		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		// Returns null both for an unknown name and after a failed load; callers can tell the two
		// apart only through the log.
		Element element = elementsMap.get(elementName);
		if (element == null) {
			log.info("The specified element could not be found : " + elementName);
		}

		return element;
	}

	/**
	 * The browser parameter, not the field of the same name, selects the xpath or CSS variant. Any
	 * exception, such as a null id type, is swallowed and gives null, as does an id type outside
	 * the three known groups.
	 */
	@Override
	public Identity getWebElementId(String elementName, String browser) {
		try {
			Element element = getElement(elementName);
			if (element == null) {
				return null;
			}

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
					|| element.webElement.idType.equalsIgnoreCase("src")					
					
					){
				return new Identity(element.webElement.idType, element.webElement.id);
			} else if (element.webElement.idType.equalsIgnoreCase("xpath")) {
				// Example: id type xpath with browser "FIREFOX" returns the column 5 xpath. A
				// browser with no stored xpath yields an Identity whose locator is null, not a
				// null result.
				return new Identity(element.webElement.idType, element.webElement.xpaths.get(browser));
			} else if (element.webElement.idType.equalsIgnoreCase("cssSelector")
					|| element.webElement.idType.equalsIgnoreCase("css")) {
				return new Identity(element.webElement.idType, element.webElement.cssLocators.get(browser));
			}
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Builds a three-part Identity from the SeeTest id, zone and index. The browser argument plays
	 * no part in the lookup.
	 */
	@Override
	public Identity getSeetestElementId(String elementName, String browser) {
		try {
			Element element = getElement(elementName);
			if (element == null) {
				return null;
			}
			return new Identity(element.seetestMobileElement.id, element.seetestMobileElement.zone,
					element.seetestMobileElement.index);
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Returns the Appium id type and value that loadData reads only for Mobile rows.
	 */
	@Override
	public Identity getAppiumNativeElementId(String elementName) {
		try {
			Element element = getElement(elementName);
			if (element == null) {
				return null;
			}
			return new Identity(element.appiumMobileElement.idType, element.appiumMobileElement.id);
		} catch (Exception ex) {

		}
		return null;
	}
	
	
	/**
	 * Unlike the interface methods above, these three desktop lookups have no catch, so an
	 * exception from getElement or from Identity reaches the caller.
	 */
	public Identity getCodedUIElementId(String elementName) {
	
			Element element = getElement(elementName);
			if (element == null) {
				return null;
			}
			
			else
				
			return new Identity(element.codedUIElement.idType, element.codedUIElement.id);
		}
	
	public Identity getTestCompleteElementId(String elementName) {
		
		Element element = getElement(elementName);
		if (element == null) {
			return null;
		}
		else				
		return new Identity(element.testCompleteElement.idType, element.testCompleteElement.id);
	}
	
	
	public Identity getWiniumElementId(String elementName) {
		
		Element element = getElement(elementName);
		if (element == null) {
			return null;
		}
		else				
		return new Identity(element.winiumElement.idType, element.winiumElement.id);
	}
	

	/**
	 * Passes the data file's base name to the overload; for example, a file ending in
	 * ObjectRepository.xlsx becomes ObjectRepository.
	 */
	@Override
	public Set<String> getElementNames() {
		return getElementNames(stripFileURI(this.excelDataFile));
	}

	/**
	 * Cuts after the last platform File.separator and before the last dot. With no separator the
	 * whole name is kept; with no dot, lastIndexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String stripFileURI(String fileUri) {
		int pathIndex = fileUri.lastIndexOf(File.separator);
		fileUri = fileUri.substring(pathIndex + 1);
		int extensionIndex = fileUri.lastIndexOf('.');
		fileUri = fileUri.substring(0, extensionIndex);

		return fileUri;
	}

	/**
	 * The fileName argument is not used: the names always come from the single loaded elementsMap.
	 */
	@Override
	public Set<String> getElementNames(String fileName) {

		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		// keySet is a live view of the map, so removing a name through it removes the element from
		// elementsMap but not from elements.
		Set<String> elementNames = elementsMap.keySet();

		for (String name : elementNames) {
			System.out.println("Object : " + name);
		}

		return elementNames;
	}

	/**
	 * Matches by substring, so a short name such as Repo matches any path containing it. The first
	 * match in list order is returned, or null if none matches.
	 */
	private String getFileUri(String fileName) {
		for (String fileUriItem : excelDataFiles) {
			log.info("Comparing : File in list : " + fileUriItem + " : " + fileName);
			if (fileUriItem.contains(fileName)) {
				log.info("Found File : " + fileUriItem + " for : " + fileName);
				return fileUriItem; // Note that this will pick up only the
									// first entry.
			}
		}
		log.info("Object repository file could not located. Check for the same : " + fileName);
		return null;
	}

	@Override
	public List<Element> listElements() {
		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		// The internal list itself is returned, so a caller that changes it changes what later
		// listElements and getAllElements calls see.
		return elements;
	}

	/**
	 * Page names are matched exactly and case-sensitively, and elements without a page are
	 * skipped. The result follows map iteration order, not sheet order, and is null rather than
	 * empty when nothing matches.
	 */
	@Override
	public List<Element> listElementsForPage(String pageName) {
		List<Element> elementList = new ArrayList<Element>();

		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		System.out.println("elementsMap size" + elementsMap.size());
		for (Map.Entry<String, Element> entry : elementsMap.entrySet()) {
			Element element = entry.getValue();
			if (element.pageName != null) {
				if (element.pageName.equals(pageName)) {
					elementList.add(element);
				}
			}
		}

		if (elementList.size() == 0) {
			elementList = null;
		}

		return elementList;
	}

	/**
	 * Same filtering as listElementsForPage, but on the exact page URL; again the result is null
	 * when nothing matches.
	 */
	@Override
	public List<Element> listElementsForPageURL(String pageURL) {
		List<Element> elementList = new ArrayList<Element>();

		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		for (Map.Entry<String, Element> entry : elementsMap.entrySet()) {
			Element element = entry.getValue();
			if (element.pageURL != null) {
				if (element.pageURL.equals(pageURL)) {
					elementList.add(element);
				}
			}
		}

		if (elementList.size() == 0) {
			elementList = null;
		}

		return elementList;
	}

	/**
	 * Exact, case-sensitive match on the group name; the result is null when no element matches.
	 */
	@Override
	public List<Element> listElementsForGroup(String groupName) {

		List<Element> elementList = new ArrayList<Element>();

		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		for (Map.Entry<String, Element> entry : elementsMap.entrySet()) {
			Element element = entry.getValue();
			if (element.groupName != null) {
				if (element.groupName.equals(groupName)) {
					elementList.add(element);
				}
			}
		}

		if (elementList.size() == 0) {
			elementList = null;
		}

		return elementList;
	}

	/**
	 * Exact, case-sensitive match on the element type; the result is null when no element matches.
	 */
	@Override
	public List<Element> listElementsOfType(String elementType) {

		List<Element> elementList = new ArrayList<Element>();

		if (elementsMap == null) {
			log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (elementsMap == null) {
			log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		for (Map.Entry<String, Element> entry : elementsMap.entrySet()) {
			Element element = entry.getValue();
			if (element.elementType != null) {
				if (element.elementType.equals(elementType)) {
					elementList.add(element);
				}
			}
		}

		if (elementList.size() == 0) {
			elementList = null;
		}

		return elementList;
	}

	@Override
	public List<Element> listElementsForApplicationType(String applicationType) {
		{
			List<Element> elementList = new ArrayList<Element>();

			if (elementsMap == null) {
				log.info("The object repository elements from the file is not loaded till now. Initiating loading ...");
				loadData(excelDataFile);
			}

			if (elementsMap == null) {
				log.info("Object repository file could not located or loaded. Check log for details : " + excelDataFile);
				return null;
			}

			System.out.println("elementsMap size" + elementsMap.size());
			for (Map.Entry<String, Element> entry : elementsMap.entrySet()) {
				Element element = entry.getValue();
				if (element.applicationType != null) {
					// Only this filter ignores case, so "WEB" finds elements stored as Web.
					// loadData sets applicationType only for Web, Mobile and Desktop rows.
					if (element.applicationType.equalsIgnoreCase(applicationType)) {
						elementList.add(element);
					}
				}
			}

			if (elementList.size() == 0) {
				elementList = null;
			}

			return elementList;
		}
	}


	/*
	 * Utility Methods to support Page Object Model.
	 */

	public List<Element> getAllElements() {
		// Does not trigger loading: before any other lookup has run, this is the empty list
		// created with the field.
		return this.elements;
	}

	// Main Method.
	public static void main(String[] args) {
		// Manual check: loads a fixed workbook's Object-Repository sheet with no browser set, then
		// prints the CodedUI and TestComplete locators of one named element.
		System.out.println("Going to Load Data from Excel File");
		ExcelObjectRepositoryManager excelObjectRepositoryManager = new ExcelObjectRepositoryManager("D:\\OBJNADTESTDATAFILEMASTER\\ObjectRepository.xlsx", "Object-Repository", null);
		
		Element element = excelObjectRepositoryManager.getElement("ilcm.clickxPath");
		System.out.println("CodedUIElement.id: " + element.codedUIElement.id);
		System.out.println("CodedUIElement.idType: " + element.codedUIElement.idType);
		System.out.println("testCompleteElement.id: " + element.testCompleteElement.id);
		System.out.println("testCompleteElement.idType: " + element.testCompleteElement.idType);
	}
}

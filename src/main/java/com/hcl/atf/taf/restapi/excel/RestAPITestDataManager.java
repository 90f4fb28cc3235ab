/*
 * Reads REST service definitions from an Excel workbook and turns sheet rows into APIService
 * objects. Both public lookups set paramName and go through loadData to getExcelRestServices,
 * which reads the call stack to learn which lookup called it. A group lookup keeps rows whose
 * column B matches the group. A single lookup keeps every named row and filters afterwards.
 * getRestService caches that full list per instance, while getMultipleRestServices rereads the
 * file on each call; any read or cell error makes a load return null instead of a partial list.
 */
package com.hcl.atf.taf.restapi.excel;

import com.hcl.atf.taf.restapi.APIService;
import com.hcl.atf.taf.restapi.IRestAPITestDataManager;
import com.hcl.atf.taf.testdata.util.Configuration;
import com.jayway.restassured.response.Response;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RestAPITestDataManager implements IRestAPITestDataManager {
	/**
	 * Only the first entry, copied into excelDataFile, is opened here; the list constructors keep
	 * the caller's list itself rather than a copy.
	 */
	private List<String> excelDataFiles = new ArrayList<String>();
	private String excelDataFile;
	private String workSheetName;
	/**
	 * Set by each public lookup just before loading; only the group branch of getExcelRestServices
	 * compares against it.
	 */
	private String paramName;
	public static Response response;
	private static String httpMethod;
	private static Map<String,String> responseMap = new HashMap<String,String>(); 
	/**
	 * Cache used by getRestService, one per instance, so each manager keeps the services of its own
	 * file.
	 */
	private List<APIService> apiServices = new ArrayList<APIService>();
	static final Logger log;
	
	static {
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		log = Logger.getLogger(RestAPITestDataManager.class.getName());
	}

	/**
	 * No sheet name is given, so loading falls back to the workbook's second sheet.
	 */
	public RestAPITestDataManager(String excelFile) {
		excelDataFile = excelFile;
		excelDataFiles.add(0,excelDataFile);
	}

	/**
	 * The named sheet is read if it exists; otherwise loading falls back to the second sheet.
	 */
	public RestAPITestDataManager(String excelFile, String sheetName) {
		excelDataFile = excelFile;
		excelDataFiles.add(0,excelDataFile);
		workSheetName = sheetName;
	}

	/**
	 * An empty list makes get(0) throw IndexOutOfBoundsException, so construction fails.
	 */
	public RestAPITestDataManager(List<String> excelFiles) {
		excelDataFiles = excelFiles;
		excelDataFile = excelDataFiles.get(0);
	}

	public RestAPITestDataManager(List<String> excelFiles, String sheetName) {
		excelDataFiles = excelFiles;
		excelDataFile = excelDataFiles.get(0);
		workSheetName = sheetName;
	}

	/**
	 * This extra frame is part of the stack depth getExcelRestServices relies on: frame 3 is the
	 * public lookup that called loadData.
	 */
	private List<APIService> loadData() {
		return getExcelRestServices();
	}

	// The public caller's name (three frames up) decides whether rows are matched by group or read individually
	public List<APIService> getExcelRestServices() {
		FileInputStream fis = null;
		Workbook wb = null;
		Sheet sheet = null;
		// This local list shadows the instance cache; it is what gets returned, and only
		// getRestService stores it in the field.
		List<APIService> apiServices = new ArrayList<APIService>();
		Row row = null;
		try {
			// The stream is opened before the extension is checked, so a missing file throws here
			// and the method returns null.
			fis = new FileInputStream(excelDataFile);
			// Frame 0 is getStackTrace, 1 this method, 2 loadData and 3 its caller. Through either
			// public lookup this gives that lookup's name; called any other way, a row is kept
			// only if the method three frames up carries one of those two names.
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			log.info("Invoking from the caller : " + methodName);
			System.out.println("Invoking from the caller : " + methodName);

			// Only the ".xls" and ".xlsx" extensions, in any case, create a workbook. Any other
			// extension leaves wb null, the next access throws, and null is returned.
			if (excelDataFile.toLowerCase().endsWith(".xls")) {
				wb = new HSSFWorkbook(fis);
			}
			if (excelDataFile.toLowerCase().endsWith(".xlsx")) {
				wb = new XSSFWorkbook(fis);
			}
			// A named sheet that does not exist makes getSheet return null, which sends the code
			// to the index fallback below.
			if (workSheetName != null && !workSheetName.isEmpty()) {
				sheet = wb.getSheet(workSheetName);
				log.info("Found Worksheet : " + workSheetName);
			}
			if (sheet == null) {
				// POI counts sheets from zero, so this is the second sheet; with a single sheet,
				// getSheetAt throws and the catch returns null.
				sheet = wb.getSheetAt(1);
				log.info("Found Worksheet at 1 index.");
			}

			if (sheet == null) {
				log.info("Unable to find Excel Rest Services Test Data worksheet in the specified file : " + excelDataFile);
				return null;
			}
			// Row 0 is treated as a header and never read; a sheet holding only that row yields an
			// empty list, not null.
			if (sheet.getLastRowNum() >= 1) {
				for (int rowIndex = 1; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
					row = sheet.getRow(rowIndex);
					if (row == null) {
						// empty rows are skipped
					} else if (methodName.equalsIgnoreCase("getMultipleRestServices")) {
						// The group match ignores case; a numeric B cell makes getStringCellValue
						// throw and ends the whole load.
						if (row.getCell(CellReference.convertColStringToIndex("B")) != null && row.getCell(CellReference.convertColStringToIndex("B")).getStringCellValue().equalsIgnoreCase(paramName)) {
							APIService apiService = new APIService();

							if (row.getCell(CellReference.convertColStringToIndex("A")) != null) {
								apiService.setName(row.getCell(CellReference.convertColStringToIndex("A")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("B")) != null) {
								apiService.setGroupName(row.getCell(CellReference.convertColStringToIndex("B")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("C")) != null) {
								apiService.setBaseUri(row.getCell(CellReference.convertColStringToIndex("C")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("D")) != null) {
								// Port cells must be numeric. A cell holding 8080 reads as 8080.0,
								// String.valueOf gives "8080.0" and removing ".0" leaves "8080",
								// which initRestAssuredConfig later parses with Integer.valueOf.
								apiService.setPort((String.valueOf(row.getCell(CellReference.convertColStringToIndex("D"))
										.getNumericCellValue())).replace(".0", ""));
							}

							if (row.getCell(CellReference.convertColStringToIndex("E")) != null) {
								apiService.setBasePath(row.getCell(CellReference.convertColStringToIndex("E")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("F")) != null && !row.getCell(CellReference.convertColStringToIndex("F")).getStringCellValue().isEmpty()) {
								// Column F holds ;-separated pieces: "user=a;pass=b" gives
								// {user=a, pass=b}, and a piece without "=" becomes the body, the
								// last such piece winning.
								String[] params = row.getCell(CellReference.convertColStringToIndex("F")).getStringCellValue()
										.split(";");
								Map<String, String> parmsMap = new HashMap<String, String>();
								for (String parms : params) {
									if (parms.contains("=")) {
										// "k=v=w" stores k->v, while "k=" splits into one element,
										// so kv[1] throws and the load returns null.
										String[] kv = parms.split("=");
										parmsMap.put(kv[0], kv[1]);
										// The same map is set on each pair, so the service ends
										// with every pair; with no pair the params stay unset and
										// the execution manager sends none.
										apiService.setParams(parmsMap);
									}else{
										apiService.setBody(parms);	
									}
								}
							}

							if (row.getCell(CellReference.convertColStringToIndex("G")) != null) {
								apiService.setHttpMethod(row.getCell(CellReference.convertColStringToIndex("G")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("H")) != null) {
								apiService.setContentType(row.getCell(CellReference.convertColStringToIndex("H")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("I")) != null) {
								apiService.setValidationMode(row.getCell(CellReference.convertColStringToIndex("I")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("O")) != null) {
								apiService.setResponseParsePath(row.getCell(CellReference.convertColStringToIndex("O")).getStringCellValue());
							}
							// A missing column P cell leaves the expected value unset.
							if (row.getCell(CellReference.convertColStringToIndex("P")) != null && row.getCell(CellReference.convertColStringToIndex("P")).getCellType() == Cell.CELL_TYPE_BOOLEAN) {
								apiService.setParseResult(row.getCell(CellReference.convertColStringToIndex("P")).getBooleanCellValue());
							} else if (row.getCell(CellReference.convertColStringToIndex("P")) != null && row.getCell(CellReference.convertColStringToIndex("P")).getCellType() == Cell.CELL_TYPE_NUMERIC) {
								// The cast drops any fraction: a cell holding 200 reads 200.0 and
								// is stored as 200.
								apiService.setParseResult((int) row.getCell(CellReference.convertColStringToIndex("P")).getNumericCellValue());
							} else if (row.getCell(CellReference.convertColStringToIndex("P")) != null) {
								// Any other cell type is read as text; a blank cell gives an empty
								// string.
								apiService.setParseResult(row.getCell(CellReference.convertColStringToIndex("P")).getStringCellValue());
							}
							if (row.getCell(CellReference.convertColStringToIndex("Q")) != null) {
								apiService.setRelationalOperator(row.getCell(CellReference.convertColStringToIndex("Q")).getStringCellValue());
							}
							if (row.getCell(CellReference.convertColStringToIndex("R")) != null) {
								apiService.setCustomHandlerName(row.getCell(CellReference.convertColStringToIndex("R")).getStringCellValue());
							}

							// Rows are added in sheet order, which is the order
							// executeRestAPIServices later runs a group in.
							apiServices.add(apiService);
						}
					}else{
						// Every row with a column A cell is kept whatever its name; getRestService
						// picks the wanted one afterwards, so its cache holds all named services
						// in the sheet.
						if (methodName.equalsIgnoreCase("getRestService") && (row.getCell(CellReference.convertColStringToIndex("A")) != null)) {
							APIService apiService = new APIService();

							if (row.getCell(CellReference.convertColStringToIndex("A")) != null) {
								apiService.setName(row.getCell(CellReference.convertColStringToIndex("A")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("B")) != null) {
								apiService.setGroupName(row.getCell(CellReference.convertColStringToIndex("B")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("C")) != null) {
								apiService.setBaseUri(row.getCell(CellReference.convertColStringToIndex("C")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("D")) != null) {
								apiService.setPort((String.valueOf(row.getCell(CellReference.convertColStringToIndex("D"))
										.getNumericCellValue())).replace(".0", ""));
							}

							if (row.getCell(CellReference.convertColStringToIndex("E")) != null) {
								apiService.setBasePath(row.getCell(CellReference.convertColStringToIndex("E")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("F")) != null && !row.getCell(CellReference.convertColStringToIndex("F")).getStringCellValue().isEmpty()) {
								String[] params = row.getCell(CellReference.convertColStringToIndex("F")).getStringCellValue()
										.split(";");
								Map<String, String> parmsMap = new HashMap<String, String>();

								for (String parms : params) {
									if (parms.contains("=")) {
										String[] kv = parms.split("=");
										parmsMap.put(kv[0], kv[1]);
										apiService.setParams(parmsMap);
									}else{
										apiService.setBody(parms);	
									}
								}	
							}

							if (row.getCell(CellReference.convertColStringToIndex("G")) != null) {
								apiService.setHttpMethod(row.getCell(CellReference.convertColStringToIndex("G")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("H")) != null) {
								apiService.setContentType(row.getCell(CellReference.convertColStringToIndex("H")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("I")) != null) {
								apiService.setValidationMode(row.getCell(CellReference.convertColStringToIndex("I")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("O")) != null) {
								apiService.setResponseParsePath(row.getCell(CellReference.convertColStringToIndex("O")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("P")) != null && row.getCell(CellReference.convertColStringToIndex("P")).getCellType() == Cell.CELL_TYPE_BOOLEAN) {
								apiService.setParseResult(row.getCell(CellReference.convertColStringToIndex("P")).getBooleanCellValue());
							}else if (row.getCell(CellReference.convertColStringToIndex("P")) != null && row.getCell(CellReference.convertColStringToIndex("P")).getCellType() == Cell.CELL_TYPE_NUMERIC) {
								// Numeric expectations are compared as Integer, so the whole number is kept.
								apiService.setParseResult((int) row.getCell(CellReference.convertColStringToIndex("P")).getNumericCellValue());
							}else if (row.getCell(CellReference.convertColStringToIndex("P")) != null) {
								apiService.setParseResult(row.getCell(CellReference.convertColStringToIndex("P")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("Q")) != null) {
								apiService.setRelationalOperator(row.getCell(CellReference.convertColStringToIndex("Q")).getStringCellValue());
							}

							if (row.getCell(CellReference.convertColStringToIndex("R")) != null) {
								apiService.setCustomHandlerName(row.getCell(CellReference.convertColStringToIndex("R")).getStringCellValue());
							}

							apiServices.add(apiService);
						}
					}
				} 
			}
		} catch (Exception e) {
			// Any error ends the scan and gives null, as a missing worksheet does, rather than the
			// services read before it. The row number is POI's zero-based index.
			String rowNum = row != null ? String.valueOf(row.getRowNum()) : "";
			log.info("Error in retrieving a cell value from Rest Service Test Data " + rowNum + " : " + e);
			System.out.println("Error in retrieving a cell value from Rest Service Test Data " + rowNum + " : " + e);
			return null;
		} finally {
			// Runs on every path, including after the catch has returned null; a failed close is
			// only logged.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				log.info("Unable to close the Rest Services Test Data stream " + e.getMessage());
			}
		}
		// Reached only on success; empty when no row matched.
		return apiServices;
	}

	/**
	 * Rereads the workbook on every call and returns a fresh list, empty if no column B matches
	 * groupName, or null if loading failed.
	 */
	@Override
	public List<APIService> getMultipleRestServices(String groupName) {
		log.info("Invoking Group Rest Service fetch call ");
		paramName = groupName;
		return loadData();
	}

	@Override
	public APIService getRestService(String restServiceName) {
		log.info("Invoking Rest Service fetch call ");
		paramName = restServiceName;
		APIService restService = null;
		// The sheet is read only while this manager's cache is empty. Later lookups reuse the
		// cached list.
		if(apiServices == null || apiServices.isEmpty()){
			// A failed load stores null and an empty sheet an empty list; either makes the next
			// lookup read the file again.
			apiServices = loadData();
		}
		if (apiServices != null && !apiServices.isEmpty()) {
			for (APIService api : apiServices) {
				// The loop does not stop at the first hit, so when two rows share a name the later
				// row is returned; null means no match or a failed load.
				if (api.getName().equalsIgnoreCase(restServiceName)) {
					restService = api;
				}
			}
		}
		return restService;
	}
}

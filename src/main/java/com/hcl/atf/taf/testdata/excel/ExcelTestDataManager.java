package com.hcl.atf.taf.testdata.excel;

import com.hcl.atf.taf.testdata.TAFTestDataManager;
import com.hcl.atf.taf.testdata.TestDataItem;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;
import com.hcl.atf.taf.testdata.util.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class implements the functionality for loading test data from a Excel file.
 * Note: All excel files should be accessible from the machine where the execution is done
 *
 */
public class ExcelTestDataManager implements TAFTestDataManager {

	/**
	 * Column layout of the data sheet: 0 name, 1 type, 2 remarks, 3 test plan, 4 default value,
	 * and columns 5 onward hold extra values.
	 */
	public static final int dataIndex = 0;
	public static final int typeIndex = 1;
	public static final int remarksIndex = 2;
	public static final int valueIndex = 4;
	public static final int testPlanIndex = 3;
	public static final int testCaseStartRow = 0;
	public boolean status = false;
	/**
	 * Loading stops once more than this many consecutive blank rows are met, that is, at the
	 * fourth.
	 */
	public static final int maxBlankRowCount = 3;
	final static String DATA_ADD = "ADD";
	private final static String DATA_UPDATE = "UPDATE";
	private final static String DATA_ERROR = "ERROR";

	private List<String> excelDataFiles = new ArrayList<String>();
	private String excelDataFile;
	private String workSheetName;

	List<TestDataItem> testDataItems = new ArrayList<TestDataItem>();
	Map<String, TestDataItem> testDataItemsMap = null;

	static {
		// Static initialisers run in textual order, so this block runs before the log field below
		// is set. Keep it above that field so the logFilePath property exists before the first
		// Logger lookup.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		System.out.println("Test Data Log File Location : " + System.getProperty("logFilePath"));
	}

	final static Logger log = Logger.getLogger(ExcelTestDataManager.class.getName());


	/**
	 * The file list holds just this file, which is also the one loaded.
	 */
	public ExcelTestDataManager(String excelDataFile) {
		this.excelDataFile = excelDataFile;
		excelDataFiles.add(0, excelDataFile);
	}

	public ExcelTestDataManager(String excelDataFile, String workSheetName) {
		this.excelDataFile = excelDataFile;
		excelDataFiles.add(0, excelDataFile);
		this.workSheetName = workSheetName;
	}

	/**
	 * The list is kept by reference and its first entry is the file that is loaded. An empty list
	 * throws IndexOutOfBoundsException here.
	 */
	public ExcelTestDataManager(List<String> excelDataFiles) {
		this.excelDataFiles = excelDataFiles;
		excelDataFile = excelDataFiles.get(0);
	}

	public ExcelTestDataManager(List<String> excelDataFiles, String workSheetName) {
		this.excelDataFiles = excelDataFiles;
		excelDataFile = excelDataFiles.get(0);
		this.workSheetName = workSheetName;
	}

	private void loadData() {
		loadData(excelDataFile);
	}

	private void loadData(String excelDataFileName) {
		int blankRowCount = 0;
		log.debug("Loading Test data Excel file : " + excelDataFileName);
		TestDataItem testDataItem = new TestDataItem();
		// The map is replaced before the file is opened, so it is non-null after any load attempt,
		// even when opening or parsing fails. Callers then see an empty map and do not try to load
		// again.
		testDataItemsMap = new HashMap<String, TestDataItem>();
		int numberOfSheets = 0;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(excelDataFileName);

			Workbook workbook = null;

			if (excelDataFileName.toLowerCase().endsWith(".xls")) {
				workbook = new HSSFWorkbook(fis);
			}
			if (excelDataFileName.toLowerCase().endsWith(".xlsx")) {
				workbook = new XSSFWorkbook(fis);
			}

			// Only .xls and .xlsx are recognised. For any other name the workbook stays null and
			// this call throws; the outer handler logs the failure and no items are loaded.
			numberOfSheets = workbook.getNumberOfSheets();

			Sheet sheet = null;

			if (workSheetName != null) {
				sheet = workbook.getSheet(workSheetName);
				log.debug("Found Worksheet : " + workSheetName);
			} else {
				sheet = workbook.getSheet("Test-Data");
				log.debug("Found Worksheet : Test-Data");
			}
			// If a named sheet is missing, the lookup falls back straight to the first sheet, not
			// to "Test-Data".
			if (sheet == null) {
				sheet = workbook.getSheetAt(0);
				log.debug("Found Worksheet at 0 index.");
			}

			if (sheet == null) {
				log.debug("Unable to find test data worksheet in the specified file : " + excelDataFileName);
				return;
			}

			int rowCount = sheet.getPhysicalNumberOfRows();
			int colCount = 0;
			int rowNum = 0;

			// A header row plus at least one data row is needed, so a sheet with one physical row
			// loads nothing.
			if (rowCount >= 2) {
				log.debug("Rows present in the Test Data worksheet : " + rowCount);
			} else {
				log.debug("No rows present in the Test Data worksheet");
				return;
			}

			for (rowNum = 0; rowNum <= sheet.getLastRowNum(); rowNum++) {

				Row row = sheet.getRow(rowNum);

				// Rows that were never written come back null and are skipped without touching the
				// blank row counter.
				if (row == null) {
					continue;
				}

				// The first row holds the column headers
				if (row.getRowNum() <= 0) {
					colCount = row.getLastCellNum();
					continue;
				}

				try {

					testDataItem = new TestDataItem();

					boolean testDataIsMissing = false;
					boolean dataValueIsMissing = false;

					//First extract the data name
					Cell nameCell = row.getCell(dataIndex);

					if (isCellValid(nameCell) == true) {
						String testData = nameCell.getStringCellValue();
						testDataItem.testData = testData;
					} else {
						testDataIsMissing = true;
						log.debug("Testdata Name in row : " + rowNum + " and column : " + dataIndex + " is invalid");
					}

					//Then extract the data type
					Cell typeCell = row.getCell(typeIndex);

					if (isCellValid(typeCell) == true) {
						if (typeCell.getStringCellValue() != null) {
							testDataItem.type = typeCell.getStringCellValue();
						} else {
							testDataItem.type = "Text";
						}
					} else {
						// An empty type cell gives Text too.
						testDataItem.type = "Text";
					}

					//Then extract the remarks
					Cell remarksCell = row.getCell(remarksIndex);

					if (isCellValid(remarksCell) == true) {
						String remarks = remarksCell.getStringCellValue();
						testDataItem.remarks = remarks;
					}
					
					//Extract Test Plan Data
					Cell testPlanCell = row.getCell(testPlanIndex);

					if (isCellValid(testPlanCell) == true) {
						String testPlan = testPlanCell.getStringCellValue();
						testDataItem.testPlan = testPlan;
					}

					//Then extract the default data
					Cell valueCell = row.getCell(valueIndex);

					if (isCellValid(valueCell) == true) {
						if (testDataItem.type.equalsIgnoreCase("Text")) {
							// For Text items, numeric cells are kept as Double and other cells as
							// String, so callers can find either type in value and
							// additionalValues.
							if (valueCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
								testDataItem.value = valueCell.getNumericCellValue();
								// Index 0 of additionalValues mirrors value, so an index of 0 and
								// the first list entry give the same data.
								testDataItem.additionalValues.add(0, valueCell.getNumericCellValue());
							} else {
								testDataItem.value = valueCell.getStringCellValue();
								testDataItem.additionalValues.add(0, valueCell.getStringCellValue());
							}
						} else if (testDataItem.type.equalsIgnoreCase("Number")) {
							Object value = null;

							// For Number items a numeric cell is stored as the Double that the
							// typed getters read. A text cell makes the numeric read throw and is
							// kept as written.
							try {
								Double valueDouble = valueCell.getNumericCellValue();
								if (valueDouble != null)
									value = valueDouble;
							} catch (Exception ex) {
								value = valueCell.getStringCellValue();
							}

							if (value == null) {
								value = "";
							}

							testDataItem.value = value;
							testDataItem.additionalValues.add(0, value);
						} else if (testDataItem.type.equalsIgnoreCase("Date")) {
							Object value = null;

							// For Date items the Date itself is stored. A text cell makes the date
							// read throw and is kept as written, and a null result becomes "".
							try {
								Date valueDate = valueCell.getDateCellValue();
								if (valueDate != null)
									value = valueDate;
							} catch (Exception ex) {
								value = valueCell.getStringCellValue();
							}

							if (value == null) {
								value = "";
							}

							testDataItem.value = value;
							testDataItem.additionalValues.add(0, value);
						}
					} else {
						dataValueIsMissing = true;
						log.info("Data Value in row : " + rowNum + " and column : " + valueIndex + " is invalid");
					}

					if (testDataIsMissing && dataValueIsMissing) {
						blankRowCount++;
						log.debug("No of Blank Rows : " + blankRowCount);
						// Only rows with both the name and the default value missing count as
						// blank, and any other row resets the count. Reading therefore stops at
						// the fourth blank row in a row. For example, if rows 10 to 13 are all
						// blank, the sheet ends at row 13 and nothing below it is read.
						if (blankRowCount > maxBlankRowCount) {
							log.debug("Max Blank rows encountered. Exiting the document");
							break;
						}
						log.debug("Blank row encountered. Skipping to next row");
						continue;
					} else {
						blankRowCount = 0;
					}

					if ((testDataIsMissing == false) && (dataValueIsMissing == false)) {
						boolean additionalValuesAvailable = true;

						int additionalValueColumnNumber = 5;
						int testDataItemCounter = 1;

						// Extra values are read from column 5 rightwards and stop at the first
						// empty or invalid cell, so a gap ends the list. Column 5 goes to index 1,
						// column 6 to index 2, and so on, because index 0 already holds the
						// default value.
						while (additionalValuesAvailable) {
							Cell additionalCell = row.getCell(additionalValueColumnNumber);

							if (isCellValid(additionalCell) == true) {
								if (testDataItem.type.equalsIgnoreCase("Text")) {
									if (additionalCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
										testDataItem.additionalValues.add(testDataItemCounter, additionalCell.getNumericCellValue());
									} else {
										testDataItem.additionalValues.add(testDataItemCounter, additionalCell.getStringCellValue());
									}
								} else if (testDataItem.type.equalsIgnoreCase("Number")) {
									Object value = null;

									try {
										Double valueDouble = additionalCell.getNumericCellValue();
										if (valueDouble != null)
											value = valueDouble;
									} catch (Exception ex) {
										value = additionalCell.getStringCellValue();
									}

									if (value == null) {
										value = "";
									}

									testDataItem.additionalValues.add(testDataItemCounter, value);
								}

								if (testDataItem.type.equalsIgnoreCase("Date")) {
									Object value = null;

									try {
										Date valueDate = additionalCell.getDateCellValue();
										if (valueDate != null)
											value = valueDate;
									} catch (Exception ex) {
										value = additionalCell.getStringCellValue();
									}

									if (value == null) {
										value = "";
									}

									testDataItem.additionalValues.add(testDataItemCounter, value);
								}
								additionalValueColumnNumber++;
								testDataItemCounter++;
							} else {
								additionalValuesAvailable = false;
								log.debug("Additional Data Value in row : " + rowNum + " and column : " + additionalValueColumnNumber + " is invalid");
							}
						}

						// Names are used as keys exactly as written in the sheet, case and spacing
						// included. The first row with a name wins, and later rows with the same
						// name are dropped.
						if (testDataItemsMap.containsKey(testDataItem.testData)) {
							log.debug("The Test Data Item is a duplicate of an already existing item. Ignoring it");

						} else {
							testDataItems.add(testDataItem);
							testDataItemsMap.put(testDataItem.testData, testDataItem);
						}
					} else {
						log.debug("Data or value is missing in the row. Skipping the row");
					}

				} catch (Exception e) {
					System.out.println("Error while processing row : " + rowNum + " " + e.getMessage());
					log.error("Error while processing row : " + rowNum, e);
				}
			}

			log.debug("Loaded Test data file : " + excelDataFileName);
			log.debug("Total number of data elements in file : " + testDataItems.size());
		} catch (Exception e) {
			log.error("Unable to load data for Excel file : " + excelDataFileName, e);
		} finally {
			// The stream is closed whether or not loading succeeded.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				log.error("Unable to close the Excel Test Data stream " + e.getMessage());
			}
		}
	}


	private boolean isCellValid(Cell cell) {
		boolean validCell = false;

		if (cell != null) {
			switch (cell.getCellType()) {
				case Cell.CELL_TYPE_NUMERIC:
					if (Double.isNaN(cell.getNumericCellValue()) == false) {
						validCell = true;
					}
					break;
				case Cell.CELL_TYPE_STRING:
					// Empty text and a single space count as absent, while any other string is
					// accepted, including several spaces. Formula, boolean and error cells fall to
					// the default branch and are treated as invalid.
					if (cell.getStringCellValue() != null && (cell.getStringCellValue() == null
							|| ("").equals(cell.getStringCellValue())
							|| (" ").equals(cell.getStringCellValue()))) {

					} else {
						validCell = true;
					}
					break;
				case Cell.CELL_TYPE_BLANK:
					validCell = false;
					break;
				default:
					break;
			}
		}

		return validCell;
	}

	//This method checks if the directory is present on the file system and creates it if not
	private boolean checkAndCreateTempDirectory(String location) {
		System.out.println("location:" + location);
		File file = new File(location);
		boolean isDircreated = false;

		if (!file.exists()) {
			isDircreated = file.mkdirs();
		} else {
			if (file.isFile()) {
				file.delete();
				isDircreated = file.mkdirs();
			}
		}

		return isDircreated;
	}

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
			// if any error occurs
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	private float precision(int decimalPlace, Float d) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	private void listTestData() {
		for (TestDataItem testDataItem : testDataItems) {
			System.out.println(testDataItem);
		}
	}

	/**
	 * This method returns the test data item extracted from a Excel file
	 *
	 * @param dataName Name of the actual data item
	 * @return Test data item for this identified data item
	 */
	@Override
	public TestDataItem getTestDataItem(String dataName) {
		log.debug("Getting Test Data item for data item : " + dataName);

		// Data is loaded on the first lookup and kept for the life of the instance, so later edits
		// to the file are not seen.
		if (testDataItemsMap == null) {
			loadData(excelDataFile);
			if (testDataItemsMap == null) {
				log.debug("The test data file could not be located : " + excelDataFile);
				return null;
			}
		}

		TestDataItem testDataItem = testDataItemsMap.get(dataName);

		if (testDataItem == null) {
			log.debug("The specified test Data Item could not be found : " + dataName);
		}

		return testDataItem;
	}

	/**
	 * This method returns the text data item extracted from a Excel file
	 *
	 * @param dataName Name of the actual data item
	 * @param counter  Data item counter
	 * @return The text test data item for this identified data item of counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public String getStringData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			return null;
		}

		// A negative counter gives null rather than an exception. A counter past the last extra
		// value throws IndexOutOfBoundsException from the list.
		if (counter < 0) {
			return null;
		}

		TestDataItem testDataItem = getTestDataItem(dataName.trim());

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Text") == false) {
				throw new Exception("The data requested is not a text data");
			}
		}

		// A numeric Text cell prints through Double.toString, so 5 comes back as "5.0".
		if (counter == 0) {
			return testDataItem.value.toString();
		} else {
			return testDataItem.additionalValues.get(counter).toString();
		}
	}

	/**
	 * This method returns the string representation of the data item extracted from a Excel file
	 *
	 * @param dataHandle String description in the form of <testdata id>[<index>] of a specific instance of data
	 * @return The string data item for this identified data item of counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public String getStringData(String dataHandle) throws Exception {
		return getTextData(dataHandle);
	}

	/**
	 * This method returns the text data item extracted from a Excel file
	 *
	 * @param dataHandle String description in the form of <testdata id>[<index>] of a specific instance of data
	 * @return The text test data item for this identified data item
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public String getTextData(String dataHandle) throws Exception {
		if (dataHandle == null) {
			return null;
		}

		TestDataRef testDataRef = parseDataHandle(dataHandle);
		TestDataItem testDataItem = getTestDataItem(testDataRef.name);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataHandle);
			return null;
		}

		// An item without a type yields null, while any type other than Text throws.
		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Text") == false) {
				throw new Exception("The data requested is not a text data");
			}
		}

		if (testDataRef.index == 0) {
			return testDataItem.value.toString();
		} else {
			return testDataItem.additionalValues.get(testDataRef.index).toString();
		}
	}

	/**
	 * This method returns the numeric data item extracted from a Excel file
	 *
	 * @param dataName The unique identifier of the data element as a string
	 * @param counter  Data item number
	 * @return The integer value of the numeric data item for this identified data item and counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public int getIntData(String dataName, int counter) throws Exception {
		// -1 is returned for a null name, a negative counter or an unknown name, which cannot be
		// told apart from a stored -1.
		if (dataName == null) {
			return -1;
		}

		if (counter < 0) {
			return -1;
		}

		TestDataItem testDataItem = getTestDataItem(dataName.trim());

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName);
			return -1;
		}

		if (testDataItem.type == null) {
			return -1;
		} else {
			if ((testDataItem.type.equalsIgnoreCase("Number") == false)
					&& (testDataItem.type.equalsIgnoreCase("Text") == false)) {
				throw new Exception("The data requested is not a text data");
			}
		}

		if (counter == 0) {
			if (testDataItem.type.equalsIgnoreCase("Text")) {
				if (testDataItem.value instanceof Double) {
					// A Text item held as Double is truncated toward zero through long, so 12.9
					// gives 12. A value outside int range makes parseInt throw
					// NumberFormatException rather than wrap.
					return Integer.parseInt(String.valueOf(((Double) testDataItem.value).longValue()));
				} else {
					// String values must be plain integers: "12" parses, while "12.5" throws
					// NumberFormatException.
					return Integer.parseInt(testDataItem.value.toString());
				}
			} else {
				return ((Double) testDataItem.value).intValue();
			}
		} else {
			if (testDataItem.type.equalsIgnoreCase("Text")) {
				if (testDataItem.additionalValues.get(counter) instanceof Double) {
					return ((Double) testDataItem.additionalValues.get(counter)).intValue();
				}
				return Integer.parseInt(testDataItem.additionalValues.get(counter).toString());
			} else {
				return ((Double) testDataItem.additionalValues.get(counter)).intValue();
			}
		}
	}

	/**
	 * This method returns the numeric data item extracted from a Excel file
	 *
	 * @param dataHandle String description in the form of <testdata id>[<index>] of a specific instance of data
	 * @return The integer value of the numeric data item for this identified data item
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public Integer getIntData(String dataHandle) throws Exception {
		if (dataHandle == null) {
			return null;
		}

		TestDataRef testDataRef = parseDataHandle(dataHandle);
		TestDataItem testDataItem = getTestDataItem(testDataRef.name);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataHandle);
			return null;
		}

		// A missing item gives null, but an item without a type gives -1.
		if (testDataItem.type == null) {
			return -1;
		} else {
			if ((testDataItem.type.equalsIgnoreCase("Number") == false) && (testDataItem.type.equalsIgnoreCase("Text") == false)) {
				throw new Exception("The data requested is not a numeric data");
			}
		}

		if (testDataRef.index == 0) {
			if (testDataItem.type.equalsIgnoreCase("Text")) {
				if (testDataItem.value instanceof Double) {
					return Integer.parseInt(String.valueOf(((Double) testDataItem.value).longValue()));
				} else {
					return Integer.parseInt(testDataItem.value.toString());
				}
			} else {
				return ((Double) testDataItem.value).intValue();
			}
		} else {
			if (testDataItem.type.equalsIgnoreCase("Text")) {
				if (testDataItem.additionalValues.get(testDataRef.index) instanceof Double) {
					return Integer.parseInt(String.valueOf(((Double) testDataItem.additionalValues.get(testDataRef.index)).longValue()));
				} else {
					return Integer.parseInt(testDataItem.additionalValues.get(testDataRef.index).toString());
				}
			} else {
				return ((Double) testDataItem.additionalValues.get(testDataRef.index)).intValue();
			}
		}
	}

	/**
	 * This method returns the numeric data item extracted from a Excel file
	 *
	 * @param dataName The unique identifier of the data element as a string
	 * @param counter  Data item number
	 * @return The double value of the numeric data item for this identified data item and counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public Double getDoubleData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			return null;
		}

		// A negative counter gives -1 while a null name gives null.
		if (counter < 0) {
			return -1d;
		}

		TestDataItem testDataItem = getTestDataItem(dataName.trim());

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Number") == false) {
				throw new Exception("The data requested is not a text data");
			}
		}

		if (counter == 0) {
			return (Double) testDataItem.value;
		} else {
			return (Double) testDataItem.additionalValues.get(counter);
		}
	}

	/**
	 * This method returns the numeric data item extracted from a Excel file
	 *
	 * @param dataHandle String description in the form of <testdata id>[<index>] of a specific instance of data
	 * @return The double value of the numeric data item for this identified data item and counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public Double getDoubleData(String dataHandle) throws Exception {
		if (dataHandle == null) {
			return null;
		}

		TestDataRef testDataRef = parseDataHandle(dataHandle);
		TestDataItem testDataItem = getTestDataItem(testDataRef.name);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataHandle);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Number") == false) {
				throw new Exception("The data requested is not a Numeric data");
			}
		}

		if (testDataRef.index == 0) {
			return (Double) testDataItem.value;
		} else {
			return (Double) testDataItem.additionalValues.get(testDataRef.index);
		}
	}

	/**
	 * This method returns the Date data item extracted from a Excel file
	 *
	 * @param dataName The unique identifier of the data element as a string
	 * @param counter  Data item number
	 * @return The java.util.Date value of the Date data item for this identified data item and counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public Date getDateData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			return null;
		}

		if (counter < 0) {
			return null;
		}

		// The date is looked up under the name with "-" and the counter appended. So "start" with
		// counter 2 looks for the key "start-2", not index 2 of "start".
		TestDataItem testDataItem = getTestDataItem(dataName.trim() + "-" + counter);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName + "-" + counter);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Date") == false) {
				throw new Exception("The data requested is not a date");
			}
		}

		return (Date) testDataItem.value;
	}

	/**
	 * This method returns the Date data item extracted from a Excel file
	 *
	 * @param dataHandle String description in the form of <testdata id>[<index>] of a specific instance of data
	 * @return The java.util.Date value of the Date data item for this identified data item of counter number
	 * @throws Exception An exception is raised if there is a mismatch in the type of data
	 */
	@Override
	public Date getDateData(String dataHandle) throws Exception {
		if (dataHandle == null) {
			return null;
		}

		TestDataRef testDataRef = parseDataHandle(dataHandle);

		TestDataItem testDataItem = getTestDataItem(testDataRef.name);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataHandle);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		} else {
			if (testDataItem.type.equalsIgnoreCase("Date") == false) {
				throw new Exception("The data requested is not a date");
			}
		}

		if (testDataRef.index == 0) {
			return (Date) testDataItem.value;
		} else {
			return (Date) testDataItem.additionalValues.get(testDataRef.index);
		}
	}

	/**
	 * This method should load the test data from the data source and pass it to the test data provided for use by the test cases
	 *
	 * @return The set of data item names present in the data source
	 */
	@Override
	public Set<String> getDataItemNames() {
		return getDataItemNames(excelDataFile);
	}

	/**
	 * This method loads the test data from the configured data source file and returns the names of its data items
	 *
	 * @param fileName This is the test data file name
	 * @return The set of data item names present in the data source
	 */
	@Override
	public Set<String> getDataItemNames(String fileName) {
		if (testDataItemsMap == null) {
			loadData(excelDataFile);
			if (testDataItemsMap == null) {
				log.debug("The test data file could not be located : " + excelDataFile);
				return null;
			}
		}

		Set<String> dataItemNames = new HashSet<String>();

		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap.entrySet()) {
			// Items with more than one value are listed as the handle of their last value, name[n],
			// where n is the last index. For example, a default value plus two extras gives
			// "name[2]".
			if (entry.getValue().additionalValues != null && entry.getValue().additionalValues.size() > 1) {
				dataItemNames.add(entry.getValue().testData + "[" + (entry.getValue().additionalValues.size() - 1) + "]");
				continue;
			} else {
				dataItemNames.add(entry.getValue().testData);
			}
		}

		for (String name : dataItemNames) {
			System.out.println("Data Item : " + name);
		}

		return dataItemNames;
	}

	/**
	 * This method returns the test data items belonging to the given test plan
	 *
	 * @param testPlanName Name of the test plan
	 * @return List of test data items of the test plan, or null if there are none
	 */
	@Override
	public List<TestDataItem> getTestDataItemsForTestPlan(String testPlanName) {

		if (testDataItemsMap == null) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (testDataItemsMap == null) {
			log.debug("Test data file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		List<TestDataItem> dataItemNames = new ArrayList<TestDataItem>();

		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap.entrySet()) {
			// Plan names must match exactly, including case. An empty result is returned as null
			// rather than an empty list, and the order follows the map, not the sheet.
			if (entry.getValue().testPlan != null && entry.getValue().testPlan.equals(testPlanName)) {
				dataItemNames.add(entry.getValue());
			}
		}

		if (dataItemNames.size() == 0) {
			dataItemNames = null;
		}
		return dataItemNames;
	}

	@Override
	public TestDataItem getDataItemInTestPlan(String itemName, String testPlanName) {
		if (testDataItemsMap == null) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (testDataItemsMap == null) {
			log.debug("Test data file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		// Names are unique in the map, so at most one entry can match.
		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap.entrySet()) {
			if (entry.getValue().testPlan != null && entry.getValue().testData.equals(itemName) && entry.getValue().testPlan.equals(testPlanName)) {
				TestDataItem testDataItem = entry.getValue();
				return testDataItem;
			}
		}

		return null;
	}

	private class TestDataRef {
		String name;
		int index;
	}

	private TestDataRef parseDataHandle(String dataHandle) {
		int index = 0;
		String indexString = null;
		TestDataRef testDataRef = new TestDataRef();

		// Only the first bracketed run of digits is taken, so "user[2]" gives name "user" and
		// index 2. Brackets without digits, such as "user[a]", or a negative index leave the whole
		// handle as the name with index 0.
		Pattern pattern = Pattern.compile("(\\[[0-9]+\\])");
		Matcher matcher = pattern.matcher(dataHandle);

		if (matcher.find()) {
			indexString = matcher.group(1);

			// replace removes every occurrence of the bracket text, so "a[1]b[1]" gives name "ab"
			// with index 1.
			testDataRef.name = dataHandle.replace(indexString, "");
			indexString = indexString.replace("[", "");
			indexString = indexString.replace("]", "");
			indexString = indexString.trim();

			// A digit run too large for int throws NumberFormatException here.
			index = new Integer(indexString);
			testDataRef.index = index;

		} else {
			testDataRef.name = dataHandle;
			testDataRef.index = 0;
		}

		return testDataRef;
	}

	private String stripFileURI(String fileUri) {
		int pathindex = fileUri.lastIndexOf(File.separator);
		fileUri = fileUri.substring(pathindex + 1);
		int extensionIndex = fileUri.lastIndexOf('.');
		fileUri = fileUri.substring(0, extensionIndex);
		return fileUri;
	}

	private String getFileUri(String fileName) {
		for (String fileUriItem : excelDataFiles) {
			log.debug("Comparing : File in list : " + fileUriItem + " : " + fileName);
			if (fileUriItem.contains(fileName)) {
				log.debug("Found File : " + fileUriItem + " for : " + fileName);
				return fileUriItem;
			}
		}
		log.debug("Test data file could not located. Check for the same : " + fileName);

		return null;
	}

	/**
	 * This method returns the test data items extracted from a Excel file
	 *
	 * @return List of test data items available in the Data Manager instance
	 */
	@Override
	public List<TestDataItem> listTestDataItems() {
		if (testDataItemsMap == null) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData(excelDataFile);
		}

		if (testDataItemsMap == null) {
			log.debug("Test data file could not located or loaded. Check log for details : " + excelDataFile);
			return null;
		}

		// The internal list itself is returned, so changes made by the caller alter this manager's
		// data.
		return testDataItems;
	}

	public static void main(String[] args) {
		System.out.println("Going to Load Data from Excel File");

		Map<String, String> dataSourceProperties = new HashMap<String, String>();
		dataSourceProperties.put("FileName", "D:\\AOTC IMPORTANT\\testdatautilityissuedebug\\seetd.xlsx");

		dataSourceProperties.put("WorkSheetName", "Test-Data");

		TAFTestDataManager excelTestDataManager = TestDataManagerFactory.getTestDataManager("Excel", dataSourceProperties);
		try {
			excelTestDataManager.getDataItemNames();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

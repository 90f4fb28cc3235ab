/*
 * Loads test data from a JSON file into TestDataItem objects, which go into the testDataItems list
 * and the testDataItemsMap inherited from CommonTestDataManager. The constructors only record the
 * file names; loadData() then reads the first one. The file needs a testDataItems array, and each
 * item needs a name, type, remarks, testDataPlan and a values array. Each value is placed at its
 * index in additionalValues, and the value at index 0 also becomes the item's main value,
 * converted according to the item's type. A static block sets logFilePath before the logger is
 * created.
 */
package com.hcl.atf.taf.testdata.json;

import com.hcl.atf.taf.testdata.CommonTestDataManager;
import com.hcl.atf.taf.testdata.TAFTestDataManager;
import com.hcl.atf.taf.testdata.TestDataItem;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;
import com.hcl.atf.taf.testdata.util.Configuration;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTestDataManager extends CommonTestDataManager implements TAFTestDataManager {

	static {
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		System.out.println("Test Data Log File Location : " + System.getProperty("logFilePath"));
	}
	static final Logger log = Logger.getLogger(JsonTestDataManager.class.getName());

	/**
	 * Inserts at the front of the inherited dataFiles list, so that list must already exist and
	 * accept additions.
	 */
	public JsonTestDataManager(String dataFile) {
		this.dataFile = dataFile;
		dataFiles.add(0, dataFile);
	}

	/**
	 * The worksheet name is not stored; JSON has no worksheets.
	 */
	public JsonTestDataManager(String dataFile, String workSheetName) {
		this.dataFile = dataFile;
		dataFiles.add(0, dataFile);
	}

	/**
	 * The caller's list becomes this object's list and is shared rather than copied; an empty list
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	public JsonTestDataManager(List<String> dataFiles) {
		this.dataFiles = dataFiles;
		this.dataFile = dataFiles.get(0);
	}

	@Override
	public void loadData() {
			loadData(dataFile);
	}

	@Override
	public void loadData(String dataFile) {

			String productName = "";
			log.debug("Loading Test data file : " + dataFile);
			TestDataItem testDataItem = new TestDataItem();
			// The map is replaced on each load, but testDataItems is not cleared here, so loading
			// again appends to the list while the map starts empty.
			testDataItemsMap = new HashMap<String, TestDataItem>();
			try {
				String testDataJsonString = "";
				try {
					// The extension test is case-sensitive; with any other extension the string
					// stays empty, new JSONObject("") throws, and the outer catch logs it.
					if (dataFile.endsWith(".txt") || dataFile.endsWith(".json")) {
						testDataJsonString = new String(Files.readAllBytes(Paths.get(dataFile)));
					} else {
						log.info("Unable to read from JSON test date file. JSON test data files should have extensions of .txt or .json");
					}
				} catch (Exception e) {
					log.error("Unable to read from the JSON test data file", e);
					// A read failure returns with the map empty and nothing added.
					return;
				}

				JSONObject testDataJson = new JSONObject(testDataJsonString);

				 // Gives null when productName is absent or is not a string; it is used only for
				 // logging.
				 productName = getJsonProperty(testDataJson, "productName");

				log.debug("Loading test data for product : " + productName);

				// getJSONArray throws when testDataItems is absent or not an array, so the outer
				// catch logs it and nothing is loaded.
				JSONArray testDataItemsArray = testDataJson.getJSONArray("testDataItems");

				if (testDataItemsArray == null || testDataItemsArray.length() <= 0) {

					log.info("The test data file does not contain test data items entry : " + dataFile
							+ " : Product Name : " + productName);
					return;
				}

				int testDataItemsCount = testDataItemsArray.length();
				JSONObject testDataItemJson = new JSONObject();
				testDataItem = new TestDataItem(30);
				String testDataItemName = "";
				String testDataItemType = "";

				for (int i = 0; i < testDataItemsCount; i++) {

					System.out.println("Processing TDI : " + i);
					testDataItemJson = (JSONObject) testDataItemsArray.get(i);
					// A missing testDataItem key throws outside the inner try, which stops the
					// whole loop; items already processed stay loaded.
					testDataItemName = testDataItemJson.getString("testDataItem");
					if (testDataItemName == null || testDataItemName.trim().isEmpty()) {
						log.info("The test data item does not have a name. Skipping index : " + i);
						continue;
					}

					// A blank type defaults to Text, but an absent type key throws like the name
					// above.
					testDataItemType = testDataItemJson.getString("type");
					if (testDataItemType == null || testDataItemType.trim().isEmpty())
						testDataItemType = "Text";

					JSONArray testDataItemsValuesArray = testDataItemJson.getJSONArray("values");
					if (testDataItemsValuesArray == null || testDataItemsValuesArray.length() <= 0) {

						log.info("The test data item does not contain test data values : " + testDataItemName
								+ " : index : " + i);
						continue;
					}
					testDataItem = new TestDataItem();
					testDataItem.testData = testDataItemName;
					testDataItem.type = testDataItemType;
					// remarks and testDataPlan are also required; if either is absent the load
					// stops at this item.
					testDataItem.remarks = testDataItemJson.getString("remarks");
					testDataItem.testPlan = testDataItemJson.getString("testDataPlan");

					int testDataItemValuesCount = testDataItemsValuesArray.length();
					JSONObject testDataItemValue = new JSONObject();
					int counter = 0;
					Integer index = 0;
					for (int j = 0; j < testDataItemValuesCount; j++) {
						System.out.println("Processing value : " + j);
						counter = j;
						testDataItemValue = (JSONObject) testDataItemsValuesArray.get(j);

						try {
							// A missing or non-integer index falls back to the value's position
							// through the catch, so an unindexed second value gets index 1.
							index = testDataItemValue.getInt("index");
							if (index == null)
								index = j;
							else
								index = testDataItemValue.getInt("index");
						} catch (Exception e) {
							log.error("Unable to get index", e);
							index = j;
						}
						try {
							if (testDataItemType.equalsIgnoreCase("Text")) {

								if (index == 0) {
									testDataItem.value = testDataItemValue.getString("value");
								}
								// This is a positional insert: an index larger than the values
								// added so far throws, for example indexes 0 then 2, and the catch
								// below logs it and drops that value.
								testDataItem.additionalValues.add(index, testDataItemValue.getString("value"));

							} else if (testDataItemType.equalsIgnoreCase("Number")) {

								// Stored as Double, the type the numeric getters read.
								if (index == 0) {
									testDataItem.value = testDataItemValue.getDouble("value");
								}
								testDataItem.additionalValues.add(index, testDataItemValue.getDouble("value"));

							} else if (testDataItemType.equalsIgnoreCase("Decimal")) {

								if (index == 0) {
									testDataItem.value = testDataItemValue.getDouble("value");
								}
								testDataItem.additionalValues.add(index, testDataItemValue.getDouble("value"));
							} else if (testDataItemType.equalsIgnoreCase("Date")) {
								String dateString = testDataItemValue.getString("value");
								// Date.parse throws IllegalArgumentException on text it cannot
								// read, and the catch below logs it; Time values follow the same
								// path and are also stored as Date.
								Date dateValue = new Date(Date.parse(dateString));
								if (index == 0) {
									testDataItem.value = dateValue;
								}
								testDataItem.additionalValues.add(index, dateValue);
							} else if (testDataItemType.equalsIgnoreCase("Time")) {

								String dateString = testDataItemValue.getString("value");
								Date dateValue = new Date(Date.parse(dateString));
								if (index == 0) {
									testDataItem.value = dateValue;
								}
								testDataItem.additionalValues.add(index, dateValue);
							} else {
								if (index == 0) {
									testDataItem.value = testDataItemValue.getString("value");
								}
								testDataItem.additionalValues.add(index, testDataItemValue.getString("value"));
							}

						} catch (Exception e) {
							log.error("Unable to get value : " + testDataItemName + " : Counter : " + counter
									+ " : Index : " + index, e);
						}

					}

					// Every item goes into the list, but the map keeps the first item for each
					// name: two items both named userName give a list of 2 and a map of 1.
					testDataItems.add(testDataItem);

					System.out.println("Added TDI to list : " + testDataItem.toString());

					// Add it to map
					if (testDataItemsMap.containsKey(testDataItem.testData)) {
						log.debug("The Test Data Item is a duplicate of an already existing item. Ignoring it");
					} else {
						testDataItemsMap.put(testDataItem.testData, testDataItem);
					}
				}

				log.info("Loaded Test data file : " + dataFile);
				log.info("Total number of data elements in file : " + testDataItems.size());

			} catch (Exception e) {
				log.error("Unable to load data for JSON file : " + dataFile, e);
			}
		}

	

	/**
	 * Builds a manager for one file path directly and also calls the factory with source Json,
	 * without keeping the factory's result; the listing calls then run on the directly built
	 * manager.
	 */
	public static void main(String[] args) {
		String testDataJson = "{"
				+ "\"productName\":\"Sample Product\","
				+ "\"productId\":10,"
				+ "\"testDataValues\":["
				+ "{"
				+ "\"testDataItem\":\"userName\","
				+ "\"type\":\"Text\","
				+ "\"testDataPlan\":\"Sanity test plan\","
				+ "\"remarks\":\"User name field\","
				+ "\"values\":["
				+ "{\"value\":\"jdoe\",\"index\":0},"
				+ "{\"value\":\"john\",\"index\":1},"
				+ "{\"value\":\"doe\",\"index\":2}"
				+ "]"	
				+ "},"
				+ "{"
				+ "\"testDataItem\":\"userName\","
				+ "\"type\":\"Text\","
				+ "\"testDataPlan\":\"Samity test plan\","
				+ "\"remarks\":\"User name field\","
				+ "\"values\":["
				+ "{\"value\":\"jdoe\",\"index\":0},"
				+ "{\"value\":\"john\",\"index\":1},"
				+ "{\"value\":\"doe\",\"index\":2}"
				+ "]"	
				+ "}"
				+ "]"
				+ "}";


		
			
			System.out.println("Going to Load Data from JSON File");

			// Test JSON
			JsonTestDataManager jsonTestDataManager = new JsonTestDataManager("C:\\Work\\Temp\\Sample-Test-Data.txt");
			Map<String, String> dataSourceProperties = new HashMap<String, String>();
			dataSourceProperties.put("FileName", testDataJson);
			TestDataManagerFactory.getTestDataManager("Json", dataSourceProperties);


			  try {
					jsonTestDataManager.getDataItemNames();
					
					jsonTestDataManager.listTestData();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private class TestDataRef {
		String name;
		int index;
	}

	/**
	 * Gives null either when the key is absent, because get throws, or when the value is not a
	 * String, because the cast throws; for example, a numeric productId of 10 gives null.
	 */
	public String getJsonProperty(JSONObject jsonObject, String propertyName) {
		String propertyValue = null;
		try {
			propertyValue = (String) jsonObject.get(propertyName);

		} catch (Exception e) {
			System.out.println("Property not present in JSON object : " + propertyName);
			return null;
		}

		return propertyValue;

	}
}

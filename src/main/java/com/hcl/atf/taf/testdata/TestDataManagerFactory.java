/*
 * Picks and builds a test-data manager from a data-source name and a property map that must hold a
 * FileName entry and may hold a WorkSheetName entry. getTestDataManager serves general test data
 * (Excel or JSON) and getRestServiceTestDataManager serves REST API data (Excel or xml); both
 * follow the same steps. Each call first sets the logFilePath system property and then stores a
 * fresh logger in the shared static field. Missing properties, a missing file name or an unknown
 * source name are logged and give null instead of an exception.
 */
package com.hcl.atf.taf.testdata;

import com.hcl.atf.taf.restapi.IRestAPITestDataManager;
import com.hcl.atf.taf.restapi.excel.RestAPITestDataManager;
import com.hcl.atf.taf.restapi.xml.XmlRestAPITestDataManager;
import com.hcl.atf.taf.testdata.excel.ExcelTestDataManager;
import com.hcl.atf.taf.testdata.json.JsonTestDataManager;
import com.hcl.atf.taf.testdata.util.Configuration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestDataManagerFactory {
    
    /**
     * Source names are compared with equalsIgnoreCase, so "excel" or "JSON" also match; JSON is
     * accepted only by getTestDataManager and xml only by getRestServiceTestDataManager.
     */
    public static final String DATA_SOURCE_EXCEL = "Excel";
    public static final String DATA_SOURCE_XML = "xml";
    public static final String DATA_SOURCE_JSON = "Json";

	/**
	 * FileName is required on every branch; WorkSheetName is optional, and when present it selects
	 * the two-argument constructors.
	 */
	public static final String DATA_PROPERTIES_FILENAME_KEY = "FileName";
	public static final String DATA_PROPERTIES_WORKSHEET_KEY = "WorkSheetName";


    /**
     * Both factory methods overwrite this field on each call, after logFilePath has been set, and
     * use it only within that call.
     */
    private static Log log;


    /**
     * Checks run in order (properties, then source name, then file name), and the first one that
     * fails ends the call with null.
     */
    public static TAFTestDataManager getTestDataManager(String dataSource,Map<String, String> dataSourceProperties) {

        System.out.println("Instantiating logger...");
        // The log path comes from Configuration and is set before LogFactory.getLog runs.
        System.setProperty("logFilePath", Configuration.getLogFilePath());
        log = LogFactory.getLog(TestDataManagerFactory.class);
        // This check runs before the source name is examined, so an unsupported source with an
        // empty map is reported as missing properties.
        if (dataSourceProperties == null || dataSourceProperties.isEmpty()) {
            log.info("No properties specified. This is mandatory to initiatize the TestDataManager");
            return null;
        }

        // A null source falls back to Excel and passes FileName on as one string without splitting
        // it, so "a.xlsx,b.xlsx" reaches the single-file constructor unchanged.
        if (dataSource == null) {

		String fileName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);

		if (fileName == null) {
				log.info("No Excel file name specified for the Test Data. This is mandatory");
				return null;
			}

			String workSheetName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY);
			if (workSheetName == null)
            return new ExcelTestDataManager(fileName);
			
			return new ExcelTestDataManager(fileName, workSheetName);
        }

        if (dataSource.equalsIgnoreCase(DATA_SOURCE_EXCEL)) {

        	String fileNames = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);
			if (fileNames == null) {
				log.info("No Excel file name specified for the Test Data");
				return null;
			}
         	// The split does not trim, so "a.xlsx, b.xlsx" gives the entries "a.xlsx" and "
         	// b.xlsx"; Arrays.asList returns a fixed-size list backed by the array.
         	String[] fileNamesArray = fileNames.split(",");
         	List<String> fileNameslst = Arrays.asList(fileNamesArray);
         	log.info("Test Data file names: "+fileNames);

			String workSheetName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY);
			if (workSheetName == null)
            return new ExcelTestDataManager(fileNameslst);
			
			return new ExcelTestDataManager(fileNameslst, workSheetName);
		}
		
		// The JSON branch ignores WorkSheetName and always uses the list constructor.
		if (dataSource.equalsIgnoreCase(DATA_SOURCE_JSON)) {

			String fileNames = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);
			if (fileNames == null) {
				log.info("No json file names specified for the Test Data");
				return null;
			}
			String[] fileNamesArray = fileNames.split(",");
			List<String> fileNameslist = Arrays.asList(fileNamesArray);
			log.info("Test Data file names: " + fileNames);

			return new JsonTestDataManager(fileNameslist);

		}

		// This is also reached for "xml", which only the REST factory accepts.
		log.info("The Test Data Source specififed is not supported currently");
		return null;
	}

	/**
	 * Same steps as getTestDataManager, except that the Excel paths build RestAPITestDataManager
	 * and the accepted second source is xml instead of JSON.
	 */
	public static IRestAPITestDataManager getRestServiceTestDataManager(String dataSource,Map<String, String> dataSourceProperties) {

        System.out.println("Instantiating logger...");
        System.setProperty("logFilePath", Configuration.getLogFilePath());
        log = LogFactory.getLog(TestDataManagerFactory.class);
        if (dataSourceProperties == null || dataSourceProperties.isEmpty()) {
            log.info("No properties specified. This is mandatory to initiatize the Rest Service Test Data Manager");
            return null;
        }

        if (dataSource == null) {

		String fileName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);

		if (fileName == null) {
				log.info("No Excel file name specified for the Rest Service Test Data. This is mandatory");
				return null;
			}

			String workSheetName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY);
			if (workSheetName == null)
            return new RestAPITestDataManager(fileName);
			
			return new RestAPITestDataManager(fileName, workSheetName);
        }

        if (dataSource.equalsIgnoreCase(DATA_SOURCE_EXCEL)) {

        	String fileNames = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);
			if (fileNames == null) {
				log.info("No Excel file name specified for the Rest Service Test Data");
				return null;
			}
         	String[] fileNamesArray = fileNames.split(",");
         	List<String> fileNameslst = Arrays.asList(fileNamesArray);
         	log.info("Test Data file names: "+fileNames);

			String workSheetName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY);
			if (workSheetName == null)
            return new RestAPITestDataManager(fileNameslst);
			
			return new RestAPITestDataManager(fileNameslst, workSheetName);
		}

		// Unlike JSON in the other factory, the xml branch passes WorkSheetName on when it is
		// present.
		if (dataSource.equalsIgnoreCase(DATA_SOURCE_XML)) {

			String fileNames = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY);
			if (fileNames == null) {
				log.info("No Excel file name specified for the Rest Service Test Data");
				return null;
			}
         	String[] fileNamesArray = fileNames.split(",");
         	List<String> fileNameslst = Arrays.asList(fileNamesArray);
			log.info("Test Data file names: " + fileNames);

			String workSheetName = dataSourceProperties.get(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY);
			if (workSheetName == null)
				return new XmlRestAPITestDataManager(fileNameslst);

			return new XmlRestAPITestDataManager(fileNameslst, workSheetName);
		}

        log.info("Rest Service Test Data Source specififed is not supported currently");
		return null;
    }
    

    /**
     * Builds an Excel property map, then reads values by item name and row index; if the factory
     * returns null, the first getter call throws NullPointerException, which the catch prints.
     */
    public static void main(String[] args) {
        System.out.println("Going to get TestDataManager for Excel");

        // Test Excel
        Map<String, String> dataSourceProperties = new HashMap<String, String>();
        dataSourceProperties.put(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY, "D:\\TAF-Sample-Test-Data.xlsx");
        dataSourceProperties.put(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY, "Test-Data");
        
        TAFTestDataManager tafTestDataManager = TestDataManagerFactory.getTestDataManager(DATA_SOURCE_EXCEL, dataSourceProperties);
        
        
        try {
			System.out.println(tafTestDataManager.getStringData("login.userName", 2));
			System.out.println(tafTestDataManager.getIntData("user.age-years", 0));
			System.out.println(tafTestDataManager.getDoubleData("user.age", 0));
			System.out.println(tafTestDataManager.getDoubleData("user.age-years", 0));
			System.out.println(tafTestDataManager.getIntData("user.age", 0));
			System.out.println(tafTestDataManager.getDateData("user.DOB", 0));
			System.out.println(tafTestDataManager.getIntData("customer.age-years", 0));
			System.out.println(tafTestDataManager.getDateData("customer.DOB", 0));

		} catch (Exception e) {
			e.printStackTrace();
        }
    }

}

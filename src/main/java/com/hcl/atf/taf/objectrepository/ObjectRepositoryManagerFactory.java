/*
 * Builds the object-repository manager from a data source name and a property map. With a null
 * data source it treats the FileName property as a single path and calls the four-argument
 * constructor, which includes the application type. With "Excel" in any case it splits FileName on
 * commas and calls the three-argument constructor, which leaves out the application type. Either
 * path uses "Object-Repository" as the worksheet when none is given. A null or empty map, a
 * missing file name or an unknown data source each log a line and return null.
 */
package com.hcl.atf.taf.objectrepository;

import com.hcl.atf.taf.objectrepository.excel.ExcelObjectRepositoryManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ObjectRepositoryManagerFactory{
	public static final String DATA_SOURCE_EXCEL = "Excel";
	public static final String PROPERTIES_FILENAME_KEY = "FileName";
	public static final String PROPERTIES_WORKSHEET_KEY = "WorkSheetName";
	public static final String PROPERTIES_APPLICATION_TYPE_KEY = "Application Type";
	public static final String PROPERTIES_BROWSER_KEY = "Browser";
	private static final Log log = LogFactory.getLog(ObjectRepositoryManagerFactory.class);
	
	public static TAFObjectRepositoryManager getObjectRepositoryManager(String dataSource, Map<String, String> dataSourceProperties){
		// An empty map is rejected even if a data source is named, since no file name could be
		// found in it.
		if (dataSourceProperties == null || dataSourceProperties.isEmpty()){
			log.info("No properties specified. This is mandatory to initiatize the ObjectRepositoryManager");
			return null;
		}
		// Either value may be null here; both are passed on without being checked.
		String applicationType = dataSourceProperties.get(PROPERTIES_APPLICATION_TYPE_KEY);
		String browser = dataSourceProperties.get(PROPERTIES_BROWSER_KEY);
		
		//Object Repository Excel is not provided as data source, but is provided in property file
		if (dataSource == null) {
			String fileNames = dataSourceProperties.get(PROPERTIES_FILENAME_KEY);
			//The file name value is used as a single entry
			List<String> fileNameslst = Arrays.asList(fileNames);
			
			if (fileNames == null) {
				log.info("No Excel file name specified for the object respository. This is mandatory");
				return null;
			}
			
			String workSheetName = dataSourceProperties.get(PROPERTIES_WORKSHEET_KEY);
				
				// The fallback worksheet name matches the one used on the Excel path.
				if (workSheetName == null)
					return new ExcelObjectRepositoryManager(fileNameslst, "Object-Repository", applicationType, browser);
				else
					return new ExcelObjectRepositoryManager(fileNameslst, workSheetName, applicationType, browser);
		}
		else if (dataSource.equalsIgnoreCase(DATA_SOURCE_EXCEL)){
			
			log.info("Data source selected as Excel");
			String fileNames = dataSourceProperties.get(PROPERTIES_FILENAME_KEY);
			
			log.info("Object repository file names: " + fileNames);
			if (fileNames == null) {
				log.info("No Excel file name specified for the object repository");
				return null;
			}
			//Get the list of data files separated by comma
			String[] fileNamesArray = fileNames.split(",");
			//Get the list of files separately
			List<String> fileNameslst = Arrays.asList(fileNamesArray);
			
			String workSheetName = dataSourceProperties.get(PROPERTIES_WORKSHEET_KEY);
			
			if (workSheetName == null){
				// The application type read above is not passed on this path.
				return new ExcelObjectRepositoryManager(fileNameslst, "Object-Repository", browser);
			}
			else
			{
				log.info("Returning ExcelObjectRepositoryManager");
				return new ExcelObjectRepositoryManager(fileNameslst, workSheetName, browser);
			}
		}
		else {
			log.info("The Test Data Source specififed is not supported currently");
			return null;
		}
	}

	
	/**
	 * Builds a sample Excel property map and runs one lookup, discarding the manager it returns.
	 */
	public static void main(String[] args){
		System.out.println("Going to get ObjectRepositoryManager for Excel");
		Map<String, String> dataSourceProperties = new HashMap<String, String>();
		dataSourceProperties.put("FileName", "D:\\TAF-Sample-Test-Data.xlsx");
		dataSourceProperties.put("WorkSheetName", "Test-Data");
		dataSourceProperties.put("Application Type", "Web");
		dataSourceProperties.put("Browser", "Chrome");
		getObjectRepositoryManager("Excel", dataSourceProperties);
	}
}

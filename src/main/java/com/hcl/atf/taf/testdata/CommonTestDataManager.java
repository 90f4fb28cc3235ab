package com.hcl.atf.taf.testdata;

import com.hcl.atf.taf.testdata.util.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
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

/**
 * Base for test data managers. Subclasses fill testDataItemsMap in loadData, and the getters load
 * on first use while the map is still null.
 */
public abstract class CommonTestDataManager implements TAFTestDataManager {
	public String dataFile;
	public abstract void loadData();
	public abstract void loadData(String fileUri);
	public List<String> dataFiles = new ArrayList<String>();
	public List<TestDataItem> testDataItems = new ArrayList<TestDataItem>();
	/**
	 * Null means not loaded yet. It stays null when loading fails, and the getters then return
	 * null.
	 */
	public Map<String, TestDataItem> testDataItemsMap = null;
	static {
		// Runs before the Logger field is initialised, so "logFilePath" is already set when
		// logging starts.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		System.out.println("Test Data Log File Location : "+ System.getProperty("logFilePath"));
	}
	final static Logger log = Logger.getLogger(CommonTestDataManager.class.getName());

	/**
	 * A plain file at the path is deleted and replaced by a directory. Returns true only when
	 * mkdirs created something, so an existing directory gives false.
	 */
	protected boolean checkAndCreateTempDirectory(String location ) {
		System.out.println("location:"+location);
		File file = new File(location);
		boolean isDircreated = false;
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				isDircreated = file.mkdirs();
			}
		} else {
			isDircreated = file.mkdirs();
		}

		return isDircreated;
	}
	 protected static File getFile(String fileWithPath) {
	    	
	        File file = null;
	        URL url = null;
	        ReadableByteChannel rbc = null;
	        FileOutputStream fos = null;
	        
	        // The content is saved under the URL's file name in the temporary directory. Any
	        // exception is printed and makes the method return null.
	        try{
	    		url = new URL(fileWithPath);
	    		file = new File(System.getProperty("java.io.tmpdir"), new File(url.getPath()).getName());
	   		  	URLConnection urlConn = url.openConnection();
	   		  	InputStream fis = urlConn.getInputStream();  
	   		  	rbc = Channels.newChannel(fis);
	   		  	
	   			try {
	   					if (file.exists()) {
	   						file.delete();
	   						file.createNewFile();
	   					} 
	   			} catch (Exception e) {
	   					//do Nothing
	   			} 
	   			fos = new FileOutputStream(file);
	   		    fos.getChannel().transferFrom( rbc, 0, Long.MAX_VALUE );
	            
		    } catch(Exception e) {
		    	e.printStackTrace();
		        file =  null;
		    } finally {
		    	try {
		    		if (rbc != null) rbc.close();
		    		if (fos != null) fos.close();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
	        return file;
	    }
	 protected float precision(int decimalPlace, Float d) {
	        // Going through Float.toString rounds the decimal text rather than the binary value.
	        // For example, 2.675f with 2 places becomes 2.68. A null d throws
	        // NullPointerException.
	        BigDecimal bd = new BigDecimal(Float.toString(d));
	        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
	        return bd.floatValue();
	   }

	 public void listTestData() {
			for (TestDataItem testDataItem : testDataItems) {
				System.out.println(testDataItem.toString());
			}

		}
	
	/**
	 * Returns the complete test data item.
	 */
	
	 @Override
	public TestDataItem getTestDataItem(String dataName) {
		log.debug("Getting Test Data item for data item : " + dataName);
		if (testDataItemsMap == null) {
			// The file is the first entry in dataFiles whose path contains dataFile. The map is
			// checked again because loading can fail.
			loadData(getFileUri(dataFile));
			if (testDataItemsMap == null) {
				log.debug("The test data file could not be located.");
				return null;
			}
		}
		// The lookup is exact and case-sensitive. getStringData trims the name, but the
		// handle-based getters do not.
		TestDataItem testDataItem = testDataItemsMap.get(dataName);
		if (testDataItem == null) {
			log.debug("The specified test Data Item could not be found : "
					+ dataName);
		}

		return testDataItem;
	}
   
	/**
	 * Returns the data item specified by the data item name. The data type must be compatible with String.
	 * If the test data item contains single data item, counter value of zero needs to be passed.
	 * When the test data item contains counter values, the counter specifies the counter value.
	 *
	 */

	@Override
	public String getStringData(String dataName, int counter) throws Exception { 
		if (dataName == null) { 
			return null; 
		} 
		
		// Counter 0 reads value. Counter n reads additionalValues.get(n), so position 0 of that
		// list is never read here. Out-of-range n throws IndexOutOfBoundsException.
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
	     }
	    
	     // Types compare case-insensitively against "Text", "Number" and "Date".
	     if (!testDataItem.type.equalsIgnoreCase("Text")) {
	    	 throw new Exception("The data requested is not a text data");
	     }
	     
	     if (counter == 0) { 
	    	return testDataItem.value.toString(); 
	    } else {
		  return testDataItem.additionalValues.get(counter).toString();
	    }
	}

	
	@Override
	public String getStringData(String dataHandle) throws Exception {
		return getTextData(dataHandle);
	}
	
	/**
	 * Returns the data item specified by the data handle. The data type must be compatible with String.
	 * The data handle specifies the test data item name is in the form <name>[index] when additional values
	 * are specified, where name is the data name  and index is the index of the additional value for
	 * which the text is required. For accessing the text from the default (primary) value, the data name
	 * without the square brackets and index needs to be used.
	 *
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

		if (testDataItem.type == null) {
			return null;
		}

		if (!testDataItem.type.equalsIgnoreCase("Text")) {
			throw new Exception("The data requested is not a text data");
		}

		// Index 0, given either with no brackets or as "[0]", returns the primary value.
		if (testDataRef.index == 0) {
			return testDataItem.value.toString();
		} else {

			return testDataItem.additionalValues.get(testDataRef.index)
					.toString();
		}

	}


	/**
	 * Returns the data item specified by the data item name. The data type must be compatible with int.
	 * If the test data item contains single data item, counter value of zero needs to be passed. (@see getIntData(String dataHandle))
	 * When the test data item contains counter values, the counter specifies the counter value.
	 *
	 */
	
	@Override
	public  int getIntData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			// -1 is the not-found result, so it cannot be told apart from a stored -1.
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
		}

		if (!testDataItem.type.equalsIgnoreCase("Number")) {
			throw new Exception("The data requested is not a text data");
		}

		if (counter == 0) {
			// The value must be a Double. The cast truncates toward zero: 3.9 gives 3 and -3.9
			// gives -3. Values beyond the int range clamp to Integer.MIN_VALUE or
			// Integer.MAX_VALUE.
			return (int) (double) testDataItem.value;
		} else {
			return (int) (double) testDataItem.additionalValues
					.get(counter);
		}
		

	}


	/**
	 * Returns the data item specified by the data handle. The data type must be compatible with int.
	 * The data handle specifies the test data item name is in the form <name>[index] when additional values
	 * are specified, where name is the data name  and index is the index of the additional value for
	 * which the text is required. For accessing the text from the default (primary) value, the data name
	 * without the square brackets and index needs to be used.
	 *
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

		if (testDataItem.type == null) {
			// A missing item returns null, but a missing type returns -1.
			return -1;
		}

		if (!testDataItem.type.equalsIgnoreCase("Number")) {
			throw new Exception("The data requested is not a text data");
		}

		if (testDataRef.index == 0) {
			return (int) (double) testDataItem.value;
		} else {
			return (int) (double) testDataItem.additionalValues
					.get(testDataRef.index);
		}

	}


	/**
	 * Returns the data item specified by the data item name. The data type must be compatible with double.
	 * If the test data item contains single data item, counter value of zero needs to be passed.
	 * When the test data item contains counter values, the counter specifies the counter value.
	 *
	 */
	
	@Override
	public Double getDoubleData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			return null;
		}

		if (counter < 0) {
			// A negative counter returns -1d, whereas a null name returns null.
			return -1d;
		}

		TestDataItem testDataItem = getTestDataItem(dataName.trim());

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		}

		if (!testDataItem.type.equalsIgnoreCase("Number")) {
			throw new Exception("The data requested is not a text data");
		}

		if (counter == 0) {
			// The cast fails with ClassCastException unless the loader stored a Double.
			return (Double) testDataItem.value;
		} else {
			return (Double) testDataItem.additionalValues.get(counter);
		}

	}

	/**
	 * Returns the data item specified by the data handle. The data type must be compatible with double.
	 * The data handle specifies the test data item name is in the form <name>[index] when additional values
	 * are specified, where name is the data name  and index is the index of the additional value for
	 * which the text is required. For accessing the text from the default (primary) value, the data name
	 * without the square brackets and index needs to be used.
	 *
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
		}

		if (!testDataItem.type.equalsIgnoreCase("Number")) {
			throw new Exception("The data requested is not a Numeric data");
		}

		if (testDataRef.index == 0) {
			return (Double) testDataItem.value;
		} else {
			return (Double) testDataItem.additionalValues
					.get(testDataRef.index);
		}

	}

	
	
	/**
	 * Returns the data item specified by the data item name. The data type must be date.
	 * If the test data item contains single data item, counter value of zero needs to be passed.
	 * When the test data item contains counter values, the counter specifies the counter value.
	 */
	@Override
	public Date getDateData(String dataName, int counter) throws Exception {
		if (dataName == null) {
			return null;
		}

		if (counter < 0) {
			return null;
		}

		// Unlike the other counter getters, this looks up a separate item keyed "name-counter".
		// For example, "StartDate" with 2 reads "StartDate-2", and counter 0 reads "StartDate-0".
		TestDataItem testDataItem = getTestDataItem(dataName.trim() + "-"
				+ counter);

		if (testDataItem == null) {
			log.debug("Test Data Item not found : " + dataName + "-" + counter);
			return null;
		}

		if (testDataItem.type == null) {
			return null;
		}

		if (!testDataItem.type.equalsIgnoreCase("Date")) {
			throw new Exception("The data requested is not a date");
		}
		return (Date) testDataItem.value;

	}
	
/**
	 * Returns the data item specified by the data handle. The data type must be date.
	 * The data handle specifies the test data item name is in the form <name>[index] when additional values
	 * are specified, where name is the data name  and index is the index of the additional value for
	 * which the text is required. For accessing the text from the default (primary) value, the data name
	 * without the square brackets and index needs to be used.
	 *	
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
		}

		if (!testDataItem.type.equalsIgnoreCase("Date")) {
			throw new Exception("The data requested is not a date");
		}

		if (testDataRef.index == 0) {
			return (Date) testDataItem.value;
		} else {
			return (Date) testDataItem.additionalValues.get(testDataRef.index);
		}

	}
	
	
/**
 * 	Returns a list of String objects, each of which specifies the complete data handle of the data items
 * 	available in the test data.
 */
	@Override
	public Set<String> getDataItemNames() {
		// Delegates with an empty name, which the overload below ignores.
		return this.getDataItemNames("");
	}

	/**
	 * Returns a set of data item names available in the loaded test data.
	 * The file name argument is not used.
	 * 
	 */

	@Override
	public Set<String> getDataItemNames(String fileName) {
		if (testDataItemsMap == null) {
			// Here the no-argument loadData() is used, not the file lookup used by
			// getTestDataItem.
			loadData();
			if (testDataItemsMap == null) {
				log.debug("The test data file could not be located.");
				return null;
			}
		}

		Set<String> dataItemNames = new HashSet<String>();
		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap
				.entrySet()) {
			// Items with more than one additional value are listed as the handle of their last
			// value, e.g. "Amount[2]" for three values. Items with one or none are listed by name
			// alone. Equal names collapse in the Set.
			if (entry.getValue().additionalValues != null
					&& entry.getValue().additionalValues.size() > 1) {
				dataItemNames.add(entry.getValue().testData + "["
						+ (entry.getValue().additionalValues.size() - 1) + "]");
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
	 * Returns a list of TestDataItem object fully populated from the
	 * test data definition for the data items applicable to the specified test plan. 
	 */
	
	@Override
	public List<TestDataItem> getTestDataItemsForTestPlan(String testPlanName) {

		if (testDataItemsMap == null) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData();
		}

		if (testDataItemsMap == null) {
			log.debug("Test data file could not located or loaded. Check log for details.");
			return null;
		}

		List<TestDataItem> dataItemNames = new ArrayList<TestDataItem>();

		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap
				.entrySet()) {
			// Plan names must match exactly, and items without a plan are skipped.
			if (entry.getValue().testPlan != null
					&& entry.getValue().testPlan.equals(testPlanName)) {
				dataItemNames.add(entry.getValue());
			}
		}
		
		// An empty result is returned as null, not as an empty list.
		if (dataItemNames.size() == 0) {
			dataItemNames = null;
		}

		return dataItemNames;
	}
	
	
	/**
	 * Returns the TestDataItem object fully populated from the
	 * test data definition for the data item specified by the name. 
	 * If the data item is not available as part of the test data or the test data file, it
	 * returns null.
	 */
	
	@Override
	public TestDataItem getDataItemInTestPlan(String itemName,
			String testPlanName) {
		if (testDataItemsMap == null) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData();
		}

		if (testDataItemsMap == null) {
			log.debug("Test data file could not located or loaded. Check log for details.");
			return null;
		}

		for (Map.Entry<String, TestDataItem> entry : testDataItemsMap
				.entrySet()) {
			// If several entries match, the one returned depends on the map's iteration order.
			if (entry.getValue().testPlan != null
					&& entry.getValue().testData.equals(itemName)
					&& entry.getValue().testPlan.equals(testPlanName)) {
				return entry.getValue();
			}
		}
		return null;

	}

	
//Utility Methods	
	

	/**
	 * Utility method for parsing a data handle encapsulated in a dataHandle string.
	 */
	private TestDataRef parseDataHandle(String dataHandle) {
		int index = 0;
		String indexString = null;
		TestDataRef testDataRef = new TestDataRef();
		// Only the first bracketed run of digits counts. "Price[2]" gives name "Price" and index
		// 2. replace strips every copy of that text, so "A[1]B[1]" gives "AB". "Price[-1]" does
		// not match and stays a plain name. Digits beyond int range throw NumberFormatException.
		Matcher m = Pattern.compile("(\\[[0-9]+\\])").matcher(dataHandle);
		if (m.find()) {
			indexString = m.group(1);
			testDataRef.name = dataHandle.replace(indexString, "");
			indexString = indexString.replace("[", "");
			indexString = indexString.replace("]", "");
			indexString = indexString.trim();
			index = new Integer(indexString);
			testDataRef.index = index;
		} else {
			testDataRef.name = dataHandle;
			testDataRef.index = 0;
		}
		return testDataRef;
	}

	private String stripFileURI(String fileUri) {

		// For example, "data/td.xlsx" (with the platform separator) gives "td". A name without '.'
		// makes substring throw StringIndexOutOfBoundsException.
		int pathIndex = fileUri.lastIndexOf(File.separator);
		fileUri = fileUri.substring(pathIndex + 1);
		int extensionIndex = fileUri.lastIndexOf('.');
		fileUri = fileUri.substring(0, extensionIndex);
		return fileUri;
	}

	private String getFileUri(String fileName) {

		// The first entry containing fileName anywhere wins, so "td" also matches "otd.xlsx".
		// Returns null when nothing matches.
		for (String fileUriItem : dataFiles) {
			log.debug("Comparing : File in list : " + fileUriItem + " : "
					+ fileName);
			if (fileUriItem.contains(fileName)) {
				log.debug("Found File : " + fileUriItem + " for : " + fileName);
				return fileUriItem;
			}
		}
		log.debug("Test data file could not located. Check for the same : "
				+ fileName);
		return null;
	}
	
	@Override
	public List<TestDataItem> listTestDataItems() {
		// Unlike the other getters, an empty map also triggers loading, and dataFile is passed as
		// is.
		if (testDataItemsMap == null || testDataItemsMap.isEmpty() ) {
			log.debug("The data from the file is not loaded till now. Initiating loading ...");
			loadData(dataFile);
		}
		
		if (testDataItemsMap == null || testDataItemsMap.isEmpty() ) {
			log.debug("Test data file could not located or loaded. Check log for details : " + dataFile);
			return null;
		}
		
		// Returns the testDataItems list, not the map's values.
		return testDataItems;

	}
	
	// Internal class
	private class TestDataRef {
		String name;
		int index;
	}
	
	
	/**
	 * Manual entry point that builds an Excel-backed manager through the factory and lists its
	 * item names.
	 */
	public static void main(String[] args) {
		System.out.println("Going to Load Data from Excel File");
		Map<String, String> dataSourceProperties = new HashMap<String, String>();
		dataSourceProperties
				.put("FileName", "D:\\AOTC IMPORTANT\\testdatautilityissuedebug\\seetd.xlsx");
		dataSourceProperties.put("WorkSheetName", "Test-Data");

		TAFTestDataManager excelTestDataManager = TestDataManagerFactory
				.getTestDataManager("Excel", dataSourceProperties);

		try {

			excelTestDataManager.getDataItemNames();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}

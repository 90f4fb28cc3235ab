package com.hcl.atf.taf.restapi.xml;

import com.hcl.atf.taf.restapi.APIService;
import com.hcl.atf.taf.restapi.IRestAPITestDataManager;
import com.hcl.atf.taf.testdata.util.Configuration;
import com.jayway.restassured.response.Response;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;

/**
 * Test data manager for REST services described in XML. Every lookup goes through loadData(),
 * which returns whatever getXmlRestServices() builds.
 */
public class XmlRestAPITestDataManager  implements IRestAPITestDataManager {
	private List<String> excelDataFiles = new ArrayList<String>();
	private String excelDataFile;
	private String workSheetName;
	/**
	 * params and response are static, so all instances share them.
	 */
	static Map<String, String> params = new HashMap<String, String>();
	private String paramName;
	public static Response response = null;
	private static String httpMethod;

	
	static {
		// Static initialisers run in textual order, so "logFilePath" is set before the Logger
		// below is obtained.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
	}
	static final Logger log = Logger.getLogger(XmlRestAPITestDataManager.class
			.getName());

	// Constructors
	public XmlRestAPITestDataManager(String excelDataFile) {
		this.excelDataFile = excelDataFile;
		this.excelDataFiles.add(0, excelDataFile);
	}

	public XmlRestAPITestDataManager(String excelDataFile, String workSheetName) {
		this.excelDataFile = excelDataFile;
		this.excelDataFiles.add(0, excelDataFile);
		this.workSheetName = workSheetName;
	}

	public XmlRestAPITestDataManager(List<String> excelDataFiles) {
		// The caller's list is kept as passed, not copied. An empty list throws
		// IndexOutOfBoundsException on the next line.
		this.excelDataFiles = excelDataFiles;
		this.excelDataFile = excelDataFiles.get(0);
	}

	public XmlRestAPITestDataManager(List<String> excelDataFiles,
			String workSheetName) {
		this.excelDataFiles = excelDataFiles;
		this.excelDataFile = excelDataFiles.get(0);
		this.workSheetName = workSheetName;
	}

	private List<APIService> loadData() {

		return getXmlRestServices();
	}

	/**
	 * Builds a new, empty list on every call and never returns null.
	 */
	public List<APIService> getXmlRestServices() {
		List<APIService> apiServices = new ArrayList<APIService>();
		FileInputStream inputStream = null;
		
		String[] parameters = null;
	    Row row = null;
		
		return apiServices;
	}

	@Override
	public List<APIService> getMultipleRestServices(String groupName) {
		log.info("Invoking Group Rest Service fetch call ");
		this.paramName = groupName;
		return loadData();

	}

	@Override
	public APIService getRestService(String serviceName) {
		log.info("Invoking Rest Service fetch call ");
		// paramName records which service was requested before loading.
		this.paramName = serviceName;
		APIService apiService = null;
		// Yields the first service loaded, or null when none is found.
		if (loadData() != null && loadData().size() >= 1) {
			apiService = loadData().get(0);
		}
		return apiService;
	}

}

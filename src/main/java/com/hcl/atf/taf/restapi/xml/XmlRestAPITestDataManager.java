package com.hcl.atf.taf.restapi.xml;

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

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test data manager for REST services described in XML, read with the JDK's XML parser. Every
 * lookup goes through loadData(), which returns the services of the file that getXmlRestServices()
 * finds for the requested group or name.
 */
public class XmlRestAPITestDataManager  implements IRestAPITestDataManager {
	private List<String> xmlDataFiles = new ArrayList<String>();
	private String xmlDataFile;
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
	public XmlRestAPITestDataManager(String xmlDataFile) {
		this.xmlDataFile = xmlDataFile;
		this.xmlDataFiles.add(0, xmlDataFile);
	}

	public XmlRestAPITestDataManager(String xmlDataFile, String workSheetName) {
		this.xmlDataFile = xmlDataFile;
		this.xmlDataFiles.add(0, xmlDataFile);
		this.workSheetName = workSheetName;
	}

	public XmlRestAPITestDataManager(List<String> xmlDataFiles) {
		// The caller's list is kept as passed, not copied. An empty list throws
		// IndexOutOfBoundsException on the next line.
		this.xmlDataFiles = xmlDataFiles;
		this.xmlDataFile = xmlDataFiles.get(0);
	}

	public XmlRestAPITestDataManager(List<String> xmlDataFiles,
			String workSheetName) {
		this.xmlDataFiles = xmlDataFiles;
		this.xmlDataFile = xmlDataFiles.get(0);
		this.workSheetName = workSheetName;
	}

	private List<APIService> loadData() {

		return getXmlRestServices();
	}

	/**
	 * Reads the services of the XML file that paramName asks for: one element per service, whose
	 * child elements carry APIService's properties by name (name, groupName, baseUri, port,
	 * basePath, params, httpMethod, contentType, validationMode, responseParsePath, parseResult,
	 * relationalOperator, customHandlerName). As in the spreadsheet manager, the public caller's
	 * name (three frames up) decides whether services are matched by group or by name, ignoring
	 * case. Builds a new list on every call; a file that cannot be read or parsed gives null, as in
	 * the spreadsheet manager.
	 */
	public List<APIService> getXmlRestServices() {
		List<APIService> apiServices = new ArrayList<APIService>();
		FileInputStream inputStream = null;
		
		String[] parameters = null;
		Element serviceElement = null;

		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			log.info("Invoking from the caller : " + methodName);
			inputStream = new FileInputStream(xmlDataFile);
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			NodeList services = document.getDocumentElement().getChildNodes();
			for (int i = 0; i < services.getLength(); i++) {
				if (!(services.item(i) instanceof Element)) {
					continue;
				}
				serviceElement = (Element) services.item(i);
				String match = methodName.equalsIgnoreCase("getMultipleRestServices") ? getValue(serviceElement, "groupName") : getValue(serviceElement, "name");
				if (match == null || !match.equalsIgnoreCase(paramName)) {
					continue;
				}
				APIService apiService = new APIService();
				apiService.setName(getValue(serviceElement, "name"));
				apiService.setGroupName(getValue(serviceElement, "groupName"));
				apiService.setBaseUri(getValue(serviceElement, "baseUri"));
				apiService.setPort(getValue(serviceElement, "port"));
				apiService.setBasePath(getValue(serviceElement, "basePath"));
				// As the spreadsheet's column F: parts split on ";" with "=" become params, and a
				// part without "=" becomes the body.
				if (getValue(serviceElement, "params") != null && !getValue(serviceElement, "params").isEmpty()) {
					parameters = getValue(serviceElement, "params").split(";");
					Map<String, String> parmsMap = new HashMap<String, String>();
					for (String parms : parameters) {
						if (parms.contains("=")) {
							String[] kv = parms.split("=");
							parmsMap.put(kv[0], kv[1]);
							apiService.setParams(parmsMap);
						} else {
							apiService.setBody(parms);
						}
					}
				}
				apiService.setHttpMethod(getValue(serviceElement, "httpMethod"));
				apiService.setContentType(getValue(serviceElement, "contentType"));
				apiService.setValidationMode(getValue(serviceElement, "validationMode"));
				apiService.setResponseParsePath(getValue(serviceElement, "responseParsePath"));
				// The validators compare Boolean, Integer and String expectations.
				String parseResult = getValue(serviceElement, "parseResult");
				if ("true".equalsIgnoreCase(parseResult) || "false".equalsIgnoreCase(parseResult)) {
					apiService.setParseResult(Boolean.valueOf(parseResult));
				} else {
					try {
						apiService.setParseResult(Integer.valueOf(parseResult));
					} catch (NumberFormatException e) {
						apiService.setParseResult(parseResult);
					}
				}
				apiService.setRelationalOperator(getValue(serviceElement, "relationalOperator"));
				apiService.setCustomHandlerName(getValue(serviceElement, "customHandlerName"));
				apiServices.add(apiService);
			}
		} catch (Exception e) {
			log.info("Unable to read the Rest Services from the XML file : " + xmlDataFile + " : " + e);
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				log.info("Unable to close the XML Rest Services stream " + e.getMessage());
			}
		}
		return apiServices;
	}

	/**
	 * The text of the service's first child element of that name, or null when it has none.
	 */
	private String getValue(Element service, String property) {
		NodeList nodes = service.getElementsByTagName(property);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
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

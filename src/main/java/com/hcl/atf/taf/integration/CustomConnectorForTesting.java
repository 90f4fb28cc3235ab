/*
 * Implements the ITestSystemConnector contract without contacting any external system. The
 * identity getters return the three public fields, and availability is reported as true. Matching
 * compares only the system name. Each import method ignores its connection and query arguments and
 * returns a fixed JSON string, while both report methods print the incoming JSON to standard
 * output and return null. The only state is the three fields, so calls may come in any order.
 */
package com.hcl.atf.taf.integration;

public class CustomConnectorForTesting implements ITestSystemConnector{
	/**
	 * These fields are public and mutable; isSupportsSystem reads this one, so assigning it
	 * changes which names match.
	 */
	public String testSystemName=	"TestLink";
	public String testSystemVersion=	"2.3 and above";
	public String testSystemType=	"Test Management System";

@Override
	public String getTestSystemName()
	{
		return testSystemName;
	}

@Override
	public String getTestSystemVersion()
	{
		return testSystemVersion;
	}

@Override
	public String getTestSystemType()
	{
		return testSystemType;
	}
@Override
	public boolean isConnectionAvailable(String systemConnectionDetailsJson)
	{
		// Reports the connection as available for any input without reading it.
		return true;
	}
@Override
	public boolean isSupportsSystem(String systemName,String systemVersion, String systemType) {
	
	// Case-insensitive substring test on the name alone; version and type are ignored. Example:
	// systemName "TEST" lowers to "test", which the lowercased field contains, so the result is
	// true. A null systemName throws NullPointerException.
	if(testSystemName.toLowerCase().contains(systemName.toLowerCase())) {
		return true;
	} else {
		return false;
	}
}
@Override
	public String importFeaturesIntoTAF(String systemConnectionDetailsJson, String queryJson) {
	// The result is a one-element JSON array, and every value, ids included, is a quoted string.
	String jsonFeatureString = "[{\"productFeatureName\":\"Feature Atals API1\","
			+ "\"productFeatureDescription\":\"Feature Atals API desc\","
			+ "\"productFeatureCode\":\"Feature Atals API desc\","
			+ "\"parentFeatureId\":\"1\","
			+ "\"parentFeatureStatus\":\"1\","
			+ "\"productId\":\"3\","
			+ "\"productName\":\"ABC\","
			+ "\"abbr\":\"ATLAS\","
			+ "\"executionPriorityId\":\"1\","
			+ "\"createdDate\" : \"10-10-2018 16:00:00\","
			+ "\"updatedDate\" : \"10-10-2018 16:00:00\""
			+ "}]";

		return jsonFeatureString;
	}
@Override
	public String importTestSuitesIntoTAF(String systemConnectionDetailsJson, String queryJson) {
	// The result is a single JSON object rather than an array, unlike the feature import.
	String jsonTestsuites = "{\"testSuiteName\": \"AtlasUATTestSuite_new1\", "
			+ " \"productId\": \"3\", "
			+ " \"productVersionId\": \"3\", "
			+ " \"testSuiteCode\": \"AtlasUATTestSuite\", "
			+ " \"scriptPlatformLocation\": \"Terminal\", "
			+ " \"testScriptType\": \"JUNIT\","
			+ "\"createdDate\" : \"10-10-2018 16:00:00\","
			+ "\"updatedDate\" : \"10-10-2018 16:00:00\""
			+ "}";
	
		return jsonTestsuites;
	}
@Override
	public String importTestcasesIntoTAF(String systemConnectionDetailsJson, String queryJson) {
	// The cases are wrapped in a "testCases" array; both entries share the same testCaseCode and
	// differ only in testCaseName.
	String jsonTestCases = "{\"testCases\" :"
			+ "[{"
			+ "\"testCaseCode\" : \"myTestCase\","
			+ "\"testCaseName\" : \"myTestCase1\","
			+ "\"testCaseDesc\" : \"1-2-3\","
			+ "\"productId\" : \"1\","
			+ "\"productTypeId\" : \"1\","
			+ "\"createdDate\" : \"10-10-2018 16:00:00\","
			+ "\"updatedDate\" : \"10-10-2018 16:00:00\""
			+ "},"
			+ "{"
			+ "  \"testCaseCode\" : \"myTestCase\","
			+ "  \"testCaseName\" : \"myTestCase2\","
			+ "  \"testCaseDesc\" : \"1-2-3\","
			+ "  \"productId\" : \"1\","
			+ "  \"productTypeId\" : \"1\","
			+ "\"createdDate\" : \"10-10-2018 16:00:00\","
			+ "\"updatedDate\" : \"10-10-2018 16:00:00\""
			+ "}]}";
	
		return jsonTestCases;
	}
@Override
	public String importFeatureToTestcaseMappings(String systemConnectionDetailsJson, String queryJson) {
	// Ids are given as one comma-separated string per key, not as JSON arrays.
	String jsonMappingFeaturesToTestcases = "{ \"testCaseIds\": \"8,9,10\", "
			+ " \"featureIds\": \"8,9\", "
			+ " \"action\": \"map\""
			+ "}";
	
		return jsonMappingFeaturesToTestcases;
	}
@Override
	public String importTestcaseToTestSuiteMappings(String systemConnectionDetailsJson, String queryJson) {
	String jsonMappingTestcasesToTestsuites = "{  \"testCaseIds\": \"346,347\", "
			+ " \"testSuiteId\": \"123\""
			+ "}";
	
		return jsonMappingTestcasesToTestsuites;
	}
@Override
	public String reportDefectsToSystem(String systemConnectionDetailsJson,String defectsJson)
	{
		// Echoes the defects payload to standard output; nothing is sent elsewhere, and the caller
		// receives null.
		System.out.println(defectsJson);
		return null;
	}
	
	
@Override
	public String reportTestExecutionResultsToSystem(String systemConnectionDetailsJson,String workpackageTestExecutionResultsJson)
	{
		// Echoes the results payload to standard output and returns null, as the defect report
		// does.
		System.out.println(workpackageTestExecutionResultsJson);
		return null;
	}

}

/*
 * Loads the connector by reflection once for the class and checks its answers. The tests cover
 * which systems it accepts, that each import method returns JSON that parses and holds known
 * sample values, and that the report methods return null.
 */
package com.hcl.atf.taf.integration;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 16: the connector plug-in, loaded by class name as the connector host loads it. */
public class CustomConnectorForTestingTest {

	private ITestSystemConnector connector;

	@BeforeClass
	public void loadConnector() throws Exception {
		// Class.forName and getDeclaredConstructor need the class on the test classpath with a
		// no-argument constructor. If this fails, the tests of the class do not run.
		connector = (ITestSystemConnector) Class.forName("com.hcl.atf.taf.integration.CustomConnectorForTesting")
				.getDeclaredConstructor().newInstance();
	}

	@Test
	public void supportsTestLinkOnly() {
		assertTrue(connector.isSupportsSystem("TestLink", "2.3", "Test Management System"));
		// The test expects the name fragment "link", with null version and type, to be accepted.
		assertTrue(connector.isSupportsSystem("link", null, null));
		assertFalse(connector.isSupportsSystem("Jira", "8", "Test Management System"));
	}

	@Test
	public void importsAreValidJson() {
		// Each import method is given "{}" for both arguments, and only the shape and sample
		// values of the returned JSON are checked.
		JSONArray features = new JSONArray(connector.importFeaturesIntoTAF("{}", "{}"));
		assertEquals(features.length(), 1);
		assertEquals(features.getJSONObject(0).getString("productFeatureName"), "Feature Atals API1");
		assertEquals(new JSONObject(connector.importTestSuitesIntoTAF("{}", "{}")).getString("testSuiteCode"),
				"AtlasUATTestSuite");
		JSONArray testCases = new JSONObject(connector.importTestcasesIntoTAF("{}", "{}")).getJSONArray("testCases");
		assertEquals(testCases.length(), 2);
		assertEquals(testCases.getJSONObject(1).getString("testCaseName"), "myTestCase2");
		assertEquals(new JSONObject(connector.importFeatureToTestcaseMappings("{}", "{}")).getString("featureIds"), "8,9");
		assertEquals(new JSONObject(connector.importTestcaseToTestSuiteMappings("{}", "{}")).getString("testSuiteId"),
				"123");
	}

	@Test
	public void reportCallsAnswerNull() {
		assertNull(connector.reportDefectsToSystem("{}", "{\"defects\":[]}"));
		assertNull(connector.reportTestExecutionResultsToSystem("{}", "{\"results\":[]}"));
	}
}

package com.hcl.atf.taf.integration;

/**
 * A connector plug-in to an outside test system. The server that hosts connectors loads the
 * implementation by class name, asks isSupportsSystem, then imports from the system and reports
 * to it; every argument and answer is JSON text.
 */
public interface ITestSystemConnector {

	public String getTestSystemName();

	public String getTestSystemVersion();

	public String getTestSystemType();

	public boolean isConnectionAvailable(String systemConnectionDetailsJson);

	public boolean isSupportsSystem(String systemName, String systemVersion, String systemType);

	public String importFeaturesIntoTAF(String systemConnectionDetailsJson, String queryJson);

	public String importTestSuitesIntoTAF(String systemConnectionDetailsJson, String queryJson);

	public String importTestcasesIntoTAF(String systemConnectionDetailsJson, String queryJson);

	public String importFeatureToTestcaseMappings(String systemConnectionDetailsJson, String queryJson);

	public String importTestcaseToTestSuiteMappings(String systemConnectionDetailsJson, String queryJson);

	public String reportDefectsToSystem(String systemConnectionDetailsJson, String defectsJson);

	public String reportTestExecutionResultsToSystem(String systemConnectionDetailsJson, String workpackageTestExecutionResultsJson);
}

/*
 * Implements TestNG's report hook by building one HTML page in a StringBuilder: a heading per
 * suite, a table per test context, and one row per test method with its class and method name,
 * status, Reporter output and any failure message. The page is written once, after all suites are
 * walked.
 */
package com.hcl.taf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.testng.IReporter;
import org.testng.ISuite;
import org.testng.ISuiteResult;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.xml.XmlSuite;

/**
 * Writes one HTML report into Reports/ under the working directory: each test method with its
 * status and its Reporter output, whose screenshot fragments are relative to that folder.
 */
public class CustomReport implements IReporter {

	public static final String REPORT_FILE = "CustomReport.html";

	@Override
	public void generateReport(List<XmlSuite> xmlSuites, List<ISuite> suites, String outputDirectory) {
		StringBuilder html = new StringBuilder("<html><head><title>TAF Report</title></head><body>");
		for (ISuite suite : suites) {
			html.append("<h1>").append(suite.getName()).append("</h1>");
			for (ISuiteResult suiteResult : suite.getResults().values()) {
				ITestContext context = suiteResult.getTestContext();
				html.append("<h2>").append(context.getName()).append("</h2><table border='1'>")
						.append("<tr><th>Test</th><th>Status</th><th>Output</th></tr>");
				// Passed, failed and skipped results are merged and sorted by start time, so a
				// test started at 1000 ms sits above one started at 1200 ms whatever their status.
				List<ITestResult> results = new ArrayList<ITestResult>();
				for (Set<ITestResult> set : List.of(context.getPassedTests().getAllResults(),
						context.getFailedTests().getAllResults(), context.getSkippedTests().getAllResults())) {
					results.addAll(set);
				}
				results.sort((a, b) -> Long.compare(a.getStartMillis(), b.getStartMillis()));
				for (ITestResult result : results) {
					// Output lines go in as raw HTML joined by <br/>, so screenshot fragments
					// render as markup.
					html.append("<tr><td>").append(result.getTestClass().getName()).append(".")
							.append(result.getMethod().getMethodName()).append("</td><td>")
							.append(getStatus(result)).append("</td><td>")
							.append(String.join("<br/>", Reporter.getOutput(result)));
					if (result.getThrowable() != null) {
						html.append("<br/>").append(result.getThrowable().getMessage());
					}
					html.append("</td></tr>");
				}
				html.append("</table>");
			}
		}
		html.append("</body></html>");
		try {
			// Commons IO creates the Reports folder if needed and replaces any earlier report; a
			// write failure is only printed.
			FileUtils.writeStringToFile(new File(System.getProperty("user.dir") + "/Reports/" + REPORT_FILE),
					html.toString(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getStatus(ITestResult result) {
		switch (result.getStatus()) {
		case ITestResult.SUCCESS:
			return "PASSED";
		case ITestResult.FAILURE:
			return "FAILED";
		// Every status other than SUCCESS or FAILURE, including SKIP, shows as SKIPPED.
		default:
			return "SKIPPED";
		}
	}
}

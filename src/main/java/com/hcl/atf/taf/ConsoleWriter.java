package com.hcl.atf.taf;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hcl.atf.taf.exceptions.ExceptionItem;
import com.hcl.atf.taf.util.Configuration;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The framework's console protocol. Scripts report each asserted step through assertStep, which
 * prints one "$TAF$CONTENT$" record; the event calls read the current test case name and run list
 * id kept here.
 */
public class ConsoleWriter {

	/**
	 * System properties set by the run, like TestRunner's other settings.
	 */
	public static final String RESULT_MODE = "RESULT_MODE";
	public static final String TEST_EXECUTION_ON_FAILURE_POLICY = "TEST_EXECUTION_ON_FAILURE_POLICY";
	public static final String RESULT_MODE_FILE_POLLING = "FILE_POLLING";
	public static final String RESULT_MODE_CONSOLE = "CONSOLE";

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static String eventTestCaseName;
	private static Integer testRunListId;
	private static boolean jobFailedAndAborted = false;

	public static void echo(String message) {
		System.out.println(message);
	}

	public static String getEventTestCaseName() {
		return eventTestCaseName;
	}

	public static void setEventTestCaseName(String testCaseName) {
		eventTestCaseName = testCaseName;
	}

	public static Integer getTestRunListId() {
		return testRunListId;
	}

	public static void setTestRunListId(Integer runListId) {
		testRunListId = runListId;
	}

	public static String getResultMode() {
		return System.getProperty(RESULT_MODE, RESULT_MODE_CONSOLE);
	}

	public static String getTestExecutionOnFailurePolicy() {
		return System.getProperty(TEST_EXECUTION_ON_FAILURE_POLICY, ExceptionItem.EXCEPTION_ACTION_CONTINUE);
	}

	/**
	 * True once a step has failed while the on-failure policy is "Abort Testrun"; every script's
	 * setUp then stops the rest of the run.
	 */
	public static boolean isJobFailedAndAbored() {
		return jobFailedAndAborted;
	}

	/**
	 * Appends this step, serialised as one line of JSON, to the terminal log file.
	 */
	public void sendResultToTerminal() {
		try (FileWriter writer = new FileWriter(Configuration.getTerminalLogFile(), true)) {
			writer.write(new ObjectMapper().writeValueAsString(this) + System.lineSeparator());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the test case and step from the script's arguments, records the step's outcome and
	 * reports it.
	 */
	public static void assertStep(String testCaseName, String testCaseDesc, String testStepName,
			String testStepDesc, String testStepInput, String testStepExpectedOutput, String testStepObservedOutput,
			String testStepScreenShotPath, boolean status, Date testStepStartTime, Date testStepEndTime,
			String executionRemarks, String failureReason, String testStepCode, String testCaseScriptQualifiedName,
			String testCaseScriptFileName, String testCasePriority) {
		TestCase testCase = new TestCase(null, testCaseName, testCaseDesc, testCaseScriptQualifiedName);
		TestStep testStep = new TestStep(null, testStepName, testStepDesc, testStepInput, testStepExpectedOutput,
				testStepCode, testCaseScriptFileName, testCase);
		testStep.setStartTime(testStepStartTime);
		testStep.setEndTime(testStepEndTime);
		testStep.setTestStepObservedOutput(testStepObservedOutput);
		testStep.setTestStepScreenShot(testStepScreenShotPath);
		testStep.setExecutionRemarks(executionRemarks);
		testStep.setFailureReason(failureReason);
		testStep.setTestStepStatus(status);
		if (!status && ExceptionItem.EXCEPTION_ACTION_ABORT_TESTRUN.equalsIgnoreCase(getTestExecutionOnFailurePolicy())) {
			jobFailedAndAborted = true;
		}
		testStep.report();
	}

	// Field formatters of the "$TAF$CONTENT$" record: null prints as an empty field.
	private static String field(Object value) {
		return value == null ? "" : value.toString();
	}

	private static String field(Date value) {
		return value == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(value);
	}

	public static String getTestCase(String testCaseName) {
		return field(testCaseName);
	}

	public static String getTestCaseDescription(String testCaseDescription) {
		return field(testCaseDescription);
	}

	public static String getTestStep(String testStepName) {
		return field(testStepName);
	}

	public static String getTestStepDescription(String testStepDescription) {
		return field(testStepDescription);
	}

	public static String getTestStepInput(String testStepInput) {
		return field(testStepInput);
	}

	public static String getTestStepExpectedOutput(String testStepExpectedOutput) {
		return field(testStepExpectedOutput);
	}

	public static String getTestStepObservedOutput(String testStepObservedOutput) {
		return field(testStepObservedOutput);
	}

	public static String getTestStepScreenShot(String testStepScreenShot) {
		return field(testStepScreenShot);
	}

	public static String getTestStepScreenShotLabel(String testStepScreenShotLabel) {
		return field(testStepScreenShotLabel);
	}

	public static String getTestStepResultStatus(String testStepStatus) {
		return field(testStepStatus);
	}

	public static String getTestStartTime(Date startTime) {
		return field(startTime);
	}

	public static String getTestEndTime(Date endTime) {
		return field(endTime);
	}

	public static String getTestExecutionRemarks(String executionRemarks) {
		return field(executionRemarks);
	}

	public static String getTestFailureReason(String failureReason) {
		return field(failureReason);
	}

	public static String getTestStepId(Integer testStepId) {
		return field(testStepId);
	}

	public static String getTestStepCode(String testStepCode) {
		return field(testStepCode);
	}

	public static String getTestCaseId(Integer testCaseId) {
		return field(testCaseId);
	}

	public static String getTestCaseCode(String testCaseCode) {
		return field(testCaseCode);
	}
}

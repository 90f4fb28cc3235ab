/*
 * Holds one test step's definition (name, description, input, expected output, code, source and
 * owning TestCase) together with the results of running it. A run first calls startTestStep, which
 * clears earlier results, stamps the start time and presumes PASSED. It then calls one of the
 * finishedTestStep overloads, which records the observed output, stamps the end time and settles
 * the status. report then prints everything as one "$TAF$CONTENT$" console line, with each field
 * formatted by a ConsoleWriter static helper and the fields separated by "#". Status is held as
 * the string "PASSED" or "FAILED", or "" before any run.
 */
package com.hcl.atf.taf;

import java.util.Date;

/**
 * Extends ConsoleWriter so that report can call getResultMode and sendResultToTerminal.
 */
public class TestStep extends ConsoleWriter {

	private Integer testStepId;
	private String testStepName = "";
	private String testStepDescription = "";
	private String testStepInput = "";
	private String testStepExpectedOutput = "";
	private String testStepCode;
	private String testStepSource;

	private String testStepScreenShot = "";
	private String testStepScreenShotLabel = "";

	private String testStepObservedOutput = "";

	private String testStepStatus = "";		// Pass or Fail Status

	private Date startTime;	// start time of TestStep
	private Date endTime;	// end time of TestStep 
	
	private String executionRemarks = "";
	private String failureReason = "";
	
	private TestCase testCase;
	/**
	 * Kept only through its getter and setter; report does not print it.
	 */
	private String runListNo = "";
	
	/**
	 * Stores the definition fields as given, nulls included. Result fields keep their "" defaults,
	 * and startTime and endTime stay null until the step is started or finished.
	 */
	public TestStep(Integer testStepId, String testStepName, String testStepDescription, 
			String testStepInput, String testStepExpectedOutput, String testStepCode, String testStepSource, 
			TestCase testCase) {
		this.testCase = testCase;
			this.testStepId = testStepId;
			this.testStepName = testStepName;
			this.testStepDescription = testStepDescription;
			this.testStepInput = testStepInput;
			this.testStepExpectedOutput = testStepExpectedOutput;
			this.testStepCode = testStepCode;
			this.testStepSource = testStepSource;
	}

	public Integer getTestStepId() {
		return testStepId;
	}

	public TestCase getTestCase() {
		return testCase;
	}

	public String getTestStepName() {
		return testStepName;
	}

	public String getTestStepDescription() {
		return testStepDescription;
	}

	public String getTestStepInput() {
		return testStepInput;
	}

	public String getTestStepExpectedOutput() {
		return testStepExpectedOutput;
	}

	public String getTestStepCode() {
		return testStepCode;
	}

	public String getTestStepSource() {
		return testStepSource;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getTestStepObservedOutput() {
		return testStepObservedOutput;
	}

	public void setTestStepObservedOutput(String testStepObservedOutput) {
		this.testStepObservedOutput = testStepObservedOutput;
	}

	public String getTestStepStatus() {
		return testStepStatus;
	}

	/**
	 * Compares the argument with the expected output ignoring case but does not store it as
	 * observed output; with expected "OK", the argument "ok" gives PASSED. A null argument throws
	 * NullPointerException, and a null expected output gives FAILED.
	 */
	public void setTestStepStatus(String testStepObservedOutput) {
		boolean result = false;

		if(testStepObservedOutput.equalsIgnoreCase(testStepExpectedOutput)) {
			result = true;
		}
		testStepStatus = result ? "PASSED" : "FAILED";
	}

	public void setTestStepStatus(boolean result) {
		this.testStepStatus = result ? "PASSED" : "FAILED";
	}

	public String getTestStepScreenShot() {
		return testStepScreenShot;
	}

	public void setTestStepScreenShot(String testStepScreenShot) {
		this.testStepScreenShot = testStepScreenShot;
	}

	public void setTestStepScreenShotLabel(String testStepScreenShotLabel) {
		this.testStepScreenShotLabel = testStepScreenShotLabel;
	}

	public String getTestStepScreenShotLabel() {
		return testStepScreenShotLabel;
	}
	
	public String getExecutionRemarks() {
		return executionRemarks;
	}

	public void setExecutionRemarks(String executionRemarks) {
		this.executionRemarks = executionRemarks;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	// Activities, while the TestStep is started
	public void startTestStep() {
		// Clear Observed output and remarks from previous execution
		testStepObservedOutput = "";
		executionRemarks="";
		failureReason="";
		// Wall-clock time in milliseconds; endTime is taken the same way, so the difference gives
		// the step duration.
		startTime = new java.util.Date(System.currentTimeMillis()); 
		// Presumes success, so a step that is never finished, or is finished with null output
		// through the one-argument overload, still reports PASSED.
		testStepStatus = "PASSED";
	}

	/**
	 * The fullest overload: it overwrites remarks and failure reason with the arguments, even when
	 * they are null, and takes the status from the flag rather than from comparing outputs.
	 */
	public void finishedTestStep(String observedOutput, String executionRemarks, String failureReason, boolean status) {
		// Capture observed output in Object
		testStepObservedOutput = observedOutput;
		this.executionRemarks = executionRemarks;
		this.failureReason = failureReason;
		endTime = new java.util.Date(System.currentTimeMillis()); 
		// Default the start time to the end time if the step was never started
		if(startTime == null) startTime = endTime;
		testStepStatus = status ? "PASSED" : "FAILED";
	}

	/**
	 * Same as the four-argument form, but failureReason keeps whatever startTestStep cleared it to
	 * or a setter last stored.
	 */
	public void finishedTestStep(String observedOutput, String executionRemarks, boolean status) {
		// Capture observed output in Object
		testStepObservedOutput = observedOutput;
		this.executionRemarks = executionRemarks;
		endTime = new java.util.Date(System.currentTimeMillis()); 
		// Default the start time to the end time if the step was never started
		if(startTime == null) startTime = endTime;
		testStepStatus = status ? "PASSED" : "FAILED";
	}

	/**
	 * Leaves executionRemarks and failureReason unchanged; only the output, end time and status
	 * are set.
	 */
	public void finishedTestStep(String observedOutput, boolean status) {
		// Capture observed output in Object
		testStepObservedOutput = observedOutput;
		endTime = new java.util.Date(System.currentTimeMillis()); 
		// Default the start time to the end time if the step was never started
		if(startTime == null) startTime = endTime;
		testStepStatus = status ? "PASSED" : "FAILED";
	}

	/**
	 * Derives the status from the output itself, case-sensitively, unlike
	 * setTestStepStatus(String); with expected "OK", observed "ok" gives FAILED here. A null
	 * expected output with non-null observed output throws NullPointerException.
	 */
	public void finishedTestStep(String observedOutput) {
		// Capture observed output in Object
		testStepObservedOutput = observedOutput;
		endTime = new java.util.Date(System.currentTimeMillis()); 
		// Default the start time to the end time if the step was never started
		if(startTime == null) startTime = endTime;
		// A null observed output leaves the status as it was, which is PASSED after startTestStep.
		if(observedOutput != null) {
			testStepStatus = testStepExpectedOutput.equals(observedOutput) ? "PASSED" : "FAILED";
		}
	}

	public String getRunListNo() {
		return runListNo;
	}

	public void setRunListNo(String runListNo) {
		this.runListNo = runListNo;
	}

	/**
	 * In FILE_POLLING mode it first calls sendResultToTerminal, then prints the line in every
	 * mode. getTestCase() must be non-null, because the case name, description, id and code are
	 * read from it.
	 */
	public void report() {

		if (getResultMode().equals("FILE_POLLING")) {
			sendResultToTerminal();
		}

		// Eighteen fields in a fixed order joined by "#". The position of each field defines the
		// line's layout, so inserting, removing or reordering one shifts every field after it.
		System.out.println(new StringBuilder("$TAF$CONTENT$")
		.append(ConsoleWriter.getTestCase(getTestCase().getTestCaseName())).append("#")
		.append(ConsoleWriter.getTestCaseDescription(getTestCase().getTestCaseDescription())).append("#")
		.append(ConsoleWriter.getTestStep(getTestStepName())).append("#")
		.append(ConsoleWriter.getTestStepDescription(getTestStepDescription())).append("#")
		.append(ConsoleWriter.getTestStepInput(getTestStepInput())).append("#")
		.append(ConsoleWriter.getTestStepExpectedOutput(getTestStepExpectedOutput())).append("#")
		.append(ConsoleWriter.getTestStepObservedOutput(getTestStepObservedOutput())).append("#")
		.append(ConsoleWriter.getTestStepScreenShot(getTestStepScreenShot())).append("#")
		.append(ConsoleWriter.getTestStepScreenShotLabel(getTestStepScreenShotLabel())).append("#")
		.append(ConsoleWriter.getTestStepResultStatus(getTestStepStatus())).append("#")
		.append(ConsoleWriter.getTestStartTime(getStartTime())).append("#")
		.append(ConsoleWriter.getTestEndTime(getEndTime())).append("#")
		.append(ConsoleWriter.getTestExecutionRemarks(getExecutionRemarks())).append("#")
		.append(ConsoleWriter.getTestFailureReason(getFailureReason())).append("#")
		.append(ConsoleWriter.getTestStepId(getTestStepId())).append("#")
		.append(ConsoleWriter.getTestStepCode(getTestStepCode())).append("#")
		.append(ConsoleWriter.getTestCaseId(getTestCase().getTestCaseId())).append("#")
		.append(ConsoleWriter.getTestCaseCode(getTestCase().getTestCaseCode()))
		);
	}
}

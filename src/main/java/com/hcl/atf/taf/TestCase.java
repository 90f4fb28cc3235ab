package com.hcl.atf.taf;

/**
 * The test case a TestStep belongs to; report() prints its name, description, id and code.
 */
public class TestCase {

	private Integer testCaseId;
	private String testCaseName;
	private String testCaseDescription;
	private String testCaseCode;

	public TestCase(Integer testCaseId, String testCaseName, String testCaseDescription, String testCaseCode) {
		this.testCaseId = testCaseId;
		this.testCaseName = testCaseName;
		this.testCaseDescription = testCaseDescription;
		this.testCaseCode = testCaseCode;
	}

	public Integer getTestCaseId() {
		return testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public String getTestCaseDescription() {
		return testCaseDescription;
	}

	public String getTestCaseCode() {
		return testCaseCode;
	}
}

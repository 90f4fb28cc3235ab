/*
 * A mutable bean for one execution event: its source test case and job, its name and payload, its
 * time and its expiry settings. Boxed types let any field stay null when a record omits it.
 */
package com.hcl.atf.taf.util.executionevents;

/**
 * A test case execution event as the server returns it in its "Record": the fields that
 * postTestcaseExecutionEvent sends.
 */
public class JsonTestcaseExecutionEvent {
	private String testcaseName;
	/**
	 * Configuration's event calls query and post with -1 here when ConsoleWriter holds no run list
	 * id.
	 */
	private Integer jobId;
	private String eventName;
	private String payload;
	/**
	 * No unit or time zone is set here; the values are carried as given.
	 */
	private Long eventTime;
	private Integer expiryPolicy;
	private Long expiryTime;

	public String getTestcaseName() {
		return testcaseName;
	}

	public void setTestcaseName(String testcaseName) {
		this.testcaseName = testcaseName;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public Long getEventTime() {
		return eventTime;
	}

	public void setEventTime(Long eventTime) {
		this.eventTime = eventTime;
	}

	public Integer getExpiryPolicy() {
		return expiryPolicy;
	}

	public void setExpiryPolicy(Integer expiryPolicy) {
		this.expiryPolicy = expiryPolicy;
	}

	public Long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(Long expiryTime) {
		this.expiryTime = expiryTime;
	}
}

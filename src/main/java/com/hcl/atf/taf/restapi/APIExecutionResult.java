/*
 * Holds the outcome of running one REST service: the response, the service it came from and, when
 * execution throws, the result "FAILED" with the exception message as both failure reason and
 * remarks.
 */
package com.hcl.atf.taf.restapi;

public class APIExecutionResult {
	private String result;
	/**
	 * Typed as Object; the execution manager stores the RestAssured Response here.
	 */
	private Object response;
	private String failureReason;
	private String executionRemarks;
	private APIService apiService;
	
	public String getFailureReason() {
		return failureReason;
	}
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}
	public String getExecutionRemarks() {
		return executionRemarks;
	}
	public void setExecutionRemarks(String executionRemarks) {
		this.executionRemarks = executionRemarks;
	}
	public APIService getApiService() {
		return apiService;
	}
	public void setApiService(APIService apiService) {
		this.apiService = apiService;
	}
	public Object getResponse() {
		return response;
	}
	public void setResponse(Object response) {
		this.response = response;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
	
}

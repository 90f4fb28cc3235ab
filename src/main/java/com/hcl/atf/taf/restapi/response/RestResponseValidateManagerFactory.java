/*
 * Contract for response checking: validate a response into a PASSED or FAILED result, or return
 * the compared value as text.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;

public interface RestResponseValidateManagerFactory {

	APIExecutionResult validateResponse(APIService apiService,APIExecutionResult executionResult);
	
	String getResponse(APIService apiService,APIExecutionResult executionResult); 
}

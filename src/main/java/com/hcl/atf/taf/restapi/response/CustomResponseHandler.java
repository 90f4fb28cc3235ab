/*
 * Plug-in contract for custom response handling: one method per content type, each given the
 * service settings and the current result and returning the result to record.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;

public interface CustomResponseHandler {

	public APIExecutionResult processJsonResponse(APIService service,APIExecutionResult serviceResult);
	
	public APIExecutionResult processXmlResponse(APIService service,APIExecutionResult serviceResult);
	
	public APIExecutionResult processSimpleTextReponse(APIService service,APIExecutionResult serviceResult);
}

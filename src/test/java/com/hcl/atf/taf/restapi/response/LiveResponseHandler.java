/*
 * Handler for CUSTOM validation in which each method stores a tag for its content type plus one
 * value read from the response. A test can then tell which method the validator called and that
 * the method saw the real response.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.jayway.restassured.response.Response;

/** Custom handler named by the CUSTOM validation tests: records which method ran and what it read. */
public class LiveResponseHandler implements CustomResponseHandler {

	/**
	 * The result must hold a RestAssured Response, or this cast throws.
	 */
	private static Response response(APIExecutionResult result) {
		return (Response) result.getResponse();
	}

	@Override
	public APIExecutionResult processJsonResponse(APIService service, APIExecutionResult result) {
		result.setResult("JSON " + response(result).jsonPath().getInt("count"));
		return result;
	}

	@Override
	public APIExecutionResult processXmlResponse(APIService service, APIExecutionResult result) {
		result.setResult("XML " + response(result).xmlPath().getString("reply.method"));
		return result;
	}

	@Override
	public APIExecutionResult processSimpleTextReponse(APIService service, APIExecutionResult result) {
		result.setResult("TEXT " + response(result).asString());
		return result;
	}
}

/*
 * Entry point for response checking: picks a validator from the service's validation mode and
 * delegates to it. validateResponse has the validator mark the execution result PASSED or FAILED;
 * getResponse has it pull out the compared value as text. JSON_PATH, XML_PATH and CUSTOM are
 * matched case-insensitively, and a null, empty or other mode falls through to whole-body text
 * comparison. Each call builds a new validator, so no comparison state carries over between calls.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;

public class RestResponseValidateManager implements RestResponseValidateManagerFactory {

	public  static String JSON_PATH = "JSON_PATH";
	public  static String XML_PATH = "XML_PATH";
	public  static String CUSTOM = "CUSTOM";

    public APIExecutionResult validateResponse(APIService apiService,APIExecutionResult executionResult) {
    	// A null service, result or response returns null rather than a result marked FAILED.
    	if(apiService == null || executionResult == null || executionResult.getResponse() == null) {
    	  return null;
    	}
    	 // Example: mode "json_path" takes this branch; a null mode or "XPATH" reaches the final
    	 // else and is checked as plain text.
    	 if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && JSON_PATH.equalsIgnoreCase(apiService.getValidationMode())) {
    		 JsonResponseValidator jsonValidator = new JsonResponseValidator();
    		 executionResult = jsonValidator.validateJsonResponse(apiService, executionResult);
         }else if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && XML_PATH.equalsIgnoreCase(apiService.getValidationMode())) {
        	 XmlResponseValidator xmlValidator = new  XmlResponseValidator();
        	 executionResult = xmlValidator.validateXmlResponse(apiService, executionResult);
         }else if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && CUSTOM.equalsIgnoreCase(apiService.getValidationMode())) {
        	 CustomResponseHandlerValidator customValidator = new  CustomResponseHandlerValidator();
        	 executionResult = customValidator.validateResponse(apiService, executionResult);
         }else {
        	 SimpleTextResponseValidator textValidator = new SimpleTextResponseValidator();
        	 executionResult = textValidator.validateSimpleTextResponse(apiService, executionResult);
         }
		return executionResult; 
    }

    /**
     * CUSTOM mode produces no value: a custom handler has no call that gives one, so that branch
     * returns "".
     */
    public String getResponse(APIService apiService,APIExecutionResult executionResult) {
    	String response="";
    	if(apiService == null || executionResult == null || executionResult.getResponse() == null) {
      	  // Null inputs give an empty string here, unlike validateResponse, which returns null.
      	  return "";
      	}
    	 if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && JSON_PATH.equalsIgnoreCase(apiService.getValidationMode())) {
    		 JsonResponseValidator jsonValidator = new JsonResponseValidator();
    		 response = jsonValidator.getJsonResponse(apiService, executionResult);
           }else if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && XML_PATH.equalsIgnoreCase(apiService.getValidationMode())) {
        	   response = new XmlResponseValidator().getXmlResponse(apiService, executionResult);
           }else if(apiService.getValidationMode()!=null && !apiService.getValidationMode().isEmpty() && CUSTOM.equalsIgnoreCase(apiService.getValidationMode())) {
        	   // A custom handler gives no value.
           }else {
        	   // Text mode returns the whole body, whatever the parse path or expected value.
        	   response = new SimpleTextResponseValidator().getSimpleTextResponse(executionResult);
           }
		return response; 
      }
}

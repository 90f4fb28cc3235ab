/*
 * Runs a custom response handler chosen by name in the service settings, calling the handler
 * method that matches the service's content type. This class is itself such a handler. For JSON it
 * writes the raw response bytes to a new temporary file and records that file's path. Its XML and
 * text methods return the result unchanged.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.jayway.restassured.response.Response;

import java.io.File;
import java.io.FileOutputStream;

public class CustomResponseHandlerValidator implements CustomResponseHandler { 

	public  static String JSON_PATH = "JSON_PATH";
	public  static String XML_PATH = "XML_PATH";
	public  static String CUSTOM = "CUSTOM";

	public static String CONTENT_TYPE_JSON = "JSON";
	public static String CONTENT_TYPE_XML = "XML";
	public static String CONTENT_TYPE_TEXT = "TEXT";

	public APIExecutionResult validateResponse(APIService apiService,APIExecutionResult executionResult){
		try { 
			// The name must be a fully qualified class that implements CustomResponseHandler, has
			// a public no-argument constructor and is visible to this class's loader; otherwise
			// the catch below marks the result FAILED.
			Class customResponseConcreteClass = CustomResponseHandlerValidator.class.getClassLoader().loadClass(apiService.getCustomHandlerName());
			CustomResponseHandler  customResponseHandler  = (CustomResponseHandler)customResponseConcreteClass.newInstance();
			// Matched case-insensitively against JSON, XML and TEXT; any other content type
			// returns the result unchanged, and a null one throws and is reported as FAILED.
			if(apiService.getContentType().equalsIgnoreCase(CONTENT_TYPE_JSON)) {
				executionResult = customResponseHandler.processJsonResponse(apiService, executionResult);
			}else if(apiService.getContentType().equalsIgnoreCase(CONTENT_TYPE_XML)) {
				executionResult = customResponseHandler.processXmlResponse(apiService, executionResult);
			}else if(apiService.getContentType().equalsIgnoreCase(CONTENT_TYPE_TEXT)) {
				executionResult = customResponseHandler.processSimpleTextReponse(apiService, executionResult);
			}
		} catch(Exception e) {
			executionResult.setResult("FAILED");
			executionResult.setFailureReason(e.getMessage());
			executionResult.setExecutionRemarks(e.getMessage());
		}		
		return executionResult;
	}


	@Override
	public APIExecutionResult processJsonResponse(APIService service,APIExecutionResult executionResult) {
		FileOutputStream fop = null;
		try {
			// A new temporary file for each response, on any machine; its path goes into the remarks.
			File file = File.createTempFile("newfile", ".zip");
			fop = new FileOutputStream(file);
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stored response must be a RestAssured Response; its body is written byte for
			// byte, whatever its format.
			Response response = (Response) executionResult.getResponse();
			byte[] contentInBytes = response.asByteArray();
			fop.write(contentInBytes);
			fop.flush();
			// The finally block closes the stream again; a second close on a FileOutputStream has
			// no effect.
			fop.close();
			executionResult.setExecutionRemarks(file.getAbsolutePath());
			executionResult.setResult("PASSED");
		} catch (Exception e) {
			executionResult.setFailureReason(e.getMessage());
			executionResult.setExecutionRemarks(executionResult.getFailureReason());
			executionResult.setResult("FAILED");
		}  finally {
			try {
				if (fop != null) {
					fop.close();
				}
			} catch (Exception e) {
				executionResult.setFailureReason(e.getMessage());
				executionResult.setExecutionRemarks(executionResult.getFailureReason());
				executionResult.setResult("FAILED");
			}
		} 
		return executionResult;
	}

	@Override
	public APIExecutionResult processXmlResponse(APIService apiService,APIExecutionResult executionResult) {
		return executionResult;
	}

	@Override
	public APIExecutionResult processSimpleTextReponse(APIService apiService,APIExecutionResult executionResult) {
		return executionResult;
	}
}

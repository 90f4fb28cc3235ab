/*
 * Checks a JSON response against one expected value and marks the execution result PASSED or
 * FAILED. It reads the body as text, evaluates the service's parse path with RestAssured's
 * JsonPath and compares that value to the expected one using the relational operator.
 * getJsonResponse reads the same path and returns the value as text. Both methods keep the body in
 * jsonAsString, and result carries the outcome from the switch to the PASSED/FAILED step.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.jayway.restassured.path.json.JsonPath;
import com.jayway.restassured.response.Response;

public class JsonResponseValidator {
	/**
	 * Not reset per call: an operator the switch does not match keeps the outcome of an earlier
	 * call on this instance, or false on a new one.
	 */
	boolean result ;
	String jsonAsString ;
	
	public  APIExecutionResult validateJsonResponse(APIService service,APIExecutionResult executionResult) {

		try {
			Response jsonResponse = (Response) executionResult.getResponse();
			jsonAsString = jsonResponse.getBody().asString();
            // With both the parse path and the expected value null, nothing is set on the result.
            if(service.getResponseParsePath() !=null || service.getParseResult()!=null) {
              if(service.getRelationalOperator() !=null && service.getRelationalOperator()!="") {
            	  // Upper-casing lets "equals" or "contains" match; symbolic operators are
            	  // unaffected.
            	  String operatorType = service.getRelationalOperator().toUpperCase();
            	  try {
            		  // The expected value's type picks the comparison: Boolean allows EQUALS and
            		  // ==, Integer allows ==, > and <, and String allows EQUALS and CONTAINS.
            		  // Example: path "count", expected 3, ">" and body {"count":5} give 5 > 3, so
            		  // PASSED.
            		  if(service.getParseResult() instanceof Boolean) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  result=JsonPath.from(jsonAsString).getBoolean(service.getResponseParsePath())==(Boolean) service.getParseResult();
            				  break;
            			  case "==" :
            				  result=JsonPath.from(jsonAsString).getBoolean(service.getResponseParsePath())==(Boolean) service.getParseResult();
            				  break;            	  
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof Integer) {
            			  switch (operatorType) {
            			  case "==" :
            				  result=JsonPath.from(jsonAsString).getInt(service.getResponseParsePath())==(int) service.getParseResult();
            				  break; 
            			  case ">" :
            				  result=JsonPath.from(jsonAsString).getInt(service.getResponseParsePath())>(int) service.getParseResult();
            				  break; 
            			  case "<" :
            				  result=JsonPath.from(jsonAsString).getInt(service.getResponseParsePath())<(int) service.getParseResult();
            				  break; 
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof String) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  result=JsonPath.from(jsonAsString).getString(service.getResponseParsePath()).toString().equalsIgnoreCase((String) service.getParseResult());
            				  break;
            			  case "CONTAINS" :
            				  // CONTAINS ignores the path and searches the raw body text
            				  // case-sensitively.
            				  result= jsonAsString.contains((String) service.getParseResult());
            				  break;
            			
            			   default : break;
            		}
            		  }
            	  }catch (Exception e) {
            		  // A missing path, or a value that cannot be read as the expected type,
            		  // counts as a failed comparison.
            		  result =false;
				}
           
              }else {
            	result =false;
              }
            
              if(result) {
            	  executionResult.setResult("PASSED");
              }else {
            	  executionResult.setResult("FAILED");
              } 
              
            }
		} catch(Exception e) {
			 executionResult.setResult("FAILED");
		     executionResult.setFailureReason(e.getMessage());
		     executionResult.setExecutionRemarks(e.getMessage());
		}
		
		return executionResult;
		
		
	}

	/**
	 * Returns a value only when an operator is set and the expected value is a String or Integer;
	 * otherwise, and on any error, it returns "".
	 */
	public String getJsonResponse(APIService service,APIExecutionResult executionResult) {
		String response="";
		try {
			Response jsonResponse = (Response) executionResult.getResponse();
			jsonAsString = jsonResponse.getBody().asString();
            if(service.getResponseParsePath() !=null || service.getParseResult()!=null) {
              if(service.getRelationalOperator() !=null && service.getRelationalOperator()!="") {
            	  try {
            		  
            		  if(service.getParseResult() instanceof String) {
            			  response=JsonPath.from(jsonAsString).getString(service.getResponseParsePath()).toString();
            		  }else if(service.getParseResult() instanceof Integer) {
            			 response = String.valueOf(JsonPath.from(jsonAsString).getInt(service.getResponseParsePath()));
            		  }
            	  }catch (Exception e) {
            		  response="";
				}
              }
            }
            
		} catch(Exception e) {
			
		}
		
		return response;
		
	}

}

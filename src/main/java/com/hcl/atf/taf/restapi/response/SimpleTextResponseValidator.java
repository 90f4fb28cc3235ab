/*
 * Checks a plain-text response by comparing its whole body, not a path within it, to the service's
 * expected value using the relational operator. It then marks the execution result PASSED or
 * FAILED. The body is kept in textAsString, and result holds the comparison outcome from the
 * switch to the final step.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.jayway.restassured.response.Response;

public class SimpleTextResponseValidator {
	
    /**
     * Starts false on a new instance and is not reset per call, so an unmatched operator keeps a
     * previous outcome.
     */
    boolean result ;
	String textAsString ;
	
	public  APIExecutionResult validateSimpleTextResponse(APIService service,APIExecutionResult executionResult) {

		try {
			Response textResponse = (Response) executionResult.getResponse();
			textAsString = textResponse.getBody().asString();
            // The parse path only serves as a gate here; with it and the expected value both null,
            // nothing is set on the result.
            if(service.getResponseParsePath() !=null || service.getParseResult()!=null) {
              if(service.getRelationalOperator() !=null && service.getRelationalOperator()!="") {
            	  String operatorType = service.getRelationalOperator().toUpperCase();
            	  try {
            		  if(service.getParseResult() instanceof Boolean) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  // Boolean.valueOf is true only for "true" in any letter case, so a
            				  // body of "yes" or " true" reads as false.
            				  result=Boolean.valueOf(textAsString).equals(service.getParseResult());
            				  break;
            			  case "==" :
            				  result= Boolean.valueOf(textAsString)==(Boolean) service.getParseResult();
            				  break;            	  
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof Integer) {
            			  switch (operatorType) {
            			  case "==" :
            				  // Integer.valueOf takes the body exactly: "42" with expected 40 and
            				  // ">" passes, while "42\n" throws and is caught as false.
            				  result= Integer.valueOf(textAsString)==(int) service.getParseResult();
            				  break; 
            			  case ">" :
            				  result= Integer.valueOf(textAsString)>(int) service.getParseResult();
            				  break; 
            			  case "<" :
            				  result= Integer.valueOf(textAsString)<(int) service.getParseResult();
            				  break; 
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof String) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  // EQUALS compares the whole body ignoring case; CONTAINS is a
            				  // case-sensitive substring search.
            				  result=textAsString.equalsIgnoreCase((String) service.getParseResult());
            				  break;
            			  case "CONTAINS" :
            				  result= textAsString.contains((String) service.getParseResult());
            				  break;
            			
            			   default : break;
            		}
            		  }
            	  }catch (Exception e) {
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
	 * Returns the body text that validateSimpleTextResponse compares, or "" on any error.
	 */
	public String getSimpleTextResponse(APIExecutionResult executionResult) {
		try {
			return ((Response) executionResult.getResponse()).getBody().asString();
		} catch(Exception e) {
			return "";
		}
	}

}

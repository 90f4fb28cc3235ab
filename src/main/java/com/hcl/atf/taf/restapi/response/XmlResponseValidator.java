/*
 * Checks an XML response against one expected value and marks the execution result PASSED or
 * FAILED. It parses the body with RestAssured's XmlPath, reads the node at the configured path and
 * compares it to the service's expected value using the relational operator. getXmlResponse reads
 * the same node and returns it as text. The body text and the comparison outcome are held in the
 * xmlAsString and result fields.
 */
package com.hcl.atf.taf.restapi.response;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.jayway.restassured.path.xml.XmlPath;
import com.jayway.restassured.response.Response;

public class XmlResponseValidator {
	/**
	 * Begins false on a new instance and is not cleared per call, so an operator outside the
	 * switch cases keeps a previous outcome.
	 */
	boolean result ;
	String xmlAsString ;
	
	public APIExecutionResult validateXmlResponse(APIService service,APIExecutionResult executionResult) {

		try {
			Response xmlResponse = (Response) executionResult.getResponse();
			xmlAsString = xmlResponse.asString();
			XmlPath xmlPath = new XmlPath(xmlAsString);
            // With both the parse path and the expected value null, the result is returned with no
            // PASSED or FAILED set.
            if(service.getResponseParsePath() !=null || service.getParseResult()!=null) {
              if(service.getRelationalOperator() !=null && service.getRelationalOperator()!="") {
            	  String operatorType = service.getRelationalOperator().toUpperCase();
            	  try {
            		  if(service.getParseResult() instanceof Boolean) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  // The node is read as a string first, so a value of "TRUE" or "true"
            				  // matches an expected true; any read error counts as false.
            				  result=Boolean.valueOf(xmlPath.get(service.getResponseParsePath()).toString()).equals(service.getParseResult());
            				  break;
            			  case "==" :
            				  result=Boolean.valueOf(xmlPath.get(service.getResponseParsePath()).toString())==((Boolean) service.getParseResult());
            				  break;            	  
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof Integer) {
            			  switch (operatorType) {
            			  case "==" :
            				  // Example: body <order><qty>7</qty></order>, path "order.qty",
            				  // expected 5 and "<" give 7 < 5, so FAILED.
            				  result=xmlPath.getInt(service.getResponseParsePath())==((int) service.getParseResult());
            				  break; 
            			  case ">" :
            				  result=xmlPath.getInt(service.getResponseParsePath())>((int) service.getParseResult());
            				  break; 
            			  case "<" :
            				  result=xmlPath.getInt(service.getResponseParsePath())<((int) service.getParseResult());
            				  break; 
            			  default : break;
            			  }
            		  }else if(service.getParseResult() instanceof String) {
            			  switch (operatorType) {
            			  case "EQUALS" :
            				  result=xmlPath.get(service.getResponseParsePath()).toString().equalsIgnoreCase((String) service.getParseResult());
            				  break;
            			  case "CONTAINS" :
            				  // CONTAINS ignores the path and searches the raw XML text, tags
            				  // included, case-sensitively.
            				  result= xmlAsString.contains((String) service.getParseResult());
            				  break;
            			
            			   default : break;
            		}
            		  }
            	  }catch (Exception e) {
            		  // A missing node, or one that is not a number in an Integer comparison,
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
			 // Reached, for example, when the stored response is not a RestAssured Response; the
			 // exception message becomes the failure reason and remarks.
			 executionResult.setResult("FAILED");
		     executionResult.setFailureReason(e.getMessage());
		     executionResult.setExecutionRemarks(e.getMessage());
		}
		
		return executionResult;
		
		
	}

	/**
	 * Returns the node value at the parse path as text, under the rule of
	 * JsonResponseValidator.getJsonResponse: a String or Integer expected value and a relational
	 * operator must be set. In every other case, and on any error, it returns "".
	 */
	public String getXmlResponse(APIService service,APIExecutionResult executionResult) {
		String response="";
		try {
			Response xmlResponse = (Response) executionResult.getResponse();
			XmlPath xmlPath = new XmlPath(xmlResponse.asString());
            if(service.getResponseParsePath() !=null || service.getParseResult()!=null) {
              if(service.getRelationalOperator() !=null && service.getRelationalOperator()!="") {
            	  if(service.getParseResult() instanceof String) {
            		  response=xmlPath.get(service.getResponseParsePath()).toString();
            	  }else if(service.getParseResult() instanceof Integer) {
            		  response = String.valueOf(xmlPath.getInt(service.getResponseParsePath()));
            	  }
              }
            }
		} catch(Exception e) {
			response="";
		}
		return response;
	}

}

package com.hcl.atf.taf.restapi;

import static com.jayway.restassured.RestAssured.given;

import com.hcl.atf.taf.testdata.util.Configuration;
import com.jayway.restassured.RestAssured;
import com.jayway.restassured.http.ContentType;
import com.jayway.restassured.response.Response;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;

public class RestAPIExecutionManager {
	/**
	 * Static state is shared by every instance. response and httpMethod always hold whatever the
	 * most recent call set.
	 */
	static Map<String,String> params = new HashMap<String,String>(); 
	public static Response response;
	private static String httpMethod;
	static final Logger log;

	static {
		// The property is set before the logger is fetched, so a log4j configuration that refers
		// to logFilePath sees the configured path.
		System.setProperty("logFilePath", Configuration.getLogFilePath());
		log = Logger.getLogger(RestAPIExecutionManager.class.getName());
	}

	/**
	 * Runs the services in list order and returns one result per non-null entry. Null entries are
	 * skipped. The first exception stops the loop, and a single FAILED result is appended after
	 * the results already collected.
	 */
	public List<APIExecutionResult> executeRestAPIServices(List<APIService> groupRestApiServices){
		log.info("Executing Rest Services for a group");
		List<APIExecutionResult> executionResults = new LinkedList<APIExecutionResult> ();

		try{
			if(groupRestApiServices != null && groupRestApiServices.size() > 0){
				for(int i = 0;i < groupRestApiServices.size(); i++){
					APIService apiService = groupRestApiServices.get(i);
					APIExecutionResult executionResult = new APIExecutionResult();
					if(apiService != null){
						// This sets RestAssured's global baseURI, port and basePath and the static
						// httpMethod. The URL below is rebuilt from those globals. If the setup
						// fails, it throws and the group ends in the catch below.
						initRestAssuredConfig(apiService);
						// A service without params sends none.
						Map<String, String> serviceParams = apiService.getParams() != null ? apiService.getParams() : new HashMap<String, String>();
						// A null httpMethod makes this switch throw, which ends in the catch
						// below.
						switch (httpMethod) {
						case "POST":
							// A POST without params sends its body as JSON, as a single service does.
							if (serviceParams.isEmpty() && apiService.getBody() != null) {
								response = given().contentType(ContentType.JSON).body(apiService.getBody()).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							} else {
								response = given().parameters(serviceParams).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							}
							break;
						case "GET":
							response = given().parameters(serviceParams).when().get(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							break;
						case "PUT":
							response = given().parameters(serviceParams).when().put(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							break;
						case "DELETE":
							response = given().parameters(serviceParams).when().delete(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							break;
						case "PATCH":
							response = given().parameters(serviceParams).when().patch(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							break;
						default:
							// Unknown methods are sent as POST
							response = given().parameters(serviceParams).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
							break;
						}
						log.info("Response for a Rest Service Name : " + apiService.getName() + " : Response : " + response.getBody().asString());
						executionResult.setResponse(response);
						executionResult.setApiService(apiService);
						executionResults.add(executionResult);
					}
				}
				log.info("Completed exeuting Rest Services for a group");
			}
		}
		catch(Exception e){
			log.info("An error on running a rest services for a group " + e.getMessage());
			APIExecutionResult failedRestService = new APIExecutionResult();
			failedRestService.setExecutionRemarks(e.getMessage());
			failedRestService.setFailureReason(e.getMessage());
			failedRestService.setResult("FAILED");
			executionResults.add(failedRestService);
		}

		return executionResults;
	}


	/**
	 * Runs one service. A null service returns a result with no fields set. An exception returns a
	 * FAILED result that still carries the service.
	 */
	public APIExecutionResult executeRestAPIService(APIService apiService){
		log.info("Executing Rest Service");
		APIExecutionResult executionResult = new APIExecutionResult();
		try{
			if(apiService != null){
				initRestAssuredConfig(apiService);
				// A service without params sends none.
				Map<String, String> serviceParams = apiService.getParams() != null ? apiService.getParams() : new HashMap<String, String>();
				log.info("apiService.getBody() : " + apiService.getBody());
				log.info("RestAssured.baseURI : " + RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
				switch (httpMethod) {
				case "POST":
					// Non-empty params are serialised as a JSON object body. Otherwise the raw
					// body string is sent. If neither is present, a POST without a body is sent.
					if(apiService.getParams() != null && !apiService.getParams().isEmpty()){
						JSONObject params = new JSONObject(apiService.getParams());
						response = given().contentType(ContentType.JSON).body(params.toJSONString()).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);

					}else if(apiService.getBody() != null){
						response = given().contentType(ContentType.JSON).body(apiService.getBody()).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					}else{
						response = given().when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					}
					break;
				case "GET":
					// For GET, non-empty params go out as request parameters rather than as a
					// body. With neither params nor body, a plain GET is sent.
					if(apiService.getParams() != null && !apiService.getParams().isEmpty()){
						response = given().contentType(ContentType.JSON).parameters(apiService.getParams()).when().get(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					}else if(apiService.getBody() != null){
						response = given().contentType(ContentType.JSON).body(apiService.getBody()).when().get(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					}else{
						response = given().when().get(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					}
					break;
				// PUT, DELETE and PATCH send only params. The body column is not used for them.
				case "PUT":
					response = given().parameters(serviceParams).when().put(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					break;
				case "DELETE":
					response = given().parameters(serviceParams).when().delete(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					break;
				case "PATCH":
					response = given().parameters(serviceParams).when().patch(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					break;
				default:
					// Unknown methods are sent as POST
					response = given().parameters(serviceParams).when().post(RestAssured.baseURI + ":" + RestAssured.port + RestAssured.basePath);
					break;
				}

				log.info("Response for a Single Rest Service Name : " + apiService.getName() + " : Response Code: " + response.getStatusCode());
				executionResult.setResponse(response);
				executionResult.setApiService(apiService);	
				log.info("Completed exeuting Rest Service");
			}
		}
		catch(Exception e){
			log.info("An error on running a rest service " + e);
			executionResult.setExecutionRemarks(e.getMessage());
			executionResult.setFailureReason(e.getMessage());
			executionResult.setResult("FAILED");
			executionResult.setApiService(apiService);
		}
		
		return executionResult;
	}

	/**
	 * The port comes from Integer.valueOf, so "8080" parses but a null or non-numeric port throws.
	 * Any exception here is printed and thrown on, so the service fails instead of going out with
	 * the previous service's settings.
	 */
	private static void initRestAssuredConfig(APIService  apiService){
		try{	
			RestAssured.baseURI = apiService.getBaseUri();
			RestAssured.port = Integer.valueOf(apiService.getPort());	
			RestAssured.basePath = apiService.getBasePath();
			httpMethod = apiService.getHttpMethod();
		}catch (Exception e){
			System.out.println("There is an error so unable to Configuration for Excel based Rest Service : " + apiService.getName());
			throw new IllegalArgumentException("Unable to configure the Rest Service : " + apiService.getName() + " : " + e.getMessage(), e);
		}
	}
}

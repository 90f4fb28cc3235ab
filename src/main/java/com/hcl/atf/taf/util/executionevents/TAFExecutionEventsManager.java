package com.hcl.atf.taf.util.executionevents;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.util.Configuration;
import com.hcl.atf.taf.util.JTableSingleResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Static helpers that post, fetch and poll test case execution events on the server over HTTP.
 */
public class TAFExecutionEventsManager {

	/**
	 * The server URL is read once, when the class loads; the endpoint URLs below are fixed from
	 * it.
	 */
	private static final String SERVER_ADDR=Configuration.getServerURL();
	/**
	 * Codes sent as expiryPolicy; only TEV_EXPIRY_POLICY_TIME_BASED relies on expiryTime.
	 */
	public static final Integer TEV_EXPIRY_POLICY_SINGLEUSE = 0;
	public static final Integer TEV_EXPIRY_POLICY_JOB_COMPLETION = 1;
	public static final Integer TEV_EXPIRY_POLICY_WORKPACKAGE_COMPLETION = 2;
	public static final Integer TEV_EXPIRY_POLICY_TIME_BASED = 3;
	public static final Integer TEV_EXPIRY_POLICY_IMMORTAL = 4;
	private static final String POST_EXECUTION_EVENT_URL=SERVER_ADDR+"/client.job.testcase.execution.event.post";
	private static final String GET_EXECUTION_EVENT_URL=SERVER_ADDR+"/client.job.testcase.execution.event.get";
	private static final Log log = LogFactory.getLog(TAFExecutionEventsManager.class);
	protected static final String LogFileLoc = "LogFileLoc";
	protected static final String logLevel = "logLevel";
	
	/* Method Name: postTestcaseExecutionEvent
	 * Use Case: Post a test execution event
	 * @param TC Name
	 * @param Job Id
	 * @param event Name
	 * @param event payload
	 * @param event Timestamp
	 * @param Expiry Policy
	 * @param Expiry Time ( in case of time based expiration )
	 * @return First line of the server response ( null on failure )
	 * @throws No exceptions are thrown
	 */
	public static String postTestcaseExecutionEvent(String testcaseName,
			Integer jobId, 
			String eventName, 
			String payload, 
			Long eventTime, 
			Integer expiryPolicy,
			Long expiryTime){
		
		System.out.println("Posting test event : "+eventName);
		HttpClient httpClient = new DefaultHttpClient();
		// Numbers are appended as they are, so a null jobId, eventTime or expiryTime is sent as
		// the text null.
		HttpPost postRequest = new HttpPost(POST_EXECUTION_EVENT_URL+"?testcaseName="+URLEncoder.encode(testcaseName)+"&jobId="+jobId+"&eventName="+URLEncoder.encode(eventName)+"&payload="+URLEncoder.encode(payload)+"&eventTime="+eventTime+"&expiryPolicy="+expiryPolicy+"&expiryTime="+expiryTime);
		String line=null;

		try{
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));

			// Only the first line of the response body is read, so the server's reply is expected
			// on one line.
			line = rd.readLine();
			log.info("Posted Test Case Execution Event : "+eventName+" to Server for the Test Case Name : "+testcaseName+" to the Job Id : "+jobId);
			

		}catch(Exception e){
			log.error("Problem while pushing test case execution event to server : ",e);
			
		}finally{
			// Runs whether or not the request failed, so the connection is returned in both cases.
			postRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		}
		
		return line;
	}

	/* Method Name: getTestcaseExecutionEvent
	 * Use Case: Get a test execution event. Returns null in case of no event
	 * @param event Name
	 * @param TC Name
	 * @param Job Id
	 * @param work Package Id
	 * @return JsonTestcaseExecutionEvent ( Null in case of no event available )
	 * @throws No exceptions are thrown
	 */
	public static JsonTestcaseExecutionEvent getTestcaseExecutionEvent(String eventName,
			String testcaseName,
			Integer jobId, 
			Integer workPackageId) throws Exception {

		System.out.println("Get test event : "+eventName);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(GET_EXECUTION_EVENT_URL+"?eventName="+URLEncoder.encode(eventName)+"&testcaseName="+URLEncoder.encode(testcaseName)+"&jobId="+jobId+"&workPackageId="+workPackageId);
		String line=null;
   
		JsonTestcaseExecutionEvent jstcevent = null;
		// Every failure is caught and logged, so callers get null rather than an exception despite
		// the throws clause.
		try{
			ObjectMapper mapper = new ObjectMapper();
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));

			line = rd.readLine();
                        
                        if(line!=null)
                           {
			   JTableSingleResponse jTableSingleResponse = mapper.readValue(line, JTableSingleResponse.class);
			   // The result is compared to "ERROR" ignoring case; any other result goes on to
			   // parse the record.
			   if( jTableSingleResponse.getResult().equalsIgnoreCase("ERROR"))
		           {
			   log.info("Problem in retrieving Test Case Execution Event for the event : "+eventName);
			   return null;
			   }
			
			  // The event is taken from the "Record" object that the response was parsed into, so
			  // nested objects and braces inside string values are read whole.
			  jstcevent = mapper.convertValue(jTableSingleResponse.getRecord(), JsonTestcaseExecutionEvent.class);
			  log.info("Got Test Case Execution Event : "+eventName+" from Server");
			  ConsoleWriter.echo("Got Test Case Execution Event : "+eventName+" from Server");
			  
			 }
			 else
			 {
			  
			  log.info("No Test Case Execution Event : "+eventName+" from Server");
			
			 }

		}catch(Exception e){
			log.error("Problem while pulling test case execution event from server : ",e);
			
		}finally{
			postRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		}
		
		return jstcevent;
	}

	
	/* Method Name: waitForTestcaseExecutionEvent
	 * Use Case: Wait/Listen for a test execution event arrival
	 * @param event Name
	 * @param TC Name
	 * @param Job Id
	 * @param work Package Id
	 * @param Event Poll Frequency in Milliseconds
	 * @param Max Event Wait Time in Milliseconds
	 * @param Number of retries ( used when no wait time is given )
	 * @return JsonTestcaseExecutionEvent ( Null in case of no event available ) 
	 * @throws No exceptions are thrown
	 */
	public static JsonTestcaseExecutionEvent waitForTestcaseExecutionEvent(String eventName, String testcaseName,
			Integer jobId, Integer workPackageId, 
			Long frequencyInMillis, 
			Long timeOutLimitInMillis,
			Integer numberOfRetries ) throws Exception{

		System.setProperty(LogFileLoc, Configuration.getTerminalLogFile());
		System.setProperty(logLevel, Configuration.getLogLevel());
		// A retry count of 0 is treated as 1, so the retry loop polls at least once. Both
		// numberOfRetries and timeOutLimitInMillis must be non-null, because they are unboxed here
		// and below.
		if(numberOfRetries == 0){
			numberOfRetries = 1;
		}

		JsonTestcaseExecutionEvent jstcevent = null;

		// The poll interval is never below 5000 ms; null or any value up to 5000 becomes 5000.
		if(frequencyInMillis == null){
			frequencyInMillis = 5000L;
		}else if(frequencyInMillis <= 5000){ 
			frequencyInMillis = 5000L;
		}

		// A positive timeout selects the time-bounded loop; zero or negative falls back to a fixed
		// number of retries.
		if(timeOutLimitInMillis > 0){
			Long timeElapsed = 0L;
			
			HttpClient httpClient = new DefaultHttpClient();
			// One request object serves every poll and is released after each one.
			HttpPost postRequest = new HttpPost(GET_EXECUTION_EVENT_URL+"?eventName="+URLEncoder.encode(eventName)+"&testcaseName="+URLEncoder.encode(testcaseName)+"&jobId="+jobId+"&workPackageId="+workPackageId);
			ObjectMapper mapper = new ObjectMapper();
			HttpResponse response = null;
			BufferedReader rd = null;
			
			while(timeElapsed < timeOutLimitInMillis  ){
				ConsoleWriter.echo("Waiting for event : "+eventName);
				// Elapsed time counts poll intervals, not clock time, and excludes request time.
				// With a 12000 ms timeout and a 5000 ms interval, elapsed goes 5000, 10000, 15000,
				// giving three polls.
				timeElapsed += frequencyInMillis;
				String line=null;

				try{
					
					response = httpClient.execute(postRequest);
					rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

					line = rd.readLine();
	                        if(line!=null)
                           {
			   JTableSingleResponse jTableSingleResponse = mapper.readValue(line, JTableSingleResponse.class);
			   // An ERROR result is not final: the loop sleeps and polls again.
			   if( jTableSingleResponse.getResult().equalsIgnoreCase("ERROR"))
		           {
			    
			   }
			   else
			   {
			 
			   jstcevent = mapper.convertValue(jTableSingleResponse.getRecord(), JsonTestcaseExecutionEvent.class);
			   log.info("Got event : "+eventName);
			   ConsoleWriter.echo("Got event : "+eventName);
			   // Returns on the first non-null event; the sleep only runs when nothing was found.
			   if(jstcevent != null) return jstcevent ;
			   }
                           }
				}catch(Exception e){
					e.printStackTrace();
					log.error("Problem while pulling event from server : ",e);
					ConsoleWriter.echo("Problem while pulling event from server : "+e);
					
				}finally{
					postRequest.releaseConnection();
				}
				// The sleep follows the try, so a poll that throws also waits its interval, and an
				// interrupt ends the wait by throwing to the caller.
				Thread.sleep(frequencyInMillis);
			}
			httpClient.getConnectionManager().shutdown();
		}else{
			if(frequencyInMillis <= 5000){ 
				frequencyInMillis = 5000L;
			}

			for( int num = 0; num < numberOfRetries ; num++ )
			{

				ConsoleWriter.echo("Waiting for event : "+eventName);

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(GET_EXECUTION_EVENT_URL+"?eventName="+URLEncoder.encode(eventName)+"&testcaseName="+URLEncoder.encode(testcaseName)+"&jobId="+jobId+"&workPackageId="+workPackageId);
				String line=null;
				
				try{
					ObjectMapper mapper = new ObjectMapper();
					HttpResponse response = httpClient.execute(postRequest);
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

					line = rd.readLine();
					if(line!=null)
                           {
			   JTableSingleResponse jTableSingleResponse = mapper.readValue(line, JTableSingleResponse.class);
			   if( jTableSingleResponse.getResult().equalsIgnoreCase("ERROR"))
		           {
			    
			   }
			   else
			   {
			
			   jstcevent = mapper.convertValue(jTableSingleResponse.getRecord(), JsonTestcaseExecutionEvent.class);
			   

					
					log.info("Got event : "+eventName);
					ConsoleWriter.echo("Got event : "+eventName);
					if(jstcevent != null) return jstcevent;
			   }
                           }
				}catch(Exception e){
					log.error("Problem while pulling event from server ",e);
					ConsoleWriter.echo("Problem while pulling event from server "+e);
					
				}finally{
					postRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
				}
				Thread.sleep(frequencyInMillis);
			}

		}

		//returns null if the event is not available even after waiting the timeout duration.
		return jstcevent;
	}
}

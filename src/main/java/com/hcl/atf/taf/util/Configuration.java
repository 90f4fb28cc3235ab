/*
 * Reads and writes the settings in TAF.config in the user's TAF home through one shared Properties
 * object, which the getters load lazily on first use. It also wraps calls that read or post test
 * case execution events. The getters trim values and fall back to defaults, and the file is saved
 * only through setTerminalLogFile, which stores every property held in memory. The event helpers
 * take the job id and test case name from ConsoleWriter and log any exception; the fetch and wait
 * helpers then return null.
 */
package com.hcl.atf.taf.util;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.util.executionevents.JsonTestcaseExecutionEvent;
import com.hcl.atf.taf.util.executionevents.TAFExecutionEventsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Configuration {

	/**
	 * Shared by all getters and setters; it is null until the first getProperties call, and after
	 * that the file is never reread.
	 */
	private static Properties properties;

	public static final String TAF_HOME=System.getProperty("user.home")+ File.separator +"TAF";

	private static final String CONFIG_FILE=TAF_HOME + File.separator +"TAF.config";
	
	public static final String SERVER_URL="SERVER_URL";
	public static final String TERMINAL_LOG_FILE="TERMINAL_LOG_FILE";
	
	private static final String DEFAULT_TERMINAL_LOG_FILE = TAF_HOME + File.separator + "taf-terminal.log";
	private static final String DEFAULT_LOG_LEVEL="ERROR";
	
	
	private static final String IMAGE_COMPRESSION_DIMENSION_WIDTH="IMAGE_COMPRESSION_DIMENSION_WIDTH";
	private static final String IMAGE_COMPRESSION_DIMENSION_HEIGHT="IMAGE_COMPRESSION_DIMENSION_HEIGHT";
	private static final String IMAGE_COMPRESSION_FORMAT="IMAGE_COMPRESSION_FORMAT";
	private static final String IMAGE_COMPRESSION_DIMENSION_PERCENTAGE="IMAGE_COMPRESSION_DIMENSION_PERCENTAGE";
	
	// Reference to common Log Factory
	private static final Log log = LogFactory.getLog(Configuration.class);


	/**
	 * The first caller creates the object and fills it from the file; a failed read is printed and
	 * leaves it empty, and later calls get that same empty object.
	 */
	private static Properties getProperties() {
		if (properties == null) {
			properties = new Properties();
			loadProperties(properties);
		}

		return properties;
	}

	/**
	 * Forces the lazy load; after the first call it only checks for null, so the image getters can
	 * call it each time at little cost.
	 */
	public static void loadConfig() {
		getProperties();
	}

	private static void loadProperties(Properties properties) {
		File configFile = new File(CONFIG_FILE);
		try (FileInputStream in = new FileInputStream(configFile)) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed SERVER_URL, or null when it is missing or blank. Only a missing key is
	 * set to an empty string, in memory and without saving; a value of three spaces trims to an
	 * empty string, returns null and leaves the entry untouched.
	 */
	public static String getServerURL() {
		String str;
		str = Configuration.getProperties().getProperty(SERVER_URL);
		if(str!=null)
			str = str.trim();

		if(str==null || str.equalsIgnoreCase("")) {
			if(str==null) {
				Configuration.setServerURL("");
			}
			str = null;
		}

		return str;
	}

	public static void setServerURL(String value) {
		Configuration.getProperties().setProperty(SERVER_URL, value);
	}
	
	/**
	 * A missing or blank value is replaced by taf-terminal.log in the TAF home and written back
	 * through setTerminalLogFile, so the first call can rewrite the config file.
	 */
	public static String getTerminalLogFile() {
		String str;
		str = Configuration.getProperties().getProperty(TERMINAL_LOG_FILE);
		if(str!=null)
			str = str.trim();

		if(str==null || str.equalsIgnoreCase("")) {

			str=DEFAULT_TERMINAL_LOG_FILE;
			Configuration.setTerminalLogFile(str);
		}

		return str;
	}
	
	/**
	 * Each call rewrites the config file at once.
	 */
	public static void setTerminalLogFile(String str) {
		Configuration.getProperties().setProperty(TERMINAL_LOG_FILE, str);
		
		// save the configuration file
		Configuration.saveProperties();
	}
	
	/**
	 * Stores every property held in memory over the config file with an empty header comment; a
	 * write failure is only printed, and the in-memory value stays changed.
	 */
	private static void saveProperties() {
		try (FileOutputStream out = new FileOutputStream(new File(CONFIG_FILE))) {
			Configuration.getProperties().store(out, "");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * A missing LOG_LEVEL gives ERROR, but a key that holds only spaces trims to an empty string,
	 * and that is returned.
	 */
	public static String getLogLevel() {
		String str;
		str = Configuration.getProperties().getProperty("LOG_LEVEL");
		if(str!=null)
			str = str.trim();
		if(str==null)
			return DEFAULT_LOG_LEVEL;
		return str;
	}

	/**
	 * Returns true only when the local host name equals hostName, ignoring case. A null or empty
	 * name, a mismatch, or any exception, for example from resolving the local host, prints a
	 * message and returns false.
	 */
	public static boolean verifyTestServer(String hostName){
		boolean serverDecision = false;
		String testCaseName=null;
		try{
			// Compare the local host name with the given host name
			if (hostName == null || hostName.isEmpty()){
				ConsoleWriter.echo("Host Name / Server validation failed for the host : " + hostName);
			} else {
				InetAddress ip = InetAddress.getLocalHost();
				String currentHost = ip.getHostName();
				if( currentHost.equalsIgnoreCase(hostName)){
					serverDecision = true;
				} else {
					if (ConsoleWriter.getEventTestCaseName() != null) {						
						testCaseName = ConsoleWriter.getEventTestCaseName();						
					}
					ConsoleWriter.echo("Actual block of actions didn't get executed on the specified server " + hostName + " because hostname is not matched with the run configuration name");
				}
			} 
		} catch( Exception ex){
			if (ConsoleWriter.getEventTestCaseName() != null) {						
				testCaseName = ConsoleWriter.getEventTestCaseName();						
			}
			ConsoleWriter.echo("Actual block of actions didn't get executed on the specified server " + hostName + " due to host error / exception");
		}
		return serverDecision ;

	}

	// This method would return TestcaseExecutionEvent object
	public static JsonTestcaseExecutionEvent fetchEvent(String eventName) {
				JsonTestcaseExecutionEvent jstce = null;
				// Defaults to -1 when ConsoleWriter has no test run list id.
				Integer jobId = -1;
				String testcaseName = "";
				
				// read jobId
				if (!(ConsoleWriter.getTestRunListId() == null)) {
					jobId = ConsoleWriter.getTestRunListId();
				}
				
				// read test case name
				testcaseName = ConsoleWriter.getEventTestCaseName();
				try {
					// Any exception is logged and leaves the result null, so a failed call also
					// returns null.
					jstce = TAFExecutionEventsManager.getTestcaseExecutionEvent(eventName, testcaseName, jobId, -1);
				} catch (Exception e) {
					log.error("Problem while pulling test case execution event from server : ", e);
				}
				
				return jstce;		
	}
	
	// This method would be used to wait for an event until the time-out limit
	// This method would return TestcaseExecutionEvent object
	public static JsonTestcaseExecutionEvent waitMilliSecondsForAnEvent(String eventName, Long frequencyInMillis, Long timeOutLimitInMillis) {
				JsonTestcaseExecutionEvent jstce = null;
				Integer jobId = -1;
				String testcaseName = "";
				
				// read jobId
				if (!(ConsoleWriter.getTestRunListId() == null)) {
					jobId = ConsoleWriter.getTestRunListId();
				}
				
				// read test case name
				testcaseName = ConsoleWriter.getEventTestCaseName();
				try {
					// The polling interval and time-out are passed through unchanged, with 0 in
					// the last position, which waitNumberofTimesForAnEvent fills with its retry
					// count.
					jstce = TAFExecutionEventsManager.waitForTestcaseExecutionEvent(eventName, testcaseName, jobId, -1, frequencyInMillis, timeOutLimitInMillis, 0);
				} catch (Exception e) {
					log.error("Problem while pulling test case execution event from server : ", e);
				}
				
				return jstce;		
	}
	
	// This method would be used to wait for an event for a number of retries
	// This method would return TestcaseExecutionEvent object
	public static JsonTestcaseExecutionEvent waitNumberofTimesForAnEvent(String eventName, Integer numberOfRetries) {
				JsonTestcaseExecutionEvent jstce = null;
				Integer jobId = -1;
				String testcaseName = "";
				
				// read jobId
				if (!(ConsoleWriter.getTestRunListId() == null)) {
					jobId = ConsoleWriter.getTestRunListId();
				}
				
				// read test case name
				testcaseName = ConsoleWriter.getEventTestCaseName();
				try {
					// Uses the same call as the timed wait, with 5000 and 0 in the positions that
					// method fills from frequencyInMillis and timeOutLimitInMillis, and the retry
					// count last.
					jstce = TAFExecutionEventsManager.waitForTestcaseExecutionEvent(eventName, testcaseName, jobId, -1, 5000L, 0L, numberOfRetries);
				} catch (Exception e) {
					log.error("Problem while pulling test case execution event from server due to : ", e);
				}
				
				return jstce;		
	}

	// This method would be used to post testcase event to be pulled by some another testcase
	// This method would return the response message, trying up to three times
	public static String postTestCaseExecutionEvent(String eventName, String payload) {
				String msg = null;
				Integer jobId = -1;
				String testcaseName = "";
				
				// read jobId
				if (!(ConsoleWriter.getTestRunListId() == null)) {
					jobId = ConsoleWriter.getTestRunListId();
				}
				
				// read test case name
				testcaseName = ConsoleWriter.getEventTestCaseName();
				System.out.println("Job Id : " + jobId + " ; TestcaseName : " + testcaseName);
				// Makes at most three attempts. The loop stops at the first non-empty reply, and
				// an empty reply or an exception moves on to the next try. For example, an empty
				// first reply and a thrown second call lead to a third call, whose reply is
				// returned. If all three fail, the last value assigned is returned, either null or
				// empty.
				int iterations = 1;
				while (iterations < 4) { 
					try {
						msg = TAFExecutionEventsManager.postTestcaseExecutionEvent(testcaseName, jobId, eventName, payload, 1000L, TAFExecutionEventsManager.TEV_EXPIRY_POLICY_JOB_COMPLETION, 5000L);
						if (msg != null && !msg.isEmpty()) {
							break;
						} else {
							iterations++;
							continue;
						}
					} catch (Exception e) {
						log.error("Problem while pulling test case execution event from server : ", e);
						iterations++;
					}
				}
				return msg;		
	}
	
	/** 
	 * Image compression settings read from the TAF configuration file
	 */
	
	public static String getImageCompressionDimensionWidth(){
		// Loads the file only on the first call and then reads the cached object; a missing key
		// gives "0", the same default the height getter uses.
		loadConfig();

		String str ="";
		str = Configuration.getProperties().getProperty(IMAGE_COMPRESSION_DIMENSION_WIDTH);
		if(str!=null){
			str = str.trim();
			return str;
		}
		else
			return "0";
	}
	
	public static String getImageCompressionDimensionHeight(){
		loadConfig();

		String str;
		str = Configuration.getProperties().getProperty(IMAGE_COMPRESSION_DIMENSION_HEIGHT);
		if(str!=null){
			str = str.trim();
			return str;
		}
		else
			return "0";
	}
	
	public static String getImageCompressionFormat(){
		loadConfig();

		String str;
		str = Configuration.getProperties().getProperty(IMAGE_COMPRESSION_FORMAT);
		if(str!=null){
			str = str.trim();
		}
		// Unlike the other image getters this one has no default, so a missing format returns
		// null.
		return str;
	}
	
	/**
	 * A missing percentage defaults to "100", not "0".
	 */
	public static String getImageCompressionDimensionPercentage(){
		loadConfig();

		String str;
		str = Configuration.getProperties().getProperty(IMAGE_COMPRESSION_DIMENSION_PERCENTAGE);
		if(str!=null){
			str = str.trim();
			return str;
		}
		else
			return "100";
	}
}

/*
 * Opens a web page in a shared browser and records each step, with a screenshot, through
 * ConsoleWriter.assertStep as passed or failed. Creating the class already refreshes the page and
 * reports that step using the driver and run list id from Main. Before each test, setUp stops the
 * test if the job was aborted, then reloads the managers, driver and run list id from
 * Main.getMain() and registers the test case with ConsoleWriter. The step fields below are
 * overwritten by each step and handed to assertStep, so a step's report carries whatever values
 * were last assigned.
 */
package com.hcl.taf;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.seleniumUtilities.EvidenceCapture;
import com.hcl.atf.taf.testdata.TAFTestDataManager;

import java.util.Date;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.Actions;
import org.testng.Assert;
import org.testng.Reporter;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class TC1{
		


public static int index = 0;
public static boolean multiKeyStrokeFailed = false;


	/*var decl*/
    String value = "";
	String id = "";
	String Location = "";
	/**
	 * These three are never assigned in this class, so every assertStep call receives empty
	 * strings for them.
	 */
	String testCaseScriptQualifiedName = "";
	String testCaseScriptFileName = "";
	String testCasePriority = "";
	String testStepName = "";
	String testStepDesc = "";
	String testStepInput = "";
	String testStepExpectedOutput = "";
	String testStepObservedOutput = "";
	String testStepScreenShotPath = "";
	String executionRemarks = "";
	String failureReason = "";
	String testStepScreenShotLabel = "";
	String Screenshotpath = "";
	/**
	 * Set at the start of each step; the matching end time is taken when assertStep is called, so
	 * the reported span covers the whole step.
	 */
	Date testStepStartTime=null;
	Date testStepEndTime = null; 
	
	
	public TAFObjectRepositoryManager tafObjectRepositoryManagerFld;
	public TAFTestDataManager tafTestDataManagerReferenceFld;
	public WebDriver driver;
	public Actions action ; 
	public String browserName;
	
	public String testCaseName;
	public String actualTestCaseName;
	public String testCaseDesc;
	public Util util;
	/**
	 * Static, so the value assigned by the constructor or setUp is seen by every instance, and the
	 * latest assignment wins.
	 */
	public static String runListId;		

	// Refreshes the current page and reports the step when the test class is created. That is
	// before setUp, so the driver, run list id and test case name are taken here as setUp takes them.
	public TC1() {
		try {
			driver = Main.getDriver();
			runListId = Main.getRunlistId();
			testCaseName = "WebTC";
			testCaseDesc = "WebTC";
			// Taken before the refresh so the reported duration includes it.
			testStepStartTime = new Date(System.currentTimeMillis());
			testStepInput = "N/A";
			driver.navigate().refresh();
			testStepObservedOutput = "Current page refresh is performed.";
			// The screenshot is taken after the refresh, so the evidence shows the reloaded page.
			testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName,
					"Refresh current page");
			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Refresh current page", "Refresh current page",
					testStepInput, "Refresh current page should be performed.", testStepObservedOutput,
					testStepScreenShotPath, true, testStepStartTime, new Date(System.currentTimeMillis()),
					"Refresh current page", "", "Refresh current page", testCaseScriptQualifiedName,
					testCaseScriptFileName, testCasePriority);
		}
		catch (Exception e) {
			e.printStackTrace();
			testStepObservedOutput = "Current page refresh could not be performed.";
			// Keeps the exception message for the failure report; the screenshot and report below
			// still run, with the pass flag set to false.
			failureReason = "Exception: " + e.getMessage();
			testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName,
					"Refresh current page");
			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Refresh current page", "Refresh current page",
					testStepInput, "Refresh current page should be performed.", testStepObservedOutput,
					testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()),
					"Refresh current page", "", "Refresh current page", testCaseScriptQualifiedName,
					testCaseScriptFileName, testCasePriority);
		}
	}

	@BeforeMethod
	public  void setUp() {
		// Checked first so an aborted job fails the test before any state is loaded or registered.
		if (ConsoleWriter.isJobFailedAndAbored()) {
			Assert.fail("Job : " + Main.getRunlistId() + " has failed and terminated due to the policy : "
					+ ConsoleWriter.getTestExecutionOnFailurePolicy());
		}
	

		tafTestDataManagerReferenceFld = Main.getMain().getTafTestDataManager();
		tafObjectRepositoryManagerFld = Main.getMain().getTafObjectRepositoryManager();
		browserName = Main.getMain().getBrowserName();
		driver = Main.getMain().getDriver();
		runListId = Main.getMain().getRunlistId();
		util = new Util();
		testCaseName = "WebTC";
		actualTestCaseName = "WebTC";
		testCaseDesc = "WebTC";

		ConsoleWriter.setEventTestCaseName(testCaseName);
		// Integer.valueOf throws NumberFormatException if the run list id is not a decimal number,
		// which fails setUp.
		ConsoleWriter.setTestRunListId(Integer.valueOf(runListId));
	}

	@Test
	public void WebTCMethod() {
		//		step 1 start
		String webSiteURL;
		try {
			Reporter.log("WebTCMethod..............");

			// Open the website taken from the test data
			 webSiteURL = util.processStringData("webUrl[0]");
			// The start time is set after the URL is resolved, so the timing covers the navigation
			// and the fixed wait.
			testStepStartTime = new Date(System.currentTimeMillis());
			// The reported input joins a fixed label, " : " and the resolved URL.
			testStepInput = "https://www.google.com : "  + webSiteURL;
			driver.get(webSiteURL);
		 
			  Reporter.log("WebTCMethod..............11");
			// Wait for 6 seconds	
			Thread.sleep(6000);			
					
			
			testStepObservedOutput = "Go to website https://www.google.com is performed.";
			testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName,
					"Go to website https://www.google.com");

			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Go to website https://www.google.com",
					"Go to website https://www.google.com", testStepInput,
					"Go to https://www.google.com should be performed.", testStepObservedOutput,
					testStepScreenShotPath, true, testStepStartTime, new Date(System.currentTimeMillis()),"Go to website https://www.google.com", "", "Go to Website", testCaseScriptQualifiedName,
					testCaseScriptFileName, testCasePriority);
		
		}
		catch (Exception e) {

					// Also reached on InterruptedException from the sleep. If resolving the URL
					// failed, testStepInput still holds "N/A" and testStepStartTime still holds
					// the time set in the constructor, so the report shows those values.
					testStepObservedOutput = "Go to website https://www.google.com has failed.";
					
					failureReason = "Exception: " + e.getMessage();
					testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName,
							"Go to website https://www.google.com");

				ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Go to website https://www.google.com",
							"Go to website https://www.google.com", testStepInput,
							"Go to https://www.google.com should be performed.", testStepObservedOutput,
							testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()),"Go to website https://www.google.com", "", "Go to Website", testCaseScriptQualifiedName,
							testCaseScriptFileName, testCasePriority);
				}
		// step 1 ends

}

}

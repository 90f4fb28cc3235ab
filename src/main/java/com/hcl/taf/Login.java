/*
 * A TestNG login script that opens a web page, types a username and a password into fields, clicks
 * a submit control and then waits. setUp runs before the test method and copies the driver, the
 * repository and data managers and the run list id from Main into fields. It also tells
 * ConsoleWriter which test case and run the records belong to. TAFLoginMethod runs each step in
 * its own try/catch, so a failing step writes a failure record through ConsoleWriter.assertStep
 * and the next step still runs. The steps pass their inputs, outputs, screenshot paths and start
 * times to one another only through the shared instance fields, which each step overwrites.
 */
package com.hcl.taf;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.objectrepository.Identity;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.seleniumUtilities.EvidenceCapture;
import com.hcl.atf.taf.testdata.TAFTestDataManager;

import java.util.Date;

import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Each step reports itself by loading the step fields below and passing them to
 * ConsoleWriter.assertStep along with a pass flag.
 */
public class Login {
	
	public TAFObjectRepositoryManager tafObjectRepositoryManagerFld;
	public TAFTestDataManager tafTestDataManagerReferenceFld;
	public WebDriver driver;
	public Actions action;
	public String browserName;
	public String testCaseName;
	public String actualTestCaseName;
	public String testCaseDesc;
	public Util util;
	/**
	 * Static, so every instance shares it, and each setUp call overwrites it with Main's current
	 * run list id.
	 */
	public static String runListId;
	public static int index = 0;
	public static boolean multiKeyStrokeFailed = false;

	//Variable declaration
	String value = "";
	/**
	 * Holds an element key. The submit step looks its element up through this field, while the
	 * fill steps set it with a leading space but look up their own literal keys.
	 */
	String id = "";
	String Location = "";	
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
	 * Set at the start of each element step and sent as the record's start time. The wait steps
	 * leave it alone, so before the first step sets it, a failure record gets null here.
	 */
	Date testStepStartTime = null;
	Date testStepEndTime = null;
	

	@BeforeMethod
    public void setUp()
    {
		// Check if an assertion has failed, and the policy says to abort test execution, if so, 
		// abort TAF.  
		if (ConsoleWriter.isJobFailedAndAbored()) {

			// Assert.fail throws an AssertionError, so none of the assignments below run and
			// TestNG skips the test method that depends on this setup.
			Assert.fail("Job : " + Main.getRunlistId() + " has failed and terminated due to the policy : "
							+ ConsoleWriter.getTestExecutionOnFailurePolicy());
		}
								
		//Assign all members from main
		tafTestDataManagerReferenceFld = Main.getTafTestDataManager();
		
		tafObjectRepositoryManagerFld = Main.getTafObjectRepositoryManager();
		
		browserName = Main.getBrowserName();
		
		driver = Main.getDriver();
		
		runListId = Main.getRunlistId();
		
		// Each setup builds a fresh Util, so each test run gets its own helper for resolving data
		// values and finding elements.
		util = new Util();
		testCaseName = "TAFLogin";
		actualTestCaseName = "TAFLogin";
		testCaseDesc = "TAFLogin";

		// Registered before the test runs, so every record the steps write is filed under this
		// test case name.
		ConsoleWriter.setEventTestCaseName(testCaseName);

		// Integer.valueOf throws NumberFormatException if the run list id is not numeric, and
		// setUp does not catch it.
		ConsoleWriter.setTestRunListId(Integer.valueOf(runListId));
		
		

   }
	
		/**
		 * Runs its steps in a fixed order: navigate, wait, fill username, fill password, hover and
		 * click submit, wait. Only the element steps and navigation write records.
		 */
		@Test
		 public void TAFLoginMethod() {	
	
	try
	{
		// The resolved string only feeds testStepInput, and the navigation below uses its own
		// literal.
		String webSiteURL = util.processStringData("http://10.166.90.15:8081/TAF/");
		// The timer starts after processStringData, so the time taken to resolve the value is not
		// counted in the step.
		testStepStartTime = new Date(System.currentTimeMillis());
		testStepInput = "http://localhost:8081/TAF/ : " + webSiteURL;
		driver.get("http://10.166.90.15:8081/TAF");
		testStepObservedOutput = "Go to website http://localhost:8081/TAF/ is performed.";
		// The screenshot is taken before assertStep so that its path goes into the pass record.
		testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Go to website http://localhost:8081/TAF/");
		ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Go to website http://localhost:8081/TAF/", "Go to website http://localhost:8081/TAF/", testStepInput, "Go to http://localhost:8081/TAF/ should be performed.", testStepObservedOutput, testStepScreenShotPath, true, testStepStartTime, new Date(System.currentTimeMillis()), "Go to website http://localhost:8081/TAF/", "", "Go to Website", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
	}
	catch(Exception e)
	{
		// If processStringData threw, testStepInput is still the empty initial value and
		// testStepStartTime is still null in this record.
		testStepObservedOutput = "Go to website http://localhost:8081/TAF/ has failed.";
		failureReason = "Exception: " + e.getMessage();
		testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Go to website http://localhost:8081/TAF/");
		ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Go to website http://localhost:8081/TAF/", "Go to website http://localhost:8081/TAF/", testStepInput, "Go to http://localhost:8081/TAF/ should be performed.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Go to website http://localhost:8081/TAF/", "", "Go to Website", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
	}


	String time = "2";
	try
	{
		testStepName = "Wait for 2 seconds ";
		testStepDesc = "Wait for 2 seconds ";
		// The result is used as a number of seconds below. For example, 2 becomes 2 * 1000 = 2000
		// ms of sleep.
		int iwaitTime = util.processIntData("2");
		executionRemarks = "wait for 2 seconds";
		// An InterruptedException from the sleep falls into the catch below, which only sets
		// fields.
		Thread.sleep(iwaitTime*1000);
		testStepObservedOutput = "wait for 2 seconds is performed.";
		// Joins a String with an int, so "2" and 2 give "22".
		testStepInput = time+iwaitTime;
	}
	catch(Exception e)
	{
		// Neither branch calls assertStep, so this wait leaves no record. The fields it sets are
		// overwritten by the next step.
		testStepObservedOutput = "Wait 2 seconds could not be performed.";
		failureReason = "Exception: " + e.getMessage();
	}


	try
	{
		testStepStartTime = new Date(System.currentTimeMillis());
		// Resolved through Util before the lookup. The resolved text is both typed into the field
		// and shown in the record input.
		value = util.processStringData("admin");
		
		WebElement fillField = null;
		boolean isElementFound = true;
		boolean isFieldFilled = false;
		
		try 
		{
			id = " LoginUsername"; 
			Identity identity = util.getIdentity("LoginUsername");  
			
			// Built before the null check so that the failure record for a missing identifier
			// carries the explanatory text.
			testStepInput = (identity == null) ? ("Identifier not found for the element")
				    : ("LoginUsername : " + identity.IdentifierType + " - " + identity.Identifier + ", admin : " + value);
				    
			if (identity != null)
			{
			    // Retries up to three times only for StaleElementReferenceException. A
			    // NoSuchElementException from findElement leaves the loop at once and is handled
			    // by the catch after the if/else.
			    for(int retrycount=0; retrycount < 3; retrycount++)
			    {
					try
					{
					    if((identity != null)&&(isElementFound))
					    {
					    	fillField = util.findElement(identity.IdentifierType, identity.Identifier); 
							// sendKeys types after any text already in the field, because nothing
							// clears the field first.
							fillField.sendKeys(value);
							isFieldFilled = true;
					    	break;
					    }
				    }
					catch(StaleElementReferenceException e)
					{
						// Each stale attempt writes its own failure record, so up to three can be
						// written. No screenshot is taken here, so the record reuses the path left
						// by an earlier step.
						e.printStackTrace();
						testStepObservedOutput = "Element LoginUsername could not be found. Stale Element occurred.";
						failureReason = "Stale Element Exception : " + e.getMessage();
						ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginUsername with admin", "Fill field LoginUsername with admin", testStepInput, "Field LoginUsername should be filled with value admin.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginUsername with admin", "Element could not be resolved LoginUsername", "Fill field LoginUsername", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
					}
				}
			        // The pass record is written only when a fill went through. When all three
			        // attempts ended in a stale reference, their failure records stand alone.
			        if (isFieldFilled) {
			        testStepObservedOutput = "Fill field LoginUsername with value admin is performed.";
					testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginUsername with admin");
					ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginUsername with admin", "Fill field LoginUsername with admin", testStepInput, "Field LoginUsername should be filled with value admin.", testStepObservedOutput, testStepScreenShotPath, true, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginUsername with admin", "Element could not be resolved LoginUsername", "Fill field LoginUsername", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			        }
			}else
			{
				// The element was not resolved, so no search or typing happens. The record reuses
				// the earlier screenshot path.
				testStepObservedOutput = "Element LoginUsername could not be resolved.";
				ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginUsername with admin", "Fill field LoginUsername with admin", testStepInput, "Field LoginUsername should be filled with value admin.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginUsername with admin", "Element could not be resolved LoginUsername", "Fill field LoginUsername", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			}		
		}catch(NoSuchElementException e)
		{
			// Reached when findElement reports that the element is absent. This record includes a
			// fresh screenshot.
			testStepObservedOutput = "Element LoginUsername could not be found in the page."; 
			failureReason = "Exception: " + e.getMessage();
			testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginUsername with admin"); 
			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginUsername with admin", "Fill field LoginUsername with admin", testStepInput, "Field LoginUsername should be filled with value admin.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginUsername with admin", "Element could not be resolved LoginUsername", "Fill field LoginUsername", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			isElementFound = false;
		}
	
	}
	catch(Exception e)
	{
		// Catches anything the inner handlers let through, such as a failure in processStringData
		// or getIdentity, or an exception thrown while a failure record was being written.
		e.printStackTrace();
		testStepObservedOutput = "Fill field LoginUsername with value admin could not be performed."; 
		failureReason = "Exception: " + e.getMessage();
		testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginUsername with admin"); 
		ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginUsername with admin", "Fill field LoginUsername with admin", testStepInput, "Field LoginUsername should be filled with value admin.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginUsername with admin", "Element could not be resolved LoginUsername", "Fill field LoginUsername", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
	}


	try
	{
		// Repeats the username step exactly, but with the password key and value. The two steps
		// differ only in their literals.
		testStepStartTime = new Date(System.currentTimeMillis());
		value = util.processStringData("<password>");
		
		WebElement fillField = null;
		boolean isElementFound = true;
		boolean isFieldFilled = false;
		
		try 
		{
			id = " LoginPassword"; 
			Identity identity = util.getIdentity("LoginPassword");  
			
			// The resolved value appears in clear in the record input, just as the username value
			// does.
			testStepInput = (identity == null) ? ("Identifier not found for the element")
				    : ("LoginPassword : " + identity.IdentifierType + " - " + identity.Identifier + ", <password> : " + value);
				    
			if (identity != null)
			{
			    // Same retry rule as the username loop: three passes on stale references, and an
			    // immediate exit on a missing element.
			    for(int retrycount=0; retrycount < 3; retrycount++)
			    {
					try
					{
					    if((identity != null)&&(isElementFound))
					    {
					    	fillField = util.findElement(identity.IdentifierType, identity.Identifier); 
							fillField.sendKeys(value);
							isFieldFilled = true;
					    	break;
					    }
				    }
					catch(StaleElementReferenceException e)
					{
						// One failure record per stale attempt, each reusing the last screenshot
						// path that was set.
						e.printStackTrace();
						testStepObservedOutput = "Element LoginPassword could not be found. Stale Element occurred.";
						failureReason = "Stale Element Exception : " + e.getMessage();
						ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginPassword with <password>", "Fill field LoginPassword with <password>", testStepInput, "Field LoginPassword should be filled with value <password>.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginPassword with <password>", "Element could not be resolved LoginPassword", "Fill field LoginPassword", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
					}
				}
			        if (isFieldFilled) {
			        testStepObservedOutput = "Fill field LoginPassword with value <password> is performed.";
					testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginPassword with <password>");
					ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginPassword with <password>", "Fill field LoginPassword with <password>", testStepInput, "Field LoginPassword should be filled with value <password>.", testStepObservedOutput, testStepScreenShotPath, true, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginPassword with <password>", "Element could not be resolved LoginPassword", "Fill field LoginPassword", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			        }
			}else
			{
				// A missing identifier gets one failure record and no attempt to type.
				testStepObservedOutput = "Element LoginPassword could not be resolved.";
				ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginPassword with <password>", "Fill field LoginPassword with <password>", testStepInput, "Field LoginPassword should be filled with value <password>.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginPassword with <password>", "Element could not be resolved LoginPassword", "Fill field LoginPassword", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			}		
		}catch(NoSuchElementException e)
		{
			// The element is absent from the page. The record includes a screenshot taken now.
			testStepObservedOutput = "Element LoginPassword could not be found in the page."; 
			failureReason = "Exception: " + e.getMessage();
			testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginPassword with <password>"); 
			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginPassword with <password>", "Fill field LoginPassword with <password>", testStepInput, "Field LoginPassword should be filled with value <password>.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginPassword with <password>", "Element could not be resolved LoginPassword", "Fill field LoginPassword", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
			isElementFound = false;
		}
	
	}
	catch(Exception e)
	{
		// Catches exceptions from value resolution, the lookup or the failure reporting above, and
		// records them as a failed fill.
		e.printStackTrace();
		testStepObservedOutput = "Fill field LoginPassword with value <password> could not be performed."; 
		failureReason = "Exception: " + e.getMessage();
		testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Fill field LoginPassword with <password>"); 
		ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Fill field LoginPassword with <password>", "Fill field LoginPassword with <password>", testStepInput, "Field LoginPassword should be filled with value <password>.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Fill field LoginPassword with <password>", "Element could not be resolved LoginPassword", "Fill field LoginPassword", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
	}


	try
	{
		// Resolved once and passed to both the visibility wait and the clickability wait, so a
		// single attempt can wait twice.
		int newwaitTime = util.processIntData("60");
		testStepStartTime = new Date(System.currentTimeMillis());
		id = "submit"; 
		WebElement element = null;
		boolean isElementFound= true;
		boolean isClicked = false;
		
		Identity identity = util.getIdentity(id);
		
		// As in the fill steps, the input text is set before the null check so that either record
		// carries it.
		testStepInput = (identity == null) ? ("Identifier not found for the element")
			    : ("submit : " + identity.IdentifierType + " - " + identity.Identifier);
						   	
	    // A missing identifier gets one failure record and no click. No screenshot is taken, so
	    // the path is the one left by the password step.
	    if (identity == null)
	    {
	    	testStepObservedOutput = "Element submit could not be resolved.";
			ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "Mouse hover over submit and click should be performed.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);	
	    }else
	    {
			try 
			{
			    
			 for(int retrycount=0; retrycount < 3; retrycount++) {
				try {
				    if(isElementFound) {
				    	// The visibility wait comes first. A clickability wait runs only when an
				    	// element became visible.
				    	element = util.WaitForElementToBeVisible(identity,newwaitTime);	
					    if(element != null) {
					    	element = util.WaitForElementToBeClickable(identity,newwaitTime);
					    }else {
					    	// This failure record is written, but the attempt carries on to
					    	// findElement below instead of retrying straight away.
					    	testStepObservedOutput = "Element submit could not be found. Stale Element occurred.";
					    	failureReason = "Element submit could not be found. Stale Element occurred.";
						    ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "Mouse hover over submit and click should be performed.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);	
			    	
					    }
					
					    if(identity != null) {
					    	// The element is looked up again after the waits, so Actions receives
					    	// a fresh reference. A null result lets the loop try again.
					    	element = util.findElement(identity.IdentifierType, identity.Identifier);
					    	if(element !=null) {
					    	
					    		action = new Actions(driver);
							    // moveToElement only queues the hover. Nothing moves until
							    // perform, so the 1000 ms sleep below comes before both the hover
							    // and the click.
							    action = action.moveToElement(element);  		    		    
							    Thread.sleep(1000);
							    // The hover and the click run together in this single perform
							    // call.
							    action.click().build().perform();
							    isClicked = true;
							    // Gives the page 500 ms after the click before the loop exits.
							    Thread.sleep(500);
							    break;	
									    		    
					    	}
					    	
				    	}
				    }
				}catch(StaleElementReferenceException e) {
				    // A stale reference during the waits, the lookup or the click writes a failure
				    // record, and then the loop tries again.
				    e.printStackTrace();
			    	testStepObservedOutput = "Element submit could not be found. Stale Element occurred.";
				    failureReason = "Stale Element Exception : " + e.getMessage();
				    ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "Mouse hover over submit and click should be performed.", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);	
							    				
				}
			}					
					
				// Reached whether the loop left through break or ran all three attempts, and passed
				// only when the click was performed. The observed output is whatever the last step
				// or failure branch set.
				testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Mouse hover over submit and click");
				ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "I performed mouse hover over submit", testStepObservedOutput, testStepScreenShotPath, isClicked, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);	
				
			}catch(NoSuchElementException e)
			{
				// findElement found no element, so the retries end here. Because this exits before
				// the summary record is written, the step gets only this failure record.
				testStepObservedOutput = "Element submit could not be found."; 
				failureReason = "Exception: " + e.getMessage();
				testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Mouse hover over submit and click"); 
				ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "I performed mouse hover over submit", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
				isElementFound = false;
			}
			
		}
	}
	catch(Exception e)
	{
		// Catches other failures for this step, such as an InterruptedException from the sleeps or
		// an error from processIntData.
		e.printStackTrace();
		testStepObservedOutput = "Mouse hover over submit and click could not be performed."; 
		failureReason = "Exception: " + e.getMessage();
		testStepScreenShotPath = EvidenceCapture.captureScreenshotInSelenium(driver, runListId, testCaseName, "Mouse hover over submit and click"); 
		ConsoleWriter.assertStep(testCaseName, testCaseDesc, "Mouse hover over submit and click", "Mouse hover over submit and click", testStepInput, "I performed mouse hover over submit", testStepObservedOutput, testStepScreenShotPath, false, testStepStartTime, new Date(System.currentTimeMillis()), "Mouse hover over submit", "Element could not be resolved submit", "Mouse hover over submit", testCaseScriptQualifiedName, testCaseScriptFileName, testCasePriority);
	}


	String time1 = "5";
	try
	{
		testStepName = "Wait for 5 seconds ";
		testStepDesc = "Wait for 5 seconds ";
		// Same conversion as the first wait: 5 becomes 5 * 1000 = 5000 ms.
		int iwaitTime = util.processIntData("5");
		executionRemarks = "wait for 5 seconds";
		Thread.sleep(iwaitTime*1000);
		testStepObservedOutput = "wait for 5 seconds is performed.";
		// Concatenation again, so "5" and 5 give "55".
		testStepInput = time1+iwaitTime;
	}
	catch(Exception e)
	{
		// The method ends after this wait, and no record is written for it whether it passes or
		// fails.
		testStepObservedOutput = "Wait 5 seconds could not be performed.";
		failureReason = "Exception: " + e.getMessage();
	}


			
	} 
}

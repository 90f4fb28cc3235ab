/*
 * Runs a browser script: open a URL, check it, type a search value, press Enter, check that an
 * icon is shown, then hover over it, click it and go back. Before each test, setUp sets the same
 * system properties as TestRunner, fails if the job was aborted, and loads the driver and managers
 * from Main.getMain(). Each step sits in its own try block, and failures are raised with
 * Assert.fail. Assert.fail throws AssertionError, which is an Error and not an Exception, so the
 * catch blocks do not catch it and the first failing step ends the test. Results go only to the
 * TestNG Reporter log.
 */
package com.hcl.taf;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.objectrepository.Identity;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.testdata.TAFTestDataManager;

import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.testng.Assert;
import org.testng.Reporter;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class Testvalidate{
	

		
	

public static int index = 0;
public static boolean multiKeyStrokeFailed = false;
	public TAFObjectRepositoryManager tafObjectRepositoryManagerFld;
	public TAFTestDataManager tafTestDataManagerReferenceFld;
	public WebDriver driver;
	public Actions action ; 
	public String browserName;
	
	public String testCaseName;
	public String actualTestCaseName;
	public String testCaseDesc;
	public Util util;
	public static String runListId;		
	String value = "";
	String id = "";
	/**
	 * Gives the same values as TestRunner.main, so a direct TestNG run of this class sees the same
	 * configuration.
	 */
	public void setProperties() {

		System.setProperty("devicePlatform", "WINDOWS-CHROME");
		System.setProperty("webAppURL", "null");
		System.setProperty("DEPENDENT_FILES_PATH", "D:\\TAF\\DEPENDENTFILES");
		System.setProperty("TESTRUNLIST_ID", "1");
		System.setProperty("hostId", "1");
		System.setProperty("EVIDENCE_PATH", "D:\\TAF\\Evidence_Createe");
		System.setProperty("locale", "");
		System.setProperty("TESTDATA", "testData.xlsx");
		System.setProperty("OBJ_REPOSITORY", "uiObject.xlsx");
		System.setProperty("SELECTIVE_TESTCASES_FOLDER_PATH", "C:\\");
		System.setProperty("EXECUTE_TESTCASES_SELECTIVELY", "1");

	}
	@BeforeMethod
	public  void setUp() {

		// Runs before the reads from Main below, so they see these properties.
		setProperties();
		if (ConsoleWriter.isJobFailedAndAbored()) {
			Assert.fail("Job : " + Main.getRunlistId() + " has failed and terminated due to the policy : "
					+ ConsoleWriter.getTestExecutionOnFailurePolicy());
		}
	

		tafTestDataManagerReferenceFld = Main.getMain().getTafTestDataManager();
		tafObjectRepositoryManagerFld = Main.getMain().getTafObjectRepositoryManager();
		browserName = Main.getMain().getBrowserName();
		driver = Main.getMain().getDriver();
		util = new Util();
		testCaseName = "Testvalidate";
		actualTestCaseName = "Testvalidate";
		testCaseDesc = "Testvalidate";

		
	}

	@Test
	public void TestvalidateMethod() {
		// Passing true also echoes the message to standard output.
		Reporter.log("TestvalidateMethod:",true);
		String webSiteURL;
		String url;
			
				try {
					// Open the website taken from the test data
					 webSiteURL = util.processStringData("testgo[0]");
				
					driver.get(webSiteURL);
					Reporter.log("Web site launched successfully");
				}
				catch (Exception exc) {
					Assert.fail("Web site launch failed with exception: " + exc.getMessage());
				}
				
				
				try
				{
				
					// Verify the current url against the test data
					 url = util.processStringData("testgo[1]");
					// Case differences are ignored, but any other difference, such as a trailing
					// slash, fails the check.
					if(driver.getCurrentUrl().equalsIgnoreCase(url)){Reporter.log("Verification of url --> has Passed");}
					else{ Assert.fail("Verification of url --> has failed");}
					
				
				} 
				catch (Exception exc )
				{
					Assert.fail(" I could not go to web site: due to exception: " + exc.getMessage());
				}
				
				
			
				try { 	
					  // The value is taken as seconds and multiplied by 1000 for sleep; for
					  // example, 2 gives a 2000 ms wait.
					  int iwaitTime = util.processIntData("1");
					Thread.sleep(iwaitTime * 1000);
					Reporter.log("Wait for " + iwaitTime + " seconds succeeded");
				}
				catch (Exception exc) 				{
					Assert.fail("Exception : " + exc.getMessage());
				}
					// Reset so the step never uses a value left from an earlier run of the method
					// on this instance.
					value ="";
				try {		
					// Fill the search field
					 id = "textbox";
					 value = util.processStringData("searchvalue[0]");
					WebElement fillField=null;
					try {
						Identity identity = util.getIdentity(id);
						// A null identity fails here, so the loop below only runs with a resolved
						// identity.
						if (identity == null) {
							Assert.assertNotNull(identity, "could not resolve" + id);
						}
						// A successful send breaks out on the first pass. A stale element ends the
						// test through Assert.fail instead of going on to the next pass.
						for (int retrycount = 0; retrycount < 3; retrycount++) {
							try {
								if (identity != null) {
									fillField = util.findElement(identity.IdentifierType, identity.Identifier);
									fillField.sendKeys(value);
									break;
								}
							} catch (StaleElementReferenceException staleExc) {
								staleExc.printStackTrace();
								Assert.fail("Stale Element Exception :  " + id);
							}
						}
						
						
						
				    	// The log shows the test data key, not the resolved value.
				    	Reporter.log("I filled textbox with value searchvalue[0]");
					}
					catch (NoSuchElementException noelementexception)
					{
						Assert.fail("I could not find element " + id);
					}
				}
				catch (Exception exc)
				{
					Assert.fail("I could not fill textbox with value searchvalue[0] due to exception: " + exc.getMessage());
				}
				
				
				try {	
					// Press Enter in the search field
					id = "textbox";
					
					Identity identity = util.getIdentity(id);
					try {
						// Fails before findElement would read fields of a null identity.
						Assert.assertNotNull(identity, " Element could not be resolved" + id );
						WebElement element = util.findElement(identity.IdentifierType, identity.Identifier);
				       
				        element.sendKeys(Keys.ENTER);
						Reporter.log("Enter key " + id + " pressed successfully ");
					} catch (NoSuchElementException NoElement) {
						Assert.fail("I Could not find element " + id);
					}
				}
				catch (Exception exc)
				{
					Assert.fail(" I could not verify element  " + id + " due to exception: " + exc.getMessage());
				}
				
				try { 
					  int iwaitTime = util.processIntData("1");
					Thread.sleep(iwaitTime * 1000);
					Reporter.log("Wait for " + iwaitTime + " seconds succeeded");
				}
				catch (Exception exc) {
					Assert.fail("Exception : " + exc.getMessage());
				}
				
				
				try
				{
				
					// Verify the app icon is displayed
					  id = "appicon";
					WebElement source_element=null;
					// Starts as true and is reset on each pass from isDisplayed. For example, if
					// the element is hidden on all three passes it ends as false and the check
					// below fails; if it is shown on the second pass, the loop breaks with true.
					boolean isElementenabled = true;
					try {
						Identity identity = util.getIdentity(id);
						if (identity == null) {
							Assert.assertNotNull(identity, "Could not resolve" + id);
						}
						for (int retrycount = 0; retrycount < 3; retrycount++) {
							try {
								if (identity != null) {
									source_element = util.findElement(identity.IdentifierType, identity.Identifier);
									// A null result counts as not displayed instead of causing a
									// NullPointerException.
									isElementenabled=(source_element!=null)?source_element.isDisplayed():false;
									if(isElementenabled){
										Reporter.log("Verification of Element appicon is displayed Succeeded ");	
										break;
									}
								}
							} catch (StaleElementReferenceException staleExc) {
								staleExc.printStackTrace();
								Assert.fail("Stale Element Occurred : " + id);
							}
						}
						if(!isElementenabled)
					     {  Assert.fail("I could not find " + id+" due to exception: " );}
					
					} 
					catch (NoSuchElementException noelementexception)
					{
						Assert.fail("I could not find " + id+" due to exception: " + noelementexception.getMessage());
					}
				} 
				catch (Exception exc )
				{
					Assert.fail("I could not verify whether " + id + " is displayed due to exception: " + exc.getMessage());
				}
				
						
				try {	
					// Hover over the app icon and click it
					id = "appicon";
					WebElement element=null;
					try {
						Identity identity = util.getIdentity(id);
						if (identity == null) {
							Assert.assertNotNull(identity, "could not resolve" + id);
						}
						for (int retrycount = 0; retrycount < 3; retrycount++) {
							try {
								if (identity != null) {
									element = util.findElement(identity.IdentifierType, identity.Identifier);
									if(element!=null){
										// A new Actions object is built on each pass.
										// moveToElement only queues the move, so no input reaches
										// the browser until perform below; the 10 s pause
										// therefore comes before both the hover and the click,
										// which then run together.
										action =new Actions(driver);
										action = action.moveToElement(element);
										Thread.sleep(10000);												
										action.click().build().perform();
										Thread.sleep(5000);
										break;
									}
								}
							} catch (StaleElementReferenceException staleExc) {
								staleExc.printStackTrace();
								Assert.fail("Stale Element Exception : " + id);
							}
						}
						// Fails if findElement returned null on all three passes, so the log line
						// below is written only after a click was sent.
						Assert.assertNotNull(element, "I could not find element " + id);
				    	Reporter.log("I performed mouse hover over " + id + " and clicked");
				    	
					}		catch (NoSuchElementException noelementexception)
					{
						Assert.fail("I could not find element " + id);
					}
				}
				catch (Exception exc)
				{
					Assert.fail("I could not perform mouse hover over and click  " + id + " due to exception " + exc.getMessage() );
				}
				
				
				try
				{
					// Returns to the previous page in the browser history, which is the page
					// before the click.
					driver.navigate().back();
			    	Reporter.log("I performed go back from current page ");
				}
				
				catch (Exception exc){
					Assert.fail("I could not perform go back from current page due to exception " + exc.getMessage() );
				}

	}
	}

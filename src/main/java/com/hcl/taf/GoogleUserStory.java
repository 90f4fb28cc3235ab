/*
 * Drives a browser through a Google search scenario as one TestNG test, using a WebDriver, test
 * data and object repository that it takes from Main. setUp must run first: it either aborts the
 * test because the job has already failed, or fills the shared fields that the test and the
 * screenshot helpers read. Each step of GoogleSampleTest resolves a logical element id through
 * util.getIdentity and finds the element with util.findElement. It then logs the outcome to the
 * TestNG Reporter with an embedded screenshot, and any problem becomes an Assert failure.
 */
package com.hcl.taf;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.objectrepository.Identity;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.testdata.TAFTestDataManager;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.testng.Assert;
import org.testng.Reporter;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Listeners;
import org.testng.annotations.Test;

/**
 * TestNG attaches these listener classes to every test method of this class.
 */
@Listeners({
    Screenshot.class, CustomReport.class })
public class GoogleUserStory {

    public TAFObjectRepositoryManager tafObjectRepositoryManagerFld;
    public TAFTestDataManager tafTestDataManagerReferenceFld;
    public WebDriver driver;
    public Actions action;
    public String browserName;
    public String testCaseName;
    public String actualTestCaseName;
    public String testCaseDesc;
    public Util util;
    public static String runListId;
    public static int index = 0;
    public static boolean multiKeyStrokeFailed = false;
    // These are shared across the steps of the test: id is reused in failure messages, and value
    // holds first the search text, then the expected link text, then the measured font size.
    String value = "";
    String id = "";
    /**
     * The setUp method is to initialize all the variables.
     */

    @BeforeMethod
    public void setUp() {
	// When the job is already marked failed and aborted, every test method of this class fails
	// here before any field is set.
	if (ConsoleWriter.isJobFailedAndAbored() == true) {
	    Assert.fail("Job : " + Main.getRunlistId() + " has failed and terminated due to the policy : "
		    + ConsoleWriter.getTestExecutionOnFailurePolicy());
	} else {
	    // The driver and managers come from Main, so Main must be set up before TestNG calls this
	    // method.
	    tafTestDataManagerReferenceFld = Main.getTafTestDataManager();
	    tafObjectRepositoryManagerFld = Main.getTafObjectRepositoryManager();
	    browserName = Main.getBrowserName();
	    driver = Main.getDriver();
	    util = new Util();
	    testCaseName = "Testvalidate";
	    actualTestCaseName = "Testvalidate";
	    testCaseDesc = "Testvalidate";
	    ConsoleWriter.setEventTestCaseName(testCaseName);
	}

    }

    /**
     * Opens the Google page, searches for a value, checks the apps icon, goes back and
     * verifies the gmail link text and font size. Element interactions are retried up to three times.
     */

    @Test
    public void GoogleSampleTest() {
	// Assert.fail throws AssertionError, which is an Error and not an Exception. A failure raised
	// inside a try therefore passes through the catch (Exception) blocks and ends the test instead
	// of being reported twice.
	try {
	    //Launch URL 
	    String webSiteURL = util.processStringData("testgo[0]");

	    driver.get(webSiteURL);
	    Reporter.log("Started execution of GoogleSampleTest method");
	    Reporter.log("Web site " + webSiteURL + " launched successfully");

	} catch (Exception e) {
	    Assert.fail("Web site launch failed with exception: " + e.getMessage());

	}

	//Page verification
	try {
	    String url = util.processStringData("testgo[1]");

	    // The comparison ignores case, so an expected URL that differs from the browser's URL only
	    // in letter case still passes.
	    if (driver.getCurrentUrl().equalsIgnoreCase(url)) {
		Reporter.log("Verified the expected url : " + driver.getCurrentUrl() + captureScreenshot());
	    } else {
		Reporter.log("Verification of url --> has failed" + captureScreenshot());
		Assert.fail("Verification of url --> has failed");
	    }

	} catch (Exception e) {
	    Assert.fail(" I could not go to web site: due to exception: " + e.getMessage());

	}

	//Wait Time
	try {
	    int iwaitTime = util.processIntData("1");
	    // The test data gives the wait in seconds, and sleep takes milliseconds, so a value of 1
	    // pauses for 1000 ms.
	    Thread.sleep(iwaitTime * 1000);

	} catch (Exception e) {
	    Assert.fail("Exception : " + e.getMessage());

	}

	//Type the search value into the textbox
	value = "";
	try {

	    //searchvalue[0]
	    id = "textbox";
	    value = util.processStringData("searchvalue[0]");
	    WebElement fillField = null;
	    try {
		Identity objectidentity = util.getIdentity(id);
		if (objectidentity == null) {
		    Assert.assertNotNull(objectidentity, "could not resolve" + id);
		}
		// A successful sendKeys reaches the break after the first pass; the loop runs again only
		// when objectidentity is null, which the assertion above has already turned into a
		// failure.
		for (int retrycount = 0; retrycount < 3; retrycount++) {
		    try {
			if (objectidentity != null) {
			    fillField = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);
			    JavascriptExecutor js = (JavascriptExecutor) driver;
			    //Highlight the web element
			    js.executeScript("arguments[0].setAttribute('style', 'background: yellow; border: 2px solid red;');", fillField);				    	
			    fillField.sendKeys(value);
			    Reporter.log("Searched with value :" + value + captureScreenshot(), true);
				  
			    break;
			}

		    } catch (StaleElementReferenceException e) {
			e.printStackTrace();
			Reporter.log("Stale Element Exception :  " + id + captureScreenshot());
			// This fails the test on the first stale reference, so the loop gets no further
			// attempt in that case.
			Assert.fail("Stale Element Exception :  " + id);
		    }
		}

	    } catch (NoSuchElementException e) {
		Assert.fail("I could not find element " + id);
	    }
	} catch (Exception e) {
	    Assert.fail("I could not fill textbox with value searchvalue[0] due to exception: " + e.getMessage());

	}

	/******************************************************
	 * Submit the search by pressing Enter in the textbox.
	 *****************************************************/
	try {
	    id = "textbox";
	    Identity objectidentity = util.getIdentity(id);
	    try {
		// Unlike the typing step, this step has no retry loop: a single lookup is followed by
		// pressing Enter in the same text box.
		Assert.assertNotNull(objectidentity, " Element could not be resolved" + id);
		WebElement element = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);
		element.sendKeys(Keys.ENTER);
		Reporter.log("Displayed the Resultant values : " + value + captureScreenshot());
	    } catch (NoSuchElementException e) {
		Assert.fail("I Could not find element " + id);
	    }
	} catch (Exception e) {
	    Assert.fail(" I could not verify element  " + id + " due to exception: " + e.getMessage());
	}

	//Wait Time
	try {
	    int iwaitTime = util.processIntData("1");
	    Thread.sleep(iwaitTime * 1000);

	} catch (Exception e) {
	    Assert.fail("Exception : " + e.getMessage());

	}
	//verify google apps icon is dispayed
	try {
	    //appicon
	    id = "appicon";
	    WebElement source_element = null;		    
	    boolean isElementenabled = true;
	    try {
		Identity objectidentity = util.getIdentity(id);
		if (objectidentity == null) {
		    Assert.assertNotNull(objectidentity, "Could not resolve" + id);
		}
		// An element that is found but not displayed leaves isElementenabled false, and the loop
		// tries again, up to three lookups in total.
		for (int retrycount = 0; retrycount < 3; retrycount++) {
		    try {
			if (objectidentity != null) {
			    source_element = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);
			    isElementenabled = source_element == null ? false : source_element.isDisplayed();
								
			    if (isElementenabled) { 			    
				Reporter.log("Google apps icon is displayed. " + captureScreenshot());
				break;
			    }
			}
		    } catch (StaleElementReferenceException e) {
			e.printStackTrace();
			Assert.fail("Stale Element Occurred : " + id);
		    }
		}

		// This is reached only after all three lookups returned a hidden or null element, because
		// a displayed one exits the loop with isElementenabled true.
		if (!isElementenabled) {
		    Assert.fail("I could not find " + id + " due to exception: ");
		}
	    } catch (NoSuchElementException e) {
		Assert.fail("I could not find " + id + " due to exception: " + e.getMessage());		
	    }		    
	} catch (Exception e) {
	    Assert.fail("I could not verify whether " + id + " is displayed due to exception: " + e.getMessage());
	}

	//perform mouse hover over google apps icon and click it
	try {
	    //appicon
	    id = "appicon";
	    WebElement element = null;
	    try {
		Identity objectidentity = util.getIdentity(id);
		if (objectidentity == null) {
		    Assert.assertNotNull(objectidentity, "could not resolve" + id);
		}
		for (int retrycount = 0; retrycount < 3; retrycount++) {
		    try {
			if (objectidentity != null) {
			    element = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);
			    if (element != null) {
				action = new Actions(driver);
				// moveToElement only queues the move; nothing reaches the browser until perform,
				// which then runs the move and the click together.
				action = action.moveToElement(element);
				Thread.sleep(10000);
				action.click().build().perform();
				Thread.sleep(5000);
				break;
			    }
			}

		    } catch (StaleElementReferenceException e) {
			e.printStackTrace();
			Assert.fail("Stale Element Exception : " + id);
		    }
		}
		// element stays null only if findElement returned null on every attempt, so this check
		// turns that case into a failure.
		Assert.assertNotNull(element, "I could not find element " + id);
		Reporter.log("performed mouse hover Google apps icon  and clicked" + captureScreenshot());

	    } catch (NoSuchElementException e) {
		Assert.fail("I could not find element " + id);
	    }

	} catch (Exception e) {
	    Assert.fail("I could not perform mouse hover over and click  " + id + " due to exception " + e.getMessage());
	}

	//back
	try {
	    // Returns the browser to the search results page, and the 4 s pause lets it load before
	    // the link check reads it.
	    driver.navigate().back();
	    Thread.sleep(4000);
	    Reporter.log("Performed go back from current page " + captureScreenshot());
	} catch (Exception e) {
	    Assert.fail("I could not perform go back from current page due to exception " + e.getMessage());
	}

	//verify the expected link text is present among the gmaillink element's links
	try {
	    //gmailtext[0]
	    value = util.processStringData("gmailtext[0]");

	    try {
		//gmaillink
		id = "gmaillink";
		Identity objectidentity = util.getIdentity(id);
		Assert.assertNotNull(objectidentity, "Could not resolve" + id);
		WebElement Page = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);		
		List<WebElement> links = Page.findElements(By.tagName("a"));
	
		// Each link whose text matches, ignoring case, is logged with its own screenshot. If no
		// link matches, the step fails.
		boolean isLinkFound = false;
		for (WebElement myElement : links) {
		    String name = myElement.getText();
		    if (name.equalsIgnoreCase(value)) {
			Reporter.log(" Link name " + value + " is present in the web page " + captureScreenshot());
			isLinkFound = true;
		    } 
		}
		Assert.assertTrue(isLinkFound, "Link name " + value + " is not present in the web page");
	    } catch (NoSuchElementException e) {
		Assert.fail("I Could not find link element " + id);
	    }

	} catch (Exception e) {
	    Assert.fail("I could not find the element " + id + e.getMessage());
	}

	//verify css value
	String fontsize = null;
	try {
	    WebElement element = null;
	    try {
		Identity objectidentity = util.getIdentity("gmaillink");
		// The expected font size is read from test data before the lookup, so it is still
		// available for the catch message below.
		fontsize = util.processStringData("fontsize[0]");
		Assert.assertNotNull(objectidentity, "could not resolve: gmaillink");
		element = util.findElement(objectidentity.IdentifierType, objectidentity.Identifier);
		
		Actions action = new Actions(driver);
		action.moveToElement(element).perform();
		// getCssValue returns the computed style, for example "14px", and it is compared ignoring
		// case with the test data string.
		value = element.getCssValue("font-size");

		if (value.equalsIgnoreCase(fontsize)) {
		    Reporter.log("Verification of fontsize of gmaillink is " + fontsize + " succeeded" + captureScreenshot());	
		} else {
		    Assert.fail("Verification of fontsize of gmaillink is " + fontsize + " failed");
		}
	    } catch (NoSuchElementException e) {
		Assert.fail("I could not find element gmaillink" + e.getMessage());
	    }

	} catch (Exception e) {
	    Assert.fail("I could not verify whether fontsize of gmaillink is " + fontsize + e.getMessage());
	}

    }

    /******************************************
     * Simplified Screenshot method
     *****************************************/

    public String captureScreenshot(String filename) {
	try {

	    // The cast requires the driver to implement TakesScreenshot, and a driver that does not
	    // raises ClassCastException, which the generic catch below logs.
	    File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
	    new File(System.getProperty("user.dir") + "/screenshots").mkdirs(); // create the dir if it doesn't exist
	    FileUtils.copyFile(scrFile, new File(System.getProperty("user.dir") + "/screenshots/" + filename + ".png"));

	} catch (IOException ie) {
	    Reporter.log("Unable to capture Screenshot on failure");
	} catch (Exception e) {
	    Reporter.log("Unable to capture Screenshot on failure");

	}

	// The path is returned even when capture or copy failed, so a caller cannot tell from the
	// result whether the file exists.
	return System.getProperty("user.dir") + "/screenshots/" + filename + ".png";
    }

    /******************************************
     * Screenshot method
     *****************************************/

    public String captureScreenshot() throws IOException {
	System.out.println("...url of driver is: " + driver.getCurrentUrl());
	File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
	// The directory is built from user.dir while the copy below uses the relative "./Reports"
	// path; Java resolves relative paths against user.dir, so both name the same folder.
	File reportPath = new File(System.getProperty("user.dir") + "/Reports/" + "screenshots");

	if (!reportPath.exists()) {
	    if (!reportPath.mkdirs()) {
		throw new RuntimeException("Failed to create screenshot directory");
	    }
	}
	String time = getTime();

	// getTime adds milliseconds to the name, so screenshots taken within the same second still get
	// separate files.
	String f = "./Reports/screenshots/" + time + "_screenshot.png";

	File dest = new File(f);
	try {
	    FileUtils.copyFile(scrFile, dest);
	} catch (IOException e) {
	    // A failed copy is only printed, so the returned HTML can point at a file that was never
	    // written.
	    e.printStackTrace();
	}

	StringBuilder href = new StringBuilder();
	// The image source is relative to the Reports directory, so it resolves from a report page
	// saved there, not from the working directory.
	String val = href.append("<div><img src=\"" + "./screenshots/" + time
		+ "_screenshot.png\" style='width:250px;height:200px'/></div>").toString();

	return val;
    }

    /******************************************
     * Screenshot method linking the absolute file path
     *****************************************/

    public String captureScreenshotWithAbsolutePath() {
	System.out.println("url of driver is: " + driver.getCurrentUrl());
	File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
	File reportPath = new File(System.getProperty("user.dir") + "/Reports/" + "screenshots");

	if (!reportPath.exists()) {
	    if (!reportPath.mkdirs()) {
		throw new RuntimeException("Failed to create screenshot directory");
	    }
	}

	// getTime is called inline here, so this variant builds an absolute file name under
	// user.dir/Reports/screenshots.
	String f = System.getProperty("user.dir") + "/Reports/" + "screenshots" + "/" + getTime()
		+ "_screenshot.png";
	File dest = new File(f);
	try {
	    FileUtils.copyFile(scrFile, dest);
	} catch (IOException e) {
	    e.printStackTrace();
	}

	StringBuilder href = new StringBuilder();
	// The same absolute path serves as both link target and image source, so the HTML works from
	// any location on the same machine but not once the report is moved elsewhere.
	String val = href.append("<div><a HREF='" + dest.getAbsolutePath() + "'><img src='"
		+ dest.getAbsolutePath() + "' alt='Screen Shot' style='width:250px;height:200px'>Link to Screeshot</a></div>")
		.toString();
	return val;
    }

    /******************************************
     * Returns the current date as a file-name-safe timestamp
     *****************************************/
    public String getTime() {
	Date d = new Date();
	// Date.toString gives "dow mon dd hh:mm:ss zzz yyyy". Spaces, colons and plus signs become
	// underscores so the result is usable as a file name. The milliseconds are appended, so two
	// screenshots taken in the same second get names of their own.
	String date = d.toString().replaceAll(" ", "_");
	date = date.replaceAll(":", "_");
	// getTime() % 1000 gives the millisecond part, which %03d pads to three digits, so 7 ms
	// becomes "007" and file names sort in order within a second.
	date = date.replaceAll("\\+", "_") + "_" + String.format("%03d", d.getTime() % 1000);
	// Each generated timestamp is also echoed to standard output.
	System.out.println(date);
	return date;
    }
}

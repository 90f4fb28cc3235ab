package com.hcl.atf.taf.seleniumUtilities;

import com.hcl.atf.taf.util.EvidenceCreation;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;

/**
 * Static helpers that save screenshots and browser logs as test evidence through EvidenceCreation.
 */
public class EvidenceCapture {
   /**
    * Methods to captures screenshot, with following details.
    * @param driver - webdriver instance from calling method
    */
   
   public static String captureScreenshotInSelenium(WebDriver driver, String runListId, String testCaseName, String testStepName) { 
	   
	  String newName =""; 
	  
	  try { 
		  // Every character outside a-z, A-Z and 0-9 is removed, underscores included. For
		  // example, run "R1", case "Login", step "Step 1" at 123 ms gives
		  // "R1LoginStep1123_img.png".
		  newName = runListId + "_" + testCaseName + "_" + testStepName + "_" + System.currentTimeMillis(); 
		  String regexForspecialCharacters = "[^a-zA-Z0-9]";
	      newName = newName.replaceAll(regexForspecialCharacters, "");
	      newName += "_" + "img.png";
	      // This needs a driver that implements TakesScreenshot. When nothing could be saved, the
	      // exception is printed and "" is returned instead of the name.
	      File screenshot = ((TakesScreenshot) driver) .getScreenshotAs(OutputType.FILE); 	      
	      // Wait for the screenshot file to appear
	      for(int i=1;i<=100000;i++) {
	    	  // The checks have no delay between them. After 100000 tries the code continues
	    	  // whether or not the file exists.
	    	  if(screenshot.exists()){ 
	    		  break; 
	    		  }
	    	  else {
	    		  continue; }
	    		  }
	    	  String imagePath = screenshot.getAbsolutePath();
	          if (!new File(EvidenceCreation.copyScreenshotEvidence(imagePath, newName)).isFile()) {
	        	  newName = "";
	          }
	          System.out.println("Captured evidence for the test step : "+ testCaseName + "_" + testStepName + "_" + System.currentTimeMillis());
	      }      
	    	  catch (Exception ex) { 
	    		  System.out.println("Exception occured while taking screenshot: "+ ex.getMessage() );
	    		  newName = "";
	          }
	          
	  return newName;
	  }
   /**
    * Methods to captures browser Log, with following details.
    * @param driver - webdriver instance from calling method
    * @throws IOException 
    */
   
	public static String captureBrowserLogInSelenium(WebDriver driver) throws IOException {
		// This path is relative to the working directory. PrintWriter truncates the file, so each
		// call replaces the previous log.
		File logs = new File("BrowserLog.txt");
		logs.createNewFile();
		PrintWriter out = new PrintWriter(logs);

		try {
			// The driver must support the "browser" log type.
			LogEntries logEntries = driver.manage().logs().get("browser");

			for (LogEntry entry : logEntries) {
				out.println(new Date(entry.getTimestamp()) + " " + entry.getLevel() + " " + entry.getMessage());
			}
		} finally {
			out.close();
		}
		String logPath = logs.getAbsolutePath();
		String log = EvidenceCreation.copyLogEvidence(logPath);
		return log;
	}
}

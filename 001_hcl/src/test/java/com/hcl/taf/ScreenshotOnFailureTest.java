package com.hcl.taf;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.testcase.TearDown;

import java.io.File;

import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.annotations.Test;

/**
 * Job 1: GoogleUserStory's Screenshot listener saves a screenshot of a failing test, named after
 * the test method.
 */
public class ScreenshotOnFailureTest {

	@Test
	public void failingScriptLeavesItsScreenshot() throws Exception {
		System.setProperty("devicePlatform", "WINDOWS-CHROME");
		System.setProperty("TESTRUNLIST_ID", "2");
		System.setProperty("TESTDATA", "testData.xlsx");
		System.setProperty("OBJ_REPOSITORY", "uiObject.xlsx");
		File screenshot = new File("screenshots/GoogleSampleTest.png");
		screenshot.delete();
		// The stand-in is not started, so the search page's address gives the browser's error
		// page and the page check fails.

		TestListenerAdapter results = new TestListenerAdapter();
		TestNG testng = new TestNG();
		testng.setTestClasses(new Class[] { GoogleUserStory.class, TearDown.class });
		testng.addListener(results);
		testng.run();

		assertEquals(results.getFailedTests().size(), 1);
		assertTrue(screenshot.isFile());
	}
}

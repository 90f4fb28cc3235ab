package com.hcl.taf;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.StandInServer;
import com.hcl.atf.taf.testcase.TearDown;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.ITestResult;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Job 1: failing sample scripts, with an object repository that lacks the apps icon. GoogleUserStory's
 * Screenshot listener saves a screenshot of a failing test, named after the test method.
 */
public class ScreenshotOnFailureTest {

	@BeforeClass
	public void useARepositoryWithoutTheAppIcon() throws Exception {
		System.setProperty("devicePlatform", "WINDOWS-CHROME");
		System.setProperty("TESTRUNLIST_ID", "2");
		System.setProperty("TESTDATA", "testData.xlsx");
		File repository = new File("target/uiObject-without-appicon.xlsx");
		try (InputStream in = new FileInputStream("uiObject.xlsx"); Workbook wb = new XSSFWorkbook(in);
				OutputStream out = new FileOutputStream(repository)) {
			for (Row row : wb.getSheetAt(0)) {
				if ("appicon".equals(row.getCell(0).getStringCellValue())) {
					row.getCell(0).setCellValue("retired");
				}
			}
			wb.write(out);
		}
		System.setProperty("OBJ_REPOSITORY", repository.getPath());
		// Main reads the properties once, before Testvalidate sets its own.
		Main.getMain();
	}

	@Test(priority = -1)
	public void anAppIconThatCannotBeResolvedFailsTestvalidate() throws Exception {
		TestListenerAdapter results = new TestListenerAdapter();
		StandInServer server = new StandInServer(8081);
		try {
			TestNG testng = new TestNG();
			testng.setTestClasses(new Class[] { Testvalidate.class });
			testng.addListener(results);
			testng.run();
		} finally {
			server.stop();
		}
		assertEquals(results.getFailedTests().size(), 1);
		String failure = results.getFailedTests().get(0).getThrowable().getMessage();
		assertTrue(failure.contains("appicon"), failure);
	}

	@Test
	public void failingScriptLeavesItsScreenshot() throws Exception {
		File screenshot = new File("screenshots/GoogleSampleTest.png");
		screenshot.delete();
		// The stand-in is not started, so the search page's address gives the browser's error
		// page and the page check fails.

		TestListenerAdapter results = new TestListenerAdapter();
		String[] named = new String[1];
		TestNG testng = new TestNG();
		testng.setTestClasses(new Class[] { GoogleUserStory.class, TearDown.class });
		testng.addListener(results);
		testng.addListener(new TestListenerAdapter() {
			@Override
			public void onTestFailure(ITestResult result) {
				named[0] = ((GoogleUserStory) result.getInstance()).captureScreenshot("named");
			}
		});
		testng.run();

		assertEquals(results.getFailedTests().size(), 1);
		assertTrue(screenshot.isFile());
		assertTrue(new File(named[0]).isFile(), named[0]);
	}
}

/*
 * Sets run properties and starts the suite through Main.getMain(), then checks two kinds of
 * evidence. EvidenceCreation must copy tool files under the evidence root by run list id and type,
 * and EvidenceCapture must save a screenshot and the browser log from Main's driver. The
 * properties have to be set before Main.getMain() is called, and the driver is quit after the
 * class even when a step failed.
 */
package com.hcl.atf.taf.seleniumUtilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.util.EvidenceCreation;
import com.hcl.taf.Main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.openqa.selenium.WebDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Job 13: evidence copies into <evidence path>/<run list id>/<TYPE>/, and the sample suite's
 * headless browser's screenshot and log captured through them.
 */
public class EvidenceTest {

	private Path evidence;

	@BeforeClass
	public void setRun() throws Exception {
		evidence = Files.createTempDirectory("evidence");
		// Run list id 5 and host D1 appear in the evidence paths checked below, for example
		// 5/LOG/5-D1.log.
		System.setProperty("devicePlatform", "LINUX-CHROME");
		System.setProperty("TESTRUNLIST_ID", "5");
		System.setProperty("hostId", "D1");
		System.setProperty("EVIDENCE_PATH", evidence.toString());
		System.setProperty("TESTDATA", "testData.xlsx");
		System.setProperty("OBJ_REPOSITORY", "uiObject.xlsx");
		Main.getMain();
	}

	@AfterClass(alwaysRun = true)
	public void quitBrowser() {
		Main.getDriver().quit();
	}

	@Test
	public void toolEvidenceIsCopiedUnderItsType() throws Exception {
		Path tool = Files.writeString(Files.createTempFile("tool", ".bin"), "evidence");

		assertEquals(EvidenceCreation.copyScreenshotEvidence(tool.toString(), "a.png"), copy("SCREENSHOT", "a.png"));
		assertEquals(EvidenceCreation.copyLogEvidence(tool.toString()), copy("LOG", "5-D1.log"));
		assertEquals(EvidenceCreation.copyVideoEvidence(tool.toString(), "v.mp4"), copy("VIDEO", "v.mp4"));
		// A missing source file gives an error text instead of an exception.
		assertTrue(EvidenceCreation.copyScreenshotEvidence(tool + ".missing", "b.png").startsWith("Error while copying file"));
	}

	@Test
	public void browserScreenshotAndLogBecomeEvidence() throws Exception {
		WebDriver driver = Main.getDriver();
		// The script's console.error writes a known line into the browser log for the log check.
		driver.get("data:text/html,<p>evidence</p><script>console.error('evidence-check')</script>");

		String name = EvidenceCapture.captureScreenshotInSelenium(driver, "5", "Case 1", "Open page");
		// The name joins run id, test case and step with their spaces removed, followed by digits
		// and '_img.png'.
		assertTrue(name.matches("5Case1Openpage\\d+_img\\.png"), name);
		byte[] png = Files.readAllBytes(evidence.resolve("5/SCREENSHOT/" + name));
		// Bytes 1 to 3 of every PNG file read 'PNG', so this shows that a real image was written.
		assertEquals(new String(png, 1, 3), "PNG");

		String log = EvidenceCapture.captureBrowserLogInSelenium(driver);
		assertEquals(log, evidence.resolve("5/LOG/5-D1.log").toString());
		assertTrue(Files.readString(Path.of(log)).contains("evidence-check"));
	}

	/**
	 * Asserts that the copy holds the test text and returns its path, which is the value each copy
	 * method is expected to return.
	 */
	private String copy(String type, String name) throws Exception {
		File copy = evidence.resolve("5").resolve(type).resolve(name).toFile();
		assertEquals(Files.readString(copy.toPath()), "evidence");
		return copy.getPath();
	}
}

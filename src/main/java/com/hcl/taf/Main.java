/*
 * Holds the run's shared state in one lazily built instance: the constructor reads the run
 * settings from system properties, picks the browser key, opens the Excel test data and object
 * repository managers and hands the run id, evidence path and host id to EvidenceCreation. Every
 * static accessor goes through getMain, so whichever is called first builds the instance;
 * getDriver then starts a browser once and returns that same driver to every script.
 */
package com.hcl.taf;

import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.ObjectRepositoryManagerFactory;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;
import com.hcl.atf.taf.testdata.TAFTestDataManager;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;
import com.hcl.atf.taf.util.EvidenceCreation;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.safari.SafariDriver;

/**
 * The run's shared state, created once from the system properties that TestRunner sets: the run
 * list id, the browser, its driver, the test data and the object repository.
 */
public class Main {

	/**
	 * Optional extra Chrome arguments, each starting with "--".
	 */
	public static final String BROWSER_ARGUMENTS = "browserArguments";

	private static Main main;

	private String runlistId;
	private String browserName;
	private WebDriver driver;
	private TAFTestDataManager tafTestDataManager;
	private TAFObjectRepositoryManager tafObjectRepositoryManager;

	/**
	 * The devicePlatform property must be set; a null value fails at the substring call, so main
	 * stays null and the next getMain call tries again.
	 */
	private Main() {
		runlistId = System.getProperty("TESTRUNLIST_ID");
		// For example "WINDOWS-CHROME" gives "CHROME", the key the object repository stores
		// locators under.
		String devicePlatform = System.getProperty("devicePlatform");
		// With no '-', lastIndexOf gives -1, so the whole value is kept: "firefox" becomes
		// "FIREFOX".
		browserName = devicePlatform.substring(devicePlatform.lastIndexOf('-') + 1).toUpperCase();

		Map<String, String> testDataProperties = new HashMap<String, String>();
		testDataProperties.put(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY, System.getProperty("TESTDATA"));
		tafTestDataManager = TestDataManagerFactory.getTestDataManager("Excel", testDataProperties);

		Map<String, String> repositoryProperties = new HashMap<String, String>();
		repositoryProperties.put(ObjectRepositoryManagerFactory.PROPERTIES_FILENAME_KEY, System.getProperty("OBJ_REPOSITORY"));
		repositoryProperties.put(ObjectRepositoryManagerFactory.PROPERTIES_BROWSER_KEY, browserName);
		tafObjectRepositoryManager = ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel", repositoryProperties);

		EvidenceCreation.setrunListId(runlistId);
		EvidenceCreation.setdefaultTafEvidencePath(System.getProperty("EVIDENCE_PATH"));
		EvidenceCreation.setdeviceId(System.getProperty("hostId"));
	}

	/**
	 * Synchronized so two first calls on different threads cannot build two instances.
	 */
	public static synchronized Main getMain() {
		if (main == null) {
			main = new Main();
		}
		return main;
	}

	public static String getRunlistId() {
		return getMain().runlistId;
	}

	public static String getBrowserName() {
		return getMain().browserName;
	}

	public static TAFTestDataManager getTafTestDataManager() {
		return getMain().tafTestDataManager;
	}

	public static TAFObjectRepositoryManager getTafObjectRepositoryManager() {
		return getMain().tafObjectRepositoryManager;
	}

	/**
	 * Starts the browser on first use; every script shares it.
	 */
	public static synchronized WebDriver getDriver() {
		Main main = getMain();
		// The field is never reset here, so every call after the first returns the same driver.
		if (main.driver == null) {
			switch (main.browserName) {
			case Element.BROWSER_FIREFOX:
				main.driver = new FirefoxDriver();
				break;
			case Element.BROWSER_IE:
				main.driver = new InternetExplorerDriver();
				break;
			case Element.BROWSER_SAFARI:
				main.driver = new SafariDriver();
				break;
			case Element.BROWSER_CHROME:
			// A browser name matching none of the cases also starts Chrome.
			default:
				ChromeOptions options = new ChromeOptions();
				String arguments = System.getProperty(BROWSER_ARGUMENTS);
				// For example "--headless --user-agent=My Agent" gives the two arguments
				// "--headless" and "--user-agent=My Agent".
				if (arguments != null && !arguments.trim().isEmpty()) {
					// Split before each "--", so an argument's value may hold spaces.
					options.addArguments(arguments.trim().split("\\s+(?=--)"));
				}
				main.driver = new ChromeDriver(options);
				break;
			}
		}
		return main.driver;
	}
}

package com.hcl.atf.taf.testcase;

import com.hcl.taf.Main;

import org.testng.annotations.Test;

/**
 * Runs last in every run: closes the run's browser.
 */
public class TearDown {

	@Test
	public void tearDown() {
		Main.getDriver().quit();
	}
}

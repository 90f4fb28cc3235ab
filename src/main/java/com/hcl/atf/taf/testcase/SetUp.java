package com.hcl.atf.taf.testcase;

import com.hcl.taf.Main;

import org.testng.annotations.Test;

/**
 * Runs first in every run: starts the run's browser.
 */
public class SetUp {

	@Test
	public void setUp() {
		Main.getMain();
		Main.getDriver();
	}
}

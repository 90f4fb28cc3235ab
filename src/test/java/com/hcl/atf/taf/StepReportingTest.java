/*
 * Tests the console reporting of test steps. print captures what a report writes to System.out,
 * fields splits that record on '#', and each test checks the fields by position. Tests set system
 * properties for the result mode and the on-failure policy, and clearSettings removes them after
 * each method so one test's mode does not leak into the next. The abort test runs at priority 2,
 * after the priority-1 tests, because it changes the state read by the static
 * ConsoleWriter.isJobFailedAndAbored, which assertStepPrintsTheOutcomeItRecords expects to still
 * be false.
 */
package com.hcl.atf.taf;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.exceptions.ExceptionItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

/**
 * Job 10: step reporting, the "$TAF$CONTENT$" record on the console, the terminal log file in
 * FILE_POLLING mode and the abort-on-failure policy.
 */
public class StepReportingTest {

	/**
	 * Every captured record must start with this prefix, and fields strips it before splitting.
	 */
	private static final String RECORD = "$TAF$CONTENT$";

	/**
	 * alwaysRun makes the properties get cleared even after a failing test.
	 */
	@AfterMethod(alwaysRun = true)
	public void clearSettings() {
		System.clearProperty(ConsoleWriter.RESULT_MODE);
		System.clearProperty(ConsoleWriter.TEST_EXECUTION_ON_FAILURE_POLICY);
	}

	/**
	 * No call here marks the step as passed, and the expected status field (index 9) is FAILED.
	 */
	@Test(priority = 1)
	public void stepRunPrintsItsRecordWithEighteenFieldsInOrder() {
		TestStep step = new TestStep(3, "Open", "Open the page", "url", "Page opens", "OPEN", "Login.java",
				new TestCase(11, "Login", "Login works", "TC-11"));
		step.startTestStep();
		step.finishedTestStep("Page open");

		// step::report runs inside print, so only what report writes to System.out is captured.
		List<String> fields = fields(print(step::report));
		assertEquals(fields.size(), 18);
		assertEquals(fields.subList(0, 10), Arrays.asList("Login", "Login works", "Open", "Open the page", "url",
				"Page opens", "Page open", "", "", "FAILED"));
		// Index 10 must be a date-time to the second; index 11 falls between the two checked
		// sublists and is not checked.
		assertTrue(fields.get(10).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"), fields.get(10));
		assertEquals(fields.subList(12, 18), Arrays.asList("", "", "3", "OPEN", "11", "TC-11"));
	}

	@Test(priority = 1)
	public void assertStepPrintsTheOutcomeItRecords() {
		Date start = new Date(0);
		// The passed flag is true and the second argument is null; the asserts below expect that
		// null to print as an empty field 1 and the status field 9 to read PASSED.
		List<String> fields = fields(print(() -> ConsoleWriter.assertStep("Search", null, "Type", "Type text", "taf",
				"Typed", "Typed", "shot.png", true, start, null, "typed once", "", "TYPE", "com.hcl.taf.Search",
				"Search.java", "High")));

		assertEquals(fields.get(0), "Search");
		assertEquals(fields.get(1), "");
		assertEquals(fields.subList(6, 10), Arrays.asList("Typed", "shot.png", "", "PASSED"));
		assertFalse(fields.get(10).isEmpty());
		// "typed once" is expected at index 12, "TYPE" at 15 and the class name at 17, with empty
		// strings in the fields between them.
		assertEquals(fields.subList(11, 18), Arrays.asList("", "typed once", "", "", "TYPE", "", "com.hcl.taf.Search"));
		// A passing step with no policy set leaves the job not aborted.
		assertFalse(ConsoleWriter.isJobFailedAndAbored());
	}

	@Test(priority = 1)
	public void filePollingModeAppendsTheRecordToTheTerminalLogFile() throws Exception {
		// Creates the TAF folder under the user's home. The log file is deleted next so the line
		// count below sees only this test's record.
		new File(System.getProperty("user.home"), "TAF").mkdirs();
		File terminalLog = new File(com.hcl.atf.taf.util.Configuration.getTerminalLogFile());
		terminalLog.delete();
		System.setProperty(ConsoleWriter.RESULT_MODE, ConsoleWriter.RESULT_MODE_FILE_POLLING);

		String console = print(() -> ConsoleWriter.assertStep("Poll", "", "Step", "", "", "", "seen", "", false,
				new Date(), new Date(), "", "broken", "", "", "", ""));

		// In FILE_POLLING mode the record still goes to the console. The file gets one JSON line
		// whose keys name the step fields, here observed output "seen" and failure reason
		// "broken".
		assertTrue(console.startsWith(RECORD));
		List<String> lines = Files.readAllLines(terminalLog.toPath());
		assertEquals(lines.size(), 1);
		assertTrue(lines.get(0).contains("\"testStepObservedOutput\":\"seen\""), lines.get(0));
		assertTrue(lines.get(0).contains("\"failureReason\":\"broken\""), lines.get(0));
	}

	/**
	 * Under SKIP_TC a failed step does not abort. Under ABORT_TESTRUN a passing step does not
	 * abort, and only the failing step that follows does. The final assertTrue therefore depends
	 * on the policy set before it.
	 */
	@Test(priority = 2)
	public void onlyAFailureUnderAbortTestrunAbortsTheJob() {
		System.setProperty(ConsoleWriter.TEST_EXECUTION_ON_FAILURE_POLICY, ExceptionItem.EXCEPTION_ACTION_SKIP_TC);
		print(() -> ConsoleWriter.assertStep("A", "", "S", "", "", "", "", "", false, null, null, "", "", "", "", "", ""));
		assertFalse(ConsoleWriter.isJobFailedAndAbored());

		System.setProperty(ConsoleWriter.TEST_EXECUTION_ON_FAILURE_POLICY, ExceptionItem.EXCEPTION_ACTION_ABORT_TESTRUN);
		print(() -> ConsoleWriter.assertStep("A", "", "S", "", "", "", "", "", true, null, null, "", "", "", "", "", ""));
		assertFalse(ConsoleWriter.isJobFailedAndAbored());
		print(() -> ConsoleWriter.assertStep("A", "", "S", "", "", "", "", "", false, null, null, "", "", "", "", "", ""));
		assertTrue(ConsoleWriter.isJobFailedAndAbored());
	}

	/**
	 * Swaps System.out for an autoflushing buffer while the reporting runs. It restores the
	 * console in finally, so a throwing report cannot leave System.out redirected. The result is
	 * trimmed so a trailing newline is dropped.
	 */
	private static String print(Runnable reporting) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			reporting.run();
		} finally {
			System.setOut(console);
		}
		return out.toString().trim();
	}

	/**
	 * Checks that the record is one line with the prefix, then splits on '#' with limit -1 so
	 * trailing empty fields are kept. For example, "a##" gives three fields, not one.
	 */
	private static List<String> fields(String record) {
		assertTrue(record.startsWith(RECORD), record);
		assertEquals(record.split("\n").length, 1, record);
		return Arrays.asList(record.substring(RECORD.length()).split("#", -1));
	}
}

package com.hcl.taf;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.testng.annotations.Test;

/**
 * Job 1: TestRunner's suite, run as TestRunner joins it, against the stand-in server and pages.
 */
public class SampleSuiteTest {

	private static final String RECORD = "$TAF$CONTENT$";

	@Test
	public void everySamplePassesAndReportsItsSteps() throws Exception {
		StandInServer server = new StandInServer(8081);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(new TeeStream(console, out), true));
		try {
			TestRunner.main(new String[0]);
		} finally {
			System.setOut(console);
			server.stop();
		}
		String output = out.toString();

		assertTrue(output.contains("Total tests run: 7, Passes: 7, Failures: 0, Skips: 0"), output);
		List<String[]> records = output.lines().filter(line -> line.startsWith(RECORD))
				.map(line -> line.split("#", -1)).collect(Collectors.toList());
		// TC1's refresh and website steps, Login's website, user name, password and submit steps.
		assertEquals(records.size(), 6, output);
		for (String[] record : records) {
			assertEquals(record.length, 18);
			assertEquals(record[9], "PASSED", String.join("#", record));
		}
		assertEquals(records.get(0)[0], RECORD + "WebTC", "the refresh step runs with TC1's name");
		String screenshot = records.get(1)[7];
		assertTrue(new File(System.getProperty("EVIDENCE_PATH") + "/1/SCREENSHOT/" + screenshot).isFile(), screenshot);

		String report = Files.readString(new File("Reports/" + CustomReport.REPORT_FILE).toPath());
		assertTrue(report.contains("com.hcl.taf.GoogleUserStory.GoogleSampleTest</td><td>PASSED"), report);
		assertTrue(report.contains("<img src=\"./screenshots/"), report);
	}

	private static class TeeStream extends OutputStream {
		private final OutputStream first;
		private final OutputStream second;

		TeeStream(OutputStream first, OutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void write(int b) throws java.io.IOException {
			first.write(b);
			second.write(b);
		}
	}
}

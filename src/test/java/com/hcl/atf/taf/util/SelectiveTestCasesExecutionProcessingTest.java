package com.hcl.atf.taf.util;

import static org.testng.Assert.assertEquals;

import com.hcl.atf.taf.integration.CustomConnectorForTesting;
import com.hcl.atf.taf.testcase.SetUp;
import com.hcl.atf.taf.testcase.TearDown;

import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

/** Job 15: the classes of a selective run, read from the control file <folder>/<runListId>.txt. */
public class SelectiveTestCasesExecutionProcessingTest {

	private static String folderWith(String runListId, String lines) throws Exception {
		Path folder = Files.createTempDirectory("selective");
		Files.writeString(folder.resolve(runListId + ".txt"), lines);
		return folder.toString();
	}

	@Test
	public void listedClassesRunBetweenSetUpAndTearDown() throws Exception {
		String folder = folderWith("41", "com.hcl.atf.taf.util;PauseResumeController.java\n"
				+ "com.hcl.atf.taf.integration;CustomConnectorForTesting.java\n");
		assertEquals(SelectiveTestCasesExecutionProcessing.getTestCasesListToExecute(folder, "41"),
				new Class<?>[] { SetUp.class, PauseResumeController.class, CustomConnectorForTesting.class, TearDown.class });
	}

	@Test
	public void unknownClassesAndLinesWithoutFileNameAreSkippedAndBlankPackageIsTheTestcasePackage() throws Exception {
		String folder = folderWith("42", "com.hcl.atf.taf.util;NoSuchScript.java\n"
				+ ";SetUp.java\n"
				+ "null;TearDown.java\n"
				+ "com.hcl.atf.taf.util\n"
				+ "com.hcl.atf.taf.util;\n"
				+ "com.hcl.atf.taf.util;null\n");
		assertEquals(SelectiveTestCasesExecutionProcessing.getTestCasesListToExecute(folder, "42"),
				new Class<?>[] { SetUp.class, SetUp.class, TearDown.class, TearDown.class });
		assertEquals(SelectiveTestCasesExecutionProcessing.getTestCasesListToExecute(folder, "43"),
				new Class<?>[] { SetUp.class, TearDown.class });
	}
}

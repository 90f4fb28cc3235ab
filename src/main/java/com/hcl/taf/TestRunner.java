/*
 * Sets the system properties that the test framework reads, then runs the TestNG suite described
 * by testng.xml in the working directory.
 */
package com.hcl.taf;

import java.io.File;
import java.util.List;

import org.testng.TestNG;
import org.testng.collections.Lists;

public class TestRunner {

    public static void main(String[] args) {

        // These are set before testng.run so that classes reading them during the run see these
        // values.
        System.setProperty("devicePlatform", "WINDOWS-CHROME");
        System.setProperty("webAppURL", "null");
        System.setProperty("DEPENDENT_FILES_PATH", "D:\\TAF\\DEPENDENTFILES");
        System.setProperty("TESTRUNLIST_ID", "1");
        System.setProperty("hostId", "1");


        System.setProperty("EVIDENCE_PATH", "D:\\TAF\\Evidence_Createe");
        System.setProperty("locale", "");
        System.setProperty("TESTDATA", "testData.xlsx");
        System.setProperty("OBJ_REPOSITORY", "uiObject.xlsx");
        System.setProperty("SELECTIVE_TESTCASES_FOLDER_PATH", "C:\\");
        System.setProperty("EXECUTE_TESTCASES_SELECTIVELY", "1");


        // run() executes the suites synchronously, so main returns only after the run ends.
        TestNG testng = new TestNG();

        List<String> suites = Lists.newArrayList();

        // testng.xml is resolved from the working directory.
        suites.add(System.getProperty("user.dir") + File.separator + "testng.xml");//path to xml..
        testng.setTestSuites(suites);
        testng.run();
    }
}

package com.hcl.taf;

import java.lang.reflect.Method;

import org.testng.ITestResult;
import org.testng.TestListenerAdapter;

/**
 * Saves a screenshot when a test fails, through the failing test's own captureScreenshot(String)
 * where its class has one, named after the test method.
 */
public class Screenshot extends TestListenerAdapter {

	@Override
	public void onTestFailure(ITestResult result) {
		Object test = result.getInstance();
		try {
			Method capture = test.getClass().getMethod("captureScreenshot", String.class);
			capture.invoke(test, result.getMethod().getMethodName());
		} catch (NoSuchMethodException e) {
			// This test class takes no screenshots.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Declares lookups of named test data items: typed getters for text, int, double and date, each
 * with a name-plus-counter form and a single-handle form, and queries by test plan plus listings
 * of item names.
 */
package com.hcl.atf.taf.testdata;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface TAFTestDataManager {
	public String getStringData(String dataHandle , int counter) throws Exception;
	public String getStringData(String dataHandle) throws Exception;
	/**
	 * Returns a primitive int, unlike the one-argument Integer form, so CommonTestDataManager
	 * reports a missing item here as -1 rather than null.
	 */
	public int getIntData(String dataHandle ,int counter) throws Exception;
	public Integer getIntData(String dataHandle) throws Exception;
	public Double getDoubleData(String dataHandle, int counter) throws Exception;
	public Double getDoubleData(String dataHandle) throws Exception;
	public Date getDateData(String dataHandle ,int counter) throws Exception;
	public Date getDateData(String dataHandle)  throws Exception;
	public Set<String> getDataItemNames();
	public Set<String> getDataItemNames(String dataFileURI);
	public TestDataItem getTestDataItem(String dataHandle);
	public List<TestDataItem> getTestDataItemsForTestPlan(String testPlanName);
	public TestDataItem getDataItemInTestPlan(String name, String testPlanName);
	public List<TestDataItem> listTestDataItems();
	
	public String getTextData(String dataHandle) throws Exception;
}

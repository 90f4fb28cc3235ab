/*
 * Holds one test data item: its name, primary value, type label, counter, remarks and test plan,
 * plus a list of further values addressed by index, and renders them as text or a display map.
 */
package com.hcl.atf.taf.testdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDataItem {
	public String testData;
	public Object value;
	public String type;
	public int counter;
	public String remarks;
	public String testPlan;
	
	private StringBuffer sb;
	public List<Object> additionalValues = new ArrayList<Object>();

	public TestDataItem() {
		
	}
	
	/**
	 * Fills indexes 0 to valuesLimit-1 with null; zero or a negative limit leaves the list empty.
	 */
	public TestDataItem(int valuesLimit) {
		if (valuesLimit > 0) {
			for (int i = 0; i < valuesLimit; i++) {
				additionalValues.add(i, null);
			}
		}
	}
	
	

	@Override
	public String toString() {
		String testDataItem = testData + " : " + value.toString() + " : "
				+ type + " : " + counter + " : " + remarks;
		return testDataItem;
	}

	public Map<String, String> getContentForDisplay() {

		Map<String, String> contentMap = new HashMap<String, String>();
		contentMap.put("DataItem", this.testData);
		contentMap.put("Value", this.value.toString());
		contentMap.put("Type", this.type);
		contentMap.put("Notes", this.remarks);

		// A fresh buffer each call keeps earlier output from piling up; each value, null included,
		// ends with ", ".
		sb = new StringBuffer();
		if (!additionalValues.isEmpty()) {
			for (Object additionalValue : additionalValues) {
				sb.append(additionalValue + ", ");
			}
		} else {
			sb.append("No additonal values specified for this element");

		}
		contentMap.put("Additional Values", sb.toString());
		
		return contentMap;
	}
}

/*
 * Writes an HTML image tag and a link for a fixed screenshot path into the TestNG Reporter output.
 */
package com.hcl.taf;

import java.io.File;

import org.testng.Reporter;
import org.testng.annotations.Test;

public class TeseDelete {
	
	@Test
	public void logPerformanceReport() {
		
		String val="C:\\PTS\\Azure\\05-12-2020\\ATSGMavenProject/screenshots/getCurrentURL.PNG";
		File f =new File(val);
		// The image source uses the absolute path, while the link below uses the raw string.
		Reporter.log("<br><img src='" + f.getAbsolutePath() + "' height='300' width='300'/><br>");
		Reporter.log("<font face=\"verdana\" color=\"green\">Detailed Performance Report: </font><span title='Performance Reports' alt='Performance Reports' class='test-started-time label red lighten-1 text-white'><a href="+val+">Perf Reports</a></span>");
	}
}

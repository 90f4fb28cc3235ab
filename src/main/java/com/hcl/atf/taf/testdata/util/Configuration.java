/*
 * Holds settings from TAF.config in the TAF folder under the user's home, loaded into one shared
 * Properties object on first request. getLogFilePath returns the user.home system property, or an
 * empty string if reading it throws.
 */
package com.hcl.atf.taf.testdata.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Configuration {


	private static Properties properties;
	private static final String CONFIG_FILE
		= System.getProperty("user.home") + File.separator +
				"TAF" + File.separator + "TAF.config";

	private static Properties getProperties() {
		// A failed load is only printed and leaves the object empty, and it is never retried
		// because the field is no longer null.
		if (properties == null) {
			properties = new Properties();
			loadProperties(properties);
		}

		return properties;
	}

	private static void loadProperties(Properties properties) {
		File configFile = new File(CONFIG_FILE);
		try {
			properties.load(new FileInputStream(configFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getLogFilePath() {
		String log_file = "";
		try {
			log_file=System.getProperty("user.home");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return log_file;
		
	}

}

package com.hcl.atf.taf.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 12: settings read from ~/TAF/TAF.config. */
public class ConfigurationTest {

	private final String tafHome = System.getProperty("user.home") + File.separator + "TAF";
	private final File configFile = new File(tafHome, "TAF.config");
	private byte[] previousConfig;

	@BeforeClass
	public void writeConfig() throws Exception {
		configFile.getParentFile().mkdirs();
		previousConfig = configFile.exists() ? Files.readAllBytes(configFile.toPath()) : null;
		Files.writeString(configFile.toPath(), "SERVER_URL=http://127.0.0.1:8080/TAF  \n"
				+ "IMAGE_COMPRESSION_DIMENSION_WIDTH=640 \n");
	}

	@AfterClass(alwaysRun = true)
	public void restoreConfig() throws Exception {
		if (previousConfig == null) {
			Files.deleteIfExists(configFile.toPath());
		} else {
			Files.write(configFile.toPath(), previousConfig);
		}
	}

	@Test
	public void readsServerUrlAndDefaultLogLevel() {
		assertEquals(Configuration.getServerURL(), "http://127.0.0.1:8080/TAF");
		assertEquals(Configuration.getLogLevel(), "ERROR");
	}

	@Test
	public void imageCompressionSettingsFallBackToDefaults() {
		assertEquals(Configuration.getImageCompressionDimensionWidth(), "640");
		assertEquals(Configuration.getImageCompressionDimensionHeight(), "0");
		assertNull(Configuration.getImageCompressionFormat());
		assertEquals(Configuration.getImageCompressionDimensionPercentage(), "100");
	}

	@Test
	public void terminalLogFileDefaultIsWrittenBackToTheConfig() throws Exception {
		String expected = tafHome + File.separator + "taf-terminal.log";
		assertEquals(Configuration.getTerminalLogFile(), expected);
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(configFile)) {
			saved.load(in);
		}
		assertEquals(saved.getProperty("TERMINAL_LOG_FILE"), expected);
		assertEquals(saved.getProperty("SERVER_URL").trim(), "http://127.0.0.1:8080/TAF");
	}

	@Test
	public void verifyTestServerMatchesOnlyThisHost() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		assertTrue(Configuration.verifyTestServer(host));
		assertTrue(Configuration.verifyTestServer(host.toUpperCase()));
		assertFalse(Configuration.verifyTestServer("other-" + host));
		assertFalse(Configuration.verifyTestServer(null));
	}

	@Test
	public void testDataLogFilePathIsTheUsersHome() {
		assertEquals(com.hcl.atf.taf.testdata.util.Configuration.getLogFilePath(), System.getProperty("user.home"));
	}
}

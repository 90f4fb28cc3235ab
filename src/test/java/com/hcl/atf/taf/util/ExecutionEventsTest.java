package com.hcl.atf.taf.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;

import com.hcl.atf.taf.ConsoleWriter;
import com.hcl.atf.taf.StandInServer;
import com.hcl.atf.taf.util.executionevents.JsonTestcaseExecutionEvent;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Job 11: test case execution events through Configuration, against the stand-in server named by
 * SERVER_URL in ~/TAF/TAF.config.
 */
public class ExecutionEventsTest {

	private StandInServer server;

	@BeforeClass
	public void startServer() throws Exception {
		int port = StandInServer.freePort();
		server = new StandInServer(port);
		File tafHome = new File(System.getProperty("user.home"), "TAF");
		tafHome.mkdirs();
		Files.writeString(new File(tafHome, "TAF.config").toPath(), "SERVER_URL=http://127.0.0.1:" + port + "\n");
		ConsoleWriter.setEventTestCaseName("Checkout");
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() {
		server.stop();
	}

	@Test
	public void postedEventIsFetchedForTheSameRunListOnly() {
		ConsoleWriter.setTestRunListId(7);
		assertNotNull(Configuration.postTestCaseExecutionEvent("order.placed", "order-42"));

		JsonTestcaseExecutionEvent event = Configuration.fetchEvent("order.placed");
		assertEquals(event.getPayload(), "order-42");
		assertEquals(event.getJobId(), Integer.valueOf(7));
		assertEquals(event.getTestcaseName(), "Checkout");
		// Posted until job completion, so it can be read again.
		assertEquals(Configuration.fetchEvent("order.placed").getPayload(), "order-42");
		Configuration.postTestCaseExecutionEvent("order.json", "{\"order\":{\"id\":42}}");
		assertEquals(Configuration.fetchEvent("order.json").getPayload(), "{\"order\":{\"id\":42}}");

		ConsoleWriter.setTestRunListId(8);
		assertNull(Configuration.fetchEvent("order.placed"));
	}

	@Test
	public void waitsReturnAnEventPostedWhileTheyWaitAndNullWhenNoneComes() {
		ConsoleWriter.setTestRunListId(9);
		postLater("stock.reserved", "sku-1");
		assertEquals(Configuration.waitNumberofTimesForAnEvent("stock.reserved", 2).getPayload(), "sku-1");

		postLater("invoice.sent", "inv-3");
		assertEquals(Configuration.waitMilliSecondsForAnEvent("invoice.sent", 1000L, 12000L).getPayload(), "inv-3");

		assertNull(Configuration.waitNumberofTimesForAnEvent("never.posted", 1));
	}

	private void postLater(String eventName, String payload) {
		new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			Configuration.postTestCaseExecutionEvent(eventName, payload);
		}).start();
	}
}

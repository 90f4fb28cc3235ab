package com.hcl.atf.taf.util;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import org.testng.annotations.Test;

/** Job 14: pausing a job while its pause file exists, and resuming when it is removed. */
public class PauseResumeControllerTest {

	@Test(timeOut = 5000)
	public void returnsAtOnceWithoutAPauseFile() {
		long start = System.currentTimeMillis();
		PauseResumeController.checkForPauseFile(9141);
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	@Test(timeOut = 60000)
	public void waitsUntilThePauseFileIsRemoved() throws Exception {
		int jobId = 9142;
		File pauseFile = new File(System.getProperty("user.home"),
				"TAF" + File.separator + jobId + File.separator + "PAUSE" + File.separator + jobId + ".txt");
		pauseFile.getParentFile().mkdirs();
		Files.writeString(pauseFile.toPath(), "pause");
		AtomicLong removedAt = new AtomicLong();
		Thread resumer = new Thread(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			pauseFile.delete();
			removedAt.set(System.currentTimeMillis());
		});
		resumer.start();

		PauseResumeController.checkForPauseFile(jobId);
		long returnedAt = System.currentTimeMillis();
		resumer.join();
		assertFalse(pauseFile.exists());
		assertTrue(removedAt.get() > 0 && returnedAt >= removedAt.get(), "returned before the pause file was removed");
	}
}

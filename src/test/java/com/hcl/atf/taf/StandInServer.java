package com.hcl.atf.taf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Starts stubs/TafStandIn.java, the stand-in server, as a process of its own on this machine.
 */
public class StandInServer {

	private final Process process;

	public StandInServer(int port) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/TafStandIn.java", String.valueOf(port)).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.contains("listening")) {
			process.destroy();
			throw new IOException("The stand-in did not start: " + line);
		}
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public void stop() {
		process.destroy();
		try {
			// Its port is free once it has ended.
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

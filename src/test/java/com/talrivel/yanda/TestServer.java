package com.talrivel.yanda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.ExamServer;

/**
 * The server stand-in for the tests: restart() gives each test a fresh store on the one port
 * that Address was built with; waitFor runs the main looper until the app has its answer.
 */
public class TestServer {

	private static ExamServer server;

	public static void restart() {
		int port = 0;
		if (server != null) {
			port = server.getPort();
			server.stop();
		}
		server = ExamServer.start(port);
		System.setProperty("yanda.server", "http://localhost:" + server.getPort());
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no answer from the app in time");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

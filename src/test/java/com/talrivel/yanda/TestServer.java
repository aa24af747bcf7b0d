/*
 * Lets tests run against a fresh ExamServer and wait on the app's background requests; the server
 * sits in one static field shared by every test in the JVM.
 */
package com.talrivel.yanda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.ExamServer;

/**
 * The server stand-in for the tests: restart() gives each test a fresh store on the one port
 * that Address was built with; waitFor runs the main looper until the app has its answer; post
 * sends a form as the app does, for what a test needs stored first.
 */
public class TestServer {

	private static ExamServer server;

	public static void restart() {
		int port = 0;
		if (server != null) {
			port = server.getPort();
			// Stopping first frees the port, because the new server binds the same one and
			// creating it would fail while the old one still holds it.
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
			// Runs the tasks the app queued on the main looper, where it handles its answers, so
			// done can become true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Throws an IOException instead of returning the body when the status is an error, such as
		// ExamServer's 404 or 500.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

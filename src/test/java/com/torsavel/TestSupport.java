package com.torsavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsavel.server.AppServer;
import com.torsavel.utils.HttpUtil;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the server stand-in, and waiting for the main looper. */
public final class TestSupport {
	private static String serverUrl;

	private TestSupport() {
	}

	/** Starts the server stand-in once per test JVM and points HttpUtil at it. */
	public static synchronized void startServer() throws Exception {
		if (serverUrl == null) {
			serverUrl = new AppServer().start();
		}
		System.setProperty(HttpUtil.SERVER_PROPERTY, serverUrl);
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}

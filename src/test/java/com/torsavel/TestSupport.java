package com.torsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;

import com.torsavel.server.AppServer;
import com.torsavel.utils.HttpUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * What the tests share: the server stand-in, waiting for the main looper, and closing each
 * test's windows afterwards.
 */
public abstract class TestSupport {
	private static String serverUrl;

	/** Starts the server stand-in once per test JVM and points HttpUtil at it. */
	public static synchronized void startServer() throws Exception {
		if (serverUrl == null) {
			serverUrl = new AppServer().start();
		}
		System.setProperty(HttpUtil.SERVER_PROPERTY, serverUrl);
	}

	/**
	 * Closes the test's windows, so that the carousel threads of its screens, which run until
	 * their screen is destroyed, lay nothing out in a later test.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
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

	/** Holds a finger on the carousel, checks that it stays, lifts it, and waits until it turns by itself again. */
	public static void holdAndLift(ViewPager pager, long holdMillis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		int held = pager.getCurrentItem();
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(holdMillis);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("turned while held", held, pager.getCurrentItem());
		pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		int lifted = pager.getCurrentItem();
		waitUntil(() -> pager.getCurrentItem() != lifted);
	}
}

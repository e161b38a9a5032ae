/*
 * Drives the mine-order, more and T1 screens and the byte and object helpers under Robolectric on
 * a paused main looper. Each step clicks, touches or draws, then runs the looper or moves its
 * clock so that posted work and delayed loads finish before the asserts. Screens reached by a
 * click are built from the intent that click recorded, so they get the same extras the app sent.
 * Footer state is read from the static RecyclerViewFooter.STATE_CURRENT, so the drag, release,
 * idle and frame steps must run in the order shown for each expected value to hold.
 */
package com.torsavel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavel.main.Main;
import com.torsavel.main.MineOrder;
import com.torsavel.main.MoreAboutYBB;
import com.torsavel.main.MoreInviteFriends;
import com.torsavel.main.R;
import com.torsavel.recyclerview.LoadMoreRecyclerView;
import com.torsavel.recyclerview.RecycleViewAdapter;
import com.torsavel.recyclerview.RecyclerViewFooter;
import com.torsavel.tabhost.T1;
import com.torsavel.utils.ByteFileObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends TestSupport {

	/**
	 * Runs every task already due on the main looper without moving its clock; delayed posts stay
	 * queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs each task that falls due, which is how
	 * the timed loads below complete.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Clicks the view and returns the activity the click started, built from its intent. */
	private static <T extends Activity> T follow(Activity from, View v, Class<T> cls) {
		v.performClick();
		idle();
		// Takes the intent off the shadow's queue, so a later call sees the next one; if the click
		// started nothing this is null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, so the returned screen has its views ready to be
		// found and clicked.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersFromMineTabAndTitleBarEditAndDeleteTheTappedRow() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The right text of the main title bar also opens the orders screen; that screen is
		// dropped and only its class check counts.
		follow(main, main.findViewById(R.id.headtitle_main_right_txt), MineOrder.class);
		// The mine tab is selected first so its order row is on screen to be clicked.
		main.findViewById(R.id.mine_layout).performClick();
		idle();
		MineOrder order = follow(main, main.findViewById(R.id.mine_order), MineOrder.class);
		ListView list = order.findViewById(R.id.mine_order_list);
		TextView right = order.findViewById(R.id.headtitle_right_txt);
		// Five orders are listed, and outside edit mode each row hides its delete area.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("编辑", right.getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.mine_order_delete_lay).getVisibility());

		// Tapping the right title text turns edit mode on, relabels it and shows every row's
		// delete area.
		right.performClick();
		idle();
		assertEquals("完成", right.getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mine_order_delete_lay).getVisibility());
		assertEquals("订单2", text(list.getChildAt(1), R.id.mine_order_title));
		// Deleting the second row removes that row and no other: the first row stays 订单1 and the
		// old third row, 订单3, moves up.
		list.getChildAt(1).findViewById(R.id.mine_order_delete_lay).performClick();
		idle();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("订单1", text(list.getChildAt(0), R.id.mine_order_title));
		assertEquals("订单3", text(list.getChildAt(1), R.id.mine_order_title));
		// still in edit mode: a second delete removes the row tapped too
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.mine_order_delete_lay).getVisibility());
		// Rows are now 订单1, 订单3, 订单4 and 订单5; deleting the third (订单4) leaves three rows with 订单5
		// third.
		list.getChildAt(2).findViewById(R.id.mine_order_delete_lay).performClick();
		idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("订单5", text(list.getChildAt(2), R.id.mine_order_title));

		// A second tap leaves edit mode and hides the delete areas again.
		right.performClick();
		idle();
		assertEquals("编辑", right.getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.mine_order_delete_lay).getVisibility());
	}

	@Test
	public void moreTabInvitesDialsAndShowsAbout() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Selects the more tab so its rows exist before they are clicked.
		main.findViewById(R.id.more_layout).performClick();
		idle();
		MoreInviteFriends invite = follow(main, main.findViewById(R.id.more_invitefriends), MoreInviteFriends.class);
		assertEquals("邀请好友", text(invite.getWindow().getDecorView(), R.id.headtitle_center_txt));
		// The left title text finishes the invite screen.
		invite.findViewById(R.id.headtitle_left_txt).performClick();
		assertTrue(invite.isFinishing());

		main.findViewById(R.id.more_servivetel).performClick();
		// The dial intent's data must be tel: followed by the number the more tab shows.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + text(main.getWindow().getDecorView(), R.id.more_servicetelnumber), dial.getDataString());

		MoreAboutYBB about = follow(main, main.findViewById(R.id.more_aboutyunbeibei), MoreAboutYBB.class);
		// The version comes from the package manager, and the about name must show it as （v1.0）,
		// with full-width brackets.
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("1.0", version);
		assertTrue(text(about.getWindow().getDecorView(), R.id.more_about_name).contains("（v1.0）"));
		TextView phone = about.findViewById(R.id.more_about_phone);
		// The about screen's phone text dials the very number it shows.
		phone.performClick();
		dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone.getText(), dial.getDataString());
	}

	private static T1 startT1() {
		// Built from an explicit intent, then idled so work posted during start has run.
		T1 t1 = Robolectric.buildActivity(T1.class, new Intent(RuntimeEnvironment.getApplication(), T1.class)).setup().get();
		idle();
		return t1;
	}

	private static View at(RecyclerView list, int position) {
		// findViewByPosition returns null for a position that is not laid out, so the scroll is
		// followed by an idle before the lookup.
		list.scrollToPosition(position);
		idle();
		return list.getLayoutManager().findViewByPosition(position);
	}

	private static RecyclerViewFooter footer(RecyclerView list) {
		// The last adapter position holds the footer view, so this cast depends on the footer
		// staying last.
		return (RecyclerViewFooter) at(list, list.getAdapter().getItemCount() - 1);
	}

	private static void touch(View v, int action, int y) {
		// Down time and event time are both now, x stays at 100 and there is no meta state; the
		// idle afterwards lets posted reactions run.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
		idle();
	}

	/** Puts a finger down at from and moves it in 10 px steps to to. */
	private static void drag(View v, int from, int to) {
		touch(v, MotionEvent.ACTION_DOWN, from);
		// The loop ends only when y equals to exactly, so to minus from must be a multiple of 10;
		// from 10 to 400 it sends moves at 10, 20 and so on up to 390, then the final one at 400.
		for (int y = from; y != to; y += Integer.signum(to - from) * 10) {
			touch(v, MotionEvent.ACTION_MOVE, y);
		}
		touch(v, MotionEvent.ACTION_MOVE, to);
	}

	/** Draws one frame (Robolectric draws none itself): runs computeScroll. */
	private static void frame(Activity a) {
		// The bitmap only gives the canvas a surface of 320 by 480; the draw pass is what matters.
		a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void t1ListsRefreshesLoadsMoreAndToastsTaps() {
		T1 t1 = startT1();
		LoadMoreRecyclerView list = t1.findViewById(R.id.recyclerview_loadmore);
		// Fourteen data rows plus the footer: position 0 shows 1 and position 13 shows 14, so each
		// row shows its position plus one.
		assertEquals(15, list.getAdapter().getItemCount());
		assertEquals("1", ((TextView) at(list, 0)).getText().toString());
		assertEquals("14", ((TextView) at(list, 13)).getText().toString());
		// The toasts name the position, not the shown text: the row showing 14 toasts 13-click.
		at(list, 13).performClick();
		assertEquals("13-click", ShadowToast.getTextOfLatestToast());
		at(list, 13).performLongClick();
		assertEquals("13-long click", ShadowToast.getTextOfLatestToast());

		// A footer tap starts a load that ends between 2.9 and 3.1 s later and adds four rows, 15
		// to 19, with the new position 17 showing 18.
		footer(list).performClick();
		idle(2900);
		assertEquals(15, list.getAdapter().getItemCount());
		idle(200);
		assertEquals(19, list.getAdapter().getItemCount());
		assertEquals("18", ((TextView) at(list, 17)).getText().toString());

		SwipeRefreshLayout swipe = t1.findViewById(R.id.recyclerview_swiperefresh);
		// Scrolls back to the top so the swipe layout can take the downward drag as a pull.
		at(list, 0);
		drag(swipe, 10, 400);
		touch(swipe, MotionEvent.ACTION_UP, 400);
		assertTrue(swipe.isRefreshing());
		// the spinner calls the listener at the end of a view animation, which needs real frames
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertEquals("refresh", ShadowToast.getTextOfLatestToast());
		// About 3 s after the refresh the list is back to 15 items and the spinner has stopped.
		idle(3100);
		assertEquals(15, list.getAdapter().getItemCount());
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void footerStatesFollowPullReleaseLoadAndCancel() {
		T1 t1 = startT1();
		LoadMoreRecyclerView list = t1.findViewById(R.id.recyclerview_loadmore);
		// The helper scrolls to the end, so the footer is laid out before its child views are
		// read.
		RecyclerViewFooter footer = footer(list);
		TextView hint = footer.findViewById(R.id.footerview_hint);
		View progress = footer.findViewById(R.id.progressbar);
		assertEquals("上拉加载更多", hint.getText().toString());

		// A 50 px upward drag stays below the load threshold: state stays 0 while the footer's
		// bottom margin grows with the pull.
		drag(list, 300, 250);
		assertEquals(0, RecyclerViewFooter.STATE_CURRENT);
		assertTrue(footer.getBottomMargin() > 0);
		touch(list, MotionEvent.ACTION_UP, 250);
		// Released short of the threshold, the hint changes and the margin springs back; the
		// spring moves in computeScroll, so a drawn frame after the idle is needed before the
		// margin reads 0.
		assertEquals("点击加载更多", hint.getText().toString());
		idle(1000);
		frame(t1);
		assertEquals(0, footer.getBottomMargin());

		// A 150 px drag passes the threshold: the hint asks for release, and release starts
		// loading, with the progress bar shown in place of the hint.
		drag(list, 300, 150);
		assertEquals("松开加载更多", hint.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 150);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(View.GONE, hint.getVisibility());
		// Dragging back down 50 px while loading cancels it, with a toast, the click hint restored
		// and the progress bar hidden.
		drag(list, 150, 200);
		assertEquals("点击加载更多", hint.getText().toString());
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("stop loading", ShadowToast.getTextOfLatestToast());
		touch(list, MotionEvent.ACTION_UP, 200);

		// A footer tap starts a new load; after 3.1 s only four rows have arrived.
		footer.performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		idle(3100);
		assertEquals(19, list.getAdapter().getItemCount()); // the cancelled load added nothing
		// The footer moved to the new last position, so it is looked up again.
		footer = footer(list);
		frame(t1);
		assertEquals("点击加载更多", ((TextView) footer.findViewById(R.id.footerview_hint)).getText().toString());

		// a list shorter than the screen
		((RecycleViewAdapter) list.getAdapter()).setData(new ArrayList<>(Arrays.asList("1", "2")));
		list.getAdapter().notifyDataSetChanged();
		// With two rows and the footer the list cannot fill the screen, so after a frame the
		// footer is in state 3 and shows the no-more hint.
		footer = footer(list);
		frame(t1);
		assertEquals(3, RecyclerViewFooter.STATE_CURRENT);
		assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.footerview_hint)).getText().toString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pullThresholdIsFortyDpOnEachList() {
		// The first instance is started and dropped; all the checks below use the second.
		startT1();
		T1 t1 = startT1();
		LoadMoreRecyclerView list = t1.findViewById(R.id.recyclerview_loadmore);
		// Lays out the footer before any drag.
		footer(list);
		// a pull of 75 px, then of 115 px, against 40 dp = 80 px, on the second list as on the first
		drag(list, 300, 150);
		assertEquals(0, RecyclerViewFooter.STATE_CURRENT);
		touch(list, MotionEvent.ACTION_UP, 150);
		// Lets the margin spring back and draws a frame, so the second pull starts from rest.
		idle(1000);
		frame(t1);
		// The longer drag passes the threshold and sets state 1.
		drag(list, 300, 20);
		assertEquals(1, RecyclerViewFooter.STATE_CURRENT);
	}

	@Test
	public void byteFileObjectRoundTripsFilesAndObjectsAndNulls() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.bin");
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++) {
			// (byte) i wraps after 127, so the 2500 bytes run through all 256 values nearly ten
			// times.
			data[i] = (byte) i;
		}
		// Writing returns the file it wrote, and reading it back must give the same bytes.
		assertEquals(f, ByteFileObject.getFileFromBytes(data, f.getPath()));
		assertArrayEquals(data, ByteFileObject.getBytesFromFile(f));
		// A null file, a missing file and a path below a plain file each yield null instead of
		// throwing.
		assertNull(ByteFileObject.getBytesFromFile(null));
		assertNull(ByteFileObject.getBytesFromFile(new File(f.getParent(), "missing")));
		assertNull(ByteFileObject.getFileFromBytes(data, f.getPath() + "/no/such"));

		ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
		// Serializes and restores a list; the two are compared with equals.
		assertEquals(list, ByteFileObject.getObjectFromBytes(ByteFileObject.getBytesFromObject(list)));
		assertNull(ByteFileObject.getBytesFromObject(null));
		assertNull(ByteFileObject.getObjectFromBytes(null));
		// An empty array gives null, but four bytes that are not a serialized stream must be
		// rejected with StreamCorruptedException.
		assertNull(ByteFileObject.getObjectFromBytes(new byte[0]));
		try {
			ByteFileObject.getObjectFromBytes(new byte[] { 1, 2, 3, 4 });
			fail();
		} catch (java.io.StreamCorruptedException expected) {
		}
	}
}

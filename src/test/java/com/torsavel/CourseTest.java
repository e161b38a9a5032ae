/*
 * Robolectric tests for the home screen header (picture carousel, entry grid and web entries), the
 * course tab screen and its T4 list, and XListView's refresh and load-more rules. The shadows in
 * @Config let the real TabHost and TabSpec code run, and give the package manager a sandbox
 * package name. patchHost sets the activity thread's system context before each test. Helpers
 * advance the main looper in virtual time and drive drags by dispatching touch events straight to
 * a list.
 */
package com.torsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torsavel.main.Main;
import com.torsavel.main.R;
import com.torsavel.main.TabCourse;
import com.torsavel.main.WebViewProgressBar;
import com.torsavel.xlist.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CourseTest.SandboxPackageManager.class, CourseTest.RealTabHost.class, CourseTest.RealTabSpec.class })
public class CourseTest extends TestSupport {

	/** LocalActivityManager (TabCourse) needs a sandbox package name under Robolectric. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class SandboxPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			return "com.android.sdksandbox";
		}
	}

	/** Robolectric's own TabHost shadows add no tab views: these let the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Declares no @Implementation methods, so every TabSpec call reaches the framework's own code.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Before
	public void patchHost() {
		// Sets the private mSystemContext field by reflection to the application's base context,
		// ahead of any activity built in the test.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
	}

	// Runs every main-looper task due within ms of virtual time, advancing the clock; with 0 it
	// runs only tasks that are already due.
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int focusedDot(ViewGroup dots) {
		int focused = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot counts as focused when its background was created from banner_dian_focus. The
			// assert fails if a second dot is focused, and -1 means no dot is.
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.banner_dian_focus) {
				assertEquals(-1, focused);
				focused = i;
			}
		}
		return focused;
	}

	/** Drags the list from y=10 by dy pixels in steps, then lets go. */
	private static void drag(ListView list, float dy) {
		// Every event shares one timestamp, so the list sees no time pass between moves.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Four equal steps: for dy 300 the finger passes y 85, 160, 235 and 310, then lifts at
		// 310.
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 10 + dy * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
		// Runs the work the touch handling posted, without advancing the clock.
		idle(0);
	}

	private static View headerOf(ListView list) {
		// Position 0 of the wrapping adapter is the first header view; the carousel, dots and grid
		// are looked up inside it.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
	}

	// Clicks grid entry 3 on the home screen and checks that the started intent targets TabCourse.
	// TabCourse is then built from that same intent, so any extras reach it.
	private static ActivityController<TabCourse> openTabCourse() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle(0);
		View head = headerOf((ListView) main.findViewById(R.id.main_listview));
		GridView grid = (GridView) head.findViewById(R.id.main_gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TabCourse.class.getName(), next.getComponent().getClassName());
		ActivityController<TabCourse> tab = Robolectric.buildActivity(TabCourse.class, next).setup();
		idle(0);
		return tab;
	}

	@Test
	public void homeCarouselGridFooterAndWebEntries() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle(0);
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		View head = headerOf(list);
		ViewPager pics = (ViewPager) head.findViewById(R.id.main_viewpager);
		ViewGroup dots = (ViewGroup) head.findViewById(R.id.main_viewgroup);
		// Four dots, and only the first is focused at the start.
		assertEquals(4, dots.getChildCount());
		assertEquals(0, focusedDot(dots));
		// turns by itself after 3 s; a swipe moves the dots too
		TestSupport.waitUntil(() -> pics.getCurrentItem() == 1);
		assertEquals(1, focusedDot(dots));
		// a finger held pauses it; once lifted it turns again
		TestSupport.holdAndLift(pics, 4000);
		// Jumping straight to the last page moves the focus to dot 3, so the dots follow
		// setCurrentItem as well as swipes.
		pics.setCurrentItem(3);
		assertEquals(3, focusedDot(dots));

		View shopTitle = main.findViewById(R.id.fragment_shop_headtitle);
		GridView grid = (GridView) head.findViewById(R.id.main_gridview);
		// Eight entries: entry 0 shows the shop view in place, and entries 1 to 7 each start
		// TabCourse.
		assertEquals(8, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle(0);
		assertEquals(View.VISIBLE, shopTitle.getVisibility());
		for (int i = 1; i < 8; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(TabCourse.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// main_layout hides the shop title again.
		main.findViewById(R.id.main_layout).performClick();
		idle(0);
		assertEquals(View.GONE, shopTitle.getVisibility());
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter position is the footer view; its more button brings the shop title
		// back.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.main_list_more).performClick();
		idle(0);
		assertEquals(View.VISIBLE, shopTitle.getVisibility());

		// Each key is used twice: as a header view id through the prefix main_, and as the name of
		// the intent extra that carries the page URL.
		String[] keys = { "advertisement", "activityone", "activitytwo", "school", "brainpower", "kidnews", "game",
				"torsavel", "molivideo", "kidsnet" };
		for (String key : keys) {
			// getIdentifier resolves the id by name at run time; an unknown name gives 0, and the
			// click then throws on the null view.
			head.findViewById(main.getResources().getIdentifier("main_" + key, "id", main.getPackageName())).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			String url = next.getStringExtra(key);
			assertTrue(url, url.startsWith("http://www.kids-portal.example/"));
			WebViewProgressBar web = Robolectric.buildActivity(WebViewProgressBar.class, next).setup().get();
			WebView webView = (WebView) web.findViewById(R.id.load_webview);
			assertEquals(url, shadowOf(webView).getLastLoadedUrl());
			View bar = web.findViewById(R.id.load_progressbar);
			// At progress 40 the bar stays shown; at 100 it is hidden.
			shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
			assertEquals(View.VISIBLE, bar.getVisibility());
			shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
			assertEquals(View.GONE, bar.getVisibility());
			// The left title button finishes the web screen.
			web.findViewById(R.id.headtitle_left_txt).performClick();
			assertTrue(web.isFinishing());
		}
	}

	@Test
	public void tabCourseTabsAndPagerInStep() {
		ActivityController<TabCourse> c = openTabCourse();
		Activity course = c.get();
		TabHost tabHost = (TabHost) course.findViewById(R.id.tabhost);
		ViewPager pager = (ViewPager) course.findViewById(R.id.tabhost_viewpager);
		// Three pages, one per tab, with the tab titles read from each tab view's tv_title.
		assertEquals(3, pager.getAdapter().getCount());
		String[] titles = { "预热中", "报名中", "已下架" };
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tv_title);
			assertEquals(titles[i], title.getText().toString());
		}
		// Both directions: clicking tab 2 selects page 2, and setCurrentItem(1) selects tab 1.
		tabHost.getTabWidget().getChildTabViewAt(2).performClick();
		idle(0);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		idle(0);
		assertEquals(1, tabHost.getCurrentTab());
		course.findViewById(R.id.headtitle_left_txt).performClick();
		assertTrue(course.isFinishing());
		// the tabs' activities end with the screen
		Activity t4 = (Activity) pager.getChildAt(0).findViewById(R.id.tabhost_xListView).getContext();
		assertFalse(t4.isDestroyed());
		// Finishing alone leaves it alive; it is destroyed only once the controller runs pause,
		// stop and destroy.
		c.pause().stop().destroy();
		assertTrue(t4.isDestroyed());
	}

	@Test
	public void t4RowsRefreshLoadMoreAndRowToast() {
		Activity course = openTabCourse().get();
		ViewPager pager = (ViewPager) course.findViewById(R.id.tabhost_viewpager);
		XListView list = (XListView) pager.getChildAt(0).findViewById(R.id.tabhost_xListView);
		// Page 0 is hosted by an activity named T4.
		assertEquals("T4", list.getContext().getClass().getSimpleName());
		// The adapter count includes XListView's header and footer, hence the minus 2; T4 starts
		// with 5 rows.
		assertEquals(5, list.getAdapter().getCount() - 2);

		// A 300 px pull starts a refresh, which shows the header's progress bar.
		drag(list, 300);
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		// After 2.5 s of virtual time the refresh has ended: the row count is still 5, the header
		// container is collapsed and the time text is set.
		idle(2500);
		assertEquals(5, list.getAdapter().getCount() - 2);
		// The content's parent is the container whose height the header changes.
		assertEquals(0, ((View) list.findViewById(R.id.xlistview_header_content).getParent()).getLayoutParams().height);
		assertEquals("刚刚", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());

		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		idle(2500);
		assertEquals(15, list.getAdapter().getCount() - 2);

		// Position 7 counts the header view, and the toast ends with that same 7 after the row's
		// text.
		list.performItemClick(null, 7, 7);
		assertEquals("您点击了关山湖国家水利风景区:7", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void xListViewRefreshAndLoadMoreBranches() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// tabhost_widget inflates to an XListView by itself, so here it gets a plain two-row
		// adapter and a bare host activity.
		XListView list = (XListView) host.getLayoutInflater().inflate(R.layout.tabhost_widget, null);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// calls[0] counts onRefresh and calls[1] counts onLoadMore.
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { calls[0]++; }
			public void onLoadMore() { calls[1]++; }
		});
		host.setContentView(list);
		idle(0);
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		View header = (View) list.findViewById(R.id.xlistview_header_content).getParent();
		// The content's height after layout is the threshold the pulls below are measured against.
		int height = list.findViewById(R.id.xlistview_header_content).getHeight();
		assertTrue(height > 0);

		// pulled not past the header's height: no refresh, the header closes
		drag(list, height);
		idle(500);
		assertEquals(0, calls[0]);
		assertEquals(0, header.getLayoutParams().height);
		// pulled past it: refresh once, the header stays open until stopRefresh
		drag(list, height * 3);
		idle(500);
		assertEquals(1, calls[0]);
		// While refreshing, the container is held at the content height, not at the distance
		// pulled.
		assertEquals(height, header.getLayoutParams().height);
		list.stopRefresh();
		idle(500);
		assertEquals(0, header.getLayoutParams().height);

		// load more off: the footer is hidden and does nothing
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		footer.performClick();
		// A 300 px pull up does nothing either while load more is off.
		drag(list, -300);
		assertEquals(0, calls[1]);
		// on: a tap loads once until stopLoadMore; so does a pull up past the delta, not a short one
		list.setPullLoadEnable(true);
		// The second tap is ignored because the first load is still in progress.
		footer.performClick();
		footer.performClick();
		assertEquals(1, calls[1]);
		// stopLoadMore resets the footer so that a new load can start.
		list.stopLoadMore();
		drag(list, -50);
		idle(500);
		assertEquals(1, calls[1]);
		// The call count has already risen by the time drag returns, with no extra idle needed.
		drag(list, -300);
		assertEquals(2, calls[1]);
	}
}

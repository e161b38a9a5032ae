/*
 * Drives the shop tab, the search screen, and the chain from shop detail through course detail and
 * order to payment, checking each started intent by its class name. Each screen reached is built
 * from the intent that was checked, so the extras pass along the chain. Lists filled and images
 * loaded after the tab or screen appears are waited for with TestSupport.waitUntil. The course
 * carousel is timed in real time because its page thread sleeps. Glide's static instance is
 * cleared before every test so that no earlier load can stall the next one.
 */
package com.torsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsavel.main.CourseDetail;
import com.torsavel.main.Main;
import com.torsavel.main.OrdersDetail;
import com.torsavel.main.PayOrdersDetail;
import com.torsavel.main.R;
import com.torsavel.main.SearchAll;
import com.torsavel.main.ShopDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class ShopTest extends TestSupport {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and returns the intent the click started. */
	private static Intent click(Activity from, View v) {
		// Returns null if the click started nothing; reading the intent takes it off the queue.
		v.performClick();
		idle();
		return shadowOf(from).getNextStartedActivity();
	}

	private static void itemClick(AdapterView<?> list, int position) {
		// The view passed is the child at the same index and the id is the position, which holds
		// only while the list is unscrolled and its first child is position 0.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void assertOpens(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/** A fresh Glide: a load that an earlier test left running never ends once the main looper is reset. */
	@Before
	public void freshGlide() {
		// With the static field null, Glide builds a new instance on next use.
		ReflectionHelpers.setStaticField(Glide.class, "glide", null);
	}

	@Test
	public void shopTabRowsShowCoursesAndOpenShopDetail() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.shop_layout).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.shop_list);
		// Rows arrive after the tab is shown, so the wait is for more than one child before row 1
		// is read.
		TestSupport.waitUntil(() -> list.getChildCount() > 1);

		View row = list.getChildAt(1);
		assertEquals("少儿英语口语课", text(row, R.id.shop_course_introduction));
		assertEquals("启明外语学校", text(row, R.id.shop_course_school));
		assertEquals("￥1200", text(row, R.id.shop_course_price));
		// The rating is compared with a delta of zero, so it must be exactly 4.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.shop_course_star)).getRating(), 0f);
		ImageView image = (ImageView) row.findViewById(R.id.shop_course_image);
		// The row image loads after the row appears; waiting for a drawable checks that the load
		// ends.
		TestSupport.waitUntil(() -> image.getDrawable() != null);

		itemClick(list, 1);
		assertOpens(ShopDetail.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchWordsGoToHistoryAndOpenShopDetail() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent toSearch = click(main, main.findViewById(R.id.headtitle_center));
		assertOpens(SearchAll.class, toSearch);
		ActivityController<SearchAll> controller = Robolectric.buildActivity(SearchAll.class, toSearch).setup();
		SearchAll search = controller.get();
		AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.main_searchall_grid);
		// The grid fills with nine words after start; with no history yet, the history block is
		// hidden.
		TestSupport.waitUntil(() -> grid.getChildCount() == 9);
		View history = search.findViewById(R.id.main_searchall_historymemory);
		assertEquals(View.GONE, history.getVisibility());

		// Picking a grid word and searching a typed word both open shop detail, and each adds a
		// history word.
		itemClick(grid, 2);
		assertOpens(ShopDetail.class, shadowOf(search).getNextStartedActivity());
		EditText edit = (EditText) search.findViewById(R.id.main_searchall_edit);
		// The surrounding spaces are trimmed, so history stores 钢琴.
		edit.setText(" 钢琴 ");
		assertOpens(ShopDetail.class, click(search, search.findViewById(R.id.main_searchall_search)));

		// Going through pause, stop and restart to resume makes the screen refresh: history is
		// shown and the edit box is empty.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("", edit.getText().toString());
		ListView list = (ListView) search.findViewById(R.id.main_searchall_list);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are built with getView instead of read from children; the picked word comes first,
		// the typed word second, and the third row carries the foot view.
		assertEquals("演出展览", text(list.getAdapter().getView(0, null, list), R.id.main_searchall_listitem_txt));
		assertEquals("钢琴", text(list.getAdapter().getView(1, null, list), R.id.main_searchall_listitem_txt));

		// Clicking that foot view empties the words, leaving one row and hiding the history block.
		list.getAdapter().getView(2, null, list).findViewById(R.id.main_searchall_listitem_foot).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, history.getVisibility());
	}

	@Test
	public void shopDetailToCourseToOrderToPayment() throws Exception {
		ShopDetail shop = Robolectric.buildActivity(ShopDetail.class).setup().get();
		Intent toCourse = null;
		// Each of the three course views opens course detail; only the last intent is kept, to
		// build the course screen.
		for (int id : new int[] { R.id.shop_detail_courseone, R.id.shop_detail_coursetwo, R.id.shop_detail_coursethree }) {
			toCourse = click(shop, shop.findViewById(id));
			assertOpens(CourseDetail.class, toCourse);
		}
		shop.findViewById(R.id.headtitle_left_txt).performClick();
		assertTrue(shop.isFinishing());

		// Start time is taken before setup so the first turn can be measured from screen creation.
		long start = System.currentTimeMillis();
		ActivityController<CourseDetail> courseScreen = Robolectric.buildActivity(CourseDetail.class, toCourse).setup();
		CourseDetail course = courseScreen.get();
		ViewPager pager = (ViewPager) course.findViewById(R.id.course_detail_viewPager);
		ViewGroup dots = (ViewGroup) course.findViewById(R.id.course_detail_viewGroup);
		// Four pages with one dot each, and dot 0 is focused at first.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertDots(dots, 0);
		// the carousel turns every 4 s (real time: the page thread sleeps)
		TestSupport.waitUntil(() -> pager.getCurrentItem() == 1);
		// 3900 allows 100 ms of slack against the 4 s turn.
		assertTrue(System.currentTimeMillis() - start >= 3900);
		assertDots(dots, 1);
		TestSupport.holdAndLift(pager, 5000);

		Intent toOrder = click(course, course.findViewById(R.id.course_detail_buy));
		assertOpens(OrdersDetail.class, toOrder);
		course.findViewById(R.id.headtitle_left).performClick();
		assertTrue(course.isFinishing());
		// the carousel thread ends with the screen
		Thread turner = ReflectionHelpers.getField(course, "turner");
		// The thread is read before destroy; join waits up to 6 s, after which it must have
		// stopped.
		courseScreen.pause().stop().destroy();
		turner.join(6000);
		assertFalse(turner.isAlive());

		OrdersDetail order = Robolectric.buildActivity(OrdersDetail.class, toOrder).setup().get();
		Intent toPay = click(order, order.findViewById(R.id.orders_detail_commit));
		assertOpens(PayOrdersDetail.class, toPay);
		order.findViewById(R.id.headtitle_left_txt).performClick();
		assertTrue(order.isFinishing());

		PayOrdersDetail pay = Robolectric.buildActivity(PayOrdersDetail.class, toPay).setup().get();
		// The payment screen shows its title in the left title text.
		assertEquals("支付订单", text(pay.getWindow().getDecorView(), R.id.headtitle_left_txt));
		pay.findViewById(R.id.headtitle_left).performClick();
		assertTrue(pay.isFinishing());
	}

	private static void assertDots(ViewGroup dots, int focused) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each dot is checked through the resource id its background drawable was created
			// from: the focus drawable at the focused index, the blur drawable everywhere else.
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals(i == focused ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur, res);
		}
	}
}

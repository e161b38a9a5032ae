/*
 * Checks the welcome screen's category fetch and its hand-off to Main. Checks that a recreated
 * Main shows only one tab view and lets the old carousel thread end. Checks each tab's title,
 * content, icon and text colour. Results that arrive after start are waited for with
 * TestSupport.waitUntil, and delayed starts are reached by moving the main looper clock.
 * Const.Categorys and Const.ChildrenCategorys are static and outlive each test, so the fetch test
 * clears them before starting.
 */
package com.torsavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavel.main.Const;
import com.torsavel.main.Main;
import com.torsavel.main.R;
import com.torsavel.welcome.WelcomeAnimationActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

	@Test
	public void welcomeFetchesCategoriesAndFadesIntoMain() throws Exception {
		TestSupport.startServer();
		// Cleared so the wait below sees only values this run sets, not ones left by another test.
		Const.Categorys = null;
		Const.ChildrenCategorys = null;
		WelcomeAnimationActivity welcome = Robolectric.buildActivity(WelcomeAnimationActivity.class).setup().get();

		// Waiting for all 12 children, not just a non-null array, lets every category's answer
		// arrive.
		TestSupport.waitUntil(() -> Const.Categorys != null && Const.ChildrenCategorys != null
				&& Const.ChildrenCategorys.length == 12);
		assertArrayEquals(new String[] { "少儿舞蹈", "主持表演", "美术手工", "英语外语" }, Const.Categorys);
		// the children of every category, not of the last answer alone
		String[] children = Const.ChildrenCategorys.clone();
		// Sorting both sides makes the check ignore the order in which the children were stored.
		Arrays.sort(children);
		String[] expected = { "民族", "街舞", "拉丁", "芭蕾", "主持", "表演", "曲艺", "基础绘画", "书法", "DIY手工", "少儿英语", "东亚" };
		Arrays.sort(expected);
		assertArrayEquals(expected, children);

		// 2.1 s of looper time fires the delayed start of Main.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void recreatedMainShowsOneTabAndEndsTheOldCarousel() throws Exception {
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		// The shop tab is selected before recreate, so the checks below show which view Main comes
		// back with.
		c.get().findViewById(R.id.shop_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The carousel thread is read by reflection from the old fragment before recreate replaces
		// it.
		Thread turner = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "mainFragment"), "turner");
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) c.get().findViewById(R.id.content);
		// Two views sit in the content frame and exactly one of them is visible.
		assertEquals(2, content.getChildCount());
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
		assertTrue(c.get().findViewById(R.id.main_listview).isShown());
		// join returns after at most 5 s, and the old thread must be gone by then.
		turner.join(5000);
		assertFalse(turner.isAlive());
	}

	@Test
	public void eachTabShowsItsFragmentTitleIconAndColour() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int[] tabs = { R.id.main_layout, R.id.shop_layout, R.id.mine_layout, R.id.more_layout };
		int[] titles = { R.id.fragment_main_headtitle, R.id.fragment_shop_headtitle,
				R.id.fragment_mine_headtitle, R.id.fragment_more_headtitle };
		int[] images = { R.id.main_image, R.id.shop_image, R.id.mine_image, R.id.more_image };
		int[] texts = { R.id.main_text, R.id.shop_text, R.id.mine_text, R.id.more_text };
		int[] plain = { R.drawable.main, R.drawable.shop, R.drawable.mine, R.drawable.more };
		int[] hover = { R.drawable.main_hover1, R.drawable.shop_hover1, R.drawable.mine_hover1, R.drawable.more_hover1 };
		int[] contents = { R.id.main_listview, R.id.shop_list, R.id.mine_portrait, R.id.more_invitefriends };
		// Tabs are clicked from last to first, ending on the main tab; for each click only the
		// selected tab shows its title, content, hover icon and #12B7F5 text, while the others
		// show the plain icon and #82858b.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < 4; j++) {
				boolean selected = i == j;
				assertEquals(selected, main.findViewById(titles[j]).getVisibility() == View.VISIBLE);
				View content = main.findViewById(contents[j]);
				// A tab not opened yet has no content view, so null counts as not shown.
				assertEquals(selected, content != null && content.isShown());
				ImageView image = (ImageView) main.findViewById(images[j]);
				// Icons are compared by the resource id each drawable was created from.
				assertEquals(selected ? hover[j] : plain[j], shadowOf(image.getDrawable()).getCreatedFromResId());
				assertEquals(Color.parseColor(selected ? "#12B7F5" : "#82858b"),
						((TextView) main.findViewById(texts[j])).getCurrentTextColor());
			}
		}
		main.findViewById(R.id.shop_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shopList = (ListView) main.findViewById(R.id.shop_list);
		// The shop adapter holds four rows at once, and row 0 is built through getView to read its
		// title.
		assertEquals(4, shopList.getAdapter().getCount());
		View row = shopList.getAdapter().getView(0, null, shopList);
		assertEquals("少儿拉丁舞暑期班", ((TextView) row.findViewById(R.id.shop_course_introduction)).getText().toString());
	}
}

package com.torsavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavel.main.Const;
import com.torsavel.main.Main;
import com.torsavel.main.R;
import com.torsavel.welcome.WelcomeAnimationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

	@Test
	public void welcomeFetchesCategoriesAndFadesIntoMain() throws Exception {
		TestSupport.startServer();
		Const.Categorys = null;
		Const.ChildrenCategorys = null;
		WelcomeAnimationActivity welcome = Robolectric.buildActivity(WelcomeAnimationActivity.class).setup().get();

		TestSupport.waitUntil(() -> Const.Categorys != null && Const.ChildrenCategorys != null);
		assertArrayEquals(new String[] { "少儿舞蹈", "主持表演", "美术手工", "英语外语" }, Const.Categorys);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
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
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < 4; j++) {
				boolean selected = i == j;
				assertEquals(selected, main.findViewById(titles[j]).getVisibility() == View.VISIBLE);
				View content = main.findViewById(contents[j]);
				assertEquals(selected, content != null && content.isShown());
				ImageView image = (ImageView) main.findViewById(images[j]);
				assertEquals(selected ? hover[j] : plain[j], shadowOf(image.getDrawable()).getCreatedFromResId());
				assertEquals(Color.parseColor(selected ? "#12B7F5" : "#82858b"),
						((TextView) main.findViewById(texts[j])).getCurrentTextColor());
			}
		}
		main.findViewById(R.id.shop_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shopList = (ListView) main.findViewById(R.id.shop_list);
		assertEquals(4, shopList.getAdapter().getCount());
		View row = shopList.getAdapter().getView(0, null, shopList);
		assertEquals("少儿拉丁舞暑期班", ((TextView) row.findViewById(R.id.shop_course_introduction)).getText().toString());
	}
}

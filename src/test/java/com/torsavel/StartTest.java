package com.torsavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torsavel.main.Const;
import com.torsavel.main.Main;
import com.torsavel.welcome.WelcomeAnimationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
}

/*
 * Runs the launch path once and prints every screen's visible text instead of asserting anything.
 * It goes through the welcome screen, the category arrays in Const, Main built from the intent the
 * welcome screen starts after 2.1 s of looper time, and Main after each tab click in turn. Text is
 * gathered by a depth-first walk of each decor view.
 */
package com.torsavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Starts the app from its launcher under Robolectric, with the server stand-in running, and prints
 * what each screen shows: the README's start command (not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Activity welcome = Robolectric.buildActivity(WelcomeAnimationActivity.class).setup().get();
		print("WelcomeAnimationActivity", welcome);
		// Waits until both category arrays are set before printing them.
		TestSupport.waitUntil(() -> Const.Categorys != null && Const.ChildrenCategorys != null);
		System.out.println("Const.Categorys = " + Arrays.toString(Const.Categorys));
		System.out.println("Const.ChildrenCategorys = " + Arrays.toString(Const.ChildrenCategorys));
		// 2.1 s of looper time lets the welcome screen start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
		print("Main", main);
		// tabs and ids pair by index, so each printed label names the tab just clicked.
		String[] tabs = { "shop", "mine", "more", "main" };
		int[] ids = { R.id.shop_layout, R.id.mine_layout, R.id.more_layout, R.id.main_layout };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			print("Main, " + tabs[i] + " tab", main);
		}
	}

	private static void print(String screen, Activity activity) {
		System.out.println("=== " + screen + " ===");
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		// An empty walk prints a placeholder line instead.
		System.out.println(out.length() == 0 ? "(a picture, no text)" : out.toString().trim());
	}

	/** Visible texts, one line for each group of views that shows text of its own. */
	private static void collect(View view, StringBuilder out) {
		// Hidden views and non-group views are skipped; a TextView's own text is read by its
		// parent's pass.
		if (!view.isShown() || !(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) view;
		StringBuilder line = new StringBuilder();
		// Only direct children that are shown TextViews with text go on this group's line, two
		// spaces apart; buttons and edit boxes count, since they are TextViews.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.isShown() && child instanceof TextView && ((TextView) child).getText().length() > 0) {
				line.append(((TextView) child).getText()).append("  ");
			}
		}
		if (line.length() > 0) {
			out.append(line.toString().trim()).append('\n');
		}
		// Each child is walked next, so nested texts come on later lines in depth-first order.
		for (int i = 0; i < group.getChildCount(); i++) {
			collect(group.getChildAt(i), out);
		}
	}
}

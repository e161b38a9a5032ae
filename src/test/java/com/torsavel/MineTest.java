/*
 * Robolectric tests for the mine tab and the screens it leads to: portrait capture and crop, the
 * account screen (nickname, city, address, birthday, log out), the birthday wheels, the saved
 * address list and the located city screen. Each flow clicks a view, checks the started intent,
 * and builds the target activity from that intent. The target's result is then fed back to the
 * starter with receiveResult, as it would travel between real activities. Login state is set
 * directly through Const's static fields.
 */
package com.torsavel;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavel.adapter.ChooseAddressListViewAdapter;
import com.torsavel.main.*;
import com.torsavel.tools.pickdate.WheelView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends TestSupport {

	/** The device's media scanner, which the platform asks to register the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns the path it is given as a file Uri under EXTRA_STREAM; the provider's other
		 * methods do nothing.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Looks up the id in a Dialog or an Activity, clicks it and runs the posted work; any other
	 * type fails the cast.
	 */
	private static void click(Object in, int id) {
		(in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id)).performClick();
		idle(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next started intent and checks which class it targets.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Builds the screen from the started intent itself, so its extras and data reach the new
	 * activity.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/**
	 * Hands done's result code and intent to starter as the answer to request, then runs the
	 * posted work. request must be the intent starter started, which is why callers peek at it
	 * before open pops it.
	 */
	private static void answer(Activity starter, Intent request, Activity done) {
		shadowOf(starter).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle(0);
	}

	private static Main mineTab() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.mine_layout);
		return main;
	}

	@Test
	public void mineTabPortraitAndAccount() {
		// The portrait flow needs mounted external storage and a provider under MediaStore's
		// authority.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Const.IsLogined = false;
		Main main = mineTab();
		// While logged out, both the portrait and the information row lead to Login.
		click(main, R.id.mine_portrait);
		next(main, Login.class);
		click(main, R.id.mine_information);
		next(main, Login.class);

		Const.IsLogined = true;
		click(main, R.id.mine_portrait);
		Dialog dialog = ShadowDialog.getLatestDialog();
		File portraits = new File(Environment.getExternalStorageDirectory(), "TorsaVel/Portrait");
		// The portrait folder is created only when the camera is chosen.
		assertFalse(portraits.exists());
		click(dialog, R.id.mine_portrait_photocamera);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(portraits.isDirectory()); // the camera can write its file there
		// A camera result with no data still starts a next screen that works on Portrait.jpg.
		shadowOf(main).receiveResult(camera, RESULT_OK, null);
		assertEquals(Uri.fromFile(new File(portraits, "Portrait.jpg")), shadowOf(main).getNextStartedActivity().getData());

		click(dialog, R.id.mine_portrait_photoalbum);
		Intent album = shadowOf(main).getNextStartedActivity();
		// The content Uri picked from the album is passed on unchanged as the crop input.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(album, RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		// A cancelled crop leaves the dialog open.
		shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
		assertTrue(dialog.isShowing());
		// A cropped bitmap in the data extra is written to CutPortrait.jpg and shown as the
		// portrait (the very same Bitmap object), and the dialog closes.
		Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, RESULT_OK, new Intent().putExtra("data", cut));
		assertTrue(new File(portraits, "CutPortrait.jpg").length() > 0);
		ImageView portrait = main.findViewById(R.id.mine_imageportrait);
		assertSame(cut, ((BitmapDrawable) portrait.getDrawable()).getBitmap());
		assertFalse(dialog.isShowing());

		// Once logged in, the information row opens MineAccount.
		click(main, R.id.mine_information);
		next(main, MineAccount.class);
	}

	// Opens ChangeLiveCity from the starter's view and taps a row of the city list
	private static void pickCity(Activity starter, int view, int row) {
		click(starter, view);
		// Peeks rather than pops, so the same intent is still there for open and can be answered.
		Intent request = shadowOf(starter).peekNextStartedActivity();
		ChangeLiveCity city = open(starter, ChangeLiveCity.class);
		((ListView) city.findViewById(R.id.list_view)).performItemClick(null, row, row);
		// Row 1 gives 上海 and row 2 gives 广州 in the test below.
		answer(starter, request, city);
	}

	@Test
	public void mineAccountNicknameCityAddressBirthdayLogOut() throws Exception {
		Const.IsLogined = true;
		Const.TelUserToken = "token";
		Main main = mineTab();
		click(main, R.id.mine_information);
		MineAccount account = open(main, MineAccount.class);

		click(account, R.id.account_nickname);
		Intent request = shadowOf(account).peekNextStartedActivity();
		ChangeNickName change = open(account, ChangeNickName.class);
		EditText edit = change.findViewById(R.id.change_nickname);
		// The edit box opens with the current nickname.
		assertEquals(text(account, R.id.account_nickname_txt), edit.getText().toString());
		edit.setText("");
		// Saving an empty name opens a dialog; its confirm button closes it and leaves the screen
		// open.
		click(change, R.id.headtitle_right);
		Dialog empty = ShadowDialog.getLatestDialog();
		click(empty, R.id.change_nickname_confirm);
		assertFalse(empty.isShowing() || change.isFinishing());
		edit.setText("小明");
		click(change, R.id.headtitle_right);
		// With a name set, the result carries the new name back to the account screen.
		answer(account, request, change);
		assertEquals("小明", text(account, R.id.account_nickname_txt));

		pickCity(account, R.id.account_city, 1);
		assertEquals("上海", text(account, R.id.account_city_txt));
		// The home title's left text opens the same city screen, and the city picked there
		// replaces that text.
		pickCity(main, R.id.headtitle_main_left_txt, 2);
		assertEquals("广州", text(main, R.id.headtitle_main_left_txt));

		click(account, R.id.account_address);
		next(account, ChooseAddress.class);

		// Both passes reopen the wheels at month index 2 and day index 28. Indexes are zero-based,
		// so sure with month 4 saves 5-29. cancel discards month 0 and keeps 5-29.
		for (boolean sure : new boolean[] { true, false }) {
			click(account, R.id.account_birthday);
			Dialog birth = ShadowDialog.getLatestDialog();
			WheelView month = birth.findViewById(R.id.wv_birth_month);
			assertEquals(2, month.getCurrentItem());
			assertEquals(28, ((WheelView) birth.findViewById(R.id.wv_birth_day)).getCurrentItem());
			month.setCurrentItem(sure ? 4 : 0);
			click(birth, sure ? R.id.btn_myinfo_sure : R.id.btn_myinfo_cancel);
			assertFalse(birth.isShowing());
			assertEquals("2015-5-29", text(account, R.id.account_birthday_txt_numble));
		}

		// A cache file and a database file are created so that log out can be seen deleting them.
		File cache = new File(account.getCacheDir(), "c.tmp");
		File db = account.getDatabasePath("d.db");
		db.getParentFile().mkdirs();
		assertTrue(cache.createNewFile() && db.createNewFile());
		click(account, R.id.account_loginout);
		// Cancel closes the dialog and changes nothing.
		click(ShadowDialog.getLatestDialog(), R.id.mine_account_alertdialog_cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing() || account.isFinishing());
		click(account, R.id.account_loginout);
		Dialog logOut = ShadowDialog.getLatestDialog();
		// Confirm clears the token and the login flag, deletes both files and finishes the screen.
		click(logOut, R.id.mine_account_alertdialog_confirm);
		assertFalse(logOut.isShowing());
		assertNull(Const.TelUserToken);
		assertFalse(Const.IsLogined || cache.exists() || db.exists());
		assertTrue(account.isFinishing());
	}

	@Test
	public void birthDayWheelFollowsMonthAndYear() {
		MineAccount account = Robolectric.buildActivity(MineAccount.class).setup().get();
		click(account, R.id.account_birthday);
		Dialog birth = ShadowDialog.getLatestDialog();
		WheelView year = birth.findViewById(R.id.wv_birth_year);
		WheelView month = birth.findViewById(R.id.wv_birth_month);
		WheelView day = birth.findViewById(R.id.wv_birth_day);
		// The year index counts from 1970, so 2016 - 1970 selects 2016; January 31 (day index 30)
		// is set first.
		year.setCurrentItem(2016 - 1970);
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		idle(100);

		// a slow drag down by 0.6 item settles on the month before: from March to February
		month.setCurrentItem(2);
		// Taking height / 5 as one item, each move is 3/10 of an item, so two moves make 0.6. For
		// a 250 px wheel that is 50 * 3 / 10 = 15 px per move, 30 px in all.
		int step = month.getHeight() / 5 * 3 / 10;
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k <= 3; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are one second apart, so the drag is slow. The UP event repeats the last
			// position because k is capped at 2.
			month.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * Math.min(k, 2), action, 10, 50 + step * Math.min(k, 2), 0));
		}
		idle(1000);
		// Moving to February of 2016 clamps day index 30 to 28, February 29.
		assertEquals(1, month.getCurrentItem());
		assertEquals(28, day.getCurrentItem());
		// Switching the year to 2015 clamps it again, to 27, February 28.
		year.setCurrentItem(2015 - 1970);
		assertEquals(27, day.getCurrentItem());
		// April has 30 days, so day index 30 clamps to 29.
		month.setCurrentItem(3);
		day.setCurrentItem(30);
		assertEquals(29, day.getCurrentItem());
		click(birth, R.id.btn_myinfo_sure);
		// The date is saved as year-month-day without zero padding.
		assertEquals("2015-4-30", text(account, R.id.account_birthday_txt_numble));
	}

	// Fills NewAddress (all fields or the name only), saves and/or backs out, and returns its result
	private static void newAddress(ActivityController<ChooseAddress> c, String name, boolean complete, boolean save) {
		click(c.get(), R.id.add_address_btn);
		Intent request = shadowOf(c.get()).peekNextStartedActivity();
		NewAddress form = open(c.get(), NewAddress.class);
		int[] ids = { R.id.new_address_name, R.id.new_address_tel, R.id.new_address_province, R.id.new_address_city,
				R.id.new_address_area, R.id.new_address_street, R.id.new_address_postalcode };
		// Field k gets name + k, so for 张三 the province, city and area read 张三2, 张三3 and 张三4. When
		// complete is false, only the name field is filled.
		for (int k = 0; k < (complete ? ids.length : 1); k++) {
			((EditText) form.findViewById(ids[k])).setText(k == 0 ? name : name + k);
		}
		if (save) {
			click(form, R.id.new_address_btn);
		}
		// A form that did not finish on save is closed with the left title button.
		if (!form.isFinishing()) {
			click(form, R.id.headtitle_left_txt);
		}
		// The result is delivered while ChooseAddress is stopped; restart and resume then bring it
		// back to the front.
		c.pause().stop();
		answer(c.get(), request, form);
		c.restart().resume();
	}

	@Test
	public void addressListHasEachSavedAddressInOrder() {
		ActivityController<ChooseAddress> c = Robolectric.buildActivity(ChooseAddress.class).setup();
		newAddress(c, "张三", true, true);
		newAddress(c, "李四", true, true);
		// A name-only form is refused with a toast and adds no row, and 赵六 is backed out without
		// saving.
		newAddress(c, "王五", false, true);
		assertEquals("请完善信息…", ShadowToast.getTextOfLatestToast());
		newAddress(c, "赵六", true, false);
		ListView list = c.get().findViewById(R.id.add_address_list);
		// Only the two complete, saved addresses are listed, in the order they were saved.
		assertEquals(2, list.getAdapter().getCount());
		String[] names = { "张三", "李四" };
		for (int row = 0; row < 2; row++) {
			View view = list.getAdapter().getView(row, null, list);
			assertEquals(names[row], ((TextView) view.findViewById(R.id.choose_address_name)).getText());
			// The city line joins the province, city and area with nothing in between.
			assertEquals(names[row] + 2 + names[row] + 3 + names[row] + 4,
					((TextView) view.findViewById(R.id.choose_address_city)).getText().toString());
		}
		// one row per address, however few
		List<Map<String, Object>> three = new ArrayList<>();
		for (String name : new String[] { "甲", "乙", "丙" }) {
			Map<String, Object> address = new HashMap<>();
			for (String key : new String[] { "Tel", "Province", "City", "Area", "Street", "PostalCode" }) {
				address.put(key, "");
			}
			address.put("Name", name);
			three.add(address);
		}
		// An adapter built directly on three maps gives three rows, the last of which is 丙.
		ChooseAddressListViewAdapter adapter = new ChooseAddressListViewAdapter(c.get(), three);
		assertEquals(3, adapter.getCount());
		assertEquals("丙", ((TextView) adapter.getView(2, null, list).findViewById(R.id.choose_address_name)).getText());
	}

	@Test
	public void locatedCityFixAndErrorTypes() {
		// The screen's location result type and address come from these properties; the finally
		// block clears them for other tests.
		try {
			System.setProperty("baidu.location.type", "167");
			ActivityController<ChangeLiveCity> c = Robolectric.buildActivity(ChangeLiveCity.class).setup();
			String shown = text(c.get(), R.id.lng_city);
			// Only types 61, 66 and 161 are treated as a fix: the city text changes to 城 plus the
			// type, and no toast is shown. Any other type keeps the last text and shows a toast.
			for (int type : new int[] { 167, 61, 63, 66, 62, 161 }) {
				boolean fix = type == 61 || type == 66 || type == 161;
				System.setProperty("baidu.location.type", "" + type);
				System.setProperty("baidu.location.addr", "城" + type);
				ShadowToast.reset();
				// One second of virtual time lets a report under the new properties arrive.
				idle(1000);
				shown = fix ? "城" + type : shown;
				assertEquals(shown, text(c.get(), R.id.lng_city));
				assertEquals(fix, ShadowToast.getLatestToast() == null);
				// Before any fix, tapping the located city does not finish the screen.
				if (type == 167) {
					click(c.get(), R.id.gps_city_lay);
					assertFalse(c.get().isFinishing());
				}
			}
			click(c.get(), R.id.gps_city_lay);
			// After the last fix, a tap returns the located city in the liveCity extra.
			assertEquals("城161", shadowOf(c.get()).getResultIntent().getStringExtra("liveCity"));
			// After destroy, a failing type shows no toast, so the reports end with the screen.
			c.destroy();
			System.setProperty("baidu.location.type", "167");
			idle(3000);
			assertNull(ShadowToast.getLatestToast());
		} finally {
			System.clearProperty("baidu.location.type");
			System.clearProperty("baidu.location.addr");
		}
	}
}

/*
 * Robolectric tests for registration and login against a local AppServer, which is started before
 * each test. Const's global login flag and token are cleared before each test as well. Helpers
 * read the server's picture code from its pixels, get an SMS code through the Register screen or
 * through direct HTTP calls, and open Login from the home screen's mine tab. The server address is
 * taken from the HttpUtil.SERVER_PROPERTY system property; one test points it at an unreachable
 * port and restores it afterwards.
 */
package com.torsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavel.main.Const;
import com.torsavel.main.Login;
import com.torsavel.main.Main;
import com.torsavel.main.R;
import com.torsavel.main.Register;
import com.torsavel.server.AppServer;
import com.torsavel.utils.HttpUtil;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// These static fields outlive every activity, so they are cleared before each test.
		Const.IsLogined = false;
		Const.TelUserToken = null;
	}

	@Test
	public void registerWithPictureAndSmsCode() throws Exception {
		Login login = openLogin();
		login.findViewById(R.id.login_tv_register).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		Register register = Robolectric.buildActivity(Register.class, next).setup().get();
		ImageView picture = register.findViewById(R.id.register_getimgcode);
		// The picture arrives asynchronously, so the test polls for it. A tap then fetches a new
		// picture, detected as a different Bitmap object.
		TestSupport.waitUntil(() -> picture.getDrawable() != null);
		Object first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		picture.performClick();
		TestSupport.waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != first);

		String code = askSmsCode(register, "13900000001");
		TextView getCode = register.findViewById(R.id.register_gettelcode);
		assertFalse(getCode.isClickable()); // no second request while the countdown runs
		// The button text turns into a countdown containing 秒.
		TestSupport.waitUntil(() -> getCode.getText().toString().contains("秒"));
		fill(register, R.id.register_inputtelcode, code);
		fill(register, R.id.register_psw, "pw1");
		fill(register, R.id.register_compsw, "pw1");
		register.findViewById(R.id.register_register).performClick();
		// The screen finishes once the server accepts the registration.
		TestSupport.waitUntil(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneLoginStoresTokenAndFetchesUserInfo() throws Exception {
		// The account is created over HTTP first, so only the login screen itself is exercised.
		registerDirectly("13900000002", "secret");
		Login login = openLogin();
		fill(login, R.id.login_txt_name, "13900000002");
		fill(login, R.id.login_txt_password, "secret");
		login.findViewById(R.id.login_btn_layout).performClick();
		// Login sets the flag, stores the token and closes the screen. The user info is fetched
		// after that, and the data logged under the tag data must contain the phone number.
		TestSupport.waitUntil(() -> Const.IsLogined);
		assertNotNull(Const.TelUserToken);
		assertTrue(login.isFinishing());
		TestSupport.waitUntil(() -> "获取用户信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowLog.getLogsForTag("data").stream().anyMatch(l -> l.msg.contains("13900000002")));
	}

	@Test
	public void qqLoginOnce() throws Exception {
		Login login = openLogin();
		// Two taps on login_qq produce a single toast, so the second tap starts no new login.
		login.findViewById(R.id.login_qq).performClick();
		login.findViewById(R.id.login_qq).performClick();
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Complete"));
	}

	@Test
	public void serverRefusals() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		fill(register, R.id.register_telephone, "13900000003");
		// A code made of letters is refused by the server, with its own toast.
		fill(register, R.id.register_inputimgcode, "ABCD");
		register.findViewById(R.id.register_gettelcode).performClick();
		TestSupport.waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// Registering the number directly first makes the screen's own registration hit the
		// already-registered refusal.
		registerDirectly("13900000003", "pw");
		fill(register, R.id.register_inputtelcode, askSmsCode(register, "13900000003"));
		fill(register, R.id.register_psw, "pw");
		fill(register, R.id.register_compsw, "pw");
		register.findViewById(R.id.register_register).performClick();
		TestSupport.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// A wrong password is refused and leaves IsLogined false.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		fill(login, R.id.login_txt_name, "13900000003");
		fill(login, R.id.login_txt_password, "wrong");
		login.findViewById(R.id.login_btn_layout).performClick();
		TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, Const.IsLogined);
	}

	@Test
	public void screensOwnChecks() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// An empty form is checked on the screen itself, so the toast can be asserted at once with
		// no wait.
		login.findViewById(R.id.login_btn_layout).performClick();
		assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
		String server = System.getProperty(HttpUtil.SERVER_PROPERTY);
		try {
			// The address points at port 1 on loopback so the request fails. The finally block
			// puts the real address back for later tests.
			System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
			fill(login, R.id.login_txt_name, "13900000004");
			fill(login, R.id.login_txt_password, "pw");
			login.findViewById(R.id.login_btn_layout).performClick();
			TestSupport.waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty(HttpUtil.SERVER_PROPERTY, server);
		}

		Register register = Robolectric.buildActivity(Register.class).setup().get();
		// Ten digits fail the phone check before the picture code is looked at.
		fill(register, R.id.register_telephone, "1390000000");
		fill(register, R.id.register_inputimgcode, "1234");
		register.findViewById(R.id.register_gettelcode).performClick();
		assertEquals("手机不完善", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.register_telephone, "13900000004");
		// A three-character picture code counts as missing.
		fill(register, R.id.register_inputimgcode, "123");
		register.findViewById(R.id.register_gettelcode).performClick();
		assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
		// A typed SMS code is refused when no code has been issued to this screen.
		fill(register, R.id.register_inputtelcode, "123456");
		register.findViewById(R.id.register_register).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

		fill(register, R.id.register_inputtelcode, askSmsCode(register, "13900000004"));
		fill(register, R.id.register_psw, "pw1");
		// Even with a valid code, mismatched passwords are caught at once, with no wait.
		fill(register, R.id.register_compsw, "pw2");
		register.findViewById(R.id.register_register).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
	}

	/** Main's mine tab, its portrait (not logged in) -> Login. */
	private static Login openLogin() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.mine_layout).performClick();
		// Runs the work posted by the tab switch so that mine_portrait can take the click.
		idle();
		main.findViewById(R.id.mine_portrait).performClick();
		return Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Types a picture code read from a new server picture and the phone, asks for the SMS code and returns it. */
	private static String askSmsCode(Register register, String tel) throws Exception {
		fill(register, R.id.register_telephone, tel);
		fill(register, R.id.register_inputimgcode, pictureCode());
		register.findViewById(R.id.register_gettelcode).performClick();
		// The screen keeps the issued code in its private telCode field. The test reads it by
		// reflection once the response has arrived.
		TestSupport.waitUntil(() -> ReflectionHelpers.getField(register, "telCode") != null);
		return ReflectionHelpers.getField(register, "telCode");
	}

	/** Registers a phone through the server's own steps. */
	private static void registerDirectly(String tel, String password) throws Exception {
		// The data field of the SMS response is itself a JSON string holding code and tel_code_id.
		// regDo takes both back, together with the phone number and password.
		JSONObject sms = new JSONObject(new JSONObject(call("/api/yzm?tel_num=" + tel + "&vcode=" + pictureCode()))
				.getString("data"));
		call("/api/regDo?tel_num=" + tel + "&password=" + password + "&code=" + sms.getString("code") + "&code_id="
				+ sms.getString("tel_code_id"));
	}

	/** Fetches a new picture code and reads its digits. */
	private static String pictureCode() throws Exception {
		// Reads the image straight from the server with ImageIO, outside Android.
		BufferedImage image = ImageIO.read(new URL(System.getProperty(HttpUtil.SERVER_PROPERTY) + "/api/vcode"));
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			long dots = 0;
			for (int bit = 0; bit < 35; bit++) {
				// Each digit is a 5-by-7 grid of cells spaced SCALE pixels apart, with one pixel
				// sampled per cell, a 1-cell margin and digits 6 cells apart. For digit 1, bit 7
				// is column 2, row 1, at x = SCALE*9 and y = SCALE*2.
				int x = AppServer.SCALE * (1 + 6 * i + bit % 5), y = AppServer.SCALE * (1 + bit / 5);
				// A cell is set when the low (blue) byte of its pixel is under 0x80. Bits are
				// shifted in row by row, so the first cell ends up as the highest of the 35.
				dots = dots << 1 | ((image.getRGB(x, y) & 0xFF) < 0x80 ? 1 : 0);
			}
			// The pattern is compared with all ten entries of AppServer.DIGITS. A pattern that
			// matches none adds nothing, and the length assert below then fails.
			for (int d = 0; d < 10; d++) {
				if (AppServer.DIGITS[d] == dots) {
					code.append(d);
				}
			}
		}
		assertEquals(4, code.length());
		return code.toString();
	}

	/**
	 * POSTs with the parameters in the URL and returns the body decoded as UTF-8; an error status
	 * makes getInputStream throw.
	 */
	private static String call(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(HttpUtil.SERVER_PROPERTY) + path)
				.openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Runs only tasks that are already due, without advancing the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Stand-in for the app's server (its hosts cannot be reached from here): one small HTTP server on
 * 127.0.0.1 that answers the paths the app posts to, whatever host the app names. It keeps its
 * data in memory and computes each answer from what it is sent. Answers are JSON
 * {"flag":bool,"msg":string,"data":string}, where data is itself JSON text.
 * Accounts: /api/vcode draws a new picture code (four digits in a PNG); /api/yzm takes an issued
 * picture code once and sends an SMS code, which (no phone network here) it answers in data.code
 * as the app expects; /api/regDo registers a phone once with that SMS code; /api/loginDo gives a
 * registered phone with its password a token; /api/getUserInfo answers the token's user.
 */
package com.torsavel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AppServer {

	/** A study category: id, name and the id of its parent ("0" for a top category). */
	private static final class Category {
		final String id, name, parentId;

		Category(String id, String name, String parentId) {
			this.id = id;
			this.name = name;
			this.parentId = parentId;
		}
	}

	/** The digits' 5x7 dots, one bit a dot, the top row's left dot the highest bit (bit 34). */
	public static final long[] DIGITS = { 0x3a33ae62eL, 0x11842108eL, 0x3a211111fL, 0x7c441062eL, 0x8ca97c42L,
			0x7e1e0862eL, 0x1910f462eL, 0x7c2222108L, 0x3a317462eL, 0x3a317844cL };
	/** A dot of a picture code is SCALE x SCALE pixels; digit i starts at x = SCALE * (1 + 6 * i), y = SCALE. */
	public static final int SCALE = 4;

	/** An SMS code sent to a phone. */
	private static final class TelCode {
		final String tel, code;

		TelCode(String tel, String code) {
			this.tel = tel;
			this.code = code;
		}
	}

	private final List<Category> categories = new ArrayList<Category>();
	private final Random random = new Random();
	private final Set<String> pictureCodes = new HashSet<String>();
	private final Map<String, TelCode> telCodes = new HashMap<String, TelCode>();
	/** Registered phones: their details and their passwords; login tokens and their phones. */
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private HttpServer server;

	public AppServer() {
		String[] tops = { "少儿舞蹈", "主持表演", "美术手工", "英语外语" };
		String[][] children = { { "民族", "街舞", "拉丁", "芭蕾" }, { "主持", "表演", "曲艺" },
				{ "基础绘画", "书法", "DIY手工" }, { "少儿英语", "东亚" } };
		int next = 1;
		for (int i = 0; i < tops.length; i++) {
			String topId = String.valueOf(next++);
			categories.add(new Category(topId, tops[i], "0"));
			for (String child : children[i]) {
				categories.add(new Category(String.valueOf(next++), child, topId));
			}
		}
	}

	/** Starts on a free port of 127.0.0.1 and returns the base URL, such as http://127.0.0.1:40123. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = params(exchange);
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/getStudyCategorys")) {
				answer(exchange, true, "ok", categoriesOf("0"));
			} else if (path.endsWith("/getStudyChildrenCategorys")) {
				String pId = params.get("pId");
				if (pId == null) {
					answer(exchange, false, "缺少pId", "");
				} else {
					answer(exchange, true, "ok", categoriesOf(pId));
				}
			} else if (path.endsWith("/vcode")) {
				send(exchange, "image/png", picture(newPictureCode()));
			} else if (path.endsWith("/yzm")) {
				yzm(exchange, params.get("tel_num"), params.get("vcode"));
			} else if (path.endsWith("/regDo")) {
				regDo(exchange, params);
			} else if (path.endsWith("/loginDo")) {
				loginDo(exchange, params.get("login_name"), params.get("login_pwd"));
			} else if (path.endsWith("/getUserInfo")) {
				getUserInfo(exchange, params.get("token"));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (JSONException e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private synchronized String categoriesOf(String parentId) throws JSONException {
		JSONArray arr = new JSONArray();
		for (Category c : categories) {
			if (c.parentId.equals(parentId)) {
				arr.put(new JSONObject().put("ybb_category_id", c.id).put("ybb_category_name", c.name));
			}
		}
		return arr.toString();
	}

	private synchronized String newPictureCode() {
		String code = String.format("%04d", random.nextInt(10000));
		pictureCodes.add(code);
		return code;
	}

	/** The code's digits, dark in random colours on a light speckled ground, as PNG bytes. */
	private synchronized byte[] picture(String code) throws IOException {
		BufferedImage image = new BufferedImage(SCALE * (2 + 6 * code.length()), SCALE * 9, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, 0xC0C0C0 + random.nextInt(0x3F) * 0x10101);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			long dots = DIGITS[code.charAt(i) - '0'];
			int colour = random.nextInt(0x60) << 16 | random.nextInt(0x60) << 8 | random.nextInt(0x60);
			for (int bit = 0; bit < 35; bit++) {
				if ((dots >> (34 - bit) & 1) != 0) {
					int left = SCALE * (1 + 6 * i + bit % 5), top = SCALE * (1 + bit / 5);
					for (int d = 0; d < SCALE * SCALE; d++) {
						image.setRGB(left + d % SCALE, top + d / SCALE, colour);
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** An issued picture code (taken once) sends a new SMS code to an 11-digit phone. */
	private synchronized void yzm(HttpExchange exchange, String tel, String vcode) throws IOException, JSONException {
		if (tel == null || !tel.matches("\\d{11}")) {
			answer(exchange, false, "手机号码不正确", "");
		} else if (!pictureCodes.remove(vcode)) {
			answer(exchange, false, "图形验证码错误", "");
		} else {
			String id = String.valueOf(telCodes.size() + 1), code = String.format("%06d", random.nextInt(1000000));
			telCodes.put(id, new TelCode(tel, code));
			answer(exchange, true, "验证码已发送", new JSONObject().put("tel_code_id", id).put("code", code).toString());
		}
	}

	/** Registers a phone once, with the SMS code sent to it. */
	private synchronized void regDo(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
		String tel = params.get("tel_num"), password = params.get("password");
		TelCode sent = telCodes.get(params.get("code_id"));
		if (sent == null || !sent.tel.equals(tel) || !sent.code.equals(params.get("code"))) {
			answer(exchange, false, "短信验证码错误", "");
		} else if (users.containsKey(tel)) {
			answer(exchange, false, "该手机号已注册", "");
		} else if (password == null || password.isEmpty()) {
			answer(exchange, false, "请输入密码", "");
		} else {
			JSONObject user = new JSONObject().put("user_id", String.valueOf(users.size() + 1)).put("tel_num", tel);
			users.put(tel, user);
			passwords.put(tel, password);
			answer(exchange, true, "注册成功", user.toString());
		}
	}

	private synchronized void loginDo(HttpExchange exchange, String tel, String password) throws IOException, JSONException {
		if (password == null || !password.equals(passwords.get(tel))) {
			answer(exchange, false, "账号或密码错误", "");
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, tel);
			answer(exchange, true, "登录成功", new JSONObject().put("token", token).toString());
		}
	}

	private synchronized void getUserInfo(HttpExchange exchange, String token) throws IOException, JSONException {
		if (token == null || !tokens.containsKey(token)) {
			answer(exchange, false, "请先登录", "");
		} else {
			answer(exchange, true, "获取用户信息成功", users.get(tokens.get(token)).toString());
		}
	}

	/** The query string's and the form body's parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void answer(HttpExchange exchange, boolean flag, String msg, String data)
			throws IOException, JSONException {
		String json = new JSONObject().put("flag", flag).put("msg", msg).put("data", data).toString();
		send(exchange, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

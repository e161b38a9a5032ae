/*
 * Stand-in for the app's server (its hosts cannot be reached from here): one small HTTP server on
 * 127.0.0.1 that answers the paths the app posts to, whatever host the app names. It keeps its
 * data in memory and computes each answer from what it is sent. Answers are JSON
 * {"flag":bool,"msg":string,"data":string}, where data is itself JSON text.
 */
package com.torsavel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	private final List<Category> categories = new ArrayList<Category>();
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

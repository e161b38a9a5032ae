package com.torsavel.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every request of the app through one AsyncHttpClient. When the system property
 * "torsavel.server" is set (for example http://127.0.0.1:8080), each URL's scheme and host are
 * replaced by it, so the app talks to the server on this machine; the path and query stay.
 */
public class HttpUtil {
	public static final String SERVER_PROPERTY = "torsavel.server";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(serverUrl(url), handler);
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(serverUrl(url), handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(serverUrl(url), params, handler);
	}

	private static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}

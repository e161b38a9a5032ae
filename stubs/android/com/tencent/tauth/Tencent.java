/*
 * Stand-in for the QQ SDK's Tencent entry point (the SDK is not served by any registry, and its
 * sign-in service is not rebuilt). login() signs the app in at once without a QQ client: it opens a
 * session for the given scope and tells the listener onComplete with the session as JSON; while
 * the session is valid the app does not ask again.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;
	private String openId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		openId = Integer.toHexString(System.identityHashCode(activity));
		accessToken = Long.toHexString(System.nanoTime());
		JSONObject response = new JSONObject();
		try {
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("scope", scope);
			response.put("appid", appId);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return -1;
		}
		listener.onComplete(response);
		return 0;
	}

	/** The stand-in finishes login() in place, so no result comes back through the activity. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

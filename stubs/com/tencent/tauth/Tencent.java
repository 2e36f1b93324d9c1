// Stand-in for the QQ SDK (a sign-in and share service that no registry serves): not QQ. Login and
// share start QQ's screen for a result; the answer that comes back to the activity is turned into
// the listener's onComplete (the response JSON), onCancel or onError. QQ's own part is the caller's.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
	public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
	public static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_SHARE = 10103;
	/** Extras of QQ's answer: the error code (0 = done), its detail, and the response JSON. */
	public static final String KEY_ERROR_CODE = "key_error_code";
	public static final String KEY_ERROR_DETAIL = "key_error_detail";
	public static final String KEY_RESPONSE = "key_response";

	private static Tencent instance;
	private final String appId;
	private boolean sessionValid;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		instance = new Tencent(appId);
		return instance;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, ACTION_SHARE_TO_QQ, params);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, ACTION_SHARE_TO_QZONE, params);
	}

	private void share(Activity activity, String action, Bundle params) {
		Intent intent = new Intent(action).putExtra("appid", appId).putExtras(params);
		activity.startActivityForResult(intent, REQUEST_SHARE);
	}

	/** Returns false for a result that is not QQ's. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return true;
		}
		int code = data.getIntExtra(KEY_ERROR_CODE, 0);
		if (code != 0) {
			listener.onError(new UiError(code, "error", data.getStringExtra(KEY_ERROR_DETAIL)));
			return true;
		}
		JSONObject response;
		try {
			response = new JSONObject(data.getStringExtra(KEY_RESPONSE));
		} catch (JSONException | NullPointerException e) {
			listener.onError(new UiError(-4, "bad response", String.valueOf(e.getMessage())));
			return true;
		}
		if (requestCode == REQUEST_LOGIN && instance != null) {
			instance.sessionValid = true;
		}
		listener.onComplete(response);
		return true;
	}
}

/*
 * Exercises QQControl's login, logout and share calls through the Tencent class, which starts a
 * screen for a result. Each test resets the singleton, launches QQEntryActivity and binds the
 * control to it. The answer helper pops the started screen, feeds a result back to the activity,
 * and parses the JSON inside the last Unity login message.
 */
package com.zendetro.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.tauth.Tencent;
import com.yaoxing.android.api.YX_Config;
import com.zendetro.UnityMessages;
import com.zendetro.qzsss.wxapi.QQEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QQControlTest {
	private QQEntryActivity activity;
	private ShadowActivity shadow;
	private QQControl control;

	@Before
	public void launch() throws Exception {
		UnityMessages.resetSingleton(QQControl.class, "mControl");
		activity = Robolectric.buildActivity(QQEntryActivity.class).setup().get();
		shadow = shadowOf(activity);
		control = QQControl.getInstance(activity);
	}

	/** QQ's answer to the last started screen, returned to the activity; the last Unity login callback. */
	private JsonObject answer(int resultCode, Intent data) {
		// This is null if nothing was started, so the next line throws; every call to answer
		// therefore needs a login before it.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(started.intent, resultCode, data);
		List<String> messages = UnityMessages.all();
		String last = messages.get(messages.size() - 1);
		String prefix = YX_Config.CALLBACK_GAMEOBJNAME + "." + YX_Config.Resp_method_QQLoginCallBack + "(";
		assertEquals(prefix, last.substring(0, prefix.length()));
		// The message is the prefix, then the JSON, then a closing parenthesis, so dropping the
		// prefix and the last character leaves the JSON object.
		return new Gson().fromJson(last.substring(prefix.length(), last.length() - 1), JsonObject.class);
	}

	@Test
	public void loginCompletesWithTokenAndOpenIdThenSessionSkipsLoginUntilLogout() {
		control.login("all");
		Intent response = new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"T1\",\"openid\":\"O1\"}");
		JsonObject result = answer(Activity.RESULT_OK, response);
		assertEquals(0, result.get("result").getAsInt());
		assertEquals("QQ", result.get("loginType").getAsString());
		assertEquals("T1", result.get("access_token").getAsString());
		assertEquals("O1", result.get("openId").getAsString());

		// Tencent.onActivityResultData marks the session valid after a completed login, so this
		// second login is expected to start no screen until logout clears the session.
		control.login("all");
		assertNull(shadow.getNextStartedActivityForResult());
		control.logout();
		control.login("all");
		// Peek leaves the intent queued; the scope travels as an extra of the login intent.
		assertEquals("all", shadow.peekNextStartedActivityForResult().intent.getStringExtra("scope"));
	}

	@Test
	public void cancelledAndFailedLoginsReachUnity() {
		control.login("all");
		// RESULT_CANCELED makes Tencent call onCancel, which is expected to reach Unity as result
		// -2.
		assertEquals(-2, answer(Activity.RESULT_CANCELED, null).get("result").getAsInt());
		control.login("all");
		Intent error = new Intent().putExtra(Tencent.KEY_ERROR_CODE, 110).putExtra(Tencent.KEY_ERROR_DETAIL, "denied");
		// A nonzero KEY_ERROR_CODE goes to onError; the message is expected to join the code and
		// the detail as errCode:110;msg:denied.
		JsonObject result = answer(Activity.RESULT_OK, error);
		assertEquals(-1, result.get("result").getAsInt());
		assertEquals("errCode:110;msg:denied", result.get("msg").getAsString());
	}

	@Test
	public void sharesHandQQTheBundleTheyBuild() {
		control.shareRichTxt("t", "s", "http://u", "/img.png");
		Intent richIntent = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Tencent.ACTION_SHARE_TO_QQ, richIntent.getAction());
		Bundle rich = richIntent.getExtras();
		// Rich text is expected as req_type 1 with its four strings; Tencent.share copies the
		// bundle into the intent's extras.
		assertEquals(Arrays.asList(1, "t", "s", "http://u", "/img.png"), Arrays.asList(rich.getInt("req_type"),
				rich.getString("title"), rich.getString("summary"), rich.getString("targetUrl"), rich.getString("imageUrl")));

		control.shareImg("/local.png", "app");
		Intent img = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Tencent.ACTION_SHARE_TO_QQ, img.getAction());
		// A local image share is expected as req_type 5, with the path under imageLocalUrl.
		assertEquals(5, img.getIntExtra("req_type", 0));
		assertEquals("/local.png", img.getStringExtra("imageLocalUrl"));

		ArrayList<String> images = new ArrayList<String>(Arrays.asList("/a.png", "/b.png"));
		control.shareToQQZone("t", "s", "http://u", images);
		Intent zone = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Tencent.ACTION_SHARE_TO_QZONE, zone.getAction());
		// QZone gets its own action, and the image paths arrive as a string list.
		assertEquals(images, zone.getStringArrayListExtra("imageUrl"));
		assertEquals("t", zone.getStringExtra("title"));
	}
}

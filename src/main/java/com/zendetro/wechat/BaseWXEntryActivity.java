/*
 * Receives WeChat SDK callback intents, hands them to the shared WeChatControlor, which calls
 * onReq or onResp back on this activity. Login, share and payment responses are turned into JSON
 * and sent to a Unity game object, after which the activity closes itself.
 */
package com.zendetro.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

import java.util.HashMap;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = BaseWXEntryActivity.class.getSimpleName();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// The first call creates the shared controller from this activity's application
			// context. Any exception here is only printed, so the activity stays open with no
			// response handled.
			WeChatControlor.getInstance(this).handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls return this new callback rather
		// than the one that started the activity.
		setIntent(intent);
		WeChatControlor.getInstance(this).handleIntent(intent, this);
	}

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	@Override
	public void onReq(BaseReq req) {
		System.out.println("onReq...................." + req.getType());
		// Only the default branch exists, so incoming requests are logged and otherwise ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	 */
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("resp...................." + resp.getType());
		try {
			if (resp instanceof SendAuth.Resp) {
				// The authorization code of the auth response is what Unity receives under the key
				// access_token.
				String accessToken = ((SendAuth.Resp) resp).code;

				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("result", resp.errCode);
				data.put("msg", resp.errStr);
				data.put("access_token", accessToken);
				data.put("openId", resp.openId);

				Log.d("WeiXinResp: ", new Gson().toJson(resp));

				Log.d(TAG, "weixin login WeiXinResp------");
				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME,
						YX_Config.Resp_method_WeiXinLoginCallBack, new Gson()
								.toJson(data));
			}else if(resp instanceof SendMessageToWX.Resp){
				// The whole share response object is serialized by Gson, so Unity gets its fields
				// such as errCode as they stand.
				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_WeiXinShareCallBack, new Gson().toJson(resp));
			}else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				Log.v(TAG, "WX_PAY_RESULT:" + resp.errCode + ";msg:"
						+ resp.errStr);

				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME,
						YX_Config.Resp_method_WeiXinPayCallBack, new Gson()
								.toJson(resp));
				System.out.println("resp....................Resp_method_WeiXinPayCallBack");
			}

			// Reached for every response type, including unmatched ones, but skipped when an
			// exception is thrown above, which leaves the activity open.
			this.finish();
		} catch (Exception e) {
			Log.v("WeiXinResp", e.getMessage());
		}
	}
}

/*
 * Drives QQ login and sharing through the Tencent SDK from one lazily created instance. The same
 * instance is the listener for every request it starts, so login and share results all reach the
 * same three callbacks. Each callback packs result, loginType QQ and details into a map and
 * serialises it with Gson. It then sends the text to the configured Unity game object's QQ login
 * method: -2 on cancel, -1 on error and 0 on completion. Results arrive only when the host
 * activity forwards onActivityResult here.
 */
package com.zendetro.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QQControl implements IUiListener {
	public static final String TAG = QQControl.class.getSimpleName();
	/**
	 * This value is written under req_type for both image-and-text shares, to QQ and to QZone.
	 */
	public static final int QQ_SHARE_TYPE_IMG_AND_TXT	= 1;
	public static final int QQ_SHARE_TYPE_IMG			= 2;
	
	private Tencent mTencent = null;	
	private static QQControl mControl = null;
	private Context context;
	
	private QQControl(Context context) { 
		this.context = context; 
		// The first context given to getInstance is kept, and it must be an Activity, because
		// login and every share cast it.
		mTencent = Tencent.createInstance(YX_Config.QQ_APPID, context);
	}
	
	public static QQControl getInstance(Context context) {
		if (null == mControl) {
			mControl = new QQControl(context);
		}
		return mControl;
	}
	
	public void login(String scope) {
		// Login starts only when there is no valid session; otherwise nothing happens and no
		// callback is sent.
		if (mTencent != null && !mTencent.isSessionValid()) {
			mTencent.login((Activity)context, scope, this);
		}
	}
	
	public void logout() {
		if (null != mTencent) {
			mTencent.logout(context);
		}
	}
	
	public void shareRichTxt(String title, String summary, String targetUrl, String imgPath) {
		Bundle params = new Bundle();
		params.putInt("req_type", QQ_SHARE_TYPE_IMG_AND_TXT);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imgPath);
		mTencent.shareToQQ((Activity)context, params, this);
	}
	
	public void shareImg(String imgPath, String appName) {
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imgPath);
		// This share sends one local file under imageLocalUrl with req_type 5, where shareRichTxt
		// uses imageUrl with type 1.
		params.putInt("req_type", 5);
		mTencent.shareToQQ((Activity)context, params, this);
	}
	
	public void shareToQQZone(String title, String summary, String targetUrl, ArrayList<String> imgPaths) {
		final Bundle params = new Bundle();
		params.putInt("req_type", QQ_SHARE_TYPE_IMG_AND_TXT);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// QZone takes a list of image paths under imageUrl, unlike the single string that
		// shareRichTxt sends.
		params.putStringArrayList("imageUrl", imgPaths);
		mTencent.shareToQzone((Activity)context, params, this);
	}
	
	/**
	 * The log line and msg use the same fixed text; the game sees result -2.
	 */
	public void onCancel() {
		Log.v("QQ","\u951f\u65a4\u62f7\u5f55\u53d6\u951f\u65a4\u62f7;");
		HashMap<String,Object> data =	new HashMap<String, Object>();
		data.put("result", -2);
		data.put("msg", "\u951f\u65a4\u62f7\u5f55\u53d6\u951f\u65a4\u62f7;");
		data.put("loginType", "QQ");
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack,new Gson().toJson(data));
	}

	/**
	 * Sends result 0 with loginType QQ, and the response's access_token and openid, on the login
	 * callback. A completed share comes here too, without them.
	 */
	public void onComplete(Object obj) {
		// optString returns an empty string for a missing key, so results that lack these fields
		// still serialise without error.
		JSONObject response = (JSONObject) obj;
		HashMap<String,Object> data =	new HashMap<String, Object>();
		data.put("result", 0);
		data.put("loginType", "QQ");
		data.put("access_token", response.optString("access_token"));
		data.put("openId", response.optString("openid"));
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack,new Gson().toJson(data));
	}

	public void onError(UiError err) {
		
		Log.v("QQ", "\u951f\u65a4\u62f7\u5f55\u5931\u951f\u65a4\u62f7;" + "errCode:" + err.errorCode + ";" + "msg:" + err.errorDetail);
		HashMap<String,Object> data =	new HashMap<String, Object>();
		data.put("result", -1);
		// msg joins the SDK error code and detail; for example, code 3 with detail x gives
		// errCode:3;msg:x.
		data.put("msg", "errCode:" + err.errorCode + ";" + "msg:" + err.errorDetail);
		data.put("loginType", "QQ");
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack,new Gson().toJson(data));
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the SDK with this object as the listener, so the outcome reaches
		// onComplete, onError or onCancel.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
		Log.v("unity_qq", String.valueOf(data));
	}
}

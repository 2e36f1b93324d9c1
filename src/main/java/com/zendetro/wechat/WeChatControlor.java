/*
 * Process-wide singleton wrapping the WeChat SDK API object, registered with the configured app id
 * when first created. It sends login, share and payment requests. Responses come back when the
 * entry activity passes a callback intent to handleIntent, which dispatches them to that
 * activity's onReq or onResp. Every share helper builds a media message, optionally a thumbnail,
 * and picks the chat or timeline scene from the type argument. The IWXCallback methods it
 * implements have empty bodies, and the callback given to setCallback is only handed back by
 * getCallback.
 */
package com.zendetro.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zendetro.wechat.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yaoxing.android.api.YX_Config;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatControlor implements IWXCallback {

	public static final String TAG = WeChatControlor.class.getSimpleName();

	/**
	 * Values for the contentType argument of share; any other value makes share send nothing.
	 */
	public static final int WX_SHARE_TYPE_OF_TEXT = 1;
	public static final int WX_SHARE_TYPE_OF_IMG = 2;
	public static final int WX_SHARE_TYPE_OF_AUDIO = 3;
	public static final int WX_SHARE_TYPE_OF_VIDEO = 4;
	public static final int WX_SHARE_TYPE_OF_WEBPAGE = 5;

	private static WeChatControlor mControl = null;
	private Context mContext = null;
	private IWXAPI mIwxapi = null;
	private IWXCallback mCallback = null;

	private Integer shareIcon = null;

	private WeChatControlor(Context context) {
		// Keeping the application context rather than the caller's means the singleton, which
		// lives for the whole process, never holds on to an activity.
		mContext = context.getApplicationContext();
		mIwxapi = WXAPIFactory.createWXAPI(mContext, YX_Config.WX_APPID, true);
		mIwxapi.registerApp(YX_Config.WX_APPID);
	}

	public void setShareIcon(int id) {
		shareIcon = Integer.valueOf(id);
	}

	public void setCallback(IWXCallback cb) {
		mCallback = cb;
	}

	public IWXCallback getCallback() {
		return mCallback;
	}

	/**
	 * The application context of the first call's context is kept for the life of the process.
	 * Contexts passed in later calls are ignored.
	 */
	public static WeChatControlor getInstance(Context context) {
		if (mControl == null) {
			mControl = new WeChatControlor(context);
		}
		return mControl;
	}

	/**
	 * Parses a WeChat callback intent and calls onReq or onResp on eventHandler;
	 * BaseWXEntryActivity passes itself here.
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		mIwxapi.handleIntent(intent, eventHandler);
	}

	public void login() {
		SendAuth.Req req = new SendAuth.Req();

		Log.d(TAG, "weixin login req------");

		// Asks for user profile access, and each request carries a new random state string.
		req.scope = "snsapi_userinfo";
		req.state = UUID.randomUUID().toString();
		mIwxapi.sendReq(req);
	}

	/**
	 * A type of 0 sends to a chat session and any other value to the timeline. Not every argument
	 * is used: text shares use only title, image shares only picPath, and web page shares take
	 * their thumbnail from the app icon instead of picPath.
	 */
	public void share(int type, int contentType, String title, String picPath,
			String url, String content) {
		switch (contentType) {
		case WX_SHARE_TYPE_OF_TEXT:
			shareText(type, title);
			break;
		case WX_SHARE_TYPE_OF_IMG:
			shareImg(type, picPath);
			break;
		case WX_SHARE_TYPE_OF_AUDIO:
			shareAudio(type, url, title, content, picPath);
			break;
		case WX_SHARE_TYPE_OF_VIDEO:
			shareVideo(type, url, title, content, picPath);
			break;
		case WX_SHARE_TYPE_OF_WEBPAGE:
			shareWebPage(type, url, title, content, picPath);
			break;
		}
	}

	/**
	 * jsonData must carry partnerid, prepayid, noncestr, timestamp and sign, already signed
	 * elsewhere. If any key is missing or the text is not JSON, the JSONException is logged and no
	 * request is sent.
	 */
	public void pay(String jsonData) {

		PayReq req = new PayReq();
		try {
			JSONObject data = new JSONObject(jsonData);

			req.appId = YX_Config.WX_APPID;
			req.partnerId = data.getString("partnerid");
			req.prepayId = data.getString("prepayid");
			req.nonceStr = data.getString("noncestr");
			req.timeStamp = data.getString("timestamp");

			req.packageValue = "Sign=WXPay"; // 固定值
			req.sign = data.getString("sign");

			mIwxapi.sendReq(req);

			Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			Log.d(TAG, req.partnerId);
			Log.d(TAG, req.prepayId);
			Log.d(TAG, req.nonceStr);
			Log.d(TAG, req.timeStamp);
			Log.d(TAG, req.sign);
			Log.d(TAG, req.appId);
			Log.d(TAG, "----------------------------");
		} catch (JSONException e) {
			Log.d(TAG, "支付------");
		}
	}

	/**
	 * Builds the six payment fields into a TreeMap, so they are signed in key order: appid,
	 * noncestr, package, partnerid, prepayid, timeStamp.
	 */
	private String genPayReq(String appId, String nonceStr, String _package,
			String partnerId, String prepayId, String timeStamp) {
		SortedMap<Object, Object> signParams = new TreeMap<Object, Object>();
		signParams.put("appid", appId);
		signParams.put("noncestr", nonceStr);
		signParams.put("package", _package);
		signParams.put("partnerid", partnerId);
		signParams.put("prepayid", prepayId);
		signParams.put("timeStamp", timeStamp);

		return createSign("UTF-8", signParams);
	}

	/**
	 * 获取签名
	 * 
	 * @param charSet
	 * @param parameters
	 * @return
	 */
	public static String createSign(String charSet,
			SortedMap<Object, Object> parameters) {
		// Joins the entries in sorted key order as k=v&, leaving out null or empty values and the
		// sign and key entries, then adds the fixed key entry and hashes. For example {appid=a,
		// noncestr="", partnerid=p} gives "appid=a&partnerid=p&" followed by the key entry, and
		// the hash is returned in upper case.
		StringBuffer sb = new StringBuffer();
		Set<Map.Entry<Object, Object>> es = parameters.entrySet();
		Iterator<Map.Entry<Object, Object>> it = es.iterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> entry = it.next();
			// Keys must be Strings; any other key type throws ClassCastException here.
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (null != v && !"".equals(v) && !"sign".equals(k)
					&& !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}

		sb.append("key=YOUR_WX_PAY_API_KEY");

		return MD5Util.MD5Encode(sb.toString(), charSet).toUpperCase();
	}

	private void shareText(int type, String text) {
		WXTextObject to = new WXTextObject();
		to.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = to;
		// The same text is used as both the shared content and the message description.
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = UUID.randomUUID().toString();
		req.message = msg;
		// Scene choice, shared by all share helpers: 0 means a chat session, anything else the
		// timeline.
		if (type == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		mIwxapi.sendReq(req);
	}

	private void shareImg(int type, String filePath) {
		Log.d(TAG, "shareImg enter------");

		File file = new File(filePath);
		// A missing file ends the share with only a log line and no request, and so does a file
		// that does not decode.
		if (!file.exists()) {
			Log.v("share", "file not exists!");
			return;
		}

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp == null)
			return;
		System.out.println("bmp size" + bmp.getByteCount());
		
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail is 1/20 of each side, so 1080x1920 becomes 54x96. A side under 20 pixels
		// becomes 1, since createScaledBitmap throws for 0.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 20),
				Math.max(1, bmp.getHeight() / 20), true);
		System.out.println("bmp size" + thumbBmp.getByteCount());
		// The full-size bitmap is recycled only after the thumbnail has been scaled from it.
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true); // 设置缩略图

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = UUID.randomUUID().toString();
			req.message = msg;
			
			if(type == 0)
				req.scene = SendMessageToWX.Req.WXSceneSession;
			else
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

			// The returned flag is only logged, so a failed send is not reported to any caller.
			boolean result = mIwxapi.sendReq(req);
			Log.d(TAG, "shareImg result------"+result);
	}

	private void shareAudio(int type, String audioUrl, String title,
			String description, String filePath) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = audioUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = title;
		msg.description = description;

		// Unlike shareImg, a path that is missing or does not decode still shares, without a
		// thumbnail.
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp != null) {
			// Same 1/20 scaling as shareImg, so a 400x300 cover gives a 20x15 thumbnail.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 20),
					Math.max(1, bmp.getHeight() / 20), true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true); // 设置缩略图
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = UUID.randomUUID().toString();
		req.message = msg;
		if (type == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		mIwxapi.sendReq(req);
	}

	private void shareVideo(int type, String videoUrl, String title,
			String description, String filePath) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = video;
		msg.title = title;
		msg.description = description;

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		// The thumbnail is a fixed 150x150, so non-square images are stretched. A path that is
		// missing or does not decode shares without a thumbnail.
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = UUID.randomUUID().toString();
		req.message = msg;
		if (type == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

		mIwxapi.sendReq(req);
	}

	private void shareWebPage(int type, String url, String title,
			String description, String picPath) {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webPage;

		msg.title = title;
		msg.description = description;

		// The thumbnail is always the app's own launcher icon scaled to 72x72, and picPath is
		// never read. If the package lookup fails, the page is shared without a thumbnail.
		PackageManager packageManager = mContext.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					mContext.getPackageName(), 0);
			Bitmap bmp = Util.drawableToBitmap(appInfo
					.loadIcon(packageManager));
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 72, 72, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = UUID.randomUUID().toString();
		req.message = msg;
		if (type == 0)
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		mIwxapi.sendReq(req);
	}

	/**
	 * The three callback methods are empty. Response results reach the game through
	 * BaseWXEntryActivity.onResp sending messages to Unity, not through these methods.
	 */
	@Override
	public void wxLoginCallback(int result, Object respData) {
	}

	@Override
	public void wxShareCallback(int result) {
	}

	@Override
	public void wxPayCallback(int result, String msg) {
	}
}

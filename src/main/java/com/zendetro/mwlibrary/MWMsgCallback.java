/*
 * Turns an incoming deep link into a small JSON message for a handler. The id and uid values are
 * taken from the parameter map when one is supplied, and from the link's query string otherwise.
 * They are stored under the keys roomId and uid, and any absent value is left out. The text is
 * passed on together with the link and the context.
 */
package com.zendetro.mwlibrary;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MWMsgCallback implements MLinkCallback {
	
	public static final String TAG = MWMsgCallback.class.getSimpleName();
	private MWMsgHandler mHandler = null;
	
	public MWMsgCallback(MWMsgHandler handler) {
		mHandler = handler;
	}
	
	@Override
	public void execute(Map<String, String> paramMap, Uri uri, Context context) {

		String roomId = null;
		String uid 	  = null;
		// A non-null but empty map is still used, so in that case the URI query string is not
		// read.
		if(paramMap != null) {
			roomId = paramMap.get("id");
			uid = paramMap.get("uid");
		} else {
			roomId = uri.getQueryParameter("id");
			uid = uri.getQueryParameter("uid");
			
			
		}
		
		JSONObject json = new JSONObject();
		try {
			
			if (null != roomId) {
				json.put("roomId", roomId);
			}
			if (null != uid) {
				json.put("uid", uid);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (null != mHandler 
				&& !TextUtils.isEmpty(json.toString())) {
			mHandler.onMsgHandler(json.toString(), uri, context);
		}
	}
}

/*
 * Connects a payment SDK to the Unity game. A single shared instance initialises the SDK with the
 * configured app id when it is first requested. startPay then launches payment for a transid. The
 * result callback reports back to a Unity game object. On code 0 the signature value is checked
 * against the configured public key, and only a passing check shows a toast and sends result 0;
 * any other code shows the SDK's message and sends result -1.
 */
package com.zendetro.iapppay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

public class IAppPayControl {
	public static final String TAG = IAppPayControl.class.getSimpleName();
	private Context context;
	/**
	 * Created once by getInstance. Later calls ignore their context argument, so the first
	 * caller's context is kept for every payment.
	 */
	private static IAppPayControl mControl = null;
	
	private IAppPayControl(Context context) { 
		this.context = context; 
		
		// Casts the stored context to Activity, so the first context passed to getInstance must be
		// an Activity.
		IAppPay.init((Activity) this.context, 0,
				YX_Config.IAPPPAY_APPID);
	}
	
	public static IAppPayControl getInstance(Context context) {
		if (null == mControl) {
			mControl = new IAppPayControl(context);
		}
		return mControl;
	}
	public void startPay(String transid) {
		Log.d(TAG, "startPay---------");

		Log.d(TAG, "transid=" + transid+"&appid="+YX_Config.IAPPPAY_APPID);
		
		// The order string is built as transid=<transid>&appid=<app id>; for example, transid T1
		// gives "transid=T1&appid=" followed by the configured id.
		IAppPay.startPay((Activity)context, "transid=" + transid+"&appid="+YX_Config.IAPPPAY_APPID, iPayResultCallback);			
		
	}
	
	IPayResultCallback iPayResultCallback = new IPayResultCallback() {
		
		@Override
		public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				
			Log.d(TAG, "iPayResultCallback " + resultCode + " resultInfo " +resultInfo);
			
			
			switch (resultCode) {
			case 0:
				boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, YX_Config.IAPPPAY_PUBLICKEY);
				// When verification fails, the code sends nothing to Unity and shows no toast; the
				// case only breaks.
				if(payState){

					Toast.makeText(context, "\u93c0\ue219\u7caf\u93b4\u612c\u59db", Toast.LENGTH_LONG).show();
					UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"0\"}");
				}
				break;
			default:
				// Every nonzero result code lands here with the SDK's own result text.
				Toast.makeText(context, resultInfo, Toast.LENGTH_LONG).show();
				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"-1\"}");
				break;
			
			}
			Log.d(TAG, "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:"
					+ resultInfo);
		}
		
	};
}

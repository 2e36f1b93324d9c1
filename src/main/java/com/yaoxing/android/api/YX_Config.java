package com.yaoxing.android.api;

/**
 * App ids and keys (placeholders: put the real ones here), and the names of the Unity objects and
 * methods that the Java half answers through UnityPlayer.UnitySendMessage.
 */
public class YX_Config {
	public static final String QQ_APPID = "YOUR_QQ_APPID";
	public static final String WX_APPID = "YOUR_WX_APPID";
	public static final String IAPPPAY_APPID = "YOUR_IAPPPAY_APPID";
	public static final String IAPPPAY_PUBLICKEY = "YOUR_IAPPPAY_PUBLICKEY";

	/** Unity object for login, share and pay results. */
	public static final String CALLBACK_GAMEOBJNAME = "SDKCallback";
	/** Unity object for lifecycle, battery and signal reports. */
	public static final String CALLBACK_NETWORKOBJ = "NetworkCallback";

	public static final String Resp_method_onIAppPayCallBack = "onIAppPayCallBack";
	public static final String Resp_method_QQLoginCallBack = "QQLoginCallBack";
	public static final String Resp_method_WeiXinLoginCallBack = "WeiXinLoginCallBack";
	public static final String Resp_method_WeiXinShareCallBack = "WeiXinShareCallBack";
	public static final String Resp_method_WeiXinPayCallBack = "WeiXinPayCallBack";

	public static final String Resp_method_onRestart = "onRestart";
	public static final String Resp_method_onResume = "onResume";
	public static final String Resp_method_onPause = "onPause";
	public static final String Resp_method_onStop = "onStop";

	public static final String Resp_method_onBatteryChanged = "onBatteryChanged";
	public static final String Resp_method_onBatteryLow = "onBatteryLow";
	public static final String Resp_method_onBatteryOkay = "onBatteryOkay";
	public static final String Resp_method_onSignalStrengthsChanged = "onSignalStrengthsChanged";
}

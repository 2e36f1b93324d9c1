// Stand-in for the iAppPay SDK (a billing service that no registry serves): not iAppPay. It answers
// unpaid; only a test's own call to answerPaidForTest makes it answer paid, with a sign value that
// IAppPayOrderUtils.checkPayResult accepts.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

import java.util.UUID;

public class IAppPay {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_UNPAID = 4;

	private static String appId;
	private static boolean paid;

	public static void init(Activity activity, int screenType, String appid) {
		appId = appid;
	}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		if (appId == null || !params.contains("appid=" + appId)) {
			callback.onPayResult(PAY_UNPAID, null, "iAppPay is not set up for this app");
		} else if (paid) {
			String sign = UUID.randomUUID().toString();
			IAppPayOrderUtils.issued.add(sign);
			callback.onPayResult(PAY_SUCCESS, sign, "paid");
		} else {
			callback.onPayResult(PAY_UNPAID, null, "not paid");
		}
	}
}

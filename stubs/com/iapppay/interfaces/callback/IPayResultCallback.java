// Stand-in for the iAppPay SDK's result callback (a billing service that no registry serves).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}

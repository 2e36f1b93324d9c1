// Stand-in for the iAppPay SDK's sign check (a billing service that no registry serves): it accepts
// only a sign value that the stand-in IAppPay itself issued with a paid answer.
package com.iapppay.sdk.main;

import java.util.HashSet;
import java.util.Set;

public class IAppPayOrderUtils {
	static final Set<String> issued = new HashSet<String>();

	public static boolean checkPayResult(String signvalue, String publicKey) {
		return signvalue != null && issued.contains(signvalue);
	}
}

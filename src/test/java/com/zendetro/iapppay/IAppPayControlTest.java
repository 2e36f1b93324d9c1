/*
 * Drives IAppPayControl.startPay through the IAppPay class and checks the toast and the Unity pay
 * callback. Each test starts with a fresh control bound to a launched QQEntryActivity and an empty
 * log. The paid answer is switched off after each test because it is static and would otherwise
 * leak into later tests.
 */
package com.zendetro.iapppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iapppay.sdk.main.IAppPay;
import com.yaoxing.android.api.YX_Config;
import com.zendetro.UnityMessages;
import com.zendetro.qzsss.wxapi.QQEntryActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAppPayControlTest {
	private static final String PAY_CALLBACK = YX_Config.CALLBACK_GAMEOBJNAME + "." + YX_Config.Resp_method_onIAppPayCallBack;
	private IAppPayControl control;

	@Before
	public void launch() throws Exception {
		UnityMessages.resetSingleton(IAppPayControl.class, "mControl");
		control = IAppPayControl.getInstance(Robolectric.buildActivity(QQEntryActivity.class).setup().get());
		// The log is cleared after launch so that launch-time lifecycle messages don't count in
		// the expected lists.
		ShadowLog.reset();
	}

	@After
	public void unpaidAgain() {
		IAppPay.answerPaidForTest(false);
	}

	@Test
	public void unpaidOrderToastsAndSendsMinusOne() {
		control.startPay("T1");
		assertEquals("not paid", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(PAY_CALLBACK + "({\"result\":\"-1\"})"), UnityMessages.all());
	}

	@Test
	public void paidOrderSendsZeroOnlyWhenItsSignChecks() {
		IAppPay.answerPaidForTest(true);
		control.startPay("T2");
		assertEquals(Arrays.asList(PAY_CALLBACK + "({\"result\":\"0\"})"), UnityMessages.all());

		ShadowLog.reset();
		ShadowToast.reset();
		// A sign value that IAppPay never issued fails IAppPayOrderUtils.checkPayResult, so a
		// forged success must neither toast nor reach Unity.
		control.iPayResultCallback.onPayResult(0, "forged", "paid");
		assertEquals(Collections.emptyList(), UnityMessages.all());
		assertNull(ShadowToast.getLatestToast());
	}
}

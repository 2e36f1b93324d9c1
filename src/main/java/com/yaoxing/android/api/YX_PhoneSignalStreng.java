package com.yaoxing.android.api;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

/**
 * Reports the signal level (0 to 4) to Unity on each change. The activity sets telephoneManager and
 * starts listening through it.
 */
public class YX_PhoneSignalStreng extends PhoneStateListener {
	public TelephonyManager telephoneManager;

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onSignalStrengthsChanged,
				String.valueOf(signalStrength.getLevel()));
	}
}

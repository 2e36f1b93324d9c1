/*
 * Turns battery broadcasts into Unity messages on the network callback object. A changed broadcast
 * sends the level as a whole percent of its scale. The low and okay broadcasts send an empty
 * message, and any other action is ignored.
 */
package com.yaoxing.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

/**
 * Reports the battery to Unity: the level in percent on each change, and the low and okay states.
 */
public class YX_Battery extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// A missing scale defaults to 100, so the level passes through unchanged; integer
			// division truncates, so level 50 of scale 200 gives 50*100/200 = 25.
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onBatteryChanged,
					String.valueOf(level * 100 / scale));
		} else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
			UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onBatteryLow, "");
		} else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
			UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onBatteryOkay, "");
		}
	}
}

/*
 * Launches QQEntryActivity under Robolectric and checks what it does. That covers the splash over
 * the Unity player, deep links written to temp.txt followed by a restart, lifecycle messages to
 * Unity with the session state, the player size after a configuration change, and battery and
 * signal reports. Each check reads the logged Unity messages, the view tree or the shadow
 * application.
 */
package com.zendetro.qzsss.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.UnityMessages;
import com.yaoxing.android.api.YX_Config;
import com.zxinsight.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class QQEntryActivityTest {

	private ViewGroup player(QQEntryActivity activity) {
		// The content view's first child is the Unity player, and the splash is expected as the
		// player's own first child.
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void launchShowsSplashOnPlayerAndHideSplashRemovesIt() {
		QQEntryActivity activity = Robolectric.buildActivity(QQEntryActivity.class).setup().get();
		ViewGroup unityPlayer = (ViewGroup) player(activity).getChildAt(0);
		ImageView splash = (ImageView) unityPlayer.getChildAt(0);
		int defaulticon = activity.getResources().getIdentifier("defaulticon", "drawable", activity.getPackageName());
		// getIdentifier returns 0 when no such drawable exists, so this guards the comparison that
		// follows.
		assertTrue(defaulticon != 0);
		assertEquals(defaulticon, shadowOf(splash.getBackground()).getCreatedFromResId());

		activity.HideSplash();
		// Removal is expected to be posted to the main looper, so the queue is run before the
		// children are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, unityPlayer.getChildCount());
	}

	@Test
	public void launchLinkIsRoutedToUnityThroughTempFileAndRestart() throws Exception {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("qzsss://room?id=12&uid=34"));
		ActivityController<QQEntryActivity> controller = Robolectric.buildActivity(QQEntryActivity.class, launch).setup();
		QQEntryActivity activity = controller.get();
		File temp = new File(activity.getExternalFilesDir(null), "temp.txt");
		// The query's id becomes roomId; the file sits in the app's external files directory.
		assertEquals("{\"roomId\":\"12\",\"uid\":\"34\"}", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
		Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(QQEntryActivity.class.getName(), restart.getComponent().getClassName());
		// The restart must carry exactly these two flags, because any extra flag fails the
		// equality.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

		// A link delivered to the running activity overwrites the file and triggers another
		// restart.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qzsss://room?id=7&uid=8")));
		assertEquals("{\"roomId\":\"7\",\"uid\":\"8\"}", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
		assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void lifecycleReachesUnityAndDestroyEndsSessionAndBattery() {
		ActivityController<QQEntryActivity> controller = Robolectric.buildActivity(QQEntryActivity.class).setup();
		// Session is the deep-link SDK's static state and is expected to follow resume, pause and
		// destroy.
		assertEquals(Session.State.RESUMED, Session.getState());
		controller.pause();
		assertEquals(Session.State.PAUSED, Session.getState());
		controller.stop().restart().resume();
		String obj = YX_Config.CALLBACK_NETWORKOBJ;
		// Unity gets one empty-message call per lifecycle step, in order, starting with the resume
		// from setup.
		assertEquals(Arrays.asList(obj + ".onResume()", obj + ".onPause()", obj + ".onStop()", obj + ".onRestart()",
				obj + ".onResume()"), UnityMessages.all());

		controller.get().registBatter();
		controller.pause().stop().destroy();
		assertEquals(Session.State.ENDED, Session.getState());
		// registBatter adds a receiver that destroy must remove, leaving none registered.
		assertTrue(shadowOf(controller.get().getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void configurationChangeRestoresTheSizeFromCreate() {
		ActivityController<QQEntryActivity> controller = Robolectric.buildActivity(QQEntryActivity.class).setup();
		QQEntryActivity activity = controller.get();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = player(activity).getChildAt(0).getLayoutParams();
		// The sizes are spoiled on purpose, so only a restore from the stored display size can
		// make the asserts pass.
		params.width = 1;
		params.height = 2;
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The same instance means the activity handled the change itself instead of being
		// recreated.
		assertTrue(activity == controller.get());
		assertEquals(dm.widthPixels, params.width);
		assertEquals(dm.heightPixels, params.height);
	}

	@Test
	public void batteryReportsPercentAndStatesUntilUnregistered() {
		QQEntryActivity activity = Robolectric.buildActivity(QQEntryActivity.class).setup().get();
		activity.registBatter();
		// Level 50 of scale 200 is 25 percent.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		shadowOf(Looper.getMainLooper()).idle();
		activity.unRegistBatter();
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 is the resume from setup; the low broadcast sent after unregistering must add
		// nothing, hence a total of 4.
		String obj = YX_Config.CALLBACK_NETWORKOBJ;
		assertEquals(Arrays.asList(obj + ".onBatteryChanged(25)", obj + ".onBatteryLow()", obj + ".onBatteryOkay()"),
				UnityMessages.all().subList(1, 4));
		assertEquals(4, UnityMessages.all().size());
	}

	@Test
	public void signalStrengthChangeReportsLevel() {
		QQEntryActivity activity = Robolectric.buildActivity(QQEntryActivity.class).setup().get();
		activity.phoneSignalStreng();
		SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Arrays.<CellSignalStrength>asList(new CellSignalStrengthGsm(-60, 0, 0))).build();
		// The strength is checked to have a level above 0, so a report of level 0 can't pass by
		// chance.
		assertTrue(strength.getLevel() > 0);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(strength);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UnityMessages.all().contains(YX_Config.CALLBACK_NETWORKOBJ + ".onSignalStrengthsChanged(" + strength.getLevel() + ")"));
	}
}

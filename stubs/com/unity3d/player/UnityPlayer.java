// Stand-in for the Unity engine's player view: not Unity. It lets the Java half run without the
// engine; each message sent to a Unity object is written as one log line under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
	}

	public View getView() {
		return this;
	}

	public void configurationChanged(Configuration newConfig) {
		requestLayout();
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}

// Stand-in for the deep-link SDK's session (no registry serves the SDK): it keeps the state that
// the activity's lifecycle and MWManager.killSession change.
package com.zxinsight;

import android.content.Context;

public class Session {
	public enum State { NONE, RESUMED, PAUSED, ENDED }

	private static State state = State.NONE;

	public static void onResume(Context context) {
		state = State.RESUMED;
	}

	public static void onPause(Context context) {
		state = State.PAUSED;
	}

	public static void end() {
		state = State.ENDED;
	}

	public static State getState() {
		return state;
	}
}

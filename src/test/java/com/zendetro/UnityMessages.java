/*
 * Test helpers that read back, in order, the log entries kept under UnityPlayer's tag, and that
 * null a static field by reflection so each test can start from a fresh singleton.
 */
package com.zendetro;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached Unity in this test, as "object.method(message)", and singleton resets. */
public class UnityMessages {

	public static List<String> all() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static void resetSingleton(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}

/*
 * Holds shared settings for the deep-link SDK: a debug flag and a channel id, which MWManager.init
 * reads.
 */
package com.zendetro.mwlibrary;

public class MWConfig {
	public static final String TAG = MWConfig.class.getSimpleName();
	public static boolean isDebug = true;
	public static String channelId = "";
}

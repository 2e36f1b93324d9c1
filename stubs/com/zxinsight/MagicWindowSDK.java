// Stand-in for the deep-link SDK (no registry serves it): a small working replacement that keeps
// the configuration and routes links on this device; it has no server. Each init starts a new MLink.
package com.zxinsight;

public class MagicWindowSDK {
	public static final String VERSION = "stand-in-1.0";
	static MWConfiguration configuration;

	public static void initSDK(MWConfiguration config) {
		configuration = config;
		MLink.instance = new MLink(config.context);
	}

	public static MLink getMLink() {
		return MLink.getInstance(configuration.context);
	}

	public static String getSDKVersion() {
		return VERSION;
	}
}

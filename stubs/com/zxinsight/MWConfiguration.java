// Stand-in for the deep-link SDK's configuration (no registry serves the SDK); the setters chain.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
	final Context context;
	String channel;
	boolean debug;
	int sharePlatform;
	boolean mLinkOpen;

	public MWConfiguration(Context context) {
		this.context = context.getApplicationContext();
	}

	public MWConfiguration setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public MWConfiguration setDebugModel(boolean debug) {
		this.debug = debug;
		return this;
	}

	public MWConfiguration setSharePlatform(int sharePlatform) {
		this.sharePlatform = sharePlatform;
		return this;
	}

	public MWConfiguration setMLinkOpen() {
		this.mLinkOpen = true;
		return this;
	}
}

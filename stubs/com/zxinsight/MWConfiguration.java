// Stand-in for the deep-link SDK's configuration (no registry serves the SDK); the setters chain.
// Only the context is kept: the channel, debug and share settings matter to the SDK's server alone.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
	final Context context;

	public MWConfiguration(Context context) {
		this.context = context.getApplicationContext();
	}

	public MWConfiguration setChannel(String channel) {
		return this;
	}

	public MWConfiguration setDebugModel(boolean debug) {
		return this;
	}

	public MWConfiguration setSharePlatform(int sharePlatform) {
		return this;
	}

	public MWConfiguration setMLinkOpen() {
		return this;
	}
}

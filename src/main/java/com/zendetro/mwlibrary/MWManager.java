/*
 * Wraps the deep-link SDK behind one lazily created shared instance. init builds a configuration
 * from MWConfig and starts the SDK. registerForMLinkCallback, killSession and getVersion then call
 * into it, so init has to run first, as QQEntryActivity does.
 */
package com.zendetro.mwlibrary;

import android.content.Context;

import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

public class MWManager {
	public static final String TAG = MWManager.class.getSimpleName();
	private static MWManager manager = null;
	
	public static MWManager getInstance() {
		if (null == manager) {
			manager = new MWManager();
		}
		return manager;
	}
	
	public void init(Context context) {
		MWConfiguration config = new MWConfiguration(context);
		// The channel id and debug flag are read only at this point, so MWConfig must be set
		// before init is called.
		config.setChannel(MWConfig.channelId).setDebugModel(MWConfig.isDebug)
		.setSharePlatform(0)
		.setMLinkOpen();
		MagicWindowSDK.initSDK(config);
	}
	
	public void registerForMLinkCallback(MWMsgHandler handler) {
		MLink mLink = MagicWindowSDK.getMLink();
		mLink.registerDefault(new MWMsgCallback(handler));
	}
	
	public void killSession() {
		Session.end();
	}
	
	public String getVersion() {
		return MagicWindowSDK.getSDKVersion();
	}
}

// Stand-in for the deep-link SDK's router (no registry serves the SDK). A routed link goes to the
// registered default callback with the link's query parameters as the map. Deferred links and the
// app-store check need the SDK's server, which this stand-in has not: they find nothing to route.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {
	static MLink instance;
	private final Context context;
	private MLinkCallback defaultCallback;

	MLink(Context context) {
		this.context = context;
	}

	public static MLink getInstance(Context context) {
		if (instance == null) {
			instance = new MLink(context.getApplicationContext());
		}
		return instance;
	}

	public void registerDefault(MLinkCallback callback) {
		defaultCallback = callback;
	}

	public void router(Uri uri) {
		if (defaultCallback == null) {
			Log.w("MLink", "no default callback for " + uri);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		defaultCallback.execute(params, uri, context);
	}

	public void deferredRouter() {
	}

	public void checkYYB() {
	}
}

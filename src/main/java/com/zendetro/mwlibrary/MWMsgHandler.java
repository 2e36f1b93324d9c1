/*
 * Receives the JSON text built by MWMsgCallback, along with the link URI and the context.
 */
package com.zendetro.mwlibrary;

import android.content.Context;
import android.net.Uri;

public interface MWMsgHandler {
	public void onMsgHandler(String msg, Uri uri, Context context);
}

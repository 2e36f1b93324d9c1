// Stand-in for the deep-link SDK's callback (no registry serves the SDK).
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
	void execute(Map<String, String> paramMap, Uri uri, Context context);
}

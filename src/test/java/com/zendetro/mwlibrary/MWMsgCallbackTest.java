/*
 * Checks how MWMsgCallback turns a deep link into the JSON it passes on, and that MWManager
 * reports the SDK's own version.
 */
package com.zendetro.mwlibrary;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.zxinsight.MagicWindowSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MWMsgCallbackTest {

	@Test
	public void mapTakesPrecedenceOverTheQueryWhichIsReadOnlyWithoutOne() {
		List<String> messages = new ArrayList<String>();
		MWMsgCallback callback = new MWMsgCallback((msg, uri, context) -> messages.add(msg));
		Uri uri = Uri.parse("qzsss://room?id=12&uid=34");
		// With a non-null map only its entries are sent; with a null map the query is read
		// instead, and id is renamed roomId.
		callback.execute(Collections.singletonMap("uid", "9"), uri, null);
		callback.execute(null, uri, null);
		assertEquals("{\"uid\":\"9\"}", messages.get(0));
		assertEquals("{\"roomId\":\"12\",\"uid\":\"34\"}", messages.get(1));
	}

	@Test
	public void versionIsTheSdkVersion() {
		assertEquals(MagicWindowSDK.getSDKVersion(), MWManager.getInstance().getVersion());
	}
}

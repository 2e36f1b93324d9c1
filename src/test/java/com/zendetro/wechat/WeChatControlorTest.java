/*
 * Tests WeChatControlor's login, share, pay and sign building, and the WeChat entry activities'
 * answers to Unity. Before each test the singleton is reset and its mIwxapi field is replaced by a
 * proxy that records the first argument of every call. A test therefore reads the requests the
 * control built from the sent list, and nothing goes to WeChat.
 */
package com.zendetro.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yaoxing.android.api.YX_Config;
import com.zendetro.UnityMessages;
import com.zendetro.qzsss.wxapi.WXEntryActivity;
import com.zendetro.qzsss.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class WeChatControlorTest {
	/**
	 * Holds the requests in send order, so the last one is the latest share.
	 */
	private final List<BaseReq> sent = new ArrayList<BaseReq>();
	private WeChatControlor control;

	/** The real SDK sends nothing without WeChat installed, so what reaches IWXAPI.sendReq is recorded. */
	@Before
	public void recordRequests() throws Exception {
		UnityMessages.resetSingleton(WeChatControlor.class, "mControl");
		control = WeChatControlor.getInstance(RuntimeEnvironment.getApplication());
		Field api = WeChatControlor.class.getDeclaredField("mIwxapi");
		api.setAccessible(true);
		// The lambda returns add's true, which serves as sendReq's boolean result.
		api.set(control, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, method, args) -> sent.add((BaseReq) args[0])));
	}

	@Test
	public void loginSendsUserInfoAuthWithNewState() {
		control.login();
		control.login();
		SendAuth.Req first = (SendAuth.Req) sent.get(0);
		SendAuth.Req second = (SendAuth.Req) sent.get(1);
		assertEquals("snsapi_userinfo", first.scope);
		// Two logins in a row must not reuse the state value.
		assertNotEquals(first.state, second.state);
	}

	private WXMediaMessage shared(int scene) {
		// Reads the latest request, checks its scene and returns its message for the content
		// checks.
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
		assertEquals(scene, req.scene);
		return req.message;
	}

	private static int[] size(byte[] png) {
		// Decodes the thumbnail PNG so that dimensions, not bytes, are compared.
		Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
		return new int[] { bmp.getWidth(), bmp.getHeight() };
	}

	@Test
	public void shareBuildsEachContentTypeForChatOrTimeline() throws Exception {
		control.share(0, WeChatControlor.WX_SHARE_TYPE_OF_TEXT, "hello", null, null, null);
		// Scene 0 is expected to map to WXSceneSession and scene 1 to WXSceneTimeline.
		assertEquals("hello", ((WXTextObject) shared(SendMessageToWX.Req.WXSceneSession).mediaObject).text);

		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// A 400x200 picture is written so that the thumbnail scaling can be measured.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		control.share(1, WeChatControlor.WX_SHARE_TYPE_OF_IMG, "t", pic.getPath(), null, null);
		WXMediaMessage img = shared(SendMessageToWX.Req.WXSceneTimeline);
		assertTrue(img.mediaObject instanceof WXImageObject);
		// The image thumbnail is expected to keep the aspect ratio, with 400x200 scaled down to
		// 20x10.
		assertArrayEquals(new int[] { 20, 10 }, size(img.thumbData));

		control.share(0, WeChatControlor.WX_SHARE_TYPE_OF_AUDIO, "song", pic.getPath(), "http://a", "desc");
		WXMediaMessage audio = shared(SendMessageToWX.Req.WXSceneSession);
		assertEquals("http://a", ((WXMusicObject) audio.mediaObject).musicUrl);
		assertEquals(Arrays.asList("song", "desc"), Arrays.asList(audio.title, audio.description));
		// The audio thumbnail is scaled the same way as the image one, again to 20x10.
		assertArrayEquals(new int[] { 20, 10 }, size(audio.thumbData));

		control.share(1, WeChatControlor.WX_SHARE_TYPE_OF_VIDEO, "clip", pic.getPath(), "http://v", "desc");
		WXMediaMessage video = shared(SendMessageToWX.Req.WXSceneTimeline);
		assertEquals("http://v", ((WXVideoObject) video.mediaObject).videoUrl);
		// Video is expected to get a 150x150 thumbnail from the same picture, not a proportional
		// one.
		assertArrayEquals(new int[] { 150, 150 }, size(video.thumbData));

		control.share(0, WeChatControlor.WX_SHARE_TYPE_OF_WEBPAGE, "page", null, "http://w", "desc");
		WXMediaMessage page = shared(SendMessageToWX.Req.WXSceneSession);
		assertEquals("http://w", ((WXWebpageObject) page.mediaObject).webpageUrl);
		assertEquals(Arrays.asList("page", "desc"), Arrays.asList(page.title, page.description));
		// The webpage share passes no picture path, yet it still carries a 72x72 thumbnail.
		assertArrayEquals(new int[] { 72, 72 }, size(page.thumbData));

		int before = sent.size();
		control.share(0, WeChatControlor.WX_SHARE_TYPE_OF_IMG, "t", pic.getPath() + ".missing", null, null);
		control.share(0, 9, "t", pic.getPath(), "http://w", "desc");
		// A picture that doesn't exist and an unknown type 9 must both send nothing, so the count
		// stays unchanged.
		assertEquals(before, sent.size());
	}

	@Test
	public void audioAndVideoShareWithoutThumbnailWhenThePictureDoesNotDecode() {
		// Without this setting, Robolectric's decode yields a bitmap even for a missing file.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodeFile returns null, as on a device
		String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getPath();
		control.share(0, WeChatControlor.WX_SHARE_TYPE_OF_AUDIO, "song", missing, "http://a", "desc");
		// A failed decode must still send the share, just with null thumbData.
		assertNull(shared(SendMessageToWX.Req.WXSceneSession).thumbData);
		control.share(1, WeChatControlor.WX_SHARE_TYPE_OF_VIDEO, "clip", missing, "http://v", "desc");
		assertNull(shared(SendMessageToWX.Req.WXSceneTimeline).thumbData);
	}

	@Test
	public void paySendsTheJsonFieldsOrNothingWhenOneIsMissing() {
		control.pay("{\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"S\"}");
		PayReq req = (PayReq) sent.get(0);
		// appId comes from YX_Config and the package value is the fixed Sign=WXPay; the other
		// fields are copied from the JSON keys.
		assertEquals(Arrays.asList(YX_Config.WX_APPID, "p", "pp", "n", "1", "Sign=WXPay", "S"),
				Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
		control.pay("{\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\"}");
		// Without sign the JSON is rejected, so no second request is recorded.
		assertEquals(1, sent.size());
	}

	@Test
	public void createSignSkipsEmptySignAndKeyThenAppendsApiKey() {
		// A TreeMap keeps its keys sorted, so the signed string lists appid before noncestr. The
		// empty body and the sign and key entries are left out, and the digest is expected in
		// upper case.
		TreeMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("appid", "wx1");
		params.put("body", "");
		params.put("noncestr", "n");
		params.put("sign", "old");
		params.put("key", "k");
		// md5("appid=wx1&noncestr=n&key=YOUR_WX_PAY_API_KEY"), worked out with md5sum
		assertEquals("30E5C797400830E7410F124D8220A24F", WeChatControlor.createSign("UTF-8", params));
	}

	@Test
	public void answersReachUnityAndFinishTheEntryActivities() throws Exception {
		UnityMessages.resetSingleton(WeChatControlor.class, "mControl");
		Activity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = 0;
		auth.code = "CODE";
		auth.openId = "OPEN";
		((WXEntryActivity) login).onResp(auth);
		// Each entry activity is expected to finish itself once it has passed its answer on.
		assertTrue(login.isFinishing());

		Activity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		((WXEntryActivity) share).onResp(new SendMessageToWX.Resp());
		assertTrue(share.isFinishing());

		Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp payResp = new PayResp();
		payResp.errCode = -2;
		((WXPayEntryActivity) pay).onResp(payResp);
		assertTrue(pay.isFinishing());

		List<String> messages = UnityMessages.all();
		String obj = YX_Config.CALLBACK_GAMEOBJNAME + ".";
		// The login JSON is expected to carry the code as access_token, along with openId; field
		// order isn't fixed, so only containment is checked.
		assertTrue(messages.get(0).startsWith(obj + YX_Config.Resp_method_WeiXinLoginCallBack + "("));
		for (String field : new String[] { "\"result\":0", "\"access_token\":\"CODE\"", "\"openId\":\"OPEN\"" }) {
			assertTrue(messages.get(0), messages.get(0).contains(field));
		}
		assertTrue(messages.get(1).startsWith(obj + YX_Config.Resp_method_WeiXinShareCallBack + "("));
		// The pay answer's errCode of -2 is expected to pass through unchanged.
		assertTrue(messages.get(2), messages.get(2).startsWith(obj + YX_Config.Resp_method_WeiXinPayCallBack + "("));
		assertTrue(messages.get(2).contains("\"errCode\":-2"));
	}
}

package com.zendetro.qzsss;

import android.content.Intent;
import android.net.Uri;

import com.zendetro.UnityMessages;
import com.zendetro.mwlibrary.MWManager;
import com.zendetro.qzsss.wxapi.QQEntryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Android launches QQEntryActivity through create, start and resume, with the
 * deep link given as -Dlink if any; prints what reached Unity and the temp.txt that a link wrote.
 * Not a test: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		String link = System.getProperty("link", "");
		Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		QQEntryActivity activity = Robolectric.buildActivity(QQEntryActivity.class, intent).setup().get();
		System.out.println("launched " + activity.getLocalClassName() + (link.isEmpty() ? "" : " with " + link)
				+ ", deep-link SDK " + MWManager.getInstance().getVersion());
		for (String message : UnityMessages.all()) {
			System.out.println("Unity <- " + message);
		}
		File temp = new File(activity.getExternalFilesDir(null), "temp.txt");
		System.out.println("temp.txt: " + (temp.exists() ? new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8) : "none"));
	}
}

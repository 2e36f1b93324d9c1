/*
 * Adds nothing to BaseWXEntryActivity; its onCreate only calls the superclass, so all behaviour is
 * inherited.
 */
package com.zendetro.qzsss.wxapi;

import android.os.Bundle;

import com.zendetro.wechat.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

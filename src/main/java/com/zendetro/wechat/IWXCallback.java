/*
 * Declares callbacks for WeChat login, share and payment results, each with a result code.
 */
package com.zendetro.wechat;

public interface IWXCallback {

	public void wxLoginCallback(int resultCode, Object obj);

	public void wxShareCallback(int resultCode);
	
	public void wxPayCallback(int resultCode, String msg);

}

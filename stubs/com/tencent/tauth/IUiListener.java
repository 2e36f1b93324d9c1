// Stand-in for the QQ SDK's listener (a sign-in and share service that no registry serves).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}

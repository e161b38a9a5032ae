/* Stand-in for the QQ SDK (not served by any registry): the listener that Tencent.login tells. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

/*
 * Receives the outcome of a share through the QQ SDK's IUiListener callbacks and only logs it:
 * completion and cancellation at debug level, and errors as warnings carrying the SDK's error
 * message.
 */
package gnnt.MEBS.FrameWork.qqapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * QQ分享结果: logs how a share to QQ or QZone ended.
 */
public class QQShareListener implements IUiListener {
	private static final String TAG = QQShareListener.class.getName();

	@Override
	public void onComplete(Object response) {
		GnntLog.d(TAG, "share complete: " + response);
	}

	@Override
	public void onError(UiError e) {
		GnntLog.w(TAG, "share error: " + e.errorMessage);
	}

	@Override
	public void onCancel() {
		GnntLog.d(TAG, "share cancelled");
	}
}

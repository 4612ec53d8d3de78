/*
 * Base class for the screens. Each registers with ActivityStackManager in onCreate and leaves it
 * in onDestroy, and as a UiCallback it receives replies from tasks. postRepVOToUI moves each reply
 * onto the UI thread and only then hands it to the listener set through setOnReceiveRepVOListener.
 * A reply that arrives while no listener is set is dropped.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.UiCallback;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 所有界面的基类: kept on the ActivityStackManager while it lives; hands the replies of its tasks
 * to its listener on the UI thread.
 */
public class BaseActivity extends FragmentActivity implements UiCallback {
	protected String tag = getClass().getName();
	private ReceiveRepVOListener receiveRepVOListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public void setOnReceiveRepVOListener(ReceiveRepVOListener listener) {
		this.receiveRepVOListener = listener;
	}

	@Override
	public void postRepVOToUI(final RepVO rep) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The check runs inside the Runnable, so the reply goes to whichever listener is
				// set when the UI thread runs it.
				if (receiveRepVOListener != null) {
					receiveRepVOListener.onReceiveRepVO(rep);
				}
			}
		});
	}
}

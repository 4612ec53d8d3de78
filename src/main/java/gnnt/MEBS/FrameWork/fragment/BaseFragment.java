/*
 * Gives fragments two hooks. onCreate passes the saved state to readArguments before anything
 * else, and onCreateView returns whatever createView builds, which is null unless a subclass
 * overrides it. Replies from tasks arrive through postRepVOToUI, which may be called off the UI
 * thread. It moves each reply onto the activity's UI thread and passes it to the listener set by
 * setOnReceiveRepVOListener.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.UiCallback;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 所有Fragment的基类: reads its arguments in onCreate, builds its view in createView, and hands the
 * replies of its tasks to its listener on the UI thread while it is attached.
 */
public class BaseFragment extends Fragment implements UiCallback {
	/**
	 * Built from getClass(), so it holds the runtime subclass's name, not BaseFragment.
	 */
	protected String logTag = getClass().getName();
	private ReceiveRepVOListener receiveRepVOListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments(savedInstanceState);
	}

	public void readArguments(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void setOnReceiveRepVOListener(ReceiveRepVOListener listener) {
		this.receiveRepVOListener = listener;
	}

	@Override
	public void postRepVOToUI(final RepVO rep) {
		FragmentActivity activity = getActivity();
		// A detached fragment has no activity, so the reply is dropped here.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again inside the runnable because the fragment can be detached between
				// posting and running; with no listener set, the reply is ignored.
				if (receiveRepVOListener != null && isAdded()) {
					receiveRepVOListener.onReceiveRepVO(rep);
				}
			}
		});
	}
}

package gnnt.MEBS.FrameWork.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Whoever queued a CommunicateTask: gets the reply on the worker thread.
 */
public interface UiCallback {
	Activity getActivity();

	void postRepVOToUI(RepVO rep);
}

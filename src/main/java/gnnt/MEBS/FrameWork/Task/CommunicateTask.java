package gnnt.MEBS.FrameWork.Task;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.UiCallback;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 通讯任务: one request to the front server and the callback that gets its reply (null when the
 * server could not be reached). Higher priority runs first.
 */
public class CommunicateTask implements Runnable {
	private final UiCallback callback;
	private final ReqVO reqVO;
	private int priority;

	public CommunicateTask(UiCallback callback, ReqVO reqVO) {
		this.callback = callback;
		this.reqVO = reqVO;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public void run() {
		callback.postRepVOToUI(AppSession.getInstance().getHttpCommunicate().getResponseVO(reqVO));
	}
}

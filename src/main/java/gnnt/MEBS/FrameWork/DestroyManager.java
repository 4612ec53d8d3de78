package gnnt.MEBS.FrameWork;

import android.content.Context;

import gnnt.MEBS.FrameWork.services.MainService;

/**
 * 退出后的清理: drops the requests still waiting and the session.
 */
public class DestroyManager {
	public void destroy(Context context) {
		MainService.clearTasks();
		AppSession.release();
	}
}

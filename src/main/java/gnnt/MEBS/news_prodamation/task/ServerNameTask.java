/*
 * A CommunicateTask typed to the server-name request; it adds nothing beyond a constructor that
 * takes only that request type.
 */
package gnnt.MEBS.news_prodamation.task;

import gnnt.MEBS.FrameWork.PostUI.UiCallback;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;

/**
 * 查询服务器名称的通讯任务.
 */
public class ServerNameTask extends CommunicateTask {
	public ServerNameTask(UiCallback callback, GetServerNameRequestVO requestVO) {
		super(callback, requestVO);
	}
}

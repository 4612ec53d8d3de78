package gnnt.MEBS.FrameWork.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 接收服务器返回VO的监听, called on the UI thread.
 */
public interface ReceiveRepVOListener {
	void onReceiveRepVO(RepVO rep);
}

/*
 * A RankAdapter fixed to IssueRankInfo rows. It adds nothing but the type and passes both
 * arguments up.
 */
package gnnt.MEBS.FrameWork.adapter;

import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;

/**
 * 认购/申购综合排行.
 */
public class IssueRankAdapter extends RankAdapter<IssueRankResponseVO.IssueRankInfo> {
	public IssueRankAdapter(MainActivity activity, NoScrollGridView gridView) {
		super(activity, gridView);
	}
}

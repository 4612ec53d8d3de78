/*
 * A RankAdapter fixed to TimeBargainInfo rows from TimeBargainRankResponseVO. It only binds the
 * type and passes both constructor arguments up.
 */
package gnnt.MEBS.FrameWork.adapter;

import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;

/**
 * 订单交易排行.
 */
public class TimeBargainRankAdapter extends RankAdapter<TimeBargainRankResponseVO.TimeBargainInfo> {
	public TimeBargainRankAdapter(MainActivity activity, NoScrollGridView gridView) {
		super(activity, gridView);
	}
}

package gnnt.MEBS.news_prodamation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.news_prodamation.fragment.NoticeListFragment;

import java.util.List;

/**
 * 公告页: one page of notices per market, of the chosen notice type (-1: all).
 */
public class ProdamationPagerAdapter extends FragmentStatePagerAdapter {
	private List<MarketInfo> markets;
	private int noticeType = -1;

	public ProdamationPagerAdapter(FragmentManager fm, List<MarketInfo> markets) {
		super(fm);
		this.markets = markets;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setMarkets(List<MarketInfo> markets) {
		this.markets = markets;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return NoticeListFragment.newInstance(markets.get(position).getMarketID(), noticeType);
	}

	@Override
	public int getCount() {
		return markets.size();
	}

	/** Pages are made anew on a change of type or markets. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

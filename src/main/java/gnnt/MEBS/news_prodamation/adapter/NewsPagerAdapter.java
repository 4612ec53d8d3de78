/*
 * Feeds a ViewPager with one NewsListFragment per news section, built from the id of the section
 * at each position. setItems replaces the list and tells the pager to rebuild.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.fragment.NewsListFragment;

import java.util.List;

/**
 * 资讯页: one page of news per section.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Kept by reference: the caller's list is stored, not copied.
	 */
	private List<NewsMode> modes;

	public NewsPagerAdapter(FragmentManager fm, List<NewsMode> modes) {
		super(fm);
		this.modes = modes;
	}

	public void setItems(List<NewsMode> modes) {
		this.modes = modes;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets only its section's id; the fragment handles its own loading.
		return NewsListFragment.newInstance(modes.get(position).getId());
	}

	@Override
	public int getCount() {
		return modes.size();
	}

	/** Pages are made anew when the sections change. */
	@Override
	public int getItemPosition(Object object) {
		// FragmentStatePagerAdapter would otherwise keep the fragment already at each position.
		// After setItems reorders the sections, that would leave pages showing the old section's
		// news.
		return POSITION_NONE;
	}
}

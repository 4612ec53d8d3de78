/*
 * Adapts a list of MarketItem to a grid. Each cell is either reused or inflated from
 * market_grid_item through the owning fragment's inflater, and then gets the item's logo and
 * market name. The list is held by reference, so changes the caller makes appear after
 * notifyDataSetChanged.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;

import java.util.List;

/**
 * 市场宫格: each market's logo and name; the cross icon shows in edit mode.
 */
public class MarketGridAdapter extends BaseAdapter {
	private final List<MarketItem> items;
	private final Fragment fragment;

	public MarketGridAdapter(List<MarketItem> items, Fragment fragment) {
		this.items = items;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MarketItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when one is given; only new cells are inflated.
		View view = convertView != null ? convertView
				: fragment.getLayoutInflater().inflate(R.layout.market_grid_item, parent, false);
		MarketItem item = items.get(position);
		((ImageView) view.findViewById(R.id.ivLogo)).setImageDrawable(item.logo);
		((TextView) view.findViewById(R.id.tvMarketName)).setText(item.getMarketInfo().getMarketName());
		return view;
	}

	/**
	 * The data for one grid cell: the bound market, its logo drawable and an add-user URL.
	 */
	public static class MarketItem {
		private BindMarketInfo marketInfo;
		private Drawable logo;
		private String addUserUrl;

		public BindMarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(BindMarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public void setLogo(Drawable logo) {
			this.logo = logo;
		}

		public void setAddUserUrl(String addUserUrl) {
			this.addUserUrl = addUserUrl;
		}
	}
}

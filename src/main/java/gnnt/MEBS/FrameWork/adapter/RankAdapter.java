/*
 * Generic list adapter over RankInfo rows for the rank lists. setData swaps in a new list and
 * redraws. getView looks up each row's market name in the session's market list and colours the
 * value and the change by the row's rise or fall flag.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.RankInfo;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行列表: each row the market's name (from the session's market list), its value and change,
 * money and quantity; rising and falling in their own colours.
 */
public class RankAdapter<T extends RankInfo> extends BaseAdapter {
	private final MainActivity activity;
	/**
	 * Starts empty so that getCount works before any setData call.
	 */
	private List<T> data = new ArrayList<T>();

	public RankAdapter(MainActivity activity, NoScrollGridView gridView) {
		this.activity = activity;
	}

	public void setData(List<T> data, int modelID) {
		// Null becomes an empty list, so getCount and getView never see null. A non-null list is
		// kept by reference.
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.rank_item, parent, false);
		T item = data.get(position);
		String name = item.getMarketID();
		// Compares the row's string id with each market's id as text. With no match the raw id is
		// shown; if several match, the last one wins. Example: row id "3" and a market with id 3
		// shows that market's name.
		for (MarketInfo market : AppSession.getInstance().getMarketInfoList(activity)) {
			if (String.valueOf(market.getMarketID()).equals(item.getMarketID())) {
				name = market.getName();
			}
		}
		// A true getUpDownValue picks the rise colour and false picks the fall colour. Money and
		// amount keep their default colour.
		int colour = activity.getResources().getColor(item.getUpDownValue() ? R.color.rise : R.color.fall);
		((TextView) view.findViewById(R.id.tvRankMarket)).setText(name);
		setText(view, R.id.tvRankValue, item.getValue(), colour);
		setText(view, R.id.tvRankUpValue, item.getUpValue(), colour);
		((TextView) view.findViewById(R.id.tvRankMoney)).setText(item.getMoney());
		((TextView) view.findViewById(R.id.tvRankAmount)).setText(item.getAmount());
		return view;
	}

	private static void setText(View row, int id, String text, int colour) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(text);
		view.setTextColor(colour);
	}
}

/*
 * Adapts a list of TradeServerInfo for a spinner. The closed view and each drop-down row use the
 * platform's simple text layouts and show the server's trade name. Both paths share text(), which
 * reuses a recycled view when one is given.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;

import java.util.List;

/**
 * 交易服务器下拉列表: each server by its name.
 */
public class TradeServerAdapter extends BaseAdapter {
	private final Context context;
	private final List<TradeServerInfo> servers;

	public TradeServerAdapter(Context context, List<TradeServerInfo> servers) {
		this.context = context;
		this.servers = servers;
	}

	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public TradeServerInfo getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return text(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return text(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Casts the reused or new view straight to TextView. The layout passed in decides what gets
	 * inflated, so only layouts whose root is a TextView may be used here.
	 */
	private View text(int position, View convertView, ViewGroup parent, int layout) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false));
		view.setText(servers.get(position).getTradeName());
		return view;
	}
}

/*
 * Supplies grid cells for a list of market entries, each holding market info, an optional logo and
 * a checked flag. toggleItem flips one entry's flag and redraws the grid. getView then shows a
 * checked entry's logo in colour and an unchecked one in grayscale through one shared filter.
 * getSelectedItems collects the checked entries into a list that is reused between calls. Entries
 * are held by reference, so their flags stay in the caller's list and survive setItems only when
 * the same entry objects are passed back.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场Item 适配器
 */
public class MarketAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MarketItem> items;// 市场列表
    /**
     * The same list object is returned by every getSelectedItems call and is cleared at the start
     * of the next one, so a caller keeping it sees its contents change.
     */
    private List<MarketItem> selectedItems;// 选中的市场(即加载后为选中状态的市场)
	private ColorMatrixColorFilter grayFilter;
	boolean enabled = true;

    public MarketAdapter(Context context, ArrayList<MarketItem> mList) {
	this.items = mList;
	this.context = context;
	this.selectedItems = new ArrayList<MarketItem>();
	ColorMatrix cm = new ColorMatrix();
	// Saturation 0 turns each pixel into its gray level, so one filter built here serves every
	// unchecked logo.
	cm.setSaturation(0);
	grayFilter = new ColorMatrixColorFilter(cm);
    }

    public void setItems(ArrayList<MarketItem> mList) {
	this.items = mList;
	this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
	// The position must lie in 0..getCount()-1; any other index throws IndexOutOfBoundsException.
	return items.get(position);
    }

    @Override
    public int getCount() {

	// A null list counts as empty, so the grid shows no cells instead of failing.
	return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
	// The id is only the position, so ids shift whenever the list changes.
	return position;
    }

    /**
     * 选中市场
     * 
     * @param position
     *            市场编号
     */
    public void toggleItem(int position) {
	MarketItem item = items.get(position);
	// Only the flag changes here; notifyDataSetChanged makes getView run again so the logo
	// switches between colour and gray.
	item.setChecked(!item.isChecked());
	notifyDataSetChanged();
    }

    /**
     * 获取选中的市场
     * 
     * @return items
     */
    public List<MarketItem> getSelectedItems() {
	// Clearing first keeps earlier results from piling up. For example, with five entries where 1
	// and 3 are checked, the result is [entry1, entry3] in list order.
	selectedItems.clear();
	for (int i = 0; i < items.size(); i++) {
	    MarketItem item = items.get(i);
	    if (item.checked) {
		selectedItems.add(item);
	    }
	}
	return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	// A fresh view is inflated on every call and convertView is ignored, so no state can carry
	// over from a recycled cell.
	View view = LayoutInflater.from(context).inflate(R.layout.np_prodamation_gridview_item, null);

	MarketItem marketInfoItem = items.get(position);
	TextView tvName = (TextView) view.findViewById(R.id.tvName1);
	tvName.setVisibility(View.VISIBLE);
	tvName.setText(marketInfoItem.getInfo().getName());

	ImageView imgLogo = (ImageView) view.findViewById(R.id.ivLogo);
	imgLogo.setVisibility(View.VISIBLE);
	Drawable drawable = marketInfoItem.getLogo();
	if (drawable == null) {
	    // When an entry has no logo of its own, the default market image is used.
	    drawable = context.getResources().getDrawable(R.drawable.market_defalut);
	}
	if (drawable != null) {
		if (marketInfoItem.checked) {
			drawable.clearColorFilter();
		} else {
			// mutate() gives this drawable its own state, so the gray filter does not spread to
			// other drawables loaded from the same resource.
			drawable.mutate();
			drawable.setColorFilter(grayFilter);
		}
	}
	imgLogo.setImageDrawable(drawable);

	return view;

    }

    /**
     * Holds one market's info, its logo and whether it is selected. info must be set before the
     * entry is shown or printed, because getView and toString read its name.
     */
    public static class MarketItem {
	/** 市场基础信息 */
	private MarketResponseVO.MarketInfo info;
	/** 是否选中 */
	private boolean checked = false;

	/**
	 * May stay null; getView then falls back to the default image.
	 */
	private Drawable logo;

	public MarketResponseVO.MarketInfo getInfo() {
	    return info;
	}

	public void setInfo(MarketResponseVO.MarketInfo info) {
	    this.info = info;
	}

	public boolean isChecked() {
	    return checked;
	}

	public void setChecked(boolean isChecked) {
	    this.checked = isChecked;
	}

	@Override
	public String toString() {
	    return info.getName();
	}

	public void setLogo(Drawable logo) {
	    this.logo = logo;
	}

	public Drawable getLogo() {
	    return logo;
	}

    }

}

/*
 * Supplies text cells for a list of notice types, each with a checked flag. toggleItem flips an
 * entry's flag and refreshes the grid. getView picks a checked or unchecked background and text
 * colour from that flag. getSelectedItems rebuilds a reused list of the checked entries in list
 * order. The flags live in the entry objects passed in, not in the adapter.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告类型Item 适配器
 */
public class NoticeTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount
     * treats null as empty.
     */
    private ArrayList<NoticeTypeItem> items=new ArrayList<>();// 获取到的类型列表
    private List<NoticeTypeItem> selectedItems;// 选中的类型(即加载后为选中状态的类型)

    public NoticeTypeAdapter(Context context, ArrayList<NoticeTypeItem> mTypeList) {
	this.context = context;
	this.items = mTypeList;
	this.selectedItems = new ArrayList<NoticeTypeItem>();
    }

    public void setItems(ArrayList<NoticeTypeItem>  mTypeList) {
	this.items = mTypeList;
	this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	// This reuses the market grid's cell layout but fills the tvName text view, not tvName1. A new
	// view is inflated per call, so both style branches below must set the background and colour
	// fully.
	View view = LayoutInflater.from(context).inflate(R.layout.np_prodamation_gridview_item, null);

	NoticeTypeItem  info = items.get(position);
	TextView tvName = (TextView) view.findViewById(R.id.tvName);

	tvName.setText(info.getInfo().getName());
	tvName.setVisibility(View.VISIBLE);

	// 是否选中
	if (info.checked) {
	    // A checked type gets the checked background with black text, and an unchecked type gets
	    // the unchecked background with its own text colour.
	    tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checked));
	    tvName.setTextColor(context.getResources().getColor(R.color.black));
	} else {
	    tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unchecked));
	    tvName.setTextColor(context.getResources().getColor(R.color.tuisong_type_unchecked));
	}

	return view;
    }

    /**
     * 获取选中的类型
     * 
     * @return items
     */
    public List<NoticeTypeItem> getSelectedItems() {
	// Clearing first keeps results from an earlier call out. The same list object is returned each
	// time, so a held reference changes on the next call.
	selectedItems.clear();
	for (int i = 0; i < items.size(); i++) {
	    if (items.get(i).checked) {
		selectedItems.add(items.get(i));
	    }
	}
	return selectedItems;
    }

    /**
     * 选中类型
     * 
     * @param position
     *            类型编号
     */
    public void toggleItem(int position) {
	NoticeTypeItem item = items.get(position);
	// The position must be in range. notifyDataSetChanged redraws the cell with its new style.
	item.setChecked(!item.isChecked());
	notifyDataSetChanged();
    }

    public static class NoticeTypeItem {
	private NoticeTypeResponseVO.NoticeTypeInfo info;
	/**
	 * Defaults to false, so a new type starts unselected until setChecked or toggleItem changes
	 * it.
	 */
	private boolean checked;

	public NoticeTypeResponseVO.NoticeTypeInfo getInfo() {
	    return info;
	}

	public void setInfo(NoticeTypeResponseVO.NoticeTypeInfo info) {
	    this.info = info;
	}

	public boolean isChecked() {
	    return checked;
	}

	public void setChecked(boolean isChecked) {
	    this.checked = isChecked;
	}
    }
}

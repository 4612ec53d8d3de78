/*
 * Supplies the rows of a popup list of notice types, each showing only the type's name. The list
 * passed in is read directly on every call and is never copied.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.List;

/**
 * 公告类型弹出框适配器
 */
public class NoticeTypePopupAdapter extends BaseAdapter {

    private List<NoticeTypeResponseVO.NoticeTypeInfo> items;
    private LayoutInflater inflater;

    public NoticeTypePopupAdapter(Activity context, List<NoticeTypeResponseVO.NoticeTypeInfo> typeInfos) {
	inflater = context.getLayoutInflater();
	items = typeInfos;
    }

    @Override
    public int getCount() {
	// size() is called directly, so typeInfos must not be null.
	return items.size();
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
	// A recycled row is reused when one is given. Because of that, the name is set on every call,
	// not only when inflating.
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.np_prodamation_type_popupwindow_item, null);
	}
	TextView txtName = (TextView) convertView.findViewById(R.id.txtType);
	txtName.setText(items.get(position).getName());

	return convertView;
    }

}

/*
 * Shows the news of one section, fetched from the server, in a two-line list. The section id
 * travels from newInstance through the fragment arguments. readArguments sets the response
 * listener and then queues a CommunicateTask on MainService, and a reply with return code 0 fills
 * the list view that createView inflated. request and showNews are public and static: they take a
 * keyword or a list view as arguments and need no fragment instance.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.news_prodamation.VO.request.NewsRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表页: the news of one section from the server; tapping one shows it.
 */
public class NewsListFragment extends BaseFragment {
	private ListView listView;

	public static NewsListFragment newInstance(int modeID) {
		Bundle bundle = new Bundle();
		bundle.putInt("modeID", modeID);
		NewsListFragment fragment = new NewsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void readArguments(Bundle savedInstanceState) {
		// The listener is set before the task is added, so the reply finds a receiver already in
		// place.
		setOnReceiveRepVOListener(new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO rep) {
				NewsResponseVO response = (NewsResponseVO) rep;
				// A null response or a non-zero return code leaves the list as it was and shows no
				// message.
				if (response != null && response.getResult().getRetCode() == 0) {
					showNews(getActivity(), listView, response.getResultList().getRecords());
				}
			}
		});
		// A null keyword with this section's id asks for every news item of that section.
		MainService.addTask(new CommunicateTask(this, request(getArguments().getInt("modeID"), null)));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.np_notice_list, container, false);
		return listView;
	}

	/** A news request of a section (-1: any) or of a keyword (null: any). */
	public static NewsRequestVO request(int modeID, String keyword) {
		NewsRequestVO requestVO = new NewsRequestVO();
		// Both credentials come from the logged-on user in AppSession, so building a request needs
		// a logged-on session.
		requestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
		requestVO.setModeID(modeID);
		requestVO.setKeyword(keyword);
		return requestVO;
	}

	/** Lists the news by title and time; tapping one shows it. */
	public static void showNews(final Context context, ListView listView, final List<NewsInfo> news) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (NewsInfo item : news) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", item.getTitle());
			row.put("time", item.getTime());
			rows.add(row);
		}
		// Each row map holds title and time, which fill text1 and text2 of the platform's two-line
		// item layout.
		listView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "time"}, new int[] {android.R.id.text1, android.R.id.text2}));
		// The click handler captures the same news list that built the rows, so position picks the
		// tapped item, and the dialog shows that item's title and content with a confirm button.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DialogTool.createMessageDialog(context, news.get(position).getTitle(), news.get(position).getContent(),
						context.getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
			}
		});
	}
}

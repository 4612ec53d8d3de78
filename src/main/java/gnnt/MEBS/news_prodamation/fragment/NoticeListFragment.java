/*
 * Lists the notices of one market from the local NoticeDatabase and refreshes them from the
 * server. readArguments reads the market and type, sets a listener that stores a successful reply
 * in the database and redraws, then queues the request. onResume redraws from whatever is already
 * stored, so earlier notices appear without waiting for the reply. show builds the type filter and
 * replaces the notices field, and the click handler reads that same field by position, which keeps
 * the rows and the field in step.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.news_prodamation.VO.request.NoticeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;
import gnnt.MEBS.news_prodamation.db.NoticeDatabase;
import gnnt.MEBS.news_prodamation.utils.UserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告列表页: the notices of one market (-1: the app's own) loaded from the server into
 * NoticeDatabase and shown from there, of the notice type chosen in the popup (-1: the types
 * chosen in the settings, all when none); tapping one shows it.
 */
public class NoticeListFragment extends BaseFragment {
	private int marketID;
	private int noticeType;
	private ListView listView;
	private List<NoticeInfo> notices = new ArrayList<NoticeInfo>();

	public static NoticeListFragment newInstance(int marketID, int noticeType) {
		Bundle bundle = new Bundle();
		bundle.putInt("marketID", marketID);
		bundle.putInt("noticeType", noticeType);
		NoticeListFragment fragment = new NoticeListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void readArguments(Bundle savedInstanceState) {
		marketID = getArguments().getInt("marketID");
		noticeType = getArguments().getInt("noticeType");
		setOnReceiveRepVOListener(new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO rep) {
				NoticeResponseVO response = (NoticeResponseVO) rep;
				if (response != null && response.getResult().getRetCode() == 0) {
					// Records are upserted under marketID before show reads them back, so notices
					// stored earlier but absent from this reply are still listed.
					NoticeDatabase.getInstance(getActivity()).saveNotices(marketID, response.getResultList().getRecords());
					show();
				}
			}
		});
		NoticeRequestVO requestVO = new NoticeRequestVO();
		requestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
		// The request carries only the market; filtering by type happens locally in show.
		requestVO.setMarketID(marketID);
		MainService.addTask(new CommunicateTask(this, requestVO));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.np_notice_list, container, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeInfo notice = notices.get(position);
				DialogTool.createMessageDialog(getActivity(), notice.getTitle(), notice.getContent(),
						getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the database each time the page resumes, without sending a new request.
		show();
	}

	private void show() {
		List<Integer> types = new ArrayList<Integer>();
		// A fixed type from the popup wins. With -1, the types saved in UserSettings are used
		// instead.
		if (noticeType != -1) {
			types.add(noticeType);
		} else {
			// Example: a stored setting of [1,2] gives types [1, 2]. When Gson yields null, types
			// stays empty and getNotices applies no type filter, so all types show.
			List<Integer> chosen = new Gson().fromJson(new UserSettings(getActivity()).getSelectedNoticeTypesJson(),
					new TypeToken<List<Integer>>() {
					}.getType());
			if (chosen != null) {
				types.addAll(chosen);
			}
		}
		// Replacing the field here keeps the positions the click handler reads matched to the
		// adapter rows built just below.
		notices = NoticeDatabase.getInstance(getActivity()).getNotices(marketID, types);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (NoticeInfo notice : notices) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", notice.getTitle());
			row.put("time", notice.getTime());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "time"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}
}

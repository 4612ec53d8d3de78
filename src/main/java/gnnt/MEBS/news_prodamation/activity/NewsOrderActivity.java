/*
 * Lets the user reorder news sections. onCreate queues a NewsMode request, and the sections in the
 * reply are merged with the order stored through NewsModeDao and shown by name. Tapping a row
 * swaps it with the row above. Save writes the whole list through NewsModeDao. modes holds the
 * sections, and names is the adapter's backing list, rebuilt from modes by showModes after every
 * change.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsModeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.db.NewsModeDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资讯版块排序: the server's sections in the saved order; tapping one moves it up; saving keeps the
 * order in the database and answers RESULT_OK; with no sections yet it only closes.
 */
public class NewsOrderActivity extends BaseActivity {
	private final List<NewsMode> modes = new ArrayList<NewsMode>();
	/**
	 * The adapter holds this list, so showModes clears and refills it in place instead of
	 * replacing it.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_news_order);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView lvModes = (ListView) findViewById(R.id.lvModes);
		lvModes.setAdapter(adapter);
		lvModes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 has no row above it, so tapping it does nothing; tapping row 2 of A, B, C
				// gives A, C, B.
				if (position > 0) {
					Collections.swap(modes, position, position - 1);
					showModes();
				}
			}
		});
		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// modes is empty until a successful reply arrives. In that case nothing is saved
				// and no result is set, so the caller gets the default RESULT_CANCELED.
				if (!modes.isEmpty()) {
					NewsModeDao.getInstance(NewsOrderActivity.this).saveNewsModes(modes);
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
		});
		// The listener is set before the request is queued below, so a reply cannot arrive before
		// there is a listener to receive it.
		setOnReceiveRepVOListener(new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO rep) {
				NewsModeResponseVO response = (NewsModeResponseVO) rep;
				// A null reply or a non-zero code leaves the list empty, and Save then only closes
				// the screen.
				if (response != null && response.getResult().getRetCode() == 0) {
					order(response.getResultList().getRecords());
				}
			}
		});
		NewsModeRequestVO requestVO = new NewsModeRequestVO();
		requestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
		MainService.addTask(new CommunicateTask(this, requestVO));
	}

	/** The server's sections: the saved ones first in their saved order, then the others. */
	private void order(List<NewsMode> serverModes) {
		// rest starts as a copy of all the server's sections. Each one that matches a saved entry
		// moves to modes, so what is left, sections with no saved place, goes at the end. Saved
		// IDs the server no longer sends match nothing and drop out. Example: server A(1), B(2),
		// C(3) with saved IDs 3, 1 gives C, A, B.
		List<NewsMode> rest = new ArrayList<NewsMode>(serverModes);
		for (NewsMode saved : NewsModeDao.getInstance(this).getNewsModes()) {
			for (NewsMode mode : serverModes) {
				// remove returns true only the first time, so a section whose ID appears twice in
				// the saved list is added once.
				if (mode.getId() == saved.getId() && rest.remove(mode)) {
					modes.add(mode);
				}
			}
		}
		modes.addAll(rest);
		showModes();
	}

	private void showModes() {
		names.clear();
		for (NewsMode mode : modes) {
			names.add(mode.getName());
		}
		adapter.notifyDataSetChanged();
	}
}

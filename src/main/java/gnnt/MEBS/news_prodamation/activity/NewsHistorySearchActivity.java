/*
 * Search screen for news. A keyword, typed or tapped in the history list, is added to the search
 * history kept in FrameworkPreferences, the history list is redrawn, and a news request for that
 * keyword is queued on MainService. The reply returns through the listener set in onCreate, which
 * passes the records to NewsListFragment.showNews to fill the result list.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.news_prodamation.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯搜索: the last searches (tap one to search it again), and the news whose title or content
 * holds the keyword.
 */
public class NewsHistorySearchActivity extends BaseActivity {
	private FrameworkPreferences preferences;
	private EditText etKeyword;
	private ListView lvHistory;
	private ListView lvResult;
	/**
	 * Mirrors the rows of lvHistory, so a tapped position maps straight to its keyword;
	 * showHistory replaces the list each time it runs.
	 */
	private List<String> history = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_news_search);
		preferences = new FrameworkPreferences(this);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		lvResult = (ListView) findViewById(R.id.lvResult);
		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and search ignores it.
				search(etKeyword.getText().toString().trim());
			}
		});
		findViewById(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored history, then rereads it so the list shows empty.
				preferences.clearNewsHistorySearch();
				showHistory();
			}
		});
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped history entry goes down the same path as the search button, including
				// saving it again.
				search(history.get(position));
			}
		});
		setOnReceiveRepVOListener(new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO rep) {
				NewsResponseVO response = (NewsResponseVO) rep;
				// On a null reply or a non-zero return code, the earlier results stay on screen.
				if (response != null && response.getResult().getRetCode() == 0) {
					NewsListFragment.showNews(NewsHistorySearchActivity.this, lvResult, response.getResultList().getRecords());
				}
			}
		});
		showHistory();
	}

	private void search(String keyword) {
		// An empty keyword is neither saved nor sent.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Writes the keyword into the box, so a search started from history shows what was
		// searched.
		etKeyword.setText(keyword);
		// Saved before showHistory, so the redrawn list already holds the new keyword.
		preferences.addNewsHistorySearch(keyword);
		showHistory();
		// The request object comes from NewsListFragment.request, given -1 and the keyword; the
		// reply reaches the listener set in onCreate.
		MainService.addTask(new CommunicateTask(this, NewsListFragment.request(-1, keyword)));
	}

	private void showHistory() {
		String saved = preferences.getNewsHistorySearch();
		// History is stored as one comma-separated string: "gold,silver" gives two rows, and a
		// null or empty value gives an empty list.
		history = TextUtils.isEmpty(saved) ? new ArrayList<String>() : Arrays.asList(saved.split(","));
		lvHistory.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history));
	}
}

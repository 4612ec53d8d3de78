/*
 * Notice settings screen. onCreate builds one checkable item per market held by ProdamationManager
 * and one per notice type parsed from its notice-types JSON, ticking those found in the JSON lists
 * stored in UserSettings, and shows them in two grids where a tap toggles an item. A background
 * thread then loads each market's logo and refreshes the market grid on the UI thread.
 * onBackPressed writes the ticked markets and type numbers back to UserSettings as JSON and
 * finishes.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderManager;
import gnnt.MEBS.news_prodamation.ProdamationManager;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO.NoticeTypeInfo;
import gnnt.MEBS.news_prodamation.adapter.MarketAdapter;
import gnnt.MEBS.news_prodamation.adapter.NoticeTypeAdapter;
import gnnt.MEBS.news_prodamation.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告设置: the user picks the markets whose notices get a tab, and the notice types to show;
 * leaving saves both and answers ProdamationActivity.REQUEST_SETTINGS.
 */
public class ProdamationSetActivity extends BaseActivity {
	private UserSettings settings;
	private MarketAdapter marketAdapter;
	private NoticeTypeAdapter noticeTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_prodamation_settings);
		settings = new UserSettings(this);
		Gson gson = new Gson();
		// The stored markets are whole MarketInfo objects in JSON. Gson returns null when nothing
		// is stored, which is why the loop below falls back to an empty list.
		List<MarketInfo> chosenMarkets = gson.fromJson(settings.getSelectedMarketsJson(),
				new TypeToken<List<MarketInfo>>() {
				}.getType());
		final ArrayList<MarketAdapter.MarketItem> markets = new ArrayList<MarketAdapter.MarketItem>();
		for (MarketInfo market : ProdamationManager.getInstance().getMarkets()) {
			MarketAdapter.MarketItem item = new MarketAdapter.MarketItem();
			item.setInfo(market);
			for (MarketInfo chosen : chosenMarkets == null ? new ArrayList<MarketInfo>() : chosenMarkets) {
				// A market is ticked if any stored market has the same ID. Matching is by ID
				// rather than by object because the stored entries are rebuilt from JSON, and the
				// OR keeps an earlier match: with stored IDs 2 and 5, market 5 ends ticked.
				item.setChecked(item.isChecked() || chosen.getMarketID() == market.getMarketID());
			}
			markets.add(item);
		}
		// Notice types are stored as a plain JSON list of type numbers, for example [1,3].
		List<Integer> chosenTypes = gson.fromJson(settings.getSelectedNoticeTypesJson(), new TypeToken<List<Integer>>() {
		}.getType());
		ArrayList<NoticeTypeAdapter.NoticeTypeItem> types = new ArrayList<NoticeTypeAdapter.NoticeTypeItem>();
		List<NoticeTypeInfo> noticeTypes = gson.fromJson(ProdamationManager.getInstance().getNoticeTypesJson(),
				new TypeToken<List<NoticeTypeInfo>>() {
				}.getType());
		// The default notice-types JSON in ProdamationManager is "[]", which parses to an empty
		// list and so an empty grid.
		for (NoticeTypeInfo type : noticeTypes) {
			NoticeTypeAdapter.NoticeTypeItem item = new NoticeTypeAdapter.NoticeTypeItem();
			item.setInfo(type);
			// The int is boxed for contains, so type 3 is ticked only when the stored list exists
			// and holds 3.
			item.setChecked(chosenTypes != null && chosenTypes.contains(type.getType()));
			types.add(item);
		}
		marketAdapter = new MarketAdapter(this, markets);
		noticeTypeAdapter = new NoticeTypeAdapter(this, types);
		GridView gvMarkets = (GridView) findViewById(R.id.gvMarkets);
		gvMarkets.setAdapter(marketAdapter);
		gvMarkets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				marketAdapter.toggleItem(position);
			}
		});
		GridView gvTypes = (GridView) findViewById(R.id.gvNoticeTypes);
		gvTypes.setAdapter(noticeTypeAdapter);
		gvTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				noticeTypeAdapter.toggleItem(position);
			}
		});
		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed, so the on-screen back button saves the choices
				// just as the system back key does.
				onBackPressed();
			}
		});
		// Logos load off the UI thread. The worker fills in each item's logo, then posts one
		// notifyDataSetChanged so the grid redraws after all of them are set. Each URL is the
		// session's image-server URL followed by the market's logo path.
		new Thread() {
			@Override
			public void run() {
				for (MarketAdapter.MarketItem item : markets) {
					item.setLogo(ImageLoaderManager.getInstance().loadDrawable(ProdamationSetActivity.this,
							AppSession.getInstance().getImageServerUrl() + item.getInfo().getLogo()));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						marketAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/** Saves the chosen markets and notice types and answers REQUEST_SETTINGS. */
	@Override
	public void onBackPressed() {
		// Only ticked items are kept. Markets are stored as full MarketInfo objects and matched
		// again by ID the next time the screen opens.
		List<MarketInfo> chosenMarkets = new ArrayList<MarketInfo>();
		for (MarketAdapter.MarketItem item : marketAdapter.getSelectedItems()) {
			chosenMarkets.add(item.getInfo());
		}
		List<Integer> chosenTypes = new ArrayList<Integer>();
		for (NoticeTypeAdapter.NoticeTypeItem item : noticeTypeAdapter.getSelectedItems()) {
			chosenTypes.add(item.getInfo().getType());
		}
		Gson gson = new Gson();
		settings.setSelectedMarketsJson(gson.toJson(chosenMarkets));
		settings.setSelectedNoticeTypesJson(gson.toJson(chosenTypes));
		// The result code is REQUEST_SETTINGS, not RESULT_OK, so the caller has to test for that
		// value.
		setResult(ProdamationActivity.REQUEST_SETTINGS);
		finish();
	}
}

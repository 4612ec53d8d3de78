/*
 * Shows a grid of markets for one trade mode. The list comes from MarketCache when it already
 * holds the mode's entry, and otherwise from a server request whose reply reaches
 * responseListener. The reply is turned into MarketItems on a worker thread and stored in
 * MarketCache. The UI thread then replaces allMarkets, rebuilds the search index and resets the
 * adapter. Search matches point back into allMarkets by source position, so the index has to be
 * rebuilt whenever allMarkets changes. A tap opens MarketInfoActivity for the full or filtered
 * list, chosen by whether the search box is empty.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.MarketCache;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.adapter.MarketGridAdapter;
import gnnt.MEBS.FrameWork.adapter.MarketGridAdapter.MarketItem;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 未签约市场列表
 *
 */
public class MarketListFragment extends BaseFragment {
	/**
	 * Read from the "tradeModelID" argument; as a string it keys both MarketCache maps, and it is
	 * also sent in the request and passed on to MarketInfoActivity.
	 */
	private int tradeModelID;// 交易模式编号
	private LinearLayout emptyView;
	private EditText searchEdit;
	private GridView marketGrid;
	/**
	 * Full list shown while the search box is empty; its positions are the srcPos values stored in
	 * the search index.
	 */
	private List<MarketItem> allMarkets = new ArrayList<MarketItem>();
	/**
	 * Reused list, cleared and refilled on each non-empty search; the click handler reads it
	 * whenever the search box has text.
	 */
	private List<MarketItem> filteredMarkets = new ArrayList<MarketItem>();
	/**
	 * Replaced in createView by the shared map from MarketCache, so this initial map is used only
	 * until then.
	 */
	private HashMap<String, List<MarketItem>> marketCache = new HashMap<String, List<MarketItem>>();

	private SearchMarkets searchMarkets;
	SparseArray<SimpleMarket> marketMatches;

	/**
	 * Time in ms of the last accepted grid tap, used to ignore taps that come too fast.
	 */
	private long lastClickTime;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.market_fragment_nosigned_layout, container, false);
		//初始化搜索
		searchMarkets = new SearchMarkets();
		marketMatches = new SparseArray<SearchMarkets.SimpleMarket>();
		searchEdit = (EditText) view.findViewById(R.id.etSearch);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			// Non-empty text maps each match's srcPos into allMarkets, so a match with srcPos 2
			// adds the third market. Empty text puts the full list back in the grid.
			public void afterTextChanged(Editable s) {
				if (s.length() != 0) {
					marketMatches = searchMarkets.inputMatch(s.toString());
					int length = marketMatches.size();
					filteredMarkets.clear();
					for (int cnt = 0; cnt < length; cnt++) {
						SimpleMarket curSpMarket = marketMatches.get(cnt);
						filteredMarkets.add(allMarkets.get(curSpMarket
								.getSrcPos()));
					}
					// With no matches, the grid is hidden and the llSearchFail view is shown in
					// its place.
					if (filteredMarkets == null || filteredMarkets.size() == 0) {
						marketGrid.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						marketGrid.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					marketGrid.setAdapter(new MarketGridAdapter(filteredMarkets,
							MarketListFragment.this));
				} else {
					emptyView.setVisibility(View.GONE);
					marketGrid.setVisibility(View.VISIBLE);
					marketGrid.setAdapter(new MarketGridAdapter(allMarkets,
							MarketListFragment.this));
				}
			}
		});
		emptyView = (LinearLayout) view.findViewById(R.id.llSearchFail);
		// Bundle.getInt gives 0 when the key is absent.
		tradeModelID = getArguments().getInt("tradeModelID"); // 获得上一个activity 的参数
		marketGrid = (GridView) view.findViewById(R.id.gvMarket);
		// 注册市场信息返回事件
		setOnReceiveRepVOListener(responseListener);
		// 看内存中是否有该市场信息，木有就去请求，免得每次进入这个页面都下载一次
		marketCache = MarketCache.getInstance().getMarketListMap();

		HashMap<String, Boolean> isNoSignedMarketInfo = MarketCache.getInstance()
				.getNoSignedFlagMap();
		// The cache is used only when the mode has a flag entry (only checked for null) and a
		// non-empty cached list; an empty cached list leads to a new request.
		if (isNoSignedMarketInfo != null
				&& isNoSignedMarketInfo.size() > 0
				&& isNoSignedMarketInfo.get(tradeModelID + "") != null
				&& marketCache != null
				&& marketCache.size() > 0
				&& marketCache.get(tradeModelID + "") != null
				&& marketCache.get(tradeModelID + "").size() > 0) {
			allMarkets = marketCache.get(tradeModelID + "");
			// The search index for this list is built later, in onResume.
			showMarkets();
		} else {

			// Until the reply arrives, the grid has no adapter.
			requestMarkets();
		}
		return view;
	}

	@Override
	public void onResume() {
		// Clearing the text fires afterTextChanged with empty text, which resets the grid to the
		// full list; the index is then rebuilt from the current allMarkets.
		super.onResume();
		// 清空文本框内容
		searchEdit.setText("");
		// 构建搜索索引
		buildSearchIndex();
	}

	/**
	 * 构建搜索索引
	 */
	private void buildSearchIndex() {
		// Each market's key and srcPos both equal its position, e.g. the fifth market gets key 4
		// and srcPos 4, so a match leads straight back to allMarkets.
		SparseArray<SimpleMarket> data = new SparseArray<SimpleMarket>();
		int length = allMarkets.size();
		for (int cnt = 0; cnt < length; cnt++) {
			SimpleMarket curMarket = new SimpleMarket();
			curMarket.setMarketName(allMarkets.get(cnt).getMarketInfo().getMarketName());
			curMarket.setSrcPos(cnt);
			data.append(cnt, curMarket);
		}
		searchMarkets.setData(data);
	}

	/**
	 * 第一次加载的时候请求市场
	 */
	private void requestMarkets() {

		// Built from the logged-on user's pinsCode and sessionID. The task is queued on
		// MainService, and the reply goes to the listener registered in createView.
		BindMarketInfoRequestVO marketInfoRequestVO = new BindMarketInfoRequestVO();
		marketInfoRequestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
		marketInfoRequestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
		marketInfoRequestVO.setTradeModelID(tradeModelID);
		marketInfoRequestVO.setStautus((short) 2);

		CommunicateTask task = new CommunicateTask(this, marketInfoRequestVO);
		MainService.addTask(task);
	}

	/**
	 * 接收查询市场信息返回信息
	 */
	private ReceiveRepVOListener responseListener = new ReceiveRepVOListener() {
		// Replies of other types are ignored; retCode 0 leads to a background build, and any other
		// code shows the server's retMessage as a toast.
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof BindMarketInfoResponseVO) {
				final BindMarketInfoResponseVO marketInfoResponseVO = (BindMarketInfoResponseVO) repVO;
				GnntLog.d(logTag, "retCode="
						+ marketInfoResponseVO.getResult().getRetCode());

				if (marketInfoResponseVO.getResult().getRetCode() == 0) {
					// 开启线程，下载图片，加载数据
					new Thread() {
						@Override
						public void run() {
							final List<MarketItem> markets = buildMarketList(marketInfoResponseVO);
							//在主线程显示市场
							if (MarketListFragment.this.getActivity() != null) {
								MarketListFragment.this.getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// The list and its search index change only here, on the
										// UI thread that reads them.
										allMarkets = markets;
										buildSearchIndex();
										showMarkets();
									}
								});
							}
						}
					}.start();
				} else {
					// 显示出错信息
					Toast.makeText(MarketListFragment.this.getActivity(),
							marketInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * market_fragment的GridView的点击事件
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		// Taps within 2000 ms of the last accepted one are dropped: after an accepted tap at
		// 10000, a tap at 11500 is ignored and one at 12100 is accepted.
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// 防止点击太快

			if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
				lastClickTime = System.currentTimeMillis();
				// 构造意图来启动市场信息界面
				Intent intent = new Intent(MarketListFragment.this.getActivity(),
						MarketInfoActivity.class);
				Bundle bundle = new Bundle();

				//根据搜索框里面的内容判断，表示现在是用的什么列表
				BindMarketInfo bindMarketInfo;
				// The list must match the adapter in use; empty text means the adapter holds
				// allMarkets.
				if (searchEdit.getText().toString().equals("")) {
					bindMarketInfo = allMarkets.get(position).getMarketInfo();
				} else {
					bindMarketInfo = filteredMarkets.get(position).getMarketInfo();
				}


				// 跳转前关闭键盘
				View mView = MarketListFragment.this.getActivity().getWindow().peekDecorView();
				// peekDecorView returns null if the window's decor view does not exist yet, in
				// which case the keyboard is left alone.
				if (mView != null) {
					InputMethodManager inputmanger = (InputMethodManager) MarketListFragment.this.getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				}
				bundle.putSerializable("marketInfo", bindMarketInfo);
				bundle.putInt("tradeModelID", tradeModelID);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	};

	/**
	 * 构建市场列表 并存到内存中; runs on the worker thread, so it fills a new list and returns it.
	 */
	private List<MarketItem> buildMarketList(BindMarketInfoResponseVO marketInfoResponseVO) {
		// For each bound market, the session's market list is searched for the same ID. The first
		// match supplies the name, logo and URLs, and bound markets with no match are left out.
		List<MarketItem> markets = new ArrayList<MarketItem>();

		List<BindMarketInfo> marketInfoList = marketInfoResponseVO
				.getResultList().getMarketInfoList();
		List<MarketInfo> allMarketInfoList = AppSession.getInstance().getMarketInfoList(
				getActivity());
		for (int i = 0; i < marketInfoList.size(); i++) {
			BindMarketInfo bindMarketInfo = marketInfoList.get(i);
			for (int j = 0; j < allMarketInfoList.size(); j++) {
				MarketInfo marketInfoDetail = allMarketInfoList.get(j);
				if (bindMarketInfo.getMarketID() == marketInfoDetail
						.getMarketID()) {
					bindMarketInfo.setMarketName(marketInfoDetail.getName());
					bindMarketInfo.setLogo(marketInfoDetail.getLogo());
					bindMarketInfo.setMarketUrl(marketInfoDetail
							.getMarketInfoURL());
					bindMarketInfo
							.setAddUserUrl(marketInfoDetail.getAddURL());

					MarketItem marketInfoItem = new MarketItem();
					marketInfoItem.setMarketInfo(bindMarketInfo);
					// The logo path is the image server URL, then "/", then the market's logo
					// value.
					marketInfoItem.setLogo(NetWorkFile.getDrawable(getActivity(),
							AppSession.getInstance().getImageServerUrl() + "/"
									+ bindMarketInfo.getLogo()));
					marketInfoItem.setAddUserUrl(bindMarketInfo.getAdduserURL());
					markets.add(marketInfoItem);
					break;
				}
			}
		}
		// 把数据设置到缓存里面
		MarketCache.getInstance().getNoSignedFlagMap()
				.put(tradeModelID + "", true);
		MarketCache.getInstance().getMarketListMap()
				.put(tradeModelID + "", markets);
		return markets;
	}

	private void showMarkets() {
		// A new adapter is made on each call rather than updating the old one.
		marketGrid.setAdapter(new MarketGridAdapter(allMarkets, this));
		marketGrid.setOnItemClickListener(itemClickListener);
	}

}

/*
 * Builds the main screen from the AppSession singleton: the welcome line, the logged-on market, a
 * grid of trade models other than the quotation model, buttons for notices and news, and two rank
 * chart fragments. Tapping a model calls goNext. That either launches the model's trade plug-in
 * with the session's ids or opens MarketActivity so the user can pick a market. The notices button
 * sends a request through MainService, and the reply comes back through the BaseActivity listener
 * to openNotices. refresh, logout and downline keep the market line in step with the session's
 * logon market.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.fragment.RankChartFragment;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.ProdamationManager;
import gnnt.MEBS.news_prodamation.VO.request.NoticeTypeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the logged-on user, the market logged on to, the entries to the notices and the news,
 * the trade models and the rank charts. Back asks to exit the app.
 */
public class MainActivity extends BaseActivity {
	/** 交易模式: 发售 (issue rank), 订单 (time-bargain rank) */
	public static final int ISSUE_MODEL_ID = 1;
	/**
	 * Model id of the second rank fragment; ISSUE_MODEL_ID goes to the first.
	 */
	private static final int TIME_BARGAIN_MODEL_ID = 2;
	/**
	 * Keeps the models in grid order, so a tapped position picks the same model whose name the
	 * adapter shows at that position.
	 */
	private final List<TradeModelVO> tradeModels = new ArrayList<TradeModelVO>();
	private TextView tvLogonMarket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((TextView) findViewById(R.id.title)).setText(R.string.app_name);
		((TextView) findViewById(R.id.tvUser)).setText(getString(R.string.welcomeUser,
				AppSession.getInstance().getLogonUserInfo().getName()));
		tvLogonMarket = (TextView) findViewById(R.id.tvLogonMarket);
		List<String> names = new ArrayList<String>();
		// Skips the model whose id equals TradeModelVO.QUOTATION_MODEL_ID. tradeModels and names
		// are filled in the same step so that their positions line up.
		for (TradeModelVO model : AppSession.getInstance().getTradeModelMap().values()) {
			if (model.getTradeModelInfo().getId() != TradeModelVO.QUOTATION_MODEL_ID) {
				tradeModels.add(model);
				names.add(model.getTradeModelInfo().getName());
			}
		}
		GridView gvTradeModels = (GridView) findViewById(R.id.gvTradeModels);
		gvTradeModels.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		gvTradeModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goNext(tradeModels.get(position).getTradeModelInfo().getId());
			}
		});
		findViewById(R.id.btnNotices).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request carries the pins code and session id saved at logon.
				NoticeTypeRequestVO requestVO = new NoticeTypeRequestVO();
				requestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
				requestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
				MainService.addTask(new CommunicateTask(MainActivity.this, requestVO));
			}
		});
		findViewById(R.id.btnNews).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, NewsActivity.class));
			}
		});
		// Acts only on NoticeTypeResponseVO replies; any other reply posted to this screen is
		// ignored.
		setOnReceiveRepVOListener(new ReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO rep) {
				if (rep instanceof NoticeTypeResponseVO) {
					openNotices((NoticeTypeResponseVO) rep);
				}
			}
		});
		// Adds the rank fragments only on first creation. After a restore the fragment manager
		// already holds them, and adding them again would put duplicates into the same containers.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flIssueRank, RankChartFragment.newInstance(ISSUE_MODEL_ID))
					.add(R.id.flTimeBargainRank, RankChartFragment.newInstance(TIME_BARGAIN_MODEL_ID)).commit();
		}
		// Sets the market line right away; logout and downline call refresh again later.
		refresh();
	}

	/**
	 * Logged on to a market of the trade model: its trade plug-in's screen, or a word when the
	 * plug-in is not installed; else the market lists of the model.
	 */
	public void goNext(int tradeModelID) {
		// Example: if the logon market's table has an entry for model 2, goNext(2) launches that
		// plug-in. With no logon market, or no entry for model 2, it opens MarketActivity for
		// model 2.
		LogonMarketInfo logonMarketInfo = AppSession.getInstance().getLogonMarketInfo();
		LogonTradeModelInfo logonTradeModel = logonMarketInfo == null ? null
				: logonMarketInfo.getLogonTradeModelTable().get(tradeModelID);
		Intent intent;
		if (logonTradeModel != null) {
			// A version code below 0 means the plug-in is not installed. Only a toast naming the
			// model is shown, and nothing is started.
			if (AppSession.getInstance().getTradeModelMap().get(tradeModelID).getVersionCode() < 0) {
				Toast.makeText(this, getString(R.string.noinstall, logonTradeModel.getTradeModelVO().getName()),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The plug-in is reached by its action, limited to its package. It receives the trader
			// id, session id, module id, commodity id, trade URL and the action that leads back
			// here.
			intent = new Intent(logonTradeModel.getTradeModelVO().getAction());
			intent.setPackage(logonTradeModel.getTradeModelVO().getPackageName());
			intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
			intent.putExtra("sessionID", logonMarketInfo.getSessionID());
			intent.putExtra("moduleID", logonTradeModel.getModuleID());
			intent.putExtra("commodityID", AppSession.getInstance().getCommodityID());
			intent.putExtra("communicateUrl", logonTradeModel.getTradeServerInfo().getTradeUrl());
			intent.putExtra("mainAction", getMainAction());
			// Set only when a plug-in is launched; logout clears it again.
			AppSession.getInstance().setCurrentTradeModelID(String.valueOf(tradeModelID));
		} else {
			// putMarket lets a subclass add extras. The base adds none; OneMarketMainActivity adds
			// the build's market id.
			intent = new Intent(this, MarketActivity.class);
			intent.putExtra("tradeModelID", tradeModelID);
			putMarket(intent);
		}
		startActivity(intent);
	}

	/** Hands the server's notice types and the session's markets to the notices screen and opens it. */
	private void openNotices(NoticeTypeResponseVO response) {
		// A non-zero return code counts as failure: its message is shown and the notices screen is
		// not opened.
		if (response.getResult().getRetCode() != 0) {
			Toast.makeText(this, response.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		// Gson turns the REC records into a JSON string for ProdamationManager. The markets come
		// from the session's market list for this context.
		ProdamationManager.getInstance().setNoticeTypesJson(new Gson().toJson(response.getResultList().getRecords()));
		ProdamationManager.getInstance().setMarkets(AppSession.getInstance().getMarketInfoList(this));
		startActivity(new Intent(this, ProdamationActivity.class));
	}

	/** What a one-market build adds to the market lists' Intent. */
	protected void putMarket(Intent intent) {
	}

	/** The action that reopens this screen. */
	public String getMainAction() {
		// Defaults to this class's full name, so a subclass such as OneMarketMainActivity reports
		// its own name.
		return getClass().getName();
	}

	/** Shows the market the user is logged on to. */
	public void refresh() {
		LogonMarketInfo logonMarketInfo = AppSession.getInstance().getLogonMarketInfo();
		// With no logon market, the line says so. Otherwise it shows the market name and the
		// trader id.
		tvLogonMarket.setText(logonMarketInfo == null ? getString(R.string.noLogonMarket)
				: getString(R.string.logonMarket, logonMarketInfo.getMarketInfo().getMarketName(),
						logonMarketInfo.getMarketInfo().getTraderID()));
	}

	/** Leaves the market logged on to. */
	public void logout() {
		// Clears both session values before refresh, so the line then shows that no market is
		// logged on.
		AppSession.getInstance().setLogonMarketInfo(null);
		AppSession.getInstance().setCurrentTradeModelID(null);
		refresh();
	}

	/** The trade session ended elsewhere: leaves the market and says why, when there is a reason. */
	public void downline(String message) {
		// logout runs first. The toast appears only when the message is non-empty.
		logout();
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not just finish this screen; it asks ActivityStackManager to exit the app,
		// passing true.
		ActivityStackManager.getInstance().exitApp(true);
	}
}

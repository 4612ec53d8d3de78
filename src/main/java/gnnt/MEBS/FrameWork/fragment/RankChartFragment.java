/*
 * Shows a five-entry ranking for one trade mode: issue ranking when modelID is ISSUE_MODEL_ID and
 * time-bargain ranking otherwise. A RankQueryThread started in createView fetches the ranking,
 * stores it in the list for the mode and messages the handler, which passes that list to the
 * adapter. Lifecycle callbacks pause and resume this loop, and onDestroy stops it. onResume and
 * becoming visible also start a one-off fetch that only updates the list.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.request.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.adapter.IssueRankAdapter;
import gnnt.MEBS.FrameWork.adapter.TimeBargainRankAdapter;
import gnnt.MEBS.FrameWork.ui.NoScrollGridView;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class RankChartFragment extends BaseFragment {
    public static final String MODEL_ID = "modelID";
    private NoScrollGridView rankGridView;
    private IssueRankAdapter issueAdapter;
    private TimeBargainRankAdapter timeBargainAdapter;
    /**
     * Any value other than ISSUE_MODEL_ID selects the time-bargain branch throughout.
     */
    private int modelID = MainActivity.ISSUE_MODEL_ID; //交易模式编号
    /**
     * A fetch with retCode 0 replaces the list; a failed fetch keeps the old one, so the adapter
     * gets the last good data.
     */
    private List<IssueRankResponseVO.IssueRankInfo> issueRankList = new ArrayList<>();
    private List<TimeBargainRankResponseVO.TimeBargainInfo> timeBargainList = new ArrayList<>();

	private RankQueryThread queryThread; //查询线程
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so handleMessage runs there.
	 * It ignores the message contents and reads the current modelID.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (modelID == MainActivity.ISSUE_MODEL_ID) {
				issueAdapter.setData(issueRankList, modelID);
			} else {
				timeBargainAdapter.setData(timeBargainList, modelID);
			}
		}
	};

	@Override
	public void readArguments(Bundle savedInstanceState) {
		// 获取上个页面传递过来的参数
		modelID = getArguments().getInt(MODEL_ID);
		super.readArguments(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_charts, container, false);
		rankGridView = (NoScrollGridView) view.findViewById(R.id.rank_NoScrollGV);
		// Only the adapter for this mode is created. The handler branches on the same modelID, so
		// it never reaches the other, null adapter.
		if (modelID == MainActivity.ISSUE_MODEL_ID) {
			issueAdapter = new IssueRankAdapter((MainActivity) getActivity(), rankGridView);
			rankGridView.setAdapter(issueAdapter);

		} else {
			timeBargainAdapter = new TimeBargainRankAdapter((MainActivity) getActivity(), rankGridView);
			rankGridView.setAdapter(timeBargainAdapter);
		}
		// TODO 给子项添加点击事件
		// A view made again stops the thread of the view before it.
		if (queryThread != null) {
			queryThread.stopQuery();
		}
		queryThread = new RankQueryThread();
		queryThread.start();
		return view;
	}

	/**
	 * Fragments should be built here so the mode reaches readArguments through the arguments
	 * bundle.
	 */
	public static RankChartFragment newInstance(int modelID) {
		Bundle bundle = new Bundle();
		bundle.putInt(MODEL_ID, modelID);
		RankChartFragment fragment = new RankChartFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 查询排行数据
	 */
	private void loadRankData() {
		// The request is synchronous, so it runs only on background threads. A null response or
		// nonzero retCode leaves the list unchanged.
		if (modelID == MainActivity.ISSUE_MODEL_ID) {
			IssueRankRequestVO requestVO = new IssueRankRequestVO();
			requestVO.setCount(5);
			IssueRankResponseVO responseVO = (IssueRankResponseVO) AppSession.getInstance().getHttpCommunicate().getResponseVO(requestVO);
			if (responseVO != null) {
				if (responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0) {
					issueRankList = responseVO.getResultList().getRecords();
				}
			}
		} else {
			TimeBargainRankRequestVO requestVO = new TimeBargainRankRequestVO();
			requestVO.setCount(5);
			TimeBargainRankResponseVO responseVO = (TimeBargainRankResponseVO) AppSession.getInstance().getHttpCommunicate()
					.getResponseVO(requestVO);
			if (responseVO != null) {
				if (responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0) {
					timeBargainList = responseVO.getResultList().getRecords();
				}
			}
		}
	}

	/**
	 * Fetches fresh data right away instead of waiting for the loop's next pass.
	 */
	@Override
	public void onResume() {
		startLoadThread();
		super.onResume();
	}

	/**
	 *	开启线程查询排行数据
	 */
	private void startLoadThread() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadRankData();
			}
		}).start();
	}

	/**
	 * Hiding pauses the loop; showing resumes it and also starts an immediate fetch.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			if (queryThread != null) {
				queryThread.pause();
			}
		} else {
			if (queryThread != null)
				queryThread.resumeQuery();
			startLoadThread();
		}
		super.onHiddenChanged(hidden);
	}


	@Override
	public void onPause() {

		if (queryThread != null)
			queryThread.pause();
		super.onPause();
	}

	@Override
	public void onStart() {
		if (queryThread != null)
			queryThread.resumeQuery();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (queryThread != null) {
			queryThread.stopQuery();
		}
	}

	/**
	 * Flags are volatile because UI-thread callbacks set them while this thread reads them.
	 */
	private class RankQueryThread extends Thread {
		private volatile boolean stopped = false;
		private volatile boolean paused = false;

		public void pause() {
			paused = true;
		}

		public void resumeQuery() {
			paused = false;
		}

		/**
		 * The interrupt cuts the 60-second sleep short, so the loop sees stopped without waiting
		 * out the delay.
		 */
		public void stopQuery() {
			GnntLog.d(logTag, "stop CommodityDataQuery");
			stopped = true;
			paused = true;
			try {
				interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			while (!stopped) {
				try {

					// A paused pass still sleeps 60 seconds, so resumeQuery can take up to a
					// minute to take effect.
					if (!paused) {
						loadRankData();
						// 发送消息
						Message msg = handler.obtainMessage();
						msg.what = modelID;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e.getMessage() != null) {
						GnntLog.e(logTag, e.getMessage());
					}
				} finally {
					try {
						sleep(60 * 1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}

/*
 * Shows, as a grid, the markets that the logged-in user has bound under one trade model, and
 * handles unbinding a market and logging on to a market's trade server. onCreateView reads the
 * trade model and an optional market ID from the arguments. It then reuses the grid items cached
 * in MarketCache for that model or requests the bound markets. responseListener handles the
 * replies for bound markets, unbinding and trade servers. Tapping a market of type 1 opens its URL
 * in SpotMallWebActivity; other markets go to the unbind confirmation in edit mode, or else
 * through requestTradeServers, showLogonDialog and logonToMarket. A long press turns edit mode on,
 * and a tap or a back press turns it off.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.SpotMallWebActivity;
import gnnt.MEBS.FrameWork.adapter.MarketGridAdapter;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.MarketCache;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedMarketFragment extends BaseMarketFragment {

    private GridView marketGrid;
    /**
     * Grid rows in the order of the bound-market reply. buildMarketItems stores this same list
     * object in MarketCache, so the fragment and the cache share it.
     */
    private List<MarketGridAdapter.MarketItem> marketItems = new ArrayList<>();
    /**
     * Keyed by the trade model ID written as a decimal string, so model 3 is stored under "3".
     */
    private HashMap<String, List<MarketGridAdapter.MarketItem>> marketItemsByModel = new HashMap<>();
    private int tradeModelID;
    /**
     * When this is above zero, showMarketGrid goes straight to logon for this market.
     * Bundle.getInt gives 0 for a missing key, and 0 skips that step.
     */
    private int initialMarketID = -1;
    /**
     * Holds the most recent logon dialog. The logon thread uses it to show error toasts and to
     * dismiss it.
     */
    private Dialog logonDialog = null;
    private FrameworkPreferences logonCache;
    /**
     * Set by requestTradeServers. It is read when the trade server reply arrives, to build the
     * cache key, and by showLogonDialog.
     */
    private BindMarketInfoResponseVO.BindMarketInfo selectedMarket;
    /**
     * The market-load path and the logon path both use this dialog. showMarketGrid or the end of
     * the logon thread closes it.
     */
    protected ProgressDialog progressDialog;

    public SignedMarketFragment() {
        GnntLog.d(logTag, " init SignedFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.market_fragment_signed_layout, container, false);
        marketGrid = (GridView) rootView.findViewById(R.id.gvMarket);

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here without a check.
        tradeModelID = getArguments().getInt("tradeModelID");
        initialMarketID = getArguments().getInt("marketID");
        logonCache = new FrameworkPreferences(getActivity());
        // The listener is registered before any request is queued, so every reply from this
        // fragment's CommunicateTasks reaches responseListener.
        setOnReceiveRepVOListener(responseListener);
        marketItemsByModel = MarketCache.getInstance().getMarketItemMap();
        // 先查看是否在该交易模块下load过市场信息
        if (marketItemsByModel != null && marketItemsByModel.size() > 0 && marketItemsByModel.get(tradeModelID + "") != null && marketItemsByModel.get(tradeModelID + "").size() > 0) {
            // A cached list skips the network request entirely. showMarketGrid still runs, so a
            // logon for initialMarketID is still triggered.
            marketItems = marketItemsByModel.get(tradeModelID + "");
            showMarketGrid();
        } else {
            loadMarkets();
        }

        return rootView;
    }

    /**
     * Queues a bound-market request carrying the user's pins code, session ID, this trade model
     * and status 1 on MainService. The reply comes back to responseListener as a
     * BindMarketInfoResponseVO.
     */
    private void loadMarkets() {
        BindMarketInfoRequestVO marketInfoRequestVO = new BindMarketInfoRequestVO();
        marketInfoRequestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
        marketInfoRequestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
        marketInfoRequestVO.setTradeModelID(tradeModelID);
        marketInfoRequestVO.setStautus((short) 1);
        CommunicateTask communicateTask = new CommunicateTask(this, marketInfoRequestVO);
        MainService.addTask(communicateTask);
    }

    /**
     * Remembered when an unbind is confirmed, so that the success reply can remove this market
     * from MarketCache. If a second confirmation comes before the reply, it overwrites this value.
     */
    private BindMarketInfoResponseVO.BindMarketInfo pendingUnbindMarket;
    /**
     * Sorts replies by their class and ignores any other type. For each of the three types, a
     * retCode other than 0 only shows the server's message in a long toast.
     */
    private ReceiveRepVOListener responseListener = new ReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO responseVO) {
            if (responseVO instanceof BindMarketInfoResponseVO) {
                final BindMarketInfoResponseVO marketInfoResponseVO = (BindMarketInfoResponseVO) responseVO;
                GnntLog.d(logTag, "retCode=" + marketInfoResponseVO.getResult().getRetCode());
                if (marketInfoResponseVO.getResult().getRetCode() == 0) {
                    // The progress dialog stays up while buildMarketItems runs on a separate
                    // thread. showMarketGrid dismisses it back on the UI thread.
                    progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.communicate_info));
                    progressDialog.setCancelable(true);
                    // With no bound markets, the hosting MarketActivity is switched to its
                    // rbNoSigned option. The fragment must be hosted by MarketActivity for this
                    // cast. An empty grid is still built.
                    if (marketInfoResponseVO.getResultList().getMarketInfoList().size() == 0) {
                        ((MarketActivity) getActivity()).rbNoSigned.setChecked(true);
                    }
                    // buildMarketItems touches only data and MarketCache. Grid changes must wait
                    // for the runOnUiThread hop below.
                    new Thread() {
                        @Override
                        public void run() {
                            // 组装市场信息
                            buildMarketItems(marketInfoResponseVO);
                            // Gone when the user has left the screen meanwhile.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMarketGrid();
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    Toast.makeText(getActivity(), marketInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (responseVO instanceof UnBindingResponseVO) {
                final UnBindingResponseVO unBindingResponseVO = (UnBindingResponseVO) responseVO;
                GnntLog.d(logTag, "retCode=" + unBindingResponseVO.getResult().getRetCode());
                if (unBindingResponseVO.getResult().getRetCode() == 0) {
                    // On success the market leaves the cache and MarketActivity.refresh() is asked
                    // to redraw. This fragment's own marketItems and grid are not changed here.
                    MarketCache.getInstance().removeBindMarket(tradeModelID, pendingUnbindMarket);
                    ((MarketActivity) getActivity()).refresh();
                } else {
                    Toast.makeText(getActivity(), unBindingResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (responseVO instanceof TradeServerInfoResponseVO) {
                final TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) responseVO;
                GnntLog.d(logTag, "retCode=" + tradeServerInfoResponseVO.getResult().getRetCode());
                if (tradeServerInfoResponseVO.getResult().getRetCode() == 0) {
                    // The cache key is the model ID followed directly by the market ID, so model 3
                    // and market 12 give "312". requestTradeServers reads the same key.
                    AppSession.getInstance().getTradeServerInfoMap().put(tradeModelID + "" + selectedMarket.getMarketID(), tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
                    showLogonDialog(tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
                } else {
                    Toast.makeText(getActivity(), tradeServerInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Joins each bound market to the full market list from AppSession by market ID. It copies the
     * name, logo, market URL and add-user URL onto the bound record, then wraps it with a logo
     * drawable. Bound markets with no match are dropped, and the order follows the bound list.
     * Items are appended to marketItems, which is not cleared first. The list is then stored under
     * this model's key.
     */
    private void buildMarketItems(BindMarketInfoResponseVO marketInfoResponseVO) {
        List<BindMarketInfoResponseVO.BindMarketInfo> bindMarketInfos = marketInfoResponseVO.getResultList().getMarketInfoList();
        List<MarketResponseVO.MarketInfo> marketInfos = AppSession.getInstance().getMarketInfoList(getActivity());
        for (int i = 0; i < bindMarketInfos.size(); i++) {
            BindMarketInfoResponseVO.BindMarketInfo bindMarketInfo = bindMarketInfos.get(i);
            for (int j = 0; j < marketInfos.size(); j++) {
                MarketResponseVO.MarketInfo marketInfo = marketInfos.get(j);
                if (bindMarketInfo.getMarketID() == marketInfo.getMarketID()) {
                    bindMarketInfo.setMarketName(marketInfo.getName());
                    bindMarketInfo.setLogo(marketInfo.getLogo());
                    bindMarketInfo.setMarketUrl(marketInfo.getMarketInfoURL());
                    bindMarketInfo.setAddUserUrl(marketInfo.getAddURL());
                    MarketGridAdapter.MarketItem marketItem = new MarketGridAdapter.MarketItem();
                    marketItem.setMarketInfo(bindMarketInfo);
                    // The logo path from the market list is appended to the image server URL to
                    // build the drawable.
                    marketItem.setLogo(NetWorkFile.getDrawable(getActivity(), AppSession.getInstance().getImageServerUrl() + bindMarketInfo.getLogo()));
                    marketItems.add(marketItem);
                    // Only the first matching market info is used for each bound market.
                    break;
                }
            }
        }
        // Once this is cached, the next onCreateView for this model skips loadMarkets.
        MarketCache.getInstance().getMarketItemMap().put(this.tradeModelID + "", marketItems);
    }

    /**
     * Must run on the UI thread. It builds a new adapter over marketItems, attaches the tap and
     * long-press listeners, and closes any progress dialog that is showing.
     */
    private void showMarketGrid() {
        marketGrid.setAdapter(new MarketGridAdapter(marketItems, this));
        marketGrid.setOnItemClickListener(itemClickListener);
        marketGrid.setOnItemLongClickListener(itemLongClickListener);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // 指定了市场时直接登录该市场
        if (initialMarketID > 0) {
            // initialMarketID is never reset in this class, so every showMarketGrid call on this
            // instance starts the logon for it again.
            requestTradeServers(initialMarketID);
        }
    }

    /**
     * A long press on a market whose type is not 1 turns this on. A tap on a type-1 market while
     * it is on, or handleBackPressed, turns it off. Tapping any other market in edit mode asks to
     * unbind it and leaves edit mode on.
     */
    private boolean inEditMode;
    /**
     * In milliseconds. A tap counts only when more than 2000 ms have passed since the last tap
     * that counted. For example, after a tap at 10000 ms, a tap at 11500 gives 1500 and is
     * ignored, while a tap at 12001 gives 2001 and goes through.
     */
    private long lastClickTime;/*上次点击的时间*/

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            // 防重复
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                lastClickTime = System.currentTimeMillis();

                // 判断是现货还是期货mode
                int modeType = 2;
                // modeType stays 2 when the market is missing from the full list, so such markets
                // follow the path for types other than 1.
                List<MarketResponseVO.MarketInfo> marketInfos = AppSession.getInstance().getMarketInfoList(getActivity());
                for (MarketResponseVO.MarketInfo marketInfo : marketInfos) {
                    if (marketInfo.getMarketID() == marketItems.get(i).getMarketInfo().getMarketID()) {
                        modeType = marketInfo.getType();
                        break;
                    }
                }
                if (inEditMode) {
                    if (modeType == 1) {
                        // Only the visible children are cleared, matching the children the long
                        // press shook and marked.
                        for (int j = 0; j < marketGrid.getChildCount(); j++) {
                            View child = marketGrid.getChildAt(j);
                            child.clearAnimation();
                            ((RelativeLayout) child.findViewById(R.id.cross_icon_ll)).setVisibility(View.INVISIBLE);
                        }
                        inEditMode = false;
                        Intent intent = new Intent(getActivity(), SpotMallWebActivity.class);
                        intent.putExtra("URL",marketItems.get(i).getMarketInfo().getMarketURL());
                        getActivity().startActivity(intent);
                    } else {
                        // The positive button queues an unbind request whose reply reaches
                        // responseListener. The negative button has no listener, so it only closes
                        // the dialog.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.confirmDialogTitle), String.format(getActivity().getString(R.string.unbindConfirm), marketItems.get(i).getMarketInfo().getMarketName()), getActivity().getString(R.string.confirmDialogPositiveBtnName), getActivity().getString(R.string.confirmDialogNegativeBtnName), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                UnBindingRequestVO unBindingRequestVO = new UnBindingRequestVO();
                                unBindingRequestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
                                unBindingRequestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
                                unBindingRequestVO.setMarketID(marketItems.get(i).getMarketInfo().getMarketID());
                                // The market at position i is captured when the user confirms, and
                                // the success reply removes this one.
                                pendingUnbindMarket = marketItems.get(i).getMarketInfo();
                                CommunicateTask communicateTask = new CommunicateTask(SignedMarketFragment.this, unBindingRequestVO);
                                MainService.addTask(communicateTask);
                            }
                        }, null, -1).show();
                    }
                }
                else{
                    if (modeType == 1) {
                        Intent intent = new Intent(getActivity(), SpotMallWebActivity.class);
                        intent.putExtra("URL",marketItems.get(i).getMarketInfo().getMarketURL());
                        getActivity().startActivity(intent);
                    }else {
                // Outside edit mode, a market of any type other than 1 goes through trade server
                // lookup and then the logon dialog.
                requestTradeServers(marketItems.get(i).getMarketInfo().getMarketID());
            }
        }
            }
        }
    };

    /**
     * A long press on a type-1 market opens its URL instead of entering edit mode. Otherwise it
     * turns on edit mode, shakes the visible children for markets other than type 1 and shows
     * their cross icon. Returning true consumes the press, so no item click follows it.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {
            GnntLog.d(logTag, "setOnItemLongClickListener");
            int modeType = 2;
            List<MarketResponseVO.MarketInfo> marketInfos = AppSession.getInstance().getMarketInfoList(getActivity());
            for (MarketResponseVO.MarketInfo marketInfo : marketInfos) {
                if (marketInfo.getMarketID() == marketItems.get(i).getMarketInfo().getMarketID()) {
                    modeType = marketInfo.getType();
                    break;
                }
            }
            if (modeType == 1) {
                Intent intent = new Intent(getActivity(), SpotMallWebActivity.class);
                intent.putExtra("URL",marketItems.get(i).getMarketInfo().getMarketURL());
                getActivity().startActivity(intent);
                return true;
            }
            inEditMode = true;
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
            shake.reset();
            // Fill-after keeps each child in the animation's end state until clearAnimation is
            // called.
            shake.setFillAfter(true);
            for (int j = 0; j < adapterView.getChildCount(); j++) {
                boolean isSpot = false;
                // GridView children cover only the visible rows, so child j maps to adapter
                // position firstVisible + j. For example, with first visible position 6, child 2
                // is item 8.
                MarketGridAdapter.MarketItem marketItem = (MarketGridAdapter.MarketItem) adapterView.getItemAtPosition(adapterView.getFirstVisiblePosition() + j);
                for (MarketResponseVO.MarketInfo marketInfo : marketInfos) {
                    if (marketInfo.getMarketID() == marketItem.getMarketInfo().getMarketID() && marketInfo.getType() == 1) {
                        isSpot = true;
                        break;
                    }
                }
                if (isSpot) {
                    continue;
                }
                View holder = adapterView.getChildAt(j);
                holder.startAnimation(shake);
                ((RelativeLayout) holder.findViewById(R.id.cross_icon_ll)).setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    /**
     * Finds the bound market by ID in marketItems. If no item matches, selectedMarket keeps
     * whatever it held before. If AppSession already holds a server list under the
     * model-plus-market key, the logon dialog opens at once. Otherwise a request is queued, and
     * its reply is cached and shown by responseListener.
     */
    private void requestTradeServers(int marketID) {
        // 查找选中的市场
        for (int j = 0; j < marketItems.size(); j++) {
            if (marketItems.get(j).getMarketInfo().getMarketID() == marketID) {
                selectedMarket = marketItems.get(j).getMarketInfo();
                break;
            }
        }
        Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerInfos = AppSession.getInstance().getTradeServerInfoMap();
        //只有以前有查询到过才赋值
        if(tradeServerInfos!=null&&tradeServerInfos.size()>0&&selectedMarket!=null){
            // Same key format as the write in responseListener, for example "312" for model 3 and
            // market 12.
            ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList = AppSession.getInstance().getTradeServerInfoMap().get(String.valueOf(tradeModelID)+selectedMarket.getMarketID());
            if (tradeServerInfoList!=null&&tradeServerInfoList.size()>0) {
                showLogonDialog(tradeServerInfoList);
                return;
            }
        }
        TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
        tradeServerInfoRequestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
        tradeServerInfoRequestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
        tradeServerInfoRequestVO.setTradeModelID(tradeModelID);
        tradeServerInfoRequestVO.setMarketID(marketID);
        CommunicateTask communicateTask = new CommunicateTask(this, tradeServerInfoRequestVO);
        // Priority 1 is set only on this request. The other CommunicateTasks in this class keep
        // the task's default priority.
        communicateTask.setPriority(1);
        MainService.addTask(communicateTask);
    }

    /**
     * Builds a new logon dialog each time it is called and replaces the logonDialog field. The
     * trader ID field is pre-filled from the bound market. logonToMarket receives that captured
     * traderID, not the text in etTraderID.
     */
    private void showLogonDialog(ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.logon_market_dialog, null);
        final EditText etTraderID = (EditText) view.findViewById(R.id.etTraderID);
        final EditText etTraderPassword = (EditText) view.findViewById(R.id.etTraderPassword);
        final Spinner selServer = (Spinner) view.findViewById(R.id.sel_server);
        // Copied into a final local, so a later change to selectedMarket does not affect the logon
        // started from this dialog.
        final BindMarketInfoResponseVO.BindMarketInfo marketInfo = selectedMarket;
        final String traderID = marketInfo.getTraderID();
        etTraderID.setText(traderID);
        //填充交易服务器列表
        TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(getActivity(), tradeServerInfoList);
        selServer.setAdapter(tradeServerAdapter);
        //根据之前的登录选中交易服务器
        String lastServerName = logonCache.getTradeServerInfo(tradeModelID);
        if (!TextUtils.isEmpty(lastServerName)) {
            for (int j = 0; j < tradeServerInfoList.size(); j++) {
                if (lastServerName.equals(tradeServerInfoList.get(j).getTradeName())) {
                    // The last server name used for this trade model, saved after a successful
                    // logon, is selected without animation. With no name match, the spinner keeps
                    // its default item.
                    selServer.setSelection(j, false);
                    break;
                }
            }
        }
        etTraderPassword.requestFocus();

        final Button btnLogonMarket = (Button) view.findViewById(R.id.btnLogonMarket);
        Button btnCancelLogonMarket = (Button) view.findViewById(R.id.btnCancelLogonMarket);
        logonDialog = new Dialog(getActivity(), R.style.Dialog);
        logonDialog.setContentView(view);
        btnLogonMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = etTraderPassword.getText().toString();
                // A blank or whitespace-only password is rejected and its hint shown as the error.
                // The password that is sent is not trimmed.
                if (pwd == null || pwd.trim().equals("")) {
                    etTraderPassword.setError(etTraderPassword.getHint());
                    etTraderPassword.requestFocus();
                    return;
                }
                final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = (TradeServerInfoResponseVO.TradeServerInfo) selServer.getSelectedItem();
                // getSelectedItem gives null when the server list is empty, so logon cannot start
                // without a server.
                if (tradeServerInfo == null) {
                    selServer.requestFocus();
                    return;
                }
                progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.communicate_info));
                progressDialog.setCancelable(true);
                // This progress dialog is closed at the end of the logon thread, whatever the
                // outcome.
                logonToMarket(marketInfo, traderID, pwd, tradeServerInfo);
            }
        });
        btnCancelLogonMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logonDialog.dismiss();
            }
        });
        logonDialog.show();
    }

    /**
     * Makes two blocking calls in order on a new thread. First it gets the encrypted value through
     * the session's HTTPCommunicate. Then it logs on to the chosen server's URL with that value as
     * ICd and the cached random key. A null reply from either call shows nothing.
     */
    private void logonToMarket(final BindMarketInfoResponseVO.BindMarketInfo marketInfo, final String traderID, final String pwd, final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
        new Thread() {
            @Override
            public void run() {
                //密码加密请求
                GetEncryptStrRequestVO getEncryptStrRequestVO = new GetEncryptStrRequestVO();
                getEncryptStrRequestVO.setMarketID(marketInfo.getMarketID());
                getEncryptStrRequestVO.setPassword(pwd);
                getEncryptStrRequestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
                getEncryptStrRequestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
                // The trader ID is left empty in the encrypt request. Only the market, password
                // and session go with it.
                getEncryptStrRequestVO.setTraderID("");
                final GetEncryptStrResponseVO getEncryptStrResponseVO = (GetEncryptStrResponseVO) AppSession.getInstance().getHttpCommunicate().getResponseVO(getEncryptStrRequestVO);
                if (getEncryptStrResponseVO != null && getEncryptStrResponseVO.getResult().getRetCode() == 0) {
                    //登录交易服务器
                    HTTPCommunicate logonHttpCommunicate = new HTTPCommunicate(tradeServerInfo.getTradeUrl());
                    LogonReqVO logonReqVO = new LogonReqVO();
                    logonReqVO.setUserID(traderID);
                    logonReqVO.setPassword(pwd);
                    logonReqVO.setICd(getEncryptStrResponseVO.getResult().getEnCryptin());
                    // The random key is cached per market and trader from an earlier logon. It is
                    // replaced below when the reply carries a non-blank one.
                    logonReqVO.setRandomKey(logonCache.getMarketKeyCode(marketInfo.getMarketID(), traderID));
                    final LogonRepVO logonRepVO = (LogonRepVO) logonHttpCommunicate.getResponseVO(logonReqVO);
                    // A retCode above zero means success and is itself used as the market session
                    // ID. Zero or a negative value falls through to the error toast.
                    if (logonRepVO != null && logonRepVO.getResult().getRetCode() > 0) {
                        final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
                        logonMarketInfo.setSessionID(logonRepVO.getResult().getRetCode());
                        logonMarketInfo.setMarketInfo(marketInfo);
                        if (logonRepVO.getResult().getRandomKey() != null && !TextUtils.isEmpty(logonRepVO.getResult().getRandomKey().trim())) {
                            logonCache.setMarketKeyCode(marketInfo.getMarketID(), traderID, logonRepVO.getResult().getRandomKey());
                        }
                        final LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
                        // The HTTPCommunicate already bound to this server's URL is stored in the
                        // logon info, together with the server and the trade model info.
                        logonTradeModelInfo.setHttpCommunicate(logonHttpCommunicate);
                        logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
                        // AppSession's trade model map must hold tradeModelID. A missing entry
                        // makes the next line throw on this thread.
                        final TradeModelVO tradeModelVO = AppSession.getInstance().getTradeModelMap().get(tradeModelID);
                        logonTradeModelInfo.setTradeModelVO(tradeModelVO.getTradeModelInfo());
                        logonTradeModelInfo.setModuleID(logonRepVO.getResult().getModuleID());
                        logonMarketInfo.setLogonTradeModelInfo(logonTradeModelInfo);
                        // The same info is filed under the model ID in the table and also set as
                        // the current trade model info, before it becomes the session's logon
                        // market.
                        logonMarketInfo.getLogonTradeModelTable().put(tradeModelID, logonTradeModelInfo);
                        AppSession.getInstance().setLogonMarketInfo(logonMarketInfo);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //跳转到交易
                                        Intent intent = new Intent();
                                        // The trade screen is started by the action configured for
                                        // the trade model, in the model's own package, not by
                                        // class. mainAction tells it where to return.
                                        intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
                                        intent.setPackage(tradeModelVO.getTradeModelInfo().getPackageName());
                                        intent.putExtra("traderID", traderID);
                                        intent.putExtra("sessionID", logonMarketInfo.getSessionID());
                                        intent.putExtra("moduleID", logonMarketInfo.getLogonTradeModelInfo().getModuleID());
                                        // Along with the trader, session, module and server URL,
                                        // the commodity ID held in AppSession is passed to the
                                        // trade screen.
                                        intent.putExtra("commodityID", AppSession.getInstance().getCommodityID());
                                        intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());
                                        intent.putExtra("mainAction", MainActivity.class.getName());
                                        startActivity(intent);
                                        // MainActivity is looked up in the activity stack so it
                                        // can be refreshed after the trade screen starts. It can
                                        // be null when it is not on the stack.
                                        MainActivity mainActivity = (MainActivity) ActivityStackManager.getActivityByClassName(MainActivity.class.getName());
                                        Log.e(logTag, "Action-->" + tradeModelVO.getTradeModelInfo().getAction() + ";" + "traderID-->" + traderID + ";" + "mainAction-->" + MainActivity.class.getName());
                                        AppSession.getInstance().setCurrentTradeModelID(String.valueOf(tradeModelID));
                                        // The saved server name is what showLogonDialog preselects
                                        // the next time for this trade model.
                                        logonCache.setTradeServerInfo(tradeModelID, tradeServerInfo.getTradeName());
                                        if (mainActivity != null) {
                                            mainActivity.refresh();
                                        }

                                        // Finishing closes the hosting activity. Any exception in
                                        // this block is shown in a toast that uses the logon
                                        // dialog's context.
                                        getActivity().finish();
                                    } catch (Exception e) {
                                        Toast.makeText(logonDialog.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    // Runs after both success and an exception, so the logon
                                    // dialog closes either way on this path.
                                    if (logonDialog.isShowing()) {
                                        logonDialog.dismiss();
                                    }
                                }
                            });
                        }
                    } else if (logonRepVO != null) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(getActivity(), logonRepVO.getResult().getRetMessage(), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                } else if (getEncryptStrResponseVO != null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(getActivity(), getEncryptStrResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }
                // Reached on success, on both failure paths and when a server gives no reply, so
                // the progress dialog from the logon button always closes. The logon dialog stays open after a failure so the
                // user can retry.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Reports whether long-press edit mode is currently on.
     */
    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * When edit mode is on, it stops the shake, hides the cross icon on every visible child, turns
     * edit mode off and returns false. Otherwise it returns true and changes nothing.
     */
    @Override
    public boolean handleBackPressed() {

        if (inEditMode) {
            for (int j = 0; j < marketGrid.getChildCount(); j++) {
                View child = marketGrid.getChildAt(j);
                child.clearAnimation();
                ((RelativeLayout) child.findViewById(R.id.cross_icon_ll)).setVisibility(View.INVISIBLE);
            }
            inEditMode = false;
            return false;
        }

        return true;
    }
}

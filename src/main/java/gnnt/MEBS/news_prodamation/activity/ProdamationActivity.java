/*
 * Shows the notice screen: one radio-button tab per selected market above a ViewPager of pages,
 * with a sliding underline, a popup filter for notice type, and a settings screen. onCreate closes
 * the screen when there is no user id; otherwise it loads the notice types, then the markets,
 * builds the tabs and sets up the pager, in that order, because the tabs and the adapter both read
 * the markets list. Tab checks move the pager, and page changes check the tab, move the underline
 * and pass the shared selectedType to the adapter. onDestroy saves the market ID of the page on
 * screen.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderManager;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.ProdamationManager;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.adapter.NoticeTypePopupAdapter;
import gnnt.MEBS.news_prodamation.adapter.ProdamationPagerAdapter;
import gnnt.MEBS.news_prodamation.db.NoticeDatabase;
import gnnt.MEBS.news_prodamation.task.ServerNameTask;
import gnnt.MEBS.news_prodamation.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能 : Activity-Prodamation主界面<br/>
 * 包名 : gnnt.MEBS.news_prodamation.activity <br/>
 */
public class ProdamationActivity extends BaseActivity {

    /** Tab栏,tab之间的间距（单位：dp） */
    private static final int TAB_PADDING_DP = 8;
    /** 未选中时,Tab栏的文字大小（单位:sp） */
    private static final float TAB_TEXT_SIZE = 20;
    /** 选中时,Tab栏的文字大小（单位:sp） */
    private static final float SELECTED_TEXT_SIZE = 20;

    // 市场列表
    private List<MarketResponseVO.MarketInfo> markets = new ArrayList<>();
    // 公告类型列表(对应筛选)
    private List<NoticeTypeResponseVO.NoticeTypeInfo> noticeTypes = new ArrayList<>();


    // Tab栏Container
    private RadioGroup navGroup;
    // 导航条
    private View navLine;
    /**
     * Scrolls the tab row so the current tab can be brought toward the middle when it sits near an
     * edge.
     */
    private HorizontalScrollView navScroll;

    // 中间页的Container
    private ViewPager viewPager;

    /**
     * Index of the current page and tab; onPageSelected updates it, and onStart re-checks the tab
     * at this index.
     */
    private int currentIndex;
    private TextView typeText;
    private ListView typeList;
    /**
     * Notice type passed to the pager adapter; -1 matches the "all types" entry that
     * loadNoticeTypes puts first.
     */
    private int selectedType = -1;


    private Context context;

    /**
     * Request code for the settings screen; onActivityResult compares the result code against this
     * value.
     */
    public static final int REQUEST_SETTINGS = 0x0001;


    // Adapter
    private ProdamationPagerAdapter pagerAdapter;

    private TextView titleText;

    private PopupWindow typePopup;
    private LinearLayout screenLayout;
    private ImageButton backButton;
    private ImageButton settingsButton;

    private UserSettings settings;

    /**
     * Snapshot of the selected-markets JSON taken by loadMarkets, so onActivityResult can tell
     * whether the settings changed the selection.
     */
    private String savedMarketJson;

    /**
     * Handles back, title (server name toast), filter (type popup) and settings clicks,
     * dispatching on the view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.imgBtn_back:
                    finish();
                    break;
                case R.id.np_title:// 标题 弹出serverName
                    requestServerName();
                    break;
                case R.id.llScreen://弹出公告类型
                    showTypePopup();
                    break;
                case R.id.ibSet://进入下个界面
                    Intent intent = new Intent(ProdamationActivity.this,
                            ProdamationSetActivity.class);
                    startActivityForResult(intent, REQUEST_SETTINGS);
                    break;
                default:
                    break;
            }
        }
    };

    /** Nav点击事件 */
    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab's tag is its index in markets, so the tag is also the page index; the page
            // switch has no animation.
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (rb != null) {
                viewPager.setCurrentItem(
                        Integer.valueOf(rb.getTag().toString()), false);
            }
        }
    };

    /** 滑动页面事件 */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Moves the underline between the two tabs as the page slides: with first left 0 and
            // width 100, second width 140 and offset 0.5, the left margin is 0 + 100*0.5 = 50 and
            // the width is 100 + 40*0.5 = 120.
            RadioButton first = (RadioButton) navGroup.getChildAt(position);
            RadioButton second = null;
            // On the last page getChildAt(position + 1) finds no tab, so second is null and the
            // underline keeps the first tab's width.
            if (position != markets.size()) {
                second = (RadioButton) navGroup.getChildAt(position + 1);
            }
            if (first != null) {
                int margin = (int) (first.getWidth() * positionOffset);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) navLine
                        .getLayoutParams();
                ll.setMargins(first.getLeft() + margin, 0, 0, 0);
                if (second != null) {
                    ll.width = (int) (first.getWidth() + (second.getWidth() - first
                            .getWidth()) * positionOffset);
                } else {
                    ll.width = first.getWidth();
                }
                navLine.setLayoutParams(ll);
            }
            // Only when the slide has settled at offset 0 or 1, a tab closer than one tab width to
            // either visible edge is scrolled to the middle: left 600, width 100 and a 400-wide
            // row give 600 - (400 - 100)/2 = 450, so the tab spans 600 to 700 inside 450 to 850.
            if (first != null && (positionOffset == 0 || positionOffset == 1)) {
                int left = navScroll.getScrollX();
                int right = left + navScroll.getWidth();
                if (first.getLeft() - first.getWidth() < left
                        || first.getRight() + first.getWidth() > right) {
                    int to = first.getLeft()
                            - (navScroll.getWidth() - first
                            .getWidth()) / 2;
                    navScroll.smoothScrollTo(to, 0);
                }
            }
        }

        @Override
        public void onPageSelected(int page) {
            // Checking the tab here also fires checkListener, which sets the pager to this same
            // page.
            currentIndex = page;
            ((RadioButton) navGroup.getChildAt(page)).setChecked(true);
            int left = navScroll.getScrollX();
            int right = left + navScroll.getWidth();
            RadioButton current = (RadioButton) navGroup.getChildAt(page);
            if (current.getLeft() - current.getWidth() < left
                    || current.getRight() + current.getWidth() > right) {
                int to = current.getLeft()
                        - (navScroll.getWidth() - current.getWidth())
                        / 2;
                navScroll.smoothScrollTo(to, 0);
            }
            // Passes the current type filter again, so the newly shown page uses it.
            pagerAdapter.setNoticeType(selectedType);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_prodamation_main);
        // Without a logged-in user, every restored fragment is removed and the screen closes,
        // skipping all the view setup below.
        if (TextUtils.isEmpty(AppSession.getInstance().getUserId())) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<Fragment> f = getSupportFragmentManager().getFragments();
            if (f != null) {
                for (Fragment fg : f) {
                    ft.remove(fg);
                }
                ft.commit();
            }
            finish();
            // Called after finish(), so the manager is released while this activity is already
            // closing.
            ProdamationManager.release();
        } else {
            context = getActivity();

            settings = new UserSettings(context);

            navGroup = (RadioGroup) findViewById(R.id.radiogroup_prodamation_nav);
            viewPager = (ViewPager) findViewById(R.id.viewpager_prodamation_page);
            navLine = findViewById(R.id.view_prodamation_nav_line);
            titleText = (TextView) findViewById(R.id.np_title);
            navScroll = (HorizontalScrollView) findViewById(R.id.scrollview_prodamation_nav);
            backButton = (ImageButton) findViewById(R.id.imgBtn_back);
            screenLayout = (LinearLayout) findViewById(R.id.llScreen);
            settingsButton = (ImageButton) findViewById(R.id.ibSet);
            typeText = (TextView) findViewById(R.id.type);

            backButton.setOnClickListener(clickListener);
            screenLayout.setOnClickListener(clickListener);
            settingsButton.setOnClickListener(clickListener);
            titleText.setOnClickListener(clickListener);

            navGroup.setOnCheckedChangeListener(checkListener);


            // Order matters: buildMarketTabs and setupPager both read markets, so loadMarkets must
            // run before them.
            loadNoticeTypes();//加载公告类型
            loadMarkets();//加载选择的市场名字
            buildMarketTabs();//组装Tab
            setupPager();//设置Viewpager
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 重新选中当前Tab
        final RadioButton selectRadio = (RadioButton) navGroup.getChildAt(currentIndex);
        // Exceptions are caught and printed here, for example when navGroup has no child at
        // currentIndex.
        try {
            selectRadio.setChecked(true);
            selectRadio.setTextSize(SELECTED_TEXT_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 功能: 请求服务器名称 <br/>
     * 方法名: requestServerName <br/>
     */
    private void requestServerName() {
        // The request carries the logged-on user's pins code and session ID.
        final GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
        requestVO.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());
        ServerNameTask task = new ServerNameTask(this,
                requestVO);
        task.setPriority(2);
        MainService.addTask(task);
        // The request is sent on a background thread; the toast has to be shown through
        // runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final GetServerNameResponseVO responseVO = (GetServerNameResponseVO) AppSession
                        .getInstance().getHttpCommunicate().getResponseVO(requestVO);
                // A response is used only when it is non-null and its return code is 0; in every
                // other case nothing is shown.
                if (responseVO != null
                        && responseVO.getResult().getRetCode() == 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(ProdamationActivity.this,
                                    responseVO.getResult().getServerName(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case REQUEST_SETTINGS:
                // Rebuilds only when the saved selection JSON differs from the snapshot that
                // loadMarkets took. The old tabs are removed before buildMarketTabs adds new ones,
                // so the tab indices match markets again.
                if (!savedMarketJson.equals(settings.getSelectedMarketsJson())) {
                    loadMarkets();
                    pagerAdapter.setMarkets(markets);
                    navGroup.removeAllViews();
                    buildMarketTabs();
                    // Set after buildMarketTabs, which may have pointed currentIndex at the saved
                    // market, so the first tab is used after a change.
                    currentIndex = 0;
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能: 弹出公告类型 <br/>
     * 方法名: showTypePopup <br/>
     */

    private void showTypePopup() {
        // A new popup and list are inflated on each click; noticeTypes gives the rows, so a row
        // position is also an index into that list.
        View contentView = getLayoutInflater().inflate(R.layout.np_prodamation_type_popupwindow, null);
        typeList = (ListView) contentView.findViewById(R.id.lvType);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeTypeResponseVO.NoticeTypeInfo typeInfo = noticeTypes
                        .get(position);
                typeText.setText(typeInfo.getName());
                // Stores the chosen type so later page changes pass it to the adapter too, then
                // refreshes the pages right away.
                selectedType = typeInfo.getType();
                pagerAdapter.setNoticeType(selectedType);
                pagerAdapter.notifyDataSetChanged();
                if (typePopup != null) {
                    typePopup.dismiss();
                    // Cleared after dismissing so the listener does not act on a popup that is
                    // already closed.
                    typePopup = null;
                }
            }
        });
        NoticeTypePopupAdapter adapter = new NoticeTypePopupAdapter(this, noticeTypes);
        typeList.setAdapter(adapter);
        // The popup is 150dp wide and as tall as its content.
        typePopup = new PopupWindow(contentView, DisplayUtil.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.setOutsideTouchable(true);
        typePopup.setFocusable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup closes it.
        typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        typePopup.showAsDropDown(screenLayout, -5, 0);
    }

    /**
     * 功能: 加载公告类型 <br/>
     * 方法名: loadNoticeTypes <br/>
     */
    private void loadNoticeTypes() {
        Gson gson = new Gson();
        // Parses the JSON list of notice types kept by the manager.
        noticeTypes = gson.fromJson(ProdamationManager.getInstance().getNoticeTypesJson(),
                new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                }.getType());
        // Adds a synthetic "all types" entry with type -1; both branches leave it at index 0, so
        // the first row of the popup clears the filter.
        NoticeTypeResponseVO.NoticeTypeInfo typeInfo = new NoticeTypeResponseVO.NoticeTypeInfo();
        typeInfo.setName(getString(R.string.allNoticeType));
        typeInfo.setType(-1);
        if (noticeTypes.size() == 0) {
            noticeTypes.add(typeInfo);
        } else {
            noticeTypes.add(0, typeInfo);
        }
    }

    /** 加载所有选择市场 */
    private void loadMarkets() {
        try {
            // Clears in place rather than replacing the list, because the same list object is
            // handed to the pager adapter.
            if (markets != null)
                markets.clear();
            // Kept before parsing, so the comparison in onActivityResult uses exactly the string
            // read here.
            savedMarketJson = settings.getSelectedMarketsJson();
            Gson gson = new Gson();
            List<MarketResponseVO.MarketInfo> availableMarkets =
                    new ArrayList<>(ProdamationManager.getInstance().getMarkets());
            // Tab 0 is always a synthetic entry with market ID -1, named from the app name string.
            // It is added before parsing, so a JSON error still leaves this one tab.
            MarketResponseVO.MarketInfo marketAll = (new MarketResponseVO()).new MarketInfo();
            marketAll.setMarketID(-1);
            marketAll.setMarketName(getString(R.string.app_name));
            markets.add(marketAll);
            // A null result, for example from a null JSON string, skips the filter and leaves only
            // the synthetic tab.
            List<MarketResponseVO.MarketInfo> savedMarkets = gson.fromJson(savedMarketJson,
                    new TypeToken<List<MarketResponseVO.MarketInfo>>() {}.getType());

            // 只保留当前仍然支持的市场
            if (savedMarkets != null) {
                List<MarketResponseVO.MarketInfo> selectMarket = new ArrayList<MarketResponseVO.MarketInfo>();
                // Keeps a saved market only if a market with the same ID is in the manager's list.
                // Saved order is kept, duplicates in the saved list stay, and each saved entry
                // (not the manager's copy) is what gets added.
                for (int i = 0; i < savedMarkets.size(); i++) {
                    for (int j = 0; j < availableMarkets.size(); j++) {
                        if (savedMarkets.get(i).getMarketID() == availableMarkets.get(j).getMarketID()) {
                            selectMarket.add(savedMarkets.get(i));
                            break;
                        }
                    }
                }
                markets.addAll(selectMarket);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    @SuppressWarnings("deprecation")
    private void buildMarketTabs() {
        // currentIndex ends up at the last tab whose market ID equals the saved one, or stays 0
        // when none matches.
        currentIndex = 0;
        int market = settings.getSelectedMarketId();
        for (int i = 0; i < markets.size(); i++) {
            final RadioButton btn = new RadioButton(context);
            // The view ID and the tag are both the tab's index; checkListener reads the tag to
            // choose the page.
            btn.setId(i);
            btn.setTag(i);
            btn.setText(markets.get(i).getName());
            btn.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle so only the text shows.
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            d.setBounds(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            btn.setButtonDrawable(d);
            btn.setTextColor(getResources().getColorStateList(R.drawable.np_radiobtn_selector));
            // Unselected tabs use TAB_TEXT_SIZE in sp.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
            btn.setPadding(
                    DisplayUtil.dip2px(context, TAB_PADDING_DP), 0,
                    DisplayUtil.dip2px(context, TAB_PADDING_DP), 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            btn.setLayoutParams(params);

            navGroup.addView(btn);

            if (markets.get(i).getMarketID() == market) {
                currentIndex = i;
            }
        }
        // The same listener was set in onCreate; this call just sets it again.
        navGroup.setOnCheckedChangeListener(checkListener);

        navGroup.clearCheck();
        // The tab at index 0 is checked here, whatever currentIndex is.
        final RadioButton selectRadio = (RadioButton) navGroup.getChildAt(0);

        try {
            selectRadio.setChecked(true);
            selectRadio.setTextSize(SELECTED_TEXT_SIZE);
            selectRadio.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Measuring with UNSPECIFIED specs gives the tab's natural width before layout, and the
        // underline is sized to that width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        selectRadio.measure(w, h);

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) navLine
                .getLayoutParams();
        ll.setMargins(selectRadio.getLeft(), 0, 0, 0);
        ll.width = selectRadio.getMeasuredWidth();
        navLine.setLayoutParams(ll);
    }


    /**
     * 功能: 设置Viewpager <br/>
     * 方法名: setupPager <br/>
     */
    private void setupPager() {
        // The adapter receives the same markets list object that loadMarkets fills, and setMarkets
        // is called on it again after a settings change.
        pagerAdapter = new ProdamationPagerAdapter(
                getSupportFragmentManager(), markets);
        pagerAdapter.setNoticeType(selectedType);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, so page events start once there are pages.
        viewPager.setOnPageChangeListener(pageListener);

    }

    @Override
    protected void onDestroy() {
        NoticeDatabase.getInstance(this).close();
        ImageLoaderManager.getInstance().clear();
        // viewPager is null when onCreate took the no-user branch, so nothing is saved then.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            int marketId = -1;
            // Saves the market ID of the page on screen; the synthetic first page, or an index
            // outside markets, saves -1.
            if (index >= 0 && index < markets.size()) {
                marketId = markets.get(index).getMarketID();
            }
            settings.setSelectedMarketId(marketId);
        }
        super.onDestroy();
    }
}

/*
 * Shows news sections as a row of radio tabs over a ViewPager, with one page per section and an
 * underline indicator that tracks swipes. Sections come from NewsModeDao, falling back to the
 * defaults when the stored list is empty. This happens on create and again after the order screen
 * returns RESULT_OK. Tabs and pages drive each other: checking a tab moves the pager, and
 * selecting a page checks its tab and scrolls the tab strip. Tapping the title queues a
 * server-name request, and responseListener shows the returned name as a toast.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.adapter.NewsPagerAdapter;
import gnnt.MEBS.news_prodamation.db.NewsModeDao;
import gnnt.MEBS.news_prodamation.task.ServerNameTask;

import java.util.List;

/**
 * 资讯模块fragment
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Matched in onActivityResult to recognise the return from NewsOrderActivity.
	 */
	private static final int REQUEST_ORDER = 1;
	private TextView titleView; // 标题布局的服务器名称控件
	private ImageButton backButton, searchButton,orderButton; // 标题布局的返回、搜索按钮
	private RadioGroup navGroup;// 头部导航
	private View navLine;// 导航下方的滑动线条
	private ViewPager viewPager;// 页面
	private NewsPagerAdapter pagerAdapter;
	private List<NewsModeResponseVO.NewsMode> newsModes;
	private NewsModeDao newsModeDao;// 数据库访问对象
	private Context context;
	private HorizontalScrollView navScroll;// 菜单导航的scrollview
	private final static float TAB_TEXT_SIZE = 20;
	private final static float SELECTED_TAB_TEXT_SIZE = 20;
	/**
	 * Horizontal padding on each side of a tab, in dp. It is also added to the indicator's
	 * starting left margin.
	 */
	private final static int TAB_PADDING_DP = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		newsModeDao = NewsModeDao.getInstance(context);
		newsModes = newsModeDao.getNewsModes();
		// Both null and an empty result fall back to the default sections, so the tabs and pager
		// normally have something to show.
		if (null == newsModes || newsModes.isEmpty()) {
			// 由于从数据库中得到的数据为空，这里使用默认版块
			newsModes = newsModeDao.getDefaultNewsModes();
		}
		// The listener is registered at creation so it is in place before any server-name request
		// can be sent.
		setOnReceiveRepVOListener(responseListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.np_fragment_news, container, false);

		titleView = (TextView) root.findViewById(R.id.tv_news_title);
		navGroup = (RadioGroup) root.findViewById(R.id.radiogroup_news_nav);
		viewPager = (ViewPager) root.findViewById(R.id.viewpager_news_page);
		navLine = root.findViewById(R.id.view_news_nav_line);
		navScroll = (HorizontalScrollView) root.findViewById(R.id.scrollview_news_nav);

		backButton = (ImageButton) root.findViewById(R.id.imgBtn_back);
		searchButton = (ImageButton) root.findViewById(R.id.imgBtn_search);
		orderButton = (ImageButton) root.findViewById(R.id.imgBtn_news_order);
		titleView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);

		// initTabs itself logs and returns early when the list is empty, leaving no tabs.
		if (newsModes != null) {
			initTabs();
			initPager();
		}

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 动态初始化菜单
	 */
	private void initTabs() {
		if(newsModes==null || newsModes.isEmpty()){
			GnntLog.e(getTag(),"初始化失败资讯版块失败");
			return;
		}
		for (int i = 0; i < newsModes.size(); i++) {
			RadioButton radiobutton = new RadioButton(context);
			// Each tab gets index i as both its id and its tag. navCheckListener reads the tag to
			// choose a page, and onPageSelected uses the child index, so tabs must be added in
			// newsModes order.
			radiobutton.setId(i);
			radiobutton.setTag(i);
			radiobutton.setText(newsModes.get(i).getName());
			radiobutton.setGravity(Gravity.CENTER);

			// 去掉单选按钮掉图片
			ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
			// A transparent drawable replaces the radio circle, so only the text is shown.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			radiobutton.setButtonDrawable(drawable);

			radiobutton.setTextColor(getResources().getColorStateList(R.color.selector_news_radiobutton_text));
			radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAB_TEXT_SIZE);
			radiobutton.setPadding(DisplayUtil.dip2px(context, TAB_PADDING_DP), 0,
					DisplayUtil.dip2px(context, TAB_PADDING_DP), 0);

			navGroup.addView(radiobutton);

			// 设置RadioButton的布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// These params replace the ones set by addView: the tab is as wide as its content and
			// as tall as the group.
			radiobutton.setLayoutParams(params);
		}

		// The listener is attached before the first tab is checked, so that check moves the pager
		// to page 0.
		navGroup.setOnCheckedChangeListener(navCheckListener);
		navGroup.clearCheck();// 默认没有选中项

		// 设置第一个按钮为选中按钮
		RadioButton firstRadioButton = ((RadioButton) navGroup.getChildAt(0));
		// Checking the first tab fires navCheckListener, which selects page 0.
		firstRadioButton.setChecked(true);
		// This overload uses sp units, unlike the dp size set on each tab above.
		firstRadioButton.setTextSize(SELECTED_TAB_TEXT_SIZE);

		// 测量第一个RadioButton
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the tab's natural width before any layout pass,
		// so it can size the indicator.
		firstRadioButton.measure(widthSpec, heightSpec);

		// 设置指示器宽度
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) navLine.getLayoutParams();
		// A new tab has getLeft() of 0 before layout, so the start margin here is in effect just
		// the tab padding.
		lineParams.setMargins(firstRadioButton.getLeft() + DisplayUtil.dip2px(context, TAB_PADDING_DP), 0, 0, 0);
		lineParams.width = firstRadioButton.getMeasuredWidth();
		navLine.setLayoutParams(lineParams);
	}

	/**
	 * 初始化viewPager控件
	 */
	private void initPager() {
		pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), newsModes);
		viewPager.setAdapter(pagerAdapter);
		// Swipes report back through pageChangeListener, which keeps the tabs and indicator in
		// step.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.imgBtn_back:
			getActivity().finish();
			break;
		case R.id.tv_news_title:
			// 查询服务器名称
			requestServerName();
			break;
		case R.id.imgBtn_search:
			startActivity(new Intent(context, NewsHistorySearchActivity.class));
			break;
			case R.id.imgBtn_news_order:
				Intent intent = new Intent(context, NewsOrderActivity.class);
				// The result comes back in onActivityResult under REQUEST_ORDER.
				startActivityForResult(intent, REQUEST_ORDER);
				break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK reloads the sections; any other result keeps the current tabs and pages.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_ORDER:
					newsModes=newsModeDao.getNewsModes();
					if (newsModes==null || newsModes.isEmpty()){
						newsModes=newsModeDao.getDefaultNewsModes();
					}
					// Old tabs are removed first; otherwise initTabs would add a second set next
					// to them. setItems hands the new section list to the pager.
					navGroup.removeAllViews();
					pagerAdapter.setItems(newsModes);
					initTabs();
					break;
			}
		}

	}

	/**
	 * 处理服务器名称的返回内容
	 */
	private ReceiveRepVOListener responseListener = new ReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {

			if (repVO instanceof GetServerNameResponseVO) {
				GetServerNameResponseVO vo = (GetServerNameResponseVO) repVO;
				if (null != vo.getResult()) {
					// retCode 0 is the only case that shows a toast; any other code, or a missing
					// result, shows nothing.
					if (vo.getResult().getRetCode() == 0) {
						Toast.makeText(context, vo.getResult().getServerName(), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

	};

	/**
	 * 导航条切换监听器
	 */
	private RadioGroup.OnCheckedChangeListener navCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// After clearCheck the id is -1 and no view is found, so the pager is left unchanged.
			RadioButton button = ((RadioButton) group.findViewById(checkedId));
			if (null != button) {
				// The tag holds the tab index. Passing false switches pages without a scroll
				// animation.
				viewPager.setCurrentItem(Integer.valueOf(button.getTag().toString()), false);
			}
		}
	};

	/**
	 * 侧滑监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		/**
		 * 切换页面
		 */
		@Override
		public void onPageSelected(int position) {
			RadioButton button = (RadioButton) navGroup.getChildAt(position);
			if (null != button) {
				button.setChecked(true);
				// 判断按钮是否被完全显示
				int scrollX = navScroll.getScrollX();
				int width = navScroll.getWidth();
				// Scrolls when the tab has less than one tab width of room from either visible
				// edge, and then centres it. Example: left 300, width 100, scrollX 250, strip
				// width 400. 300-100=200 is less than 250, so it scrolls to x = 300-(400-100)/2 =
				// 150, which puts the tab's centre at 350, the middle of the view.
				if (button.getLeft() - button.getWidth() < scrollX
						|| button.getRight() + button.getWidth() > (scrollX + width)) {
					int x = button.getLeft() - (navScroll.getWidth() - button.getWidth()) / 2;
					navScroll.smoothScrollTo(x, 0);
				}
			}
		}

		/**
		 * 滑动中
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 将偏移率转为实际偏移距离
			RadioButton leftButton = (RadioButton) navGroup.getChildAt(position);
			if (leftButton == null) {
				return;
			}
			RadioButton rightButton = null;
			// For the last tab, getChildAt(position + 1) is out of range and returns null, so the
			// indicator then keeps the last tab's width.
			if (position < navGroup.getChildCount()) {
				rightButton = (RadioButton) navGroup.getChildAt(position + 1);
			}
			if (leftButton != null) {
				// 指示器的左边距
				int leftMargin = leftButton.getLeft()
						+ (int) (leftButton.getWidth() * positionOffset);
				// 获取指示器布局参数
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLine.getLayoutParams();
				// The indicator moves across the left tab in proportion to the offset. Example:
				// left 100, width 80, offset 0.5 gives a margin of 140.
				params.setMargins(leftMargin, 0, 0, 0);
				// 指示器的宽度
				int width = 0;
				if (rightButton != null) {
					// The width blends from the left tab's width to the right tab's width.
					// Example: 80 and 120 at offset 0.5 give 100.
					width = (int) (leftButton.getWidth()
							+ ((rightButton.getWidth() - leftButton.getWidth()) * positionOffset));
				} else {
					width = leftButton.getWidth();
				}
				// A width of 0 means the tabs are not laid out yet, so the previous width is kept.
				if (width != 0)
					params.width = width;
				navLine.setLayoutParams(params);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 请求服务器名称
	 */
	private void requestServerName() {
		GetServerNameRequestVO vo = new GetServerNameRequestVO();
		// A logged-in user is required, since the pins code and session id are read from that
		// user's info.
		vo.setPinsCode(AppSession.getInstance().getLogonUserInfo().getPinsCode());
		vo.setSessionID(AppSession.getInstance().getLogonUserInfo().getSessionID());

		// The task receives this fragment, and the reply is delivered to responseListener, which
		// was registered in onCreate.
		ServerNameTask serverNameTask = new ServerNameTask(this, vo);
		serverNameTask.setPriority(2);
		MainService.addTask(serverNameTask);
	}

}

package gnnt.MEBS.news_prodamation;

import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.news_prodamation.activity.NewsActivity;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.db.NewsModeDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * A fresh main screen for each test, as returned by the login in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login("zhangsan", "111111");
    }

    private NewsActivity openNews() {
        main.findViewById(R.id.btnNews).performClick();
        // getNextStartedActivity consumes the recorded Intent, so this must run right after the
        // click and only once per click.
        return Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the radio buttons' texts in child order, so comparing with a list also checks tab
     * order.
     */
    private static List<String> tabs(NewsActivity news) {
        RadioGroup group = news.findViewById(R.id.radiogroup_news_nav);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Waits until the news list shows these titles. */
    private static void shows(ListView list, List<String> expected) throws Exception {
        waitFor(() -> {
            List<String> titles = new ArrayList<String>();
            // A missing adapter counts as an empty list. Each row is rebuilt with a null
            // convertView and read from android.R.id.text1, so the order of titles must match as
            // well as their set.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
            }
            return titles.equals(expected);
        });
    }

    @Test
    public void newsScreenHasATabAndAPageOfNewsPerSection() throws Exception {
        NewsActivity news = openNews();
        assertEquals(List.of("要闻", "市场动态", "行业资讯"), tabs(news));
        ViewPager pager = news.findViewById(R.id.viewpager_news_page);
        // Pages are added to the pager asynchronously; child 0 is the first section's list.
        waitFor(() -> pager.getChildCount() > 0);
        ListView page = (ListView) pager.getChildAt(0);
        shows(page, List.of("央行发布年度金融数据", "年末大宗商品走势回顾"));
        // Position 1 is the second title; the dialog that opens shows that item's body text.
        page.performItemClick(null, 1, 1);
        assertEquals("全年大宗商品价格整体平稳, 农产品小幅上涨。",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        news.findViewById(R.id.imgBtn_back).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void titleShowsTheServersName() throws Exception {
        openNews().findViewById(R.id.tv_news_title).performClick();
        // The toast appears only after the server answers, hence the polling.
        waitFor(() -> "本机前置服务(替身)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchListsMatchesAndKeepsTheLastThreeSearches() throws Exception {
        openNews().findViewById(R.id.imgBtn_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsHistorySearchActivity search = Robolectric.buildActivity(NewsHistorySearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.etKeyword);
        ListView history = search.findViewById(R.id.lvHistory);
        // Four searches, with 水产 repeated: the history stays at three entries and the repeat moves
        // to the newest end, so 水产,华东,年 becomes 华东,年,水产. The result list shows only the last
        // search's matches.
        for (String word : new String[] {"水产", "华东", "年", "水产"}) {
            keyword.setText(word);
            search.findViewById(R.id.btnSearch).performClick();
        }
        shows(search.findViewById(R.id.lvResult), List.of("水产品冷链物流加快发展"));
        assertEquals("华东,年,水产", new FrameworkPreferences(search).getNewsHistorySearch());
        assertEquals(3, history.getAdapter().getCount());
        // Row 0 is the oldest entry, 华东; running it again moves it to the end, giving 年,水产,华东.
        history.performItemClick(null, 0, 0);
        shows(search.findViewById(R.id.lvResult), List.of("华东商品成交额创新高"));
        assertEquals("年,水产,华东", new FrameworkPreferences(search).getNewsHistorySearch());
        search.findViewById(R.id.btnClearHistory).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void orderIsSavedAndTheTabsFollowIt() throws Exception {
        NewsActivity news = openNews();
        news.findViewById(R.id.imgBtn_news_order).performClick();
        // The same Intent is passed back later in receiveResult, so the result is matched to this
        // request.
        Intent intent = shadowOf(news).getNextStartedActivityForResult().intent;
        NewsOrderActivity order = Robolectric.buildActivity(NewsOrderActivity.class, intent).setup().get();
        ListView modes = order.findViewById(R.id.lvModes);
        // The four modes load asynchronously.
        waitFor(() -> modes.getAdapter().getCount() == 4);
        // Choosing the fourth mode and saving stores 政策法规 third in the saved order.
        modes.performItemClick(null, 3, 3);
        order.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertEquals("政策法规", NewsModeDao.getInstance(order).getNewsModes().get(2).getName());
        // Delivering RESULT_OK makes the news screen rebuild its tabs from the saved order; it now
        // has four.
        shadowOf(news).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(List.of("要闻", "市场动态", "政策法规", "行业资讯"), tabs(news));
    }
}

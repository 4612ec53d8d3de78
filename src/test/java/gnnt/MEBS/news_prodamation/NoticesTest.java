package gnnt.MEBS.news_prodamation;

import static gnnt.MEBS.FrameWork.AppDriver.nextStarted;
import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationActivity;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.adapter.ProdamationPagerAdapter;
import gnnt.MEBS.news_prodamation.db.NoticeDatabase;
import gnnt.MEBS.news_prodamation.fragment.NoticeListFragment;
import gnnt.MEBS.news_prodamation.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login("zhangsan", "111111");
    }

    private ProdamationActivity openNotices() throws Exception {
        main.findViewById(R.id.btnNotices).performClick();
        // nextStarted takes the Intent that the click just started.
        return Robolectric.buildActivity(ProdamationActivity.class, nextStarted(main)).setup().get();
    }

    private static List<String> tabs(ProdamationActivity notices) {
        RadioGroup nav = notices.findViewById(R.id.radiogroup_prodamation_nav);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            names.add(((TextView) nav.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The notice list of the page shown, once it holds count notices. */
    private static ListView page(ProdamationActivity notices, int count) throws Exception {
        ViewPager pager = notices.findViewById(R.id.viewpager_prodamation_page);
        waitFor(() -> {
            // instantiateItem returns the fragment for the current position.
            NoticeListFragment page = (NoticeListFragment) ((ProdamationPagerAdapter) pager.getAdapter())
                    .instantiateItem(pager, pager.getCurrentItem());
            // The fragment's root view is its list; it is null until the fragment's view has been
            // created.
            ListView list = page.getView() == null ? null : (ListView) page.getView();
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        // Ends the update that instantiateItem opened, as the PagerAdapter contract asks, before
        // the fragment is fetched again.
        pager.getAdapter().finishUpdate(pager);
        return (ListView) ((NoticeListFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void tabsAreTheAppAndTheChosenMarketsEachWithItsNotices() throws Exception {
        // Two markets are chosen, but the screen shows only 华东商品 as a tab besides the app's own.
        new UserSettings(main).setSelectedMarketsJson("[{\"ID\":\"1\",\"NAME\":\"华东商品\"},{\"ID\":\"4\",\"NAME\":\"北方金属\"}]");
        ProdamationActivity notices = openNotices();
        assertEquals(List.of(main.getString(R.string.app_name), "华东商品"), tabs(notices));
        ListView list = page(notices, 3);
        assertEquals("节假日休市安排", title(list, 0));
        // The database holds the same three notices that the first page shows.
        assertEquals(3, NoticeDatabase.getInstance(main).getNotices(-1, new ArrayList<Integer>()).size());
        list.performItemClick(null, 0, 0);
        assertEquals("元旦休市三天, 1月4日起正常交易。",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((RadioGroup) notices.findViewById(R.id.radiogroup_prodamation_nav)).getChildAt(1).performClick();
        assertEquals("华东商品交割提示", title(page(notices, 2), 0));
    }

    @Test
    public void typePopupFiltersThePages() throws Exception {
        ProdamationActivity notices = openNotices();
        page(notices, 3);
        notices.findViewById(R.id.llScreen).performClick();
        // Reads the private field typeList by name, so renaming that field breaks this test when
        // it runs, not when it compiles.
        ListView types = ReflectionHelpers.getField(notices, "typeList");
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("全部", ((TextView) types.getAdapter().getView(0, null, types)).getText().toString());
        assertEquals("系统公告", ((TextView) types.getAdapter().getView(2, null, types)).getText().toString());
        // Row 2 is 系统公告; choosing it relabels the screen and shrinks the page from three notices
        // to one.
        types.performItemClick(null, 2, 2);
        assertEquals("系统公告", ((TextView) notices.findViewById(R.id.type)).getText().toString());
        assertEquals("系统升级通知", title(page(notices, 1), 0));
    }

    @Test
    public void titleShowsTheServersName() throws Exception {
        openNotices().findViewById(R.id.np_title).performClick();
        waitFor(() -> "本机前置服务(替身)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsChooseMarketsAndTypes() throws Exception {
        ProdamationActivity notices = openNotices();
        notices.findViewById(R.id.ibSet).performClick();
        Intent intent = shadowOf(notices).getNextStartedActivityForResult().intent;
        ProdamationSetActivity settings = Robolectric.buildActivity(ProdamationSetActivity.class, intent).setup().get();
        GridView markets = settings.findViewById(R.id.gvMarkets);
        GridView types = settings.findViewById(R.id.gvNoticeTypes);
        // Four markets are offered. Clicking index 2 makes it the chosen one: its logo has no
        // colour filter, while the others have one.
        assertEquals(4, markets.getAdapter().getCount());
        markets.performItemClick(null, 2, 2);
        ImageView chosen = markets.getAdapter().getView(2, null, markets).findViewById(R.id.ivLogo);
        ImageView other = markets.getAdapter().getView(0, null, markets).findViewById(R.id.ivLogo);
        assertNull(chosen.getDrawable().getColorFilter());
        assertNotNull(other.getDrawable().getColorFilter());
        // Rows are rebuilt with getView before and after the click, so the comparison reflects the
        // adapter's state. Checking type 0 changes its text colour.
        View unchecked = types.getAdapter().getView(0, null, types).findViewById(R.id.tvName);
        types.performItemClick(null, 0, 0);
        View checked = types.getAdapter().getView(0, null, types).findViewById(R.id.tvName);
        assertNotEquals(((TextView) unchecked).getCurrentTextColor(), ((TextView) checked).getCurrentTextColor());
        // Back saves the choices and finishes with REQUEST_SETTINGS as the result code; the chosen
        // types are stored as [1].
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(ProdamationActivity.REQUEST_SETTINGS, shadowOf(settings).getResultCode());
        assertEquals("[1]", new UserSettings(main).getSelectedNoticeTypesJson());

        // Delivering that result makes the screen rebuild: the tabs become the app's page plus
        // 西部农产品, and the type filter leaves one notice.
        shadowOf(notices).receiveResult(intent, ProdamationActivity.REQUEST_SETTINGS, null);
        assertEquals(List.of(main.getString(R.string.app_name), "西部农产品"), tabs(notices));
        assertEquals("节假日休市安排", title(page(notices, 1), 0));
    }

    @Test
    public void withNobodyLoggedOnTheScreenClosesAndReleasesTheModule() {
        // Seeds the notice types so the reset to [] can be seen.
        ProdamationManager.getInstance().setNoticeTypesJson("[{\"NAME\":\"x\",\"TYPE\":\"1\"}]");
        AppSession.getInstance().setLogonUserInfo(null);
        // Only create runs; with no logon user, the screen finishes itself during create and
        // clears the manager's notice types.
        ProdamationActivity notices = Robolectric.buildActivity(ProdamationActivity.class).create().get();
        assertTrue(notices.isFinishing());
        assertEquals("[]", ProdamationManager.getInstance().getNoticeTypesJson());
    }
}

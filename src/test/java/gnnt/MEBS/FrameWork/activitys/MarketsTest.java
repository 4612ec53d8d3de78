/*
 * These tests drive the market screens end to end under Robolectric. setUp starts the local server
 * and logs in, so every test begins on a live MainActivity. A test taps the trade-model grid,
 * builds MarketActivity from the intent that tap queued, and reads the signed grid (fragment 0) or
 * the not-signed grid (fragment 1) once its adapter holds the expected count. holdLogos and worker
 * let a test freeze logo downloads, find the background thread waiting on them, and then release
 * it at a chosen moment. The only other shared state is the static AppConfig.imageServerUrl, which
 * holdLogos rewrites.
 */
package gnnt.MEBS.FrameWork.activitys;

import static gnnt.MEBS.FrameWork.AppDriver.click;
import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.adapter.MarketGridAdapter.MarketItem;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MarketsTest {
    /**
     * The logged-in main screen each test starts from; server is kept so a test can stop it and
     * exercise the failure paths.
     */
    private MainActivity main;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Started before login, because login talks to this server.
        server = AppDriver.startServer();
        main = AppDriver.login("zhangsan", "111111");
    }

    /** Taps a trade model on the main screen (1 订单) and opens the market lists it starts. */
    private MarketActivity openModel(int position) {
        GridView models = main.findViewById(R.id.gvTradeModels);
        // A null view is enough here: the grid's item-click listener receives the position, and
        // the same value is passed as the id.
        models.performItemClick(null, position, position);
        // getNextStartedActivity returns the intent the tap queued, and setup() takes the activity
        // through create, start and resume so its fragments and views exist before the grids are
        // read.
        return Robolectric.buildActivity(MarketActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The signed or not-signed grid, once it holds count markets. */
    private static GridView grid(MarketActivity activity, boolean signed, int count) throws Exception {
        // Fragment 0 holds the signed markets and fragment 1 the not-signed ones, matching the
        // order used everywhere in these tests.
        View page = activity.getSupportFragmentManager().getFragments().get(signed ? 0 : 1).getView();
        GridView grid = page.findViewById(R.id.gvMarket);
        // Polls until an adapter is attached and holds exactly count items, because the lists fill
        // only after their data loads.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is a MarketItem; the name comes from the market info it wraps.
            names.add(((MarketItem) grid.getAdapter().getItem(i)).getMarketInfo().getMarketName());
        }
        return names;
    }

    private static void tap(GridView grid, int position) {
        // A real row view is built for the position so the listener receives a view, the same as a
        // finger tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Market logos asked for from here on come only once released (as not found). */
    private static HttpServer holdLogos(CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            try {
                // Every request blocks until release counts down or ten seconds pass; an interrupt
                // is swallowed and the 404 is still sent.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            // A length of -1 sends the headers with no body, so the logo load ends as not found.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        // Points the app's logo requests at this server, so later logo loads in the same test
        // block on the latch.
        AppConfig.imageServerUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/";
        return images;
    }

    /** The worker thread that runs the named method, once it runs it. */
    private static Thread worker(String method) throws Exception {
        // Each poll scans the stack of every live thread; if more than one thread runs the method,
        // the last match seen is kept.
        AtomicReference<Thread> found = new AtomicReference<Thread>();
        waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getMethodName().equals(method)) {
                        found.set(thread.getKey());
                    }
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void mainScreenListsTheTradeModelsAndOpensTheirMarkets() {
        GridView models = main.findViewById(R.id.gvTradeModels);
        // Two trade models are listed, and tapping position 1 (订单) starts MarketActivity with
        // tradeModelID 2.
        assertEquals(2, models.getAdapter().getCount());
        assertEquals("订单", models.getAdapter().getItem(1));
        models.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("tradeModelID", 0));
    }

    @Test
    public void unsignedMarketsSearchAndLeadToTheirInfo() throws Exception {
        MarketActivity markets = openModel(1);
        // Switches to the not-signed tab; the not-signed grid is read only after this.
        markets.rbNoSigned.performClick();
        GridView grid = grid(markets, false, 2);
        assertEquals(List.of("西部农产品", "东海水产"), names(grid));
        // The first row's logo view has a drawable once the row is built.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivLogo)).getDrawable());
        View page = markets.getSupportFragmentManager().getFragments().get(1).getView();
        EditText search = page.findViewById(R.id.etSearch);
        // The filter reruns as the text changes: "水产" matches only the second market, and "xyz"
        // matches none, which shows the search-fail view.
        search.setText("水产");
        assertEquals(List.of("东海水产"), names(grid));
        search.setText("xyz");
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSearchFail).getVisibility());
        // Clearing the search restores both markets, so position 1 is 东海水产 again.
        search.setText("");
        tap(grid, 1);
        Intent intent = shadowOf(markets).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), intent.getComponent().getClassName());
        MarketInfoActivity info = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup().get();
        assertEquals("东海水产", ((TextView) info.findViewById(R.id.title)).getText().toString());
        // The info page loads the URL of market 6, and its add-user button passes a URL for the
        // same id.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.wvMarketInfo)).getLastLoadedUrl().endsWith("/market/6"));
        info.findViewById(R.id.btnAddUser).performClick();
        assertTrue(shadowOf(info).getNextStartedActivity().getStringExtra("URL").endsWith("/adduser/6"));
    }

    @Test
    public void theUnsignedListChangesOnlyOnTheUiThread() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Logo requests now block, so the list-building worker is caught mid-run before release.
        HttpServer images = holdLogos(release);
        MarketActivity markets = openModel(1);
        Thread worker = worker("buildMarketList");
        release.countDown();
        // Joins for at most five seconds so a stuck worker cannot hang the test.
        worker.join(5000);
        images.stop(0);
        Object list = markets.getSupportFragmentManager().getFragments().get(1);
        // Once the worker has ended, the fragment's allMarkets field is expected to be empty while
        // the grid already shows both markets.
        assertEquals(List.of(), ReflectionHelpers.getField(list, "allMarkets"));
        assertEquals(List.of("西部农产品", "东海水产"), names(grid(markets, false, 2)));
    }

    @Test
    public void leavingWhileLogosLoadEndsQuietly() throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        CountDownLatch release = new CountDownLatch(1);
        HttpServer images = holdLogos(release);
        GridView models = main.findViewById(R.id.gvTradeModels);
        models.performItemClick(null, 1, 1);
        ActivityController<MarketActivity> markets = Robolectric.buildActivity(MarketActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Found while it is blocked on a held logo request, before the activity is torn down.
        Thread worker = worker("buildMarketItems");
        // The activity is destroyed while the worker still waits for logos.
        markets.pause().stop().destroy();
        // Installed after the destroy but before the release, so it records anything the worker
        // throws once it resumes; the finally block removes it and stops the image server.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            release.countDown();
            worker.join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            images.stop(0);
        }
        assertNull(thrown.get());
    }

    @Test
    public void signedMarketsOpenTheSpotMallOrLogOnToTrade() throws Exception {
        // Stores a trade server choice for model 2; the logon dialog later preselects spinner
        // position 1.
        new FrameworkPreferences(main).setTradeServerInfo(2, "联通线路");
        MarketActivity markets = openModel(1);
        GridView grid = grid(markets, true, 2);
        assertEquals(List.of("华东商品", "南方现货商城"), names(grid));
        // Position 1 is the spot mall, which opens a web screen for market 2 instead of a logon
        // dialog.
        tap(grid, 1);
        Intent spot = shadowOf(markets).getNextStartedActivity();
        assertEquals(SpotMallWebActivity.class.getName(), spot.getComponent().getClassName());
        assertTrue(spot.getStringExtra("URL").endsWith("/market/2"));

        // Zeroes the fragment's lastClickTime before the second tap, which comes right after the
        // first.
        ReflectionHelpers.setField(markets.getSupportFragmentManager().getFragments().get(0), "lastClickTime", 0L);
        tap(grid, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("T1001", ((EditText) dialog.findViewById(R.id.etTraderID)).getText().toString());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.sel_server)).getSelectedItemPosition());
        EditText password = dialog.findViewById(R.id.etTraderPassword);
        // With the password empty, the click sets the traderPassword error on the field instead of
        // sending a request.
        dialog.findViewById(R.id.btnLogonMarket).performClick();
        assertEquals(main.getString(R.string.traderPassword), String.valueOf(password.getError()));
        password.setText("wrong");
        dialog.findViewById(R.id.btnLogonMarket).performClick();
        // A wrong password reaches the server, and its reply comes back as a toast.
        waitFor(() -> "交易员代码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("666666");
        dialog.findViewById(R.id.btnLogonMarket).performClick();
        // The correct password leads to the plug-in launch intent for model 2, carrying the trader
        // id and a session id above zero.
        Intent trade = AppDriver.nextStarted(markets);
        assertEquals("gnnt.MEBS.plugin.timebargain.MAIN", trade.getAction());
        assertEquals("gnnt.MEBS.plugin.timebargain", trade.getPackage());
        assertEquals("T1001", trade.getStringExtra("traderID"));
        assertTrue(trade.getLongExtra("sessionID", 0) > 0);
        assertEquals("2", trade.getStringExtra("moduleID"));
        // The main screen now names the logged-on market and trader.
        assertEquals(main.getString(R.string.logonMarket, "华东商品", "T1001"),
                ((TextView) main.findViewById(R.id.tvLogonMarket)).getText().toString());
        ((GridView) main.findViewById(R.id.gvTradeModels)).performItemClick(null, 1, 1);
        // Opening 订单 again only shows the not-installed toast and starts nothing.
        assertEquals("您还未安装订单插件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tradeLogonWithTheServerGoneClosesItsProgress() throws Exception {
        MarketActivity markets = openModel(1);
        tap(grid(markets, true, 2), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTraderPassword)).setText("666666");
        // Stopped after the dialog is shown but before the logon is sent, so the request fails.
        server.stop();
        dialog.findViewById(R.id.btnLogonMarket).performClick();
        // Right after the click the latest dialog is the progress dialog; the test passes once it
        // closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void unbindingInEditModeRemovesTheMarket() throws Exception {
        MarketActivity markets = openModel(1);
        GridView grid = grid(markets, true, 2);
        SignedMarketFragment signed = (SignedMarketFragment) markets.getSupportFragmentManager().getFragments().get(0);
        // A long press enters edit mode and shows the remove icon on the row; back then leaves
        // edit mode without finishing the activity.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(signed.isInEditMode());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.cross_icon_ll).getVisibility());
        markets.onBackPressed();
        assertFalse(signed.isInEditMode());
        assertFalse(markets.isFinishing());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        tap(grid, 0);
        // Tapping in edit mode asks for confirmation; the positive button unbinds the market.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The signed fragment is replaced after the unbind, so the test waits for a new instance
        // at index 0.
        waitFor(() -> markets.getSupportFragmentManager().getFragments().get(0) != signed);
        assertEquals(List.of("南方现货商城"), names(grid(markets, true, 1)));
        markets.rbNoSigned.performClick();
        // The unbound market 华东商品 now heads the not-signed list.
        assertEquals(List.of("华东商品", "西部农产品", "东海水产"), names(grid(markets, false, 3)));
    }

    @Test
    public void downlineClearsTheLoggedOnMarket() {
        // Fully qualified because these types are not imported; an empty market info is enough to
        // count as logged on.
        gnnt.MEBS.FrameWork.VO.LogonMarketInfo logon = new gnnt.MEBS.FrameWork.VO.LogonMarketInfo();
        logon.setMarketInfo(new gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo());
        AppSession.getInstance().setLogonMarketInfo(logon);
        main.downline("交易会话已在别处登录");
        assertEquals(null, AppSession.getInstance().getLogonMarketInfo());
        assertEquals(main.getString(R.string.noLogonMarket), ((TextView) main.findViewById(R.id.tvLogonMarket)).getText().toString());
        assertEquals("交易会话已在别处登录", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * These tests call FrameWorkService the way a plug-in does, through the binder proxy in service.
 * setUp starts the server, logs in, maps the service's action intent to the binder from
 * Robolectric's service setup, binds, and idles the main looper so the connection callback sets
 * service. install and logOn write straight into the AppSession singleton to build the states that
 * goTrade, exitTrade and goQuotaionF branch on. Expected results are read from toasts, started
 * intents and the main screen's views.
 */
package gnnt.MEBS.FrameWork.services;

import static gnnt.MEBS.FrameWork.AppDriver.nextStarted;
import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.FrameWork.utils.CustomSettingUtil;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each call made the way a plug-in makes it: bound to the service, through IFrameWorkService. */
@RunWith(RobolectricTestRunner.class)
public class FrameWorkServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private IFrameWorkService service;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login("zhangsan", "111111");
        Intent intent = new Intent("gnnt.MEBS.FrameWork.services.FrameWorkService").setPackage(app.getPackageName());
        // Robolectric cannot resolve a bind by itself, so the intent is mapped to the component
        // and to the binder returned by onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FrameWorkService.class), Robolectric.setupService(FrameWorkService.class).onBind(intent));
        // Binds the way a plug-in would and keeps the proxy built from the delivered binder.
        app.bindService(intent, connection(binder -> service = IFrameWorkService.Stub.asInterface(binder)), Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the main looper; without this idle, service stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ServiceConnection connection(java.util.function.Consumer<IBinder> connected) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connected.accept(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /** The plug-in of a trade model counts as installed. */
    private static void install(int modelID) {
        TradeModelVO model = AppSession.getInstance().getTradeModelMap().get(modelID);
        // Throws a NullPointerException if modelID is not in the session's map; the entry is
        // replaced, keeping the same model info.
        AppSession.getInstance().getTradeModelMap().put(modelID, new TradeModelVO(model.getTradeModelInfo(), 1));
    }

    /** The user is logged on to the market under the trade model. */
    private static void logOn(int marketID, int modelID) {
        LogonMarketInfo logon = new LogonMarketInfo();
        // Built from JSON so only the market id and trader id are set, under the field names the
        // response type reads.
        logon.setMarketInfo(new Gson().fromJson("{\"MARKETID\":\"" + marketID + "\",\"TRADERID\":\"T1001\"}", BindMarketInfo.class));
        LogonTradeModelInfo model = new LogonTradeModelInfo();
        model.setTradeModelVO(AppSession.getInstance().getTradeModelMap().get(modelID).getTradeModelInfo());
        model.setTradeServerInfo(new Gson().fromJson("{\"TRADEURL\":\"trade-url\"}", TradeServerInfo.class));
        // The logon is recorded under modelID, and the current trade model is stored as its string
        // form.
        logon.getLogonTradeModelTable().put(modelID, model);
        AppSession.getInstance().setLogonMarketInfo(logon);
        AppSession.getInstance().setCurrentTradeModelID(String.valueOf(modelID));
    }

    @Test
    public void getVersionGivesTheAppsVersion() throws Exception {
        assertEquals(1, service.getVersion().getVersionCode());
        assertEquals("1.0", service.getVersion().getVersionName());
    }

    @Test
    public void exitTradeDropsTheMarketLogon() throws Exception {
        logOn(1, 2);
        // The session was logged on to market 1 through logOn; the idle runs the work the call
        // posts to the main thread.
        service.exitTrade(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppSession.getInstance().getLogonMarketInfo());
        assertEquals(main.getString(R.string.noLogonMarket), ((TextView) main.findViewById(R.id.tvLogonMarket)).getText().toString());
    }

    @Test
    public void customSettingsAreKeptForTheLoggedOnUserOnly() throws Exception {
        service.saveCustomSetting(100, "period", "5m");
        // The setting is stored per user and per id 100 as a JSON object.
        assertEquals("{\"period\":\"5m\"}", new CustomSettingUtil(app, "zhangsan", 100).loadSetting());
        // With no logged-on user, the next save is dropped, so the stored JSON stays as before.
        AppSession.getInstance().setLogonUserInfo(null);
        service.saveCustomSetting(100, "color", "red");
        assertEquals("{\"period\":\"5m\"}", new CustomSettingUtil(app, "zhangsan", 100).loadSetting());
    }

    @Test
    public void shareHQNeedsTheAppAndSendsTheHqPage() throws Exception {
        // All five share types are expected to send this same page URL for market 101 and
        // commodity C1.
        String url = "http://127.0.0.1:18080/hq.html?marketID=101&commodityID=C1";
        // Before any app is installed, types 1 and 3 show their not-installed toasts and type 4
        // starts nothing.
        service.shareHQ(1, "行情", "华东商品", "101", "C1");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        service.shareHQ(3, "行情", "华东商品", "101", "C1");
        assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());
        service.shareHQ(4, "行情", "华东商品", "101", "C1");
        assertNull(shadowOf(main).getNextStartedActivity());
        // Registers the three package names so every share type can start its intent.
        for (String name : new String[] {"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (int type = 1; type <= 5; type++) {
            service.shareHQ(type, "行情", "华东商品", "101", "C1");
            Intent share = shadowOf(main).getNextStartedActivity();
            // The URL extra's key depends on the type: webpageUrl for 1 and 2, url for 3,
            // targetUrl for 4 and 5.
            String shared = type <= 2 ? share.getStringExtra("webpageUrl") : type == 3 ? share.getStringExtra("url")
                    : share.getStringExtra("targetUrl");
            assertEquals("type " + type, url, shared);
        }
    }

    @Test
    public void goTradeOpensTheMarketItsInfoOrItsTradeScreen() throws Exception {
        install(1);
        install(2);
        AtomicInteger logouts = new AtomicInteger();
        ComponentName pluginService = new ComponentName("test.plugin", "test.plugin.Service");
        // Registers a plug-in service whose logout calls are counted, so the test can see whether
        // goTrade bound to it and called logout.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(pluginService);
        shadowOf(app.getPackageManager()).addIntentFilterForService(pluginService, new IntentFilter("test.plugin.SERVICE"));
        Intent plugin = new Intent("test.plugin.SERVICE").setPackage("test.plugin");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(plugin, pluginService,
                new IPluginService.Stub() {
                    @Override
                    public void logout() {
                        logouts.incrementAndGet();
                    }
                });
        // Market 101 is signed, so goTrade opens MarketActivity for market id 1; building it
        // brings up the trader logon dialog.
        service.goTrade("101", "C1", "test.plugin.SERVICE");
        Intent signed = nextStarted(main);
        assertEquals(MarketActivity.class.getName(), signed.getComponent().getClassName());
        assertEquals(1, signed.getIntExtra("marketID", 0));
        Robolectric.buildActivity(MarketActivity.class, signed).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etTraderID) != null);
        assertTrue(logouts.get() > 0);

        // Market 106 is not signed, so goTrade opens its info screen carrying 东海水产.
        service.goTrade("106", "C1", null);
        Intent unsigned = nextStarted(main);
        assertEquals(MarketInfoActivity.class.getName(), unsigned.getComponent().getClassName());
        assertEquals("东海水产", ((BindMarketInfo) unsigned.getSerializableExtra("marketInfo")).getMarketName());

        logOn(1, 2);
        // Once logged on to market 1 under model 2, goTrade starts the plug-in directly.
        service.goTrade("101", "C1", null);
        Intent trade = nextStarted(main);
        assertEquals("gnnt.MEBS.plugin.timebargain.MAIN", trade.getAction());
        assertEquals("gnnt.MEBS.plugin.timebargain", trade.getPackage());
    }

    @Test
    public void goTradeRefusals() throws Exception {
        // With no plug-in installed the call ends in a toast; an unknown market id gives the
        // no-market toast.
        service.goTrade("101", "C1", null);
        waitFor(() -> "您还未安装订单插件".equals(ShadowToast.getTextOfLatestToast()));
        service.goTrade("999", "C1", null);
        waitFor(() -> "该行情没有对应的交易市场".equals(ShadowToast.getTextOfLatestToast()));

        // The app is shut down first; any thread the next call starts is joined and must end
        // without an uncaught exception.
        ActivityStackManager.getInstance().exitApp(false);
        // A snapshot of the threads already running, so only threads started by goTrade are
        // joined.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            service.goTrade("101", "C1", null);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread)) {
                    thread.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(thrown.get());
    }

    @Test
    public void goQuotationStartsTheQuotationPlugin() throws Exception {
        install(100);
        logOn(1, 2);
        // Model 9 yields the quotaion_empty toast instead of a launch.
        AppSession.getInstance().setCurrentTradeModelID("9");
        service.goQuotaionF("C1", null);
        waitFor(() -> main.getString(R.string.quotaion_empty).equals(ShadowToast.getTextOfLatestToast()));

        AppSession.getInstance().setCurrentTradeModelID("2");
        // The saved setting is expected back as the settingJson extra of the quotation launch.
        service.saveCustomSetting(100, "period", "5m");
        service.goQuotaionF("C1", null);
        Intent quotation = nextStarted(main);
        assertEquals("gnnt.MEBS.plugin.quotation.MAIN", quotation.getAction());
        assertEquals("gnnt.MEBS.plugin.quotation", quotation.getPackage());
        assertEquals("127.0.0.1", quotation.getStringExtra("quotationIP"));
        assertEquals(20001, quotation.getIntExtra("quotationSocketPort", 0));
        assertEquals("101", quotation.getStringExtra("tradeMarketID"));
        assertEquals("zhangsan", quotation.getStringExtra("userID"));
        assertEquals("{\"period\":\"5m\"}", quotation.getStringExtra("settingJson"));
        // The market info is passed as JSON and must name quotation market 106.
        assertTrue(quotation.getStringExtra("marketInfo").contains("\"HQI\":\"106\""));
    }
}

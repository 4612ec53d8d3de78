/*
 * Robolectric tests of the login screen, run against a local server that AppDriver starts fresh
 * before each test. They check which screen each login leads to and what it leaves in AppSession
 * and FrameworkPreferences. Flows run through real clicks on the form, and AppDriver's helpers run
 * the main looper until the worker thread's reply has started the next screen or shown a dialog.
 * Cases cover merging and sorting the market list, the one-market build, phone login and form
 * checks, server errors, activation, third-party login, the screen links and leaving the app.
 */
package gnnt.MEBS.FrameWork.activitys;

import static gnnt.MEBS.FrameWork.AppDriver.click;
import static gnnt.MEBS.FrameWork.AppDriver.nextStarted;
import static gnnt.MEBS.FrameWork.AppDriver.submit;
import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Each test gets a new server and no session left over from the test before.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // AppConfig.marketID is static and one test sets it to 3, so it is restored to -1 here;
        // otherwise later tests would log on as that build.
        AppConfig.marketID = -1;
    }

    /**
     * Market ids in the order the session holds them after login.
     */
    private static List<Integer> sessionMarketIDs() {
        List<Integer> ids = new ArrayList<Integer>();
        for (MarketInfo info : AppSession.getInstance().getMarketInfoList(RuntimeEnvironment.getApplication())) {
            ids.add(info.getMarketID());
        }
        return ids;
    }

    @Test
    public void userNameLoginOpensTheMainScreenWithTheShownMarkets() throws Exception {
        MainActivity main = AppDriver.login("zhangsan", "111111");
        assertEquals("zhangsan", AppSession.getInstance().getUserId());
        // state 2 (market 4) and hidden (market 5) are dropped
        assertEquals(List.of(1, 2, 3, 6), sessionMarketIDs());
        // Login also stores the update time and active code from the server's reply; the expected
        // values are the ones the server returns for this user.
        FrameworkPreferences preferences = new FrameworkPreferences(main);
        assertEquals(1700, preferences.getUpdateTime());
        assertEquals("P1001", preferences.getActiveCode());
    }

    @Test
    public void laterLoginMergesTheChangedMarketsByIdAndSort() throws Exception {
        // Cached markets with update time 1100 make this login a merge. Cached sorts would order
        // market 1 before market 2, so the expected order 2, 1, 3 shows that the server's sort
        // values win. Market 2's cached name "old" must also give way to the server's name.
        FrameworkPreferences preferences = new FrameworkPreferences(RuntimeEnvironment.getApplication());
        preferences.setMarketInfo("[{\"ID\":\"1\",\"ST\":\"1\",\"SORT\":\"2\",\"ISSHOW\":\"Y\"},"
                + "{\"ID\":\"2\",\"NAME\":\"old\",\"ST\":\"1\",\"SORT\":\"9\",\"ISSHOW\":\"Y\"}]");
        preferences.setUpdateTime(1100);
        AppDriver.login("zhangsan", "111111");
        assertEquals(List.of(2, 1, 3), sessionMarketIDs());
        assertEquals("南方现货商城", AppSession.getInstance().getMarketInfoList(RuntimeEnvironment.getApplication()).get(0).getName());
    }

    @Test
    public void manyMarketsSharingSortValuesStillSort() throws Exception {
        StringBuilder cached = new StringBuilder("[");
        // Sort values i*7%3 cycle 0, 1, 2, 0 (i = 0, 1, 2, 3), so about a third of the 64 markets
        // share each value. The session must keep all 64 and leave their sorts non-decreasing
        // despite the ties.
        for (int i = 0; i < 64; i++) {
            cached.append(i == 0 ? "{" : ",{").append("\"ID\":\"").append(100 + i).append("\",\"ST\":\"1\",\"SORT\":\"")
                    .append(i * 7 % 3).append("\",\"ISSHOW\":\"Y\"}");
        }
        FrameworkPreferences preferences = new FrameworkPreferences(RuntimeEnvironment.getApplication());
        preferences.setMarketInfo(cached.append("]").toString());
        preferences.setUpdateTime(1600);
        AppDriver.login("zhangsan", "111111");
        List<MarketInfo> markets = AppSession.getInstance().getMarketInfoList(RuntimeEnvironment.getApplication());
        assertEquals(64, markets.size());
        for (int i = 1; i < markets.size(); i++) {
            assertTrue(markets.get(i - 1).getSort() <= markets.get(i).getSort());
        }
    }

    @Test
    public void oneMarketBuildOpensTheOneMarketScreen() throws Exception {
        // With marketID set, login must open OneMarketMainActivity and leave only market 3 in the
        // session.
        AppConfig.marketID = 3;
        LoginActivity login = AppDriver.launch();
        submit(login, "zhangsan", "111111");
        assertEquals(OneMarketMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(List.of(3), sessionMarketIDs());
    }

    @Test
    public void phoneLoginSendsTheMaskedNumber() throws Exception {
        LoginActivity login = AppDriver.launch();
        // With the phone option chosen, the username field is read as a phone number, and the
        // session then records it as the user's phone.
        login.findViewById(R.id.rbPhone).performClick();
        submit(login, "13800000001", "111111");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("13800000001", AppSession.getInstance().getLogonUserInfo().getPhone());
    }

    @Test
    public void formErrorsStopTheRequest() throws Exception {
        LoginActivity login = AppDriver.launch();
        EditText user = login.findViewById(R.id.etUsername);
        // Each bad submission must set an error on the field at fault: an empty user, a phone
        // number starting with 2, a blank password, and a verify code with one extra character.
        submit(login, "", "111111");
        assertEquals(login.getString(R.string.username_hint), String.valueOf(user.getError()));
        login.findViewById(R.id.rbPhone).performClick();
        submit(login, "23800000001", "111111");
        assertEquals(login.getString(R.string.mobileFormatError), String.valueOf(user.getError()));
        login.findViewById(R.id.rbUserName).performClick();
        submit(login, "zhangsan", " ");
        assertEquals(login.getString(R.string.password_hint),
                String.valueOf(((EditText) login.findViewById(R.id.etPassword)).getError()));
        submit(login, "zhangsan", "111111");
        EditText code = login.findViewById(R.id.etVerifyCode);
        code.setText(AppDriver.verifyCode(login) + "9");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.verifyCode_validate), String.valueOf(code.getError()));
        // The sleep and the looper run give any request sent by mistake time to answer. No started
        // screen and no dialog show that nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsTheForm() throws Exception {
        LoginActivity login = AppDriver.launch();
        // A failed login must draw a new verify code, checked against the code read before
        // submitting. Confirming the dialog then clears all three fields.
        String oldCode = AppDriver.verifyCode(login);
        submit(login, "zhangsan", "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户名或密码错误", shadowOf(dialog).getMessage().toString());
        assertNotEquals(oldCode, AppDriver.verifyCode(login));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        for (int id : new int[] {R.id.etUsername, R.id.etPassword, R.id.etVerifyCode}) {
            assertEquals("", ((EditText) login.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void unactivatedOrRefusedPinsGoToActivation() throws Exception {
        LoginActivity login = AppDriver.launch();
        // The first account is not yet activated, so login opens ActivateActivity with the
        // account's phone in the PHONE extra.
        submit(login, "wangwu", "333333");
        Intent intent = nextStarted(login);
        assertEquals(ActivateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13700000003", intent.getStringExtra("PHONE"));

        login = AppDriver.launch();
        // Here the server refuses the pins code: a toast joins activeError with the server's
        // message, and ActivateActivity shows the phone taken from the intent.
        submit(login, "sunqi", "555555");
        intent = nextStarted(login);
        assertEquals(ActivateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(login.getString(R.string.activeError) + "激活码无效", ShadowToast.getTextOfLatestToast());
        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();
        assertEquals("13500000005", ((android.widget.TextView) activate.findViewById(R.id.content)).getText().toString());
    }

    /**
     * The tap must start an activity for result with request code 11101. The plain
     * getNextStartedActivity call drains the start queue, so a later nextStarted sees only the
     * screen that follows the login.
     */
    private static Intent startQQ(LoginActivity login) {
        login.findViewById(R.id.tvQQ).performClick();
        ShadowActivity.IntentForResult start = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11101, start.requestCode);
        shadowOf(login).getNextStartedActivity();
        return start.intent;
    }

    @Test
    public void qqLoginRunsThroughTheSdkResultToTheMainScreen() throws Exception {
        LoginActivity login = AppDriver.launch();
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        // Installing the package in the shadow PackageManager makes the login treat the QQ app as
        // present, so the returned intent is aimed at it.
        shadowOf(login.getPackageManager()).installPackage(qqApp);
        Intent qq = startQQ(login);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // A cancelled result only shows a cancel toast. Below, an OK result carrying openid and
        // access_token logs on through the server, opens the main screen and puts the user's name
        // in the session.
        shadowOf(login).receiveResult(qq, Activity.RESULT_CANCELED, null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        shadowOf(login).receiveResult(startQQ(login), Activity.RESULT_OK,
                new Intent().putExtra("openid", "QQ-OPEN-ZL").putExtra("access_token", "token"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("赵六", AppSession.getInstance().getLogonUserInfo().getName());
    }

    @Test
    public void weChatLoginNeedsTheAppAndSendsTheAuthRequest() {
        LoginActivity login = AppDriver.launch();
        // Without the app, a tap only shows an install prompt. Once the package is installed, the
        // auth intent, read from the application's shadow, goes to that package with the expected
        // scope and state extras.
        login.findViewById(R.id.tvWX).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.tvWX).performClick();
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getPackage());
        assertEquals("snsapi_userinfo", auth.getStringExtra("scope"));
        assertEquals("wechat_sdk_wx_login", auth.getStringExtra("state"));
    }

    @Test
    public void linksOpenTheirScreensAndTheImageGivesANewCode() {
        LoginActivity login = AppDriver.launch();
        int[] links = {R.id.txtForgetPwd, R.id.txtForgetName, R.id.btnRegister};
        Class<?>[] screens = {ForgetPwdActivity.class, ForgetUNameActivity.class, RegisterActivity.class};
        // Each link must open its own screen, in this order. After that, a tap on the code image
        // must draw a new verify code.
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
        String code = AppDriver.verifyCode(login);
        login.findViewById(R.id.validateImageView).performClick();
        assertNotEquals(code, AppDriver.verifyCode(login));
    }

    @Test
    public void exitAsksFirstThenStopsServicesAndTearsDown() throws Exception {
        MainActivity main = AppDriver.login("zhangsan", "111111");
        // exitApp(true) first asks for confirmation, and the negative button keeps the main screen
        // alive and on the stack.
        ActivityStackManager.getInstance().exitApp(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        assertTrue(ActivityStackManager.getActivityStack().contains(main));

        ActivityStackManager.getInstance().exitApp(true);
        // Confirming stops MainService and then FrameWorkService in that order, finishes the
        // screen and empties the stack. The logged-on user is cleared as well, which the test
        // waits for.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("gnnt.MEBS.FrameWork.services.MainService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
        assertEquals("gnnt.MEBS.FrameWork.services.FrameWorkService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
        assertTrue(main.isFinishing());
        assertTrue(ActivityStackManager.getActivityStack().isEmpty());
        waitFor(() -> AppSession.getInstance().getLogonUserInfo() == null);
    }
}

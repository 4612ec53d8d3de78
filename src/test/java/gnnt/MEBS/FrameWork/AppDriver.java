package gnnt.MEBS.FrameWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ServerStandIn;

/** Shared test driving: a fresh server stand-in and session, the login screen, waiting on the worker. */
public final class AppDriver {
    private static ServerStandIn server;

    private AppDriver() {
    }

    /** A new server stand-in on a free port, the app pointed at it, the last test's session gone. */
    public static ServerStandIn startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ServerStandIn.start(0);
        AppConfig.communicateUrl = server.getUrl();
        AppConfig.imageServerUrl = "http://127.0.0.1:" + server.getPort() + "/images/";
        new DestroyManager().destroy(RuntimeEnvironment.getApplication());
        if (ActivityStackManager.getActivityStack() != null) {
            ActivityStackManager.getActivityStack().clear();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the worker thread answers meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Taps a dialog button and lets its click run. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the user, the password and the verify code on the image, and taps login. */
    public static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(verifyCode(login));
        login.findViewById(R.id.btnLogin).performClick();
    }

    public static String verifyCode(LoginActivity login) {
        return ReflectionHelpers.getField(login, "validateCode");
    }

    /** The next screen the activity starts, once the worker has answered. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs on through the login screen and opens the main screen it starts. */
    public static MainActivity login(String user, String password) throws InterruptedException {
        LoginActivity login = launch();
        submit(login, user, password);
        Intent intent = nextStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}

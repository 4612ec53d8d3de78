package gnnt.MEBS;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ServerStandIn;

/**
 * The app's start (not one of the tests: run it with mvn test -Dtest=Start): the server stand-in
 * where AppConfig.communicateUrl points, then the launcher activity under Robolectric; prints the
 * texts on its screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // URI.getPort gives only an explicit port, e.g. 8080 when the host is followed by :8080,
        // and -1 when the URL names none.
        ServerStandIn server = ServerStandIn.start(URI.create(AppConfig.communicateUrl).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest's launch Intent, so changing the launcher needs no
            // edit here; asSubclass throws ClassCastException if that class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the lifecycle through resume and makes the window visible, so the decor
            // view holds the real content tree.
            View root = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
            System.out.println("== " + launcher.getName());
            print(root);
            // Exact specs force a 480x800 size; measure and layout must both run before draw, or
            // the views have no bounds to paint into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality 100 has no effect on lossless PNG output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * A pre-order walk that prints parents before children; a view that is not VISIBLE (INVISIBLE
     * or GONE) hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, e.g. an empty field with hint 密码
            // prints (密码); a null hint concatenates to "(null)", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!"(null)".equals(shown)) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

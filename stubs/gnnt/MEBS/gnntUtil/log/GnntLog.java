package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/** Stand-in for the maker's gnntUtil log: android.util.Log under the caller's tag. */
public class GnntLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

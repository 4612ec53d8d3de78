package gnnt.MEBS.gnntUtil.tools;

import android.os.Environment;

/** Stand-in for the maker's gnntUtil: the app's folder on external storage, ending in "/". */
public class Path {
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/gnnt/";
    }
}

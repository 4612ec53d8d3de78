package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/** Stand-in for the maker's gnntUtil: dip to pixels on the context's screen. */
public class DisplayUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Decodes the URL stream's bitmap; any exception yields null.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for the maker's gnntUtil: downloads an image; null on failure. */
public class NetWorkFile {
    public static Drawable getDrawable(Context context, String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}

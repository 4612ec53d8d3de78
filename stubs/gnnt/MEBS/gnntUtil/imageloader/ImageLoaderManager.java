package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's gnntUtil image loader: downloads images once and keeps them in memory. */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();
    private final Map<String, Drawable> cache = new HashMap<String, Drawable>();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    /** The image at url, from memory or downloaded (blocking); null when it can't be had. */
    public synchronized Drawable loadDrawable(Context context, String url) {
        if (!cache.containsKey(url)) {
            cache.put(url, NetWorkFile.getDrawable(context, url));
        }
        return cache.get(url);
    }

    public synchronized void clear() {
        cache.clear();
    }
}

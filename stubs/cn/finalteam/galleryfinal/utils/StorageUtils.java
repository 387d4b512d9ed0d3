// Stand-in for the GalleryFinal library: where picked and taken photos are kept. Written from the app's calls.
package cn.finalteam.galleryfinal.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /** The "GalleryFinal" folder under the app's external cache (internal cache if none), created if missing. */
    public static String getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "GalleryFinal");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

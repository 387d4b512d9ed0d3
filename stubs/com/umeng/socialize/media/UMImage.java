// Stand-in for the Umeng share SDK: an image to share (bitmap, or path/url). Written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; this.url = null; }

    public UMImage(Context context, String url) { this.bitmap = null; this.url = url; }

    public Bitmap asBitmap() { return bitmap; }

    public String asUrl() { return url; }
}

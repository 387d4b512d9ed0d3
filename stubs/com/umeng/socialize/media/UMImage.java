// Stand-in for the Umeng share SDK: an image to share (bitmap, or path/url); the stand-in shares none, so it keeps none. Written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) { }

    public UMImage(Context context, String url) { }
}

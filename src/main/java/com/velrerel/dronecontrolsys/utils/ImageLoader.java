/*
 * Static Glide helpers with no shared state. Each builds one request and delivers it into the
 * given ImageView. Passing an Activity or Context to Glide.with ties the request to that
 * component's lifecycle. In the transformed helpers the caller picks the DiskCacheStrategy, and
 * CenterCrop is listed before the rounded-corner step, so the corners are cut from the already
 * filled frame.
 */
package com.velrerel.dronecontrolsys.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velrerel.dronecontrolsys.widget.custom.RoundedCornersTransformation;

/**
 * Glide loads. The transformed variants resize to width x height, crop to fill and round the
 * corners, as the other image thumbnails do.
 */
public class ImageLoader {

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void loadImageTransformed(Context context, String url, ImageView imageView, int width, int height, DiskCacheStrategy strategy) {
        Glide.with(context).load(url).override(width, height)
                .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context))
                .diskCacheStrategy(strategy).into(imageView);
    }

    /**
     * asBitmap switches the request to a Bitmap type, and that builder takes the same two
     * transformations through transform.
     */
    public static void loadBitmapTransformed(Activity activity, String url, ImageView imageView, int width, int height, DiskCacheStrategy strategy) {
        Glide.with(activity).load(url).asBitmap().override(width, height)
                .transform(new CenterCrop(activity), new RoundedCornersTransformation(activity))
                .diskCacheStrategy(strategy).into(imageView);
    }
}

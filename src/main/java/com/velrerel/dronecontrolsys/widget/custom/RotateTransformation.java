/*
 * Supplies a Glide BitmapTransformation that rotates a whole bitmap by a fixed angle and gives
 * each angle its own cache id.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RotateTransformation extends BitmapTransformation {
    private float degrees ;

    public RotateTransformation(Context context, float degrees) {
        super(context);
        this.degrees = degrees ;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the full source and ignores outWidth and outHeight. A 90-degree turn of a
        // 200x100 bitmap gives 100x200.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The angle is in the id, so images rotated by different amounts are cached apart.
        return "rotate" + degrees ;
    }
}

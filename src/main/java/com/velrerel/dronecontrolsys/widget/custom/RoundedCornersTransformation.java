/*
 * Glide transformation that draws the whole source, unscaled, into a bitmap of the same size as a
 * rectangle with rounded corners. The corner radius in pixels is the dp count times the system
 * display density, 4 dp by default. getId appends the rounded radius to the class name so
 * different radii give different cache ids.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片转换器
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	private float radius;


	public RoundedCornersTransformation(Context context) {
		this(context, 4);
	}

	/**
	 * adds rounded corners to an image
	 * @param context
	 * @param dp corner radius in dp
	 */
	public RoundedCornersTransformation(Context context, int dp) {
		super(context);
		float density = Resources.getSystem().getDisplayMetrics().density;
		// e.g. 4 dp at density 2.5 gives a 10 px radius.
		radius = (dp * density);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCorners(pool, toTransform);
	}

	private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
		if (source == null)
			return null;
		// Reuses a pooled bitmap of the source's size when one is available, otherwise allocates a
		// new one.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// The rectangle covers the whole bitmap and both radii are equal, so each corner is a
		// quarter circle.
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// No separator is added; a 10 px radius gives the class name directly followed by 10.
		return getClass().getName() + Math.round(radius);
	}
}

/*
 * Glide bitmap transformation that crops the image to a centred square, paints that square as a
 * filled circle and, when a border was configured, strokes a coloured ring over the circle's edge.
 * The border width in pixels is fixed at construction as the dp count times the system display
 * density. getId folds that width and the colour into the cache id, so differently bordered
 * results get different ids.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 带圆形边框图片转换器
 */
public class CircleBorderTransformation extends BitmapTransformation
{

	/**
	 * Null means no ring is drawn; the one-argument constructor leaves it null.
	 */
	private Paint borderPaint;
	private float borderWidth;

	public CircleBorderTransformation(Context context)
	{
		super(context);
	}

	public CircleBorderTransformation(Context context, int borderDp, int borderColor)
	{
		super(context);
		// Density comes from the system resources, not from the passed context; e.g. 2 dp at
		// density 3.0 gives a 6 px border.
		float density = Resources.getSystem().getDisplayMetrics().density;

		borderWidth = borderDp * density;
		borderPaint = new Paint();
		borderPaint.setDither(true);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
		int outWidth,
		int outHeight)
	{
		return circleCrop(pool, toTransform);
	}

	private Bitmap circleCrop(BitmapPool pool, Bitmap source)
	{
		if (source == null)
			return null;

		// The side is the shorter edge minus half the border width, truncated to int; e.g. a
		// 200x300 source with a 6 px border gives 197, cut from offsets (1, 51).
		int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
			(source.getHeight() - size) / 2, size, size);
		// A pooled bitmap of the square size is reused when the pool has one; a null return falls
		// back to a fresh allocation.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null)
		{
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP,
			BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		if (borderPaint != null)
		{
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the ring inside the bitmap; e.g. r 98.5 and width 6 give radius 95.5, ring from 92.5
			// to 98.5.
			float borderRadius = r - (borderWidth / 2);
			canvas.drawCircle(r, r, borderRadius, borderPaint);
		}
		return result;
	}

	/**
	 * The cache id is the class name plus the border width and colour when a border is drawn.
	 */
	@Override
	public String getId()
	{
		if (borderPaint == null)
			return getClass().getName();
		return getClass().getName() + "-" + borderWidth + "-" + borderPaint.getColor();
	}
}

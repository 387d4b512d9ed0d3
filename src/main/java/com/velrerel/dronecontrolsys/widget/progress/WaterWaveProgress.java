/*
 * Circular gauge that fills a circle with a translucent sine-shaped water surface at a height set
 * by a 0–100 progress value, outlines it with a ring, and can print the percentage in the centre.
 * The setters only store state and invalidate. onDraw rebuilds the wave path on every frame. Once
 * animateWave has been called, each draw advances the phase and schedules another frame, so the
 * wave keeps moving.
 */
package com.velrerel.dronecontrolsys.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：水位高度表示进度(0~100)，animateWave后水面持续波动，可在中间显示百分比
 */
public class WaterWaveProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float ringWidth;
    private int progress;
    private boolean showProgress;
    private boolean waving;
    /**
     * Wave phase in radians, advanced by 0.15 on each animated frame.
     */
    private float phase;

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into range: -5 becomes 0 and 140 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void animateWave() {
        waving = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius leaves room for the ring stroke; a view too small for it draws nothing.
        float r = Math.min(cx, cy) - ringWidth;
        if (r <= 0) {
            return;
        }
        // The water line sits at the circle's bottom for progress 0 and at its top for 100; for 25
        // it is cy + r/2.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 12;
        path.reset();
        path.moveTo(cx - r, cy + r);
        // Samples the surface every 2 px across the diameter, where the sine argument covers 4π,
        // giving two full waves.
        for (float x = cx - r; x <= cx + r; x += 2) {
            path.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / r * Math.PI * 2 + phase));
        }
        path.lineTo(cx + r, cy + r);
        path.close();
        // Clipping to the circle rounds off the water shape, and save/restore keeps that clip away
        // from the ring and the text.
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#662D8CF0"));
        canvas.drawPath(path, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#2D8CF0"));
        canvas.drawCircle(cx, cy, r, paint);
        if (showProgress) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#333333"));
            paint.setTextSize(r / 2.5f);
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // cy.
            canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (waving) {
            // Queuing the next frame from inside onDraw makes drawing itself the animation loop.
            phase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws a dashed half circle for the day from sunrise to sunset, a coloured arc for the part
 * already passed, and a sun bitmap that travels along it, with sunrise and sunset labels under the
 * two ends. setTimes is the entry point: it turns "hour:minute" strings into minutes, the minutes
 * into a ratio, and the ratio into a sweep angle out of 180 degrees. Two value animators then
 * write that angle into the shared sweepAngle field; only one of them also moves the sun and asks
 * for a redraw. onMeasure must run before drawing, because it sets the screen width that centers
 * the arc and the sun's starting point.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.velrerel.dronecontrolsys.AppResources;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import android.support.annotation.NonNull;

public class SunAnimationView extends View {
    private WindowManager windowManager;
    private int screenWidth;//屏幕宽
    private float sweepAngle;//圆弧扫过的角度
    private float totalMinutes;//总长时间 分钟
    private float elapsedMinutes;//当前时间距离早晨时间  分钟
    private String currentTime;
    private String sunriseTime;
    private String sunsetTime;
    private float sunY;//太阳图片偏移量
    private float sunX;
    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * usable here; both values are in pixels.
     */
    private float strokeWidth = AndroidUtils.dpToPx(getContext(), 1);
    int sunColor = getContext().getResources().getColor(R.color.yellow_weather_sun);
    private int arcRadius;// 圆弧的半径
    private float textSize;//weather字体size
    /**
     * In pixels, not dp; the arc box, the baseline and the labels are all shifted down by it.
     */
    private int marginTop = 20;//距离顶部offset
    /**
     * Rounded to two decimals by formatRatio, so it changes in steps of 0.01, which is 1.8 degrees
     * of sweep.
     */
    private float sunRatio;//过去时间比例 已过时间/总时长
    private ValueAnimator sweepAnimator;

    private int strokeColor;
    private int textColor;
    private Paint dashPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint sunPaint;
    private RectF arcRect;
    private Bitmap sunBitmap;

    public SunAnimationView(Context context) {
        this(context, null);
    }

    public SunAnimationView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunAnimationView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * 计算两个时间之间的分钟数
     */
    private float parseDurationMinutes(String start, String end) {
        // Stays 0 when the range fails isValidTimeRange, so a current time before sunrise or after
        // sunset yields no elapsed minutes.
        float minutes = 0;
        if (isValidTimeRange(start, end)) {
            String[] st = start.split(":");
            String[] et = end.split(":");
            float sh = Float.parseFloat(st[0]);
            float sm = Float.parseFloat(st[1]);
            float eh = Float.parseFloat(et[0]);
            float em = Float.parseFloat(et[1]);
            // Equals (eh - sh) * 60 + em - sm; for 06:30 to 18:15 it gives 660 + 30 + 15 = 705
            // minutes.
            minutes = (eh - sh - 1) * 60 + (60 - sm) + em;
        }
        return minutes;
    }


    /**
     * 验证晨昏信息
     */
    private boolean isValidTimeRange(String start, String end) {
        // Besides its arguments, this check reads the sunriseTime and sunsetTime fields, so those
        // must be set before calling; setTimes assigns them first.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return false;

        if (!start.contains(":") || !end.contains(":"))
            return false;

        String[] st = start.split(":");
        String[] et = end.split(":");
        float sh = Float.parseFloat(st[0]);
        float sm = Float.parseFloat(st[1]);
        float eh = Float.parseFloat(et[0]);
        float em = Float.parseFloat(et[1]);


        // The start may not fall before the sunrise hour and the end may not pass the sunset hour;
        // the next two checks compare minutes when the hours are equal, so a start of 06:10
        // against a sunrise of 06:30 fails.
        if (sh < Float.parseFloat(sunriseTime.split(":")[0]) || eh > Float.parseFloat(sunsetTime.split(":")[0]))
            return false;

        if (sh == Float.parseFloat(sunriseTime.split(":")[0]) && sm < Float.parseFloat(sunriseTime.split(":")[1]))
            return false;

        if (eh == Float.parseFloat(sunsetTime.split(":")[0]) && em > Float.parseFloat(sunsetTime.split(":")[1]))
            return false;

        // Hours must lie in 0..23 and minutes in 0..60, with 60 itself accepted.
        if (sh < 0 || eh < 0 || sh > 23 || eh > 23)
            return false;

        if (sm < 0 || em < 0 || sm > 60 || em > 60)
            return false;

        return true;
    }

    /*
     绘制基准线
     */
    private void drawBaseline(Canvas canvas) {
        // Uses dashPaint as last set up by drawArcs, so it inherits that stroke color and dash
        // pattern; onDraw calls drawArcs first for this reason. The line runs 15dp inside each
        // view edge at the height of the arc's diameter.
        canvas.drawLine(
                AndroidUtils.dpToPx(getContext(), 15),
                arcRadius + marginTop,
                getWidth() - AndroidUtils.dpToPx(getContext(), 15),
                arcRadius + marginTop,
                dashPaint);
    }


    /*
     绘制文字
     */
    private void drawLabels(Canvas canvas) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        String sunrise = TextUtils.isEmpty(sunriseTime) ? "" : sunriseTime;
        String sunset = !TextUtils.isEmpty(sunsetTime) ? sunsetTime : "";
        String sunriseLabel = "清晨 " + sunrise;
        String sunsetLabel = "傍晚 " + sunset;
        // Each label is centered under one end of the arc and drawn 50 pixels below the baseline;
        // screenWidth / 2 is integer division.
        canvas.drawText(sunriseLabel, (screenWidth / 2) - arcRadius - measureTextWidth(textPaint, sunriseLabel) / 2, arcRadius + 50 + marginTop, textPaint);
        canvas.drawText(sunsetLabel, (screenWidth / 2) + arcRadius - measureTextWidth(textPaint, sunsetLabel) / 2, arcRadius + 50 + marginTop, textPaint);
    }

    /*
     绘制圆弧
     */
    private void drawArcs(Canvas canvas) {
        // Box of the full circle, centered on half the screen width with its top at marginTop, so
        // the diameter lies at arcRadius + marginTop.
        arcRect = new RectF(
                (screenWidth / 2) - arcRadius,
                marginTop,
                (screenWidth / 2) + arcRadius,
                (arcRadius * 2) + marginTop
        );

        // 绘制虚线半圆
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setDither(true);
        dashPaint.setColor(strokeColor);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{18, 8}, 5));
        // Canvas angles start at three o'clock and grow clockwise, so starting at 180 and sweeping
        // 180 draws the upper half from the left end to the right end.
        canvas.drawArc(arcRect, 180f, 180f, false, dashPaint);


        // 设置进度弧线相关属性
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setPathEffect(new DashPathEffect(new float[]{18, 8}, 5));
        progressPaint.setColor(sunColor);
        // 绘制进度弧线（从日出到当前时间）
        canvas.drawArc(arcRect, 180, sweepAngle, false, progressPaint);
    }

    /**
     * 绘制太阳
     */
    private void drawSun(Canvas canvas) {
        // The position comes from onMeasure at first and afterwards from updateSunPosition.
        canvas.drawBitmap(sunBitmap, sunX, sunY, sunPaint);
    }

    /**
     * 格式化比例为两位小数字符串
     *
     * @param total   总值
     * @param current 当前值
     * @return 格式化后的比例字符串
     */
    private String formatRatio(float total, float current) {
        // An invalid sunrise-to-sunset range gives a total of 0, which returns a ratio of 0
        // instead of dividing by zero.
        if (total == 0) {
            return "0.00";
        }
        // 固定小数点符号，保证结果可被 Float.parseFloat 解析
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DecimalFormat rounds half-even by default; 352 of 705 minutes is 0.4993 and formats as
        // "0.50".
        return df.format(current / total);
    }

    /**
     * 测量文字的占位宽度
     *
     * @param textPaint 画笔
     * @param input     文字
     * @return 文字宽度
     */
    public static int measureTextWidth(Paint textPaint, String input) {
        // Null or empty text measures 0.
        if (input == null || input.length() <= 0) {
            return 0;
        }
        int length = input.length();
        float[] widths = new float[length];
        textPaint.getTextWidths(input, widths);
        int textWidth = 0;
        for (int i = 0; i < length; i++) {
            // Each character's width is rounded up before summing, so widths 7.2 and 7.9 give 16
            // rather than 15.1.
            textWidth += (int) Math.ceil(widths[i]);
        }
        return textWidth;
    }

    private void initAttributes(Context context, @NonNull AttributeSet attrs) {
        //自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.SunAnimationView);
        strokeColor = a.getColor(R.styleable.SunAnimationView_sunStrokeColor, getContext().getResources().getColor(R.color.white_tran70));
        textColor = a.getColor(R.styleable.SunAnimationView_sunTextColor, getContext().getResources().getColor(R.color.white_tran70));
        // The radius attribute is a plain integer taken as dp and converted to pixels on the next
        // line; the default is 150 dp.
        arcRadius = (a.getInteger(R.styleable.SunAnimationView_sunRadius, 150));
        arcRadius = AndroidUtils.dpToPx(getContext(), arcRadius);
        textSize = a.getDimension(R.styleable.SunAnimationView_sunTextSize, AndroidUtils.dpToPx(getContext(), 12));
        // Releases the TypedArray once all values are read; it must not be used afterwards.
        a.recycle();
        //页面绘制画笔
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 更新太阳位置
     */
    private void updateSunPosition() {
        // The angle is measured from the left end of the arc: at 0 degrees cos is 1 and the sun
        // sits one radius left of center, at 90 it is centered at the top, at 180 one radius to
        // the right. The 14dp and 5dp shifts move the bitmap's corner away from the point on the
        // arc.
        sunX = (float) (screenWidth / 2) - (float) (arcRadius * Math.cos(sweepAngle * Math.PI / 180)) - AndroidUtils.dpToPx(getContext(), 14);
        sunY = arcRadius - (float) (arcRadius * Math.sin(sweepAngle * Math.PI / 180)) - AndroidUtils.dpToPx(getContext(), 5);
        // The only place that requests a redraw, so the view repaints while animateSweep runs.
        invalidate();
    }

    /**
     * 太阳沿圆弧移动的动画
     *
     * @param durationMs 动画时长
     */
    private void animateSweep(float startAngle, float targetAngle, int durationMs) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAngle, targetAngle);
        valueAnimator.setDuration(durationMs);
        valueAnimator.setTarget(targetAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the same sweepAngle field that animateSunSweep writes, then recomputes
                // the sun from it.
                sweepAngle = (float) animation.getAnimatedValue();
                updateSunPosition();
            }
        });
        valueAnimator.start();
    }

    /**
     * 实线扫描动画 0-sweepAngle
     *
     * @param durationMs 动画时长
     */
    private void animateSunSweep(float startAngle, float targetAngle, int durationMs) {
        sweepAnimator = ValueAnimator.ofFloat(startAngle, targetAngle);
        sweepAnimator.setDuration(durationMs);
        sweepAnimator.setTarget(sweepAngle);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only stores the angle and does not invalidate, so its values appear only when
                // another redraw happens.
                sweepAngle = (float) animation.getAnimatedValue();
            }
        });
        sweepAnimator.start();
    }


    public void setTimes(String sunrise, String sunset, String current) {
        this.sunriseTime = sunrise;
        this.sunsetTime = sunset;
        this.currentTime = current;
        // Order matters: the sunrise and sunset fields are assigned above because
        // parseDurationMinutes validates against them.
        this.totalMinutes = parseDurationMinutes(sunrise, sunset);
        this.elapsedMinutes = parseDurationMinutes(sunriseTime, currentTime);
        // The ratio goes through a two-decimal string and back; 0.4993 becomes 0.50, giving a
        // sweep of 90 degrees.
        sunRatio = Float.parseFloat(formatRatio(totalMinutes, elapsedMinutes));
        sweepAngle = sunRatio * 180f;
        try {
            //当前时间大于日落时间
            if (DateUtils.parseTime(currentTime).getTime() > DateUtils.parseTime(sunsetTime).getTime()) {
                // After sunset the sun is drawn with the white_tran70 color.
                sunPaint.setColor(getContext().getResources().getColor(R.color.white_tran70));
                // A zero-length animation from 0 to 180 sends the sun to the right end of the arc,
                // while the next animator keeps writing 0 to sweepAngle for one second.
                animateSweep(0, 180f, 0);
                animateSunSweep(0, 0, 1000);
            } else {
                // The sun takes five seconds to reach its angle, while the second animator covers
                // the same range in one second.
                animateSweep(0, sweepAngle, 5000);
                animateSunSweep(0, sweepAngle, 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Arcs come first so dashPaint is configured before drawBaseline reuses it; the sun is
        // then painted over the arcs.
        drawArcs(canvas);
        canvas.save();
        drawSun(canvas);
        drawLabels(canvas);
        drawBaseline(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes the arc's bounding box to the superclass in place of the bounds it received.
        super.onLayout(changed, (screenWidth / 2) - arcRadius, marginTop, (screenWidth / 2) + arcRadius, (arcRadius * 2) + marginTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The width of the default display, not of the view, is what centers the arc and the
        // labels.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // This starting position equals updateSunPosition at 0 degrees, the left end of the arc.
        sunX = (screenWidth / 2) - arcRadius - AndroidUtils.dpToPx(getContext(), 14);
        sunY = arcRadius - AndroidUtils.dpToPx(getContext(), 5);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

/*
 * Draws one column of a high/low temperature chart. For the middle value of each array it draws a
 * dot and a degree label, plus lines toward the left and right edges that lead to the neighbouring
 * values at indices 0 and 2. setRange fixes the value scale and setTemperatures supplies the
 * arrays; both recolor the labels by isSuited and invalidate. onDraw maps each value to y through
 * valueToY and draws nothing until both arrays are set, while onMeasure sizes the view from
 * default dp sizes plus room for two text rows.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velrerel.dronecontrolsys.AppResources;
import com.velrerel.dronecontrolsys.R;

public class WeatherLineView extends View {

    /**
     * Default content size in dp, used when the parent gives no EXACTLY size.
     */
    private static final int DEFAULT_WIDTH_DP = 100;
    private static final int DEFAULT_HEIGHT_DP = 80;

    private TextPaint valueTextPaint;

    private TextPaint lowValueTextPaint;

    private Paint.FontMetrics valueFontMetrics;

    private Paint.FontMetrics lowValueFontMetrics;

    /**
     * 焦点画笔
     */
    private Paint pointPaint;
    /**
     * 线条画笔
     */
    private Paint highLinePaint;

    private Paint lowLinePaint;

    /**
     * rangeMin and rangeMax bound the value scale that valueToY maps onto the available height;
     * both stay 0 until setRange is called.
     */
    private int rangeMin;

    private int rangeMax;

    /**
     * Both arrays are read at indices 0 to 2, so each must hold at least three values, with index
     * 1 as this column's value.
     */
    private float[] highValues;

    private float[] lowValues;

    /**
     * 文字大小
     */
    private int textSize = 10;
    /**
     * 文字颜色
     */
    private int highColor = getContext().getResources().getColor(R.color.yellow_ffb606);
    private int lowColor = getContext().getResources().getColor(R.color.blue_c25ff1);
    /**
     * 焦点颜色
     */
    private int pointColor = Color.WHITE;
    /**
     * 线条大小
     */
    private int lineWidth = 1;
    /**
     * 焦点大小
     */
    private int pointRadius = 2;
    /**
     * 文字之间的距离
     */
    private int padding = 5;

    public WeatherLineView(Context context) {
        this(context, null);
    }

    public WeatherLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initPaints, which builds the paints from the text size
        // and line width it resolves.
        readAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Returns the pixel height of a value above the graph bottom, scaled linearly over the height
     * left after two text rows and two padding gaps. With range 10 to 30 and 200 px available, 20
     * maps to 100; rangeMax must differ from rangeMin.
     */
    private float valueToY(double value) {
        int valueSpan = rangeMax - rangeMin;
        int valueHeight = (int) (valueFontMetrics.bottom - valueFontMetrics.top);
        int availableHeight = getHeight() - valueHeight * 2 - padding * 2;
        return (float) ((value - rangeMin) * availableHeight / valueSpan);
    }

    /**
     * Converts dp to px with the current display metrics, truncating toward zero.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * type 0 sizes the width and any other value the height. EXACTLY takes the spec size, AT_MOST
     * caps the desired size at it, and UNSPECIFIED takes the desired size.
     */
    private int resolveSize(int specMode, int specSize, int type) {
        int size;
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            int desired = 0;
            if (type == 0) {
                desired = dpToPx(getContext(), DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight();
            } else {
                int valueHeight = (int) (valueFontMetrics.bottom - valueFontMetrics.top);
                // Desired height is two text rows plus 80 dp and the view's vertical padding, then
                // two of the padding field's gaps below.
                desired = (valueHeight * 2 + dpToPx(getContext(), DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom());
                desired += padding * 2;
            }

            if (specMode == MeasureSpec.AT_MOST) {
                // A desired height of 300 px under an AT_MOST limit of 250 gives 250.
                size = Math.min(desired, specSize);
            } else {
                size = desired;
            }
        }
        return size;
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.weatherLineView, defStyle, 0);

        // Each default converts the field's dp value to px, so an absent weatherTextSize gives 10
        // dp; every value is truncated to int.
        textSize = (int) a.getDimension(R.styleable.weatherLineView_weatherTextSize, dpToPx(context, textSize));
        lineWidth = (int) a.getDimension(R.styleable.weatherLineView_weatherLineWidth, dpToPx(context, lineWidth));
        pointRadius = (int) a.getDimension(R.styleable.weatherLineView_weatherPointRadius, dpToPx(context, pointRadius));
        padding = (int) a.getDimension(R.styleable.weatherLineView_weatherPadding, dpToPx(context, padding));
        a.recycle();
    }

    private void initPaints() {
        valueTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setTextSize(textSize);
        // Font metrics are computed only here, from the resolved text size, and are later read by
        // valueToY, resolveSize and onDraw.
        valueFontMetrics = valueTextPaint.getFontMetrics();

        lowValueTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        lowValueTextPaint.setTextSize(textSize);
        lowValueFontMetrics = lowValueTextPaint.getFontMetrics();

        highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setStrokeWidth(lineWidth);
        highLinePaint.setColor(highColor);

        lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStrokeWidth(lineWidth);
        lowLinePaint.setColor(lowColor);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);
    }

    /**
     * 设置数据
     *
     * @param highValues 最高值
     * @param lowValues  最低值
     * @param isSuited   是否适合无人机飞行
     */
    public void setTemperatures(float[] highValues, float[] lowValues, boolean isSuited) {
        // The arrays are kept by reference. Unsuited days draw both labels in the unsuited red,
        // while suited days restore the high and low colors.
        this.highValues = highValues;
        this.lowValues = lowValues;
        if (isSuited) {
            valueTextPaint.setColor(highColor);
            lowValueTextPaint.setColor(lowColor);
        } else {
            valueTextPaint.setColor(getContext().getResources().getColor(R.color.red_weather_unsuited));
            lowValueTextPaint.setColor(getContext().getResources().getColor(R.color.red_weather_unsuited));
        }
        invalidate();
    }

    /**
     * 设置最大值最小值
     *
     * @param rangeMin 最小值
     * @param rangeMax 最大值
     * @param isSuited 是否适合无人机飞行
     */
    public void setRange(int rangeMin, int rangeMax, boolean isSuited) {
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        // This applies the same label coloring as setTemperatures, so whichever of the two runs
        // last decides the colors.
        if (isSuited) {
            valueTextPaint.setColor(highColor);
            lowValueTextPaint.setColor(lowColor);
        } else {
            valueTextPaint.setColor(getContext().getResources().getColor(R.color.red_weather_unsuited));
            lowValueTextPaint.setColor(getContext().getResources().getColor(R.color.red_weather_unsuited));
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y, y_circle;
        // Both arrays must be set, so without setTemperatures the view stays blank.
        if (highValues == null || lowValues == null) return;
        canvas.drawColor(Color.TRANSPARENT);

        int valueHeight = (int) (valueFontMetrics.bottom - valueFontMetrics.top);
        float marginBottom = valueHeight;
        // graphHeight is the y of rangeMin, one text row and one padding above the bottom edge;
        // subtracting valueToY moves larger values up.
        float graphHeight = getHeight() - marginBottom - padding;

        float tempX = 0;
        y_circle = graphHeight - valueToY(highValues[1]);
        //填充圆点
        canvas.drawCircle(getWidth() / 2, y_circle, pointRadius, pointPaint);

        // The cast truncates toward zero, so 23.7 shows as 23°.
        String valueString = String.valueOf((int) highValues[1]) + "°";
        // top is negative, so subtracting it places the high label's baseline one text row plus
        // the padding below its dot.
        float baseLine = (int) (y_circle - valueFontMetrics.top) + padding;
        canvas.drawText(valueString, (int) ((canvas.getWidth() / 2) - valueTextPaint.measureText(valueString) / 2), baseLine, valueTextPaint);

            // A zero neighbour counts as absent and no line is drawn on that side; lines stop 6 px
            // short of the centre dot.
            if (highValues[0] != 0) {
                tempX = 0;
                y = graphHeight - valueToY(highValues[0]);
                canvas.drawLine(tempX,  y, getWidth() / 2  - 3 * 2, y_circle, highLinePaint);
            }
            if (highValues[2] != 0) {
                tempX = getWidth() / 2  + 3 * 2;
                y = graphHeight - valueToY(highValues[2]);
                canvas.drawLine(tempX, y_circle, getWidth(), y, highLinePaint);
            }
        float tempX_low = 0;
        float y_low = graphHeight - valueToY(lowValues[1]);
        canvas.drawCircle(getWidth() / 2,  y_low, pointRadius, pointPaint);
        String valueString_low = String.valueOf((int) lowValues[1]) + "°";
            // The low label sits above its dot, with its baseline at the dot's y minus the font's
            // bottom and the padding. It uses the high paint's metrics, which share the same text
            // size.
            float value_baseLine_low = (int) (y_low - valueFontMetrics.bottom) - padding;

            canvas.drawText(valueString_low, (int) ((canvas.getWidth() / 2) - lowValueTextPaint.measureText(valueString_low) / 2), value_baseLine_low, lowValueTextPaint);
            if (lowValues[0] != 0) {
                tempX_low = 0;
                float y_low_temp = graphHeight - valueToY(lowValues[0]);
                canvas.drawLine(tempX_low, y_low_temp, getWidth() / 2  - 3 * 2, y_low, lowLinePaint);
            }
            if (lowValues[2] != 0) {
                tempX_low = getWidth() / 2  + 3 * 2;
                float y_low_temp = graphHeight - valueToY(lowValues[2]);
                canvas.drawLine(tempX_low, y_low, getWidth(), y_low_temp, lowLinePaint);
            }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width and height are resolved separately through the private resolveSize, type 0 for
        // width and 1 for height.
        int width = resolveSize(widthSpecMode, widthSpecSize, 0);
        int height = resolveSize(heightSpecMode, heightSpecSize, 1);
        setMeasuredDimension(width, height);
    }
}

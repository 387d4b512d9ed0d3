/*
 * Draws a horizontal flight timeline. It starts with a start node and its time. Each flight in the
 * record then adds a takeoff node, a thick section line with a tappable info icon at its middle
 * and, when landed, a land node. The line ends in either an end node or a flying node labelled
 * with the current time. setRecordData stores the record and labels and counts the flights, and
 * onMeasure derives the desired size from that count through computeSize. onDraw walks left to
 * right with one x cursor and records a hit rectangle per info icon, which onTouchEvent tests on
 * ACTION_DOWN to notify the ItemInfoClickListener.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrerel.dronecontrolsys.AppResources;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.timeaxis.RecordEntity;
import com.velrerel.dronecontrolsys.bean.timeaxis.SubSection;
import com.velrerel.dronecontrolsys.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeAxisView extends View {
    private static final String TAG = "TimeAxisView";
    /**
     * 开始
     */
    private static final int INDEX_START = 0;
    /**
     * 起飞
     */
    private static final int INDEX_OFF = 1;
    /**
     * 飞行中
     */
    private static final int INDEX_FLYING = 2;
    /**
     * 降落
     */
    private static final int INDEX_LAND = 3;
    /**
     * 结束
     */
    private static final int INDEX_END = 4;
    /**
     * 信息
     */
    private static final int INDEX_INFO = 5;

    private Context context;
    /**
     * 画笔
     */
    private Paint linePaint = new Paint();

    private Paint bitmapPaint = new Paint();
    /**
     * 可以为图标 也可为圆(会根据setStyle变化)
     */
    private Paint circlePaint = new Paint();
    /**
     * 文字的画笔
     */
    private Paint textPaint = new Paint();

    /**
     * 矩阵
     */
    Matrix matrix = new Matrix();

    /**
     * 视图宽度 view高度
     */
    private int measuredWidth, measuredHeight;

    /**
     * 圆的半径
     */
    private float radius;

    /**
     * 字体的大小
     */
    private float textSize;
    /**
     * 开始点的时间
     */
    private String startText;
    /**
     * 结束点的时间
     */
    private String endText;
    /**
     * 线的颜色
     */
    private int lineColor;

    /**
     * 文字的颜色
     */
    private int textColor;

    /**
     * 内容的宽度
     */
    private int trackLength;

    /**
     * 间距
     */
    private final static float SPACING_LARGE = 30f;

    /**
     * 高亮圆与圆的半径差
     */
    private static final float RING_OFFSET = 6f;

    /**
     * 每段飞行的宽度
     */
    private float contentWidth;

    /**
     * 设置的基准宽度
     */
    private int baseWidth;

    /**
     * 圆点与前一个圆点的距离
     */
    private final static float NODE_SPACING = 160f;

    /**
     * 飞行段的长度
     */
    private final static float SECTION_SPACING = 200f;

    /**
     * label 标签间距
     */
    private final static float LABEL_SPACING = 35f;

    /**
     * 内边距
     */
    private final static float PADDING_LARGE = 10f;
    /**
     * 辅助内边距
     */
    private final static float PADDING_SMALL = 10f;

    /**
     * 飞行次数
     */
    private int flyCount = 0;

    /**
     * 图片集合
     */
    private ArrayList<Bitmap> icons = new ArrayList<>();

    private int iconSpan;

    /**
     * 大图标
     */
    float iconSize = AndroidUtils.dpToPx(getContext(), 22);
    /**
     * 中等图标
     */
    float smallIconSize = AndroidUtils.dpToPx(getContext(), 20);
    /**
     * 小图标
     */
    float tinyIconSize = AndroidUtils.dpToPx(getContext(), 16);

    //数据源
    private RecordEntity recordEntity;
    /**
     * 命中矩形
     */
    private List<Rect> hitRects;

    /**
     * This is the only constructor, so the styled attributes read in initView come from attrs.
     */
    public TimeAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs) {
        // baseWidth is in raw pixels, while trackLength is converted from dp.
        this.context = context;
        baseWidth = 100;
        trackLength = AndroidUtils.dpToPx(context, 70);

        // Attributes are declared through AppResources.Styleable.timeAxisView and indexed with
        // R.styleable constants. Each read falls back to a theme color or a raw pixel default
        // (radius 12, text size 32) when the layout omits it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.timeAxisView);
        textColor = typedArray.getColor(R.styleable.timeAxisView_axisTextColor, ContextCompat.getColor(context, R.color.theme_text_color));
        lineColor = typedArray.getColor(R.styleable.timeAxisView_axisLineColor, ContextCompat.getColor(context, R.color.theme_text_color_60));
        //圆点的颜色
        int circleColor = typedArray.getColor(R.styleable.timeAxisView_axisCircleColor, ContextCompat.getColor(context, R.color.theme_text_color));
        int labelColor = typedArray.getColor(R.styleable.timeAxisView_axisLabelColor, ContextCompat.getColor(context, R.color.theme_text_color));
        radius = typedArray.getDimension(R.styleable.timeAxisView_axisRadius, 12);

        textSize = typedArray.getDimension(R.styleable.timeAxisView_axisTextSize, 32);

        // Each add inserts at an index equal to the list's current size, so the list order matches
        // the INDEX_ constants. Adding out of that order would throw or shift the icons that
        // onDraw looks up by index.
        icons.add(INDEX_START, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisStartIcon,
                R.drawable.icon_track_time_axis_start)));
        icons.add(INDEX_OFF, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisOffIcon,
                R.drawable.icon_track_time_axis_off)));
        //正在飞行
        icons.add(INDEX_FLYING, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisFlyingIcon,
                R.drawable.icon_track_time_axis_flying)));
        icons.add(INDEX_LAND, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisLandIcon,
                R.drawable.icon_track_time_axis_land)));
        icons.add(INDEX_END, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisEndIcon,
                R.drawable.icon_track_time_axis_end)));
        icons.add(INDEX_INFO, BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(R.styleable.timeAxisView_axisInfoIcon,
                R.drawable.icon_track_time_axis_info)));
        // The TypedArray is recycled only after all six icon resource IDs have been read from it.
        typedArray.recycle();

        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(textColor);
        // linePaint starts in textColor, but onDraw sets its color and stroke width before every
        // line: lineColor at width 4 for connectors and textColor at width 6 for flight sections.
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setColor(textColor);
        bitmapPaint.setStyle(Paint.Style.FILL);//实心才有作用
        bitmapPaint.setTextSize(50);
        //这里走线仅针对于圆点
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        // Between draws circlePaint stays in STROKE style. onDraw switches it to FILL for solid
        // dots and back to STROKE for the highlight rings drawn RING_OFFSET outside them.
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(labelColor);
        textPaint.setTextSize(textSize);

        // 计算内容宽度
        updateLayoutMetrics();

        hitRects = new ArrayList<>();
    }

    /**
     * contentWidth is the width onDraw gives each flight: NODE_SPACING + SECTION_SPACING = 360 px.
     */
    private void updateLayoutMetrics() {
        // The 360 px per flight matches how far onDraw moves its x cursor for each flight: 160 to
        // the takeoff node, then 200 to the section end.
        contentWidth = NODE_SPACING + SECTION_SPACING;
        iconSpan = NumberUtils.maxBitmapHeight(icons);
    }

    /**
     * 计算视图的大小
     */
    private void computeSize() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Label height is the font's ascent-to-descent span rounded up plus 2 px; a font spanning
        // 37.4 px gives 38 + 2 = 40.
        int labelHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
        // Width grows linearly with flyCount. With two flights the flight part is 360 * 2 + 100 =
        // 820 px, added to the padding, two tiny icon widths, two PADDING_LARGE gaps, two circle
        // diameters and a final 20 px.
        measuredWidth = (int) (getPaddingLeft() +
                tinyIconSize + PADDING_LARGE + // 起点图标+图标右边距
                radius * 2 + // 起点圆
                contentWidth * flyCount + baseWidth + radius * 2 + // 各段飞行的宽度和最后一段
                PADDING_LARGE +
                tinyIconSize + // 结束图标
                getPaddingRight() +
                20
        );

        // Height stacks the rows onDraw uses from top to bottom (info icon, gap, node, icon row,
        // gap, time label) plus padding and a bottom gap, and does not depend on the record.
        measuredHeight = (int) (getPaddingTop() +
                iconSize + // 信息图标的高度
                SPACING_LARGE + // 信息图标与圆之间的间距
                radius + tinyIconSize + // 圆半径+图标高
                SPACING_LARGE + labelHeight + // 文字间距+时间标签高度
                getPaddingBottom() + // 底部
                SPACING_LARGE // 底部间距
        );

    }

    /**
     * 设置数据
     *
     * @param recordEntity
     * @param startText    始发时间
     * @param endText      结束时间
     */
    public void setRecordData(RecordEntity recordEntity, String startText, String endText) {
        //每次刷新之前 清楚命中矩形的数据
        hitRects = new ArrayList<>();
        this.recordEntity = recordEntity;
        this.startText = startText;
        this.endText = endText;
        // A record without a flight list, or no record, has no flights.
        flyCount = recordEntity != null && recordEntity.mFlyList != null ? recordEntity.mFlyList.size() : 0;
        // The measured width depends on flyCount, which has just changed, so a new layout pass is
        // requested.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setRecordData gives a record.
        if (recordEntity == null) {
            return;
        }
        //起点圆心
        float startLineX = tinyIconSize / 2 + getPaddingLeft() + radius;
        // Every node shares this y: below the top padding, the info icon row and a SPACING_LARGE
        // gap, plus one radius down to the circle centre.
        float startLineY = getPaddingTop() + iconSize + radius + SPACING_LARGE;

        // The start node is a filled dot plus a stroked ring RING_OFFSET larger; STROKE is
        // restored so the ring is drawn as an outline.
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startLineX, startLineY, radius, circlePaint);
        circlePaint.setStyle(Paint.Style.STROKE);

        //起点的高亮圆框: 圆圈空心边框
        canvas.drawCircle(startLineX, startLineY, radius + RING_OFFSET, circlePaint);

        // 起点图标的位置
        float startTextX = getPaddingLeft() + radius;
        float startIconY = startLineY + SPACING_LARGE;

        matrix.reset();
        // reset clears the previous icon's transform. Scaling before translating fits the bitmap
        // to tinyIconSize in both axes, then moves its top-left corner to the target point.
        matrix.postScale(tinyIconSize/icons.get(INDEX_START).getWidth(),tinyIconSize/icons.get(INDEX_START).getHeight());
        matrix.postTranslate(startTextX, startIconY);
        //画起点图标
        canvas.drawBitmap(icons.get(INDEX_START), matrix, bitmapPaint);

        // startText must be non-null once a record is set.
        float labelWidth = textPaint.measureText(startText, 0, startText.length());

        // textIconY is the shared baseline for every time label, one SPACING_LARGE below the icon
        // row that starts at startIconY.
        float textIconY = radius + startLineY + SPACING_LARGE + tinyIconSize + SPACING_LARGE;

        // Shifting left by (labelWidth - iconWidth) / 2 centres the label under an icon whose left
        // edge is startTextX; an 80 px label under a 16 px icon starts 32 px left of it.
        canvas.drawText(startText, startTextX - (labelWidth - tinyIconSize) / 2, textIconY,
                textPaint);
        //最后一段是否已降落
        boolean lastFlightLanded = false;

        // nowAndEndLineX is the x cursor and ends each flight at its section end, where the next
        // connector starts. With two flights it moves from the start centre to +360, then +720.
        float nowAndEndLineX = startLineX;
        float nowAndEndLineY = startLineY;

        for (int i = 0; i < flyCount; i++) {
            SubSection subSection = recordEntity.mFlyList.get(i);
            // Null entries are skipped without moving the cursor or changing lastFlightLanded.
            if (subSection != null) {
                //起飞点的圆心
                float itemCircleCenterX = nowAndEndLineX + NODE_SPACING;
                float itemCircleCenterY = startLineY;
                linePaint.setStrokeWidth(4);
                linePaint.setColor(lineColor);

                // Only the first connector starts outside the start node's ring; later ones start
                // one radius past the previous section end.
                if (i == 0) {
                    //第一段的左边从起点的高亮圆框开始
                    canvas.drawLine(nowAndEndLineX + radius + RING_OFFSET, nowAndEndLineY, itemCircleCenterX - radius, itemCircleCenterY, linePaint);
                } else {
                    canvas.drawLine(nowAndEndLineX + radius, nowAndEndLineY, itemCircleCenterX - radius, itemCircleCenterY, linePaint);
                }

                //起飞点的圆点
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(itemCircleCenterX, itemCircleCenterY, radius, circlePaint);

                // The takeoff icon's left edge sits left of the node centre by half the raw
                // start-icon bitmap width plus one radius; its label is centred against
                // smallIconSize.
                float iconX = itemCircleCenterX - icons.get(INDEX_START).getWidth() / 2 - radius;
                float iconY = startIconY;

                matrix.reset();
                // A uniform scale taken from the width keeps the bitmap's aspect ratio, whereas
                // the start icon is scaled to a square.
                float takeoffIconScale = smallIconSize / icons.get(INDEX_OFF).getWidth();
                matrix.postScale(takeoffIconScale, takeoffIconScale);
                matrix.postTranslate(iconX, iconY);
                //画起飞图标
                canvas.drawBitmap(icons.get(INDEX_OFF), matrix, bitmapPaint);
                String startTime = subSection.TakeoffTime;
                // Takeoff and land labels are skipped when their time is null or empty.
                if (!TextUtils.isEmpty(startTime)) {
                    float startLabelWidth = textPaint.measureText(startTime, 0, startTime.length());
                    float startLabelX = iconX - (startLabelWidth - smallIconSize) / 2;
                    canvas.drawText(startTime, startLabelX, textIconY, textPaint);
                }
                //飞行段的横线
                linePaint.setColor(textColor);
                linePaint.setStrokeWidth(6);
                // The cursor moves to the section end, SECTION_SPACING (200 px) past the takeoff
                // node; the thick line stops one radius short of each end.
                nowAndEndLineX = itemCircleCenterX + SECTION_SPACING;
                canvas.drawLine(itemCircleCenterX + radius, itemCircleCenterY, nowAndEndLineX - radius, itemCircleCenterY, linePaint);

                //信息图标在飞行段的中间
                float infoX = (nowAndEndLineX - itemCircleCenterX) / 2 + itemCircleCenterX - iconSize / 2;
                float infoY = startLineY - SPACING_LARGE - iconSize;
                matrix.reset();
                float infoScale = iconSize / icons.get(INDEX_INFO).getWidth();
                matrix.postScale(infoScale, infoScale);
                matrix.postTranslate(infoX, infoY);
                canvas.drawBitmap(icons.get(INDEX_INFO), matrix, bitmapPaint);
                // Each drawn info icon adds a touch rectangle padded by SPACING_LARGE (30 px) on
                // every side, so its hit area is iconSize + 60 px square; the list index follows
                // drawing order.
                hitRects.add(new Rect((int) (infoX - SPACING_LARGE), (int) (infoY - SPACING_LARGE), (int) (infoX + iconSize + SPACING_LARGE), ((int) (infoY + iconSize + SPACING_LARGE))));

                // A non-zero FlyStatus draws a land node at the end of the section. lastFlightLanded
                // keeps only the last flight's result.
                if (subSection.FlyStatus != 0) {
                    lastFlightLanded = true;
                    // The land dot reuses circlePaint, still in FILL style from the takeoff dot,
                    // and sits at the section end where the next connector will start.
                    canvas.drawCircle(nowAndEndLineX, itemCircleCenterY, radius, circlePaint);
                    iconX = nowAndEndLineX - smallIconSize / 2;
                    iconY = startIconY;

                    matrix.reset();
                    // The land icon is scaled to 2 dp less than smallIconSize.
                    float scale = (smallIconSize - AndroidUtils.dpToPx(getContext(), 2)) / icons.get(INDEX_LAND).getWidth();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(iconX, iconY);
                    canvas.drawBitmap(icons.get(INDEX_LAND), matrix, bitmapPaint);
                    String endTime = subSection.LandTime;
                    if (!TextUtils.isEmpty(endTime)) {
                        float endLabelWidth = textPaint.measureText(endTime, 0, endTime.length());
                        float endLabelX = iconX - (endLabelWidth - smallIconSize) / 2;
                        canvas.drawText(endTime, endLabelX, textIconY, textPaint);
                    }
                } else {
                    lastFlightLanded = false;
                }
            }
        }
        //绘制最后一个圆点：飞行结束时画结束点，否则画当前时间
        float circleOffset = radius;

        // With no flights the line to the final node starts from the start node's ring, so it must
        // clear RING_OFFSET as well as the radius.
        if (flyCount == 0) {
            circleOffset = radius + RING_OFFSET;
        }
        // A finished record ends in a ringed end node NODE_SPACING past the cursor, labelled with
        // endText, which is measured directly and so must be non-null here.
        if (recordEntity.isOver) {
            //飞行结束的情况
            float itemCircleCenterX = nowAndEndLineX + NODE_SPACING;
            float itemCircleCenterY = startLineY;
            linePaint.setStrokeWidth(4);
            linePaint.setColor(lineColor);
            // The connector stops at the end node's ring, radius + RING_OFFSET short of its
            // centre.
            canvas.drawLine(nowAndEndLineX + circleOffset, nowAndEndLineY, itemCircleCenterX - radius - RING_OFFSET, itemCircleCenterY, linePaint);

            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(itemCircleCenterX, itemCircleCenterY, radius, circlePaint);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(itemCircleCenterX, itemCircleCenterY, radius + RING_OFFSET, circlePaint);
            float endLineX = itemCircleCenterX - icons.get(INDEX_END).getWidth() / 2;
            matrix.reset();
            float endScale = tinyIconSize / icons.get(INDEX_END).getWidth();
            matrix.postScale(endScale, endScale);
            matrix.postTranslate(endLineX, startIconY);
            //画结束图标
            canvas.drawBitmap(icons.get(INDEX_END), matrix, bitmapPaint);
            float endLabelWidth = textPaint.measureText(endText, 0, endText.length());
            float endLabelX = endLineX - (endLabelWidth - tinyIconSize) / 2;
            //画结束时间
            canvas.drawText(endText, endLabelX, textIconY, textPaint);
        } else {
            // A new flying node is placed NODE_SPACING further only when there were no flights or
            // the last flight landed. Otherwise the flying node sits on the end of the last,
            // unlanded section.
            if (flyCount == 0 || lastFlightLanded) {
                //画线的起点：前一个圆点的右边边界线
                float itemCircleCenterX = nowAndEndLineX + NODE_SPACING;
                linePaint.setStrokeWidth(4);
                linePaint.setColor(lineColor);
                canvas.drawLine(nowAndEndLineX + circleOffset, nowAndEndLineY, itemCircleCenterX - radius, startLineY, linePaint);

                nowAndEndLineX = itemCircleCenterX;
                nowAndEndLineY = startLineY;

            }
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(nowAndEndLineX, nowAndEndLineY, radius, circlePaint);

            float flyingIconX = nowAndEndLineX - icons.get(INDEX_FLYING).getWidth() / 2;

            matrix.reset();
            float scale = smallIconSize / icons.get(INDEX_FLYING).getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(flyingIconX, startIconY);
            //画飞行中图标
            canvas.drawBitmap(icons.get(INDEX_FLYING), matrix, bitmapPaint);
            // The label shows the device's current time as HH:mm, taken when onDraw runs, so it
            // changes only when the view is redrawn.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String curr = sdf.format(date);
            float currLabelWidth = textPaint.measureText(curr, 0, curr.length());
            // The label is centred against the raw flying bitmap width, not its scaled width.
            float currLabelx = flyingIconX - (currLabelWidth - icons.get(INDEX_FLYING).getWidth()) / 2;
            //画当前时间
            canvas.drawText(curr, currLabelx, textIconY, textPaint);
        }
    }


    /**
     * 测量
     *
     * @param widthMeasureSpec  宽度测量要求
     * @param heightMeasureSpec 高度测量要求
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // computeSize runs on every measure pass, so the desired size reflects the current
        // flyCount and padding.
        computeSize();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // When both modes are EXACTLY, no branch runs and the size set by super.onMeasure stands.
        if ((widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) &&
                (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST)) {
            //宽高都未限定，按实际需要的来设置
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            //以实际需要的宽度，按照父容器提供的高度来设置
            setMeasuredDimension(measuredWidth, heightSpecSize);
        } else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            //以父容器提供的宽度，按实际需要的高度来设置
            setMeasuredDimension(widthSpecSize, measuredHeight);
        }
    }


    /**
     * 触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                break;
            // A hit returns true and consumes the gesture; a miss falls through to
            // super.onTouchEvent.
            case MotionEvent.ACTION_DOWN:
                //判断是否点中了信息图标
                for (int i = 0; i < hitRects.size(); i++) {
                    Rect rect = hitRects.get(i);
                    if (rect.contains((int) x, (int) y) && itemInfoClickListener != null) {
                        // The listener receives the LandTime of mFlyList entry i together with the
                        // rectangle index i.
                        itemInfoClickListener.onItemInfoClick(recordEntity.mFlyList.get(i).LandTime, i);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private ItemInfoClickListener itemInfoClickListener;

    /**
     * Callback for taps on a flight's info icon. It is set through setOnItemInfoClickListener, and
     * taps are ignored while it is null.
     */
    public interface ItemInfoClickListener {
        /**
         * 点击信息图标
         */
        void onItemInfoClick(String time, int index);
    }


    public void setOnItemInfoClickListener(ItemInfoClickListener listener) {
        this.itemInfoClickListener = listener;
    }




}

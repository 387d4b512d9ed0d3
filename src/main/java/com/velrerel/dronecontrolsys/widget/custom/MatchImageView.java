/*
 * An ImageView whose measured height is forced to the full screen height minus the status bar,
 * whatever the parent asks for. getScreenHeight reads the real display size, system bars included,
 * and onMeasure applies it.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.velrerel.dronecontrolsys.base.AndroidUtils;

@SuppressLint("AppCompatCustomView")
public class MatchImageView extends ImageView {
    private Context context;

    public MatchImageView(Context context) {
        this(context,null);
        this.context=context;
    }

    public MatchImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        this.context=context;
    }

    public MatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * Starts from DisplayMetrics height and replaces it with getRealSize when the reflective call
     * works. If it throws, the metrics height stays. Example: real height 1920 with a 72 px status
     * bar returns 1848. The context must be an Activity for the status bar lookup.
     */
    public int getScreenHeight(){
        Display display = AndroidUtils.getWindowManager(context).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screen_height = dm.heightPixels;
        int statusBarHeight = AndroidUtils.getStatusBarHeight((Activity) context);
        try {
            Point point= new Point();
            // 通过反射获取包含系统栏的真实屏幕尺寸
            Display.class.getMethod("getRealSize", new Class[] { Point.class }).invoke(display, point);
            screen_height = point.y;
        } catch (Exception e) {
        }
        //得到必要高度
        screen_height=screen_height-statusBarHeight;
        return screen_height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height argument is ignored. The measured height is always getScreenHeight().
        setMeasuredDimension(widthMeasureSpec, getScreenHeight());
    }
}

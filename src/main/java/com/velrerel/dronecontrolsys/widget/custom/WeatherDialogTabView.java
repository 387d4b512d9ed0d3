/*
 * Wraps an inflated tab layout in a frame and lets callers set the text of its label through
 * setData.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class WeatherDialogTabView extends FrameLayout {


    private TextView tabText;

    public WeatherDialogTabView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherDialogTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Because this frame is passed as root, inflate attaches the layout to it and returns it,
        // so findViewById searches the inflated children.
        tabText = View.inflate(context, R.layout.view_weather_dialog_tab, this).findViewById(R.id.tab_test);
    }

    public void setData(String data){
        tabText.setText(data);
    }

}

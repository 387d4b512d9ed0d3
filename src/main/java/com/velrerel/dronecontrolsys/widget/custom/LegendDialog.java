/*
 * Shows a legend layout in a centered window three quarters of the screen wide and three fifths
 * high, with a close button that reports to a callback. The public constructor is the only way in.
 * It chains to the private one, stores the context and listener, and only then builds the view,
 * because initView inflates through the stored context.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class LegendDialog extends Dialog {

    private Context context = null;
    private TextView closeButton;
    private CloseListener listener;

    /**
     * The listener is given here rather than set later; passing null makes the close button do
     * nothing.
     */
    public LegendDialog(@NonNull Context context, CloseListener listener) {
        this(context, R.style.AlarmReportDialogTheme);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private LegendDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.legend_display, null);
        closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself never dismisses the dialog; closing is left to the listener.
                if(listener != null){
                    listener.close();
                }
            }
        });
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // On a 1080 by 1920 screen this gives a window of 810 by 1152 pixels.
        params.width= AndroidUtils.getScreenWidth(context) * 3/4;
        params.height = AndroidUtils.getScreenHeight(context) * 3 / 5;
        window.setAttributes(params);

    }

    public interface CloseListener{
        void close();
    }
}

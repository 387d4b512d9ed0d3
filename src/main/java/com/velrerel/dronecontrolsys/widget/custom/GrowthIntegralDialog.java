/*
 * Dialog at four fifths of the screen width that shows a title and content text with a mall
 * button, a cancel button and a close icon; outside taps do not cancel it. The mall button
 * notifies the optional OnMallClickListener and then dismisses; the cancel button and close icon
 * only dismiss. Titles and content are set through plain setters with no null check.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class GrowthIntegralDialog extends Dialog {
    private TextView cancelView;
    private ImageView closeIcon;
    private TextView contentView;
    private TextView mallView;
    /**
     * Optional; while null, the mall button only dismisses the dialog.
     */
    private OnMallClickListener mallListener;
    private TextView titleView;

    public interface OnMallClickListener {
        void onMallClick();
    }

    public GrowthIntegralDialog(Context context) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    public GrowthIntegralDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.layout_dialog_growth_integral);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // e.g. a 1080 px wide screen gives 864 px; set on the attributes object in place.
        params.width = AndroidUtils.getScreenWidth(context) * 4 / 5;

        this.titleView = findViewById(R.id.tvTitle);
        this.contentView = findViewById(R.id.tvContent);
        this.closeIcon = findViewById(R.id.ic_growth_close);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.mallView = findViewById(R.id.tv_integral_mall);
        this.mallView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (GrowthIntegralDialog.this.mallListener != null)
                    GrowthIntegralDialog.this.mallListener.onMallClick();
                GrowthIntegralDialog.this.dismiss();
            }
        });
        // Cancel and close behave the same: dismiss with no callback.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GrowthIntegralDialog.this.dismiss();
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GrowthIntegralDialog.this.dismiss();
            }
        });
    }

    public void setMallListener(OnMallClickListener listener) {
        this.mallListener = listener;
    }

    /**
     * Passed straight to the TextView.
     */
    public void setContentText(String text) {
        this.contentView.setText(text);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }
}

/*
 * Dialog at four fifths of the screen width that shows a title and content text; outside taps do
 * not cancel it. Both the confirm button and the close icon just dismiss it, with no callback to
 * the caller.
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

public class GrowthBoomDialog extends Dialog {
    private ImageView closeIcon;
    private TextView confirmButton;
    private TextView contentView;
    private TextView titleView;

    public GrowthBoomDialog(Context context) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    public GrowthBoomDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // The layout must be set before the findViewById calls below, which search the dialog's
        // content.
        setContentView(R.layout.layout_dialog_growth_boom);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The attributes object is changed in place; e.g. a 1080 px wide screen gives 864.
        params.width = AndroidUtils.getScreenWidth(context) * 4 / 5;

        this.titleView = findViewById(R.id.tvTitle);
        this.contentView = findViewById(R.id.tvContent);
        this.confirmButton = findViewById(R.id.id_determine);
        this.closeIcon = findViewById(R.id.ic_growth_close);
        // Confirm only closes the dialog; the caller learns of it only through the dialog's own
        // dismiss or cancel listeners.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GrowthBoomDialog.this.dismiss();
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GrowthBoomDialog.this.dismiss();
            }
        });
    }

    /**
     * No null check, unlike the setters of the other dialogs here; the value goes straight to the
     * TextView.
     */
    public void setContentText(String text) {
        this.contentView.setText(text);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }
}

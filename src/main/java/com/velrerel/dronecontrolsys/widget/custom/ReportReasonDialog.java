/*
 * Shows a bottom sheet of five report reasons plus a cancel entry, and passes the chosen reason's
 * fixed text to ReportReasonCallback. The constructor that takes a listener inflates and wires the
 * views. The item text setters change only what is displayed, not the string reported for that
 * row.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class ReportReasonDialog extends Dialog implements View.OnClickListener{
    public interface ReportReasonCallback {
        void onReasonSelected(String content);
    }
    private ReportReasonCallback listener;
    /**
     * Five reason rows, each mapped in onClick to its own fixed reason string.
     */
    private TextView firstItemView, secondItemView, thirdItemView, fourthItemView, fifthItemView;
    /**
     * Goes through the themed constructor only, so initViews doesn't run and no view field is
     * assigned.
     */
    public ReportReasonDialog(Context context) {
        this(context, R.style.PicSelectDialogStyle);
    }

    /**
     * Places the sheet at the bottom at full screen width with the slide animation style, and
     * registers this dialog as click handler for all six entries.
     */
    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_item_report);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AndroidUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PicSelectDialogAnim);

        firstItemView = findViewById(R.id.tv_first_item);
        firstItemView.setOnClickListener(this);
        secondItemView = findViewById(R.id.tv_second_item);
        secondItemView.setOnClickListener(this);
        thirdItemView = findViewById(R.id.tv_third_item);
        thirdItemView.setOnClickListener(this);
        fourthItemView = findViewById(R.id.tv_fourth_item);
        fourthItemView.setOnClickListener(this);
        fifthItemView = findViewById(R.id.tv_fifth_item);
        fifthItemView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    public void setListener(ReportReasonCallback listener) {
        this.listener = listener;
    }

    public void setFirstItemText(String description) {
        if (null != description) {
            firstItemView.setText(description);
        }
    }

    public void setSecondItemText(String description) {
        if (null != description) {
            secondItemView.setText(description );
        }
    }
    /**
     * Takes a resolved color value, not a resource id, and applies it as is.
     */
    public void setSecondItemColor(int color){

        secondItemView.setTextColor(color);
    }
    @Override
    public void onClick(View v) {
        // Every tap dismisses first, and cancel reports nothing, while each reason row reports its
        // own string to a non-null listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_first_item:
                dismiss();
                if (listener != null) {
                    listener.onReasonSelected("嘲讽、挑口水等内容");
                }
                break;
            case R.id.tv_second_item:
                dismiss();
                if (listener != null) {
                   listener.onReasonSelected("恶意辱骂、造谣等内容");
                }
                break;
            case R.id.tv_third_item:
                dismiss();
                if (listener != null) {
                    listener.onReasonSelected("广告、无价值内容");
                }
                break;
            case R.id.tv_fourth_item:
                dismiss();
                if (listener != null) {
                    listener.onReasonSelected("政治、色情等敏感内容");
                }
                break;
            case R.id.tv_fifth_item:
                dismiss();
                if (listener != null) {
                    listener.onReasonSelected("其它");
                }
                break;
        }
    }
    /**
     * The only constructor that calls initViews, so the setters work after it.
     */
    public ReportReasonDialog(Context context, ReportReasonCallback listener) {
        this(context, R.style.PicSelectDialogStyle);
        this.listener = listener;
        initViews(context);
    }

    /**
     * Applies the theme only, and the views exist only after a constructor that calls initViews.
     */
    public ReportReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

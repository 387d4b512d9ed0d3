/*
 * Shows a two-button confirm dialog whose title, content and buttons the caller sets after
 * construction, and reports the choice to a ConfirmListener. The buttons call onConfirm or
 * onCancel and then close through the base Dialog dismiss. Any other dismiss call goes through the
 * override, which reports onCancel.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView, contentView, confirmButton, cancelButton;
    private LinearLayout buttonLayout;
    private ConfirmListener listener;

    /**
     * The listener is assigned after the delegated constructor has built the views. Using the
     * theme constructor alone leaves it null until setListener.
     */
    public ConfirmDialog(Context context, ConfirmListener listener) {
        this(context, R.style.ConfirmDialogStyle);
        this.listener = listener;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_confirm);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        buttonLayout = findViewById(R.id.ll_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setCancelText(String cancel) {
        cancelButton.setText(cancel);
    }

    public void setConfirmText(String confirm) {
        confirmButton.setText(confirm);
    }

    public void setButtonsVisible(boolean visible) {
        buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * A close not started by the buttons, such as a dismiss from the caller, is reported as a
     * cancel.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onCancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            // super.dismiss bypasses the override above, so a button press triggers one callback.
            // Calling dismiss here would add a second onCancel, even after onConfirm.
            super.dismiss();
        } else if (id == R.id.tvConfirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            super.dismiss();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setSpannableContent(SpannableString ss) {
        contentView.setText(ss);
        // LinkMovementMethod lets clickable spans in the content receive taps. A later setContent
        // keeps whatever movement method is already set.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setTextSize(float size) {
        contentView.setTextSize(size);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.GONE and affects only the cancel button,
     * unlike setButtonsVisible, which hides the whole button row.
     */
    public void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}

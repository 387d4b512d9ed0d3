/*
 * A modal dialog with a title and a text field, backed by layout_dialog_input_text. The
 * constructor sets the layout and binds the views at once, so setDialogTitle and getInputText can
 * be used right after construction. The cancel button only dismisses. The confirm button dismisses
 * and then calls the optional listener with BUTTON_POSITIVE.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;

public class InputTextDialog extends Dialog {

    @BindView(R.id.dialog_title_view)
    TextView dialogTitleView;
    @BindView(R.id.dialog_input_view)
    EditText dialogInputView;

    /**
     * Optional; when it is null the confirm button only dismisses the dialog.
     */
    DialogInterface.OnClickListener confirmListener;

    public InputTextDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public InputTextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_input_text);
        // Binding has to follow setContentView so that the ids exist in the window's views;
        // without it setDialogTitle would act on a null field.
        ButterKnife.bind(this, this);

    }

    public String getInputText() {
        return dialogInputView.getText().toString();
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setDialogTitle(String title) {
        dialogTitleView.setText(title);
    }

    @OnClick(R.id.dialog_negative_view)
    public void onNegativeClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_positive_view)
    public void onPositiveClicked() {
        // Dismissed before the callback runs. The views stay bound, so getInputText still works
        // inside the listener.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

}

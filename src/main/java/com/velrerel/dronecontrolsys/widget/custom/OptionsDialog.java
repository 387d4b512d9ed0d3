/*
 * Shows a full-width sheet at the bottom of the screen with a title, two option rows and a cancel
 * row, and reports the chosen option by index. setOptions fills and wires the two rows and must be
 * called before they respond to taps. Each option tap dismisses the dialog first and then calls
 * the listener with 0 or 1. The slide-in animation is applied in show.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class OptionsDialog extends Dialog {
    private TextView option1Text;
    private TextView option2Text;
    /**
     * Left package-visible, so code in this package can reach the title view directly as well as
     * through setTitleText.
     */
    TextView titleText;
    private OptionListener listener;

    public OptionsDialog(Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public OptionsDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_options);
        // A touch outside closes the dialog the same way the cancel row does, without notifying
        // the listener.
        setCanceledOnTouchOutside(true);
        titleText = findViewById(R.id.dialog_title_view);
        TextView cancel = findViewById(R.id.dialog_cancel_view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        @SuppressWarnings("deprecation")
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        // getWidth is the full display width in pixels, so the sheet spans edge to edge.
        lp.width = display.getWidth(); // 宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);
    }

    public void setListener(OptionListener listener){
        this.listener = listener;
    }

    public void setOptions(String[] options){
        // With null or a single option the method returns before any row is filled or given a
        // click handler; entries past the second are ignored.
        if(options == null || options.length < 2) return;
        option1Text = findViewById(R.id.tvOpt1);
        option2Text = findViewById(R.id.tvOpt2);
        option1Text.setText(options[0]);
        option2Text.setText(options[1]);

        option1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the sheet is already closing when the
                // listener runs.
                dismiss();
                if(listener != null){
                    listener.onOptionSelected(0);
                }
            }
        });

        option2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onOptionSelected(1);
                }
            }
        });

    }

    public void setTitleText(String title){
        this.titleText.setText(title);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //设置窗口弹出动画
    }

    public interface OptionListener{
        void onOptionSelected(int index);
    }
}

/*
 * Displays an approval opinion in a dialog three quarters of the screen wide and four sevenths of
 * its height, which a tap outside closes. Callers fill the text with setApprovalOpinion.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class PaperQuestInfoDialog extends Dialog {
    private TextView approvalText;

    public PaperQuestInfoDialog(Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public PaperQuestInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_paper_quest_info);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = AndroidUtils.getScreenWidth(context) * 3/4;
        // On a 1920-pixel-tall screen, 1920 * 4 = 7680, and 7680 / 7 truncates to 1097 pixels.
        params.height = AndroidUtils.getScreenHeight(context) * 4/7;
        approvalText = findViewById(R.id.tvApprovalOpinion);
    }

    public void setApprovalOpinion(String approvalOpinion){
        approvalText.setText(approvalOpinion);
    }
}

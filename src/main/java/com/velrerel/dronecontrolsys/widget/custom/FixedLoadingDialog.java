/*
 * Shows a loading layout in the fixed LoadingProgressBar style that a touch outside cannot close;
 * both constructors end in the same setup.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;

import com.velrerel.dronecontrolsys.R;

public class FixedLoadingDialog extends Dialog {
    public FixedLoadingDialog(Context context) {
        // The -1 only selects the two-argument constructor, which ignores it.
        this(context, -1);
    }

    // themeResId 不使用，固定为 LoadingProgressBar 样式
    public FixedLoadingDialog(Context context, int themeResId) {
        super(context, R.style.LoadingProgressBar);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_dialog_fixed);
        setCanceledOnTouchOutside(false);
    }
}

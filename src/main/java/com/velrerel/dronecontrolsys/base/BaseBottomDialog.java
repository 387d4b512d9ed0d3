/*
 * Base dialog fragment that shows a subclass layout as a full-width sheet anchored to the bottom
 * of the screen, with a light dim behind it. onCreate sets the no-title BottomDialog style, and
 * onCreateView inflates getLayoutId and hands the root to initView. onStart then sizes and
 * positions the dialog window once it exists. Subclasses may override the dim, height, tag and
 * outside-touch methods.
 */
package com.velrerel.dronecontrolsys.base;

import android.support.annotation.LayoutRes;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velrerel.dronecontrolsys.R;

public abstract class BaseBottomDialog extends DialogFragment {
    private static final String DEFAULT_TAG = "base_bottom_dialog";
    private static final float DIM_AMOUNT = 0.2f;

    /**
     * 获取背景灰度
     *
     * @return 灰度值
     */
    public float getDimAmount() {
        return DIM_AMOUNT;
    }

    /**
     * 获取dialog高度
     *
     * @return 高度
     */
    public int getDialogHeight() {
        // MATCH_PARENT is -1, so by default the positive-height check in onStart fails and the
        // dialog wraps its content.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 获取dialog的tag
     *
     * @return tag
     */
    public String getDialogTag() {
        return DEFAULT_TAG;
    }

    /**
     * 获取layoutId
     *
     * @return layout布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化试图
     *
     * @param view 根试图
     */
    public abstract void initView(View view);

    /**
     * 是否触摸外部可取消
     *
     * @return true可取消
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * 显示dialog
     *
     * @param manager FragmentManager
     */
    public void showDialog(FragmentManager manager) {
        // Uses getDialogTag so subclasses can give each dialog its own fragment tag.
        show(manager, getDialogTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only a positive override is used as a pixel height. For example, 600 gives a 600-pixel
        // sheet, while -1 or 0 falls back to WRAP_CONTENT.
        if (getDialogHeight() > 0) {
            lp.height = getDialogHeight();
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}

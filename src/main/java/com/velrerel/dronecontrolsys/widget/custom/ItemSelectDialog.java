/*
 * Shows a bottom sheet with a message and up to two tappable choices, and reports the pick through
 * ItemSelectCallback. The list-taking constructor fills the choices from the first two list
 * entries. The single-context constructor keeps the layout's own first text, which the item
 * setters can change. Each tap closes the dialog before the listener is told.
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

import java.util.ArrayList;
import java.util.List;

public class ItemSelectDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ItemSelectCallback listener;
    private TextView firstItemView, secondItemView, contentView;
    /**
     * Starts empty so initViews can read it even when no list was passed, and only indices 0 and 1
     * are ever shown.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Goes through the themed constructor, which nulls context, then sets context and builds the
     * views with the empty list, so the second choice starts hidden.
     */
    public ItemSelectDialog(Context context) {
        this(context, R.style.PicSelectDialogStyle);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_item_select);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AndroidUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PicSelectDialogAnim);

        firstItemView = findViewById(R.id.tv_first_item);
        contentView = findViewById(R.id.dialogContent);
        firstItemView.setOnClickListener(this);
        secondItemView = findViewById(R.id.tv_second_item);
        secondItemView.setOnClickListener(this);
        // A list of size 1 sets only the first text, and a list of size 3 or more uses the first
        // two and ignores the rest.
        if (items.size() > 0) {
            firstItemView.setText(items.get(0));
        }
        if (items.size() > 1) {
            secondItemView.setText(items.get(1));

        }
        // With fewer than two items only the first entry is shown
        if (items.size() < 2){
            secondItemView.setVisibility(View.GONE);
        }
    }
    public void setListener(ItemSelectCallback listener) {
        this.listener = listener;
    }

    public void setContent(String content){
        if (null != content){
            contentView.setText(content);
        }

    }

    public void setFirstItemText(String description) {
        if (null != description) {
            firstItemView.setText(description);
        }
    }
    /**
     * Resolves a color resource through the context, and does nothing while context is null, as
     * after the themed constructor alone.
     */
    public void setFirstItemColor(int resourceId){
        if (null == this.context) {
            return;
        }
        firstItemView.setTextColor(this.context.getResources().getColor(resourceId));
    }
    public void setSecondItemText(String description) {
        if (null != description) {
            secondItemView.setText(description );
        }
    }
    public void setSecondItemColor(int resourceId){
        if (null == this.context) {
            return;
        }
        secondItemView.setTextColor(this.context.getResources().getColor(resourceId));
    }

    @Override
    public void onClick(View v) {
        // Each choice dismisses first and then calls the listener, which is skipped when null.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_first_item:
                dismiss();
                if (listener != null) {
                    listener.onFirstItemClick();
                }
                break;
            case R.id.tv_second_item:
                dismiss();
                if (listener != null) {
                    listener.onSecondItemClick();
                }
                break;
        }
    }
    public interface ItemSelectCallback {
        void onSecondItemClick();

        void onFirstItemClick();
    }

    /**
     * Sets items before initViews runs, so the list decides the texts and whether the second
     * choice is shown.
     */
    public ItemSelectDialog(Context context, List<String> items, ItemSelectCallback listener) {
        this(context, R.style.PicSelectDialogStyle);
        this.context = context;
        this.items = items;
        this.listener = listener;
        initViews(context);
    }

    /**
     * Sets context to null and builds no views, and the other constructors call initViews after
     * this runs.
     */
    public ItemSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = null;
    }
}

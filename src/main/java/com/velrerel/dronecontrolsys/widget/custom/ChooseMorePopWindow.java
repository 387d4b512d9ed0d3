/*
 * A popup menu with three text options. A tap on any option dismisses the popup first and then
 * calls the matching method on the ChooseMoreListener, if one is set.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;

public class ChooseMorePopWindow extends PopupWindow implements View.OnClickListener {

    private ChooseMoreListener listener;

    public ChooseMorePopWindow(Context context) {
        this(context, null);
    }

    public ChooseMorePopWindow(Context context, AttributeSet attrs) {
        // -1 is passed through, but the default style is always ChooseMorePopWindowStyle, whatever
        // defStyleAttr holds.
        this(context, attrs, -1);
    }

    /**
     * defStyleAttr is not used. The style always comes from ChooseMorePopWindowStyle.
     */
    public ChooseMorePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, com.velrerel.dronecontrolsys.R.style.ChooseMorePopWindowStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.layout_pop_choose_more, null);
        TextView firstOptionView = contentView.findViewById(R.id.tvFirstOption);
        TextView secondOptionView = contentView.findViewById(R.id.tvSecondOption);
        TextView thirdOptionView = contentView.findViewById(R.id.tvThirdOption);
        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);
        thirdOptionView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background lets taps outside the popup dismiss it when outside-touchable is set.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
    }

    public void setOptionListener(ChooseMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup closes even when no listener is set. An id other than the three options only
        // dismisses.
        dismiss();
        switch (v.getId()) {
            case R.id.tvFirstOption:
                if (listener != null) {
                    listener.onFirstOptionClicked();
                }
                break;
            case R.id.tvSecondOption:
                if (listener != null) {
                    listener.onSecondOptionClicked();
                }
                break;
            case R.id.tvThirdOption:
                if (listener != null) {
                    listener.onThirdOptionClicked();
                }
                break;
        }
    }

    /**
     * One callback for each option view, in the order they are wired in initView.
     */
    public interface ChooseMoreListener {
        void onFirstOptionClicked();

        void onSecondOptionClicked();

        void onThirdOptionClicked();
    }
}

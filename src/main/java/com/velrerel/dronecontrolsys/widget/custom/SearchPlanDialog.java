/*
 * Collects a plan-state filter and a start and end time, then passes them to SearchPlanListener
 * when the search button is pressed. The state comes from a FlyPlanStatePopup dropdown, which
 * calls back onFilterSelected with a code and a name. The time pickers write startTime and
 * endTime. Unset values stay empty strings and are sent as they are.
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
import com.velrerel.dronecontrolsys.utils.UiHelper;

public class SearchPlanDialog extends Dialog implements FlyPlanStatePopup.FilterCallback {
    /**
     * A null listener makes both the search and the close buttons do nothing.
     */
    private SearchPlanListener listener;
    private Context context;
    private FlyPlanStatePopup mFlyPlanStatePopup;
    private View viewType;
    private TimePickerDialog timeDialog;
    private TextView tvSearchType;
    private TextView tvSearchStartTime;
    private TextView tvSearchEndTime;
    private ImageView ivFlyPlanState;
    /**
     * Empty until a state is picked in the popup, which matches the initial label set in
     * initViews.
     */
    private String stateCode = "";
    private String startTime = "";
    private String endTime = "";

    public SearchPlanDialog(Context context, SearchPlanListener listener) {
        super(context, R.style.AlarmReportDialogTheme);
        this.listener = listener;
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.layout_dialog_search_plan, null);
        viewType = view.findViewById(R.id.view_type);
        ivFlyPlanState = view.findViewById(R.id.iv_fly_plan_state);
        tvSearchType = view.findViewById(R.id.tv_search_type);
        tvSearchStartTime = view.findViewById(R.id.tv_search_start_time);
        tvSearchEndTime = view.findViewById(R.id.tv_search_end_time);


        tvSearchType.setText("全部");
        tvSearchStartTime.setText("选择开始时间");
        tvSearchEndTime.setText("选择结束时间");
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        // The window is three quarters of the screen wide and half of it high, so 1080x1920 gives
        // 810x960.
        attributes.height = AndroidUtils.getScreenHeight(context) / 2;
        // Created once and reused on every dropdown click. This dialog receives its selections.
        mFlyPlanStatePopup = new FlyPlanStatePopup(context, this, null);
        findViewById(R.id.btn_fly_plan_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the three values as held, so any filter never picked is an empty
                    // string, then dismisses.
                    listener.onSearch(stateCode, startTime, endTime);
                    SearchPlanDialog.this.dismiss();
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only notifies the listener; this handler does not dismiss the dialog itself.
                    listener.onClose();
                }
            }
        });

        view.findViewById(R.id.ll_search_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sized at click time, because viewType has a measured width only after layout.
                mFlyPlanStatePopup.setWidth(viewType.getWidth());
                mFlyPlanStatePopup.showAsDropDown(viewType);
                // Turns the arrow 180 degrees while the dropdown is open; onFilterSelected turns
                // it back to 0.
                UiHelper.rotateView(ivFlyPlanState, 180);
            }
        });

        findViewById(R.id.ll_search_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built per click with setPickerType(512, 1). Confirming writes
                // both the label and startTime.
                timeDialog = new TimePickerDialog(context)
                        .setTitle("请选择开始时间")
                        .setPickerType(512, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String time) {
                                tvSearchStartTime.setText(time);
                                startTime = time;
                                timeDialog.hide();
                            }

                            @Override
                            public void onCancel() {
                                timeDialog.hide();
                            }
                        }).build();
                timeDialog.show();

                timeDialog.show();
            }
        });

        findViewById(R.id.ll_search_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start picker, but fills tvSearchEndTime and endTime.
                timeDialog = new TimePickerDialog(context)
                        .setTitle("请选择结束时间")
                        .setPickerType(512, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String time) {
                                tvSearchEndTime.setText(time);
                                endTime = time;
                                timeDialog.hide();
                            }

                            @Override
                            public void onCancel() {
                                timeDialog.hide();
                            }
                        }).build();
                timeDialog.show();
            }
        });

    }

    @Override
    public void onFilterSelected(String code, String name) {
        // If either value is null, the previous state and label are kept, but the arrow is still
        // reset below.
        if (code != null && name != null) {
            stateCode = code;
            tvSearchType.setText(name);
        }
        UiHelper.rotateView(ivFlyPlanState, 0);
    }


    public interface SearchPlanListener {
        /**
         * Any argument may be an empty string when it was never chosen.
         */
        void onSearch(String stateCode, String startTime, String endTime);

        void onClose();
    }
}

/*
 * Shows a list of devices with check flags and reports the checked ones as comma-terminated name
 * and id strings. setDevices clears every check flag and both selection strings, then hands the
 * list to DevicePlanAdapter. The adapter calls back onDevicesChanged with the list it holds and
 * onDeviceSelected, which removes one entry. On confirm both strings are rebuilt from the check
 * flags of that list, so the flags, not the incremental edits, decide what is reported.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.DevicePlanAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;

import java.util.ArrayList;

public class DeviceSelectDialog extends Dialog implements DevicePlanAdapter.OnDeviceCheckListener {
    /**
     * Holds the list last reported by the adapter. It stays null until onDevicesChanged runs, and
     * while null a confirm reports two empty strings.
     */
    ArrayList<MMyDeviceInfo> listedDevices;
    private DeviceSelectListener listener;
    private Context context;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private DevicePlanAdapter adapter;
    private String selectedNames = "";
    private String selectedIds = "";
    /**
     * Private, so every instance goes through the listener constructor, which sets context before
     * initViews needs it.
     */
    private DeviceSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
    public DeviceSelectDialog(@NonNull Context context, DeviceSelectListener listener) {
        this(context, R.style.AlarmReportDialogTheme);
        // context must be assigned before initViews, which inflates the layout and reads a color
        // through it.
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm2, null);
        recyclerView = dialogView.findViewById(R.id.deviceList);
        confirmButton = dialogView.findViewById(R.id.btn_close);
        confirmButton.setText("确定");
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(ContextCompat.getColor(context, R.color.green01AECE));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collect checked devices as comma-terminated name and id lists
                if (listedDevices != null) {
                    // Both strings are reset before the loop so repeated confirms don't append to
                    // an earlier result. Example: checked devices A with id 3 and B with id 7 give
                    // "A," then "A,B," and "3,7,"; with none checked both strings are empty.
                    selectedNames = "";
                    selectedIds = "";
                    for (int i = 0; i < listedDevices.size(); i++) {
                        if (listedDevices.get(i).isChecked) {
                            selectedNames += listedDevices.get(i).DeviceName + ",";
                            selectedIds += listedDevices.get(i).DeviceId + ",";
                        }
                    }
                    // The dialog stays open here, so closing is left to the listener.
                    listener.onDevicesSelected(selectedNames, selectedIds);
                }
                else
                    listener.onDevicesSelected("","");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DevicePlanAdapter(context);
        adapter.setOnDeviceCheckListener(this);
        recyclerView.setAdapter(adapter);
        // The view inflated above is set as content, so the list and button already bound are the
        // ones shown.
        setContentView(dialogView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Three quarters of the width and three fifths of the height, e.g. 810 by 1152 px on a
        // 1080 by 1920 screen, applied through setAttributes below.
        params.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        params.height = AndroidUtils.getScreenHeight(context) * 3 / 5;
        window.setAttributes(params);
    }

    @Override
    public void onDevicesChanged(ArrayList<MMyDeviceInfo> devices) {
        listedDevices = devices;
    }

    @Override
    public void onDeviceSelected(String name, String id) {
        // Removes the device's whole entry, together with its trailing comma, from both strings:
        // unchecking id 1 leaves "11," as it is.
        selectedNames = ("," + selectedNames).replace("," + name + ",", ",").substring(1);
        // The added leading comma lets the first entry match the same ",id," pattern as the
        // others, and substring(1) drops that comma again.
        selectedIds = ("," + selectedIds).replace("," + id + ",", ",").substring(1);
    }

    public void setDevices(ArrayList<MMyDeviceInfo> devices) {
        selectedNames = "";
        selectedIds = "";
        // Check flags are cleared on the passed objects themselves, so a list reused from an
        // earlier call starts unchecked.
        for (MMyDeviceInfo deviceInfo : devices)
            deviceInfo.setChecked(false);
        adapter.setDevices(devices);
        adapter.notifyDataSetChanged();
    }

    public interface DeviceSelectListener {
        void onDevicesSelected(String names, String ids);
    }
}

/*
 * Shows the user's devices as checkable rows for a plan and reports the whole device list each
 * time a check changes. A null list shows nothing, and an empty one shows a single placeholder
 * row. That row is marked by view type -1, which onCreateViewHolder turns into an EmptyHolder. The
 * checked state lives on each MMyDeviceInfo, and both the check box and a row tap update it
 * through the same change listener. setDevices only stores the reference, so the caller must
 * refresh the adapter after it.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.util.ArrayList;

public class DevicePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MMyDeviceInfo> devices;
    private Context context;
    private OnDeviceCheckListener listener;

    public DevicePlanAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(ArrayList<MMyDeviceInfo> data) {
        devices = data;
    }

    public void setOnDeviceCheckListener(OnDeviceCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Null gives 0 rows; an empty list still gives 1 row so the empty hint can show; otherwise
     * there is one row per device.
     */
    @Override
    public int getItemCount() {
        if (devices == null) {
            return 0;
        }
        return devices.size() > 0 ? devices.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(devices == null) {
            return super.getItemViewType(position);
        }

        // -1 must match the check in onCreateViewHolder; any other value there creates a device
        // row.
        return devices.size() > 0 ? super.getItemViewType(position) : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.tipView.setText("你还没有设备哦");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)emptyHolder.iconView.getLayoutParams();
            // The icon becomes a square a quarter of the screen width across, e.g. 270 by 270 px
            // on a 1080 px-wide screen.
            params.height = AndroidUtils.getScreenWidth(context) / 4;
            params.width = AndroidUtils.getScreenWidth(context) / 4;
            emptyHolder.iconView.setLayoutParams(params);
        } else {
            final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            if (devices == null) return;
            final MMyDeviceInfo device = devices.get(position);
            // The CheckBox shows the model's checked flag. The old listener is removed first so that
            // setting it here does not change another device's model.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(device.isChecked);
            // An empty name or id clears the view's text.
            if (!TextUtils.isEmpty(device.DeviceName)) {
                viewHolder.nameView.setText(device.DeviceName);
            } else {
                viewHolder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(device.DeviceId)) {
                viewHolder.idView.setText(device.DeviceId);
            } else {
                viewHolder.idView.setText("");
            }
            //Glide加载设备头像
            if (device.UavTypeInfo != null) {
                Glide.with(context).load(device.UavTypeInfo.UavImageUrl).fitCenter().placeholder(R.mipmap.img_placeholder).into(viewHolder.icon);
            } else {
                viewHolder.icon.setImageResource(R.drawable.avatar_bitmap);
            }
            // A non-clickable icon lets a tap on the image reach the row's click listener.
            viewHolder.icon.setClickable(false);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the check box rather than the model runs the change listener below,
                    // so a row tap and a box tap take the same path.
                    viewHolder.checkBox.setChecked(!device.isChecked);
                }
            });

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The listener runs after setChecked(isChecked), so the list it receives has
                    // this device's new flag.
                    device.setChecked(isChecked);
                    if (listener != null) {
                        // The listener gets the adapter's own list, not a copy, with every
                        // device's current flag.
                        listener.onDevicesChanged(devices);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, parent, false));
        }
        return new DeviceViewHolder(View.inflate(context, R.layout.item_plan_device_list_old, null));
    }

    public interface OnDeviceCheckListener {
        void onDevicesChanged(ArrayList<MMyDeviceInfo> devices);

        void onDeviceSelected(String deviceId, String deviceName);
    }

    /**
     * Caches the four views of a device row, looked up once when the row is created.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ShapeImageView icon;
        private TextView nameView;
        private TextView idView;
        private CheckBox checkBox;
        private  View itemView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.ivDeviceImg);
            nameView = itemView.findViewById(R.id.tv_devicename);
            idView = itemView.findViewById(R.id.tv_deviceId);
            checkBox = itemView.findViewById(R.id.uavSearch);

        }

    }

}

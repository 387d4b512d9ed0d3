/*
 * Shows a list of the user's devices, each with its name, its id and an image chosen by
 * DeviceType. Tapping a row passes that row's MMyDeviceInfo to
 * OnFlyDeviceActionListener.onDeviceClick. Unlike the device card list, it has no empty
 * placeholder: an empty or null list simply shows no rows.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;

import java.util.ArrayList;

public class MeFlyDeviceListAdapter extends RecyclerView.Adapter<MeFlyDeviceListAdapter.FlyDeviceViewHolder> {
    private Activity activity;
    private OnFlyDeviceActionListener listener;
    private ArrayList<MMyDeviceInfo> devices;

    public MeFlyDeviceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnFlyDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference only; the caller must notify the adapter after calling this.
     */
    public void setDevices(ArrayList<MMyDeviceInfo> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(final FlyDeviceViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a 10 dp top margin. Other rows are set back to 0 so recycled views do
        // not keep the first row's gap.
        if (position == 0) {
            params.topMargin = AndroidUtils.dpToPx(activity, 10.0F);

        } else {

            params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = AndroidUtils.dpToPx(activity, 0.0F);

        }
        holder.itemView.setLayoutParams(params);
        final MMyDeviceInfo info = devices.get(position);
        if (info != null) {
            holder.nickname.setText(info.DeviceName);
            holder.sn.setText(info.DeviceId);
            // Type "2" uses a bundled image. Type "1" and every other type load UavImageUrl with
            // centerCrop, or use the local avatar when UavTypeInfo is null.
            if (TextUtils.equals("2", info.DeviceType)) {
                holder.deviceTypeImage.setImageResource(R.mipmap.me_follow_agent);
            } else if (TextUtils.equals("1", info.DeviceType)) {
                if (info.UavTypeInfo != null) {
                    Glide.with(activity).load(info.UavTypeInfo.UavImageUrl).centerCrop().into(holder.deviceTypeImage);
                } else {
                    holder.deviceTypeImage.setImageResource(R.drawable.avatar_bitmap);
                }

            } else {
                if (info.UavTypeInfo != null) {
                    Glide.with(activity).load(info.UavTypeInfo.UavImageUrl).centerCrop().into(holder.deviceTypeImage);
                } else {
                    holder.deviceTypeImage.setImageResource(R.drawable.avatar_bitmap);
                }
            }

            // The whole row is clickable. The listener is attached again on each bind so the tap
            // reports the info currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeviceClick(info);
                    }
                }
            });
        }
    }

    @Override
    public FlyDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fly_device_list, parent, false);
        return new FlyDeviceViewHolder(itemView);
    }

    public interface OnFlyDeviceActionListener {
        void onDeviceClick(MMyDeviceInfo info);

        void onUnbindClick(String deviceId);

        void onFollowClick(String deviceId, String authFollowStatus);
    }

    /**
     * Caches the name, id and type-image views when the holder is created.
     */
    class FlyDeviceViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        //所有SN
        private TextView sn;
        private TextView nickname;
        private ImageView deviceTypeImage;


        public FlyDeviceViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;


            nickname = itemView.findViewById(R.id.tvNickname);
            sn = itemView.findViewById(R.id.tvSn);
            deviceTypeImage = itemView.findViewById(R.id.ivdvtype);

        }
    }
}

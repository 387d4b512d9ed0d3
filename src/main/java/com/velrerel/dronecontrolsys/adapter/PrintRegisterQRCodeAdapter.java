/*
 * Lists the user's devices for QR code printing, showing each device's nickname, number, type
 * image and whether a QR code can be printed. A single test, whether CaacQrCodeUrl is empty,
 * chooses the action label, the colored state text and the action type passed to the listener.
 * getDevices and setDevices hand out and replace the list by reference without notifying the
 * RecyclerView.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.util.ArrayList;

public class PrintRegisterQRCodeAdapter extends RecyclerView.Adapter<PrintRegisterQRCodeAdapter.DeviceViewHolder> {
    private static final String TAG = PrintRegisterQRCodeAdapter.class.getSimpleName();

    private ArrayList<MMyDeviceInfo> devices;
    private Context context;
    /**
     * Called on every action tap with no null check, so it must be non-null by the time a row's
     * action is tapped.
     */
    public OnDeviceActionListener listener;

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ShapeImageView imageView;
        private TextView placeholderView;
        private TextView nameView;
        private TextView stateView;
        private TextView codeView;
        private TextView actionView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_device);
            nameView = itemView.findViewById(R.id.tv_device_name);
            codeView = itemView.findViewById(R.id.tv_device_codes);
            actionView = itemView.findViewById(R.id.tv_action);
            stateView = itemView.findViewById(R.id.tv_item_state);
        }
    }

    public PrintRegisterQRCodeAdapter(Context context, ArrayList<MMyDeviceInfo> devices, OnDeviceActionListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    public ArrayList<MMyDeviceInfo> getDevices(){
        return this.devices;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        if(devices == null){
            return;
        }
        final MMyDeviceInfo device = devices.get(position);
        // TextUtils.isEmpty treats null as empty. A device with a URL gets the label "Print QR
        // code" and a blue "Printable" state; otherwise it gets "Add QR code" and a red "Not
        // printable" state.
        if (!TextUtils.isEmpty(device.CaacQrCodeUrl)) {
            holder.actionView.setText("打印二维码");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.blue_04a1e9));
            holder.stateView.setText("可打印");
        }else {
            holder.actionView.setText("添加二维码");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.red_cb2122));
            holder.stateView.setText("不可打印");
        }
        holder.itemView.setTag(position);
        // The prefixes read "Nickname: " and "Number: ".
        holder.nameView.setText("昵称: " + device.DeviceName);
        holder.codeView.setText("编号: " + device.DeviceId);

        // With type info, Glide loads the type's image URL and shows the placeholder until it
        // arrives; without it, a fixed drawable is set directly.
        if(device.UavTypeInfo != null) {
            Glide.with(context)
                    .load(device.UavTypeInfo.UavImageUrl)
                    .placeholder(R.mipmap.img_placeholder)
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.drawable.avatar_bitmap);
        }

        // The URL test is repeated at tap time on the captured device, so the listener gets
        // "print_access" for devices with a code and "print_deny" for those without.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(device.CaacQrCodeUrl)) {

                    listener.onDeviceAction("print_access", device);
                }else{
                    //添加二维码
                    listener.onDeviceAction("print_deny", device);
                }
            }
        });

    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_print_qrcode, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Replaces the list by reference; the caller must notify the adapter for rows to change.
     */
    public void setDevices(ArrayList<MMyDeviceInfo> devices){
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public interface OnDeviceActionListener{
        void onDeviceAction(String type, MMyDeviceInfo device);
    }

}

/*
 * Lists devices in a RecyclerView, each row with a check box, status icon, telemetry text and a
 * fly button, or one placeholder row when the list is empty. setDevices stores the caller's list
 * and seeds checkedMap so that every new device id starts checked. Check box changes write into
 * that map and are reported through SelectListener. getSelectedIds and getUnselectedIds read the
 * map back as comma-separated id strings. Row appearance comes from DeviceStatus, DeviceType and
 * DeviceFlag in bindStatusViews, and the fly button sends take-off or land calls to the listener,
 * chosen by the status when it is clicked.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUavTypeInfo;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.custom.RoundedCornersTransformation;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.util.ArrayList;
import java.util.Map;

public class AgentSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount can run before setDevices. setDevices then assigns
     * the caller's list itself, without copying it.
     */
    private ArrayList<MMyDeviceInfo> deviceList = new ArrayList<>();
    private Context context;
    private boolean enabled = true;
     /**
      * Maps each device id to its checked state. Only this class touches the map, and nothing here
      * removes entries, so ids from an earlier list keep their state after setDevices and still
      * show up in the id strings.
      */
     private ArrayMap<String, Boolean> checkedMap = new ArrayMap<>();
    int bindCount = 0;

    /**
     * Chooses the background drawable by status "0" to "3". The color filter is cleared first
     * because row views are reused: without that, a row that earlier showed status "2" or "3"
     * would keep the green tint. Any other status leaves the previous background in place. The
     * status must not be null, because equals is called on it.
     */
    private void setStatusIcon(String currentDeviceStatus, ImageView deviceImage) {
        //0：关机；1：开机；2：起飞（在航）；3：定位
        deviceImage.clearColorFilter();
        if (currentDeviceStatus.equals("0")) {
            deviceImage.setBackgroundResource(R.drawable.svg_device_turnoff);
        } else if (currentDeviceStatus.equals("1")) {
            deviceImage.setBackgroundResource(R.drawable.svg_device_turnon);
        } else if (currentDeviceStatus.equals("2")) {
            deviceImage.setBackgroundResource(R.drawable.svg_device_flying);
            deviceImage.setColorFilter(ContextCompat.getColor(deviceImage.getContext(), R.color.greenB0F13));
        } else if (currentDeviceStatus.equals("3")) {
            deviceImage.setBackgroundResource(R.drawable.ic_svg_locating);
            deviceImage.setColorFilter(ContextCompat.getColor(deviceImage.getContext(), R.color.greenB0F13));
        }
    }

    /**
     * Walks checkedMap rather than deviceList, so the order follows the map's iteration and not
     * the list order. Each checked id is written with a leading comma, and the first character is
     * cut off at the end. Example: {A:true, B:false, C:true} builds ",A,C" and returns "A,C". If
     * nothing is checked, the method returns "".
     */
    public String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        if (deviceList != null) {
            for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
                String deviceId = entry.getKey();
                boolean checked = entry.getValue();
                if (checked) {
                    sb.append(",");
                    sb.append(deviceId);
                }
            }
        }

        return TextUtils.isEmpty(sb) ? "" : sb.substring(1);
    }

    /**
     * Works the same way as getSelectedIds but collects ids whose value is false. Example:
     * {A:true, B:false} returns "B".
     */
    public String getUnselectedIds() {
        StringBuilder sb = new StringBuilder();
        if (deviceList != null) {
            for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
                String deviceId = entry.getKey();
                boolean checked = entry.getValue();
                if (!checked) {
                    sb.append(",");
                    sb.append(deviceId);
                }
            }
        }

        return TextUtils.isEmpty(sb) ? "" : sb.substring(1);
    }


     /**
      * Scans the list in order and answers from the first device whose id matches. It returns true
      * when that device's status is "1" or "2", the two statuses for which the fly button acts. An
      * unknown id gives false.
      */
     public boolean isDeviceFlying(String deviceId) {
        for (MMyDeviceInfo item : deviceList) {
            if (item.DeviceId.equals(deviceId)) {
                return item.DeviceStatus.equals("1") || item.DeviceStatus.equals("2");
            }
        }
        return false;
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method afterward. Ids
     * that were already in checkedMap keep their earlier checked state.
     */
    public void setDevices(ArrayList<MMyDeviceInfo> list) {
        deviceList = list;
        initCheckedMap();
    }
    /**
     * 接口的实现
     */
    private AgentSelectAdapter.SelectListener listener;

    /**
     * 选中状态的接口
     */
    public interface SelectListener {
        /**
         * 选中状态改变的监听
         *
         * @param checked true 选中；false 未选中
         * @param deviceId 设备ID
         */
        void onSelectedChanged(boolean checked, String deviceId); //当设备选中状态改变时触发事件

        void onTakeOff(String deviceId);
        void onLand(String deviceId);
        void onLocate(String deviceId);

    }
    /**
     * 设置接口的监听
     */
    public void setSelectListener(AgentSelectAdapter.SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each device id not yet in the map is added as checked. Ids already present, including
     * duplicates within the list, are left alone. A null or empty list changes nothing.
     */
    public void initCheckedMap() {
        if (deviceList != null && deviceList.size() > 0) {
            for (int i=0; i<deviceList.size(); i++) {
                if (!checkedMap.containsKey(deviceList.get(i).DeviceId)) {
                    checkedMap.put(deviceList.get(i).DeviceId, true);
                }
            }
        }
    }

    /**
     * The context is used to inflate rows, to start Glide loads and to read the screen width for
     * the empty row.
     */
    public AgentSelectAdapter(Context context) {
        this.context = context;
    }
    /**
     * Every view is first reset to visible and the button to clickable, because holders are reused
     * and a previous row may have hidden them. The status chain then sets the button, DeviceFlag
     * "1" hides it, and the type switch makes the final changes. Example: type "2" with status "1"
     * hides the device image and id and makes the button invisible, but the status icon is still
     * set.
     */
    public void bindStatusViews(MMyDeviceInfo myDeviceInfo, ShapeImageView deviceImage, ShapeImageView agentImage, ImageView iv_status, ImageView iv_icon_bind, TextView tv_deviceId, TextView tv_agentId, ImageView iv_button_status, TextView tv_action, RelativeLayout rl_btn_fly, LinearLayout ll_agentInfo) {
        String deviceType = myDeviceInfo.getDeviceType(); //如果值等于0，需要判断FlyDataSource是否有数据，如果没有不显示Agent编号和绑定图标
        String currentDeviceStatus = myDeviceInfo.getDeviceStatus();
        ll_agentInfo.setVisibility(View.VISIBLE);
        tv_deviceId.setVisibility(View.VISIBLE);
        rl_btn_fly.setClickable(true);
        rl_btn_fly.setVisibility(View.VISIBLE);
        iv_icon_bind.setVisibility(View.GONE);
        deviceImage.setVisibility(View.VISIBLE);
        agentImage.setVisibility(View.VISIBLE);
        iv_status.setVisibility(View.VISIBLE);
        tv_agentId.setVisibility(View.VISIBLE);
        setStatusIcon(currentDeviceStatus, iv_status);
        // Status "0", status "3" and any unknown status make the button unclickable with a gray
        // background. Status "1" and status "2" give a blue button whose label and icon match the
        // take-off and land actions wired in onBindViewHolder.
        if (currentDeviceStatus.equals("0")) {
            rl_btn_fly.setClickable(false);
            rl_btn_fly.setBackgroundResource(R.drawable.shape_bg_gray_def);
            tv_action.setText("已关机");
        } else if (currentDeviceStatus.equals("1")) {
            rl_btn_fly.setBackgroundResource(R.drawable.shape_blue_shape_def);
            tv_action.setText("起飞");
            iv_button_status.setBackgroundResource(R.drawable.svg_launch_device);
        } else if (currentDeviceStatus.equals("2")) {
            rl_btn_fly.setBackgroundResource(R.drawable.shape_blue_shape_def);
            tv_action.setText("降落");
            iv_button_status.setBackgroundResource(R.drawable.svg_landfall);
        } else if (currentDeviceStatus.equals("3")) {
            tv_action.setText("设备定位中");
            rl_btn_fly.setBackgroundResource(R.drawable.shape_bg_gray_def);
            rl_btn_fly.setClickable(false);
            iv_button_status.setBackgroundResource(R.drawable.svg_landfall);
        } else {
            rl_btn_fly.setClickable(false);
            rl_btn_fly.setBackgroundResource(R.drawable.shape_bg_gray_def);
            tv_action.setText("起飞");
        }

        // INVISIBLE rather than GONE hides the button but keeps the space it takes, so row layouts
        // stay aligned.
        if(myDeviceInfo.DeviceFlag !=null){
            if (TextUtils.equals("1",myDeviceInfo.DeviceFlag)){
                rl_btn_fly.setVisibility(View.INVISIBLE);
            }
        }

        // Switching on a null type would throw, so the type must be set. Types other than "0", "1"
        // and "2" keep the defaults set above.
        switch (deviceType) {
            case "0" :
                // A type "0" device with at least one FlyDataSource entry shows the bind icon and
                // has its status appearance applied again. Without entries, the agent image, agent
                // info and agent id are hidden.
                if (myDeviceInfo.getFlyDataSource()!=null && myDeviceInfo.getFlyDataSource().size() > 0) {
                    iv_icon_bind.setVisibility(View.VISIBLE);
                    setStatusIcon(currentDeviceStatus, iv_status);
                    if (currentDeviceStatus.equals("0")) {
                        rl_btn_fly.setClickable(false);
                        rl_btn_fly.setBackgroundResource(R.drawable.shape_bg_gray_def);
                        tv_action.setText("已关机");
                    } else if (currentDeviceStatus.equals("1")) {
                        rl_btn_fly.setBackgroundResource(R.drawable.shape_blue_shape_def);
                        tv_action.setText("起飞");
                        iv_button_status.setBackgroundResource(R.drawable.svg_launch_device);
                    }
                    else if (currentDeviceStatus.equals("2")) {
                        rl_btn_fly.setBackgroundResource(R.drawable.shape_blue_shape_def);
                        tv_action.setText("降落");
                        iv_button_status.setBackgroundResource(R.drawable.svg_landfall);
                    } else if (currentDeviceStatus.equals("3")) {
                        rl_btn_fly.setBackgroundResource(R.drawable.shape_bg_gray_def);
                        tv_action.setText("定位中");
                        iv_button_status.setBackgroundResource(R.drawable.svg_landfall);
                    }

                } else {
                    agentImage.setVisibility(View.GONE);
                    ll_agentInfo.setVisibility(View.GONE);
                    tv_agentId.setVisibility(View.GONE);
                }
                break;
            case "1" :
                // Type "1" devices never show agent information.
                agentImage.setVisibility(View.GONE);
                ll_agentInfo.setVisibility(View.GONE);
                tv_agentId.setVisibility(View.GONE);
                break;
            // Type "2" rows hide the device image, the device id and the fly button, so only the
            // agent side and status icon remain.
            case "2" :
                deviceImage.setVisibility(View.GONE);
                tv_deviceId.setVisibility(View.GONE);
                rl_btn_fly.setVisibility(View.INVISIBLE);
                setStatusIcon(currentDeviceStatus, iv_status);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that one placeholder row is drawn. getItemViewType marks
        // that row with -1.
        return deviceList.size() > 0 ? deviceList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 makes onCreateViewHolder build an EmptyHolder instead of a device row.
        if (deviceList.size() <= 0)
            return -1;
        else
            return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCount++;
        // The empty view becomes a square half the screen width across. Example: on a screen 1080
        // px wide it is 540 by 540. The cast requires the view's layout params to be LinearLayout
        // params.
        if (viewHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyHolder.emptyView.getLayoutParams();
            params.height = AndroidUtils.getScreenWidth(context) / 2;
            params.width = AndroidUtils.getScreenWidth(context) / 2;
            emptyHolder.emptyView.setLayoutParams(params);
        } else {
            final AgentSelectAdapter.AgentViewHolder holder = (AgentSelectAdapter.AgentViewHolder) viewHolder;

            if (deviceList != null || deviceList.size() > 0) {
                final MMyDeviceInfo device = deviceList.get(position);

                // The heading text depends only on whether DeviceFlag is "0". The check below then
                // hides the heading when the previous row has the same flag. Example: flags 0, 0,
                // 1 show headings on rows 0 and 2 only, which works as grouping only when the list
                // is ordered by flag.
                if (TextUtils.equals("0",device.DeviceFlag)){
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText("我的航空器");
                }else{
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText("关注的航空器");
                }
                //同一分组只在第一项显示标题
                if (position>0){
                    if (TextUtils.equals(deviceList.get(position-1).DeviceFlag,device.DeviceFlag)){
                        holder.titleText.setVisibility(View.GONE);
                    }else{
                        holder.titleText.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.titleText.setVisibility(View.VISIBLE);
                }

                // The listener is replaced before setChecked runs below. This stops a reused row's
                // old listener from writing to another device's entry. setChecked can fire the new
                // listener, so the early return keeps that restore from being reported as a user
                // change.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // get returns a Boolean compared to the boxed isChecked. A missing entry
                        // would throw here, so the device must have been seeded through
                        // setDevices.
                        if (checkedMap.get(device.DeviceId).equals(isChecked))
                            return;
                        checkedMap.put(device.DeviceId, isChecked);
                        if (listener != null) {
                            listener.onSelectedChanged(isChecked, device.DeviceId);
                        }
                    }
                });

                // Unboxing the map value also requires that the id was seeded.
                if (checkedMap.get(device.DeviceId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                MUavTypeInfo UavTypeInfo = device.UavTypeInfo;

                holder.agentImage.setImageResource(R.mipmap.me_follow_agent);

                // If FlyDataSource has entries, the agent id is the first entry's FlyId. Otherwise
                // type "1" leaves the agent id empty, and any other type repeats the device id as
                // the agent id.
                if (device.getFlyDataSource()!=null && device.getFlyDataSource().size() > 0) {
                    holder.deviceIdText.setText("航空器编号:" + device.getDeviceId());
                    holder.agentIdText.setText("Agent编号:" + device.getFlyDataSource().get(0).FlyId);
                }else if(device.getDeviceType().equals( "1")){
                    holder.deviceIdText.setText("航空器编号:" + device.DeviceId);
                    holder.agentIdText.setText("Agent编号:");
                }else{
                    holder.deviceIdText.setText("航空器编号:" + device.DeviceId);
                    holder.agentIdText.setText("Agent编号:" + device.DeviceId);
                }
                // Concatenating with "" turns the values into text for setText.
                holder.gpsText.setText(device.GPS_C + "");
                holder.signalText.setText(device.GSM_S + "");
                // An empty or null Power string shows "0%" instead.
                if(!TextUtils.isEmpty(device.Power)){
                    holder.batteryText.setText(device.Power); }else {
                    holder.batteryText.setText("0" + "%");
                }


                // When UavTypeInfo is null the default device image is shown.
                if (UavTypeInfo!= null) {
                    if (UavTypeInfo.UavImageUrl != null) {

                        // The load applies a center crop, then rounded corners, caches in all
                        // disk-cache modes, and shows a placeholder with a cross-fade until the
                        // image arrives.
                        Glide.with(context).load(device.UavTypeInfo.UavImageUrl)
                                .transform(new CenterCrop(context),
                                        new RoundedCornersTransformation(context))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.img_placeholder).crossFade().
                                into(holder.deviceImage);
                    } else {
                        holder.deviceImage.setImageResource(R.drawable.avatar_bitmap);
                    }
                } else {
                    // Clearing cancels any earlier request on this reused view, so a late image
                    // cannot replace the default avatar.
                    Glide.clear(holder.deviceImage);
                    holder.deviceImage.setImageResource(R.drawable.avatar_bitmap);
                }

                // Runs after the text fields are set, because it changes visibility of some of
                // those same views.
                bindStatusViews(device, holder.deviceImage, holder.agentImage, holder.iv_status,holder.iv_icon_bind, holder.deviceIdText, holder.agentIdText, holder.iv_button_status, holder.tv_action, holder.rl_btn_fly, holder.ll_agentInfo);
                // The status is read when the button is clicked, not when the row is bound. Only
                // "1" and "2" act, so setSelectListener must have been called before a device in
                // either status can be clicked.
                holder.rl_btn_fly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.equals("1",device.DeviceStatus)) {
                            listener.onTakeOff(device.DeviceId);
                        } else if(TextUtils.equals("2",device.DeviceStatus)) {
                            listener.onLand(device.DeviceId);
                        }
                    }
                });



            }
        }
    }


    /**
     * View type -1 comes from getItemViewType when the list is empty. Every other type becomes a
     * device row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //viewType为-1时显示空布局
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, viewGroup, false));
        }
        View view = View.inflate(context, R.layout.item_uav_select, null);
        return new AgentSelectAdapter.AgentViewHolder(view);
    }

    /**
     * Looks up each row's child views once, in the constructor, so binding does not repeat the
     * findViewById calls.
     */
    class AgentViewHolder extends RecyclerView.ViewHolder {
        private TextView agentIdText;
        private TextView deviceIdText;

        private ImageView iv_icon_bind;
        private ImageView iv_status;
        private TextView gpsText;
        private TextView signalText;
        private TextView batteryText;

        private ImageView iv_button_status;
        private TextView tv_action;

        private ShapeImageView deviceImage;
        private ShapeImageView agentImage;

        private CheckBox checkBox;
        private LinearLayout rootLayout;
        private RelativeLayout rl_btn_fly;
        private LinearLayout ll_agentInfo;
        private TextView titleText;
        public AgentViewHolder(View itemView) {
            super(itemView);
            agentIdText = itemView.findViewById(R.id.tv_agentId);
            deviceIdText = itemView.findViewById(R.id.tv_deviceId);
            gpsText = itemView.findViewById(R.id.tv_gps_num);
            signalText = itemView.findViewById(R.id.tv_signal_intensity);
            batteryText = itemView.findViewById(R.id.tv_battery_capacity);
            checkBox = itemView.findViewById(R.id.cbUAV);
            deviceImage = itemView.findViewById(R.id.ivDeviceImg);
            agentImage = itemView.findViewById(R.id.ivAgentImg);
            rootLayout = itemView.findViewById(R.id.ll_root);
           rl_btn_fly = itemView.findViewById(R.id.rl_btn_fly);
            iv_status = itemView.findViewById(R.id.ivStatus);
            ll_agentInfo = itemView.findViewById(R.id.ll_agentInfo);
            iv_button_status = itemView.findViewById(R.id.iv_button_status);
            tv_action = itemView.findViewById(R.id.tv_action);
            iv_icon_bind = itemView.findViewById(R.id.iv_icon_bind);
            titleText=itemView.findViewById(R.id.tv_title);
        }
    }
}

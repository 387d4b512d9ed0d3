/*
 * Shows the user's devices as cards in a RecyclerView, or a single "no devices" row when the list
 * is empty. The owner supplies the list with setDevices and the callbacks with setListener. Each
 * bind fills a recycled card from one MMyDeviceInfo: DeviceType decides which controls appear,
 * then DeviceStatus decides the status label and the flight button. getItemViewType marks the
 * empty state, and onCreateViewHolder uses that mark to choose the layout. All taps are passed on
 * through OnDeviceActionListener, which reports the tapped device's id or info.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.util.ArrayList;

public class MeDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for dp conversion, colours, drawables, Glide and inflating layouts.
     */
    private Activity activity;
    /**
     * May stay null; each click handler checks it when the tap happens, so it can be set before or
     * after binding.
     */
    private OnDeviceActionListener listener;
    /**
     * Null means nothing has been loaded yet, which gives no rows; an empty list gives one
     * placeholder row.
     */
    private ArrayList<MMyDeviceInfo> devices;

    public MeDeviceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference only and does not notify the RecyclerView, so the caller must
     * trigger a refresh after calling this.
     */
    public void setDevices(ArrayList<MMyDeviceInfo> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all, not even the placeholder.
        if (devices == null) {
            return 0;
        }
        // For example, 3 devices give 3 rows, while 0 devices give 1 row for the empty message.
        return devices.size() > 0 ? devices.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (devices == null) {
            // Returns the default type (0), so onCreateViewHolder builds device cards.
            return super.getItemViewType(position);
        }

        // -1 marks the empty placeholder row
        if (devices.size() <= 0) {
            return -1;
        }


        // Non-empty lists use only the default type, so every position gets a DeviceViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Checked first because in the empty state position 0 has no matching element in devices.
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.messageText.setText("你还没有设备哦");
        } else {


            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            // The first card gets a 10 dp top gap and the others get 0. Both branches assign the
            // value, so a recycled view does not keep a margin from an earlier position.
            if (position == 0) {
                params.topMargin = AndroidUtils.dpToPx(activity, 10.0F);

            } else {

                params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                params.topMargin = AndroidUtils.dpToPx(activity, 0.0F);

            }
            viewHolder.itemView.setLayoutParams(params);


            // Reset before the type branches, because only DeviceType "2" shows the satellites row
            // and turns the users button green; otherwise a recycled card would keep those
            // settings.
            viewHolder.satellitesLayout.setVisibility(View.GONE);

            viewHolder.usersButton.setTextColor(ContextCompat.getColor(activity, R.color.blue_22cdee));

            final MMyDeviceInfo info = devices.get(position);
            if (info != null) {
                viewHolder.nickname.setText(info.DeviceName);
                viewHolder.numText.setVisibility(View.VISIBLE);
                viewHolder.sn.setText(info.DeviceId);
                // Concatenating with "" turns the numeric value into text. The same value fills
                // both the satellite count views.
                viewHolder.satellitesNumText.setText(info.GPS_C + "");
                viewHolder.satellitesText.setText(info.GPS_C + "");
                viewHolder.signalIntensityText.setText(info.GSM_S + "%");
                viewHolder.signalText.setText(info.GSM_S + "%");

                // A missing or empty Power shows as "0%". Any other value is shown exactly as
                // received, with no "%" added.
                if (TextUtils.isEmpty(info.Power)) {
                    viewHolder.electricityText.setText("0%");
                    viewHolder.electrText.setText("0%");


                } else {
                    viewHolder.electricityText.setText(info.Power);
                    viewHolder.electrText.setText(info.Power);

                }
                if (info.FlyDataSource != null && info.FlyDataSource.size() > 0) {
                    // Shows the FlyId of the first FlyDataSource entry only; later entries are not
                    // displayed.
                    viewHolder.bindAgentIdText.setText(info.FlyDataSource.get(0).FlyId);

                }

                // DeviceType "2" uses the bundled follow-agent image. It shows the satellites row
                // and the delete button, and hides the flight button, the link, the agent block
                // and the divider.
                if (TextUtils.equals("2", info.DeviceType)) {
                    Glide.with(activity).load(R.mipmap.me_follow_agent).into(viewHolder.deviceTypeImage);
                    viewHolder.statusButton.setVisibility(View.GONE);
                    viewHolder.linkText.setVisibility(View.GONE);
                    viewHolder.agentLayout.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.partView.setVisibility(View.GONE);
                    viewHolder.satellitesLayout.setVisibility(View.VISIBLE);

                    viewHolder.usersButton.setTextColor(ContextCompat.getColor(activity, R.color.green7ddb7b));

                } else if (TextUtils.equals("1", info.DeviceType)) {
                    // Without UavTypeInfo, the card uses a local avatar image. Otherwise Glide
                    // shows the placeholder until the URL image loads.
                    if (info.UavTypeInfo != null) {
                        Glide.with(activity).load(info.UavTypeInfo.UavImageUrl).fitCenter().placeholder(R.mipmap.img_placeholder).into(viewHolder.deviceTypeImage);
                    } else {
                        viewHolder.deviceTypeImage.setImageResource(R.drawable.avatar_bitmap);
                    }

                    viewHolder.statusButton.setVisibility(View.VISIBLE);

                    viewHolder.linkText.setVisibility(View.GONE);
                    viewHolder.agentLayout.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.partView.setVisibility(View.GONE);

                } else if (TextUtils.equals("0", info.DeviceType)) {
                    if (info.UavTypeInfo != null) {
                        Glide.with(activity).load(info.UavTypeInfo.UavImageUrl).fitCenter().placeholder(R.mipmap.img_placeholder).into(viewHolder.deviceTypeImage);
                    } else {
                        viewHolder.deviceTypeImage.setImageResource(R.drawable.avatar_bitmap);
                    }

                    viewHolder.statusButton.setVisibility(View.VISIBLE);

                    // A type "0" device with a FlyId shows the link and agent block in place of
                    // the delete button; without a FlyId it looks like a type "1" card.
                    if (TextUtils.isEmpty(info.FlyId)) {
                        viewHolder.linkText.setVisibility(View.GONE);
                        viewHolder.agentLayout.setVisibility(View.GONE);
                        viewHolder.deleteButton.setVisibility(View.VISIBLE);
                        viewHolder.partView.setVisibility(View.GONE);
                    } else {
                        viewHolder.linkText.setVisibility(View.VISIBLE);
                        viewHolder.agentLayout.setVisibility(View.VISIBLE);
                        viewHolder.deleteButton.setVisibility(View.GONE);
                        viewHolder.partView.setVisibility(View.VISIBLE);
                    }

                }
                // Only the exact string "0" hides the unread badge; any other value is shown as
                // text.
                if (TextUtils.equals("0", info.UnReadCount)) {
                    viewHolder.numText.setVisibility(View.GONE);
                } else {
                    viewHolder.numText.setText(info.UnReadCount + "");
                    viewHolder.numText.setVisibility(View.VISIBLE);

                }
                // The agent badge uses the integer UnReadCount of the first FlyDataSource entry.
                if (info.FlyDataSource != null && info.FlyDataSource.size() > 0) {
                    if (info.FlyDataSource.get(0).UnReadCount == 0) {
                        viewHolder.agentNumText.setVisibility(View.GONE);
                    } else {
                        viewHolder.agentNumText.setText(info.FlyDataSource.get(0).UnReadCount + "");
                        viewHolder.agentNumText.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after the type branch, so it can hide the flight button again. For example,
                // a type "1" device with status "0" ends with the button hidden even though the
                // type branch showed it.
                if (TextUtils.equals("0", info.DeviceStatus)) {
                    viewHolder.statusText.setText("未开机");
                    viewHolder.statusButton.setVisibility(View.GONE);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.red_ff2b2b));

                } else if (TextUtils.equals("1", info.DeviceStatus)) {
                    // Status "1" offers take-off on a green selector background. Status "2" below
                    // offers landing on a blue rounded background.
                    viewHolder.statusText.setText("已开机");
                    viewHolder.statusButton.setText("点击起飞");

                    viewHolder.statusButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_green_btn));
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.greenflying));

                } else if (TextUtils.equals("2", info.DeviceStatus)) {
                    viewHolder.statusText.setText("飞行中");
                    viewHolder.statusButton.setText("点击降落");
                    viewHolder.statusButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_blue1dc3ec_bg_radius));
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.greenflying));


                } else {
                    // Any status other than "0", "1" or "2", including null, is treated as still
                    // locating and hides the flight button.
                    viewHolder.statusText.setText("定位中");
                    viewHolder.statusButton.setVisibility(View.GONE);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.greenflying));


                }
                // Listeners are attached again on every bind and capture this row's info, so a
                // recycled view always reports the device it currently shows.
                viewHolder.deviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDeviceClick(info);
                        }
                    }
                });
                viewHolder.agentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Does nothing when the device has no FlyDataSource entries.
                        if (listener != null && info.FlyDataSource != null && info.FlyDataSource.size() > 0) {
                            listener.onFlyIdClick(info.FlyDataSource.get(0).FlyId + "");
                        }
                    }
                });
                viewHolder.usersButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the device id with a fixed label string as the second
                            // argument. agentUserButton below sends the agent's FlyId with the
                            // same label.
                            listener.onFollowClick(info.DeviceId, "关注");
                        }
                    }
                });

                viewHolder.agentUserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null && info.FlyDataSource != null && info.FlyDataSource.size() > 0) {
                            listener.onFollowClick(info.FlyDataSource.get(0).FlyId, "关注");
                        }
                    }
                });

                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDeleteClick(info.DeviceId);
                        }
                    }
                });
                viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Reads DeviceStatus when the tap happens: "1" asks to take off and "2"
                        // asks to land, and any other status sends no callback.
                        if (TextUtils.equals("1", info.DeviceStatus)) {
                            listener.onStartFlyClick(info.DeviceId);
                        } else if (TextUtils.equals("2", info.DeviceStatus)) {
                            listener.onLandClick(info.DeviceId);
                        }
                    }
                });


            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 comes from getItemViewType when the list is empty and selects the shared
        // empty-message layout.
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            return new DeviceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_me_device_list, parent, false));

        }
    }

    /**
     * Implemented by the screen that owns the adapter. Every method is called on the UI thread
     * from a click handler.
     */
    public interface OnDeviceActionListener {

        void onDeviceClick(MMyDeviceInfo info);

        void onDeleteClick(String deviceId);

        void onFollowClick(String DeviceId, String authMethods);

        void onFlyIdClick(String agentId);

        void onStartFlyClick(String DeviceId);

        void onLandClick(String DeviceId);
    }

    /**
     * Finds its child views once when created, so binding only updates them.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Points at the same root view that the superclass stores in its own itemView field.
         */
        private View itemView;
        //所有SN
        private TextView sn, agentNumText, numText;
        private TextView nickname, usersButton, agentUserButton, deleteButton, linkText, bindAgentIdText;
        private View partView;
        private ShapeImageView deviceTypeImage;

        private TextView statusText, statusButton;
        private RelativeLayout deviceLayout;
        private RelativeLayout agentLayout;
        private LinearLayout satellitesLayout;

        /**
         * Each statistic has two TextViews, and onBindViewHolder writes the same value into both.
         */
        private TextView satellitesNumText, signalIntensityText, electricityText, satellitesText, signalText, electrText;//卫星数量


        public DeviceViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;


            nickname = itemView.findViewById(R.id.tvNickname);
            sn = itemView.findViewById(R.id.tvSn);
            usersButton = itemView.findViewById(R.id.itvUsers);
            agentUserButton = itemView.findViewById(R.id.ivAgentUser);
            numText = itemView.findViewById(R.id.tvNum);
            agentNumText = itemView.findViewById(R.id.tvAgentNum);
            deleteButton = itemView.findViewById(R.id.itvDelete);
            statusText = itemView.findViewById(R.id.tvStatue);
            statusButton = itemView.findViewById(R.id.ivStatue);


            satellitesNumText = itemView.findViewById(R.id.tvsatellitesNum);
            signalIntensityText = itemView.findViewById(R.id.tvsignalintensity);
            electricityText = itemView.findViewById(R.id.tvelectricity);
            bindAgentIdText = itemView.findViewById(R.id.tvBindAgentId);

            satellitesText = itemView.findViewById(R.id.tvsatellites);
            signalText = itemView.findViewById(R.id.tvsignalint);
            electrText = itemView.findViewById(R.id.tvelectr);
            partView = itemView.findViewById(R.id.viewPart);

            deviceTypeImage = itemView.findViewById(R.id.ivDvtype);
            linkText = itemView.findViewById(R.id.ivlink);

            agentLayout = itemView.findViewById(R.id.l_agent);
            deviceLayout = itemView.findViewById(R.id.rl_Dev);
            satellitesLayout = itemView.findViewById(R.id.l_Dev_satellitesNum);


        }
    }
}

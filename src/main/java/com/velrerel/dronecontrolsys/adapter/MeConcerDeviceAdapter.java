/*
 * Lists the devices the user follows and shows an empty-state row when there are none.
 * getItemCount and getItemViewType work together. A null list gives no rows. An empty list gives
 * one row of view type -1, which onCreateViewHolder turns into an EmptyHolder. Otherwise there is
 * one follow row per item. Each follow row shows the device id, the owner, whether viewing is
 * allowed, a type icon, and a nickname that prefers the user's remark. Taps on the row and on its
 * delete control go to OnFollowActionListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MFollowInfo;
import com.velrerel.dronecontrolsys.utils.ImageLoader;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;

public class MeConcerDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * null and empty mean different things: null shows nothing, while an empty list shows the "no
     * followed devices" message row.
     */
    private ArrayList<MFollowInfo> follows;
    private MeConcerDeviceAdapter.OnFollowActionListener actionListener;

    public MeConcerDeviceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnFollowActionListener(MeConcerDeviceAdapter.OnFollowActionListener onFollowActionListener) {
        this.actionListener = onFollowActionListener;
    }

    public void setData(ArrayList<MFollowInfo> follows) {
        this.follows = follows;
    }

    @Override
    public int getItemCount() {
        if (follows == null) {
            return 0;
        } else {
            if (follows.size() > 0) {
                return follows.size();
            } else {
                // This single placeholder row is the only row bound as an EmptyHolder.
                return 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (follows == null) {
            // The default view type is 0, so any list with items never yields -1.
            return super.getItemViewType(position);
        } else {
            if (follows.size() > 0) {
                return super.getItemViewType(position);
            } else {
                // -1 marks the empty-state row; onCreateViewHolder checks for the same value.
                return -1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The only case that creates an EmptyHolder is the -1 type; every other holder is assumed
        // to be a FollowViewHolder.
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).messageView.setText("你还没有关注的设备哦");
        } else {
            MeConcerDeviceAdapter.FollowViewHolder followViewHolder = ((MeConcerDeviceAdapter.FollowViewHolder) holder);
            // The first row gets a 10dp top margin. Other rows reset it to 0 because holders are
            // recycled.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) followViewHolder.itemView.getLayoutParams();
            if (position == 0) {
                lp.topMargin = AndroidUtils.dpToPx(activity, 10.0F);
            } else {
                lp.topMargin = 0;
            }
            followViewHolder.itemView.setLayoutParams(lp);

            final MFollowInfo follow = follows.get(position);
            if (follow != null) {
                followViewHolder.snView.setText(follow.DeviceId);
                followViewHolder.ownerView.setText("拥有者："+follow.OwnerName);

                // HaveAuth true shows the "allowed" text in blue; false shows the "not allowed"
                // text in gray.
                if (follow.HaveAuth) {
                    followViewHolder.usersView.setText(R.string.if_allow_see);
                    followViewHolder.usersView.setTextColor(ContextCompat.getColor(activity, R.color.blue_18bfce));
                } else {
                    followViewHolder.usersView.setText(R.string.if_disallow_see);
                    followViewHolder.usersView.setTextColor(Color.GRAY);
                }

                if (follow.DeviceInfo != null) {
                    // DeviceType "2" uses the bundled agent icon. Any other type loads the UAV
                    // image URL, and without UavTypeInfo the icon keeps its recycled image.
                    if (TextUtils.equals("2", follow.DeviceInfo.DeviceType)) {

                        followViewHolder.deviceTypeView.setImageResource(R.mipmap.me_follow_agent);
                    } else {
                        if (follow.DeviceInfo.UavTypeInfo != null) {
                            ImageLoader.loadImage(activity, follow.DeviceInfo.UavTypeInfo.UavImageUrl, followViewHolder.deviceTypeView);
                        }
                    }
                }

                // The nickname prefers a non-empty remark and otherwise uses DeviceName. For
                // example, remark "" and DeviceName "D1" shows "D1". With no DeviceInfo the text
                // keeps its recycled value.
                if (follow.DeviceRemark != null) {
                    if (!TextUtils.equals("", follow.DeviceRemark)) {
                        followViewHolder.nicknameView.setText(follow.DeviceRemark);
                    } else {
                        if (follow.DeviceInfo != null) {
                            followViewHolder.nicknameView.setText(follow.DeviceInfo.DeviceName);
                        }
                    }
                } else {
                    if (follow.DeviceInfo != null) {
                        followViewHolder.nicknameView.setText(follow.DeviceInfo.DeviceName);
                    }
                }

                // The whole follow object is passed, so the listener has every field available.
                followViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onItemClick(follow);
                        }
                    }
                });
            }

            // Delete reports FollowDeviceId, which differs from the DeviceId shown in the row's
            // serial text.
            followViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteClick(follow.FollowDeviceId);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only getItemViewType returns -1, and only for an empty list, so at most one EmptyHolder
        // row exists at a time.
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_me_device_list_concern, parent, false);
            return new MeConcerDeviceAdapter.FollowViewHolder(view);
        }
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView snView;
        private TextView nicknameView;
        private TextView deleteView;
        private TextView usersView;
        private TextView ownerView;
        private ImageView deviceTypeView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.snView = itemView.findViewById(R.id.tvSn);
            this.nicknameView = itemView.findViewById(R.id.tvNickname);
            this.deleteView = itemView.findViewById(R.id.itvDelete);
            this.usersView = itemView.findViewById(R.id.itvUsers);
            this.ownerView = itemView.findViewById(R.id.tv_owner);
            this.deviceTypeView = itemView.findViewById(R.id.ivDvtype);
        }


    }

    /**
     * onItemClick receives the full follow record; onDeleteClick receives only its FollowDeviceId.
     */
    public interface OnFollowActionListener {
        void onItemClick(MFollowInfo follow);

        void onDeleteClick(String followDeviceId);
    }
}

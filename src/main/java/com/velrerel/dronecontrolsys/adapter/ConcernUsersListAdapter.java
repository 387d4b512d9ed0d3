/*
 * Lists followers, read from MMyDeviceInfo Follow* fields, with an avatar, name, delete action and
 * authorization switch. A non-null empty list shows a single empty-state row of view type -1, and
 * a null list shows nothing. Delete and switch taps send FollowDeviceId to the UserActionListener.
 * The switch also sends the negated HaveAuth and the row position. The adapter never changes
 * HaveAuth by itself; toggleAuth flips it for one position.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;

public class ConcernUsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    private ArrayList<MMyDeviceInfo> users;

    private UserActionListener listener;

    public ConcernUsersListAdapter(Activity activity) {
        this.activity = activity;

    }

    public void setOnUserActionListener(UserActionListener listener) {
        this.listener = listener;

    }

    public void setUsers(ArrayList<MMyDeviceInfo> users) {

        this.users = users;

    }

    /**
     * Needs a non-null list and an in-range position. It does not refresh, so the switch shows the
     * new value only after the next bind.
     */
    public void toggleAuth(int position) {
        users.get(position).HaveAuth = !users.get(position).HaveAuth;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the empty-state row.
        if (users == null) {
            return 0;
        }
        // an empty list still shows one placeholder row
        return users.size() > 0 ? users.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (users == null) return super.getItemViewType(position);
        // -1 marks the empty-state row, for example a list of size 0 at position 0; otherwise the
        // inherited default type is used.
        return users.size() <= 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        // Only the -1 view type creates an EmptyHolder, so this branch runs only for the single
        // row of an empty list.
        if (viewHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
            emptyHolder.emptyText.setText("还没有关注你的人哦");
            return;
        }

        UserViewHolder holder = (UserViewHolder) viewHolder;
        // Only the first row shows placeholderLayout. Both branches set visibility because holders
        // are reused across positions.
        if (i == 0) {
            holder.placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.placeholderLayout.setVisibility(View.GONE);

        }


        final MMyDeviceInfo user;

        // A null entry skips the rest of the binding.
        if (users.get(i) != null) {
            user = users.get(i);

        } else {
            return;
        }

        holder.nameText.setText(user.FollowName);
        holder.authSwitch.setChecked(user.HaveAuth);

        // The avatar is cropped to a circle with the glide-transformations
        // CropCircleTransformation, using Glide's shared bitmap pool, and ic_user shows until it
        // loads.
        Glide.with(activity)
                .load(user.FollowAvatarURL)
                .placeholder(R.drawable.ic_user)
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool()))

                .into(holder.avatarImage);

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onDeleteClick(user.FollowDeviceId);
                }
            }
        });

        holder.authSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // Sends the requested new state: when HaveAuth is true the listener gets
                    // false. The stored flag is unchanged until toggleAuth runs, even though the
                    // Switch has already flipped its own display on click.
                    listener.onAuthChanged(user.FollowDeviceId, !user.HaveAuth, i);

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Matches the -1 returned by getItemViewType for an empty list.
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, viewGroup, false));
        }


        View view = LayoutInflater.from(activity).inflate(R.layout.item_concern_userslist, viewGroup, false);
        return new UserViewHolder(view);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView deleteText;
        private TextView nameText;
        private Switch authSwitch;
        private ImageView avatarImage;
        private LinearLayout placeholderLayout;

        public UserViewHolder(View itemView) {
            super(itemView);


            deleteText = itemView.findViewById(R.id.tvDelete);
            nameText = itemView.findViewById(R.id.tv_Username);
            authSwitch = itemView.findViewById(R.id.switch_view);
            avatarImage = itemView.findViewById(R.id.iv_head);
            placeholderLayout = itemView.findViewById(R.id.ll_placeholder);
        }
    }

    public interface UserActionListener {

        void onDeleteClick(String id);

        void onAuthChanged(String id, boolean auth, int position);


    }


}

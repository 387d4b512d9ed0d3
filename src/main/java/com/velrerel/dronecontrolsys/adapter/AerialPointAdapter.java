/*
 * Shows aerial points as cards with a name, first image, video marker, comment count, rating, tags
 * and a collect (heart) icon. When the list has been set but is empty, a single placeholder row is
 * shown instead. getItemCount and getItemViewType agree on that case: an empty list yields one
 * item of type -1, which onCreateViewHolder turns into an EmptyHolder. Heart taps go to the
 * LoveClickListener for logged-in users, or to the login screen for guests. Card taps open
 * AerialPointInfoActivity with the point's coordinates, id and the stored city code.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.AerialPoint;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.custom.RoundedCornersTransformation;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;

import java.util.ArrayList;
import java.util.List;

public class AerialPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stays null until setPoints or appendPoints is called. While it is null, no rows are shown,
     * not even the empty row.
     */
    private List<AerialPoint> points;
    /**
     * Passed as-is to the info screen. It is null if setCityCode was never called.
     */
    private String cityCode = null;
    private LoveClickListener loveClickListener = null;
    /**
     * Fixed at construction, and decides whether every card shows the heart icon.
     */
    private boolean showLoveIcon;

    public AerialPointAdapter(Context context,boolean showLoveIcon) {
        this.context = context;
        this.showLoveIcon = showLoveIcon;
    }


    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list. A
     * null or empty argument leaves it empty, which shows the empty row. The adapter is not
     * notified here.
     */
    public void setPoints(List<AerialPoint> points) {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        this.points.clear();
        if (points == null || points.size() == 0) return;
        this.points.addAll(points);
    }

    public void setLoveClickListener(LoveClickListener clickListener) {
        this.loveClickListener = clickListener;
    }

    /**
     * Null or empty input only makes sure the list exists.
     */
    public void appendPoints(List<AerialPoint> list) {
        if (points == null) {
            points = new ArrayList<>();
        }
        if (list == null || list.size() == 0) return;
        this.points.addAll(list);
    }

    @Override
    public int getItemCount() {
        if (points == null) {
            return 0;
        }
        // One extra item stands for the empty-state row.
        if (points.size() == 0) {
            return 1;
        }
        return points.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the empty-state row. Otherwise the default view type is used.
        if (points == null || points.size() == 0) return -1;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder == null) {
            return;
        }
        if (baseHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) baseHolder;
            emptyHolder.messageView.setText("没有获取到数据哦");
        } else {
            final ViewHolder holder = (ViewHolder) baseHolder;
            // getPoint returns null for out-of-range positions, so such a row is not bound at all.
            if (getPoint(position) != null) {
                if (holder.areaView != null && getPoint(position).getHName() != null) {
                    holder.areaView.setText(getPoint(position).getHName());
                }
                if (showLoveIcon){
                    holder.loveIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.loveIcon.setVisibility(View.GONE);
                }
                if (getPoint(position).getImageList() != null && getPoint(position).getImageList().size() > 0) {
                    // A first image whose file URL contains ".mp4?", such as clip.mp4?token=x,
                    // marks the point as a video. Any other or missing URL hides the marker.
                    if (getPoint(position).getImageList().get(0).getFileUrl() != null &&
                            getPoint(position).getImageList().get(0).getFileUrl().contains(".mp4?")) {
                        holder.videoTypeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoTypeIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.videoTypeIcon.setVisibility(View.GONE);
                }
                if (holder.commentCountView != null) {
                    // For 12 comments this reads (12条点评).
                    holder.commentCountView.setText(String.format("(%d条点评)", getPoint(position).getCommentNum()));
                }

                if (holder.ratingBar != null) {
                    holder.ratingBar.setIntegerMark(false);
                    holder.ratingBar.setStarMark((float) getPoint(position).getTotalScore());
                }

                if (holder.aerialImage != null) {

                    // getThumbnailUrl yields null for a point without images.
                    Glide.with(context).
                            load(getThumbnailUrl(position)).
                            dontAnimate().
                            placeholder(R.mipmap.default_img).
                            error(R.mipmap.default_img).
                            transform(new CenterCrop(context),new RoundedCornersTransformation(context))
                            .into(holder.aerialImage);

                }

                if (holder.loveIcon != null) {
                    // The heart follows the point's hasCollect flag. updateLoveIcon changes only
                    // the icon, not this flag.
                    int resId = R.mipmap.unlove;
                    if (getPoint(position).isHasCollect()) {
                        resId = R.mipmap.love;
                    }
                    Glide.with(context).load(resId).into(holder.loveIcon);
                }
                if (holder.tagAdapter != null) {
                    // Null tags are passed on too, so the tag list shows no rows.
                    holder.tagAdapter.setLabels(getPoint(position).getTags());
                    holder.tagAdapter.notifyDataSetChanged();
                }
                // Listeners are set again on every bind, so they capture this row's current
                // position.
                bindClickListeners(holder, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, parent, false));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.aerail_point_item, parent, false);
        return new ViewHolder(view);
    }

    public String getLastPointId() {
        // Returns an empty string instead of null when there are no points.
        if (this.points == null || this.points.size() == 0) {
            return "";
        }
        return this.points.get(this.points.size() - 1).getHId();
    }

    public AerialPoint getPoint(int position) {
        // Returns null for a null or empty list or a position past the end, including the empty
        // row at position 0.
        if (points == null || points.size() == 0 || position >= points.size()) return null;
        return points.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView areaView;
        ImageView aerialImage;
        ImageView loveIcon;
        ImageView videoTypeIcon;
        TextView commentCountView;
        StarBar ratingBar;
        AirLablePointAdapter tagAdapter;
        RecyclerView tagRecycler;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            areaView = rootView.findViewById(R.id.tv_area);
            aerialImage = rootView.findViewById(R.id.iv_aerial);
            loveIcon = rootView.findViewById(R.id.iv_love);
            videoTypeIcon = rootView.findViewById(R.id.icVideoType);
            commentCountView = rootView.findViewById(R.id.tv_commnet_num);
            ratingBar = rootView.findViewById(R.id.ratingbar);
            tagRecycler = rootView.findViewById(R.id.recycleview_tag);

            // The tag list is horizontal and gets one adapter per holder, which onBindViewHolder
            // refills.
            if (tagRecycler != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tagRecycler.setLayoutManager(layoutManager);
                tagAdapter = new AirLablePointAdapter(context);
                tagRecycler.setAdapter(tagAdapter);
            }
        }

    }

    /**
     * Sets the icon from isLoved alone. The point's hasCollect flag is left as it is, so a later
     * rebind shows the bean's value again.
     */
    public void updateLoveIcon(ImageView loveIcon, boolean isLoved) {
        if (loveIcon == null) return;
        int resId = isLoved ? R.mipmap.love : R.mipmap.unlove;
        Glide.with(context).load(resId).into(loveIcon);
    }

    //点击各个按钮的监听
    public void bindClickListeners(final ViewHolder holder, final int position) {

        // Logged-in taps pass the icon and the bind-time position to the listener, and do nothing
        // if no listener is set. Guests go to the login screen.
        holder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UCareApplication.getInstance().isUserLogin()) {
                    if (loveClickListener != null) {
                        loveClickListener.onLoveClick((ImageView) view, position);
                    }
                } else {
                    Intent intent = new Intent(context, LoginPasswordActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPointInfo(position);
            }
        });
    }

    /**
     * Sends the point's latitude, longitude, id and cityCode, and waits for a result with request
     * code 0. The cast means context must be an Activity. Nothing happens for a position without a
     * point.
     */
    private void openPointInfo(final int position) {
        if (context == null) return;
        Intent intent = new Intent(context, AerialPointInfoActivity.class);
        AerialPoint point = getPoint(position);
        if (point == null || context == null) {

            return;
        }
        intent.putExtra("lat", point.getHLat());
        intent.putExtra("lng", point.getHLon());
        intent.putExtra("hId", point.getHId());
        intent.putExtra("cityCode", cityCode);

        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Null when the point, its image list or the first image is missing.
     */
    private String getThumbnailUrl(int position){
        AerialPoint point = getPoint(position);
        if (point == null)
            return null;
        List<AerialPoint.ImageListBean> list = point.getImageList();
        String str = null;
        if (list != null && list.size() != 0 && list.get(0) != null)
            str = list.get(0).getThumbnailUrl();
        return str;
    }


    /**
     * Implemented by the owner of the list to handle collect taps. The adapter itself makes no
     * request.
     */
    public interface LoveClickListener {
        void onLoveClick(ImageView loveIcon, int position);
    }


}

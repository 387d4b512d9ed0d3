/*
 * Shows aerial points as pages in a ViewPager, each page taking 70% of the pager's width.
 * instantiateItem inflates a new card for each position and fills it from points. Tapping a card
 * opens the info screen for that point. notifyDataSetChanged and getItemPosition work together so
 * that every page is rebuilt after the data changes. setPoints should be called before the pager
 * asks for pages, because instantiateItem reads the list directly.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.bean.AerialPoint;
import com.velrerel.dronecontrolsys.utils.NumberUtils;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;

import java.util.ArrayList;
import java.util.List;

public class AerialPointMapAdapter extends PagerAdapter {
    private Context context;
    /**
     * Number of getItemPosition calls still to answer POSITION_NONE; notifyDataSetChanged sets it
     * to the page count.
     */
    private int invalidateCount = 0;
    private List<AerialPoint> points;
    private List<CardView> cardViews = new ArrayList<>();

    public AerialPointMapAdapter(Context context) {
        this.context = context;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.7f;
    }

    @Override
    public int getCount() {
        return points != null ? points.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_aerial_list, container, false);
        container.addView(view);

        final PointViewHolder holder = new PointViewHolder(view);
        AerialPoint point = points.get(position);
        if (point.getImageList() != null && point.getImageList().size() > 0) {
            Glide.with(context).load(point.getImageList().get(0).getThumbnailUrl())
                    .placeholder(R.mipmap.default_img)
                    .dontAnimate()
                    .into(holder.pointImage);
            // The first image counts as a video when its file URL contains ".mp4?", and only then
            // is the video icon shown.
            if (point.getImageList().get(0).getFileUrl().contains(".mp4?")){
                holder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        if (point.getHName() != null) {
            holder.nameText.setText(point.getHName());
        }

        holder.ratingBar.setIntegerMark(false);
        holder.ratingBar.setStarMark((float) point.getTotalScore());

        if (!TextUtils.isEmpty(point.getHAddress())) {
            holder.addressText.setText(point.getHAddress());
        }

        String distanceText = "";
        // A distance of 0 shows no text. Above 1000 the distance is divided by 1000 and rounded to
        // scale 2 with a km suffix, e.g. 2345.6 becomes 2.3456 before rounding. Otherwise the cast
        // drops the fraction, so 850.7 shows "/850m".
        if (point.getDistance() != 0) {
            if (point.getDistance() > 1000.0) {
                distanceText = "/"+ NumberUtils.roundToScale(point.getDistance()/1000.0, 2)+"km";
            } else {
                distanceText = "/"+ (int) point.getDistance()+"m";
            }
        }
        holder.distanceText.setText(distanceText);

        // A count of 0 clears the text; otherwise the count is shown inside full-width
        // parentheses.
        if (point.getCommentNum() == 0) {
            holder.commentText.setText("");
        } else {
            holder.commentText.setText("（"+point.getCommentNum()+"条点评）");
        }

        // A new horizontal tag list and adapter are built for every page, since each page is
        // inflated afresh.
        if (point.Tags != null) {
            LinearLayoutManager linearLayoutType = new LinearLayoutManager(context);
            linearLayoutType.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.tagList.setLayoutManager(linearLayoutType);
            AirLablePointAdapter typeAdapter = new AirLablePointAdapter(context);
            typeAdapter.setLabels(point.Tags);
            holder.tagList.setAdapter(typeAdapter);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hId = point.getHId();
                Intent intent = new Intent(context, AerialPointInfoActivity.class);
                intent.putExtra("hId", hId);
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the inflated view as the page key, so the key can be removed
        // from the container directly.
        container.removeView((View)object);
        if(position>0&&position<cardViews.size()){
            cardViews.set(position,null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each page that exists then reports POSITION_NONE once, so the pager destroys it and
        // builds it again from the current points.
        invalidateCount=getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Counts down once per page queried. Example: with 3 points, the first 3 queries return
        // POSITION_NONE, and later ones fall back to the default answer.
        if(invalidateCount>0) {
            invalidateCount--;
            return POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing; like the other
     * adapter, this method does not notify.
     */
    public void setPoints(List<AerialPoint> points) {
        if(points!=null) {
            this.points = points;
        } else {
            this.points = new ArrayList<>();
        }
    }

    /**
     * Looks up a card's views once per inflated page; the holder is used only while
     * instantiateItem fills that page.
     */
    static class PointViewHolder{
        ImageView pointImage;
        View rootView;
        TextView nameText;
        TextView commentText;
        TextView addressText;
        TextView distanceText;
        TextView typeText;
        StarBar ratingBar;
        RecyclerView tagList;
        ImageView videoIcon;

        PointViewHolder(View view) {
            rootView = view;
            pointImage = view.findViewById(R.id.img_aerial_point);
            nameText = view.findViewById(R.id.aerial_point_name);
            commentText = view.findViewById(R.id.aerial_point_comment);
            addressText = view.findViewById(R.id.aerial_point_position);
            distanceText = view.findViewById(R.id.aerial_point_distance);
            typeText = view.findViewById(R.id.idType);
            ratingBar = view.findViewById(R.id.aerial_point_degrees);
            tagList = view.findViewById(R.id.recycleview);
            videoIcon = view.findViewById(R.id.icVideoType);
        }
    }
}

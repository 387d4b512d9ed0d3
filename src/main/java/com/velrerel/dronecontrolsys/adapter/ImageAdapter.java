/*
 * Shows media thumbnails and opens a full viewer when one is tapped. setData supplies three
 * parallel lists indexed by position: full URLs, thumbnail URLs and type flags, where a flag
 * containing "video" marks a video. The row count follows the URL list, but a row is drawn only
 * when the thumbnail list has that index. Tapping a video opens VideoActivity if its path exists
 * as a file, and ExoPlayerTwo otherwise. Tapping any other entry opens PhotoActivity with both
 * whole lists and the tapped position.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.ExoPlayerTwo;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.base.VideoActivity;
import com.velrerel.dronecontrolsys.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder>{
    private Context context;
    /**
     * Starts empty so that getItemCount returns 0 before setData is called.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> thumbUrls = new ArrayList<>();  // 缩略图
    private List<String> videoFlags = new ArrayList<>(); // 视频标记

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView videoTypeView;
        public ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            videoTypeView = itemView.findViewById(R.id.icVideoType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder == null) {return;}

        // If the thumbnail list is shorter than the URL list, the extra rows keep their recycled
        // content and have no click handler set here.
        if (null != holder.photoView && position < thumbUrls.size()) {

            String thumbUrl = thumbUrls.get(position);

            // The placeholder shows until the thumbnail loads; dontAnimate skips Glide's
            // crossfade.
            Glide.with(context)
                    .load(thumbUrl)
                    .placeholder(R.mipmap.default_img)
                    .dontAnimate()
                    .into(holder.photoView);

            //判断标记中是否包含"video"字符串
            if (videoFlags!=null && position < videoFlags.size() && videoFlags.get(position).contains("video")){
                holder.videoTypeView.setVisibility(View.VISIBLE);
            }else {
                // GONE is set explicitly so that a recycled row that last showed a video badge
                // loses it.
                holder.videoTypeView.setVisibility(View.GONE);
            }

            // The position is captured at bind time, and each bind replaces the previous listener
            // on the reused view.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {

                        // The video branch also needs a full URL at this index; when that is
                        // missing, the tap falls through to the photo viewer.
                        if (videoFlags != null && position < videoFlags.size() && videoFlags.get(position).contains("video") && urls.size()>position) {
                            // 地址在SD卡上优先使用VideoActivity然后ExoPlayerTwo
                            if(FileUtils.isPathExist(urls.get(position))) {
                                // An existing file path goes to VideoActivity, and any other URL
                                // goes to ExoPlayerTwo with the same "url" extra.
                                Intent intent = new Intent(context, VideoActivity.class);
                                intent.putExtra("url", urls.get(position));
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, ExoPlayerTwo.class);
                                intent.putExtra("url", urls.get(position));
                                context.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent(context, PhotoActivity.class);
                            // These casts require the lists given to setData to be ArrayList
                            // instances, because putStringArrayListExtra accepts only ArrayList.
                            intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
                            intent.putStringArrayListExtra("thumbUrls", (ArrayList<String>) thumbUrls);
                            // The position lets PhotoActivity open at the tapped item within the
                            // full lists.
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The lists are stored as given and the adapter does not notify itself, so the caller must
     * trigger a refresh.
     */
    public void setData(List<String> urls,List<String> thumbUrls,List<String> videoFlags) {
        this.urls = urls;
        this.thumbUrls = thumbUrls;
        this.videoFlags = videoFlags;
    }

    @Override
    public int getItemCount() {
        // Only the URL list sets the count; the thumbnail and flag lists are bounds-checked per
        // row instead.
        return urls.size() ;
    }
}

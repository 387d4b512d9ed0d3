/*
 * Lists locally stored upload items (Point records) with a thumbnail, time, size and type label,
 * or one placeholder row showing emptyText when the list is empty. Progress display is delegated:
 * binding hands each row's progress bar and continue label to the UnpublishedListener, keyed by
 * the point's timestamp, and long presses and progress-bar taps are forwarded to the same
 * listener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.List;

public class UnpublishedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private UnpublishedListener listener;
    private List<Point> points;
    private Activity activity;
    private String emptyText = "";
    public UnpublishedAdapter(Activity ctx) {
        this.activity = ctx;
    }

    public void setListener(UnpublishedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list without notifying; a null list shows no rows, an empty one shows the
     * placeholder.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }
    /**
     * Notifies at once, so the placeholder row is rebound with the new text.
     */
    public void setEmptyText(String text){
        this.emptyText = text;
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        if (points == null) {
            return super.getItemViewType(position);
        }
        // An empty list maps to view type -1, which onCreateViewHolder inflates as the placeholder
        // layout; getItemCount reports 1 in that case, so exactly one such row exists.
        if (points.size() == 0) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (points == null) return 0;
        return points.size() == 0 ? 1 : points.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyHolder){
            ((EmptyHolder) viewHolder).messageView.setText(emptyText);
            return;
        }
        final UploadViewHolder holder = (UploadViewHolder) viewHolder;
        final Point point = points.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (point == null){
            return;
        }
        String image = point.getImageStr();
        // The image string is parsed as a JSON list of MRealNameInfo, and only the first entry's
        // thumbnail is loaded. Without one, the thumbnail view shows the placeholder.
        final List<MRealNameInfo> infos = AppUtils2.parseJsonList(MRealNameInfo.class,image);
        if (image == null || infos == null || infos.size()<=0) {
            // Glide.clear cancels any request still pending for this recycled view before the
            // placeholder is set, so an earlier row's image cannot land on it later.
            Glide.clear(holder.thumbnailView);
            holder.thumbnailView.setImageResource(R.mipmap.img_placeholder);
        }else {
            Glide.with(activity).load(infos.get(0).ThumbnailUrl).centerCrop().placeholder(R.mipmap.img_placeholder).into(holder.thumbnailView);
        }
        // An empty time leaves the text the view already holds.
        if (holder.timeView != null && !TextUtils.isEmpty(point.getTime())) {
            holder.timeView.setText(point.getTime());
        }
        if (holder.sizeView != null) {
            holder.sizeView.setText(FileUtils.formatFileSize(point.getSize()));
        }
        // Types 1, 2 and 3 show the image, video and file labels, and 0 hides the label; any other
        // value leaves its visibility and text as they were.
        if (point.getType()==0) {
            holder.typeView.setVisibility(View.GONE);
        }else if (point.getType()==1) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText("图片");
        }else if (point.getType()==2) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText("视频");
        }else if (point.getType()==3) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText("文件");
        }
        if (null != listener) {
            // The listener decides what the progress bar and continue label show for this point's
            // timestamp, since the adapter holds no upload state.
            listener.updateUploadProgress(point.getTimeStamp(), holder.progressBar, holder.continueView);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    // A long press is forwarded only while the continue label reads "继续", which
                    // updateUploadProgress controls; returning false leaves the event unconsumed.
                    if ("继续".equals(holder.continueView.getText().toString())) {
                        listener.onItemLongClick(point);
                    }
                }
                return false;
            }
        });
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Passes the number of images parsed for this point, or 0 when parsing gave
                    // null.
                    listener.onItemContinue(point,infos == null ? 0 : infos.size());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType ==-1){
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_draft, viewGroup, false));
        }
        return new UploadViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fly_task_upload, viewGroup, false));
    }

    public interface UnpublishedListener {

        void onItemLongClick(Point point);
        void onItemDelete(Point point);
        void onItemContinue(Point point,int size);
        void updateUploadProgress(String timeStamp, ProgressBar progressBar, TextView continueView);
    }

    private class UploadViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView thumbnailView;
        private TextView timeView;
        private TextView sizeView;
        private TextView typeView;
        private ProgressBar progressBar;
        private TextView continueView;

        /**
         * Views are looked up once per holder; binding null-checks timeView and sizeView but
         * assumes the others exist.
         */
        UploadViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnailView = itemView.findViewById(R.id.iv_upload);
            timeView = itemView.findViewById(R.id.id_storage_time);
            sizeView = itemView.findViewById(R.id.id_file_size);
            typeView = itemView.findViewById(R.id.type_image);
            progressBar = itemView.findViewById(R.id.progressbar_continue);
            continueView = itemView.findViewById(R.id.tv_continue);
        }
    }

}

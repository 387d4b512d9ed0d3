/*
 * Shows saved task drafts, one row per stored Point, with a cover image, save time, size and
 * media-type label. A long press or a tap on continue goes to an optional listener. A null list
 * shows nothing, and an empty list shows one placeholder row whose text comes from setEmptyText.
 * View type -1 marks that row for onCreateViewHolder. setPoints only swaps the reference, while
 * setEmptyText also refreshes the list.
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
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Description 任务草稿箱
 */
public class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Point> points;
    private OnDraftActionListener listener;
    private Activity activity;
    /**
     * Text for the empty row; it starts empty until setEmptyText is called.
     */
    private String emptyText;

    public DraftAdapter(Activity activity) {
        emptyText = "";
        this.activity = activity;
    }

    public void setOnDraftActionListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference only; the caller must refresh the adapter after changing it.
     */
    public void setPoints(List<Point> data) {
        points = data;
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (points == null) {
            return 0;
        }
        // Null gives 0 rows, an empty list gives 1 placeholder row, and otherwise there is one row
        // per draft.
        return points.size() == 0 ? 1 : points.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (points == null) {
            return super.getItemViewType(position);
        }

        return points.size() == 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).tipView.setText(emptyText);
        } else {
            DraftViewHolder viewHolder = (DraftViewHolder) holder;
            final Point point = points.get(position);
            // A null entry is skipped before any view is touched.
            if (point == null) {
                return;
            }

            Glide.with(activity).load(point.getCoverImage()).centerCrop().placeholder(R.mipmap.img_placeholder).into(viewHolder.coverView);
            // timeView and sizeView are null-checked, so the row layout may omit them.
            if (viewHolder.timeView != null) {
                // A ready-made time string wins. Otherwise the timestamp is read as epoch
                // milliseconds and formatted in the device's time zone, e.g. "0" prints 1970-01-01
                // 00:00:00 on a UTC device. A value that is not a whole number throws, is printed
                // and leaves the text unset.
                if (!TextUtils.isEmpty(point.getTime())) {
                    viewHolder.timeView.setText(point.getTime());
                } else if (!TextUtils.isEmpty(point.getTimeStamp())) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        viewHolder.timeView.setText(sdf.format(Long.parseLong(point.getTimeStamp())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (viewHolder.sizeView != null) {
                viewHolder.sizeView.setText(FileUtils.formatFileSize(point.getSize()));
            }
            // Type 0 hides the label, and 1, 2 and 3 show 图片, 视频 and 文件; any other value leaves
            // the label's visibility and text as they were.
            if (point.getType() == 0) {
                viewHolder.typeView.setVisibility(View.GONE);
            } else if (point.getType() == 1) {
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setText("图片");
            } else if (point.getType() == 2) {
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setText("视频");
            } else if (point.getType() == 3) {
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setText("文件");
            }
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onDraftLongPressed(point);
                    }
                    // Returning false leaves the long press unconsumed, so other handling of it
                    // still runs.
                    return false;
                }
            });
            viewHolder.continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDraftContinue(point);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_draft, parent, false));
        }
        return new DraftViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fly_task_draft, parent, false));
    }

    /**
     * Holds the row views, looked up once per created row.
     */
    private class DraftViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView sizeView;
        private TextView typeView;
        private ImageView coverView;
        private TextView continueView;
        private View itemView;

        DraftViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(R.id.iv_upload);
            timeView = itemView.findViewById(R.id.id_storage_time);
            sizeView = itemView.findViewById(R.id.id_file_size);
            typeView = itemView.findViewById(R.id.type_image);
            continueView = itemView.findViewById(R.id.id_continue_editing);
        }
    }

    public interface OnDraftActionListener {
        void onDraftSelected(Point point);

        void onDraftLongPressed(Point point);

        void onDraftContinue(Point point);
    }

}

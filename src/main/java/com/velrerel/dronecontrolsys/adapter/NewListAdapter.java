/*
 * Shows news entries in a list built on BaseAdapter, with thumbnail, title, summary and a
 * date-only creation time. The list is handed to BaseAdapter through setNews. BaseAdapter calls
 * back into getViewType and the bind methods for item rows and for the empty placeholder. Row taps
 * pass the whole entity to a NewsListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseAdapter;
import com.velrerel.dronecontrolsys.base.BaseViewHolder;
import com.velrerel.dronecontrolsys.bean.MNewsEntity;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.List;

public class NewListAdapter extends BaseAdapter<MNewsEntity> {

    private NewsListener listener;
    private String emptyText;

    public NewListAdapter(Context context) {
        super(context);
        // Fixed placeholder text, shown by bindEmptyHolder when there are no entries.
        emptyText = "暂时没有新闻";
    }

    public void setNews(List<MNewsEntity> news) {
        super.setData(news);
    }

    public void setListener(NewsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(MNewsEntity newsEntity, int position) {
        // Every entry returns the same layout id, so all rows share one view type and layout.
        return R.layout.item_new_list;
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, final MNewsEntity entity, int viewType, int position) {
        ImageView ivImg = holder.findView(R.id.iv_new_img);
        TextView tvTitle = holder.findView(R.id.tv_new_title);
        TextView tvAbstract = holder.findView(R.id.tv_new_abstract);
        TextView tvTime = holder.findView(R.id.tv_new_time);

        // Glide loads the thumbnail URL asynchronously into the row's image view, which is reused
        // when rows are recycled.
        Glide.with(context).load(entity.getArticleThumbnailUrl()).into(ivImg);
        tvTitle.setText(entity.getArticleTitle());
        tvAbstract.setText(entity.getArticleSummary());
        try {
            // On ParseException the time text is cleared, so a recycled row shows no stale time.
            tvTime.setText(DateUtils.normalizeIsoDate(entity.getCreateTime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            tvTime.setText("");
            e.printStackTrace();
        }

        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The bound entity is captured per row, so the listener receives the whole
                    // model rather than a position.
                    listener.onNewsClick(entity);
                }
            }
        });
    }

    @Override
    public void bindEmptyHolder(EmptyHolder holder) {
        holder.emptyTextView.setText(emptyText);
    }

    public interface NewsListener {
        void onNewsClick(MNewsEntity news);
    }
}

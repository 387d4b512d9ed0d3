/*
 * Binds the replies to a comment using one of two layouts chosen by mode. Mode 0 inflates the
 * simple layout and shows each reply as one colored line, either the author and text, or the
 * author, a reply separator, the parent author and the text. Any other mode inflates the full
 * layout, and mode 1 fills in the avatar, nickname, date and content. getItemViewType is not
 * overridden, so every holder shares one view type. After setMode, rows may be bound into holders
 * inflated under the other mode, which is why binding null-checks each view. Replies are set by
 * reference and are not followed by a refresh.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends RecyclerView.Adapter<CommentItemAdapter.ViewHolder> {

    private Context context;

    /* 0: simple comment layout, 1: full comment layout */
    private int mode = 0;

    /**
     * Starts empty. setReplies may set null, which getItemCount and binding both treat as an empty
     * list.
     */
    private List<AerialCommentBean.ReplyListBean> replies = new ArrayList<>();

    public CommentItemAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(getLayoutResId(),viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Colors characters [0, splitPos) with the highlight color and the rest black; splitPos must
     * lie between 0 and text.length(). For example, with "Tom: hi" and splitPos 3, "Tom" is
     * highlighted and ": hi" is black.
     */
    private void applyTwoColorText(TextView textView, String text, int splitPos){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#218BF7")), 0, splitPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), splitPos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Appends text and spans only the new range, then returns the same builder so calls can be
     * chained; a null builder returns null. For example, appending "Ann" to an empty builder gives
     * start 0 and end 3. The span is inclusive at its end, so it also grows over later appended
     * text; the next call then lays its own span over that text.
     */
    SpannableStringBuilder appendColoredText(SpannableStringBuilder sb, String text, String color){
        if (sb == null) return null;
        int start = sb.length();
        sb.append(text);
        int end = sb.length();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        sb.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Mode 0 picks the simple layout; every other value, including 1, picks the full one.
     */
    int getLayoutResId(){
        int layoutId = R.layout.comment_item;
        if (this.mode == 0){
            layoutId = R.layout.comment_item_simple;
        }
        return layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        if (viewHolder == null) return;

        // Besides the mode check, requires a non-null list, an in-range index and a non-null
        // entry; otherwise the holder is left untouched.
        if (this.mode == 1 && replies != null && i < replies.size() && replies.get(i) != null){
            if (viewHolder.headImage != null){
                Glide.with(context)
                        .load(replies.get(i).getAccountPhoto())
                        .transform(new CircleBorderTransformation(context))
                        .placeholder(R.drawable.icon_user_gray_placeholder)
                        .into(viewHolder.headImage);
            }

            if (viewHolder.nameText != null){
                viewHolder.nameText.setText(replies.get(i).getAccountNickName());
            }

            if (viewHolder.dateText != null) {
                // On a parse failure the date view is cleared.
                try {
                    // DateUtils rewrites the create time to yyyy-MM-dd form.
                    viewHolder.dateText.setText(DateUtils.normalizeIsoDate(replies.get(i).getCreateTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    viewHolder.dateText.setText("");
                }
            }

            if (viewHolder.contentText != null){
                viewHolder.contentText.setText(replies.get(i).getReplyContent());
            }

            if (viewHolder.simpleCommentText != null){
                // Hides the one-line view in case the full layout also has it.
                viewHolder.simpleCommentText.setVisibility(View.GONE);
            }
        }else if (this.mode == 0 && replies != null && i < replies.size() && replies.get(i) != null) {
            if (viewHolder.simpleCommentText != null) {
                viewHolder.simpleCommentText.setVisibility(View.VISIBLE);
            }

            String accountName = replies.get(i).getAccountNickName();
            String parentAccountName = replies.get(i).getParentrAccountNickName();
            String replyText = replies.get(i).getReplyContent();
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableStringBuilder replyStringBuilder;

            // A null parent nickname means the reply answers no other reply, so it becomes "name :
            // text"; otherwise it becomes "name, separator, parent:text", with the names
            // highlighted and the rest gray.
            if (parentAccountName == null) {
                /* 无父项回复名 */
                sb = appendColoredText(sb, accountName, "#218BF7");
                sb = appendColoredText(sb, " : ", "#616161");
            } else {
                /* 父项回复名 */
                sb = appendColoredText(sb, accountName, "#218BF7");
                sb = appendColoredText(sb, " 回复 ", "#616161");
                sb = appendColoredText(sb, parentAccountName, "#218BF7");
                sb = appendColoredText(sb, ":", "#616161");
            }

            // Returns the same builder as sb, with the reply text appended in gray.
            replyStringBuilder = appendColoredText(sb, replyText, "#616161");

            if (viewHolder.simpleCommentText != null) {
                // A null accountName or replyText is passed into append as it stands.
                viewHolder.simpleCommentText.setText(replyStringBuilder);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (replies == null || replies.size() == 0) return 0;
        return replies.size();
    }

    /**
     * Stores the reference without notifying; the caller must refresh the adapter.
     */
    public void setReplies(List<AerialCommentBean.ReplyListBean> replies) {
        this.replies = replies;
    }

    /**
     * Only affects later onCreateViewHolder and onBindViewHolder calls; holders that already exist
     * keep their inflated layout.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private View itemView;

        private ImageView headImage;
        private TextView nameText;
        private TextView simpleCommentText;
        private TextView contentText;
        private TextView dateText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // Each lookup returns null when the inflated layout lacks that id, which is why
            // binding null-checks every field.
            simpleCommentText = itemView.findViewById(R.id.tv_simple_comment);
            headImage = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            dateText = itemView.findViewById(R.id.tv_date);
            contentText = itemView.findViewById(R.id.tv_commnet);
        }
    }
}

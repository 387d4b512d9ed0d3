/*
 * Binds comment cards for aerial points: author avatar and level, title image, a banner of the
 * attached media, rating, date, counters, a colored area label, a like toggle and a nested list of
 * replies. The like toggle calls AerialApi through Rx subscriptions, and the results update the
 * bean first and then the row, but only if the holder still shows that position. Taps open the
 * comment detail, point info, photo, video or login screens. All of this reads the shared items
 * list, which setItems replaces and addItems appends to, and the commentStyle field, which affects
 * both the view-more handler and the reply adapter's mode.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.ExoPlayerTwo;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.base.VideoActivity;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.NumberFormatter;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private List<AerialCommentBean> items = new ArrayList<>();
    private Context context;
    private int commentStyle = 0;
    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Delegates to the holder, which owns the nested reply adapter.
     */
    void bindReplies(ViewHolder holder, int position) {
        holder.bindReplies(position);
    }

    /**
     * Sends an unlike request for the comment's hcId. On success the bean is changed only if it is
     * still marked liked, so a repeated response cannot decrement twice. The count is clamped at
     * zero: 5 becomes 4 and 0 stays 0. A failed request reaches the empty error handler, so the
     * bean and the view stay as they were.
     */
    void cancelLike(final ViewHolder holder, final int position)
    {
        if (items!=null && position < items.size())
        {
            AerialApi.dislikeComment(items.get(position).getHcId())
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            if (model.isSuccess()) {
                                if (items.get(position).isHasLike()) {
                                    int num = items.get(position).getLikeNum();
                                    int newNum;
                                    items.get(position).setHasLike(false);
                                    newNum = ((num - 1) >= 0) ? (num - 1) : 0;
                                    items.get(position).setLikeNum(newNum);
                                    // The response arrives asynchronously. If the holder has since
                                    // been recycled for another row, only the bean is updated, and
                                    // the next bind shows the new state.
                                    if (holder.getAdapterPosition() != position) return;
                                    Glide.with(context).load(R.mipmap.cancel_zan).into(holder.likeIcon);
                                    holder.likeNumText.setText("" + newNum);

                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }


    }

    /**
     * Mirror of cancelLike: on success an entry not yet liked becomes liked with its count plus
     * one, for example 7 becomes 8. The view is refreshed only while the holder still sits at the
     * same position.
     */
    void like(final ViewHolder holder, final int position)
    {

        if (items!=null && position < items.size())
        {
            AerialApi.likeComment(items.get(position).getHcId())
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            if (model.isSuccess()) {
                                if (!items.get(position).isHasLike()) {
                                    int newNum = items.get(position).getLikeNum() + 1;
                                    items.get(position).setHasLike(true);
                                    items.get(position).setLikeNum(newNum);
                                    if (holder.getAdapterPosition() != position) return;
                                    holder.likeNumText.setText("" + newNum);

                                    Glide.with(context).load(R.mipmap.zan).into(holder.likeIcon);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }


    }

    /**
     * Index 0–2 selects one of three labels. Any type of 3 or more yields an empty string. For
     * type 1 with a height such as "120", the label is extended with the height, giving label +
     * "限高" + "120" + "米". The literal text "null" is treated like a missing height.
     */
    public String getAreaText(int areaType, String limitHeight) {
        String[] areaText = {"适飞区","限高区","禁飞区"};
        if (areaType >= 3)
            return "";
        if (areaType == 1 && limitHeight!= null && !limitHeight.equals("null"))
            return areaText[areaType]+"限高"+limitHeight+"米";
        return areaText[areaType];
    }

    /**
     * Parallel to getAreaText: the same index picks a hex color string, and types of 3 or more
     * return empty, which the caller uses to skip setting the color.
     */
    public String getAreaColor(int areaType) {
        String[] areaColor = {"#4FD27D","#FFCD00", "#FF4F4C"};
        if (areaType >= 3)
            return "";
        return areaColor[areaType];
    }

    /**
     * Banner image loader that loads each path through Glide with a placeholder and no crossfade
     * animation.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

                Glide.with(context).load(path).placeholder(R.mipmap.default_img).dontAnimate().into(imageView);
        }
    }

    /**
     * Appends to the current list in place. The caller must still notify the adapter for new rows
     * to appear.
     */
    public void addItems(List<AerialCommentBean> receiveItems)
    {
        items.addAll(receiveItems);
    }


    /**
     * Opens the detail screen for the row's hcId with STYLE 1, started for a result with request
     * code 0. The cast requires the context to be an Activity.
     */
    private void openCommentDetail(int position) {
        if (context == null)
            return;

        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("HCID", items.get(position).getHcId());
        intent.putExtra("STYLE",1);
        ((Activity) context).startActivityForResult(intent,0);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                //加载布局
                .inflate(R.layout.item_recommend_point, parent, false);
        //把布局文件传递给ViewHolder
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        if (holder == null)
            return;
        // Fresh per bind and captured by the banner click listener below, so each row's listener
        // sees only its own media lists.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> contentType = new ArrayList<>();
        ArrayList<String> thumbUrls = new ArrayList<>();
        if (items!=null && items.size() > position) {
            Glide.with(context)
                    .load(items.get(position).getAccountPhoto())
                    .placeholder(R.drawable.ic_user)
                    .into(holder.headIcon);

            // The title image is the thumbnail of the first media entry. Nothing is loaded when
            // the list is empty or its first entry is null.
            if (items.get(position).getImageList() != null && items.get(position).getImageList().size() > 0) {
                if (items.get(position).getImageList().get(0) != null) {
                    Glide.with(context)
                            .load(items.get(position).getImageList().get(0).getThumbnailUrl())
                            .into(holder.titleImage);
                }
            }

            if (holder.qualityIcon != null) {
                if (items.get(position).isHighQuality())
                    holder.qualityIcon.setVisibility(View.VISIBLE);
                else
                    holder.qualityIcon.setVisibility(View.GONE);
            }

            if (holder.userLevelIcon != null && items.get(position).getLevelImageUrl() != null) {
                Glide.with(context)
                        .load(items.get(position).getLevelImageUrl())
                        .into(holder.userLevelIcon);
            }

            // The more-comments icon and the whole card both open the same detail screen.
            holder.moreCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDetail(position);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDetail(position);
                }
            });

            // Opens the point info screen keyed by the entry's hId, using the plain context rather
            // than a result request.
            holder.pointInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AerialPointInfoActivity.class);
                    intent.putExtra("hId", items.get(position).getHId());
                    context.startActivity(intent);
                }
            });

            holder.nameText.setText(items.get(position).getAccountNickName());
            holder.commentText.setText(items.get(position).getCommentContent());
            // Shows the expand label only when the comment text currently spans more than two
            // lines.
            if (holder.commentText.getLineCount() > 2) {
                holder.expandText.setVisibility(View.VISIBLE);
            } else {
                holder.expandText.setVisibility(View.GONE);
            }

            holder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the text collapses it back to three lines, but only if it was
                    // expanded beyond three.
                    if (holder.commentText.getMaxLines() > 3) {
                        holder.commentText.setMaxLines(3);
                        holder.expandText.setVisibility(View.VISIBLE);

                    }
                }
            });

            holder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding sets a line cap of 1000, which in practice lifts the limit. A tap
                    // on the label does nothing unless the text is at exactly three lines.
                    if (holder.commentText.getMaxLines() == 3) {
                        holder.commentText.setMaxLines(1000);
                    }
                }
            });

            // The banner is configured before the media lists are filled. The real thumbnails are
            // applied again and playback starts further down, once the lists are populated.
            holder.bannerView.setImageLoader(new GlideImageLoader());
            holder.bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            holder.bannerView.setImages(thumbUrls);
            holder.bannerView.isAutoPlay(false);
            holder.bannerView.setIndicatorGravity(0);
            holder.bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Picks the viewer by the tapped index. A content type containing "video"
                    // opens VideoActivity when the url is an existing local path, and ExoPlayerTwo
                    // otherwise. Anything else opens PhotoActivity with all three lists and the
                    // index. Null fields are skipped while filling, so an index refers to the same
                    // media item in all three lists only when every entry has a url, a type and a
                    // thumbnail.
                    if (contentType.size() != 0 && position < contentType.size()
                            && contentType.get(position).contains("video")) {
                        if (FileUtils.isPathExist(urls.get(position))) {
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("url", urls.get(position));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ExoPlayerTwo.class);
                            intent.putExtra("url", urls.get(position));
                            context.startActivity(intent);
                        }
                    }
                    else {
                        Intent intent = new Intent(context, PhotoActivity.class);
                        intent.putStringArrayListExtra("urls", urls);
                        intent.putStringArrayListExtra("contentType", contentType);
                        intent.putStringArrayListExtra("thumbUrls",thumbUrls);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });

            List<AerialCommentBean.ImageListBean> imageListBeanList = items.get(position).getImageList();

            // Collects urls, types and thumbnails from each media entry, skipping null fields. The
            // banner is shown only if at least one thumbnail was found, so media entries without
            // thumbnails hide it.
            if (imageListBeanList != null && imageListBeanList.size() > 0) {
                holder.bannerView.setVisibility(View.VISIBLE);
                urls.clear();
                thumbUrls.clear();
                for (int i = 0; i < imageListBeanList.size(); i++) {
                    String fileUrl = imageListBeanList.get(i).getFileUrl();
                    String thumbUrl = imageListBeanList.get(i).getThumbnailUrl();
                    String contentTypeString = imageListBeanList.get(i).getContentType();

                    if (fileUrl != null)
                        urls.add(fileUrl);
                    if (contentTypeString != null)
                        contentType.add(contentTypeString);
                    if (thumbUrl != null)
                        thumbUrls.add(thumbUrl);
                }

                if (thumbUrls.size() > 0) {
                    holder.bannerView.setImages(thumbUrls);
                    holder.bannerView.start();
                } else {
                    holder.bannerView.setVisibility(View.GONE);
                }
            } else {
                holder.bannerView.setVisibility(View.GONE);
            }

            // Matches against the list's string form, so the video badge appears if any collected
            // type contains "video", for example "[image/jpeg, video/mp4]".
            if (contentType.toString().contains("video")) {
                holder.videoTypeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoTypeIcon.setVisibility(View.GONE);
            }

            if (holder.readNumText != null) {
                // Page views are shown through NumberFormatter after a fixed "浏览:" prefix.
                holder.readNumText.setText("浏览:" + NumberFormatter.format(items.get(position).getPageView()));
            }

            if (holder.ratingBar != null) {
                holder.ratingBar.setIntegerMark(false);
                // The total score is passed to the star bar as a float.
                holder.ratingBar.setStarMark((float)items.get(position).getTotalScore());
            }

            // A parse failure clears the date view.
            if (holder.dateText != null && items.get(position).getUpdateTime() != null) {
                try {
                    // Reformats the server's update time to the yyyy-MM-dd pattern. Rows with no
                    // update time skip this, so the view keeps any earlier text.
                    holder.dateText.setText(DateUtils.normalizeIsoDate(items.get(position)
                            .getUpdateTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.dateText.setText("");
                }
            }

            if (holder.commentNumText != null) {
                holder.commentNumText.setText(NumberFormatter.format(items.get(position).getReplyNum()));
            }

            if (holder.likeNumText != null) {
                holder.likeNumText.setText(NumberFormatter.format(items.get(position).getLikeNum()));
            }



            if (holder.stateText != null) {

                // The area type drives both the label text and, when getAreaColor returns a
                // non-empty value, its color, so Color.parseColor is never handed an empty string.
                int areatype = items.get(position).getAreaType();
                holder.stateText.setText(""+getAreaText(areatype, items.get(position).getLimitedHeight()));
                String areaColor = getAreaColor(areatype);
                if (!areaColor.isEmpty())
                    holder.stateText.setTextColor(Color.parseColor(areaColor));
            }

            // A null name or address leaves the view's existing text unchanged.
            if (items.get(position).getHName() != null)
                holder.titleText.setText(items.get(position).getHName());
            if (items.get(position).getHAddress() != null)
                holder.describeText.setText(items.get(position).getHAddress());

            // The view-more handler is attached only when commentStyle is 0. It starts the detail
            // screen without requesting a result, unlike openCommentDetail.
            if (holder.viewMoreText != null && commentStyle == 0) {
                holder.viewMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentDetailActivity.class);
                        intent.putExtra("HCID", items.get(position).getHcId());
                        intent.putExtra("STYLE",1);
                        context.startActivity(intent);
                    }
                });
            }

            if (holder.likeIcon != null) {
                // The icon reflects the stored like state. A tap reads that state again at click
                // time to decide between like and unlike, and sends a logged-out user to the login
                // screen instead.
                boolean state = items.get(position).isHasLike();
                Glide.with(context).load( state ? R.mipmap.zan : R.mipmap.cancel_zan)
                        .into(holder.likeIcon);

                holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UCareApplication.getInstance().isUserLogin()) {
                            if (items.get(position).isHasLike()) {
                                cancelLike(holder, position);
                            } else {
                                like(holder, position);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginPasswordActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }

            // Replies are bound last, after the counters, so the reply section and its view-more
            // label are set from the same entry.
            bindReplies(holder, position);
        }
    }


    /**
     * Replaces the list by reference without copying or notifying. A null list makes getItemCount
     * return 0.
     */
    public void setItems(List<AerialCommentBean> items) {
        this.items = items;
    }

    /**
     * Takes effect on the next bind, both for the view-more handler and for the reply adapter's
     * mode.
     */
    public void setCommentStyle(int style) {
        commentStyle = style;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Looks up every child view once per inflated row. Several lookups are null-checked before use
     * during binding, so the layout may omit those views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView headIcon;
        ImageView qualityIcon;
        ImageView titleImage;
        ImageView moreCommentIcon;
        ImageView userLevelIcon;
        TextView titleText;
        TextView describeText;
        TextView nameText;
        TextView stateText;
        TextView readNumText;
        StarBar ratingBar;
        TextView commentText;
        RecyclerView commentRecycler;
        TextView dateText;
        TextView viewMoreText;
        RelativeLayout itemLayout;
        CommentItemAdapter replyAdapter;
        LinearLayout pointInfoButton;
        Banner bannerView;
        ImageView videoTypeIcon;
        TextView expandText;
        TextView likeNumText;
        TextView commentNumText;
        ImageView likeIcon;
        public ViewHolder(View view) {

            super(view);
            rootView = view;
            moreCommentIcon = view.findViewById(R.id.iv_more_comment);
            userLevelIcon = view.findViewById(R.id.iv_user_level);
            qualityIcon = view.findViewById(R.id.is_quality);
            titleImage = view.findViewById(R.id.iv_title_image);
            videoTypeIcon = view.findViewById(R.id.icVideoType);
            titleText = view.findViewById(R.id.tv_comment_title);
            describeText = view.findViewById(R.id.tv_comment_describe);
            headIcon = view.findViewById(R.id.iv_head);
            nameText = view.findViewById(R.id.tv_name);
            stateText = view.findViewById(R.id.tv_state);
            readNumText = view.findViewById(R.id.tv_read_num);
            ratingBar = view.findViewById(R.id.ratingbar);
            dateText = view.findViewById(R.id.tv_date);
            commentText = view.findViewById(R.id.tv_comment);
            commentRecycler = view.findViewById(R.id.recycler_comment);
            viewMoreText = view.findViewById(R.id.tv_view_more);
            likeNumText  = view.findViewById(R.id.tv_like_num_view);
            commentNumText = view.findViewById(R.id.tv_comment_num);
            likeIcon = view.findViewById(R.id.iv_like);

            itemLayout = view.findViewById(R.id.btn_item);
            pointInfoButton = view.findViewById(R.id.btnPointInfo);
            bannerView = view.findViewById(R.id.banner);
            expandText = view.findViewById(R.id.allText);
        }

        /**
         * Creates the reply adapter and its vertical layout manager only once per holder, then
         * sets the mode and replies on every bind. Visibility depends on getReplyNum, not on the
         * reply list's size. For example, 5 shows the list and a visible "查看全部5条评论" label, 2 shows
         * the list with the label hidden, and 0 hides both.
         */
        public void bindReplies(int position) {
            if (replyAdapter == null) {
                replyAdapter = new CommentItemAdapter(context,0);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(OrientationHelper.VERTICAL);
                commentRecycler.setLayoutManager(manager);
                commentRecycler.setAdapter(replyAdapter);
            }
            replyAdapter.setMode(commentStyle);
            replyAdapter.setReplies(items.get(position).getReplyList());
            int replyCount = items.get(position).getReplyNum();
            if (replyCount > 0) {
                commentRecycler.setVisibility(View.VISIBLE);
                viewMoreText.setText(String.format("查看全部%d条评论",replyCount));
                if (replyCount > 2)
                    viewMoreText.setVisibility(View.VISIBLE);
                else
                    viewMoreText.setVisibility(View.GONE);
            } else {
                commentRecycler.setVisibility(View.GONE);
                viewMoreText.setVisibility(View.GONE);
            }
            replyAdapter.notifyDataSetChanged();
        }
    }

}

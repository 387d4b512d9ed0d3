/*
 * Binds a list of aerial-point comments to rows. Each row shows the author, the point's name and
 * address, the rating, counts, the area type, a like toggle, a three-column photo grid and a
 * nested reply list. onBindViewHolder fills the simple views and hands the image URLs to the row's
 * ImageAdapter, then bindNestedViews attaches the photo grid and the replies. Likes and unlikes go
 * through AerialApi. On a successful reply they change the comment bean first, and the row only if
 * it still shows that position. The commentStyle field is shared by the view-more button and the
 * reply adapter's mode.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.NumberFormatter;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AerialCommentAdapter extends RecyclerView.Adapter<AerialCommentAdapter.ViewHolder> {

    /**
     * Used for inflation, Glide requests and starting activities. openCommentDetail casts it to
     * Activity, so it must be one when rows are tapped.
     */
    private Context context;

    /**
     * Starts empty. setComments replaces the reference, so later appends go into the caller's
     * list.
     */
    private List<AerialCommentBean> comments = new ArrayList<>();
    /**
     * Read at bind time. Style 0 wires the view-more button to the detail screen, and the value is
     * also passed on as the reply adapter's mode.
     */
    private int commentStyle = 0;

    public AerialCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Neither this method nor appendComments notifies the adapter, so the caller must do so after
     * changing the list.
     */
    public void setComments(List<AerialCommentBean> comments) {
        this.comments = comments;
    }

    public void setCommentStyle(int style) {
        commentStyle = style;
    }

    public void appendComments(List<AerialCommentBean> comments) {
        this.comments.addAll(comments);
    }

    @Override
    public int getItemCount() {
        // A null list, as after setComments(null), shows no rows.
        if (comments == null)
            return 0;
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder == null)
            return;
        // The size check guards against a list that shrank after the holder was requested. If it
        // fails, the row is left as it was.
        if (comments != null && comments.size() > position) {
            //头像
            Glide.with(context).load(comments.get(position).getAccountPhoto()).placeholder(R.drawable.ic_user).into(holder.headImage);
            if (comments.get(position).getImageList() != null &&
                    comments.get(position).getImageList().size() > 0 &&
                    comments.get(position).getImageList().get(0) != null) {
                Glide.with(context).load(comments.get(position).
                        getImageList().get(0).getThumbnailUrl()).into(holder.titleImage);
            } else {
                // Loading a null model clears the view, so a recycled row does not keep showing
                // the previous comment's thumbnail.
                Glide.with(context).load((String) null).into(holder.titleImage);
            }
            if (holder.qualityBadge != null) {
                if (comments.get(position).isHighQuality())
                    holder.qualityBadge.setVisibility(View.VISIBLE);
                else
                    holder.qualityBadge.setVisibility(View.GONE);
            }
            // A null level URL leaves whatever icon the view already holds.
            if (holder.userLevelIcon != null) {
                if (comments.get(position).getLevelImageUrl() != null) {
                    Glide.with(context).load(comments.get(position).getLevelImageUrl()).into(holder.userLevelIcon);
                }
            }
            // The row and the more-comments icon share the same action. Both capture the bind-time
            // position and read the comment again on tap.
            holder.moreCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCommentDetail(position);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCommentDetail(position);
                }
            });
            holder.pointInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the commented point's hId with a plain startActivity, unlike
                    // openCommentDetail, which expects a result.
                    Intent intent = new Intent(context, AerialPointInfoActivity.class);
                    intent.putExtra("hId", comments.get(position).getHId());

                    context.startActivity(intent);
                }
            });
            holder.nameView.setText(comments.get(position).getAccountNickName());
            holder.commentContentView.setText(comments.get(position).getCommentContent());

            // Builds parallel lists from the comment's images for the photo adapter. With no
            // images, all three stay empty.
            List<AerialCommentBean.ImageListBean> images = comments.get(position).getImageList();
            List<String> fileUrl = new ArrayList<>();
            List<String> thumbFileUrl = new ArrayList<>();
            List<String> types = new ArrayList<>();
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    fileUrl.add(images.get(i).getFileUrl());
                    thumbFileUrl.add(images.get(i).getThumbnailUrl());
                    // Null content types are skipped, so types can be shorter than the two URL
                    // lists and its indexes need not match theirs.
                    if (images.get(i).getContentType() != null) {
                        types.add(images.get(i).getContentType());
                    }
                }
            }
            // Created lazily both here and in setupPhotoGrid, so whichever runs first makes the
            // single adapter the holder keeps.
            if (holder.photoAdapter == null) {
                holder.photoAdapter = new ImageAdapter(context);
            }
            if (holder.readNumView != null) {
                // Prefixes the formatted page-view count with a views label.
                holder.readNumView.setText("浏览:" + NumberFormatter.format(comments.get(position).getPageView()));
            }
            if (holder.ratingBar != null) {
                holder.ratingBar.setIntegerMark(false);
                holder.ratingBar.setStarMark((float) comments.get(position).getTotalScore());
            }
            if (holder.dateView != null) {
                // A null update time skips this block, leaving the view's previous text.
                if (comments.get(position).getUpdateTime() != null) {
                    // If parsing fails, the date view is cleared.
                    try {
                        holder.dateView.setText(DateUtils.normalizeIsoDate(comments.get(position).getUpdateTime(), "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.dateView.setText("");
                    }
                }
            }
            if (holder.commentNumView != null) {
                holder.commentNumView.setText(NumberFormatter.format(comments.get(position).getReplyNum()));
            }
            if (holder.likeCountView != null) {
                holder.likeCountView.setText(NumberFormatter.format(comments.get(position).getLikeNum()));
            }
            if (holder.stateView != null) {
                // The area type picks both the label and the text colour. Type 1 may add a height
                // suffix, as described at getAreaTypeText.
                int type = comments.get(position).getAreaType();
                holder.stateView.setText("" + getAreaTypeText(type, comments.get(position).getLimitedHeight()));
                String color = getAreaTypeColor(type);
                // Types 3 and above yield an empty colour string. The current text colour is then
                // left unchanged rather than passing Color.parseColor a string it cannot parse.
                if (!color.isEmpty()) {
                    holder.stateView.setTextColor(Color.parseColor(color));
                }
            }
            // Name and address are only written when present, so a null value keeps what the
            // recycled row showed before.
            if (comments.get(position).getHName() != null) {
                holder.commentTitle.setText(comments.get(position).getHName());
            }
            if (comments.get(position).getHAddress() != null) {
                holder.commentDescribe.setText(comments.get(position).getHAddress());
            }
            // In style 0 the view-more button opens the full comment detail in style 1, without
            // waiting for a result.
            if (holder.viewMoreView != null && commentStyle == 0) {
                holder.viewMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentDetailActivity.class);
                        intent.putExtra("HCID", comments.get(position).getHcId());
                        intent.putExtra("STYLE", 1);
                        context.startActivity(intent);
                    }
                });

            }
            if (holder.likeIcon != null) {
                // The icon follows the bean's like flag at bind time. like and cancelLike later
                // swap it directly.
                boolean isLiked = comments.get(position).isHasLike();
                int res = R.mipmap.zan;
                if (!isLiked) {
                    res = R.mipmap.cancel_zan;
                }
                Glide.with(context).load(res).into(holder.likeIcon);
                holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UCareApplication.getInstance().isUserLogin()) {

                            // The flag is read at tap time, so after a like has succeeded since
                            // binding, this tap becomes an unlike.
                            if (comments.get(position).isHasLike()) {
                                cancelLike(holder, position);
                            } else {
                                like(holder, position);
                            }
                        } else {
                            // Guests are sent to the login screen and no API call is made.
                            Intent intent = new Intent(context, LoginPasswordActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // Data is handed over before bindNestedViews, so the notifyDataSetChanged in
            // setupPhotoGrid sees the new URLs. If the row has no photo recycler, the data is
            // still set but nothing is attached.
            holder.photoAdapter.setData(fileUrl, thumbFileUrl, types);
            bindNestedViews(holder, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_aerialpoint, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the row's views once. A view missing from the layout stays null, which is why
     * onBindViewHolder checks most of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView moreCommentIcon;
        ImageView userLevelIcon;
        ImageView qualityBadge;
        ImageView titleImage;
        TextView commentTitle;
        TextView commentDescribe;
        ImageView headImage;
        TextView nameView;
        TextView stateView;
        TextView readNumView;
        StarBar ratingBar;
        TextView dateView;
        TextView commentContentView;
        RecyclerView photoRecycler;
        RecyclerView replyRecycler;
        TextView viewMoreView;
        TextView likeCountView;
        TextView commentNumView;
        ImageView likeIcon;
        CommentItemAdapter replyAdapter;
        ImageAdapter photoAdapter;
        RelativeLayout itemButton;
        LinearLayout pointInfoButton;

        View rootView;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            moreCommentIcon = rootView.findViewById(R.id.iv_more_comment);
            userLevelIcon = rootView.findViewById(R.id.iv_user_level);
            qualityBadge = rootView.findViewById(R.id.is_quality);
            titleImage = rootView.findViewById(R.id.iv_title_image);
            commentTitle = rootView.findViewById(R.id.tv_comment_title);
            commentDescribe = rootView.findViewById(R.id.tv_comment_describe);
            headImage = rootView.findViewById(R.id.iv_head);
            nameView = rootView.findViewById(R.id.tv_name);
            stateView = rootView.findViewById(R.id.tv_state);
            readNumView = rootView.findViewById(R.id.tv_read_num);
            ratingBar = rootView.findViewById(R.id.ratingbar);
            dateView = rootView.findViewById(R.id.tv_date);
            commentContentView = rootView.findViewById(R.id.tv_comment);
            photoRecycler = rootView.findViewById(R.id.recycler_photo);
            replyRecycler = rootView.findViewById(R.id.recycler_comment);
            viewMoreView = rootView.findViewById(R.id.tv_view_more);
            likeCountView = rootView.findViewById(R.id.tv_like_num_view);
            commentNumView = rootView.findViewById(R.id.tv_comment_num);
            likeIcon = rootView.findViewById(R.id.iv_like);
            itemButton = rootView.findViewById(R.id.btn_item);
            pointInfoButton = rootView.findViewById(R.id.btnPointInfo);

        }

        /**
         * Attaches a three-column grid and the photo adapter on every bind, then refreshes it with
         * the data set just before.
         */
        public void setupPhotoGrid() {
            if (photoAdapter == null) {
                photoAdapter = new ImageAdapter(context);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            photoRecycler.setLayoutManager(layoutManager);
            photoRecycler.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }

        /**
         * Creates the reply list once per holder. On each bind it sets the mode and replies and
         * picks what is visible from the reply count. Unlike photoRecycler, replyRecycler and
         * viewMoreView are not null-checked, so the layout must contain them.
         */
        public void bindReplies(int position) {
            if (replyAdapter == null) {
                replyAdapter = new CommentItemAdapter(context, 0);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                replyRecycler.setLayoutManager(layoutManager);
                replyRecycler.setAdapter(replyAdapter);
            }
            replyAdapter.setMode(commentStyle);
            replyAdapter.setReplies(comments.get(position).getReplyList());
            // The server's reply count, not the size of the reply list, decides visibility.
            int replyNum = comments.get(position).getReplyNum();
            if (replyNum > 0) {
                replyRecycler.setVisibility(View.VISIBLE);
                // For replyNum 5 the button reads 查看全部5条评论 and is shown. For 2 the replies show
                // but the button is hidden. For 0 both are hidden.
                viewMoreView.setText(String.format("查看全部%d条评论", replyNum));
                // 超过2条未显示完的话显示“查看全部”按钮
                if (replyNum > 2) {
                    viewMoreView.setVisibility(View.VISIBLE);
                } else
                    viewMoreView.setVisibility(View.GONE);
            } else {
                replyRecycler.setVisibility(View.GONE);
                viewMoreView.setVisibility(View.GONE);
            }
            replyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Only the photo recycler is tested. When it exists, both the grid and the replies are bound.
     */
    void bindNestedViews(ViewHolder holder, int position) {
        if (holder.photoRecycler == null)
            return;
        holder.setupPhotoGrid();
        holder.bindReplies(position);
    }

    /**
     * Likes the comment at the given position and updates its like state on success.
     */
    void like(final ViewHolder holder, final int position) {
        // The guard drops taps whose captured position is past the current end of the list.
        if (comments == null || position >= comments.size()) return;

        AerialApi.likeComment(comments.get(position).getHcId()).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {



                    // Rechecking the flag keeps a repeated success from counting twice. For
                    // example, 7 likes become 8 and the flag turns true.
                    if (!comments.get(position).isHasLike()) {
                        int num = comments.get(position).getLikeNum() + 1;
                        comments.get(position).setHasLike(true);
                        comments.get(position).setLikeNum(num);
                        // The holder is only touched while it still shows this position. Otherwise
                        // the bean change appears at its next bind.
                        if (holder.getAdapterPosition() == position) {
                            holder.likeCountView.setText(num + "");
                            Glide.with(AerialCommentAdapter.this.context)
                                    .load(R.mipmap.zan)
                                    .into(holder.likeIcon);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors are swallowed, so a failed request leaves the bean and the row unchanged.
            @Override
            public void call(Throwable throwable) {
            }
        });

    }

    /**
     * Cancels the like on the comment at the given position and updates its like state on success.
     */
    void cancelLike(final ViewHolder holder, final int position) {
        // Same guard as in like: a stale position past the end of the list is ignored.
        if (comments == null || position >= comments.size()) return;

        AerialApi.dislikeComment(comments.get(position).getHcId()).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    if (comments.get(position).isHasLike()) {
                        int num = comments.get(position).getLikeNum() - 1;
                        // Clamped so that a count already at 0 stays 0 instead of becoming -1.
                        if (num < 0) num = 0;
                        comments.get(position).setHasLike(false);
                        comments.get(position).setLikeNum(num);
                        // As in like, the row is only updated while the holder still shows this
                        // position.
                        if (holder.getAdapterPosition() == position) {
                            holder.likeCountView.setText(num + "");
                            Glide.with(AerialCommentAdapter.this.context).load(R.mipmap.cancel_zan).into(holder.likeIcon);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Types 0, 1 and 2 index the three labels (fly-suitable, height-limited, no-fly), and types 3
     * and above give an empty string. Only type 1 gets a suffix, and only with a height that is
     * neither null nor the literal text "null". For example, height "120" gives 限高区限高120米.
     */
    public String getAreaTypeText(int type, String height) {
        String[] typeText = {"适飞区", "限高区", "禁飞区"};
        if (type >= 3) return "";
        if (type == 1) {
            if (height != null && !height.equals("null")) {
                return typeText[type] + "限高" + height + "米";
            }
        }
        return typeText[type];
    }

    /**
     * Uses the same indexing as getAreaTypeText: green, yellow and red hex strings for types 0 to
     * 2, and empty for 3 and above.
     */
    public String getAreaTypeColor(int type) {
        String[] typeColors = {"#4FD27D", "#FFCD00", "#FF4F4C"};
        if (type >= 3) return "";
        return typeColors[type];
    }


    /**
     * Opens the detail screen in style 1 for a result with request code 0. The cast means context
     * must be an Activity.
     */
    private void openCommentDetail(final int pos) {
        if (context == null) return;
        Intent intent=new Intent(context,CommentDetailActivity.class);
        intent.putExtra("HCID",comments.get(pos).getHcId());
        intent.putExtra("STYLE",1);
        ((Activity)context).startActivityForResult(intent, 0);

    }


}

/*
 * Binds a list of aerial-point comments into RecyclerView rows. Each row shows the author, rating,
 * area badge, a photo grid and a nested list of replies. onBindViewHolder reads the comment at its
 * position, fills the row, then calls bindNestedLists to attach the photo and reply adapters
 * cached on the ViewHolder. The editable flag chooses the row layout in onCreateViewHolder and
 * turns on the modify/info icon, so it should be set before rows are created. Like taps go to the
 * server first, and the cached comment and row change only once the response reports success.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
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

public class AerialPointInfoAdapter extends RecyclerView.Adapter<AerialPointInfoAdapter.ViewHolder>{
    /**
     * Read by every bind and by the like callbacks; setComments replaces it with the caller's list
     * reference, and getItemCount treats null as empty.
     */
    private List<AerialCommentBean> comments=new ArrayList<>();
    private Context context;
    private String pointId;
    /**
     * Passed to each row's reply adapter through setMode; at 0 the view-more link also opens the
     * comment detail screen.
     */
    private int mode=0;
    /**
     * Chooses between the two row layouts in onCreateViewHolder and enables the modify/info icon
     * in onBindViewHolder.
     */
    private boolean editable=false;
    public AerialPointInfoAdapter(Context context,String id){
        this.context=context;
        pointId=id;
    }

    /**
     * Both row layouts use this holder, so a lookup for an id that a layout lacks comes back null,
     * and the bind code checks most views before use. The photo and reply adapters are created
     * lazily and then reused when the holder is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        View root;
        ImageView moreCommentIcon,likeIcon;
        CommentItemAdapter commentAdapter;
        ImageAdapter photoAdapter;
        TextView nameText,commentText,dateText,readNumText,stateText,viewMoreText,likeNumText,
                commentNumText;
        ImageView headIcon,levelIcon,qualityIcon,modifyIcon;
        RecyclerView photoList,commentList;
        StarBar ratingBar;
        public ViewHolder(View view){
            super(view);
            root=view;
            moreCommentIcon=view.findViewById(R.id.iv_more_comment);
            levelIcon=view.findViewById(R.id.iv_user_level);
            qualityIcon=view.findViewById(R.id.is_quality);
            headIcon=view.findViewById(R.id.iv_head);
            nameText=view.findViewById(R.id.tv_name);
            stateText=view.findViewById(R.id.tv_state);
            readNumText=view.findViewById(R.id.tv_read_num);
            ratingBar=view.findViewById(R.id.ratingbar);
            dateText=view.findViewById(R.id.tv_date);
            commentText=view.findViewById(R.id.tv_comment);
            photoList=view.findViewById(R.id.recycler_photo);
            commentList=view.findViewById(R.id.recycler_comment);
            likeNumText=view.findViewById(R.id.tv_like_num_view);
            commentNumText=view.findViewById(R.id.tv_comment_num);
            likeIcon=view.findViewById(R.id.iv_like);
            viewMoreText=view.findViewById(R.id.tv_view_more);
            modifyIcon=view.findViewById(R.id.iv_modify);
        }

        /**
         * Attaches the photo adapter to a three-column grid and refreshes it. The photo data is
         * stored earlier by onBindViewHolder through setData, so this only displays what is
         * already there.
         */
        public void loadPhotos(){
            if(photoAdapter==null) photoAdapter=new ImageAdapter(context);
            GridLayoutManager layoutManager=new GridLayoutManager(context,3);
            photoList.setLayoutManager(layoutManager);
            photoList.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }

        /**
         * The reply list's adapter and layout manager are set up on the first bind of this holder
         * only; later binds just swap in the mode and the replies of the comment at pos.
         */
        public void bindComments(int pos){
            if(commentAdapter==null){
                commentAdapter=new CommentItemAdapter(context,0);
                LinearLayoutManager layoutManager=new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                commentList.setLayoutManager(layoutManager);
                commentList.setAdapter(commentAdapter);
            }
            commentAdapter.setMode(mode);
            commentAdapter.setReplies(comments.get(pos).getReplyList());
            List<AerialCommentBean.ReplyListBean> replies=comments.get(pos).getReplyList();
            // replyNum counts the replies carried in the item, while totalReplies is the
            // server-side total; the section is shown only when both are positive.
            int replyNum=replies!=null?replies.size():0;
            int totalReplies=comments.get(pos).getReplyNum();
            if(totalReplies>0&&replyNum>0){
                commentList.setVisibility(View.VISIBLE);
                viewMoreText.setText(String.format("查看全部%d条评论",totalReplies));
                // Example: totalReplies 5 with 2 embedded replies shows the list and a link text
                // built from 5; totalReplies 2 shows the list but hides the link.
                if(totalReplies>2){
                    viewMoreText.setVisibility(View.VISIBLE);
                }else{
                    viewMoreText.setVisibility(View.GONE);
                }
            }else{
                commentList.setVisibility(View.GONE);
                viewMoreText.setVisibility(View.GONE);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the layout has no photo grid; otherwise it wires the photo grid first and
     * then the replies for pos.
     */
    void bindNestedLists(ViewHolder viewHolder,int pos){
        if(viewHolder.photoList==null) return;
        viewHolder.loadPhotos();
        viewHolder.bindComments(pos);
    }

    /**
     * Sends the like request for the comment's hcId. A failed request leaves the comment and the
     * row unchanged.
     */
    void likeComment(ViewHolder viewHolder,int pos){
        if(comments==null||pos>= comments.size()) return;
        AerialApi.likeComment(comments.get(pos).getHcId()).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if(baseModel.isSuccess()){
                    // Ignores a success that arrives after the comment is already liked, so the
                    // count is not raised twice.
                    if(comments.get(pos).isHasLike()) return;
                    int likeNum=comments.get(pos).getLikeNum();
                    likeNum++;
                    String text=""+likeNum;
                    comments.get(pos).setHasLike(true);
                    comments.get(pos).setLikeNum(likeNum);
                    // The count is saved on the model before this check so a later bind shows it.
                    // The holder may have been recycled for another comment by the time the
                    // response arrives, so its views change only while it still shows pos.
                    if(viewHolder.getAdapterPosition()!=pos) return;
                    viewHolder.likeNumText.setText(text);
                    Glide.with(context).load(R.mipmap.zan).into(viewHolder.likeIcon);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Works like likeComment in reverse: on success it clears hasLike, lowers the stored count and
     * refreshes the row only if it still shows pos.
     */
    void unlikeComment(ViewHolder viewHolder,int pos){
        if(comments==null||pos>= comments.size()) return;
        AerialApi.dislikeComment(comments.get(pos).getHcId()).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if(baseModel.isSuccess()){
                    if(!comments.get(pos).isHasLike()) return;
                    int likeNum=comments.get(pos).getLikeNum();
                    comments.get(pos).setHasLike(false);
                    likeNum--;
                    // Clamps at zero, so a stored count of 0 stays 0 instead of turning into -1.
                    if(likeNum<0) likeNum=0;
                    comments.get(pos).setLikeNum(likeNum);
                    if(viewHolder.getAdapterPosition()!=pos) return;
                    Glide.with(context).load(R.mipmap.cancel_zan).into(viewHolder.likeIcon);
                    viewHolder.likeNumText.setText(""+likeNum);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Maps area index 0, 1 or 2 to its label, and index 3 or above to an empty string. Only area 1
     * appends the height limit, and the literal text "null" counts as missing. Example: area 1
     * with "120" returns 限高区限高120米, while area 1 with "null" returns just 限高区.
     */
    public String getAreaText(int area,String limitedHeight){
        String[] text={"适飞区","限高区","禁飞区"};
        if(area>=3) return "";
        if(area==1&&limitedHeight!=null&&!limitedHeight.equals("null")){
            return text[area]+"限高"+limitedHeight+"米";
        }else{
            return text[area];
        }
    }

    /**
     * Returns the hex colour string for area index 0 to 2, or an empty string for 3 and above;
     * onBindViewHolder then keeps the current text colour.
     */
    public String getAreaColor(int area){
        String[] colors={"#4FD27D","#FFCD00","#FF4F4C"};
        if(area>=3) return "";
        return colors[area];
    }

    /**
     * Fills the row from the comment at position. The click listeners capture pos, so a tap acts
     * on the comment that was bound at that moment. Because holders are recycled, the quality and
     * level icons are set in both branches, so nothing from a previous comment stays visible.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        int pos=position;
        if(viewHolder==null) return;
        // Returns without binding when the list is null or the position is past its end.
        if(comments==null||position>= comments.size()) return;
        Glide.with(context).load(comments.get(pos).getAccountPhoto()).placeholder(R.drawable.icon_user_gray_placeholder).into(viewHolder.headIcon);
        if(viewHolder.moreCommentIcon!=null){
            viewHolder.moreCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(pos);
                }
            });
        }
        if(viewHolder.qualityIcon!=null)
        if(comments.get(pos).isHighQuality()){
            viewHolder.qualityIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.qualityIcon.setVisibility(View.GONE);

        }
        // The pending Glide request is cleared before the drawable is emptied, so an earlier load
        // for a recycled row cannot land on a comment that has no level image.
        if(viewHolder.levelIcon!=null&&comments.get(pos).getLevelImageUrl()!=null){
            Glide.with(context).load(comments.get(pos).getLevelImageUrl()).into(viewHolder.levelIcon);
        }else if(viewHolder.levelIcon!=null){
            Glide.clear(viewHolder.levelIcon);
            viewHolder.levelIcon.setImageDrawable(null);
        }
        // 信息和编辑图标，只有在editable的时候才显示
        if(viewHolder.modifyIcon!=null&&editable) {
            // The icon becomes modify only when the comment's createAccount equals the signed-in
            // user's AccountName. Otherwise it becomes info, which includes the case where no user
            // info is present.
            if(UCareApplication.getInstance().getUserInfo()!=null&&
                    UCareApplication.getInstance().getUserInfo().AccountName!=null&&
                    comments.get(pos).getCreateAccount().equals(UCareApplication.getInstance().getUserInfo().AccountName)){

                // 是用户本人发的评论
                Glide.with(context).load(R.mipmap.modify).into(viewHolder.modifyIcon);
                viewHolder.modifyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(commentListener!=null){
                            commentListener.onModifyClick(comments.get(pos));
                        }
                    }
                });

            }else{
                // 不是用户本人发的评论
                Glide.with(context).load(R.mipmap.info).into(viewHolder.modifyIcon);
                viewHolder.modifyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(commentListener!=null&&comments!=null
                                &&comments.size()>pos){
                            commentListener.onInfoClick(comments.get(pos));
                        }
                    }
                });
            }
        }
        viewHolder.nameText.setText(comments.get(pos).getAccountNickName());
        viewHolder.commentText.setText(comments.get(pos).getCommentContent());
        // The thumbnail and file URL lists get one entry per image, but content types are added
        // only when non-null, so typeList can be shorter than the other two.
        List<AerialCommentBean.ImageListBean> images=comments.get(pos).getImageList();
        List<String> thumbUrlList=new ArrayList<>();
        List<String> fileUrlList=new ArrayList<>();
        List<String> typeList=new ArrayList<>();
        if(images!=null){
            for (int i = 0;i < images.size(); i++) {
                thumbUrlList.add(images.get(i).getThumbnailUrl());
                fileUrlList.add(images.get(i).getFileUrl());
                if(images.get(i).getContentType()!=null){
                    typeList.add(images.get(i).getContentType());
                }
            }
        }
        // Created here as well as in loadPhotos because setData further down needs the adapter
        // before bindNestedLists runs.
        if(viewHolder.photoAdapter==null){
            viewHolder.photoAdapter=new ImageAdapter(context);
        }
        if(viewHolder.readNumText!=null){
            viewHolder.readNumText.setText("浏览:"+ NumberFormatter.format(comments.get(pos).getPageView()));
        }
        if(viewHolder.ratingBar!=null) {
            viewHolder.ratingBar.setIntegerMark(false);
            viewHolder.ratingBar.setStarMark((float) comments.get(pos).getTotalScore());
        }
        // A ParseException clears the date text, so a recycled row shows no other comment's date.
        if(viewHolder.dateText!=null&&comments.get(pos).getUpdateTime()!=null) {
            try {
                viewHolder.dateText.setText(DateUtils.normalizeIsoDate(comments.get(pos).getUpdateTime(),"yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.dateText.setText("");
            }
        }
        if(viewHolder.commentNumText!=null)
        viewHolder.commentNumText.setText(NumberFormatter.format(
                comments.get(pos).getReplyNum()));
        if(viewHolder.likeNumText!=null){
            viewHolder.likeNumText.setText(NumberFormatter.format(
                    comments.get(pos).getLikeNum()));
        }
        if(viewHolder.stateText!=null){
            // The area type picks both the label and the colour; for index 3 or above the label is
            // empty and the text colour is left unchanged.
            int areaCategory=comments.get(position).getAreaType();
            viewHolder.stateText.setText(""+getAreaText(areaCategory,comments.get(pos).getLimitedHeight()));
            String areaColor=getAreaColor(areaCategory);
            if(!areaColor.isEmpty()) viewHolder.stateText.setTextColor(Color.parseColor(areaColor));
        }
        // The link opens the detail screen only when mode is 0; in other modes no listener is set
        // here.
        if(viewHolder.viewMoreText!=null&&mode==0){
            viewHolder.viewMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(pos);
                }
            });
        }
        if(viewHolder.root!=null){
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v,pos);
                    }
                }
            });
        }
        // The icon reflects the like state stored on the model, which the like callbacks keep up
        // to date.
        boolean hasLiked=comments.get(pos).isHasLike();
        Glide.with(context).load(hasLiked?R.mipmap.zan:R.mipmap.cancel_zan).into(viewHolder.likeIcon);
        if(viewHolder.likeIcon!=null){
            viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果登录了, 点赞拍视点评论
                    if(UCareApplication.getInstance().isUserLogin()){
                        // Read at tap time rather than taken from hasLiked above, so a like that
                        // succeeded after this bind leads to an unlike request.
                        boolean isLike=comments.get(pos).isHasLike();
                        if(isLike){
                            unlikeComment(viewHolder,pos);
                        }else{
                            likeComment(viewHolder,pos);
                        }
                    }else {
                        // 如果没登录，跳转到登录主页
                        Intent intent = new Intent(context,LoginPasswordActivity.class );
                        // Users who are not signed in are sent to the password login screen and no
                        // request is made.
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Photo data is stored last, and then bindNestedLists attaches the grid and the replies,
        // so loadPhotos refreshes the grid with this comment's images.
        viewHolder.photoAdapter.setData(fileUrlList,thumbUrlList,typeList);
        bindNestedLists(viewHolder,pos);
    }

    @Override
    public int getItemCount() {
        if(comments==null) return 0;
        return comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout depends on editable at the moment a holder is created, not on viewType;
        // holders that already exist keep their layout when editable changes.
        if(!editable) {
            View view = LayoutInflater.from(context).inflate(R.layout.aerail_point_info_item,
                    parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.aerail_point_info_item2,
                    parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Opens the detail screen with the comment's hcId and style 1, started for a result with
     * request code 0; context must be an Activity for the cast to succeed.
     */
    public void openDetail(int pos){
        AerialCommentBean aerialCommentBean = comments.get(pos);
        if (aerialCommentBean == null) {
            return;
        }
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("HCID", comments.get(pos).getHcId());
        intent.putExtra("STYLE", 1);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    /**
     * Stores the list without notifying, so the rows show the new data only after the caller calls
     * notifyDataSetChanged.
     */
    public void setComments(List<AerialCommentBean> comments) {
        this.comments = comments;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    private ItemClickListener itemClickListener;
    private CommentActionListener commentListener;

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener=listener;
    }

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Receives taps on the whole row together with the position bound at that time.
     */
    public interface ItemClickListener{
        public void onItemClick(View view,int position);
    }

    /**
     * onModifyClick fires for the signed-in user's own comments and onInfoClick for everyone
     * else's; the icon for both appears only when editable is set.
     */
    public interface CommentActionListener{
        public void onModifyClick(AerialCommentBean commentBean);
        public void onInfoClick(AerialCommentBean commentBean);
    }

    /**
     * Returns the same list the adapter uses, so like-state changes made by the callbacks are
     * visible to the caller.
     */
    public List<AerialCommentBean> getComments() {
        return comments;
    }
}

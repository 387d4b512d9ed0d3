/*
 * Shows one aerial-spot comment with its paged reply list, and lets the user reply, report, share,
 * edit or delete. The comment id comes from the intent in initViews, which calls
 * loadCommentDetail; on success that calls loadReplies, which merges each page into mReplyMap and
 * hands the merged list to the reply adapter. Reply text typed into EditCommentDialog is kept in
 * mDraftMap per target, so reopening a dialog restores it. Network callbacks check isFinishing,
 * close the loading indicator and route view changes through runOnUiThread. The adapters and
 * dialogs call back into this activity through the listener interfaces it implements.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AerialPointInfoAdapter;
import com.velrerel.dronecontrolsys.adapter.ReplyItemAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MShareTemplate;
import com.velrerel.dronecontrolsys.bean.ReplyListBean;
import com.velrerel.dronecontrolsys.event.AerialPointMsgEvent;
import com.velrerel.dronecontrolsys.event.ReadEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ItemSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportReasonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class CommentDetailActivity extends BaseActivity implements EditCommentDialog.ReplySuccessListener , ReplyItemAdapter.OnReplyActionListener , AerialPointInfoAdapter.CommentActionListener, EditCommentDialog.CommentSubmitCallback {


    /**
     * Read from the "STYLE" intent extra and passed to the comment adapter as its mode.
     */
    private int mStyle = 0;
    private String mSortOrder = "0";
    //brief 页索引
    private int mPageIndex = 1;
    //brief 显示条目个数
    private int mPageSize = 20;

    @BindView(R.id.recycler_aerail_point_info)
    RecyclerView mRecyView;

    @BindView(R.id.pullscrollview)
    PullToRefreshScrollView mPullToRefreshScrollView;

    @BindView(R.id.recycler_reply_list)
    RecyclerView mReplyListRecyView;

    @BindView(R.id.card_view_show_post_dialog)
    View mEditCommentView;

    @BindView(R.id.ivExtAction)
    ImageView mShareView;

    /**
     * Every reply loaded so far, keyed by rId, in first-insertion order. Pages accumulate here, so
     * the adapter shows all loaded pages and not only the latest.
     */
    Map<String, ReplyListBean.ResultExtBean.ListBean> mReplyMap = new LinkedHashMap<>();

    /**
     * Unsent reply text per draft key: the hcId for a top-level reply, or hcId followed by rId for
     * a reply to a reply.
     */
    private Map<String, String> mDraftMap = new LinkedHashMap<String, String>();

    /**
     * Last comment parsed by loadCommentDetail; null until that succeeds, and onShare does nothing
     * while it is null.
     */
    AerialCommentBean mCommentBean;
    private String mCommentId;


    private TextView mTitleView;

    AerialPointInfoAdapter mPointInfoAdapter;
    ReplyItemAdapter mReplyAdapter;

    Context mContext;

    private void gotoLogin() {

        if (isFinishing()) {
            return;
        }
        Intent it = new Intent(this, LoginPasswordActivity.class);
        startActivity(it);
    }


    /**
     * Passes the share template fields to ShareActivity under fixed bundle keys, plus this comment
     * id and a share_aerial_point value of 2.
     */
    private void shareComment(MShareTemplate shareTemplate) {
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareTemplate.sLinkurl);
        bundle.putString("share_title", shareTemplate.sTitle);
        bundle.putString("share_image_path", shareTemplate.ShareIcon);
        bundle.putString("share_describe", shareTemplate.sSubtitle);
        bundle.putInt("share_aerial_point", 2);
        bundle.putString("id", mCommentId);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    @Override
    public void onDeleteItem(final int position) {

        if (mReplyAdapter == null) {
            return;
        }

        // Reads the reply id first so that the success callback can remove the same key from
        // mReplyMap.
        final String rId = mReplyAdapter.getRIdAt(position);
        if (position >= mReplyAdapter.getItemCount()) {
            return;
        }

        // The position captured here is the one removed on success, even if the list has changed
        // while the request was in flight.
        AerialApi.deleteReply(rId)
                .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(final BaseModel baseModel) {
        if (isFinishing()){
            return;
        }
                                dismissLoading();
                                runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // On success the row is dropped from both the
                                                      // adapter and mReplyMap. Otherwise the next merge
                                                      // would bring it back. An AerialPointMsgEvent is
                                                      // then posted for other listeners.
                                                      if (baseModel.isSuccess()){
                                                          mReplyAdapter.removeItem(position);
                                                          mReplyMap.remove(rId);
                                                          mReplyAdapter.notifyDataSetChanged();
                                                          EventBus.getDefault().post(new AerialPointMsgEvent());
                                                      }else {
                                                          AndroidUtils.showToast(mContext, baseModel.getMsg());
                                                      }
                                                  }
                                              }
                                        );
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                    }
                });

    }

    @Override
    public void onReplyPosted(boolean ok) {
        loadReplies();
    }

    @Override
    public void onReportItem(int position) {

        // A user who is not logged in is sent to the login screen, and no report dialog opens.
        if (!UCareApplication.getInstance().isUserLogin() && !this.isFinishing()) { //未登录
            Intent it = new Intent(mContext, LoginPasswordActivity.class);
            startActivity(it);

            return;
        }

        final ReplyListBean.ResultExtBean.ListBean item = mReplyAdapter.getItem(position);
        if (item == null) {
            return;
        }

        ReportReasonDialog dialog = new ReportReasonDialog(this, new ReportReasonDialog.ReportReasonCallback() {
            @Override
            public void onReasonSelected(String reason) {
                // Type "2" marks the target as a reply id; see reportComment.
                reportComment(item.getRId(), "2", reason);
            }
        });
        dialog.show();

    }

    @Override
    public void onReplyItem(int position) {
        if (!UCareApplication.getInstance().isUserLogin() && !this.isFinishing()) { //未登录
            Intent it = new Intent(mContext, LoginPasswordActivity.class);
            startActivity(it);

            return;
        }

        if (mReplyAdapter == null) {
            return;
        }
        // Only positions inside the adapter open a dialog. The new reply is sent with the comment
        // id plus the parent reply's id and account.
        if (position < mReplyAdapter.getItemCount()) {  //回复详情列表有评论
            HashMap<String, String> params = new HashMap<>();
            params.put("hcId", mCommentId);
            params.put("ParentrId", mReplyAdapter.getItem(position).getRId());
            params.put("ParentrAccount", mReplyAdapter.getItem(position).getCreateAccount());
            String hint = mReplyAdapter.getItem(position).getAccountNickName();

            EditCommentDialog dialog = new EditCommentDialog();
            dialog.setCallback(this);
            dialog.setParams(params);
            if (mCommentId != null && mReplyAdapter.getItem(position).getRId() != null) {
                // The draft key joins the two ids without a separator. For example, hcId "10" and
                // rId "7" give "107".
                dialog.setTargetId(mCommentId + mReplyAdapter.getItem(position).getRId());
            }
            if (hint != null) {
                // The hint is the reply prompt followed by the parent's nickname and a colon.
                dialog.setHint("回复" + hint + ":");
            }
            dialog.showDialog(getSupportFragmentManager());
            // The saved draft is applied after showDialog; a key with no draft passes null.
            if (mDraftMap != null && mCommentId != null && mReplyAdapter.getItem(position).getRId() != null) {
                dialog.setInitialContent(mDraftMap.get(mCommentId + mReplyAdapter.getItem(position).getRId()));
            }
        }
    }

    /**
     * targetId is the draft key. Empty or null text drops the draft, so a cleared box does not come
     * back later.
     */
    @Override
    public void onDraftChanged(String text, String targetId) {
        if (targetId == null) {
            return;
        }
        if (text == null || text.isEmpty()) {
            mDraftMap.remove(targetId);
        } else {
            mDraftMap.put(targetId, text);
        }
    }

    /**
     * Sends the comment as JSON, with its coordinates and address, to the edit screen. A null bean
     * or a failed serialisation opens nothing.
     */
    void openEditPage(AerialCommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        Intent it = new Intent(mContext, AerialSpotAddActivity.class);
        String jsonData = AppUtils2.toJson(commentBean);
        if (jsonData == null) {
            return;
        }
        it.putExtra("detail", jsonData);
        it.putExtra("lat", commentBean.getHLat());
        it.putExtra("lng", commentBean.getHLon());
        it.putExtra("hadress", commentBean.getHAddress());
        ((Activity) mContext).startActivityForResult(it, 0);
    }

    /**
     * Beans without an hcId are not sent. The page closes once a successful delete response
     * arrives, since the comment it shows is then gone.
     */
    void deleteComment(AerialCommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        if (commentBean.getHcId() == null) {
            return;
        }
        AerialApi.deleteComment(commentBean.getHcId()).subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (isFinishing())
                            return;
                        dismissLoading();
                        if (!baseModel.isSuccess()) {
                            AndroidUtils.showToast(mContext, baseModel.getMsg());
                            return;
                        }
                        // The event carries a delete tag and an OK status, so listeners can tell
                        // this case apart from a plain reply change.
                        EventBus.getDefault().post(new AerialPointMsgEvent("DELETE_COMMENT", "STATUS_OK"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * Fetches the comment by mCommentId. Success fills the single-row comment adapter, chains
     * loadReplies and shows the post-reply card; a failure response hides the card.
     */
    void loadCommentDetail() {
        AerialApi.getCommentDetail(mCommentId).subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (isFinishing())
                            return;
                        dismissLoading();
                        if (baseModel.isSuccess()) {
                            mCommentBean = AppUtils2.parseObject(AerialCommentBean.class, baseModel.ResultExt);
                            // The comment adapter takes a list, so the one comment is wrapped in a
                            // one-element list.
                            List<AerialCommentBean> comments = new ArrayList<AerialCommentBean>();
                            comments.add(mCommentBean);
                            mPointInfoAdapter.setComments(comments);
                            mPointInfoAdapter.notifyDataSetChanged();
                            loadReplies();
                            setViewVisibility(mEditCommentView, View.VISIBLE);
                        } else {
                            AndroidUtils.showToast(mContext, baseModel.getMsg());
                            setViewVisibility(mEditCommentView, View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        AndroidUtils.showToast(mContext, "点评获取失败");
                    }
                }
        );
    }

    /**
     * Adds the page to mReplyMap, skipping null items and items with a null rId, then returns
     * every stored value. A known rId keeps its old position but takes the new object. For
     * example, a map holding r1, r2 plus a page r2', r3 gives r1, r2', r3.
     */
    public List<ReplyListBean.ResultExtBean.ListBean> mergeReplies(List<ReplyListBean.ResultExtBean.ListBean> replyList) {
        int total = replyList.size();
        ReplyListBean.ResultExtBean.ListBean replyItem;
        for (int i = 0; i < total; i++) {
            replyItem = replyList.get(i);
            if (replyItem == null || replyItem.getRId() == null) {
                continue;
            }
            mReplyMap.put(replyItem.getRId(), replyList.get(i));
        }

        List<ReplyListBean.ResultExtBean.ListBean> result = new ArrayList<ReplyListBean.ResultExtBean.ListBean>();

        for (Map.Entry<String, ReplyListBean.ResultExtBean.ListBean> entry : mReplyMap.entrySet()) {
            ReplyListBean.ResultExtBean.ListBean value = entry.getValue();
            if (value == null) {
                continue;
            }
            result.add(value);
        }
        return result;
    }

    void refreshCommentDetail() {
        loadCommentDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshCommentDetail();
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        // ReadEvent is posted before closing so that listeners can update read state.
        EventBus.getDefault().post(new ReadEvent());
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_info);
        mContext = this;
        ButterKnife.bind(this);
        initViews();
        // The detail request has already been issued in initViews; each response callback calls
        // dismissLoading.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread and reloads the current reply page for any AerialPointMsgEvent it
     * receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AerialPointMsgEvent event) {
        loadReplies();
    }



    @OnClick(R.id.ivExtAction)
    void onShare() {
        if (mCommentBean == null) {
            return;
        }
        MShareTemplate shareTemplate = mCommentBean.getShareModel();
        if (shareTemplate == null) {
            return;
        }
        shareComment(shareTemplate);
    }

    @Override
    public void onModifyClick(final AerialCommentBean commentBean) {


        // The comment adapter's modify action opens the edit/delete menu.
        showActionMenu(commentBean);
    }


    /**
     * Requests page mPageIndex of size mPageSize. A successful, non-empty parse switches the
     * adapter to mode 1 and shows the merged list; a failure response leaves the list unchanged.
     */
    public void loadReplies() {
        AerialApi.getReplyPage(mCommentId,String.valueOf(mPageIndex),String.valueOf(mPageSize)).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (isFinishing())
                    return;
                dismissLoading();
                if (baseModel.isSuccess()){
                    ReplyListBean.ResultExtBean resultExtBean=AppUtils2.parseObject(ReplyListBean.ResultExtBean.class,baseModel.ResultExt);
                    if (resultExtBean!=null&&resultExtBean.getList()!=null){
                        mReplyAdapter.setMode(1);
                        mReplyAdapter.setItems(mergeReplies(resultExtBean.getList()));
                        mReplyAdapter.notifyDataSetChanged();
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                dismissLoading();
            }
        });

    }


    void initViews() {
        initPullToRefresh();

        // Shows the share icon in the title bar's extra-action slot.
        Glide.with(mContext).load(R.mipmap.share_gray).into(mShareView);
        mShareView.setVisibility(View.VISIBLE);
        mTitleView = findViewById(R.id.tvTitle);
        mTitleView.setText("点评详情");

        // The intent extras must be read before the adapters are set up and refreshCommentDetail
        // runs, because both use them.
        mStyle = getIntent().getIntExtra("STYLE", 0);
        mCommentId = getIntent().getStringExtra("HCID");

        mPointInfoAdapter = new AerialPointInfoAdapter(mContext, null);
        mPointInfoAdapter.setEditable(true);
        mPointInfoAdapter.setMode(mStyle);
        mPointInfoAdapter.setCommentListener(this);
        mRecyView.setLayoutManager(new LinearLayoutManager(this));
        mRecyView.setAdapter(mPointInfoAdapter);
        mPointInfoAdapter.notifyDataSetChanged();


        // The reply adapter starts in mode 0; loadReplies changes it to 1 once data arrives.
        mReplyAdapter = new ReplyItemAdapter(mContext, 1);
        mReplyAdapter.setMode(0);
        mReplyListRecyView.setLayoutManager(new LinearLayoutManager(this));
        mReplyListRecyView.setAdapter(mReplyAdapter);
        mReplyAdapter.setListener(this);
        mReplyAdapter.notifyDataSetChanged();

        refreshCommentDetail();

    }


    void initPullToRefresh() {
        // BOTH enables pull-down (reload from page 1) and pull-up (next reply page).
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Page 1 is reloaded through the detail request, which then calls loadReplies.
                // mReplyMap is not cleared, so replies loaded earlier stay in the merged list.
                mPageIndex = 1;
                refreshCommentDetail();
                // The refresh indicator is closed right away rather than when the response
                // arrives.
                mPullToRefreshScrollView.onRefreshComplete(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is merged into the loaded replies.
                ++mPageIndex;
                loadReplies();
                mPullToRefreshScrollView.onRefreshComplete(true);
            }
        });
    }

    @OnClick(R.id.card_view_show_post_dialog)
    public void showEditComment() {
        if (!UCareApplication.getInstance().isUserLogin()) {
            gotoLogin();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("hcId", mCommentId);

        EditCommentDialog dialog = new EditCommentDialog();
        // A top-level reply uses the bare comment id as its draft key, the same key used to read
        // the draft below.
        dialog.setTargetId(mCommentId);
        dialog.setCallback(this);
        dialog.setParams(params);
        dialog.showDialog(getSupportFragmentManager());
        if (mDraftMap != null && mCommentId != null) {
            dialog.setInitialContent(mDraftMap.get(mCommentId));
        }
    }

    /**
     * type says what targetId is: "1" for the comment hcId, "2" for a reply rId. Only a response
     * callback reporting success shows the success toast; errors just end loading.
     */
    public void reportComment(String targetId, final String type, String reason) {

        // The success toast reads "report succeeded"; a failure response shows the server message.
        AerialApi.createReport(targetId, type, reason).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (isFinishing())
                    return;
                dismissLoading();
                if (baseModel.isSuccess()) {
                    AndroidUtils.showToast(mContext, "举报成功");
                } else {
                    AndroidUtils.showToast(mContext, baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onInfoClick(AerialCommentBean commentBean) {

        if (!UCareApplication.getInstance().isUserLogin() && !this.isFinishing()) { //未登录
            Intent it = new Intent(mContext, LoginPasswordActivity.class);
            startActivity(it);

            return;
        }

        // The comment's own hcId is reported with type "1"; compare onReportItem.
        final String hcId = commentBean.getHcId();

        ReportReasonDialog dialog = new ReportReasonDialog(this, new ReportReasonDialog.ReportReasonCallback() {
            @Override
            public void onReasonSelected(String reason) {
                reportComment(hcId, "1", reason);
            }
        });
        dialog.show();
    }
    /**
     * Two-item menu: the first item opens the edit page and the second, shown in red, deletes the
     * comment.
     */
    void showActionMenu(final AerialCommentBean bean) {

        List<String> menu = new ArrayList<>();
        menu.add("编辑");
        menu.add("删除");

        ItemSelectDialog dialog = new ItemSelectDialog(mContext, menu, new ItemSelectDialog.ItemSelectCallback() {

            @Override
            public void onSecondItemClick() {
                deleteComment(bean);
            }

            @Override
            public void onFirstItemClick() {
                openEditPage(bean);
            }
        });

        dialog.setSecondItemColor(R.color.red_cb2122);
        dialog.show();
    }

    /**
     * Wraps the visibility change in runOnUiThread, so it reaches the UI thread whichever thread
     * delivers the response.
     */
    public void setViewVisibility(final View view, final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }


}

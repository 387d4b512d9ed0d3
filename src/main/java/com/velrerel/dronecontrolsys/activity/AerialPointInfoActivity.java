/*
 * Shows one aerial photo point, chosen by the "hId" intent extra: it fetches the point's detail
 * and comment list through AerialApi and fills the image banner, scores, tags, address and
 * comments from them. initViews reads the extras and sets up the banner and comment adapter, then
 * makes the first loadDetail/loadComments pair. The same pair runs again whenever a started
 * activity returns a result and when a ReadEvent or a non-delete AerialPointMsgEvent arrives. The
 * detail field holds the last parsed point and must be non-null before share, write-comment or
 * location can act. hasCollected mirrors the server's collect flag, and the love icon toggles it
 * through collect or cancelCollect.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AerialPointInfoAdapter;
import com.velrerel.dronecontrolsys.adapter.AirLablePointAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.base.VideoActivity;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.AerialPointDetail;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAerialLabel;
import com.velrerel.dronecontrolsys.bean.MShareTemplate;
import com.velrerel.dronecontrolsys.event.AerialPointMsgEvent;
import com.velrerel.dronecontrolsys.event.ReadEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.widget.custom.StarBar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class AerialPointInfoActivity extends BaseActivity implements AerialPointInfoAdapter.ItemClickListener{

    AerialPointInfoAdapter adapter;

    @BindView(R.id.recycler_aerail_point_info)
    RecyclerView mRecyView;

    @BindView(R.id.ll_show_more)
    View moreView;

    @BindView(R.id.tv_area)
    TextView mAreaView;

    @BindView(R.id.tv_commnet_num)
    TextView mCommentView;

    Context context;

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.ratingBar)
    StarBar mRatingBar;

    @BindView(R.id.tv_scenery)
    TextView mSceneryView;

    @BindView(R.id.tv_signal)
    TextView mSignalView;

    @BindView(R.id.tv_visual_field)
    TextView mVisualField;

    @BindView(R.id.tv_createAccount)
    TextView mAccountView;

    @BindView(R.id.tv_all_comments_num)
    TextView mAllCommentsNum;

    @BindView(R.id.recycleview_tag)
    RecyclerView mRecycleViewTag;

    @BindView(R.id.tv_address)
    TextView mAddress;

    @BindView(R.id.iv_love)
    ImageView mLoveView;

    @BindView(R.id.iv_share)
    ImageView mShareView;

    @BindView(R.id.tv_view_more)
    TextView mMoreView;

    @BindView(R.id.icVideoType)
    ImageView icVideoType;

    private double lat;
    private double lng;
    private AerialPointDetail detail;
    private String cityCode;

    /**
     * These three lists are filled by bindImages. The banner shows thumbUrls, and a banner
     * position indexes imageUrls and imageContentTypes. Each list drops null values on its own, so
     * one position names the same image in all three only when every image supplied all three
     * values.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> imageContentTypes = new ArrayList<>();
    ArrayList<String> thumbUrls = new ArrayList<>();

    /**
     * Stays null until initViews reads the "hId" extra; openMoreView and showMoreComments do
     * nothing while it is null.
     */
    String pointId = null;
    /**
     * False until the first detail load; updateLoveState is the only method that changes it, and
     * onLoveClick reads it to choose between collecting and cancelling.
     */
    boolean hasCollected =false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks the views up in
        // the inflated layout. initViews must run after binding, because it uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aerail_point_info);
        context = this;
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request and result codes: every screen started with startActivityForResult
        // (comment list, add comment) triggers a full reload, so counts, scores and comments
        // reflect changes made there.
        loadDetail();
        loadComments();
    }

    void initViews(){
        // A missing extra gives 0 for the coordinates and null for the strings; a null pointId
        // still reaches the API calls below.
        lat = getIntent().getDoubleExtra("lat",0);
        lng = getIntent().getDoubleExtra("lng",0);
        pointId = getIntent().getStringExtra("hId");
        cityCode = getIntent().getStringExtra("cityCode");

        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The banner starts with the still-empty thumbUrls list; bindImages refills the list and
        // calls start once the detail arrives.
        mBanner.setImages(thumbUrls);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);

        // A tap on a video entry plays it, in VideoActivity when FileUtils reports the URL as an
        // existing path and in ExoPlayerTwo otherwise. For example, types ["image/jpeg",
        // "video/mp4"] with position 1 take the video branch. A position past the end of
        // imageContentTypes falls through to the photo viewer.
        mBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //播放
                if (imageContentTypes.size() != 0 && position < imageContentTypes.size()
                        && imageContentTypes.get(position).contains("video")){
                    if (FileUtils.isPathExist(imageUrls.get(position))){
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("url",imageUrls.get(position));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, ExoPlayerTwo.class);
                        intent.putExtra("url",imageUrls.get(position));
                        startActivity(intent);
                    }
                    return;
                }

                // Sends the whole gallery plus the tapped position, so the viewer can page through
                // every image and not just the one tapped.
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                intent.putStringArrayListExtra("contentType",imageContentTypes);
                intent.putStringArrayListExtra("thumbUrls", thumbUrls);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        // The adapter gets the point id at construction and stays empty until loadComments
        // supplies the list.
        adapter = new AerialPointInfoAdapter(context,pointId);
        adapter.setItemClickListener(this);
        mRecyView.setLayoutManager(new LinearLayoutManager(this));
        mRecyView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadDetail();
        loadComments();
    }

    void loadDetail(){
        // Results are applied only when the call succeeded and the activity is not finishing,
        // which avoids touching views of a closing screen. Errors are swallowed, so the screen
        // keeps whatever it showed before.
        AerialApi.getAerialPointDetail(pointId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                if (!model.isSuccess() || isFinishing()){
                    return;
                }
                // ResultExt is parsed into the detail, which is stored before the binding calls so
                // the click handlers can use it.
                detail = AppUtils2.parseObject(AerialPointDetail.class,model.ResultExt);
                updateLoveState(detail.isHasCollect());
                bindImages(detail);
                bindDetail(detail);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    void loadComments(){
        // Each successful call replaces the adapter's whole comment list instead of appending to
        // it. Failures leave the current list in place.
        AerialApi.getAerialCommentList(pointId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                if (!model.isSuccess() || isFinishing()){
                    return;
                }
                adapter.setComments(AppUtils2.parseJsonList(AerialCommentBean.class,model.ResultExt));
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    void bindImages(AerialPointDetail detail){
        List<AerialPointDetail.ImageListBean> images = detail.getImageList();
        // With no image list the previous lists and banner are kept; otherwise all three lists are
        // cleared and rebuilt in server order.
        if (images != null){
            imageUrls.clear();
            thumbUrls.clear();
            imageContentTypes.clear();
            for (int i = 0 ; i< images.size() ; i++){
                String fileUrl = images.get(i).getFileUrl();
                String thumbUrl = images.get(i).getThumbnailUrl();
                String imageContentType = images.get(i).getContentType();
                if (fileUrl != null){
                    imageUrls.add(fileUrl);
                }
                if (imageContentType != null){
                    imageContentTypes.add(imageContentType);
                }

                if (thumbUrl != null){
                    thumbUrls.add(thumbUrl);
                }
            }

            // Tests the joined text of the list, so one video among many, as in "[image/png,
            // video/mp4]", shows the video badge.
            if (imageContentTypes.toString().contains("video")){
                icVideoType.setVisibility(View.VISIBLE);
            }else {
                icVideoType.setVisibility(View.GONE);
            }
            // The banner takes the new list and is restarted so it redraws with the loaded
            // thumbnails.
            mBanner.setImages(thumbUrls);
            mBanner.start();
        }
    }

    @OnClick(R.id.tv_view_more)
    void openMoreView(){
        if (pointId != null){
            Intent intent = new Intent(context,CommentListInfoActivity.class);
            intent.putExtra("hId",pointId);
            // Request code 0 only serves to route the return through onActivityResult, which
            // reloads the screen.
            startActivityForResult(intent,0);
        }
    }

    int getLoveIcon(boolean isCollected){
        if (isCollected){
            return R.mipmap.love;
        }else {
            return R.mipmap.unlove;
        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(){
        finish();
    }

    @OnClick(R.id.iv_love)
    void onLoveClick(){
        // Logged-in users get a loading indicator that the collect or cancelCollect callback
        // dismisses. Other users are sent to the password login screen, and the collect state is
        // left unchanged.
        if (UCareApplication.getInstance().isUserLogin()){
            showLoading();
            if (hasCollected){
                cancelCollect(pointId);
            }else{
                collect(pointId);
            }
        }else {
            Intent intent = new Intent(context, LoginPasswordActivity.class);
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.iv_share)
    void onShare(){
        // Does nothing until a detail has loaded and it carries a share template.
        if (detail == null){
            return;
        }
        MShareTemplate shareModel = detail.getShareModel();
        if (shareModel == null){
            return;
        }
        share(shareModel);
     }

    void updateLoveState(boolean isCollected){
        // Keeps the field and the cached detail in step, so a later read of either agrees, then
        // swaps the love icon through Glide.
        hasCollected = isCollected;
        if (detail != null){
            detail.setHasCollect(isCollected);
        }
        Glide.with(context).load(getLoveIcon(hasCollected)).into(mLoveView);
    }

    /**
     * 加载显示数据
     */
    void bindDetail(AerialPointDetail detail){
        // Nothing is bound when the detail is null.
        if (detail == null)
            return;
        mAreaView.setText(detail.getHName());
        mCommentView.setText("（"+detail.getCommentNum() +"条点评）");
        mRatingBar.setIntegerMark(false);
        mRatingBar.setStarMark((float) detail.getTotalScore());

        // The three sub-scores go through formatScore, so each shows exactly one decimal place.
        mSceneryView.setText("景色: "+formatScore(detail.getScenery()));
        mSignalView.setText("信号: "+formatScore(detail.getSignal()));
        mVisualField.setText("飞行难度: "+formatScore(detail.getVisualField()));
        mAccountView.setText(detail.getAccountNickName());
        mAllCommentsNum.setText("（"+detail.getCommentNum()+"）");

        // Each bind installs a fresh horizontal layout manager and a new tag adapter, so a reload
        // replaces the previous tags entirely.
        ArrayList<MAerialLabel> labelDetail = detail.getTags();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleViewTag.setLayoutManager(layoutManager);
        mAddress.setText(detail.getHAddress());
        AirLablePointAdapter pointAdapter = new AirLablePointAdapter(context);
        pointAdapter.setLabels(labelDetail);
        mRecycleViewTag.setAdapter(pointAdapter);
    }

    @OnClick(R.id.tv_write_comment)
    void OnWriteCommentClick(){
        // Needs the loaded detail for the point's coordinates, name, address and both ids. It is
        // started for a result so the new comment shows after the form closes.
        if (detail != null){
            Intent intent = new Intent(context,AerialSpotAddActivity.class);
            intent.putExtra("lat",detail.getHLat());
            intent.putExtra("lng",detail.getHLon());
            intent.putExtra("hName",detail.getHName());
            intent.putExtra("hAdress",detail.getHAddress());
            intent.putExtra("Hid",detail.getHId());
            intent.putExtra("Pid",detail.getPId());
            startActivityForResult(intent,0);
        }

    }

    /**
     * 显示位置
     */
    @OnClick(R.id.ll_location)
    void showLocationActivity(){
        // Started without a result, so returning from the map does not reload the screen.
        if (detail != null){
            Intent intent = new Intent(context,LocationActivity.class);
            intent.putExtra("lat", detail.getHLat());
            intent.putExtra("lng", detail.getHLon());
            intent.putExtra("hName",detail.getHName());
            intent.putExtra("hAdress",detail.getHAddress());
            startActivity(intent);
        }
    }
    /**
     * 显示更多评论
     */
    @OnClick(R.id.ll_show_more)
    void showMoreComments(View view){
        // Does the same as openMoreView: it opens the full comment list for a result, which
        // reloads the screen on return.
        if (pointId != null){
            Intent intent = new Intent(context,CommentListInfoActivity.class);
            intent.putExtra("hId",pointId);
            startActivityForResult(intent,0);
        }
    }

    /**
     * 分享
     * @param mShareModel
     */
    private void share(MShareTemplate mShareModel) {
        // Passes the template's link, title, icon and subtitle, plus the point id and a
        // share_aerial_point value of 1, to the share screen in one bundle.
        Intent shareIntent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", mShareModel.sLinkurl);
        bundle.putString("share_title", mShareModel.sTitle);
        bundle.putString("share_image_path", mShareModel.ShareIcon);
        bundle.putString("share_describe", mShareModel.sSubtitle);
        bundle.putInt("share_aerial_point", 1);
        bundle.putString("id",pointId);
        shareIntent.putExtras(bundle);
        startActivity(shareIntent);
        overridePendingTransition(R.anim.enter_share_alpha,R.anim.exit_share_alpha);
    }

    /**
     * 点击recycler view item事件
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Leaves opening the comment detail at that position to the adapter.
        if (adapter != null){
            adapter.openDetail(position);
        }
    }


    /**
     * The banner calls displayImage for each entry of thumbUrls; Glide shows a placeholder while
     * loading, and dontAnimate turns off its fade-in.
     */
    public  class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .placeholder(R.mipmap.default_img)
                    .dontAnimate()
                    .into(imageView);
        }

    }

    String formatScore(double score){
        // Rounds half up to one decimal: 4.25 gives "4.3", where the default half-even rounding
        // would give "4.2"; 0 gives "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(score);
    }

    private void collect(final String hId){
        AerialApi.collectPoint(hId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // The indicator is dismissed before anything else, even when the call failed or
                // the activity is finishing. Only success marks the point collected.
                dismissLoading();
                if (!model.isSuccess() || isFinishing()){
                    return;
                }
                updateLoveState(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();

            }
        });
    }

    private void cancelCollect(String hId){
        AerialApi.cancelCollect(hId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // Unlike collect, the indicator is dismissed only while the activity is still
                // open. Only success clears the collected state.
                if (!isFinishing()){
                    dismissLoading();
                    if (model.isSuccess()){
                        updateLoveState(false);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isFinishing()){
                    dismissLoading();
                }

            }
        });
    }

    /**
     * Delivered on the main thread, so the reloads start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReadEvent event){
        loadDetail();
        loadComments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AerialPointMsgEvent msgEvent){
        // A "DELETE_COMMENT" event closes the screen; any other event, or a null one, reloads the
        // detail and comments.
        if (msgEvent.event != null){
            if (msgEvent.event.equals("DELETE_COMMENT")){
                finish();
                return;
            }
        }
        loadDetail();
        loadComments();
    }
}

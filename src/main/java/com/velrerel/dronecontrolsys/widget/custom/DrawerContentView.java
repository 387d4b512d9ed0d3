/*
 * Side-drawer panel that inflates its layout, binds its views and fills a three-column bottom grid
 * with fixed entries. Each time it becomes visible, it rebuilds the header and the activity list
 * from the current user info in UCareApplication. Taps on the avatar, identity label, agreement
 * and privacy links open screens or dialogs. The more arrow slides the bottom panel in and out,
 * and the expanded flag tracks its state. Each layout pass with a logged-in user starts a two-page
 * newbie guide over list rows.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AgentBuyActivity;
import com.velrerel.dronecontrolsys.activity.FlyDeviceActivity;
import com.velrerel.dronecontrolsys.activity.FlyPlanEnterpriseActivity;
import com.velrerel.dronecontrolsys.activity.FlyPlanNaviActivity;
import com.velrerel.dronecontrolsys.activity.LawsActivity;
import com.velrerel.dronecontrolsys.activity.NewListActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.activity.TrackListActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.adapter.DrawerItemAdapter;
import com.velrerel.dronecontrolsys.api.MapSearchApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DrawerContentView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept because onLayout casts it to Activity, so this view must be created from an Activity.
     */
    private Context context;

    @BindView(R.id.drawer_person_img_view)
    ImageView drawerPersonImgView;
    @BindView(R.id.drawer_person_type_view)
    ImageView drawerPersonTypeView;
    @BindView(R.id.drawer_name_view)
    TextView drawerNameView;
    @BindView(R.id.drawer_dot_view)
    RedPoint drawerDotView;
    @BindView(R.id.drawer_identity_view)
    TextView drawerIdentityView;
    @BindView(R.id.drawer_item_list_view)
    ListView drawerItemListView;
    @BindView(R.id.drawer_more_view)
    ImageView drawerMoreView;
    @BindView(R.id.drawer_bottom_grid_view)
    GridView drawerBottomGridView;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;


    /**
     * The context is already stored by the two-argument constructor this delegates to.
     */
    public DrawerContentView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public DrawerContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        // Must run after initViews, because the agreement and privacy views exist only once the
        // layout is inflated.
        bindClickListeners();
    }


    private void bindClickListeners() {
        findViewById(R.id.login_agreement_view).setOnClickListener(this);
        findViewById(R.id.login_privacy_view).setOnClickListener(this);
    }

    /**
     * Does nothing without user info, leaving the header and list as they were.
     */
    private void updateDrawerUserInfo() {
        MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            drawerNameView.setText(userInfo.getShowName());
            // A status that is empty, "0" or "3" shows the red dot and enables the identity label.
            // "1" or "2" hides the dot and disables the label, so taps no longer open the identity
            // dialog. Any other value keeps the previous colors, dot and enabled state.
            if (TextUtils.isEmpty(userInfo.CertificationStatus) || TextUtils.equals("0", userInfo.CertificationStatus)
                    || TextUtils.equals("3", userInfo.CertificationStatus)) {
                drawerDotView.setVisibility(View.VISIBLE);
                drawerIdentityView.setTextColor(getResources().getColorStateList(R.color.selector_theme_text_color));
                drawerIdentityView.setEnabled(true);
            } else if (TextUtils.equals("1", userInfo.CertificationStatus)) {
                drawerIdentityView.setTextColor(getResources().getColor(R.color.theme_text_color));
                drawerDotView.setVisibility(View.INVISIBLE);
                drawerIdentityView.setEnabled(false);
            } else if (TextUtils.equals("2", userInfo.CertificationStatus)) {
                drawerIdentityView.setTextColor(getResources().getColor(R.color.theme_text_color));
                drawerDotView.setVisibility(View.INVISIBLE);
                drawerIdentityView.setEnabled(false);
            }
            drawerIdentityView.setText(userInfo.getIdentityStatusString(getContext()));
            if (userInfo.isPersonOnRealType()) {
                drawerPersonTypeView.setImageResource(R.drawable.svg_drawer_personal);
            } else {
                drawerPersonTypeView.setImageResource(R.drawable.svg_drawer_enterprise);
            }


            // Glide loads the photo cropped by CircleBorderTransformation and shows the
            // placeholder while it loads.
            com.bumptech.glide.Glide.with(getContext())
                    .load(userInfo.PhotoUrl)
                    .transform(new CircleBorderTransformation(getContext()))
                    .placeholder(R.drawable.icon_user_placeholder)
                    .into(drawerPersonImgView);

            // The list is rebuilt on each call. Aviation users get an extra first row, giving
            // FlyPlanNavi, FlyPlanEnterprise, TrackList, FlyDevice and Settings. Other users get
            // the last four rows only, so the FlyDevice row sits at index 2 instead of 3, and
            // onLayout relies on this.
            List<DrawerItemAdapter.DrawerItem> itemList = new ArrayList<>();
            if (userInfo.isAviationType()) {
                itemList.add(new DrawerItemAdapter.DrawerItem("通航飞行计划", R.drawable.ic_navigation,
                        FlyPlanNaviActivity.class));
            }
            itemList.add(new DrawerItemAdapter.DrawerItem("无人机飞行计划", R.drawable.ic_uavprogram,
                    FlyPlanEnterpriseActivity.class));
            itemList.add(new DrawerItemAdapter.DrawerItem("飞行轨迹", R.drawable.svg_drawer_contrail,
                    TrackListActivity.class));
            itemList.add(new DrawerItemAdapter.DrawerItem("航空器", R.drawable.svg_drawer_fly_device,
                    FlyDeviceActivity.class));
            itemList.add(new DrawerItemAdapter.DrawerItem("设置", R.drawable.svg_drawer_settings,
                    SettingsActivity.class));
            DrawerItemAdapter adapter = new DrawerItemAdapter(getContext(),
                    itemList, true);
            drawerItemListView.setAdapter(adapter);

        }
    }

    /**
     * Opens a RecommendIdentityDialog. It is reached through the debounced listener set in the
     * view binding.
     */
    @OnClick(R.id.drawer_identity_view)
    public void goPersonIdentityActivity(View view) {
        new RecommendIdentityDialog(getContext()).show();
    }

    @OnClick(R.id.drawer_person_img_view)
    public void goPersonInfoActivity(View view) {
        // An avatar tap opens UserActivity.
        getContext().startActivity(new Intent(getContext(), UserActivity.class));
    }


    /**
     * The bottom panel's translationY when collapsed; onMoreClicked treats 0 as the expanded
     * position.
     */
    float collapsedOffset;
    float expandedOffset;
    float bottomSpacing;

    /**
     * Whether the bottom panel is expanded; onMoreClicked flips it and onVisibilityChanged reads
     * it.
     */
    boolean expanded = false;

    private void snapBottomLayout() {
        float bottomY = bottomLayout.getY();
        if (bottomY < expandedOffset + (collapsedOffset) / 2.f) {//向上展开
            expanded = true;
            ObjectAnimator selfAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomY
                    - expandedOffset, 0);
            ObjectAnimator imgAnim = ObjectAnimator.ofFloat(drawerMoreView, "rotation", 0, 180);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(selfAnim).before(imgAnim);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(50);
            animatorSet.start();
        } else {
            expanded = false;
            ObjectAnimator selfAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomY
                    - expandedOffset, collapsedOffset);
            ObjectAnimator imgAnim = ObjectAnimator.ofFloat(drawerMoreView, "rotation", 180, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(selfAnim).before(imgAnim);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(150);
            animatorSet.start();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_agreement_view:
                // The agreement URL comes from the server, and only a successful result opens
                // WebShowActivity with it. Errors go to the empty handler, so a failure does
                // nothing instead of raising an unhandled Rx error.
                MapSearchApi.getUserPact().subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            String url = baseModel.getResultExt();

                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", url);
                            bundle.putString("title", "用户协议");
                            startActivityWithExtras(getContext(), WebShowActivity.class, bundle);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                break;
            case R.id.login_privacy_view:
                // The privacy page uses a fixed URL, so it opens without a request.
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", "https://www.vendor.example/privacy");
                bundle.putString("title", "隐私协议");
                startActivityWithExtras(getContext(), WebShowActivity.class, bundle);
                break;
        }

    }

    /**
     * Extras are optional; a null bundle starts the activity without extras.
     */
    protected void startActivityWithExtras(Context context, Class<?> cls,
                                           Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // right > 1 confirms the view has been laid out with a width. The guide also needs a
        // logged-in user, because the row choice depends on isAviationType.
        if (right > 1 && UCareApplication.getInstance().getUserInfo() != null) { // 测量后
            View firstView = drawerItemListView.getChildAt(0);
            // Index 3 for aviation users and index 2 otherwise both point at the FlyDeviceActivity
            // row built in updateDrawerUserInfo. ListView child indexes count shown rows from the
            // first visible one.
            View aircraftItemView = UCareApplication.getInstance().getUserInfo().isAviationType() ? drawerItemListView.getChildAt(3) : drawerItemListView.getChildAt(2);
            // Builds the guide labelled "guide3" with two pages. The first highlights the aircraft
            // row and the second the first row, each as a rounded rectangle with its own layout.
            // This runs on every layout pass.
            com.app.hubert.guide.NewbieGuide.with((Activity) context)
                    .setLabel("guide3")
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                            .addHighLight(aircraftItemView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 100, 0, null)
                            .setLayoutRes(R.layout.page_device_show))
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                            .addHighLight(firstView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 100, 0, null)
                            .setLayoutRes(R.layout.page_plan_show))
                    .show();
        }
    }

    @OnClick(R.id.drawer_more_view)
    public void onMoreClicked() {
        // When expanded, the panel slides from 0 to collapsedOffset and the arrow turns back from
        // 180 to 0; when collapsed, the reverse happens. In each set the arrow rotates only after
        // the slide ends, and both steps last 150 ms.
        if (expanded) {
            ObjectAnimator selfAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, collapsedOffset);
            ObjectAnimator imgAnim = ObjectAnimator.ofFloat(drawerMoreView, "rotation", 180, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(selfAnim).before(imgAnim);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(150);
            animatorSet.start();
        } else {
            ObjectAnimator selfAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY", collapsedOffset, 0);
            ObjectAnimator imgAnim = ObjectAnimator.ofFloat(drawerMoreView, "rotation", 0, 180);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(selfAnim).before(imgAnim);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(150);
            animatorSet.start();
        }
        // Flipped after the animations start, so the flag names the state being animated toward.
        expanded = !expanded;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps on empty drawer areas don't reach views underneath.
        return true;
    }

    private void initViews(Context context) {

        // Inflating with this view as root attaches the layout and returns this view, so the
        // binding searches the drawer itself.
        ButterKnife.bind(this, View.inflate(context, R.layout.view_drawer_content, this));
        drawerItems = new ArrayList<>();

        drawerItems.add(new DrawerItemAdapter.DrawerItem("法律法规", R.drawable.svg_drawer_law,
                LawsActivity.class));
        drawerItems.add(new DrawerItemAdapter.DrawerItem("行业资讯", R.drawable.svg_drawer_infomation,
                NewListActivity.class));
        drawerItems.add(new DrawerItemAdapter.DrawerItem("Agent购买", R.drawable.svg_drawer_agent,
                AgentBuyActivity.class));
        // Four entries in three columns give two grid rows. The last entry carries no activity
        // class.
        drawerItems.add(new DrawerItemAdapter.DrawerItem("客服", R.drawable.ic_linkman, null));
        DrawerItemAdapter adapter = new DrawerItemAdapter(getContext(),
                drawerItems, false);
        drawerBottomGridView.setAdapter(adapter);
        drawerBottomGridView.setNumColumns(3);
        // The more arrow starts hidden, so the panel toggles only through onVisibilityChanged
        // until something shows the arrow.
        drawerMoreView.setVisibility(GONE);
    }


    /**
     * Public entry point for callers to rebuild the header and list after the user info changes.
     */
    public void refreshUserInfo() {
        updateDrawerUserInfo();
    }

    /**
     * Fixed bottom-grid entries created in initViews.
     */
    List<DrawerItemAdapter.DrawerItem> drawerItems;


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the drawer while it is expanded collapses the panel, and onMoreClicked also
        // resets expanded to false. Showing the drawer reloads the user info, so the header and
        // list match the latest login.
        if (visibility != VISIBLE && expanded) {
            onMoreClicked();
        }
        if (visibility == VISIBLE) {
            updateDrawerUserInfo();
        }
    }
}

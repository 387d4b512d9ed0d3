package com.velrerel.dronecontrolsys.ctrlview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.activity.MakeComplaintsActivity;
import com.velrerel.dronecontrolsys.activity.MsgCategorActivity;
import com.velrerel.dronecontrolsys.api.MessageApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MDynamicItemList;
import com.velrerel.dronecontrolsys.bean.MMsgBanner;
import com.velrerel.dronecontrolsys.bean.MNoFlyReason;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.MsgUnreadCountBean;
import com.velrerel.dronecontrolsys.callbacks.PanelActionListener;
import com.velrerel.dronecontrolsys.event.AgentDefEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.drawerLayoutOptionEvent;
import com.velrerel.dronecontrolsys.fragment.AgentFragment;
import com.velrerel.dronecontrolsys.fragment.MapLayerFragment;
import com.velrerel.dronecontrolsys.overlay.SearchWeatherLayer;
import com.velrerel.dronecontrolsys.widget.custom.CircleBorderTransformation;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.widget.custom.DrawerContentView;
import com.velrerel.dronecontrolsys.widget.custom.RedPoint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the main-screen controls: drawers, the message banner, the dynamic map icon, and the
 * sliding of map controls on module events. It is its own click and drawer listener.
 */
public class FragmentCtrlLayer implements View.OnClickListener, DrawerLayout.DrawerListener,
        PanelActionListener{

    private Activity activity;


    private FragmentCtrlLayer.FragmentSelectListener listener;

    /**
     * bindViews must run before loadDynamicIcon, which uses the mapDynamicIcon view found there.
     */
    public FragmentCtrlLayer(Activity activity, FragmentCtrlLayer.FragmentSelectListener listener) {
        this.listener = listener;
        this.activity = activity;
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy(activity, this);
        bindViews(activity);
        loadDynamicIcon(activity);
    }

    /**
     * The banner shows only when it has both text and a link, and its text differs from the last
     * one the user closed. That closed text is saved under message_banner.
     */
    private void showBanner(MMsgBanner banner) {

        if (TextUtils.isEmpty(banner.Content) || TextUtils.isEmpty(banner.LinkUrl)) {
            newsInfoLayout.setVisibility(View.GONE);
        } else {
            String str = SpUtils.getString(activity, "message_banner", "banner");
            if (!banner.Content.equals(str) && !TextUtils.isEmpty(banner.Content)) {
                msgContent.setText(banner.Content);
                // The link rides on the view tag so the news_info click can read it back.
                msgContent.setTag(banner.LinkUrl);
                msgContent.setVisibility(View.VISIBLE);

                // When the search bar is hidden, the text and tag are still set. The layout's
                // visibility is then left unchanged.
                if(searchLayout != null && searchLayout.getVisibility() == View.GONE) return;
                newsInfoLayout.setVisibility(View.VISIBLE);
            } else {
                newsInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private MDynamicItemList dynamicItem;
    private MMsgBanner banner;

    MapLayerFragment mapLayerFragment;
    AgentFragment agentFragment;
    private FrameLayout mapSetButton,
            deviceButton,
            complaintsButton,
            msgView;
    private DrawerLayout drawerLayout;
    private ImageView userAvatar,
            newsCloseButton;
    private FrameLayout rightDrawer;
    private LinearLayout mapSetLayout;
    private LinearLayout msgLayout,
            bannerLayout;
    private TextView msgContent;
    private ImageView mapDynamicIcon;
    private CardView deviceCard,
            deviceNumsCard;
    private RelativeLayout searchLayout,
            newsInfoLayout;
    private MUserInfo userInfo;
    private DrawerContentView navView;
    private RedPoint msgDot;

    /**
     * The unread dot is checked only for logged-in users, but the banner is fetched either way.
     * Any failed or unsuccessful reply hides the dot.
     */
    private void refreshMsgStatus() {
        if (UCareApplication.getInstance().isUserLogin()) {
            MessageApi.getUnreadAccountMsgCount().subscribe(baseModel -> {
                if (baseModel.isSuccess()) {
                    MsgUnreadCountBean msgUnreadCountBean = AppUtils2.parseObject(MsgUnreadCountBean.class, baseModel.getResultExt());
                    if (msgUnreadCountBean == null) return;
                    // Either kind of unread message shows the dot. For example, 0 personal and 3
                    // system messages still shows it.
                    if (msgUnreadCountBean.getPerson() > 0 || msgUnreadCountBean.getSystem() > 0) {
                        msgDot.setVisibility(View.VISIBLE);
                    } else {
                        msgDot.setVisibility(View.INVISIBLE);
                    }
                } else {
                    msgDot.setVisibility(View.INVISIBLE);
                }
            }, throwable -> {
                msgDot.setVisibility(View.INVISIBLE);
                throwable.printStackTrace();
            });
        }


        // Banner fetch errors are dropped, leaving the banner as it was.
        MessageApi.getBanner().subscribe(baseModel -> {
            // Kept in a field because the close click saves its Content.
            banner = AppUtils2.parseObject(MMsgBanner.class, baseModel.ResultExt);
            if (banner != null) {
                showBanner(banner);
            } else {
                newsInfoLayout.setVisibility(View.GONE);
            }
        }, throwable -> {
        });
    }


    private void refreshUserAvatar() {
        if (userInfo != null) {
            Glide.with(activity).load(userInfo.PhotoUrl).transform(new CircleBorderTransformation(activity)).placeholder(R.drawable.icon_user_gray_placeholder).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.icon_user_gray_placeholder);
        }

        navView.refreshUserInfo();
        if (userInfo == null ) {
            if(drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    /**
     * Tells the listener which fragment to show, then toggles the right drawer. The flag is true
     * only for "device"; "map" and any other target count as not device. A null targetLayer
     * throws.
     */
    public void openDrawerFor(String targetLayer) {
        if (null != listener) {
            listener.onFragmentSelected(agentFragment, mapLayerFragment, targetLayer.equals("device"));
        }
        if (this.drawerLayout.isDrawerOpen(this.rightDrawer)) {
            this.drawerLayout.closeDrawer(this.rightDrawer);
        } else {
            this.drawerLayout.openDrawer(this.rightDrawer);
        }
    }

    /**
     * Builds a 500 ms move measured in multiples of the view's own size. The arguments are start
     * X, end X, start Y and end Y; the last parameter is the ending Y. For example, (0, -2, 0, 0)
     * slides the view left by twice its width.
     */
    private TranslateAnimation createSlideAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        animation.setDuration(500L);
        return animation;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.iv_news_close:
                // 关闭新闻信息
                newsInfoLayout.setAnimation(createSlideAnimation(0, -2, 0, 0));
                newsInfoLayout.setVisibility(View.GONE);
                msgContent.setVisibility(View.GONE);
                // Saving this text makes later showBanner calls keep the same banner hidden until
                // its content changes.
                SpUtils.putString(activity, "message_banner", banner.Content);
                break;
            // Logged-out users are sent to login instead. The same guard covers messages, dynamic
            // links, complaints, device and avatar clicks.
            case R.id.flow_msg_view:
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();
                    break;
                }
                this.activity.startActivity(new Intent(this.activity, MsgCategorActivity.class));
                break;
            case R.id.iv_map_dynamic:
                // Uses the first item picked in loadDynamicIcon. The click does nothing if no item
                // was loaded.
                if (dynamicItem == null) return;
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();
                    break;
                }
                AppUtils2.routeUrl(dynamicItem.getLinkUrl(), dynamicItem.getIsNeedToken(), dynamicItem.getTitle(), this.activity);
                break;
            case R.id.news_info:
                // The tag holds the link that showBanner set.
                final String linkUrl = msgContent.getTag().toString();
                if (linkUrl == null) return;
                AppUtils2.routeUrl(linkUrl, false, "", this.activity);
                break;
            case R.id.fl_complaints:
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();
                    break;
                }
                this.openComplaints();
                break;
            // There is no break when the user is logged in. Control falls through to the device
            // case, which repeats the login check and opens the device drawer.
            case R.id.cv_deviceshow:
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();
                    break;
                }
            case R.id.fl_device:
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();
                    break;
                }
                this.openDrawerFor("device");
                break;
            case R.id.fl_mapset:
                // 打开地图设置
                this.openDrawerFor("map");
                break;
            case R.id.iv_user:
                // 打开用户界面或登录界面
                if (!UCareApplication.getInstance().isUserLogin()) {
                    this.openLogin();

                    break;
                }
                // LOCK_MODE_UNLOCKED releases the lock set in bindViews. onDrawerClosed locks the layout closed
                // again when a drawer closes.
                drawerLayout.openDrawer(GravityCompat.START);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            default:
                break;
        }
    }

    private void openComplaints() {
        this.activity.startActivity(new Intent(this.activity, MakeComplaintsActivity.class));
    }

    private void openLogin() {
        this.activity.startActivity(new Intent(this.activity, LoginPasswordActivity.class));
        this.activity.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
    }

    /**
     * Reads the cached config under aerial_point_config. A missing value, a failed parse, or a
     * null or empty item list hides the icon. Only the first item is used. If that item has no
     * icon URL, the icon's visibility is left unchanged, but the item is still set for clicks.
     */
    private void loadDynamicIcon(Activity activity) {
        String aerialPointConfig = SpUtils.getString(activity, "aerial_point_config", null);
        if (TextUtils.isEmpty(aerialPointConfig)) {
            mapDynamicIcon.setVisibility(View.GONE);
        } else {
            MNoFlyReason noFlyReason = AppUtils2.parseObject(MNoFlyReason.class, aerialPointConfig);
            if (noFlyReason == null) {
                mapDynamicIcon.setVisibility(View.GONE);
                return;
            }
            if (noFlyReason.getDynamicItemList() == null) {
                mapDynamicIcon.setVisibility(View.GONE);
                return;
            }
            if (noFlyReason.getDynamicItemList() != null && noFlyReason.getDynamicItemList().size() > 0) {
                dynamicItem = noFlyReason.getDynamicItemList().get(0);
                String iconUrl = dynamicItem.getIconUrl();
                if (iconUrl != null) {
                    Glide.with(activity).load(iconUrl).asGif().into(mapDynamicIcon);
                    mapDynamicIcon.setVisibility(View.VISIBLE);
                }
            } else {
                mapDynamicIcon.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Finds views in the activity layout and wires their click listeners. Starting the drawers
     * locked closed stops swipes from opening them until the avatar click unlocks them.
     */
    private void bindViews(Activity activity) {
        this.mapSetButton = activity.findViewById(R.id.fl_mapset);
        this.mapSetButton.setOnClickListener(this);
        this.drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(this);
        // DrawerLayout监听器注册
        this.userAvatar = activity.findViewById(R.id.iv_user);
        this.userAvatar.setOnClickListener(this);
        rightDrawer = activity.findViewById(R.id.main_right_drawer_layout);
        // Both fragments are created once here and passed to the listener on every openDrawerFor
        // call.
        agentFragment = new AgentFragment();
        mapLayerFragment = new MapLayerFragment();

        deviceButton = activity.findViewById(R.id.fl_device);
        deviceButton.setOnClickListener(this);
        complaintsButton = activity.findViewById(R.id.fl_complaints);
        complaintsButton.setOnClickListener(this);
        msgDot = activity.findViewById(R.id.msg_dot_view);
        navView = activity.findViewById(R.id.nav_view);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.msgView = activity.findViewById(R.id.flow_msg_view);
        this.msgView.setOnClickListener(this);

        this.msgLayout = activity.findViewById(R.id.id_msg_layout);
        this.mapSetLayout = activity.findViewById(R.id.ll_mapSet);


        this.deviceCard = activity.findViewById(R.id.cv_deviceshow);
        deviceCard.setOnClickListener(this);
        newsCloseButton = activity.findViewById(R.id.iv_news_close);
        newsCloseButton.setOnClickListener(this);
        bannerLayout = activity.findViewById(R.id.banner_layout);
        bannerLayout.setOnClickListener(this);
        newsInfoLayout = activity.findViewById(R.id.news_info);
        newsInfoLayout.setOnClickListener(this);
        msgContent = activity.findViewById(R.id.tv_msg_content);
        // Selected state is what lets a marquee-ellipsized TextView scroll.
        msgContent.setSelected(true);
        mapDynamicIcon = activity.findViewById(R.id.iv_map_dynamic);
        mapDynamicIcon.setOnClickListener(this);
        searchLayout = activity.findViewById(R.id.search);
        deviceNumsCard = activity.findViewById(R.id.ll_devicenums);
    }


    @Override
    public void onReload() {

    }

    /**
     * Only the right drawer produces an open event; other drawers are ignored here.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView.equals(rightDrawer)) {
            EventBus.getDefault().post(new drawerLayoutOptionEvent("right", "open"));
        }
    }

    /**
     * Every drawer close relocks the layout, undoing the avatar-click unlock. Only the right
     * drawer produces a close event.
     */
    @Override
    public void onDrawerClosed(View view) {
        if (view.equals(rightDrawer)) {
            EventBus.getDefault().post(new drawerLayoutOptionEvent("right", "close"));
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onHide() {
        clearState();
    }

    /**
     * Runs on the main thread because it changes views. The drawer calls come first, then the
     * switch on type: 1 slides controls in, 2 hides them at once, 3 swaps in the device card, and
     * 4 slides them out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent moduleEvent) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        switch (moduleEvent.getType()) {
            case 1:
                // slide the map controls back in
                if (searchLayout.getVisibility() == View.VISIBLE) return;
                // Search and banner drop in from two heights above. The map settings enter from
                // the right and the messages from the left.
                TranslateAnimation searchBannerIn = createSlideAnimation(0, 0, -2, 0);
                searchLayout.startAnimation(searchBannerIn);
                bannerLayout.startAnimation(searchBannerIn);
                mapSetLayout.startAnimation(createSlideAnimation(2, 0, 0, 0));
                msgLayout.startAnimation(createSlideAnimation(-2, 0, 0, 0));
                UiHelper.showViews(searchLayout, mapSetLayout, msgContent, msgLayout, bannerLayout);
                UiHelper.hideViews(deviceCard);
                // The device count card returns only for users who are not personal-use type,
                // matching reloadUserData.
                if (userInfo != null && !userInfo.isPersonOnUseType(activity)) {
                    deviceNumsCard.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                UiHelper.hideViews(searchLayout, mapSetLayout, msgContent, msgLayout, bannerLayout);
                break;
            case 3:
                // show the device card in place of the map controls
                UiHelper.showViews(deviceCard);
                UiHelper.hideViews(searchLayout, mapSetLayout, msgContent, msgLayout, bannerLayout);
                UiHelper.hideViews(deviceNumsCard);
                break;

            case 4:
                // slide the map controls out
                TranslateAnimation searchBannerOut = createSlideAnimation(0, 0, 0, -2);
                searchLayout.startAnimation(searchBannerOut);
                bannerLayout.startAnimation(searchBannerOut);
                mapSetLayout.startAnimation(createSlideAnimation(0, 2, 0, 0));
                msgLayout.startAnimation(createSlideAnimation(0, -2, 0, 0));
                UiHelper.hideViews(searchLayout, mapSetLayout, msgContent, msgLayout, bannerLayout);
                break;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onRefresh() {
        reloadUserData();

    }

    /**
     * Re-reads the user and asks for a device-list refresh when logged in. It then updates the
     * avatar, the messages and the device count card. A null user and a personal-use user both
     * hide the count card.
     */
    public void reloadUserData() {
        this.userInfo = UCareApplication.getInstance().getUserInfo();
        if (UCareApplication.getInstance().isUserLogin()) {
            EventBus.getDefault().post(new AgentDefEvent("refresh_device_list", ""));
        }

        refreshUserAvatar();
        refreshMsgStatus();
        if (userInfo == null) {
            deviceNumsCard.setVisibility(View.GONE);
            return;
        }

        if (userInfo.isPersonOnUseType(activity)) {
            deviceNumsCard.setVisibility(View.GONE);
        } else {
            deviceNumsCard.setVisibility(View.VISIBLE);
        }
    }

    public void clearState() {

    }


    public interface FragmentSelectListener {
        void onFragmentSelected(AgentFragment agentFragment, MapLayerFragment mapLayerFragment, boolean isDevice);
    }

}

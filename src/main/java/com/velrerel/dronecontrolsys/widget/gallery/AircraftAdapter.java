/*
 * Builds one swipeable card page per aircraft for a ViewPager and wires each card's buttons to
 * server requests and screen navigation. The aircraft list and the card list are kept the same
 * length: addAircraft reserves a null slot, instantiateItem inflates a fresh card and stores its
 * CardView there, and destroyItem nulls it again, so getCardView returns null for pages not
 * currently built. What a card shows depends on the aircraft's device status string and on whether
 * it has a flyId. After take-off or landing succeeds, the bean's status is changed and
 * notifyDataSetChanged arms pendingRefreshCount, which makes getItemPosition report POSITION_NONE
 * so the pager rebuilds its pages.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AircraftDetailActivity;
import com.velrerel.dronecontrolsys.activity.FlyDeviceActivity;
import com.velrerel.dronecontrolsys.activity.MeAgentListShowActivity;
import com.velrerel.dronecontrolsys.activity.MeDeviceDetailsActivity;
import com.velrerel.dronecontrolsys.activity.TrackDetailActivity;
import com.velrerel.dronecontrolsys.activity.UserAttentiveMeActivity;
import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.bean.AircraftBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.http.DeviceInfoApi;
import com.velrerel.dronecontrolsys.http.LandRequest;
import com.velrerel.dronecontrolsys.http.TakeOffRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.LandingAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.LiftAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.RedPoint;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 飞机卡片轮播的适配器
 */

public class AircraftAdapter extends PagerAdapter implements CardProvider {

    /**
     * Used to start activities, show toasts, load images and build dialogs. The take-off, landing
     * and bind-agent clicks cast it to Activity, so on those paths it must be an Activity or the
     * click throws ClassCastException.
     */
    Context context;
    /** 飞机数据 */
    private List<AircraftBean> aircrafts = new ArrayList<>();
    /** CardView的引用集合，由{@link #addAircraft(AircraftBean)}添加占位，
     * 由{@link #instantiateItem(ViewGroup, int)}设置元素，
     * 由{@link #destroyItem(ViewGroup, int, Object)}更新元素，
     * 由{@link #getCardView(int)}对外提供元素。
     */
    private List<CardView> cardViews = new ArrayList<>();
    /** 卡片阴影基础值 */
    private float baseElevation;
    /** 需要刷新的item数量，在{@link #notifyDataSetChanged()}时赋值 */
    private int pendingRefreshCount = 0;

    /**
     * May stay null; each call on it in this class is guarded by a null check.
     */
    AircraftActionListener listener;

    public AircraftAdapter(Context context) {
        this.context = context;
    }

    private void decorateCard(AircraftBean bean, View root) {

    }

    /**
     * Looks up the aircraft by number and, on a response that reports success, parses resultExt
     * into a track. The track screen opens only when the track has at least one coordinate;
     * otherwise a toast says there is no track data. A response that does not report success is
     * dropped without feedback, while a failed request shows the throwable's message.
     */
    private void openTrackDetail(String aircraftNo) {
        AircraftApi.searchDevice(aircraftNo).subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            MTrackSortie track = AppUtils2.parseObject(MTrackSortie.class, model.getResultExt());
                            if (track.geometry.coordinates.size() > 0) {
                                Intent intent2 = new Intent(context, TrackDetailActivity.class);
                                intent2.putExtra("track", track);
                                context.startActivity(intent2);
                            } else {
                                Toast.makeText(context, "没有轨迹数据，不能查找设备", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 查询飞机的flyId对应的设备信息，并打开设备详情。
     * @param bean  卡片对应的飞机信息对象。
     */
    private void queryDeviceInfo(AircraftBean bean) {
        final String flyId = bean.getFlyId();
        DeviceInfoApi api = new DeviceInfoApi();
        // The listener is attached before fetchDeviceInfo runs, so a loaded result is forwarded to
        // openDeviceDetail.
        api.setListener(new DeviceInfoApi.DeviceInfoListener() {

            @Override
            public void onDeviceInfoLoaded(MMyDeviceInfo info) {
                openDeviceDetail(info);
            }

            @Override
            public void onDeviceInfoError(String message) {

            }
        });
        api.fetchDeviceInfo(flyId);
    }

    /**
     * The detail screen receives only the aircraft id, under the key "AircraftId".
     */
    private void openAircraftDetail(AircraftBean bean) {
        Intent intent = new Intent(context, AircraftDetailActivity.class);
        intent.putExtra("AircraftId", bean.getId());
        context.startActivity(intent);
    }

    /**
     * The whole device info travels as one JSON string, with the QR code URL passed as a separate
     * extra.
     */
    private void openDeviceDetail(MMyDeviceInfo info) {
        Intent intent = new Intent(context, MeDeviceDetailsActivity.class);
        String pageTitle = "";
        String label2 = "";
        // Title and second label stay empty unless DeviceType is "2"; TextUtils.equals treats a
        // null DeviceType as a mismatch, so it also gives empty strings.
        if (TextUtils.equals("2", info.DeviceType)) {
            pageTitle = "Agent详情";
            label2 = "设备码";
        }
        String deviceInfo = AppUtils2.toJson(info);
        intent.putExtra("title", pageTitle);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("tvFlyId", label2);
        intent.putExtra("codedContent", info.CaacQrCodeUrl);
        context.startActivity(intent);
    }

    /**
     * Passes the id and nickname to UserAttentiveMeActivity as plain string extras.
     */
    private void openAttentiveMe(String id, String nickname) {
        Intent intent = new Intent(context, UserAttentiveMeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }



    /**
     * Each of the three show methods makes exactly one of the agent, binding and unbound layouts
     * visible; only the binding mode also shows the link icon.
     */
    private void showAgentLayout(DeviceCardHolder holder) {
        holder.deviceAgentLayout.setVisibility(View.VISIBLE);
        holder.deviceBindingLayout.setVisibility(View.GONE);
        holder.deviceUnboundLayout.setVisibility(View.GONE);
        holder.deviceLinkView.setVisibility(View.GONE);
    }

    private void showBindingLayout(DeviceCardHolder holder) {
        holder.deviceAgentLayout.setVisibility(View.GONE);
        holder.deviceBindingLayout.setVisibility(View.VISIBLE);
        holder.deviceUnboundLayout.setVisibility(View.GONE);
        holder.deviceLinkView.setVisibility(View.VISIBLE);
    }

    private void showUnboundLayout(DeviceCardHolder holder) {
        holder.deviceAgentLayout.setVisibility(View.GONE);
        holder.deviceBindingLayout.setVisibility(View.GONE);
        holder.deviceUnboundLayout.setVisibility(View.VISIBLE);
        holder.deviceLinkView.setVisibility(View.GONE);
    }

    /**
     * The null placeholder keeps cardViews as long as aircrafts, so the cardViews.set in
     * instantiateItem and the range check in destroyItem line up with pager positions; adding only
     * to aircrafts would make that set throw IndexOutOfBoundsException.
     */
    public void addAircraft(AircraftBean bean) {
        cardViews.add(null);
        aircrafts.add(bean);
    }

    /**
     * Both lists are emptied together to keep their lengths equal; the pager is not notified here.
     */
    public void clearAircrafts() {
        cardViews.clear();
        aircrafts.clear();
    }

    public void setListener(AircraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for a position whose page is not built, and List.get throws for a position
     * outside the list, so callers must handle both.
     */
    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public float getCardElevation() {
        // Stays 0 until the first card is instantiated and its layout elevation is read.
        return baseElevation;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
        // Indices 0 through size-1 are reset to null, and out-of-range positions are ignored.
        if (position >= 0 && position < cardViews.size()) {
            cardViews.set(position, null);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged the pager asks this method about each page it holds. The
        // first pendingRefreshCount calls return POSITION_NONE, so those pages are destroyed and
        // built again from the current beans; later calls fall back to the default, which keeps
        // the page. Example: with 3 aircraft the count is 3, so three calls force a rebuild and a
        // fourth keeps its page. The counter counts calls, not particular pages.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    // Pager 要显示的 cell 数量
    @Override
    public int getCount() {
        return aircrafts.size();
    }

    // Pager 每个 cell 的初始化方法
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching and then added by hand, so root itself is the key
        // object returned below and matched in isViewFromObject.
        View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_device_mine_card, container, false );
        container.addView(root);

        decorateCard(aircrafts.get(position), root);

        DeviceCardHolder holder = new DeviceCardHolder(root);
        // The click listeners below all capture this same bean object from the list, so setting
        // its status changes the element that the rebuild reads.
        final AircraftBean bean = aircrafts.get(position);
        holder.deviceTitleView.setText(bean.getAircraftNo());
        holder.deviceNumView.setText(bean.getAircraftType());
        holder.deviceUseStateView.setVisibility(View.VISIBLE);
        // Only useStatus 0 shows the in-use text; every other value shows the disabled text.
        if (bean.getUseStatus() == 0) {
            holder.deviceUseStateView.setText("使用中");
        } else {
            holder.deviceUseStateView.setText("停用");
        }
        holder.agentUpgradePoint.setVisibility(View.GONE);
        // TextUtils.isEmpty covers both null and empty URLs, which fall back to the bundled
        // aircraft drawable.
        if (TextUtils.isEmpty(bean.getImageUrl())){
            holder.deviceImgView.setImageResource(R.drawable.bg_aircraft);
        } else {
            Glide.with(context).load(bean.getImageUrl()).fitCenter().into(holder.deviceImgView);
        }
        holder.deviceImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAircraftDetail(bean);
            }
        });
        if (TextUtils.equals("0", bean.getDeviceStatus())) {
            // 设备的联网状态是0：已关机，1：在线，2：已起飞
            holder.deviceStateImgView.setImageResource(R.drawable.svg_device_state_close);
            holder.deviceFlyButton.setEnabled(false);
            holder.deviceFlyButton.setText("已关机");
        } else if (TextUtils.equals("1", bean.getDeviceStatus())) {
            holder.deviceStateImgView.setImageResource(R.drawable.svg_device_state_open);
            holder.deviceFlyButton.setEnabled(true);
            holder.deviceFlyButton.setText("起飞");
            // Take-off sends the aircraft number; on success the dialog and refresh are posted
            // through runOnUiThread, so they run on the main thread whichever thread delivers the
            // callback. A take-off error changes nothing on the card.
            holder.deviceFlyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TakeOffRequest request = new TakeOffRequest();
                    request.setListener(new TakeOffRequest.TakeOffListener() {
                        @Override
                        public void onSuccess(String data) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final LiftAnimationDialog dialog = new LiftAnimationDialog(context);
                                    dialog.show();

                                    // This Handler is created on the main thread inside
                                    // runOnUiThread, so the dismiss runs there 2200 ms later,
                                    // independent of the refresh below.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    }, 2200);

                                    synchronized (Thread.currentThread()) {
                                        try {
                                            // Status is switched to "2" locally, without fetching
                                            // it again. The full refresh then rebuilds this card
                                            // with the landing button. bean is the aircraft
                                            // captured when the page was built.
                                            bean.setDeviceStatus("2");
                                            AircraftAdapter.this.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onTakeOffError(String data) {
                        }
                    });

                    request.takeOff(bean.getAircraftNo());
                }
            });
        } else if (TextUtils.equals("2", bean.getDeviceStatus())) {
            holder.deviceStateImgView.setImageResource(R.drawable.svg_device_state_flying);
            holder.deviceFlyButton.setEnabled(true);
            holder.deviceFlyButton.setText("降落");
            // Landing mirrors take-off: on success the status becomes "1" and the rebuilt card
            // offers take-off again.
            holder.deviceFlyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LandRequest request = new LandRequest();
                    request.setListener(new LandRequest.LandCallback() {
                        @Override
                        public void onLanded(String data) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final LandingAnimationDialog dialog = new LandingAnimationDialog(context);
                                    dialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    }, 2200);

                                    synchronized (Thread.currentThread()) {
                                        try {
                                            bean.setDeviceStatus("1");
                                            AircraftAdapter.this.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLandError(String data) {
                        }
                    });

                    request.requestLand(bean.getAircraftNo());
                }
            });
        } else {
            // Any other status, including null, shows the location icon with a disabled take-off
            // button. Neither this branch nor status "0" sets a click listener, and none is left
            // over, because every page is freshly inflated.
            holder.deviceStateImgView.setImageResource(R.drawable.svg_device_state_location);
            holder.deviceFlyButton.setEnabled(false);
            holder.deviceFlyButton.setText("起飞");
        }

        // A non-empty flyId means a device is bound: the card shows its number, satellites, signal
        // and power, and tapping its image loads the device info.
        if (!TextUtils.isEmpty(bean.getFlyId())) {
            showBindingLayout(holder);
            holder.deviceBindingImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryDeviceInfo(bean);
                }
            });
            holder.deviceFindButton.setVisibility(View.VISIBLE);
            holder.deviceBindingNumView.setText(bean.getFlyId());
            // Concatenating with an empty string turns the value into text; an int passed straight
            // to setText would be read as a string resource id.
            holder.bindingSatellitesView.setText("" + bean.getGPS_C());
            // 信号水平
            holder.bindingSignalView.setText(bean.getGSM_S() + "%");
            // 电量
            if (TextUtils.isEmpty(bean.getPower())) {
                // Empty or null power shows "0%"; a non-empty value is shown as given, with no
                // percent sign added, unlike the signal above.
                holder.bindingElectView.setText("0" + "%");
            } else {
                holder.bindingElectView.setText(bean.getPower());
            }
        } else {
            showUnboundLayout(holder);
            // Binding records the aircraft id in the static FlyDeviceActivity.bindDeviceId and
            // tells the listener before opening the agent list for a result with request code
            // 61100. That result is delivered to the hosting Activity's onActivityResult, not to
            // this adapter.
            holder.deviceBindingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyDeviceActivity.bindDeviceId = bean.getId();
                    if (listener != null) {
                        listener.onSelectAgent(bean.getId());
                    }
                    ((Activity) context).startActivityForResult(
                            new Intent(context, MeAgentListShowActivity.class), 61100);
                }
            });
            holder.deviceFindButton.setVisibility(View.VISIBLE);
        }

        // Only unbound aircraft get a delete button; DeleteClickListener then also requires status
        // "0" before asking for confirmation.
        if (TextUtils.isEmpty(bean.getFlyId())) {
            holder.deviceDelButton.setVisibility(View.VISIBLE);
            holder.deviceDelButton.setOnClickListener(new DeleteClickListener(this, bean));
        } else {
            holder.deviceDelButton.setVisibility(View.GONE);
        }

        // Both branches above make the find button visible, so every card can open the track
        // search by aircraft number.
        holder.deviceFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrackDetail(bean.getAircraftNo());
            }
        });

        // The base elevation is read once from the first inflated card and shared by all cards and
        // by the shadow transformer; 0 doubles as "not read yet".
        if (baseElevation == 0) {
            baseElevation = holder.deviceCardView.getCardElevation();
        }

        // The maximum is the base elevation scaled by MAX_VISIBLE_CARDS; ShadowTransformer raises
        // a card's elevation to up to four times the base while swiping.
        holder.deviceCardView.setMaxCardElevation(baseElevation * MAX_VISIBLE_CARDS);

        // Overwrites the placeholder that addAircraft reserved at this position.
        cardViews.set(position, holder.deviceCardView);

        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page's root view as its
        // key.
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        // 实际有多少刷新多少遍
        pendingRefreshCount = getCount();
        // The counter is set before the super call because the pager queries getItemPosition
        // during that call.
        super.notifyDataSetChanged();
    }

    /**
     * Looks up one inflated card's views by id; a new holder is made for every instantiated page
     * and is not kept after instantiateItem returns.
     */
    static class DeviceCardHolder {
        CardView deviceCardView;
        // 1
        TextView deviceTitleView;
        TextView deviceNumView;
        TextView deviceUseStateView;
        RedPoint agentUpgradePoint;
        // 2
        ImageView deviceImgView;
        ImageView deviceStateImgView;
        // 3
        RelativeLayout deviceUnboundLayout;
        TextView deviceBindingButton;
        // 4
        LinearLayout deviceBindingLayout;
        ImageView deviceBindingImgView;
        RedPoint deviceRedPoint;
        RedPoint bindingRedPoint;
        TextView deviceBindingNumView;
        TextView bindingSatellitesView;
        TextView bindingSignalView;
        TextView bindingElectView;
        TextView deviceFlyButton;
        // 6
        LinearLayout deviceAgentLayout;
        RedPoint agentRedPoint;
        TextView bindingTitleView;
        TextView agentSatellitesView;
        TextView agentSignalView;
        TextView agentElectView;
        // 8
        TextView deviceDelButton;
        TextView deviceFindButton;
        // 9
        ImageView deviceLinkView;
        TextView deviceModelView;

        DeviceCardHolder(View item) {
            // 1
            deviceTitleView = item.findViewById(R.id.device_title_view);
            deviceNumView = item.findViewById(R.id.device_num_view);
            deviceUseStateView = item.findViewById(R.id.device_use_state_view);
            agentUpgradePoint = item.findViewById(R.id.agent_upgrade);
            // 2
            deviceImgView = item.findViewById(R.id.device_img_view);
            deviceStateImgView = item.findViewById(R.id.device_state_view);
            // 3
            deviceBindingButton = item.findViewById(R.id.device_binding_button);
            deviceUnboundLayout = item.findViewById(R.id.device_unbound_layout);
            // 4
            deviceBindingImgView = item.findViewById(R.id.device_binding_img_view);
            deviceBindingNumView = item.findViewById(R.id.device_binding_num_view);
            bindingSatellitesView = item.findViewById(R.id.binding_satellites_view);
            bindingSignalView = item.findViewById(R.id.binding_signal_view);
            bindingElectView = item.findViewById(R.id.binding_elect_view);
            deviceFlyButton = item.findViewById(R.id.device_fly_button);
            deviceBindingLayout = item.findViewById(R.id.device_binding_layout);
            // 6
            agentSatellitesView = item.findViewById(R.id.agent_satellites_view);
            agentSignalView = item.findViewById(R.id.agent_signal_view);
            agentElectView = item.findViewById(R.id.agent_elect_view);
            deviceAgentLayout = item.findViewById(R.id.device_agent_layout);
            // 8
            deviceDelButton = item.findViewById(R.id.device_del_button);
            deviceFindButton = item.findViewById(R.id.device_find_button);
            // 9
            deviceLinkView = item.findViewById(R.id.device_link_view);

            deviceCardView = item.findViewById(R.id.device_card_view);
        }
    }


    /**
     * Deletes the aircraft on the server. Any successful response calls onAircraftDeleted first and then
     * shows the server hint if one is present. Errors are ignored, and the local lists are not
     * changed here.
     */
    final void deleteAircraft(String aircraftId) {
        AircraftApi.deleteAircraft(aircraftId).subscribe(
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (listener != null) {
                            listener.onAircraftDeleted();
                        }
                        if (baseModel.getHint() != null){
                            Toast.makeText(context, baseModel.getHint(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * Implemented by the host to react to deletes and agent selection; both callbacks are
     * optional, since the adapter checks for a null listener.
     */
    public interface AircraftActionListener {
        /**
         * 删除飞机后进行回调。
         */
        void onAircraftDeleted();
        /**
         * 点击绑定Agent时进行回调。
         * @param aircraftId 飞机id
         */
        void onSelectAgent(String aircraftId);
    }
}

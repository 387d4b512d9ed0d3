/*
 * Supplies ViewPager pages with one card per device, taken from a list filled through addDevice.
 * instantiateItem inflates each page, fills it by the device's type and status, and wires buttons
 * that take off, land, delete, open details, copy a live path or show a track. The built cards are
 * kept in cardViews, parallel to devices, so getCardView can hand them out by position. Callbacks
 * that change a device's status call notifyDataSetChanged, which works with getItemPosition to
 * force every current page to be rebuilt. Results leave through OnActionListener after a delete
 * and through OnResultListener with a live path.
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
import com.velrerel.dronecontrolsys.activity.FlyDeviceActivity;
import com.velrerel.dronecontrolsys.activity.MeAgentListShowActivity;
import com.velrerel.dronecontrolsys.activity.MeDeviceDetailsActivity;
import com.velrerel.dronecontrolsys.activity.TrackDetailActivity;
import com.velrerel.dronecontrolsys.activity.UserAttentiveMeActivity;
import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MTrackSortie;
import com.velrerel.dronecontrolsys.http.DeviceInfoApi;
import com.velrerel.dronecontrolsys.http.LandRequest;
import com.velrerel.dronecontrolsys.http.TakeOffRequest;
import com.velrerel.dronecontrolsys.http.UavDeleteRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.LandingAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.LiftAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.RedPoint;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class UavAdapter extends PagerAdapter implements CardProvider {
    /**
     * Holds 0 until the first card is built; instantiateItem then copies it from that card's
     * layout elevation.
     */
    private float cardElevation;
    /**
     * Must be an Activity: the take-off, landing and bind handlers cast it to Activity for
     * runOnUiThread and startActivityForResult.
     */
    Context context;
    OnActionListener actionListener;
    private OnResultListener resultListener;
    private List<MMyDeviceInfo> devices;
    /**
     * Runs index for index with devices. A slot holds that page's CardView while the page is
     * instantiated and null otherwise. addDevice pushes a null slot so that set(position, ...) in
     * instantiateItem stays in range.
     */
    private List<CardView> cardViews = new ArrayList<>();
    /**
     * Number of coming getItemPosition calls that must still answer POSITION_NONE. It is set in
     * notifyDataSetChanged and counted down in getItemPosition.
     */
    private int pendingRefreshCount = 0;

    /**
     * Made fresh for every inflated page, so each lookup runs once per instantiateItem and holders
     * are never reused across pages.
     */
    static class CardViewHolder {
        TextView titleView;
        TextView numView;
        ImageView imageView;
        ImageView stateView;
        TextView bindButton;
        RelativeLayout unboundLayout;
        ImageView bindImageView;
        TextView bindNumView;
        TextView satellitesView;
        TextView signalView;
        TextView electView;
        TextView flyButton;
        LinearLayout bindingLayout;
        TextView agentSatellitesView;
        TextView agentSignalView;
        TextView agentElectView;
        LinearLayout agentLayout;
        TextView delButton;
        TextView findButton;
        ImageView linkView;
        CardView cardView;
        TextView bindDeviceView;
        TextView copyPathView;
        RedPoint upgradeDot;

        CardViewHolder(View view) {
            copyPathView = view.findViewById(R.id.tv_copy_path);
            titleView = view.findViewById(R.id.device_title_view);
            numView = view.findViewById(R.id.device_num_view);
            upgradeDot = view.findViewById(R.id.agent_upgrade);
            imageView = view.findViewById(R.id.device_img_view);
            stateView = view.findViewById(R.id.device_state_view);
            bindButton = view.findViewById(R.id.device_binding_button);
            unboundLayout = view.findViewById(R.id.device_unbound_layout);
            bindImageView = view.findViewById(R.id.device_binding_img_view);
            bindNumView = view.findViewById(R.id.device_binding_num_view);
            satellitesView = view.findViewById(R.id.binding_satellites_view);
            signalView = view.findViewById(R.id.binding_signal_view);
            electView = view.findViewById(R.id.binding_elect_view);
            flyButton = view.findViewById(R.id.device_fly_button);
            bindingLayout = view.findViewById(R.id.device_binding_layout);
            agentSatellitesView = view.findViewById(R.id.agent_satellites_view);
            agentSignalView = view.findViewById(R.id.agent_signal_view);
            agentElectView = view.findViewById(R.id.agent_elect_view);
            agentLayout = view.findViewById(R.id.device_agent_layout);
            delButton = view.findViewById(R.id.device_del_button);
            findButton = view.findViewById(R.id.device_find_button);
            linkView = view.findViewById(R.id.device_link_view);
            cardView = view.findViewById(R.id.device_card_view);
            bindDeviceView = view.findViewById(R.id.bind_device_view);
        }
    }

    public UavAdapter(Context context) {
        devices = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps both lists the same length. It does not notify the pager, so the caller must call
     * notifyDataSetChanged before the new card appears.
     */
    public void addDevice(MMyDeviceInfo device) {
        cardViews.add(null);
        devices.add(device);
    }

    /**
     * Empties both lists together and, like addDevice, leaves notifying the pager to the caller.
     */
    public void clearDevices() {
        cardViews.clear();
        devices.clear();
    }

    public void setResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    public void setActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null for a page that is not instantiated or was destroyed. Throws
        // IndexOutOfBoundsException for a position at or beyond getCount.
        return cardViews.get(position);
    }

    @Override
    public float getCardElevation() {
        return cardElevation;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The bounds check keeps this from throwing when clearDevices has emptied the lists before
        // the pager destroys its old pages.
        if (position >= 0 && position < cardViews.size()) {
            cardViews.set(position, null);
        }
    }

    @Override
    public int getItemPosition(Object obj) {
        // after notifyDataSetChanged every current page is reported as gone so it gets rebuilt
        if (pendingRefreshCount > 0) {
            // Example: with 3 devices, notifyDataSetChanged sets the count to 3, and the pager's
            // three getItemPosition calls each get POSITION_NONE, leaving the count at 0.
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        // Once the count is used up, PagerAdapter's default answer is POSITION_UNCHANGED, so pages
        // are kept.
        return super.getItemPosition(obj);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand. The returned view itself is the
        // page key that isViewFromObject compares.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_device_mine_card, container, false);
        container.addView(view);

        CardViewHolder viewHolder = new CardViewHolder(view);

        // Captured by every listener below, so each click acts on this object even if the list is
        // later cleared or refilled.
        final MMyDeviceInfo info = devices.get(position);
        viewHolder.titleView.setText(info.getDeviceName());
        viewHolder.numView.setText(info.getDeviceId());

        // Type "2" gets a fixed image and shows the upgrade dot only when isUpdate is true. Types
        // "1" and "0" load UavImageUrl through Glide, or a placeholder when UavTypeInfo is null.
        // Any other type leaves both the image and the dot as inflated.
        if (TextUtils.equals("2", info.DeviceType)) {
            viewHolder.imageView.setImageResource(R.mipmap.me_follow_agent);
            if (info.isUpdate()) {
                viewHolder.upgradeDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.upgradeDot.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("1", info.DeviceType)) {
            if (null != info.UavTypeInfo) {
                Glide.with(context).load(info.UavTypeInfo.UavImageUrl).fitCenter().into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.avatar_bitmap);
            }
            viewHolder.upgradeDot.setVisibility(View.GONE);
        } else if (TextUtils.equals("0", info.DeviceType)) {
            if (null != info.UavTypeInfo) {
                Glide.with(context).load(info.UavTypeInfo.UavImageUrl).fitCenter().into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.avatar_bitmap);
            }
            viewHolder.upgradeDot.setVisibility(View.GONE);
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceDetail(info);
            }
        });

        // The copy-path control is shown for every type except "2"; tapping it asks the server for
        // this device's live path.
        if (null != viewHolder.copyPathView && !TextUtils.equals("2", info.DeviceType)) {
            viewHolder.copyPathView.setVisibility(View.VISIBLE);
            viewHolder.copyPathView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchLivePath(info.getDeviceId());
                }
            });
        } else {
            viewHolder.copyPathView.setVisibility(View.GONE);
        }

        // TextUtils.equals accepts null, so a null or unknown DeviceStatus falls through to the
        // last branch, which disables the fly button.
        if (TextUtils.equals("0", info.DeviceStatus)) { // 关机
            viewHolder.stateView.setImageResource(R.drawable.svg_device_state_close);
            viewHolder.flyButton.setEnabled(false);
            viewHolder.flyButton.setText("已关机");
        } else if (TextUtils.equals("1", info.DeviceStatus)) { // 在线
            viewHolder.stateView.setImageResource(R.drawable.svg_device_state_open);
            viewHolder.flyButton.setEnabled(true);
            viewHolder.flyButton.setText("起飞");
            viewHolder.flyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button is disabled so a second take-off request cannot start while one
                    // is pending. It is re-enabled on error or when the animation ends.
                    v.setEnabled(false);
                    TakeOffRequest takeoff = new TakeOffRequest();
                    takeoff.setListener(new TakeOffRequest.TakeOffListener() {
                        @Override
                        public void onSuccess(String result) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final LiftAnimationDialog dialog = new LiftAnimationDialog(context);
                                    dialog.show();
                                    // This Handler is made inside the UI-thread Runnable, so it
                                    // posts to the main looper. It closes the dialog and
                                    // re-enables the button after 2200 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            v.setEnabled(true);
                                        }
                                    }, 2200);
                                    synchronized (Thread.currentThread()) {
                                        try {
                                            // Marks the device as flying locally, with no refetch.
                                            // The device object is the one captured when the
                                            // page was built. If the list has changed since then,
                                            // only that object is updated.
                                            info.setDeviceStatus("2");
                                            // Rebuilds every page, so this card is drawn again in
                                            // the status "2" branch with a landing button.
                                            notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onTakeOffError(String message) {
                            // Only restores the button: the message is dropped and the status is
                            // left unchanged.
                            v.setEnabled(true);
                        }
                    });
                    // Passes the DeviceId field read at click time from the captured device.
                    takeoff.takeOff(info.DeviceId);
                }
            });
        } else if (TextUtils.equals("2", info.DeviceStatus)) { // 飞行
            viewHolder.stateView.setImageResource(R.drawable.svg_device_state_flying);
            viewHolder.flyButton.setEnabled(true);
            viewHolder.flyButton.setText("降落");
            viewHolder.flyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Mirrors the take-off flow: the button is disabled until the request fails or
                    // the 2200 ms landing animation ends.
                    v.setEnabled(false);
                    LandRequest land = new LandRequest();
                    land.setListener(new LandRequest.LandCallback() {
                        @Override
                        public void onLanded(String result) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final LandingAnimationDialog dialog = new LandingAnimationDialog(context);
                                    dialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            v.setEnabled(true);
                                        }
                                    }, 2200);
                                    synchronized (Thread.currentThread()) {
                                        try {
                                            // Setting status "1" redraws this card in the online
                                            // branch, with the take-off button back.
                                            info.setDeviceStatus("1");
                                            notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLandError(String message) {
                            // Only re-enables the button; the device stays in the flying state.
                            v.setEnabled(true);
                        }
                    });
                    land.requestLand(info.DeviceId);
                }
            });
        } else { // 定位中
            viewHolder.stateView.setImageResource(R.drawable.svg_device_state_location);
            viewHolder.flyButton.setEnabled(false);
            viewHolder.flyButton.setText("起飞");
        }

        // Type "0" with a non-empty FlyId gets the binding panel, and type "2" gets the agent
        // panel. Everything else gets the unbound panel with a bind button, including type "1" and
        // type "0" with an empty FlyId. The find button is made visible in all three cases.
        if (TextUtils.equals("0", info.DeviceType) && !TextUtils.isEmpty(info.FlyId)) {
            showBindingLayout(viewHolder);
            viewHolder.bindImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkFlyerBinding(info);
                }
            });
            viewHolder.findButton.setVisibility(View.VISIBLE);
            // Shows the FlyId of the first FlyDataSource entry rather than info.FlyId, so this
            // branch needs that list to have at least one entry.
            viewHolder.bindNumView.setText(info.FlyDataSource.get(0).FlyId);
            // Concatenating with "" hands setText a CharSequence, so the value shows as text; a
            // bare int would be taken as a string resource id.
            viewHolder.satellitesView.setText("" + info.GPS_C);
            viewHolder.signalView.setText(info.GSM_S + "%");
            // An empty or null Power shows "0%". Otherwise Power is shown as it is, with no "%"
            // added, unlike the signal value.
            if (TextUtils.isEmpty(info.Power)) {
                viewHolder.electView.setText("0%");
            } else {
                viewHolder.electView.setText(info.Power);
            }
        } else if (TextUtils.equals("2", info.DeviceType)) {
            showAgentLayout(viewHolder);
            viewHolder.agentSatellitesView.setText("" + info.GPS_C);
            viewHolder.agentSignalView.setText(info.GSM_S + "%");
            if (TextUtils.isEmpty(info.getFlyId())) {
                viewHolder.bindDeviceView.setText("未绑定航空器");
            } else {
                viewHolder.bindDeviceView.setText("已绑定：" + info.getFlyId());
            }
            if (TextUtils.isEmpty(info.Power)) {
                viewHolder.agentElectView.setText("0%");
            } else {
                viewHolder.agentElectView.setText(info.Power);
            }
            viewHolder.findButton.setVisibility(View.VISIBLE);
        } else {
            showUnboundLayout(viewHolder);
            viewHolder.bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the device id in a static field of FlyDeviceActivity, then opens the
                    // agent list for a result with request code 60100. That result reaches the
                    // host Activity's onActivityResult, not this adapter.
                    FlyDeviceActivity.bindDeviceId = info.getDeviceId();
                    ((Activity) context).startActivityForResult(
                            new Intent(context, MeAgentListShowActivity.class), 60100);
                }
            });
            viewHolder.findButton.setVisibility(View.VISIBLE);
        }

        // Delete is offered only when FlyId is empty. For type "2", the click also checks that
        // DeviceStatus is "0" and shows a toast otherwise. Deletion runs only after the confirm
        // dialog is accepted.
        if (TextUtils.isEmpty(info.FlyId)) {
            viewHolder.delButton.setVisibility(View.VISIBLE);
            viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("2", info.DeviceType) && !TextUtils.equals("0", info.DeviceStatus)) {
                        Toast.makeText(context, "当前状态不能删除设备", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteDevice(info.getDeviceId());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    confirmDialog.setContent(context.getString(R.string.confirm_delete_uav));
                    confirmDialog.show();
                }
            });
        } else {
            viewHolder.delButton.setVisibility(View.GONE);
        }

        viewHolder.findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceTrack(info.getDeviceId());
            }
        });

        // Only the first built card with a non-zero elevation sets the shared value. Every card's
        // maximum elevation then becomes that value times MAX_VISIBLE_CARDS; for example, an
        // elevation of 2 gives 8.
        if (cardElevation == 0) {
            cardElevation = viewHolder.cardView.getCardElevation();
        }
        viewHolder.cardView.setMaxCardElevation(cardElevation * (CardProvider.MAX_VISIBLE_CARDS));
        // Stores the card in the placeholder slot that addDevice reserved for this position.
        cardViews.set(position, viewHolder.cardView);

        return view;
    }

    private void bindItemInfo(MMyDeviceInfo info, View view) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity with the view that instantiateItem returned.
        return view == object;
    }

    private void checkFlyerBinding(MMyDeviceInfo info) {
        // Concatenating with "" makes a null FlyId the text "null". The fetched device, not the
        // card's own object, is what gets opened in detail, and fetch errors are ignored.
        String flyId = "" + info.FlyDataSource.get(0).FlyId;
        DeviceInfoApi infoApi = new DeviceInfoApi();
        infoApi.setListener(new DeviceInfoApi.DeviceInfoListener() {
            @Override
            public void onDeviceInfoLoaded(MMyDeviceInfo info) {
                openDeviceDetail(info);
            }

            @Override
            public void onDeviceInfoError(String message) {
            }
        });
        infoApi.fetchDeviceInfo(flyId);
    }

    /**
     * Type "2" gets an agent title and a device-code label. Types "0" and "1", and any other type,
     * keep the aircraft defaults. The device travels as JSON from AppUtils2.toJson under
     * "deviceInfo", along with its QR code URL.
     */
    private void openDeviceDetail(MMyDeviceInfo info) {
        String title = "航空器详情";
        String tvFlyId = "Agent";
        if (TextUtils.equals("2", info.DeviceType)) {
            title = "Agent详情";
            tvFlyId = "设备码";
        } else if (TextUtils.equals("0", info.DeviceType)) {
            title = "航空器详情";
            tvFlyId = "Agent";
        } else if (TextUtils.equals("1", info.DeviceType)) {
            title = "航空器详情";
            tvFlyId = "Agent";
        }
        Intent intent = new Intent(context, MeDeviceDetailsActivity.class);
        String deviceInfo = AppUtils2.toJson(info);
        intent.putExtra("title", title);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("tvFlyId", tvFlyId);
        intent.putExtra("codedContent", info.CaacQrCodeUrl);
        context.startActivity(intent);
    }

    private void openUserAttentive(String id, String nickname) {
        // Opens UserAttentiveMeActivity, passing the given id and nickname as extras.
        Intent intent = new Intent(context, UserAttentiveMeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    /**
     * Success does not remove the device from devices. Refreshing the list is left to
     * OnActionListener, and the call is skipped when no listener is set. Errors show the server
     * message as a toast.
     */
    final void deleteDevice(String id) {
        UavDeleteRequest deleteRequest = new UavDeleteRequest();
        deleteRequest.setListener(new UavDeleteRequest.DeleteCallback() {
            @Override
            public void onSuccess(String result) {
                if (null != actionListener) {
                    actionListener.onDeleted();
                }
            }

            @Override
            public void onError(String message) {
                AndroidUtils.showToast(context, message);
            }
        });
        deleteRequest.deleteDevice(id);
    }

    /**
     * The three show methods keep exactly one of the agent, binding or unbound panels visible.
     * linkView is shown only with the binding panel.
     */
    private void showAgentLayout(CardViewHolder holder) {
        holder.agentLayout.setVisibility(View.VISIBLE);
        holder.bindingLayout.setVisibility(View.GONE);
        holder.unboundLayout.setVisibility(View.GONE);
        holder.linkView.setVisibility(View.GONE);
    }

    private void showBindingLayout(CardViewHolder holder) {
        holder.agentLayout.setVisibility(View.GONE);
        holder.bindingLayout.setVisibility(View.VISIBLE);
        holder.unboundLayout.setVisibility(View.GONE);
        holder.linkView.setVisibility(View.VISIBLE);
    }

    private void showUnboundLayout(CardViewHolder holder) {
        holder.agentLayout.setVisibility(View.GONE);
        holder.bindingLayout.setVisibility(View.GONE);
        holder.unboundLayout.setVisibility(View.VISIBLE);
        holder.linkView.setVisibility(View.GONE);
    }

    /**
     * Called after a server-side delete succeeds, so the owner can reload the device list.
     */
    public interface OnActionListener {
        void onDeleted();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before super runs, because the pager asks getItemPosition for each of
        // its pages during that call.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Only a successful result is passed on, as getResultExt, to resultListener, if one is set.
     * Unsuccessful results and errors are dropped without notice.
     */
    private void fetchLivePath(String deviceId) {
        AircraftApi.getLivePushUrl(deviceId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    String livePath = baseModel.getResultExt();
                    if (null != resultListener) {
                        resultListener.onResult(livePath);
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
     * Receives the live path text fetched for a card's copy-path control.
     */
    public interface OnResultListener {
        void onResult(String livePath);
    }


    /**
     * A successful result is parsed from getResultExt into MTrackSortie. TrackDetailActivity opens
     * only when the track has at least one coordinate; otherwise a toast is shown. Unsuccessful
     * results do nothing, and errors show the throwable's message.
     */
    private void showDeviceTrack(String id) {
        AircraftApi.searchDevice(id).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    MTrackSortie track = AppUtils2.parseObject(MTrackSortie.class, baseModel.getResultExt());
                    if (track.geometry.coordinates.size() > 0) {
                        Intent intent = new Intent(context, TrackDetailActivity.class);
                        intent.putExtra("track", track);
                        context.startActivity(intent);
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
        });
    }
}

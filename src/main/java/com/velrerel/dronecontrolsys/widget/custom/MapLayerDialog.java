/*
 * A slide-in popup panel of map display options that keeps its state in SpUtils preferences and
 * tells the rest of the app about changes through the default EventBus. initViews inflates the
 * panel and wires three sections that collapse and expand. It restores each radio button and
 * switch from its preference key, then attaches listeners. On each toggle a listener writes the
 * new value back and posts an event, so the panel itself holds no layer state. The screen-on
 * switch also drives a static wake lock through setWakeLockEnabled. The two map-type radio buttons
 * go through onClick, which stores 1 or 2 under "map_type".
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.event.MapControllCivilAviationEvent;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.UiHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the two map-type radio buttons; every other control in
 * the panel gets its own anonymous listener.
 */
public class MapLayerDialog extends PopupWindow implements View.OnClickListener {
    private LinearLayout otherSettingsControl;
    private LinearLayout otherSettingsLayout;
    private LinearLayout restrictedAreaLayout;
    private LinearLayout restrictedAreaControl;
    private LinearLayout coverageLayout;
    private LinearLayout coverageControl;
    private ImageView otherArrow;
    private ImageView restrictedAreaArrow;
    private ImageView coverageArrow;
    /**
     * These two strings are passed as both fields of every MapControllDefEvent posted by the
     * switch handlers. The event does not say which switch changed; only the preference written
     * just before it does.
     */
    private String dummyTag = "useless";
    private String dummyValue = "useless";
    private Context context;
    RadioButton satelliteRadio, radio2D;
    Switch screenOnSwitch, nearDeviceSwitch, locationSwitch,
            airFlySwitch, airPoiSwitch, airThPoiSwitch, airLineSwitch,airportBarrierSwitch,
            airProtectJkqSwitch,airLimitSwitch, airDangerousSwitch,
            airForbiddenSwitch, griddingSwitch,temporaryNoFlySwitch;
    Switch civilAviationSwitch;
    private MapLayerListener layerListener; //图层监听
    /**
     * Static, so it is shared by every instance of this popup. It is created lazily in
     * setWakeLockEnabled and stays held after the popup is dismissed.
     */
    private static PowerManager.WakeLock wakeLock; //能源管理锁

    /**
     * The popup is fully built when the constructor returns. Content, listeners, size and
     * animation are all set in initViews.
     */
    public MapLayerDialog(Context context, AttributeSet attrs) {
        // Every popup uses the ChooseMorePopWindowStyle style as its default style; attributes set
        // by the caller take precedence.
        super(context, attrs, 0, R.style.ChooseMorePopWindowStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with no parent, so the popup size comes from setWidth and setHeight at the end
        // of initViews.
        View rootView = View.inflate(context, R.layout.fragment_maplayer_layout, null);
        otherSettingsControl = rootView.findViewById(R.id.ll_other_settings_control);
        otherSettingsLayout = rootView.findViewById(R.id.ll_other_settings);
        otherArrow = rootView.findViewById(R.id.icon_other_arrowhead);
        restrictedAreaControl = rootView.findViewById(R.id.ll_restrictedarea_control);
        restrictedAreaLayout = rootView.findViewById(R.id.ll_restrictedarea);
        restrictedAreaArrow = rootView.findViewById(R.id.ic_restrictedarea_arrow);
        coverageControl = rootView.findViewById(R.id.ll_coverage_control);
        coverageLayout = rootView.findViewById(R.id.ll_coverage);
        coverageArrow = rootView.findViewById(R.id.ic_ll_coverage_arrow);
        //点击事件
        otherSettingsControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherSettingsLayout.getVisibility() == View.GONE) {
                    otherSettingsLayout.setVisibility(View.VISIBLE);
                    otherArrow.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    otherSettingsLayout.setVisibility(View.GONE);
                    otherArrow.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        // Same toggle pattern as the other-settings section, for the restricted-area body and its
        // arrow.
        restrictedAreaControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restrictedAreaLayout.getVisibility() == View.GONE) {
                    restrictedAreaLayout.setVisibility(View.VISIBLE);
                    restrictedAreaArrow.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    restrictedAreaLayout.setVisibility(View.GONE);
                    restrictedAreaArrow.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        // Same toggle pattern again, for the coverage body and its arrow.
        coverageControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverageLayout.getVisibility() == View.GONE) {
                    coverageLayout.setVisibility(View.VISIBLE);
                    coverageArrow.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    coverageLayout.setVisibility(View.GONE);
                    coverageArrow.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        satelliteRadio = rootView.findViewById(R.id.rbtnSatellite);
        radio2D = rootView.findViewById(R.id.rbtn2D);
        screenOnSwitch = rootView.findViewById(R.id.switchScreenOn);
        nearDeviceSwitch = rootView.findViewById(R.id.switch_near_device);
        locationSwitch = rootView.findViewById(R.id.switchLocation);
        airFlySwitch = rootView.findViewById(R.id.switch_air_fly);
        airPoiSwitch = rootView.findViewById(R.id.switch_air_poi);
        airThPoiSwitch = rootView.findViewById(R.id.switch_air_th_poi);
        airLineSwitch = rootView.findViewById(R.id.switch_air_line);
        airportBarrierSwitch = rootView.findViewById(R.id.switch_airport_barrier);
        airProtectJkqSwitch = rootView.findViewById(R.id.switch_air_protect_reg);
        airLimitSwitch = rootView.findViewById(R.id.switch_air_limit);
        airDangerousSwitch = rootView.findViewById(R.id.switch_air_dangerous);
        airForbiddenSwitch = rootView.findViewById(R.id.switch_air_forbidden);
        griddingSwitch = rootView.findViewById(R.id.switchGridding);
        temporaryNoFlySwitch = rootView.findViewById(R.id.switch_temporary_no_fly_zone);
        civilAviationSwitch = rootView.findViewById(R.id.civilAviation);

        // A click listener rather than a check listener, so the setChecked calls below neither
        // save nor post anything.
        radio2D.setOnClickListener(this);
        satelliteRadio.setOnClickListener(this);

        //地图类型还是以sp为准
        int mapType = SpUtils.getInt(context, "map_type",0);
        if (mapType== 2){
            satelliteRadio.setChecked(true);
        }else{
            radio2D.setChecked(true);
        }

        //1、常亮
        screenOnSwitch.setChecked(SpUtils.getBoolean(context, "wake_lock_constant",false));
        screenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The wake lock is switched before the preference is saved. Both happen on every
                // toggle.
                setWakeLockEnabled(isChecked);
                SpUtils.putBoolean(context, "wake_lock_constant", isChecked);
            }
        });
        //2、显示临近设备
        nearDeviceSwitch.setChecked(SpUtils.getBoolean(context, "key_near_device",true));
        nearDeviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_near_device", isChecked);
                // The preference is written before the event is posted, so a subscriber that reads
                // SpUtils on the event sees the new value.
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //3、是否显示定位
        locationSwitch.setChecked(SpUtils.getBoolean(context, "map_location_controls_enabled",true));
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "map_location_controls_enabled", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //4、是否显示飞机图标
        airFlySwitch.setChecked(SpUtils.getBoolean(context, "key_air_fly",true));
        airFlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_fly", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //5、是否显示机场
        airPoiSwitch.setChecked(SpUtils.getBoolean(context, "key_air_poi",true));
        airPoiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_poi", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //6、空管是否显示轨迹点
        airThPoiSwitch.setChecked(SpUtils.getBoolean(context, "key_air_th_poi",true));
        airThPoiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_th_poi", isChecked);
                // Logs under tag "wan" with the new state. The track-points and track switches are
                // the only two that log.
                Log.i("wan","switchAirThPoi: 改变了"+isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //7、空管是否显示轨迹
        airLineSwitch.setChecked(SpUtils.getBoolean(context, "key_air_line",true));
        airLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_line", isChecked);
                Log.i("wan","switchAirLine: 改变了"+isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //8、是否显示机场禁飞区
        airportBarrierSwitch.setChecked(SpUtils.getBoolean(context, "key_air_protect_reg",true));
        airportBarrierSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_protect_reg", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });

        //9、是否重点保护区
        airProtectJkqSwitch.setChecked(SpUtils.getBoolean(context, "key_air_protect_jkq",true));
        airProtectJkqSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_protect_jkq", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });

        //10、是否显示限制区
        airLimitSwitch.setChecked(SpUtils.getBoolean(context, "key_air_limit",true));
        airLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_limit", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //11、是否显示危险区
        airDangerousSwitch.setChecked(SpUtils.getBoolean(context, "key_air_dangerous",true));
        airDangerousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_dangerous", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //12、是否显示禁飞区
        airForbiddenSwitch.setChecked(SpUtils.getBoolean(context, "key_air_forbidden",true));
        airForbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_forbidden", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //13、是否显示网格线
        griddingSwitch.setChecked(SpUtils.getBoolean(context, "key_latlng_gridding",false));
        griddingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_latlng_gridding", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //14、临时禁飞区开关
        temporaryNoFlySwitch.setChecked(SpUtils.getBoolean(context,"key_temporary_no_fly_zone",true));
        temporaryNoFlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context,"key_temporary_no_fly_zone",isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(dummyTag, dummyValue));
            }
        });
        //15、是否显示民航提示
        civilAviationSwitch.setChecked(SpUtils.getBoolean(context, "key_civil_aviation",false));
        civilAviationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(context, "key_civil_aviation", isChecked);
                EventBus.getDefault().post(new MapControllCivilAviationEvent(isChecked));
            }
        });
        // The panel is 260 dp wide, converted to pixels by UiHelper, and fills the parent height.
        // Touches outside it dismiss it.
        setAnimationStyle(R.style.PopupWindowAnimation);
        setContentView(rootView);
        setOutsideTouchable(true);
        setWidth(UiHelper.dpToPx(context, 260.0F));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only delegates. The wake lock is left as it is, so screen-on stays in effect after the panel
     * closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setLayerListener(MapLayerListener listener) {
        layerListener = listener;
    }

    /**
     * The lock is created once with FULL_WAKE_LOCK and then reused. Acquire is called on every
     * enable; a PowerManager wake lock is reference counted by default, so each release undoes one
     * acquire.
     */
    public void setWakeLockEnabled(boolean enabled) {
        if (enabled) {
            if (wakeLock == null) {
                wakeLock = AndroidUtils.getPowerManager(context).newWakeLock(PowerManager.FULL_WAKE_LOCK, "UCare Lock");
            }
            wakeLock.acquire();
        } else {
            //松锁
            if (wakeLock != null&&wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Satellite stores and posts 2, and 2D stores and posts 1. Any other view id posts 1 without
     * saving. The event carries the tag "mapType" and the number as a string, for example "2".
     */
    @Override
    public void onClick(View view) {
        int mapType = 1;
        switch (view.getId()) {
            case R.id.rbtnSatellite:
                mapType = 2;
                SpUtils.putInt(context, "map_type", mapType);
                break;
            case R.id.rbtn2D:
                mapType = 1;
                SpUtils.putInt(context, "map_type", mapType);
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new MapControllDefEvent("mapType", mapType + ""));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Callbacks a host can register through setLayerListener.
     */
    public interface MapLayerListener {
        void onLayerChanged();
        void onKeepScreenChanged(boolean enabled);
    }
}

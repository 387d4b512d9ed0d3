/*
 * Builds the map-layer settings panel, where each switch or radio button mirrors a preference
 * stored through SpUtils. A change writes the new value and posts an EventBus event so map code
 * elsewhere can redraw. onCreate captures the activity as context before onCreateView runs
 * initViews, which needs it for every preference read. initViews wires three collapsible sections,
 * restores each control's saved state and only then attaches its listener. The screen-on switch
 * also drives a PowerManager wake lock held in a field, which onDestroyView releases.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.event.MapControllCivilAviationEvent;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.event.MapPointEvent;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.CustomExpandableListView;

import org.greenrobot.eventbus.EventBus;

public class MapLayerFragment extends Fragment implements View.OnClickListener {
    /**
     * Three header/body pairs: clicking each ...Control row shows or hides the matching layout and
     * swaps the arrow icon beside it.
     */
    private LinearLayout otherSettingsControl,otherSettings,restrictedAreaControl,restrictedAreaLayout,coverageLayout,coverageControl;
    private ImageView otherArrowIcon,restrictedAreaArrow,coverageArrow;
    /**
     * Created lazily by updateWakeLock and then kept, so every later acquire and release acts on
     * the same lock object.
     */
    private PowerManager.WakeLock wakeLock;
    Switch screenOnSwitch;
    Switch locationSwitch;
    Switch airFlySwitch;
    Switch airPoiSwitch;
    Switch airThPoiSwitch;
    Switch airLineSwitch;
    Switch airportBarrierSwitch;
    Switch airProtectRegSwitch;
    Switch airLimitSwitch;
    Switch airDangerousSwitch;
    Switch airForbiddenSwitch;
    Switch griddingSwitch;
    Switch pointSwitch;
    Switch temporaryNoFlySwitch;
    Switch civilAviationSwitch;

    Switch nearDeviceSwitch;
    RadioButton satelliteRadio;
    RadioButton twoDRadio;

    /**
     * Activity assigned in onCreate and used as the Context for all SpUtils reads and writes and
     * for the PowerManager, so it must be set before initViews runs.
     */
    Context context;
    private MapLayerListener layerListener;
    /**
     * Fixed tag and extra sent with every layer-toggle MapControllDefEvent; the map-type click
     * posts the tag "mapType" with "1" or "2" instead, so the tag is what tells the two kinds of
     * event posted here apart.
     */
    private String eventTag ="useless";
    private String eventExtra = "useless";
    private CustomExpandableListView expandableListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_maplayer_layout,container,false);
        initViews(view);
        return view;
    }

    /**
     * Looks up every control and installs the section toggles. For each setting it reads the
     * stored value, sets the control and only afterwards attaches the listener, so restoring state
     * neither writes preferences nor posts events.
     */
    private void initViews(View view){
        otherSettingsControl = view.findViewById(R.id.ll_other_settings_control);
        otherSettings = view.findViewById(R.id.ll_other_settings);
        otherArrowIcon = view.findViewById(R.id.icon_other_arrowhead);
        restrictedAreaControl =view.findViewById(R.id.ll_restrictedarea_control);
        restrictedAreaLayout = view.findViewById(R.id.ll_restrictedarea);
        restrictedAreaArrow =view.findViewById(R.id.ic_restrictedarea_arrow);
        coverageControl =view.findViewById(R.id.ll_coverage_control);
        coverageLayout = view.findViewById(R.id.ll_coverage);
        coverageArrow = view.findViewById(R.id.ic_ll_coverage_arrow);
        otherSettingsControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any visibility other than GONE counts as open, so the click hides the section;
                // an open section shows the down arrow and a closed one the up arrow.
                if (otherSettings.getVisibility()==View.GONE){
                    otherSettings.setVisibility(View.VISIBLE);
                    otherArrowIcon.setImageResource(R.drawable.ic_down_arrow);
                }else {
                    otherSettings.setVisibility(View.GONE);
                    otherArrowIcon.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        // Same expand and collapse rule as the other-settings header, applied to the
        // restricted-area section.
        restrictedAreaControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (restrictedAreaLayout.getVisibility()==View.GONE){
                    restrictedAreaLayout.setVisibility(View.VISIBLE);
                    restrictedAreaArrow.setImageResource(R.drawable.ic_down_arrow);
                }else {
                    restrictedAreaLayout.setVisibility(View.GONE);
                    restrictedAreaArrow.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        // Same rule again for the coverage section.
        coverageControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coverageLayout.getVisibility()==View.GONE){
                    coverageLayout.setVisibility(View.VISIBLE);
                    coverageArrow.setImageResource(R.drawable.ic_down_arrow);
                }else {
                    coverageLayout.setVisibility(View.GONE);
                    coverageArrow.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });
        satelliteRadio = view.findViewById(R.id.rbtnSatellite);
        twoDRadio = view.findViewById(R.id.rbtn2D);
        screenOnSwitch = view.findViewById(R.id.switchScreenOn);
        nearDeviceSwitch =view.findViewById(R.id.switch_near_device);
        locationSwitch =view.findViewById(R.id.switchLocation);

        airFlySwitch = view.findViewById(R.id.switch_air_fly);//航空器
        airPoiSwitch = view.findViewById(R.id.switch_air_poi);//机场
        airThPoiSwitch= view.findViewById(R.id.switch_air_th_poi);//跑道
        airLineSwitch = view.findViewById(R.id.switch_air_line); //飞行航路
        airportBarrierSwitch =view.findViewById(R.id.switch_airport_barrier); //机场净空区
        airProtectRegSwitch =view.findViewById(R.id.switch_air_protect_reg); //机场保护区
        airLimitSwitch = view.findViewById(R.id.switch_air_limit);
        airDangerousSwitch = view.findViewById(R.id.switch_air_dangerous); //危险区
        airForbiddenSwitch= view.findViewById(R.id.switch_air_forbidden); //禁飞

        griddingSwitch = view.findViewById(R.id.switchGridding);
        pointSwitch = view.findViewById(R.id.swichPoint);
        temporaryNoFlySwitch =view.findViewById(R.id.switch_temporary_no_fly_zone);
        civilAviationSwitch = view.findViewById(R.id.civilAviation);

        // Both radios share the fragment's onClick, which stores the chosen map type and posts it.
        twoDRadio.setOnClickListener(this);
        satelliteRadio.setOnClickListener(this);

        // 地图类型：1 为2D地图，2 为卫星地图
        if (SpUtils.getInt(context, "map_type", 0) == 2) {
            satelliteRadio.setChecked(true);
        } else {
            twoDRadio.setChecked(true);
        }

        // Screen-on defaults to off, so the screen is not held on until the user turns it on.
        screenOnSwitch.setChecked(SpUtils.getBoolean(context, "wake_lock_constant", false));
        // The lock is applied here from the restored state because the listener below is attached
        // after setChecked and so does not fire for the restore.
        updateWakeLock(screenOnSwitch.isChecked());
        screenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateWakeLock(isChecked);
                SpUtils.putBoolean(context, "wake_lock_constant", isChecked);
            }
        });

        // Near-device, location and the airspace layer switches default to on when never saved;
        // gridding and civil aviation default to off.
        nearDeviceSwitch.setChecked(SpUtils.getBoolean(context, "key_near_device", true));
        nearDeviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the event is posted, so a handler that reads it
                // on receipt finds the new value. The event carries only the fixed tag and extra,
                // not the switch state.
                SpUtils.putBoolean(context, "key_near_device", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        locationSwitch.setChecked(SpUtils.getBoolean(context, "map_location_controls_enabled", true));
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "map_location_controls_enabled", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airFlySwitch.setChecked(SpUtils.getBoolean(context, "key_air_fly", true));
        airFlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_fly", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airPoiSwitch.setChecked(SpUtils.getBoolean(context, "key_air_poi", true));
        airPoiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_poi", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airThPoiSwitch.setChecked(SpUtils.getBoolean(context, "key_air_th_poi", true));
        airThPoiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_th_poi", isChecked);
                Log.i("wan", "switchAirThPoi: 改变了"+isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airLineSwitch.setChecked(SpUtils.getBoolean(context, "key_air_line", true));
        airLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_line", isChecked);
                Log.i("wan", "switchAirLine: 改变了"+isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airportBarrierSwitch.setChecked(SpUtils.getBoolean(context, "key_air_protect_reg", true));
        airportBarrierSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_protect_reg", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });
        airProtectRegSwitch.setChecked(SpUtils.getBoolean(context, "key_air_protect_jkq", true));
        airProtectRegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_protect_jkq", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });

        airLimitSwitch.setChecked(SpUtils.getBoolean(context, "key_air_limit", true));
        airLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_limit", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));

            }
        });

        airDangerousSwitch.setChecked(SpUtils.getBoolean(context, "key_air_dangerous", true));
        airDangerousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_dangerous", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));

            }
        });

        airForbiddenSwitch.setChecked(SpUtils.getBoolean(context, "key_air_forbidden", true));
        airForbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_air_forbidden", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));

            }
        });
        griddingSwitch.setChecked(SpUtils.getBoolean(context, "key_latlng_gridding", false));
        griddingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_latlng_gridding", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));
            }
        });
        pointSwitch.setChecked(SpUtils.getBoolean(context, "key_point", true));
        pointSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_point", isChecked);
                // Point visibility posts its own MapPointEvent rather than the shared
                // MapControllDefEvent, so only subscribers of that event type receive it.
                EventBus.getDefault().post(new MapPointEvent());

            }
        });
        temporaryNoFlySwitch.setChecked(SpUtils.getBoolean(context, "key_temporary_no_fly_zone", true));
        temporaryNoFlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_temporary_no_fly_zone", isChecked);
                EventBus.getDefault().post(new MapControllDefEvent(eventTag,eventExtra));

            }
        });
        civilAviationSwitch.setChecked(SpUtils.getBoolean(context, "key_civil_aviation", false));
        civilAviationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context, "key_civil_aviation", isChecked);
                // Unlike the other switches, this event carries the new checked state itself, so
                // receivers need not read the preference.
                EventBus.getDefault().post(new MapControllCivilAviationEvent(isChecked));

            }
        });

    }

    public void setLayerListener(MapLayerListener layerListener) {
        this.layerListener = layerListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreate runs before onCreateView, where initViews depends on it.
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        // Releasing on view teardown keeps the screen-on lock from outliving the panel. The stored
        // preference is left as it is, so initViews re-applies the lock when the view is
        // recreated.
        updateWakeLock(false);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // type stays 1 for any other view id; in that case nothing is stored, but "1" is still
        // posted.
        int type = 1;
        switch (v.getId()) {
            case R.id.rbtn2D:
                type = 1;
                SpUtils.putInt(context, "map_type", type);
                break;

            case R.id.rbtnSatellite:
                type = 2;
                SpUtils.putInt(context, "map_type", type);
                break;
        }
        // Posted as text; choosing the satellite radio, for example, posts tag "mapType" with
        // extra "2".
        EventBus.getDefault().post(new MapControllDefEvent("mapType",type+""));
    }

    /**
     * When true, creates the FULL_WAKE_LOCK on first use and acquires it. When false, releases
     * only a lock that exists and is held, so turning it off before any acquire, or twice in a
     * row, does nothing.
     */
    public void updateWakeLock(boolean isChecked) {
        if (isChecked) {
            if (wakeLock == null) {
                wakeLock = AndroidUtils.getPowerManager(context).newWakeLock(
                        PowerManager.FULL_WAKE_LOCK, "UCare Lock");// 参数是LogCat里用的Tag
            }
            wakeLock.acquire();
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }


    /**
     * Callback contract with two hooks: one for resetting the layers and one for a change of the
     * wake-lock toggle, passed as isToggled.
     */
    public  interface  MapLayerListener{
        void onLayerReset();

        void onWakeLockToggled(boolean isToggled);
    }
}

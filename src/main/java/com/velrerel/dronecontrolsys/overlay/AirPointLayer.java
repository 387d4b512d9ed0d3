/*
 * Shows aerial points on the map as markers and as pages of a bottom ViewPager panel, linking
 * marker i and page i through the marker's title. Points come from AerialApi for the visible map
 * area, sent as a GeoJSON polygon. Queries run once after setupMap through refreshTask, when the
 * camera is far enough from the last query center and zoomed in, and again when module or
 * point-setting events arrive over EventBus. Tapping a marker turns the panel to its page, and
 * turning a page enlarges and bounces that marker and restores the previous one's small icon.
 * ModuleEvent types 1, 2 and 4 close the panel and resume queries, clear the markers, or open the
 * panel; the last type is kept so that nothing is drawn while it is 2.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.DiscoverPointActivity;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.adapter.AerialPointMapAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AerialPoint;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MMGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MMproperties;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MNoFlyReason;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.MapPointEvent;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.ModuleStateEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.UiHelper;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class AirPointLayer implements ViewPager.OnPageChangeListener, MapEventListener, View.OnClickListener {
    private LinearLayout addButton;
    private LinearLayout searchButton;
    private ViewPager viewPager;
    private AerialPointMapAdapter mapAdapter;
    private MapBridge mapProvider;
    private RelativeLayout airLayout;
    /**
     * Marker last enlarged by onPageSelected; resetSelectedMarker gives it back its small icon
     * before another marker is enlarged.
     */
    private Object selectedMarker;
    private FrameLayout mapFrame;
    /**
     * Taken from the seventh showInfoCard argument, the position that SearchWeatherLayer stores as
     * poiCityCode.
     */
    private String cityCode;
    private Handler handler = new Handler();
    private ImageView closeButton;
    /**
     * Camera target read in setupMap; refreshPoints measures from it, and each query copies it
     * into lastCenter.
     */
    private double[] center;
    /**
     * Center used by the last query; null before the first, which refreshPoints treats as {0, 0}.
     */
    private double[] lastCenter;
    /**
     * Last ModuleEvent type; showAirPoints draws nothing while it is 2.
     */
    private int moduleType;
    /**
     * Markers in the order they were added, so index i matches pager page i and the title written
     * in addMarker.
     */
    private ArrayList<Object> markers = new ArrayList<>();
    private float[] markerScales = {0.5F, 1.0F};
    /**
     * Whether refreshPoints may query; ModuleEvent types 2 and 4 turn it off and type 1 turns it
     * back on.
     */
    private boolean autoRefresh = true;
    /**
     * onPageSelected pans only while this is true. It sets the flag at its end, and onMarkerTapped
     * clears it just before turning the page, so a page reached by tapping its on-screen marker
     * never pans.
     */
    private boolean markerFocused = false;
    /**
     * Zoom above which refreshPoints queries; 6 unless the saved aerial_point_config gives another
     * level.
     */
    private float zoomThreshold = 6.0F;
    private Context context;

    public AirPointLayer(Context context) {
        this.context = context;
        // Registers for ModuleEvent and MapPointEvent and asks SearchWeatherLayer to unregister
        // this layer when the host is destroyed; the context must be an Activity for the casts.
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        // bindViews builds the adapter from the context field, so it runs after that field is set.
        bindViews((Activity) context);
    }

    @Override
    public void setupMap(Context mapContext, MapBridge mapBridge) {
        this.mapProvider = mapBridge;
        // center is read only here; onCameraMoved leaves it untouched.
        center = mapBridge.getCameraTarget();
        if (handler != null) {
            // refreshTask is posted once, one second after the map is bound, and does not post
            // itself again.
            handler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    public void onLocationChanged(Context mapContext, Location location) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraMoved(double lat, double lng) {
    }

    @Override
    public void onMapTapped() {
    }

    @Override
    public void onMarkerDragEnded(Object overlay) {
    }

    @Override
    public void onMarkerDragStarted(Object overlay) {
    }

    @Override
    public void onMarkerTapped(Object overlay) {
        // Only markers with zIndex 3 are handled; addMarker passes the same 3 when it creates
        // aerial point markers.
        if (mapProvider.getOverlayZIndex(overlay) == 3) {
            // ModuleStateEvent 4 is posted only while the panel is hidden, so taps with the panel
            // open only turn the page.
            if (airLayout.getVisibility() == View.GONE) {
                EventBus.getDefault().post(new ModuleStateEvent(4));
            }
            // Cleared so the onPageSelected this triggers does not pan, since the tapped marker is
            // already on screen.
            markerFocused = false;
            String indexStr = mapProvider.getOverlayTitle(overlay);
            // The title is the list index from addMarker, so "3" selects page 3; if that page is
            // already current, ViewPager fires no onPageSelected.
            int markerIndex = Integer.parseInt(indexStr);
            viewPager.setCurrentItem(markerIndex, false);
        }
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showInfoCard(String id, String address, String coords, String address2, String address3, String district, String city, String weatherCode) {
        // Only this argument is kept; the other seven are ignored here.
        this.cityCode = city;
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint data) {
    }

    @Override
    public void onPointSelected(double[] location) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        // Stored before the switch, so showAirPoints also sees types that the cases below do not
        // handle.
        moduleType = event.getType();
        switch (moduleType) {
            // Type 2: stop automatic queries and remove all markers.
            case 2: {
                autoRefresh = false;
                clearMarkers();
                break;
            }
            case 1: {
                // Type 1: give the map frame its full height, slide the panel down by its own
                // height and hide it, then resume queries and reload.
                setBottomMargin(0);
                if (airLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation = createSlideAnimation(0.0f, 0.0f, 0.0f, 1.0f);
                    airLayout.startAnimation(translateAnimation);
                    UiHelper.hideViews(airLayout);
                }
                autoRefresh = true;
                // Returns early at zoom 10 or below, leaving the current markers in place.
                queryNearbyPoints();
                break;
            }
            case 4: {
                // Type 4: slide the panel up from one panel height below its place, show it, and
                // pause automatic queries.
                if (airLayout.getVisibility() == View.GONE) {
                    TranslateAnimation showAnimation = createShowAnimation();
                    airLayout.startAnimation(showAnimation);
                    UiHelper.showViews(airLayout);
                    // 550 ms is just past the 500 ms animation, so the map frame shrinks by 275 dp
                    // only after the panel has arrived.
                    hideHandler.postDelayed(hideTask, 550L);
                }
                autoRefresh = false;
                break;
            }
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. The key_point setting
     * decides between reloading and clearing.
     */
    @Subscribe
    public void onPointChangeEvent(MapPointEvent event) {
        boolean pointEnabled = SpUtils.getBoolean(context, "key_point", true);
        if (pointEnabled) {
            queryNearbyPoints();
        } else {
            clearMarkers();
        }
    }

    @Override
    public View createInfoView(String id) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_airpoint_close: {
                // Posts ModuleStateEvent 1 and gives the enlarged marker its small icon back;
                // selectedMarker still refers to it afterwards.
                EventBus.getDefault().post(new ModuleStateEvent(1));
                resetSelectedMarker();
                break;
            }
            case R.id.search_around_point: {
                // The discover screen needs the isOpenDiscover setting, which defaults to off;
                // otherwise a dialog offers to open settings.
                boolean discoverEnabled = SpUtils.getBoolean(context, "isOpenDiscover", false);
                if (discoverEnabled) {
                    // Clicks before a map bridge is set do nothing.
                    if (mapProvider != null) {
                        double[] bounds = mapProvider.getCameraTarget();
                        Intent intent = new Intent(context, DiscoverPointActivity.class);
                        // Index 0 of the camera target is sent as latitude and index 1 as
                        // longitude. cityCode stays null until showInfoCard has run.
                        intent.putExtra("lat", bounds[0]);
                        intent.putExtra("lng", bounds[1]);
                        intent.putExtra("cityCode", cityCode);
                        context.startActivity(intent);
                    }
                } else {
                    showDiscoverDialog();
                }
                break;
            }
            case R.id.id_add_airpoint: {
                // Adding a point needs a logged-in user; anyone else is sent to the login page.
                if (UCareApplication.getInstance().isUserLogin()) {
                    if (mapProvider != null) {
                        double[] bounds = mapProvider.getCameraTarget();
                        Intent intent = new Intent(context, AerialSpotAddActivity.class);
                        intent.putExtra("lat", bounds[0]);
                        intent.putExtra("lng", bounds[1]);
                        intent.putExtra("cityCode", cityCode);
                        context.startActivity(intent);
                    }
                } else {
                    openLoginPage();
                }
                break;
            }
        }
    }

    @Override
    public void initMap(Context mapContext, MapBridge mapBridge) {
        // Keeps the bridge but, unlike setupMap, neither reads the camera nor schedules
        // refreshTask.
        this.mapProvider = mapBridge;
    }

    @Override
    public void bindMap(MapBridge map) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The previous marker shrinks before the new one grows, so at most one large icon is
        // shown.
        resetSelectedMarker();
        // Page and marker indexes match because showAirPoints adds marker i for point i and then
        // gives the same list to the adapter.
        Object marker = markers.get(position);
        if (marker == null) {
            return;
        }
        double[] coords = mapProvider.getOverlayPosition(marker);
        boolean inBounds = mapProvider.isWithinBounds(coords);
        // Pans only for page turns that did not come from a tap and only when the marker lies
        // outside the visible bounds, keeping the current zoom.
        if (markerFocused && !inBounds) {
            float zoom = mapProvider.getZoomLevel();
            mapProvider.panTo(coords[0], coords[1], zoom);
        }
        // The snippet holds the area type written in addMarker, for example "1", which parses to
        // 1.0. Values other than 0, 1 or 2 leave the icon unchanged.
        String level = mapProvider.getOverlaySnippet(marker);
        double number = Double.valueOf(level);
        if (number == 0.0D) {
            mapProvider.setMarkerIcon(marker, R.mipmap.ic_fit_large);
        } else if (number == 1.0D) {
            mapProvider.setMarkerIcon(marker, R.mipmap.ic_limit_large);
        } else if (number == 2.0D) {
            mapProvider.setMarkerIcon(marker, R.mipmap.ic_nofly_large);
        }
        mapProvider.bounceMarker(marker);
        // Recorded so that the next page change or the close button can restore its icon.
        selectedMarker = marker;
        markerFocused = true;
    }

    private void addMarker(AerialPoint point, int index) {
        if (point == null) {
            return;
        }
        int drawable;
        // Types 0 and 1 get their own icons; every other value, not only 2, gets the prohibit
        // icon.
        if (point.getAreaType() == 0) {
            drawable = R.mipmap.ic_fit_marker;
        } else if (point.getAreaType() == 1) {
            drawable = R.mipmap.ic_limit_marker;
        } else {
            drawable = R.mipmap.ic_prohibit_marker;
        }
        // zIndex 3 lets onMarkerTapped recognise these markers, and the area type goes into the
        // snippet that onPageSelected and resetSelectedMarker parse.
        Object marker = mapProvider.addOverlayMarker(point.getHLat(), point.getHLon(), drawable, markerScales, 3, String.valueOf(point.getAreaType()));
        // The marker's index in the list links it to its pager page
        mapProvider.setOverlayText(marker, String.valueOf(index));
        markers.add(marker);
    }

    private void bindViews(Activity activity) {
        // A saved aerial_point_config replaces the default threshold of 6; a missing or unparsable
        // value keeps 6.
        String configJson = SpUtils.getString(activity, "aerial_point_config", null);
        if (!TextUtils.isEmpty(configJson)) {
            MNoFlyReason config = AppUtils2.parseObject(MNoFlyReason.class, configJson);
            if (config != null) {
                zoomThreshold = config.getZoomLevel();
            }
        }
        // Views come from the activity layout, so the layout must contain these ids or the
        // listener calls below fail.
        viewPager = activity.findViewById(R.id.view_pager);
        airLayout = activity.findViewById(R.id.aeria);
        mapFrame = activity.findViewById(R.id.fl_map);
        this.addButton = activity.findViewById(R.id.id_add_airpoint);
        addButton.setOnClickListener(this);
        this.searchButton = activity.findViewById(R.id.search_around_point);
        searchButton.setOnClickListener(this);
        this.closeButton = activity.findViewById(R.id.iv_airpoint_close);
        closeButton.setOnClickListener(this);
        mapAdapter = new AerialPointMapAdapter(context);
        viewPager.setAdapter(mapAdapter);
        // ViewPager raises a limit below 1 to 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(this);
    }

    private void resetSelectedMarker() {
        if (selectedMarker != null) {
            // Parses the snippet the same way as onPageSelected but sets the small icons from
            // addMarker; a snippet outside 0 to 2 leaves the icon unchanged.
            String level = mapProvider.getOverlaySnippet(selectedMarker);
            double number = Double.valueOf(level);
            if (number == 0.0D) {
                mapProvider.setMarkerIcon(selectedMarker, R.mipmap.ic_fit_marker);
            } else if (number == 1.0D) {
                mapProvider.setMarkerIcon(selectedMarker, R.mipmap.ic_limit_marker);
            } else if (number == 2.0D) {
                mapProvider.setMarkerIcon(selectedMarker, R.mipmap.ic_prohibit_marker);
            }
        }
    }

    private void queryNearbyPoints() {
        // Fixed threshold of 10, unlike refreshPoints, which uses zoomThreshold: at zoom 8 with
        // the default of 6, refreshPoints queries but this method returns.
        float zoom = mapProvider.getZoomLevel();
        if (zoom <= 10.0f) {
            return;
        }
        String queryJson = buildQueryJson();
        Location location = mapProvider.getLastLocation();
        // Without a last known location nothing is sent and lastCenter stays as it was.
        if (location == null) {
            return;
        }
        boolean pointEnabled = SpUtils.getBoolean(context, "key_point", true);
        if (pointEnabled) {
            AerialApi.getAerialPointList(queryJson, location.getLatitude(), location.getLongitude()).subscribe(new Action1<BaseModel>() {
                @Override
                public void call(BaseModel response) {
                    if (response.isSuccess()) {
                        // Old markers go only when a response succeeds, so a failed request keeps
                        // the previous ones.
                        clearMarkers();
                        ArrayList<AerialPoint> points = AppUtils2.parseJsonList(AerialPoint.class, response.ResultExt);

                        // Read again because the setting may have been switched off while the
                        // request was running.
                        boolean enabled = SpUtils.getBoolean(context, "key_point", true);
                        if (enabled) {
                            showAirPoints(points);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A null message or a host-resolution failure shows a fixed network toast; any
                    // other error shows its own message.
                    if (throwable.getMessage() == null || throwable.getMessage().contains("Unable to resolve host")) {
                        AndroidUtils.showToast(AirPointLayer.this.context, "请检查您的网络环境");
                    } else {
                        AndroidUtils.showToast(AirPointLayer.this.context, throwable.getMessage());
                    }
                }
            });
        } else {
            clearMarkers();
        }
        // Set after the request is issued whatever its outcome, and also when key_point is off.
        lastCenter = center;
    }

    private void showPoints(ArrayList<AerialPoint> points) {
        if (points == null) {
            return;
        }
        // The pager's child views are dropped before the adapter gets the new list, so an empty
        // list empties the panel.
        viewPager.removeAllViews();
        mapAdapter.setPoints(points);
        mapAdapter.notifyDataSetChanged();
    }

    private void setBottomMargin(int dp) {
        // The cast requires mapFrame's parent to be a RelativeLayout; the margin is given in dp
        // and converted to pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapFrame.getLayoutParams();
        params.bottomMargin = AndroidUtils.dpToPx(context, dp);
        mapFrame.setLayoutParams(params);
    }

    private TranslateAnimation createSlideAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // RELATIVE_TO_SELF makes the deltas fractions of the panel's own size.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(500L);
        return animation;
    }

    private void openLoginPage() {
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        context.startActivity(intent);
    }

    private TranslateAnimation createShowAnimation() {
        // Starts one panel height below its place (fromY 1.0) and rises into it over 500 ms, the
        // reverse of the hide animation.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500L);
        return animation;
    }

    private void showDiscoverDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(AirPointLayer.this.context, SettingsActivity.class);
                AirPointLayer.this.context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setContent("应移动开发平台要求，此功能需在设置页面将“发现”设置为开启才能使用。");
        dialog.setConfirmText("立即前往");
        dialog.setCancelText("取消");
        dialog.show();
    }

    // Reloads the markers once the map has moved far enough and is zoomed in past the configured level
    private void refreshPoints() {
        // With no earlier query, the distance is measured from {0, 0}, so unless the camera is
        // near that point the first run passes the distance test.
        if (lastCenter == null) {
            lastCenter = new double[]{0.0D, 0.0D};
        }
        // Nothing happens unless the camera center is more than 200 from the last query center and
        // automatic queries are on.
        float distance = mapProvider.measureBetween(center, lastCenter);
        float zoom = mapProvider.getZoomLevel();
        if (lastCenter != null && distance > 200.0f && autoRefresh) {
            // Above zoomThreshold it queries; at or below it the markers are cleared, so at zoom 5
            // with threshold 6 the map is emptied without a request.
            if (zoom > zoomThreshold) {
                String queryJson = buildQueryJson();
                Location location = mapProvider.getLastLocation();
                if (location == null) {
                    return;
                }
                boolean pointEnabled = SpUtils.getBoolean(context, "key_point", true);
                if (pointEnabled) {
                    AerialApi.getAerialPointList(queryJson, location.getLatitude(), location.getLongitude()).subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            if (response.isSuccess()) {
                                clearMarkers();
                                ArrayList<AerialPoint> points = AppUtils2.parseJsonList(AerialPoint.class, response.ResultExt);

                                boolean enabled = SpUtils.getBoolean(context, "key_point", true);
                                if (enabled) {
                                    showAirPoints(points);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable.getMessage() == null || throwable.getMessage().contains("Unable to resolve host")) {
                                AndroidUtils.showToast(AirPointLayer.this.context, "请检查您的网络环境");
                            } else {
                                AndroidUtils.showToast(AirPointLayer.this.context, throwable.getMessage());
                            }
                        }
                    });
                } else {
                    clearMarkers();
                }
                // Updated only on the query branch, so after a low-zoom clear the next check still
                // measures from the older center.
                lastCenter = center;
            } else {
                clearMarkers();
            }
        }
    }

    private void showAirPoints(ArrayList<AerialPoint> points) {
        // Type 2 stops drawing even for a response that arrives after the module was switched off.
        if (moduleType == 2) {
            return;
        }
        if (points == null) {
            return;
        } else if (points.size() == 0) {
            showPoints(points);
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            AerialPoint point = points.get(i);
            // The loop index becomes the marker title, pairing each marker with its page.
            addMarker(point, i);
        }
        showPoints(points);
    }

    // Closed ring of the four corners of the visible map area
    private ArrayList<double[]> buildBoundsPolygon() {
        // For corner values [a, b, c, d] the ring is (b, c), (d, c), (d, a), (b, a), (b, c),
        // repeating the first point to close the ring as GeoJSON polygons require.
        double[] bounds = mapProvider.getVisibleCorners();
        ArrayList<double[]> coordinates = new ArrayList<>();
        coordinates.add(new double[]{bounds[1], bounds[2]});
        coordinates.add(new double[]{bounds[3], bounds[2]});
        coordinates.add(new double[]{bounds[3], bounds[0]});
        coordinates.add(new double[]{bounds[1], bounds[0]});
        coordinates.add(new double[]{bounds[1], bounds[2]});
        return coordinates;
    }

    /**
     * Separate handler for the delayed margin change after the panel opens.
     */
    private Handler hideHandler = new Handler();

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Checked again because the panel may have been closed in the 550 ms since the task
            // was posted.
            if (airLayout.getVisibility() == View.VISIBLE) {
                setBottomMargin(275);
            }
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // In airplane mode the single scheduled refresh is skipped altogether.
            boolean airplaneMode = AndroidUtils.isAirplaneModeOn(context);
            if (!airplaneMode) {
                refreshPoints();
            }
        }
    };

    private String buildQueryJson() {
        MMGeoJsonStr geoJsonStr = new MMGeoJsonStr();
        MMGeoQueryJson geometry = new MMGeoQueryJson();
        MMproperties properties = new MMproperties();

        // A GeoJSON Feature whose Polygon geometry holds one ring, the visible area; the outer
        // list is the list of rings, and properties.radius is fixed at 2000.
        geoJsonStr.type = "Feature";
        properties.radius = 2000.0F;
        geometry.type = "Polygon";
        ArrayList<double[]> coordinates = buildBoundsPolygon();
        ArrayList<ArrayList<double[]>> coordinateList = new ArrayList<>();
        coordinateList.add(coordinates);
        geometry.coordinates = coordinateList;
        geoJsonStr.geometry = geometry;
        geoJsonStr.properties = properties;

        return AppUtils2.toJson(geoJsonStr);
    }

    public void clearMarkers() {
        // Each marker is removed from the map and the list is emptied, so the next batch is
        // indexed from 0; with no markers the bridge is not touched.
        for (Object marker : markers) {
            mapProvider.clearOverlay(marker);
        }
        markers.clear();
    }
}

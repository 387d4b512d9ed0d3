/*
 * Wraps an AMap map view behind the MapBridge interface, so callers work with untyped Object
 * overlays and double[] {latitude, longitude} pairs instead of SDK types. The constructor
 * configures the map and registers this object as the map's listener for location, camera, marker,
 * click, info-window, drag and load events. Those SDK callbacks are passed on to every
 * MapEventListener in the callbacks list, in the order the listeners were added. When a camera
 * move finishes, listeners are asked to set up the map again and the new center is reverse
 * geocoded; that result becomes an address string handed to showInfoCard. Each location fix also
 * starts a second reverse geocode, which stores the province and city in preferences.
 */
package com.velrerel.dronecontrolsys.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velrerel.dronecontrolsys.bean.CityBean;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MapHelper implements MapBridge, AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, OfflineMapManager.OfflineMapDownloadListener,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerDragListener,
        DistrictSearch.OnDistrictSearchListener {
    /**
     * Log tag for the debug messages in the camera and info-window callbacks.
     */
    private static final String TAG = "g";

    /**
     * Taken from the MapView in initMap; every overlay, camera and projection call in this class
     * goes through it.
     */
    private AMap map;
    /**
     * Kept as a field so onMyLocationChange can compare its current type and interval and re-apply
     * it only when they change.
     */
    private MyLocationStyle myLocationStyle;
    private MapView mapView;
    private Context context;
    /**
     * Iterated by index in every event handler. addMapEventListener does no duplicate check, so a
     * listener added twice is notified twice.
     */
    private List<MapEventListener> callbacks;
    /**
     * Used whenever the custom (non-satellite) style is applied; the constructor replaces this
     * initial value with style.data in the app's files directory.
     */
    String customStylePath = "/data/user/0/com.velrerel.dronecontrolsys/files/style.data";

    public MapHelper(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
        // Must be set before initMap, because initMap ends with applyMapType, which reads this
        // path and the context.
        customStylePath = context.getFilesDir().getAbsolutePath() + "/" + "style.data";
        initMap(mapView);
        callbacks = new ArrayList<>();
        // Needs the map, so it can only run after initMap has assigned it.
        setupMultiPointClick();
        // Any exception from the offline manager is rethrown as a RuntimeException, so
        // construction itself fails.
        downloadOfflineMap();
    }

    /**
     * Reverse geocodes the camera center asynchronously; the result arrives in this class's
     * onRegeocodeSearched. A latitude of exactly 0 skips the request.
     */
    private void requestRegeocode(double lat, double lng) {
        if (lat == 0) {
            return;
        }
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
            // The query searches within a radius of 200 around the point.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, "autonavi");
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            // A failure to build the search object becomes an unchecked exception for the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Index 0 of each array is read as latitude and index 1 as longitude; extra elements are
     * ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private List<LatLng> toLatLngList(List<double[]> points) {
        List<LatLng> list = new ArrayList<>();
        for (double[] point : points) {
            list.add(new LatLng(point[0], point[1]));
        }
        return list;
    }

    /**
     * Returns the builder rather than the bounds, so the caller decides when to call build.
     */
    private LatLngBounds.Builder buildBounds(ArrayList<double[]> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (double[] point : points) {
            builder.include(new LatLng(point[0], point[1]));
        }
        return builder;
    }

    /**
     * Reverse geocodes the device location with its own anonymous listener, so these results never
     * reach onRegeocodeSearched and only update stored preferences.
     */
    private void requestLocationInfo(double lat, double lng) {
        if (lat == 0) {
            return;
        }
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                    // A null result is ignored silently here; the toast below is shown only when
                    // the result exists but has no address.
                    if (regeocodeResult == null) {
                        return;
                    }
                    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                    if (address == null) {
                        if (!AndroidUtils.isAirplaneModeOn(context)) {
                            AndroidUtils.showToast(context, "未获取到位置信息");
                        }
                        return;
                    }
                    String city = address.getCity();
                    String province = address.getProvince();
                    // Province and city are stored under fixed preference keys, overwriting the
                    // values from the previous fix.
                    SpUtils.putString(context, "location_province", province);
                    SpUtils.putString(context, "location_city", city);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, "autonavi");
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Configures the map once: location style, gestures and controls, listeners, then the map
     * type.
     */
    private void initMap(MapView mapView) {
        map = mapView.getMap();
        map.setTrafficEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(50, 0, 0, 180));//设置定位蓝点精度圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(30, 0, 0, 180));
        myLocationStyle.strokeWidth(1);
        // A 10000 ms interval between location fixes; onMyLocationChange restores this value if it
        // ever differs.
        myLocationStyle.interval(10000);
        // Initial type rotates the marker and keeps the camera following the device until the
        // first fix arrives.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        map.setMyLocationStyle(myLocationStyle);
        map.setOnMyLocationChangeListener(this);
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.showBuildings(false);
        // With rotation and tilt off, the projection's visible region stays an upright rectangle,
        // which getVisibleCorners and getVisibleBounds depend on.
        map.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转
        map.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜
        map.getUiSettings().setZoomControlsEnabled(false);//关闭缩放按钮
        map.getUiSettings().setScaleControlsEnabled(true);//开启比例尺
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        // Negative margin of 10 dp, converted to pixels for the current screen density.
        map.getUiSettings().setLogoBottomMargin(AndroidUtils.dpToPx(context, -10f));
        map.setOnCameraChangeListener(this);
        // Starts location updates, which then arrive in onMyLocationChange.
        map.setMyLocationEnabled(true);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMarkerDragListener(this);
        map.setOnMapLoadedListener(this);
        // Applied last so the stored preference decides the initial map type.
        applyMapType();
    }

    /**
     * Asks the offline manager to download and update a package named by city name. Progress and
     * result callbacks come back to this class's onDownload, onCheckUpdate and onRemove.
     */
    private void downloadOfflineMap() {
        try {
            OfflineMapManager mapManager = new OfflineMapManager(context, this);
            mapManager.downloadByCityName("全国概要地图");
            mapManager.updateOfflineCityByName("全国概要地图");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts a clicked MultiPointItem into an MMultPoint holding a {lat, lng} array, title and
     * snippet, and hands it to every listener.
     */
    private void setupMultiPointClick() {
        AMap.OnMultiPointClickListener multiPointClickListener = new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                MMultPoint mMultPoint = new MMultPoint();
                mMultPoint.setLatlng(new double[]{multiPointItem.getLatLng().latitude, multiPointItem.getLatLng().longitude});
                mMultPoint.setTitle(multiPointItem.getTitle());
                mMultPoint.setSnippet(multiPointItem.getSnippet());
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).showMultiPoint(context, mMultPoint);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        };
        map.setOnMultiPointClickListener(multiPointClickListener);
    }

    /**
     * Reads "map_type" from preferences, defaulting to 0. Only 2 selects satellite; 0, 1 or any
     * other value applies the custom style file. setMapType uses a different convention: 1 means
     * custom and anything else satellite.
     */
    private void applyMapType() {
        if (context != null) {
            int mapType = SpUtils.getInt(context, "map_type", 0);
            if (mapType == 2) {
                map.setMapType(AMap.MAP_TYPE_SATELLITE);
            } else {
                map.setCustomMapStylePath(customStylePath);
                map.setMapCustomEnable(true);
            }
        }
    }

    @Override
    public Object setPolylineOptions(Object overlay, Object options) {
        // overlay must be a Polyline and options a PolylineOptions, or the casts throw. All of
        // the line's options are replaced.
        Polyline polyline = (Polyline) overlay;
        polyline.setOptions((PolylineOptions)options);
        return polyline;
    }

    @Override
    public int getMapWidth() {
        // View size in pixels, which is 0 until the view has been laid out.
        return mapView.getWidth();
    }

    @Override
    public int getMapHeight() {
        return mapView.getHeight();
    }

    @Override
    public float getScalePerPixel() {
        // Ground distance covered by one screen pixel at the current zoom.
        return map.getScalePerPixel();
    }

    /**
     * Returns the SDK Text object, which setOverlayVisible, setOverlayZIndex and clearOverlay all
     * accept.
     */
    @Override
    public Object addTextLabel(double latitude, double longitude, String text, Typeface textTypeface, float zIndex, int bgColor, int fontSize, int textColor, float rotate) {
        TextOptions textOptions = new TextOptions();
        textOptions.position(new LatLng(latitude, longitude)).text(text)
                .typeface(textTypeface).zIndex(zIndex).backgroundColor(bgColor)
                .fontSize(fontSize).fontColor(textColor).rotate(rotate);
        return map.addText(textOptions);
    }

    @Override
    public float getOverlayZIndex(Object overlay) {
        // The overlay must be a Marker; any other type throws ClassCastException.
        Marker marker = (Marker) overlay;
        return marker.getZIndex();
    }

    @Override
    public void setDrawingLayer(FreehandDrawing customDrawView) {
        // Adds the drawing view as a child of the MapView, so it lies over the map and receives
        // touches first.
        mapView.addView(customDrawView);
    }

    /**
     * Appends point to the line's options and resets width and color for the whole line.
     * setOptions then applies the edited options to the polyline.
     */
    @Override
    public Object extendPolyline(Object overlay, double[] point, int color, int width) {
        Polyline polyline = (Polyline) overlay;
        PolylineOptions options = polyline.getOptions();
        options.add(new LatLng(point[0], point[1])).width(width).color(color);
        polyline.setOptions(options);
        return polyline;
    }

    @Override
    public void removeMapEventListener(MapEventListener listener) {
        // List.remove(Object) drops only the first occurrence, so a listener added twice stays
        // registered once.
        if (callbacks.contains(listener)) {
            callbacks.remove(listener);
        }
    }

    @Override
    public boolean isCameraAbroad() {
        // Flag from the current camera position telling whether its target is outside the SDK's
        // home region.
        return map.getCameraPosition().isAbroad;
    }

    @Override
    public boolean isWithinBounds(double[] latlng) {
        // Uses the bounds spanned by the far-left and near-right corners of the visible region.
        return getVisibleBounds().contains(new LatLng(latlng[0], latlng[1]));
    }

    @Override
    public float measureBetween(double[] from, double[] to) {
        // A null endpoint gives 0 instead of throwing.
        if (from == null || to == null) {
            return 0;
        }
        // Straight-line ground distance in meters between the two {lat, lng} points.
        return AMapUtils.calculateLineDistance(new LatLng(from[0], from[1]), new LatLng(to[0], to[1]));
    }

    @Override
    public double[] getVisibleCorners() {
        // Because initMap disables rotation and tilt, nearLeft is the bottom-left corner and
        // farRight the top-right.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng leftBottom = visibleRegion.nearLeft;
        LatLng rightTop = visibleRegion.farRight;
        // Layout is {bottom-left lat, bottom-left lng, top-right lat, top-right lng}, the same
        // layout addGroundOverlay reads as its bounds.
        return new double[]{leftBottom.latitude, leftBottom.longitude, rightTop.latitude, rightTop.longitude};
    }

    @Override
    public void setTapListener(MapEventListener toast) {

    }

    //widget 转化为 Image
    @Override
    public Object attachView(Object overlay, View widget) {
        // The widget is rendered to a bitmap and set as the icon or image of a GroundOverlay,
        // Marker, MarkerOptions or MultiPointOverlayOptions. Null or any other type is returned
        // unchanged, and the same object is always returned so calls can be chained.
        if (overlay != null && overlay instanceof GroundOverlay) {
            GroundOverlay groundOverlay = (GroundOverlay) overlay;
            groundOverlay.setImage(BitmapDescriptorFactory.fromView(widget));
        } else if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.setIcon(BitmapDescriptorFactory.fromView(widget));
        } else if (overlay != null && overlay instanceof MarkerOptions) {
            MarkerOptions markerOptions = (MarkerOptions) overlay;
            markerOptions.icon(BitmapDescriptorFactory.fromView(widget));
        } else if (overlay != null && overlay instanceof MultiPointOverlayOptions) {
            MultiPointOverlayOptions multiPointOverlayOptions = (MultiPointOverlayOptions) overlay;
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(widget));
        }

        return overlay;
    }

    @Override
    public void showInfoWindow(Object overlay) {
        ((Marker) overlay).showInfoWindow();
    }

    @Override
    public void setMarkerRotateAngle(Object overlay, float angle) {
        Marker marker = (Marker) overlay;
        marker.setRotateAngle(angle);
    }

    @Override
    public void moveCamera(double lat, double lng, float zoom) {
        // Jumps without animation; panTo animates to the same kind of target.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    /**
     * Bounces a marker: a point 100 px above its screen position is projected back to a LatLng,
     * and every 16 ms the marker is placed between the two according to a BounceInterpolator over
     * 1500 ms.
     */
    public void animateMarkerBounce(final Marker marker) {
        // A Handler made with no arguments uses the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = this.map.getProjection();
        final LatLng startLatLng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(startLatLng);
        startPoint.offset(0, -100);
        final LatLng endLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The elapsed time is turned into a fraction of the duration, for example 750 ms
                // gives 0.5 before interpolation.
                float t = interpolator.getInterpolation(elapsed / (float) duration);
                // Weighting runs backwards: t = 0 places the marker at the raised point and t = 1
                // at its original position, so it drops and bounces back into place.
                double lng = t * startLatLng.longitude + (1 - t) * endLatLng.longitude;
                double lat = t * startLatLng.latitude + (1 - t) * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reposts itself every 16 ms for as long as the interpolated value is below 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Only builds the item and does not add it to the map.
     */
    @Override
    public Object createMultiPointItem(double[] point, String title, String snippet) {
        MultiPointItem multiPointItem = new MultiPointItem(new LatLng(point[0], point[1]));
        multiPointItem.setTitle(title);
        multiPointItem.setSnippet(snippet);
        return multiPointItem;
    }

    @Override
    public void addMapEventListener(MapEventListener listener) {
        // Listeners are notified in the order they were added.
        callbacks.add(listener);
    }

    @Override
    public Object setMarkerDraggable(Object overlay, boolean draggable) {
        Marker marker = (Marker) overlay;
        marker.setDraggable(draggable);
        return marker;
    }

    /**
     * Searches districts by keyword asynchronously with boundary data requested; the result
     * arrives in onDistrictSearched.
     */
    @Override
    public void searchDistrict(String keyword) {
        try {
            DistrictSearch mDistrictSearch = new DistrictSearch(context);//实例化
            DistrictSearchQuery mDistrictSearchQuery = new DistrictSearchQuery();
            mDistrictSearchQuery.setKeywords(keyword);
            mDistrictSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.setOnDistrictSearchListener(this);//设置回调
            mDistrictSearch.searchDistrictAnsy();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object setMarkerFlat(Object overlay, boolean flat) {
        Marker marker = (Marker) overlay;
        marker.setFlat(flat);
        return marker;
    }

    @Override
    public Object addPolylinePoint(Object overlay, double latitude, double longitude) {
        // Works on PolylineOptions, not on a drawn Polyline; a Polyline here throws. Nothing
        // changes on screen until the options are applied, for example with setPolylineOptions.
        PolylineOptions options = (PolylineOptions) overlay;
        options.add(new LatLng(latitude, longitude));
        return options;
    }

    @Override
    public double[] screenToLatLng(Point screenPt) {
        // The point is in pixels relative to the map view.
        LatLng latLng = map.getProjection().fromScreenLocation(screenPt);
        return new double[]{latLng.latitude, latLng.longitude};
    }

    /**
     * With rotation and tilt disabled, farLeft and nearRight are the top-left and bottom-right
     * corners, and these two points are enough to span the visible rectangle.
     */
    public LatLngBounds getVisibleBounds() {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng farLeft = visibleRegion.farLeft;
        LatLng nearRight = visibleRegion.nearRight;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(farLeft);
        builder.include(nearRight);
        return builder.build();
    }

    @Override
    public void setOverlayPosition(Object overlay, double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Only MarkerOptions and Marker are moved; null or any other type is ignored without
        // error.
        if (overlay != null && overlay instanceof MarkerOptions) {
            ((MarkerOptions) overlay).position(latLng);
        } else if (overlay != null && overlay instanceof Marker) {
            ((Marker) overlay).setPosition(latLng);
        }
    }

    @Override
    public double[] getOverlayPosition(Object overlay) {
        // A non-null overlay must be a Marker. Null gives an empty array, so callers must check
        // its length before reading index 0.
        if (overlay != null) {
            LatLng position = ((Marker) overlay).getPosition();
            return new double[]{position.latitude, position.longitude};
        }
        return new double[]{};
    }

    @Override
    public void setMarkerIcon(Object overlay, int iconResId) {
        Marker marker = (Marker) overlay;
        // The icon comes from a drawable resource id.
        marker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
    }

    /**
     * The translation runs linearly over 7000 ms, and setPosition afterwards fixes where the
     * marker ends up.
     */
    @Override
    public void animateOverlay(Object overlay, double latitude, double longitude, boolean visible, int iconResId) {
        Marker marker = (Marker) overlay;
        LatLng lastLatLng = new LatLng(latitude, longitude);
        Animation animation = new TranslateAnimation(lastLatLng);
        LatLng endLatLng = new LatLng(latitude, longitude);
        animation.setInterpolator(new LinearInterpolator());//设置插值器,匀速
        animation.setDuration(7000);
        marker.setAnimation(animation);
        marker.setVisible(visible);
        marker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
        marker.startAnimation();
        marker.setPosition(endLatLng);
    }

    @Override
    public void bounceMarker(Object overlay) {
        Marker marker = (Marker) overlay;
        // Casting null gives null, so this check catches a null overlay; a non-Marker object has
        // already thrown at the cast.
        if (marker == null) {
            return;
        }
        animateMarkerBounce(marker);
    }

    @Override
    public Object getPolylineOptions(Object overlay) {
        Polyline polyline = (Polyline) overlay;
        // The returned options can be edited and passed back through setPolylineOptions.
        return polyline.getOptions();
    }

    @Override
    public void clearMap() {
        // Removes the overlays from the map; overlay objects that callers still hold no longer
        // show anything.
        map.clear();
    }

    @Override
    public void animateOverlayWithIconView(Object overlay, double latitude, double longitude, boolean visible, View icon) {
        // Same steps as animateOverlay, except that the icon is rendered from a view instead of
        // loaded from a resource.
        Marker marker = (Marker) overlay;
        LatLng lastLatLng = new LatLng(latitude, longitude);
        Animation animation = new TranslateAnimation(lastLatLng);
        LatLng endLatLng = new LatLng(latitude, longitude);
        animation.setInterpolator(new LinearInterpolator());//设置插值器,匀速
        animation.setDuration(7000);
        marker.setAnimation(animation);
        marker.setVisible(visible);
        marker.setIcon(BitmapDescriptorFactory.fromView(icon));
        marker.startAnimation();
        marker.setPosition(endLatLng);
    }

    @Override
    public Object addGroundOverlay(String imagePath, double[] bounds) {
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        groundOverlayOptions.image(BitmapDescriptorFactory.fromPath(imagePath));
        // 设置地图icon显示内容，fromPath(String path) 通过jpg，png等路径设置;
        // fromAsset(String name) 通过asset目录下的资源名来设置;fromBitmap(Bitmap image) 通过bitmap设置;
        // fromResource(int resourceId) 通过drawable 资源的Id来设置。
        LatLng southwest = new LatLng(bounds[0], bounds[1]);//西南坐标
        LatLng northeast = new LatLng(bounds[2], bounds[3]);
        groundOverlayOptions.positionFromBounds(new LatLngBounds(southwest, northeast));
        GroundOverlay groundOverlay = map.addGroundOverlay(groundOverlayOptions);
        // A z-index of 0.1 puts the image above tile overlays added by addUrlTileOverlay, which
        // use -9999.
        groundOverlay.setZIndex(0.1f);
        return groundOverlay;
    }

    @Override
    public float getZoomLevel() {
        // Current zoom level of the camera.
        return map.getCameraPosition().zoom;
    }

    @Override
    public void setOverlayVisible(Object overlay, boolean visible) {
        // Handles GroundOverlay, Marker, Circle, Polygon, Polyline and Text; null, TileOverlay,
        // MultiPointOverlay and any other type are ignored.
        if (overlay != null && overlay instanceof GroundOverlay) {
            GroundOverlay groundOverlay = (GroundOverlay) overlay;
            groundOverlay.setVisible(visible);
        } else if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.setVisible(visible);
        } else if (overlay != null && overlay instanceof Circle) {
            Circle circle = (Circle) overlay;
            circle.setVisible(visible);
        } else if (overlay != null && overlay instanceof Polygon) {
            Polygon polygon = (Polygon) overlay;
            polygon.setVisible(visible);
        } else if (overlay != null && overlay instanceof Polyline) {
            Polyline polyline = (Polyline) overlay;
            polyline.setVisible(visible);
        } else if (overlay != null && overlay instanceof Text) {
            Text text = (Text) overlay;
            text.setVisible(visible);
        }

    }

    @Override
    public Location getLastLocation() {
        // The location the map's own location layer reports, the same source that drives
        // onMyLocationChange.
        return map.getMyLocation();
    }

    /**
     * The circle radius is in meters; the stroke width and the colors are passed straight to the
     * SDK.
     */
    @Override
    public Object addCircleOverlay(double lat, double lng, double radius, int fillColor, int strokeWidth, int strokeColor) {
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(lat, lng))
                .radius(radius)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth).strokeColor(strokeColor);
        return map.addCircle(circleOptions);
    }

    /**
     * Changes zoom by exactly one level around the current center, for example 13 becomes 14 or
     * 12, without animation.
     */
    @Override
    public void stepZoom(boolean zoomIn) {
        if (zoomIn) {
            float level = map.getCameraPosition().zoom + 1;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(getCameraLatLng(), level));
        } else {
            float level = map.getCameraPosition().zoom - 1;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(getCameraLatLng(), level));
        }
    }

    @Override
    public void clearOverlay(Object overlay) {

        // Removes whichever supported overlay type it is given; null and unknown types are
        // ignored.
        if (overlay != null && overlay instanceof GroundOverlay) {
            GroundOverlay groundOverlay = (GroundOverlay) overlay;
            groundOverlay.remove();
        } else if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.remove();
        } else if (overlay != null && overlay instanceof Circle) {
            Circle circle = (Circle) overlay;
            circle.remove();
        } else if (overlay != null && overlay instanceof Polygon) {
            Polygon polygon = (Polygon) overlay;
            polygon.remove();
        } else if (overlay != null && overlay instanceof Polyline) {
            Polyline polyline = (Polyline) overlay;
            polyline.remove();
        } else if (overlay != null && overlay instanceof TileOverlay) {
            TileOverlay tileOverlay = (TileOverlay) overlay;
            tileOverlay.remove();
        } else if (overlay != null && overlay instanceof Text) {
            Text text = (Text) overlay;
            text.remove();
        } else if (overlay != null && overlay instanceof MultiPointOverlay) {
            MultiPointOverlay multiPointOverlay = (MultiPointOverlay) overlay;
            multiPointOverlay.remove();
            // A MultiPointOverlay is also destroyed after removal, so it cannot be reused
            // afterward.
            multiPointOverlay.destroy();
        }


    }

    /**
     * Only builds options that center each point's icon. addMultiPointOverlay adds them to the
     * map, and setMultiPointItems supplies the items.
     */
    @Override
    public Object createMultiPointOptions(float[] unused) {
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        return multiPointOverlayOptions;
    }

    @Override
    public double[] getCameraTarget() {
        // Returns the camera center as {lat, lng}.
        CameraPosition cameraPosition = map.getCameraPosition();
        double[] mapPoint = {0, 0};
        mapPoint[0] = cameraPosition.target.latitude;
        mapPoint[1] = cameraPosition.target.longitude;
        return mapPoint;
    }

    @Override
    public void dispatchLocation(Location location) {
        // A null location skips both the reverse geocode and the listeners. requestLocationInfo
        // also returns early when the latitude is exactly 0, but the listeners are still notified.
        if (location != null) {
            requestLocationInfo(location.getLatitude(), location.getLongitude());
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onLocationChanged(context, location);
            }
        }

    }

    @Override
    public void refreshMap() {
        // Asks every listener to set up the map again with this bridge; onCameraChangeFinish calls
        // this after each camera move.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).setupMap(context, this);
        }
    }

    @Override
    public void setOverlaySnippet(Object overlay, String snippet) {
        // Works on a Marker, MarkerOptions or MultiPointItem; others are ignored. On a marker, a
        // non-null snippet makes getInfoWindow ask listeners for a view.
        if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.setSnippet(snippet);
        } else if (overlay != null && overlay instanceof MarkerOptions) {
            MarkerOptions markerOptions = (MarkerOptions) overlay;
            markerOptions.snippet(snippet);
        } else if (overlay != null && overlay instanceof MultiPointItem) {
            MultiPointItem multiPointItem = (MultiPointItem) overlay;
            multiPointItem.setSnippet(snippet);
        }
    }

    @Override
    public String getOverlayTitle(Object overlay) {
        // Only Marker is accepted; other types throw ClassCastException.
        Marker marker = (Marker) overlay;
        return marker.getTitle();
    }

    @Override
    public void setOverlayZIndex(Object overlay, float zIndex) {
        // Same set of types as setOverlayVisible; null and other types are ignored.
        if (overlay != null && overlay instanceof GroundOverlay) {
            GroundOverlay groundOverlay = (GroundOverlay) overlay;
            groundOverlay.setZIndex(zIndex);
        } else if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.setZIndex(zIndex);
        } else if (overlay != null && overlay instanceof Circle) {
            Circle circle = (Circle) overlay;
            circle.setZIndex(zIndex);
        } else if (overlay != null && overlay instanceof Polygon) {
            Polygon polygon = (Polygon) overlay;
            polygon.setZIndex(zIndex);
        } else if (overlay != null && overlay instanceof Polyline) {
            Polyline polyline = (Polyline) overlay;
            polyline.setZIndex(zIndex);
        } else if (overlay != null && overlay instanceof Text) {
            Text text = (Text) overlay;
            text.setZIndex(zIndex);
        }

    }

    @Override
    public String getOverlaySnippet(Object overlay) {
        // Only Marker is accepted; other types throw ClassCastException.
        Marker marker = (Marker) overlay;
        return marker.getSnippet();
    }

    @Override
    public Object addMultiPointOverlay(Object options) {
        MultiPointOverlayOptions multiPointOverlayOptions = (MultiPointOverlayOptions) options;
        // Clicks on the items of the returned overlay go to the listener installed by
        // setupMultiPointClick.
        return map.addMultiPointOverlay(multiPointOverlayOptions);
    }

    /**
     * anchor must have at least two elements, for x and y. A non-null snippet makes getInfoWindow
     * ask listeners for a view for this marker.
     */
    @Override
    public Object addOverlayMarker(double latitude, double longitude, int iconResId, float[] anchor, float zIndex, String snippet) {
        return map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(iconResId)).zIndex(zIndex).snippet(snippet).anchor(anchor[0], anchor[1]));
    }

    @Override
    public Object addViewMarker(double latitude, double longitude, View icon, float[] anchor) {
        // No snippet is set here, so getInfoWindow asks no listener for a view for this marker.
        return map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromView(icon)).anchor(anchor[0], anchor[1]));
    }

    @Override
    public void hideInfoWindow(Object overlay) {
        ((Marker) overlay).hideInfoWindow();
    }

    @Override
    public void setOverlayText(Object overlay, String label) {
        // Sets the title of a Marker, MarkerOptions or MultiPointItem; others are ignored.
        if (overlay != null && overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            marker.setTitle(label);
        } else if (overlay != null && overlay instanceof MarkerOptions) {
            MarkerOptions markerOptions = (MarkerOptions) overlay;
            markerOptions.title(label);
        } else if (overlay != null && overlay instanceof MultiPointItem) {
            MultiPointItem multiPointItem = (MultiPointItem) overlay;
            multiPointItem.setTitle(label);
        }
    }

    /**
     * Each tile URL is built with String.format(urlTemplate, zoom, x, y), so the template's
     * placeholders receive zoom, x and y in that order. For example, "%d/%d/%d" with zoom 5, x 26
     * and y 12 gives "5/26/12". A template that fails to format or parse is logged, and null is
     * returned for that tile.
     */
    @Override
    public Object addUrlTileOverlay(final String urlTemplate, int tileWidth, int tileHeight) {
        TileOverlayOptions overlayOptions = new TileOverlayOptions();
        overlayOptions.tileProvider(new UrlTileProvider(tileWidth, tileHeight) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    return new URL(String.format(urlTemplate, zoom, x, y));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Tiles are cached both on disk, in a fixed directory on external storage, and in memory.
        overlayOptions.diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/OMCcache")
                .diskCacheSize(100000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000)
                .zIndex(-9999.0f);

        return map.addTileOverlay(overlayOptions);
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Notified only when a drag ends; drags start only on markers made draggable with
        // setMarkerDraggable.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onMarkerDragEnded(marker);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onMarkerDragStarted(marker);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    /**
     * Turns the reverse-geocode result for the camera center into an address string and region
     * names, then passes them to every listener's showInfoCard. A null result shows a toast unless
     * airplane mode is on.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if (regeocodeResult == null) {
            if (!AndroidUtils.isAirplaneModeOn(context)) {
                AndroidUtils.showToast(context, "未获取到位置信息");
            }
            return;
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        if (address == null) {
            return;
        }
        String city = address.getCity();
        String adCode = address.getAdCode();
        String cityName = address.getCity();
        String country = address.getCountry();
        String province = address.getProvince();
        String adName = address.getDistrict();
        String township = address.getTownship();
        String locationCityCode = address.getCityCode();
        // The address is joined from city, district and township. For example, city "A", district
        // "B" and township "C" give "A,B,C", and an empty city with district "B" and township "C"
        // gives "B,C".
        String addressName = "";
        if (null != cityName && !cityName.equals("")) {
            addressName += cityName;
        }
        if (null != adName && !adName.equals("")) {
            if (TextUtils.isEmpty(cityName)) {
                addressName += adName;

            } else {
                addressName += "," + adName;
            }
        }
        if (null != township && !township.equals("")) {
            addressName += "," + township;
        }
        // When city, district and township are all empty, the address falls back to
        // "country,province", or to a fixed message if the province is empty.
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(adName) && TextUtils.isEmpty(township)) {
            if (!province.equals("")) {
                addressName = country + "," + province;
            } else {
                addressName = "暂无当前位置信息";
            }
        }
        String provinceShort = AppUtils2.normalizeRegionName(province);
        // An empty city or district is kept as it is instead of being normalized, so the lookup
        // below receives the empty value.
        String cityShort = TextUtils.isEmpty(cityName) ? cityName : AppUtils2.normalizeRegionName(cityName);
        String adNameShort = TextUtils.isEmpty(adName) ? adName : AppUtils2.normalizeRegionName(adName);
        List<CityBean> cityList = CityBean.getCityList();
        // The normalized province, city and district names are looked up in the city list to find
        // the district id passed to listeners.
        String homeCityId = CityBean.searchDistrictId(provinceShort, cityShort, adNameShort, cityList);
        for (int i = 0; i < callbacks.size(); i++) {
            // Listeners receive the raw city name as well as its normalized form, together with
            // the city code and the district code.
            callbacks.get(i).showInfoCard(addressName,homeCityId, provinceShort, cityShort, adNameShort, city, locationCityCode, adCode);
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        // Null or empty results are ignored; otherwise only the first district's adcode is sent to
        // each listener's showToast.
        ArrayList<DistrictItem> districts = districtResult.getDistrict();
        if (districts == null) {
            return;
        }
        if (districts.size() == 0) {
            return;
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).showToast(districts.get(0).getAdcode());
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has loaded, so listeners added after that point never receive initMap.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).initMap(context, this);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point is passed to every listener as {lat, lng}.
        double[] point = new double[]{latLng.latitude, latLng.longitude};
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onPointSelected(point);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Log.d(TAG, "getInfoWindow");
        // The first listener that returns a non-null view for the snippet wins and later listeners
        // are not asked. Null is returned when the snippet is null or no listener supplies a view.
        if (marker.getSnippet() != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                View view = callbacks.get(i).createInfoView(marker.getSnippet());
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Log.d(TAG, "getInfoContents");
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onMarkerTapped(marker);
        }
        // Returning true consumes the click, so the SDK's default marker-click handling does not
        // run; info windows open only through showInfoWindow.
        return true;
    }

    @Override
    public void updateOverlayView(Object overlay, View icon) {
        Marker marker = (Marker) overlay;
        // The view is rendered into a bitmap, so later changes to the view are not shown until
        // this is called again.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(icon);
        marker.setIcon(bitmapDescriptor);
    }

    @Override
    public String getOverlayId(Object overlay) {
        return ((Marker) overlay).getId();
    }

    /**
     * Returns negative indexes unchanged, adds 2 above 10000 and 1 otherwise. For example -3 stays
     * -3, 5 becomes 6, 10000 becomes 10001 and 10001 becomes 10003. Near Integer.MAX_VALUE the sum
     * wraps to a negative value.
     */
    public int incrementIndex(int index) {
        if (index < 0) {
            return index;
        } else if (index > 10000) {
            return index + 2;
        }
        return index + 1;
    }

    @Override
    public void panTo(final double latitude, final double longitude, final float zoom) {
        // Animated camera move, unlike moveCamera, which jumps.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
    }

    /**
     * items must be a List of MultiPointItem. The cast is unchecked, so a wrong element type fails
     * only when the overlay uses it.
     */
    @Override
    public Object setMultiPointItems(Object overlay, Object items) {
        MultiPointOverlay multiPointOverlay = (MultiPointOverlay) overlay;
        multiPointOverlay.setItems((List<MultiPointItem>) items);
        return multiPointOverlay;
    }

    @Override
    public Point latLngToScreen(double[] latLng) {
        // Returns pixel coordinates relative to the map view.
        return map.getProjection().toScreenLocation(new LatLng(latLng[0], latLng[1]));
    }

    /**
     * Fits the camera to every point in the list, with padding around the bounds.
     */
    @Override
    public void zoomToPoints(ArrayList<double[]> locationLatlngList, int padding) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(locationLatlngList).build(), padding));
    }

    /**
     * Called repeatedly while the camera is moving, so listeners receive every intermediate
     * center.
     */
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChange");
        LatLng target = cameraPosition.target;
        double latitude = target.latitude;
        double longitude = target.longitude;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onCameraMoved(latitude, longitude);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChangeFinish");
        LatLng target = cameraPosition.target;
        double latitude = target.latitude;
        double longitude = target.longitude;
        refreshMap();
        requestRegeocode(latitude, longitude);
    }

    @Override
    public Object addPolygon(List<double[]> boundsPoints, int fillColor, int strokeColor, int strokeWidth) {
        List<LatLng> latLngs = toLatLngList(boundsPoints);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        // A zero color or width leaves the SDK default in place, so fully transparent color 0
        // cannot be set through this method.
        if (fillColor != 0)
            polygonOptions.fillColor(fillColor);
        if (strokeColor != 0)
            polygonOptions.strokeColor(strokeColor);
        if (strokeWidth != 0)
            polygonOptions.strokeWidth(strokeWidth);
        return map.addPolygon(polygonOptions);
    }

    /**
     * The first fix switches the location type from LOCATION_TYPE_LOCATION_ROTATE, set in initMap,
     * to LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER. Each setting is re-applied only when it differs,
     * so later updates every 10 s do not call setMyLocationStyle again. A null location is ignored
     * by dispatchLocation.
     */
    @Override
    public void onMyLocationChange(Location location) {
        dispatchLocation(location);
        //定位发生改变时调用此回调函数
        if (myLocationStyle != null) {
            if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
                map.setMyLocationStyle(myLocationStyle);
            }
            //设置连续定位模式下的定位间隔，单位为毫秒
            if (myLocationStyle.getInterval() != 10000) {
                myLocationStyle.interval(10000);
                map.setMyLocationStyle(myLocationStyle);
            }
        }
    }

    public LatLng getCameraLatLng() {
        // Camera center as a LatLng, used by stepZoom to keep the same center.
        return map.getCameraPosition().target;
    }

    @Override
    public void setMapType(int mapType) {
        // Only 1 selects the custom style file; every other value selects satellite, which differs
        // from the stored "map_type" rule in applyMapType.
        if (mapType == 1) {
            map.setCustomMapStylePath(customStylePath);
            map.setMapCustomEnable(true);//启动自定义地图样式
        } else {
            map.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    @Override
    public double[] getExpandedVisibleBounds() {
        VisibleRegion region = map.getProjection().getVisibleRegion();
        // The corners are expanded by AppUtils2, and the first two entries of its result are used
        // as the new corners.
        ArrayList<LatLng> locationLatlngList = AppUtils2.expandBounds(region.nearLeft, region.farRight);
        LatLng nearLeft = locationLatlngList.get(0);
        LatLng farRight = locationLatlngList.get(1);
        // Same layout as getVisibleCorners: {bottom-left lat, bottom-left lng, top-right lat,
        // top-right lng}.
        return new double[]{nearLeft.latitude, nearLeft.longitude, farRight.latitude, farRight.longitude};
    }

    @Override
    public Object addResourceMarker(double latitude, double longitude, int iconResId, float[] anchor) {
        // Like addOverlayMarker but with no z-index or snippet; anchor needs at least two
        // elements.
        return map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(iconResId)).anchor(anchor[0], anchor[1]));
    }

    @Override
    public Object addPolyline(List<double[]> pointList, int lineColor, int strokeWidth) {
        List<LatLng> latLngs = toLatLngList(pointList);
        // Each point in the list is read as {latitude, longitude}; the width is in the SDK's
        // line-width units.
        PolylineOptions options = new PolylineOptions().addAll(latLngs).color(lineColor).width(strokeWidth);//构建折线
        return map.addPolyline(options);
    }

    @Override
    public void setMarkerVisible(Object overlay, boolean visible) {
        // Only Marker is accepted; other types throw ClassCastException.
        Marker marker = (Marker) overlay;
        marker.setVisible(visible);
    }

}

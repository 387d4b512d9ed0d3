/*
 * Draws airspace shapes from GeoJSON onto a MapBridge map and shows airspace detail dialogs. Map
 * callbacks drive it: onGeojsonLoaded feeds handleGeoJson, which clears earlier shapes and
 * dispatches by geometry type to the point, line and polygon adders, each of which keeps the
 * returned overlay handle for later removal. A tapped marker with z-index 4, or a selected point
 * while the last module event type is not 4, triggers queryAndShowArea. That method packs the
 * position, visible bounds and map size into an MAreaDetail for AreaDetailRequest, whose
 * onAreaDetail reply, like a PoiDataEvent, opens the details dialog. setupMap must supply the map
 * before any drawing or querying.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;
import com.velrerel.dronecontrolsys.bean.MAreaDetail;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.bean.MGeoQueryJson;
import com.velrerel.dronecontrolsys.bean.MLngLat;
import com.velrerel.dronecontrolsys.bean.MMapSize;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MPointInfo;
import com.velrerel.dronecontrolsys.bean.MProperties;
import com.velrerel.dronecontrolsys.bean.MRangeQuery;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.event.PoiDataEvent;
import com.velrerel.dronecontrolsys.http.AreaDetailRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.widget.custom.AirSpaceDetailsDialog;
import com.velrerel.dronecontrolsys.widget.custom.ExePlanSpaceDialog;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//空域图形和空域详情
public class MapOverlayManager implements MapEventListener, AreaDetailRequest.AreaDetailCallback, AirSpaceDetailsDialog.AirSpaceDetailsCallback, ExePlanSpaceDialog.OnCloseListener {
    private Context context;
    private MapBridge mapView;

    /**
     * Overlay handles returned by mapView, kept per kind so clearOverlays can remove every drawn
     * shape before the next set is shown.
     */
    private ArrayList<Object> polygonOverlays = new ArrayList<>();
    private ArrayList<Object> lineOverlays = new ArrayList<>();
    private ArrayList<Object> pointOverlays = new ArrayList<>();

    /**
     * Type of the latest ModuleEvent, starting at 0; onPointSelected skips area queries while it
     * equals 4.
     */
    private int eventType = 0;


    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. Registers
     * on the default EventBus and creates both dialogs and the request object; mapView stays null
     * until setupMap.
     */
    public MapOverlayManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        initLawDialog((Activity) context);
        initControllers();
    }

    /**
     * Outlines one ring: a transparent app colour and the colour parsed straight from
     * properties.strokeColor go to addPolygon, so that string must already be a form
     * Color.parseColor accepts such as #RRGGBB. lineWidth is in dp and converted to pixels, and
     * each polygon gets z-index 9.
     */
    private void addPolygonOverlay(ArrayList<double[]> pts, MProperties properties) {
        String borderColor = properties.fillColor;
        String polyColor = properties.strokeColor;
        float linWidth = properties.lineWidth;

        int polyColors = Color.parseColor(polyColor);
        int transparent = ContextCompat.getColor(ContextUtil.getContext(), R.color.transparent);
        int borderWidth = AndroidUtils.dpToPx(ContextUtil.getContext(), linWidth);
        Object polygon = mapView.addPolygon(pts, transparent, polyColors, borderWidth);
        mapView.setOverlayZIndex(polygon, 9);
        polygonOverlays.add(polygon);
    }

    /**
     * Draws a circle of properties.radius around pt, given as {lat, lng}. fillColor goes through
     * ImageUtils.toArgbColor before parsing, and lineWidth is cast to int with no dp conversion,
     * so 1.8 becomes 1.
     */
    private void addPointOverlay(double[] pt, MProperties properties) {
        double radius = properties.radius;//半径
        String fillcolor = properties.fillColor;//内部填充颜色
        float strokeWidth = properties.lineWidth;

        int fillcolors = Color.parseColor(ImageUtils.toArgbColor(fillcolor));
        int transparent = ContextCompat.getColor(ContextUtil.getContext(), R.color.transparent);
        Object circle = mapView.addCircleOverlay(pt[0], pt[1], radius, fillcolors, (int) strokeWidth, transparent);
        pointOverlays.add(circle);
    }

    private ExePlanSpaceDialog infoDialog;

    /**
     * Creates the airspace details dialog and routes its callbacks, such as URL clicks, back to
     * this object.
     */
    private void initLawDialog(Activity context) {
        dialog = new AirSpaceDetailsDialog(this.context);
        dialog.setCallback(this);
    }

    /**
     * Null or empty text returns early and keeps current shapes; otherwise old shapes are removed
     * before parsing, so input without a geometry leaves the map without them.
     */
    public void handleGeoJson(String geoText) {
        if (TextUtils.isEmpty(geoText)) return;
        clearOverlays();//清除浮层数据
        MGeoJsonStr object = AppUtils2.parseObject(MGeoJsonStr.class, geoText);//转换成自定已经好的bean对象
        MGeoQueryJson geometry = object.geometry;
        if (geometry != null) handleGeometry(geometry, object.properties);
    }

    private AirSpaceDetailsDialog dialog;

    /**
     * GeoJSON stores positions as [lng, lat], and every branch swaps them into {lat, lng} arrays;
     * for example [116.4, 39.9] becomes {39.9, 116.4}. coordinates is read into the list type
     * matching each geometry's nesting depth, and an unrecognised type draws nothing.
     */
    public void handleGeometry(MGeoQueryJson geometry, MProperties properties) {
        String type = geometry.type;
        if (TextUtils.equals("Point", type)) {
            ArrayList<Double> point = geometry.coordinates;
            double[] pt = new double[]{point.get(1), point.get(0)};//反向一下
            addPointOverlay(pt, properties);
        } else if (TextUtils.equals("MultiPoint", type)) {
            ArrayList<ArrayList<Double>> points = geometry.coordinates;
            for (int i = 0; i < points.size(); i++) {
                ArrayList<Double> point = points.get(i);
                double[] pt = new double[]{point.get(1), point.get(0)};//反向一下
                addPointOverlay(pt, properties);
            }

        } else if (TextUtils.equals("LineString", type)) {
            ArrayList<ArrayList<Double>> points = geometry.coordinates;
            ArrayList<double[]> pts = new ArrayList<>(); //点列表
            for (int i = 0; i < points.size(); i++) {
                pts.add(new double[]{points.get(i).get(1), points.get(i).get(0)});
            }
            addLineOverlay(pts, properties);
        } else if (TextUtils.equals("MultiLineString", type)) {
            // Each line string becomes its own polyline with the same properties.
            ArrayList<ArrayList<ArrayList<Double>>> points = geometry.coordinates;
            for (int i = 0; i < points.size(); i++) {
                ArrayList<ArrayList<Double>> linePoints = points.get(i);
                ArrayList<double[]> pts = new ArrayList<>(); //点列表
                for (int j = 0; j < linePoints.size(); j++) {
                    pts.add(new double[]{linePoints.get(j).get(1), linePoints.get(j).get(0)});
                }
                addLineOverlay(pts, properties);
            }
        } else if (TextUtils.equals("Polygon", type)) {
            ArrayList<ArrayList<ArrayList<Double>>> points = geometry.coordinates;
            // Each ring, the outline and any hole, is drawn as its own outline.
            for (int i = 0; i < points.size(); i++) {
                ArrayList<double[]> pts = new ArrayList<>(); //点列表
                for (int j = 0; j < points.get(i).size(); j++) {
                    pts.add(new double[]{points.get(i).get(j).get(1), points.get(i).get(j).get(0)});
                }
                addPolygonOverlay(pts, properties);//添加多边形
            }

        } else if (TextUtils.equals("MultiPolygon", type)) {
            // Every ring of every polygon becomes a separate outline with the same properties.
            ArrayList<ArrayList<ArrayList<ArrayList<Double>>>> areas_geo = geometry.coordinates;
            for (int i = 0; i < areas_geo.size(); i++) {
                ArrayList<ArrayList<ArrayList<Double>>> outline_geo = areas_geo.get(i);
                for (int j = 0; j < outline_geo.size(); j++) {
                    ArrayList<double[]> pts = new ArrayList<>(); //点列表
                    ArrayList<ArrayList<Double>> points = outline_geo.get(j);
                    for (int k = 0; k < points.size(); k++) {
                        pts.add(new double[]{points.get(k).get(1), points.get(k).get(0)});
                    }
                    addPolygonOverlay(pts, properties);
                }
            }
        }
    }

    /**
     * The colour goes through toArgbColor and the width from dp to pixels; z-index 9 matches the
     * polygons.
     */
    private void addLineOverlay(ArrayList<double[]> pts, MProperties properties) {
        String strokeColor = properties.strokeColor;
        float linWidth = properties.lineWidth;

        int fillcolors = Color.parseColor(ImageUtils.toArgbColor(strokeColor));

        int borderWidth = AndroidUtils.dpToPx(ContextUtil.getContext(), linWidth);
        Object line = mapView.addPolyline(pts, fillcolors, borderWidth);
        mapView.setOverlayZIndex(line, 9);
        lineOverlays.add(line);
    }

    /**
     * Request errors are ignored, so no dialog opens and the cleared shapes stay cleared.
     */
    @Override
    public void onError(String e) {

    }

    @Override
    public void onAreaDetail(MAirSpaceDetails detail) {
        showLawDetails(detail);
    }

    /**
     * Shows the plan-space dialog with the id as its content and the type as its title.
     */
    @Override
    public void onAreaClick(String fid, String type) {
        infoDialog.setContentText(fid);
        infoDialog.setTitleText(type);
        infoDialog.show();
    }


    private AreaDetailRequest queryService;

    /**
     * Runs in the constructor after initLawDialog; binds the area request and the plan dialog's
     * close listener to this object.
     */
    private void initControllers() {
        queryService = new AreaDetailRequest();
        queryService.setListener(this);
        infoDialog = new ExePlanSpaceDialog(context);
        infoDialog.setListener(this);
    }


    /**
     * A null detail or empty detailList shows nothing, so the dialog opens only with at least one
     * entry.
     */
    private void showLawDetails(MAirSpaceDetails detail) {
        if (detail == null) return;//详情为空
        if (detail.detailList == null || detail.detailList.size() <= 0) return;//详情为空
        dialog.showDetails(detail);
        dialog.show();
    }

    /**
     * Removes every kept handle from the map, then empties the lists so no handle is removed
     * twice.
     */
    private void clearOverlays() {
        //清除浮动点
        for (Object circle : pointOverlays) {
            mapView.clearOverlay(circle);
        }
        for (Object circle : polygonOverlays) {
            mapView.clearOverlay(circle);
        }
        for (Object circle : lineOverlays) {
            mapView.clearOverlay(circle);
        }
        pointOverlays.clear();
        polygonOverlays.clear();
        lineOverlays.clear();
    }

    /**
     * Clears drawn shapes first, then turns the position into a screen point and the visible
     * corners into Mercator values for the query.
     */
    private void queryAndShowArea(double[] latlng, String geojsonStr) {

        clearOverlays();
        Point point = mapView.latLngToScreen(latlng);
        double[] bounds = mapView.getVisibleCorners();
        //转换视野两个角的坐标
        double[] leftLatlng = AppUtils2.latLngToMercator(bounds[1], bounds[0]);
        double[] rightLatlng = AppUtils2.latLngToMercator(bounds[3], bounds[2]);
        StringBuilder sb = new StringBuilder();
        sb.append(leftLatlng[0]);
        sb.append(",");
        sb.append(leftLatlng[1]);
        sb.append(",");
        sb.append(rightLatlng[0]);
        sb.append(",");
        sb.append(rightLatlng[1]);
        String bbox = sb.toString();
        queryArea(bbox, point, geojsonStr, latlng);
    }

    /**
     * latlng is {lat, lng}. When geojsonStr is null or parses to null, a placeholder MRangeQuery
     * with empty strings and isDraw false is sent, so the request always carries a poi object.
     */
    private void queryArea(String bbox, Point point, String geojsonStr, double[] latlng) {
        MAreaDetail detail = new MAreaDetail();
        MLngLat lngLat = new MLngLat();
        lngLat.lng = latlng[1];
        lngLat.lat = latlng[0];

        detail.lngLat = lngLat;
        detail.bbox = bbox;
        MMapSize mapSize = new MMapSize();
        mapSize.mapHeight = mapView.getMapHeight();
        mapSize.mapWidth = mapView.getMapWidth();
        detail.mapSize = mapSize;
        MPointInfo pointInfo = new MPointInfo();
        pointInfo.x = point.x;
        pointInfo.y = point.y;
        detail.point = pointInfo;
        if (geojsonStr != null) {
            detail.poi = AppUtils2.parseObject(MRangeQuery.class, geojsonStr);
        }
        if (detail.poi == null) {
            MRangeQuery emptyPoi = new MRangeQuery();
            detail.poi = emptyPoi;
            emptyPoi.cityCode = "";
            emptyPoi.distance = "";
            emptyPoi.id = "";
            emptyPoi.geojson_str = "";
            emptyPoi.name = "";
            emptyPoi.typeCode = "";
            emptyPoi.typeName = "";
            emptyPoi.isDraw = false;
        }
        queryService.requestAreaDetail(detail);
    }

    /**
     * Only overlays whose z-index is exactly 4 start a query; their title holds the GeoJSON text
     * later parsed as the poi.
     */
    @Override
    public void onMarkerTapped(Object overlay) {
        float zIndex = mapView.getOverlayZIndex(overlay);
        if (zIndex == 4) {
            String geojsonStr = mapView.getOverlayTitle(overlay);
            double[] latlng = mapView.getOverlayPosition(overlay);
            queryAndShowArea(latlng, geojsonStr);
        }
    }

    @Override
    public void bindMap(MapBridge map) {

    }

    @Override
    public void onGeojsonLoaded(String data) {
        //加载数据
        if (data != null) {
            handleGeoJson(data);
        }
    }

    @Override
    public void onLocationChanged(Context context, Location location) {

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

    /**
     * Queries the area at the selected point without poi data unless the last module event type
     * was 4.
     */
    @Override
    public void onPointSelected(double[] latlng) {
        if (eventType != 4) {
            queryAndShowArea(latlng, null);
        }
    }

    @Override
    public void onMarkerDragEnded(Object overlay) {

    }

    @Override
    public void onMarkerDragStarted(Object overlay) {

    }

    @Override
    public void initMap(Context context, MapBridge map) {

    }

    @Override
    public void setupMap(Context context, MapBridge map) {
        this.mapView = map;
    }

    /**
     * Delivered on the main thread; it only records the type for onPointSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        this.eventType = event.getType();
    }

    @Override
    public void showInfoCard(String info, String fid, String adcode, String color, String b, String lng, String lat, String height) {

    }

    @Override
    public void showToast(String message) {

    }


    @Override
    public View createInfoView(String title) {
        return null;
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; a null detail is
     * ignored.
     */
    @Subscribe
    public void onPoiDataEvent(PoiDataEvent dataEvent) {
        MAirSpaceDetails spaceDetails = dataEvent.getSpaceDetails();
        if (spaceDetails != null) {
            showLawDetails(spaceDetails);
        }
    }

    @Override
    public void onClose() {
        if (infoDialog != null) infoDialog.cancel();
    }

    /**
     * Null URLs are ignored; otherwise the page opens in WebShowActivity under a fixed title.
     */
    @Override
    public void onUrlClick(String url) {
        if (url != null) {
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", "法律法规");
            context.startActivity(intent);
        }
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint multPoint) {

    }
}

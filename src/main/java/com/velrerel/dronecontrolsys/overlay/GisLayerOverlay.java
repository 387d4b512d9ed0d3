/*
 * Draws a server-rendered image of the enabled airspace layers over the map. setupMap stores the
 * context and the map bridge, then runs the first refresh. Each refresh rebuilds the layer list,
 * reads the expanded visible bounds and requests one image for them through the DownloadManager2
 * instance. That loader's listener callbacks then place the file as a ground overlay on those same
 * bounds. EventBus layer-change events repeat the refresh once a map is bound.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.DownloadManager2;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

public class GisLayerOverlay implements MapEventListener, DownloadManager2.DownloadListener {
    private Context context;
    private MapBridge mapController;
    private int screenWidth;
    private int screenHeight;
    /**
     * Every request downloads to this one path, so each new image overwrites the previous file on
     * disk.
     */
    private static final String tempImagePath = FileUtils.getTempDir() + "/gis_temp.png";
    private DownloadManager2 wmsLoader;
    private ArrayList<String> layerNames;
    private double[] lastBounds;
    private Object layerMarker;
    /**
     * Set to true when an image arrives and cleared by onFailure, so it allows at most one retry
     * after a success.
     */
    private boolean pendingRefresh;
    public GisLayerOverlay(Context context) {
        EventBus.getDefault().register(this);
        SearchWeatherLayer.releaseOnDestroy((Activity) context, this);
        screenWidth = UCareApplication.getInstance().getScreenWidth();
        screenHeight = UCareApplication.getInstance().getScreenHeight();
        wmsLoader = new DownloadManager2();
        wmsLoader.setListener(this);
        layerNames = new ArrayList<>();
        UiHelper.appendEnabledAirspaceTypes(layerNames, context);
    }

    /**
     * Needs setupMap to have run first, because it reads context and mapController. lastBounds is
     * kept so the downloaded image can be placed on exactly the area it was requested for.
     */
    private void refreshLayers() {
        layerNames.clear();
        layerNames = UiHelper.appendEnabledAirspaceTypes(layerNames, context);
        lastBounds = mapController.getExpandedVisibleBounds();
        requestLayerImage(layerNames, lastBounds);
    }
    private void requestLayerImage(ArrayList<String> layers, double[] bounds) {
        // Only one image request is in flight at a time, and a newer view replaces a pending older
        // one.
        if (wmsLoader.isDownloading()) {
            wmsLoader.cancelDownload();
        }
        // Two corners, from index pairs (1,0) and (3,2) of the bounds array, are converted to
        // Mercator coordinates to match the EPSG:3857 code passed to the template.
        double[] startLocation = AppUtils2.latLngToMercator(bounds[1], bounds[0]);
        double[] endLocation = AppUtils2.latLngToMercator(bounds[3], bounds[2]);
        String layerStr = AppUtils2.listToCsv(layers);
        // The image is requested at 70% of screen size. Multiplying before the integer division
        // keeps precision: 1080 x 1920 gives 756 x 1344.
        String url = String.format(wmsLoader.wmsUrlTemplate, layerStr, startLocation[0], startLocation[1], endLocation[0], endLocation[1], screenWidth * 7 / 10, screenHeight * 7 / 10, "EPSG:3857");

        wmsLoader.download(url, tempImagePath);
    }

    @Override
    public void onFileDownloaded(File file) {
        pendingRefresh = true;
        if (mapController != null) {
            if (layerMarker != null) {
                // The previous image is removed before the new one is added, so overlays do not
                // stack.
                mapController.clearOverlay(layerMarker);
            }
            layerMarker = mapController.addGroundOverlay(file.getPath(), lastBounds);
        }
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {

    }

    @Override
    public void onFailure(String msg) {
        // After a success the flag is true, so the first failure retries with the same layers and
        // bounds. The flag is then cleared, so a second failure in a row does not retry.
        if (pendingRefresh) {
            requestLayerImage(layerNames, lastBounds);
        }

        pendingRefresh = false;
    }



    @Override
    public void initMap(Context context, MapBridge map) {

    }

    @Override
    public void setupMap(Context context, MapBridge map) {
        this.context = context;
        this.mapController = map;
        refreshLayers();
    }

    @Override
    public void bindMap(MapBridge map) {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void onPointSelected(double[] latLng) {

    }

    @Override
    public void onMapTapped() {

    }

    @Override
    public void onMarkerDragStarted(Object marker) {

    }

    @Override
    public void onMarkerTapped(Object marker) {

    }

    @Override
    public void onLocationChanged(Context context, Location location) {

    }

    @Override
    public void onCameraMoved(double lat, double lng) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Subscribe
    public void onLayerChangeEvent(MapControllDefEvent defEvent) {
        // Events that arrive before setupMap are ignored, since there is no map to draw on yet.
        if (mapController == null) {
            return;
        }
        //值为 1 或 2 时不刷新图层
        if (!"1".equals(defEvent.getValue()) && !"2".equals(defEvent.getValue())) {
            refreshLayers();
        }
    }

    @Override
    public void onMarkerDragEnded(Object marker) {

    }

    @Override
    public View createInfoView(String jsonData) {
        return null;
    }

    @Override
    public void showInfoCard(String title, String body, String btnUpText, String btnDnText, String category, String extra, String imageUrl, String rawJson) {

    }

    @Override
    public void showMultiPoint(Context context, MMultPoint multPoint) {

    }
}

/*
 * Lets the user pick a place on a map and returns it to the caller. The map opens at the lat and
 * lng extras, and a reverse geocode of that point fills the list with nearby POIs and records
 * cityCode. Tapping the search bar switches to search mode. Each edit then runs a keyword search
 * limited to cityCode, and its results replace the list. Tapping a POI selects it, moves the
 * camera there and returns to the map view. When a camera move ends, the new centre is stored and
 * reverse-geocoded, except right after a POI tap. Confirm sends back the selected POI under
 * RESULT_POSITION.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.PoiPointAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowPositionActivity extends Activity implements PoiSearch.OnPoiSearchListener,
                                                              GeocodeSearch.OnGeocodeSearchListener,
                                                              PoiPointAdapter.OnPoiClickListener,
                                                              AMap.OnCameraChangeListener{
    boolean searching = false;
    ArrayList<PoiItem> poiItems;
    PoiPointAdapter poiAdapter;
    LinearLayout searchLayout;
    EditText searchInput;
    TextView titleView;
    TextView confirmView;
    TextView backView;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private RecyclerView resultList;
    private FrameLayout mapContainer;
    private double latitude;
    private double longitude;
    /**
     * Index into the adapter's current list. It is reset to 0 whenever a non-empty search or
     * geocode result replaces the list, so confirming right after a new result picks the first
     * entry.
     */
    private int selectedIndex;
    /**
     * Holds null until the first reverse geocode result arrives; after that it sets the search
     * area for keyword searches.
     */
    private String cityCode;
    private MapView mapView = null;
    private MyLocationStyle locationStyle;
    private AMap aMap;

    private void reverseGeocode(double lat, double lng) {
        //逆编码查询位置信息
        if (lat != 0) {
            try {
                GeocodeSearch geocodeSearch = new GeocodeSearch(this);
                geocodeSearch.setOnGeocodeSearchListener(this);
                LatLonPoint p = new LatLonPoint(lat, lng);
                RegeocodeQuery query = new RegeocodeQuery(p, 1500, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            } catch (AMapException e) {
                // The checked exception is rethrown unchecked, so it propagates out of whichever
                // caller started the geocode.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onPoiClick(int position) {
        if (poiAdapter == null) return;

        selectedIndex = position;
        // The whole list is rebound after the selection changes.
        poiAdapter.notifyDataSetChanged();
        PoiItem item = poiAdapter.getPoiItem(position);

        CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
        // Clearing the flag makes the camera stop caused by this animation skip the reverse
        // geocode, so the list the user just picked from stays in place; onCameraChangeFinish sets
        // the flag back to true.
        geocodeOnCameraStop = false;
        aMap.animateCamera(cu);

       // A tap in search mode also leaves search mode, showing the map again and hiding the
       // keyboard.
       if (inSearchMode){
            showMapPanel();
        }
    }

    public void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        // The keyboard is hidden only when the input method is active and some view holds focus,
        // because hideSoftInputFromWindow needs that view's window token.
        if (inputMethodManager.isActive() && v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void bindViews(){
        mapView = findViewById(R.id.map);
        searchLayout = findViewById(R.id.searchLayout);
        searchInput = findViewById(R.id.search_input);
        confirmView = findViewById(R.id.success);
        backView = findViewById(R.id.back);
        mapContainer = findViewById(R.id.mapshow);
        resultList = findViewById(R.id.ll);

        poiItems = new ArrayList<>();
        poiAdapter = new PoiPointAdapter(this);
        poiAdapter.setOnPoiClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(poiAdapter);

        titleView = findViewById(R.id.title);
        // Both coordinates default to 0 when absent. reverseGeocode checks latitude against 0 and
        // initMap checks longitude against 0.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);
        getIntent().getStringExtra("code");
        reverseGeocode(latitude, longitude);
    }

    void showSearchPanel() {
        searchInput.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
        // inSearchMode decides what the back key, the back view and a POI tap do; showMapPanel
        // clears it.
        inSearchMode = true;
    }

    boolean inSearchMode = false;

    void initMap(){
        if (aMap == null) {
            aMap = mapView.getMap();

        }

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.setMyLocationEnabled(true);
            }
        });

        aMap.setTrafficEnabled(false);
        locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.argb(50, 0, 0, 180));
        locationStyle.radiusFillColor(Color.argb(30, 0, 0, 180));
        locationStyle.strokeWidth(1.0f);
        locationStyle.interval(10000);
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.showBuildings(true);
        // 禁止旋转和倾斜手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);

        // 设置定位的类型
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // NO_CENTER keeps location updates from moving the camera, so the view stays on the given
        // position or on wherever the user drags it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(7402495);
        myLocationStyle.strokeColor(14940669);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMaxZoomLevel(aMap.getMaxZoomLevel());

        if (longitude != 0) {
            // Opens at zoom 15 on the given point. The camera stop that follows is the first one,
            // and the flag makes onCameraChangeFinish skip it.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        }
    }

    /**
     * Sent as the resultCode in setResult, so a caller can recognise a confirmed pick.
     */
    public static final int RESULT_POSITION = 0x3321;

    void searchPoi(String key, int pageNum, String cityCode, boolean isNearby) {

        searching = true;
        // key表示搜索字符串，cityCode表示POI搜索区域
        poiQuery = new PoiSearch.Query(key, "", cityCode);
        // A page holds up to 50 items, and pageNum selects which page is requested. The empty
        // second argument leaves the category open.
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiitem

        poiQuery.setPageNum(pageNum);//设置查询页码
        try {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // Nearby mode limits results to a 3000 metre circle around the current centre; without
            // it, only cityCode bounds the search.
            if (isNearby) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 3000));
            }
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    void bindListeners(){
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPanel();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only key starts no search, so clearing the box keeps the
                // last list. Each other edit starts a new asynchronous search, and whichever
                // response arrives last fills the list.
                String key = searchInput.getText().toString().trim();
                if( !key.trim().isEmpty()) {
                    searchPoi(key, 0, cityCode, false);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inSearchMode) {
                    showMapPanel();
                }else{
                    finish();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(poiAdapter == null) return;
                // The item at selectedIndex in the list currently shown is returned. A null item
                // shows a toast and leaves the activity open.
                PoiItem item = poiAdapter.getPoiItem(selectedIndex);
                if(item != null) {
                    LatLonPoint point = item.getLatLonPoint();
                    Intent intent = new Intent();
                    intent.putExtra("pid", item.getPoiId());
                    intent.putExtra("hname", item.getTitle());
                    intent.putExtra("hadress", item.getSnippet());
                    intent.putExtra("lat", point.getLatitude());
                    intent.putExtra("lng", point.getLongitude());
                    // The caller reads the extras pid, hname, hadress, lat and lng.
                    setResult(RESULT_POSITION, intent);
                    finish();
                }else {
                    Toast.makeText(ShowPositionActivity.this, "未获取到相关数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void showMapPanel(){
        titleView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
        inSearchMode = false;
        hideKeyboard(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
    boolean geocodeOnCameraStop = false;
    /**
     * 当地图停下后会收到该回调
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every finished camera move overwrites latitude and longitude, so nearby search and the
        // next reverse geocode use the current map centre.
        LatLng p = cameraPosition.target;
        longitude = p.longitude;
        latitude = p.latitude;
        // geocodeOnCameraStop starts false, so the first stop after opening is skipped; the
        // initial list comes from the reverse geocode in bindViews.
        if(geocodeOnCameraStop)
            reverseGeocode(latitude, longitude);
        geocodeOnCameraStop = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putup_point);
        // bindViews runs first because it creates the views and adapter that bindListeners uses.
        // It also starts the initial reverse geocode before the map is set up.
        bindViews();

        bindListeners();
        // The map view's lifecycle is forwarded here and in the later callbacks; its onCreate runs
        // before initMap gets the AMap from it.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key works like the back view: in search mode it returns to the map
            // and consumes the event, otherwise normal back handling applies.
            if(inSearchMode){
                showMapPanel();
                return true;
            }
            else
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }



    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A null result or null list is ignored, and so is an empty list, so a search with no
        // matches keeps the previous entries.
        if (result == null || result.getPois() == null) return;
        ArrayList<PoiItem> poiItems=result.getPois();
        if (poiItems.size()>0) {
            selectedIndex = 0;
            poiAdapter.setPoiItems(poiItems);
            poiAdapter.notifyDataSetChanged();
        }
    }

    //获取地址，反编码
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                || regeocodeResult.getRegeocodeAddress().getPois() == null) return;
        List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
        // cityCode is updated even when the POI list is empty, so later keyword searches follow
        // the most recent geocoded area.
        cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
        if(poiItems.size() > 0){
            selectedIndex = 0;
            // The prefix joins province, city and district with no separator; for example "A", "B"
            // and "C" give "ABC".
            poiAdapter.setAddressPrefix(regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict());
            poiAdapter.setPoiItems(poiItems);
            poiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}

/*
 * Lets the user pick a point of interest for the city named in the launching intent, from
 * server-supplied hot labels, from a locally stored history of past picks, or from AMap input tips
 * fetched as the user types. Typing switches the screen from the history layout to the result
 * list, and clearing the text switches it back. Every pick goes through finishWithPoi. It moves
 * the item to the front of the history and saves the history under "poi_history". It then starts a
 * reverse geocode that reports the pick to the server once city data is found, and returns the
 * item as the "poi" extra with RESULT_OK.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.PoiSearchAdapter;
import com.velrerel.dronecontrolsys.api.MapSearchApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.LabelsView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;


/**
 * 地图搜索界面
 */

public class PoiSearchActivity extends BaseActivity {

    @BindView(R.id.search_back_view)
    ImageView searchBackView;
    @BindView(R.id.search_edit_view)
    EditText searchEditView;
    @BindView(R.id.search_focus_layout)
    LinearLayout searchFocusLayout;
    @BindView(R.id.search_hot_title_view)
    TextView searchHotTitleView;
    @BindView(R.id.search_hot_label_view)
    LabelsView searchHotLabelView;
    @BindView(R.id.search_history_label_view)
    LabelsView searchHistoryLabelView;
    @BindView(R.id.search_history_layout)
    LinearLayout searchHistoryLayout;
    @BindView(R.id.search_result_list_view)
    ListView searchResultListView;

    /**
     * Filled by loadHotSearch and stays null when the intent has no city or the request fails;
     * hot-label click positions index straight into this list.
     */
    private List<PoiItemBean> hotItems;
    /**
     * Most recent first, at most maxHistorySize entries; label positions in searchHistoryLabelView
     * index into it, so the labels must be rebuilt whenever the list is replaced.
     */
    private List<PoiItemBean> historyItems;

    private final int maxHistorySize = 10;

    /**
     * Both are overwritten from the intent extras "city" and "city_code" in onCreate and may
     * become null when an extra is absent; hasCityInfo treats null as missing.
     */
    private String city = "";
    private String cityCode = "";

    PoiSearchAdapter adapter;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        ButterKnife.bind(this);

        city = getIntent().getStringExtra("city");
        cityCode = getIntent().getStringExtra("city_code");

        // Listeners go in before the lists load; the click handlers read hotItems and historyItems
        // only at click time, by which point loadHistory has replaced a null history with an empty
        // list.
        initListeners();
        loadHistory();
        loadHotSearch();
    }

    /**
     * Shared exit for hot, history and tip picks; history is updated and saved before the result
     * is set, so an exception thrown while starting the geocode lookup aborts the whole exit.
     */
    private void finishWithPoi(PoiItemBean keywordBean) {
        addToHistory(keywordBean);
        Intent intent = new Intent();
        intent.putExtra("poi", keywordBean);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Keeps the history unique by keyword code and bounded in size: with [A, B, C] stored and B
     * picked, B is removed and reinserted at the front, giving [B, A, C].
     */
    private void addToHistory(PoiItemBean keywordBean) {
        fillCityInfo(keywordBean.getLatitude(), keywordBean.getLongitude(), keywordBean);

        // Stops at the first match; earlier calls keep codes unique, so one removal is enough.
        for (int i = 0; i < historyItems.size(); i++) {
            if (keywordBean.getKeywordCode().equals(historyItems.get(i).getKeywordCode())) {
                historyItems.remove(i);
                break;
            }
        }
        // Trims to maxHistorySize - 1 entries to leave room for the insert: with 10 stored, index
        // 9 is removed, 9 remain, and the new item brings the count back to 10.
        if (historyItems.size() >= maxHistorySize) {
            for (int i = historyItems.size() - 1; i >= maxHistorySize - 1; --i) {
                historyItems.remove(i);
            }
        }
        historyItems.add(0, keywordBean);

        // 把历史搜索添加到本地
        SpUtils.putList(this, "poi_history", historyItems);
    }

    /**
     * Reverse-geocodes the coordinates asynchronously. Only when the address has both a city name
     * and a city code are they written into the bean, which is then posted with
     * MapSearchApi.addMapSearchRecord. The bean is the same instance just put into historyItems,
     * so the in-memory history sees the filled fields too. Both the success and the error of the
     * upload are dropped.
     */
    private void fillCityInfo(double latitude, double longitude, final PoiItemBean keywordBean) {
        // 填充城市和城市码
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (regeocodeResult != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        if (regeocodeAddress != null) {
                            if (hasCityInfo(regeocodeAddress.getCity(), regeocodeAddress.getCityCode())) {
                                keywordBean.setCityName(regeocodeAddress.getCity());
                                keywordBean.setCityCode(regeocodeAddress.getCityCode());
                                MapSearchApi.addMapSearchRecord(keywordBean).subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            //用于计算经纬度对应位置
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // Queries within radius 200 of the point in AMap coordinates; the answer arrives in
            // onRegeocodeSearched above.
            geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
        } catch (AMapException e) {
            // If the search object cannot be built, the exception is rethrown unchecked and
            // propagates out of addToHistory and finishWithPoi.
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps list order, so label position i names entry i of the given list.
     */
    private ArrayList<String> toKeywordNames(List<PoiItemBean> historyItems) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < historyItems.size(); i++) {
            strings.add(historyItems.get(i).getKeywordName());
        }
        return strings;
    }

    /**
     * Returns early when the intent lacks a city or code, leaving the hot views as laid out;
     * otherwise fetches hot records for cityCode and parses the result extension as a PoiItemBean
     * list.
     */
    private void loadHotSearch() {

        if (!hasCityInfo(city, cityCode)) {
            return;
        }

        MapSearchApi.getHotMapSearchRecords(cityCode).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    hotItems = AppUtils2.parseJsonList(PoiItemBean.class, baseModel.getResultExt());
                    showHotLabels();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures only show the message; hotItems keeps whatever it held before.
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Shows the hot title and labels only for a non-empty list and hides both for a null or empty
     * one.
     */
    private void showHotLabels() {
        if (hotItems != null && hotItems.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < hotItems.size(); i++) {
                strings.add(hotItems.get(i).getKeywordName());
            }
            searchHotLabelView.setLabels(strings);
            searchHotTitleView.setVisibility(View.VISIBLE);
            searchHotLabelView.setVisibility(View.VISIBLE);
        } else {
            searchHotTitleView.setVisibility(View.GONE);
            searchHotLabelView.setVisibility(View.GONE);
        }
    }

    private void loadHistory() {
        // SpUtils may return null when nothing is stored; the empty replacement leaves the history
        // labels as laid out.
        historyItems = SpUtils.getList(this, "poi_history", PoiItemBean.class);
        if (historyItems != null) {
            searchHistoryLabelView.setLabels(toKeywordNames(historyItems));
        } else {
            historyItems = new ArrayList<>();
        }
    }

    private void initListeners() {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        searchHotLabelView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String label, int position) {
                // The position maps straight into hotItems because showHotLabels built the labels
                // from it in the same order.
                finishWithPoi(hotItems.get(position));
            }
        });

        searchHistoryLabelView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, String label, int position) {
                finishWithPoi(historyItems.get(position));

            }
        });

        adapter = new PoiSearchAdapter(this);
        searchResultListView.setAdapter(adapter);
        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                {
                    // Any non-empty text, whitespace included, starts a new tip request on each
                    // change; empty text brings the history view back.
                    if (!s.toString().equals("")) {
                        searchTips(s.toString(), city);
                    } else {
                        searchHistoryLayout.setVisibility(View.VISIBLE);
                        searchResultListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Adapter items are the filtered beans from the latest showTips call.
                finishWithPoi(adapter.getItem(position));
            }
        });
    }

    /**
     * Converts AMap tips into beans with empty city fields, which fillCityInfo fills later for the
     * chosen one; a null list leaves the current results on screen.
     */
    private void showTips(List<Tip> tipList)
    {
        if (tipList == null)
        {
            return;
        }
        List<PoiItemBean> tips = new ArrayList<>();
        for (int i = 0; i < tipList.size(); i++)
        {
            Tip t = tipList.get(i);
            // Tips without a POI id or a point are dropped, because the id becomes the history key
            // and the point feeds the reverse geocode.
            if (t.getPoiID() == null || t.getPoint() == null)
            {

            }
            else
            {
                PoiItemBean keywordBean = new PoiItemBean();
                keywordBean.setCityName("");
                keywordBean.setCityCode("");
                keywordBean.setKeywordName(t.getName());
                keywordBean.setKeywordCode(t.getPoiID());
                keywordBean.setLongitude(t.getPoint().getLongitude());
                keywordBean.setLatitude(t.getPoint().getLatitude());
                keywordBean.setDistrict(t.getDistrict());
                keywordBean.setAddress(t.getAddress());
                tips.add(keywordBean);
            }
        }
        adapter.setItems(tips);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the result list at once and requests tips limited by the given city name; the results
     * arrive asynchronously through showTips.
     */
    private void searchTips(String keyword, String cityName) {
        searchHistoryLayout.setVisibility(View.GONE);
        searchResultListView.setVisibility(View.VISIBLE);
        InputtipsQuery inputquery = new InputtipsQuery(keyword, cityName);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                showTips(tipList);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * True only when both strings are non-null and non-empty.
     */
    private boolean hasCityInfo(String city, String cityCode) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode);
    }

    @OnClick(R.id.search_back_view)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.history_clean_view)
    public void onCleanClicked() {
        historyItems = new ArrayList<>();
        searchHistoryLabelView.setLabels(toKeywordNames(historyItems));
        SpUtils.putList(this, "poi_history", historyItems);
    }

    @OnClick(R.id.search_del_view)
    public void onDelClicked() {
        // Resets only non-empty text; setText then fires onTextChanged with empty text, which
        // shows the history view again.
        if (!TextUtils.isEmpty(searchEditView.getText().toString())) {
            searchEditView.setText("");
        }
    }
}

/*
 * City picker screen that shows saved history, a fixed hot list and live search over the full city
 * list, and returns the picked city. Typing hides the history and hot panel and shows search
 * results; emptying the field brings the panel back. Every pick from any of the three lists goes
 * through selectCity. selectCity moves the city to the end of the persisted history, capped at
 * six, and returns its id and name with REQUEST_CODE_CITY as the result code. onCreate injects
 * views, then runs initViews and initData in that order.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.CityListAdapter;
import com.velrerel.dronecontrolsys.adapter.CitySearchAdapter;
import com.velrerel.dronecontrolsys.bean.CityBean;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CitySearchActivity extends Activity {
    /**
     * Passed to setResult as the result code, not used to start an activity.
     */
    public static final int REQUEST_CODE_CITY = 30161;
    @ViewInject(R.id.root_layout)
    private LinearLayout rootLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.city_search_icon_view)
    private ImageView searchIcon;

    @ViewInject(R.id.search_edit_view)
    private EditText searchEdit;

    @ViewInject(R.id.city_normal_info_view)
    private LinearLayout normalInfoView;

    @ViewInject(R.id.city_clean_history_view)
    private TextView cleanHistoryView;

    @ViewInject(R.id.city_history_list_view)
    private GridView historyGrid;

    @ViewInject(R.id.city_hot_list_view)
    private GridView hotGrid;

    @ViewInject(R.id.city_search_result_view)
    private ListView searchResultList;

    /**
     * Loaded once per initData; the source for hot-city lookups and every search.
     */
    private List<CityBean> allCities;
    private List<CityBean> historyCities;
    private List<CityBean> hotCities;
    private CitySearchAdapter searchAdapter;

    /**
     * Stored history under "city_history"; a missing list becomes an empty one, so later clear and
     * add calls have a list to work on.
     */
    private List<CityBean> loadHistory() {
        List<CityBean> cityList = SpUtils.getList(this, "city_history", CityBean.class);
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        return cityList;
    }

    /**
     * Looks up fixed names in allCities, in display order, so allCities must be loaded first, as
     * initData does.
     */
    private List<CityBean> loadHotCities() {
        List<CityBean>  cityList = new ArrayList<>();
        cityList.add(CityBean.findCity("上海", allCities));
        cityList.add(CityBean.findCity("北京", allCities));
        cityList.add(CityBean.findCity("深圳", allCities));
        cityList.add(CityBean.findCity("南京", allCities));
        cityList.add(CityBean.findCity("合肥", allCities));
        cityList.add(CityBean.findCity("贵阳", allCities));
        cityList.add(CityBean.findCity("西安", allCities));
        cityList.add(CityBean.findCity("天津", allCities));
        cityList.add(CityBean.findCity("成都", allCities));

        return cityList;
    }

    /**
     * Builds every adapter anew; clearing history calls this again to rebind the grids. The search
     * adapter starts with no cities until text is typed.
     */
    private void initData() {
        allCities = CityBean.getCityList();
        historyCities = loadHistory();
        hotCities = loadHotCities();

        searchAdapter = new CitySearchAdapter(this, null);
        searchAdapter.setOnCityClickListener(new CitySearchAdapter.OnCitySearchClickListener() {
            @Override
            public void onCityClick(int type, CityBean city) {
                selectCity(city);
            }
        });
        searchResultList.setAdapter(searchAdapter);

        CityListAdapter historyAdapter = new CityListAdapter(this, historyCities);
        historyAdapter.setOnCityClickListener(new CityListAdapter.OnCityItemClickListener() {
            @Override
            public void onCityClick(int type, CityBean city) {
                selectCity(city);
            }
        });
        historyGrid.setAdapter(historyAdapter);

        CityListAdapter hotAdapter = new CityListAdapter(this, hotCities);
        hotAdapter.setOnCityClickListener(new CityListAdapter.OnCityItemClickListener() {
            @Override
            public void onCityClick(int type, CityBean city) {
                selectCity(city);
            }
        });
        hotGrid.setAdapter(hotAdapter);
    }

    private void initViews() {
        titleView.setText(getString(R.string.tittle_add_city));

        backIcon.setColorFilter(Color.WHITE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires before every edit, including deletions, so the results view is shown first
                // and afterTextChanged restores the panel when the text ends up empty.
                normalInfoView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(R.mipmap.icon_city_search_del);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-runs the search on each keystroke against the full list.
                searchAdapter.setCities(CityBean.searchCity(s.toString(), allCities));
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    normalInfoView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.mipmap.icon_city_search);
                }
            }
        });

        cleanHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears in place, saves the empty list, then rebuilds adapters so the history
                // grid shows nothing.
                historyCities.clear();
                SpUtils.putList(CitySearchActivity.this,
                        "city_history", historyCities);
                initData();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon doubles as a clear button; setting empty text triggers the
                // watcher, which restores the normal panel and icon.
                searchEdit.setText("");
            }
        });

        // Hours 6 to 17 get the day background, the rest night; e.g. 18:00 gives night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 18) {
            rootLayout.setBackgroundResource(R.drawable.bg_city_search_day);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_city_search_night);
        }
    }

    private void selectCity(CityBean city) {
        // Removes an earlier entry with the same id, so a re-picked city moves to the end instead
        // of appearing twice.
        for (int i = 0; i < historyCities.size(); i++) {
            if (historyCities.get(i).getId().equals(city.getId())) {
                historyCities.remove(i);
                break;
            }
        }

        // Drops the oldest entry before appending to keep six; e.g. six saved cities plus a new
        // one removes index 0 and leaves six.
        if (historyCities.size() >= 6) {
            historyCities.remove(0);
        }

        historyCities.add(city);
        SpUtils.putList(CitySearchActivity.this, "city_history", historyCities);

        Intent intent = new Intent();
        intent.putExtra("city_id", city.getId());
        // Falls back to the id as the name when the district is empty.
        intent.putExtra("city_name", TextUtils.isEmpty(city.getDistrict()) ? city.getId() : city.getDistrict());
        setResult(REQUEST_CODE_CITY, intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        x.view().inject(this);

        initViews();
        initData();
    }
}

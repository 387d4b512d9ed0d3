/*
 * Lets the user pick a province and then a city from lists fetched by RegionListApi, and saves the
 * choice through AccountEditRequest under the intent's "key" extra. The first request uses a null
 * id and its rows count as provinces. Tapping one stores selectProvince and loads its children,
 * and once selectProvince is set onSuccess switches selectLevel to "1", so the next tap is a city
 * and submits. Tapping tvLocation instead submits the location saved in SpUtils. A successful save
 * returns the names with result code 30024.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.AccountEditRequest;
import com.velrerel.dronecontrolsys.http.RegionListApi;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 选择地区
 */
public class ProvinceCityActivity extends BaseActivity implements
        RegionListApi.RegionListListener, AccountEditRequest.AccountEditListener {

    @ViewInject(R.id.listview)
    private ListView listView;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvAction)
    private TextView tvAction;

    @ViewInject(R.id.ll_show_location)
    private LinearLayout ll_show_location;

    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;

    /**
     * Rows of the latest region response, read by "name" and "id"; adapter rows are added in the
     * same order, so a list position indexes straight into this list.
     */
    private ArrayList<ArrayMap<String, String>> regionList;

    private ArrayAdapter<String> mCityAdapter;
    private SpotsDialog mDialog;
    private AccountEditRequest accountEditRequest;
    private String selectLevel = "2";// "2"：选择省份，"1"：选择城市
    // 显示地区
    private String mLocationProvince;
    private String mLocationCity;

    private String selectCity;
    private String selectProvince;
    private String key;
    private boolean doPost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_city);
        x.view().inject(this);
        //init
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");

        // Both values default to null; if no province was saved, tvLocation keeps its layout text.
        mLocationProvince = SpUtils.getString(this, "location_province", null);
        mLocationCity = SpUtils.getString(this, "location_city", null);
        if (!TextUtils.isEmpty(mLocationProvince)) {
            tvLocation.setText(mLocationProvince + " " + mLocationCity);
        }

        mCityAdapter = new ArrayAdapter<String>(this,
                R.layout.item_only_textview);
        listView.setAdapter(mCityAdapter);

        accountEditRequest = new AccountEditRequest();
        accountEditRequest.setListener(this);

        // A null id is the first request, whose rows are treated as provinces because
        // selectProvince is still empty.
        loadRegions(null);
        tvTitle.setText(getString(R.string.select_city));
        tvAction.setText("返回");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Any level but "1" counts as a province pick, and selectLevel changes only when
                // the child list arrives, so a second tap before then is still read as a province.
                if (!TextUtils.equals("1", selectLevel)) {
                    tvAction.setVisibility(View.GONE);
                    selectProvince=regionList.get(position).get("name");
                    loadRegions(regionList.get(position).get("id"));
                } else {
                    selectCity = regionList.get(position).get("name");
                    if (mDialog == null) {
                        mDialog = AndroidUtils.showSpotsDialog(ProvinceCityActivity.this);
                    } else {
                        mDialog.show();
                    }

                    // Province and city are joined by "%", so province "A" with city "B" is sent
                    // as "A%B".
                    accountEditRequest.editAccount(key, selectProvince + "%" +regionList.get(position).get("name"));
                }
            }
        });
    }

    @Event({R.id.iv_back,
            R.id.tvLocation})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvLocation:
                doPost = true;
                if (mDialog == null) {
                    mDialog = AndroidUtils.showSpotsDialog(ProvinceCityActivity.this);
                } else {
                    mDialog.show();
                }

                // Sends the saved location in the same "%" form; selectProvince and selectCity may
                // still be empty, so onSuccess falls back to the saved text.
                accountEditRequest.editAccount(key, mLocationProvince + "%" + mLocationCity);
                break;
            default:
                break;
        }
    }


    /***
     * 加载地区信息
     *
     * @param regionId
     */
    private void loadRegions(String regionId) {
        // One dialog is created on first use and shown again for each later request; every
        // callback dismisses it.
        if (mDialog == null) {
            mDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            mDialog.show();
        }

        // A new api object for each call. Every response comes back through onSuccess(ArrayList)
        // or onFailure.
        RegionListApi regionApi = new RegionListApi();
        regionApi.setListener(this);
        regionApi.fetchRegions(regionId);

    }

    /**
     * Region-list callback: replaces the adapter's rows and the backing list together so positions
     * stay aligned.
     */
    @Override
    public void onSuccess(ArrayList<ArrayMap<String, String>> regionList) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mCityAdapter.clear();
        this.regionList = regionList;

        ArrayList<String> names = new ArrayList<>();
        for (ArrayMap<String, String> region : regionList) {
            names.add(region.get("name"));
        }

        mCityAdapter.addAll(names);
        mCityAdapter.notifyDataSetChanged();
        // Only after a province has been chosen does the level move to city; the first, null-id
        // response leaves it at province.
        if (!TextUtils.isEmpty(selectProvince)) {
            selectLevel = "1";
        }
    }

    @Override
    public void onError(String errDesc) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        AndroidUtils.showToast(this, errDesc);
    }

    /**
     * Account-edit callback, reached after a city tap or a tvLocation tap.
     */
    @Override
    public void onSuccess(String message) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        AndroidUtils.showToast(this, message);
        Intent resultIntent = new Intent();
        // A single space is sent instead of an empty string when nothing was picked.
        resultIntent.putExtra("provinceName", TextUtils.isEmpty(selectProvince) ? " " : selectProvince);
        resultIntent.putExtra("cityName", TextUtils.isEmpty(selectCity) ? " " : selectCity);
        // The picked pair is used only when both names are set; for example, a province picked and
        // then a tvLocation tap returns the saved location text.
        resultIntent.putExtra("text", TextUtils.isEmpty(selectProvince) || TextUtils.isEmpty(selectCity) ? mLocationProvince + " " + mLocationCity : selectProvince + " " + selectCity);
        // Callers read the result under code 30024.
        setResult(30024, resultIntent);
        onBackPressed();
    }

    /**
     * On failure the screen and current selection stay as they are, so the user can tap again.
     */
    @Override
    public void onFailure(String message) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        AndroidUtils.showToast(this, message);
    }
}

/*
 * Lets the user pick a delivery region by drilling down from province to city to county, or pick a
 * street when started with a county id, and returns the choice as JSON. Each successful fetch is
 * shown and pushed onto regionStack, and back pops one level until one level is left. Province and
 * city taps record the pick into the shared address and fetch the next level. County and street
 * taps serialize address, set a level-specific result code and finish. requestUrl shows the
 * progress dialog and both HTTP callbacks dismiss it.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseAdapter;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.base.BaseViewHolder;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.bean.MRegionEntity;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ChooseDeliveryRegionActivity extends BaseActivity implements GenericGetRequest.GenericGetListener {
    /**
     * Levels are matched against MRegionEntity.getType() in the row click handler; LEVEL_STREET is
     * also given to the synthetic entry added in street mode.
     */
    private static final int LEVEL_PROVINCE = 0;

    private GenericGetRequest httpClient;

    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;
    private static final int LEVEL_STREET = 3;

    /**
     * Result codes tell the caller whether the selection ended at county or street level; the
     * address JSON is always under EXTRA_REGION_ENTITY.
     */
    public static final int RESULT_COUNTY = 0x31f;
    public static final int RESULT_STREET = 0x11c;

    public static final String EXTRA_REGION_ENTITY = "REGION_ENTITY";
    public static final String EXTRA_COUNTY = "county";

    private SpotsDialog progressDialog;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.rv_choose_delivery_region)
    private RecyclerView regionList;

    private RegionAdapter    regionAdapter;
    /**
     * One list per loaded level. The last element is the list on screen and back removes it; for
     * example, province then city then county loaded gives size 3, and one back shows the cities.
     */
    private List<List<MRegionEntity>> regionStack = new ArrayList<>();
    /**
     * Accumulates picks across levels. In street mode this screen sets only the street fields.
     */
    private MDeliveryAddress address = new MDeliveryAddress();
    /**
     * Non-null only when started with EXTRA_COUNTY; it selects street mode and triggers the extra
     * entry in onHttpGetSuccess.
     */
    private String countyId;

    /**
     * Every request shows the dialog first; onHttpGetSuccess and onHttpGetFailure each dismiss it.
     */
    private void requestUrl(String url) {
        progressDialog.show();
        httpClient.executeGet(url);
    }

    private void initViews() {
        titleView.setText("选择地区");
        httpClient = new GenericGetRequest();
        httpClient.setListener(this);
        progressDialog = new SpotsDialog(this);
        // Without a county extra the flow starts at provinces; with one it jumps straight to that
        // county's streets.
        if (getIntent().getStringExtra(EXTRA_COUNTY) == null) {
            requestUrl("http://api.region-service.example/api/AdminDivision/GetDicProvince");
        } else {
            countyId = getIntent().getStringExtra(EXTRA_COUNTY);
            requestUrl("http://api.region-service.example/api/AdminDivision/GetDicStreet?countyId=" + countyId);
        }
        regionAdapter = new RegionAdapter(this);
        regionList.setLayoutManager(new LinearLayoutManager(this));
        regionList.setAdapter(regionAdapter);

    }

    @Event(R.id.iv_back)
    private void onClick(final View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With one level or none loaded (for example when the first request failed) back leaves
        // the screen; otherwise it drops the top level and shows the one beneath.
        if (regionStack.size() <= 1) {
            super.onBackPressed();
        } else {
            regionStack.remove(regionStack.size() -1);
            regionAdapter.setRegions(regionStack.get(regionStack.size() - 1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_delivery_region);
        org.xutils.x.view().inject(this);
        initViews();
    }

    @Override
    public void onHttpGetFailure(String error) {
        progressDialog.dismiss();
        // The error text is shown through the empty-view holder and the stack is left unchanged,
        // so back still returns to the previous level.
        regionAdapter.setHeader(error);
        regionAdapter.refresh();
    }

    @Override
    public void onHttpGetSuccess(String result) {
        progressDialog.dismiss();
        if (result != null) {
            List<MRegionEntity> regions = AppUtils2.parseJsonList(MRegionEntity.class, result);
            // In street mode a placeholder street with an empty key is appended, so the user can
            // finish without choosing a street.
            if (countyId != null) {
                MRegionEntity entity = new MRegionEntity();
                entity.setValue("暂不选择");
                entity.setKey("");
                entity.setType(LEVEL_STREET);
                regions.add(entity);
            }
            regionAdapter.setRegions(regions);
            // The list is pushed only after a non-null result, so failed requests never add a
            // level.
            regionStack.add(regions);
        }
    }

    private class RegionAdapter extends BaseAdapter<MRegionEntity> {

        /**
         * Text shown by bindEmptyHolder when the list has no rows; set by onHttpGetFailure.
         */
        private String header;
        RegionAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public void bindEmptyHolder(EmptyHolder holder) {
            holder.emptyText.setText(header);
        }

        @Override
        public void bindItemHolder(BaseViewHolder helper, final MRegionEntity region, final int position, int viewType) {
            TextView view = helper.findView(R.id.tv_region);
            view.setText(region.getValue());
            helper.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Province and city taps fetch the next level and keep the screen open; county
                    // and street taps end the screen with a result.
                    switch (region.getType()) {
                        case LEVEL_PROVINCE:
                            requestUrl("http://api.region-service.example/api/AdminDivision/GetDicCity?provinceId=" + region.getKey());
                            address.setProvince(region.getValue());
                            address.setProvinceId(region.getKey());
                            break;
                        case LEVEL_CITY:
                            requestUrl("http://api.region-service.example/api/AdminDivision/GetDicCounty?cityId=" + region.getKey());
                            address.setCity(region.getValue());
                            address.setCityId(region.getKey());
                            break;
                        // County is the last level in the province path, so address already holds
                        // province and city at this point.
                        case LEVEL_COUNTY:
                            address.setCounty(region.getValue());
                            address.setCountyId(region.getKey());
                            String json = AppUtils2.toJson(address);
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_REGION_ENTITY, json);
                            setResult(RESULT_COUNTY, intent);
                            finish();
                            break;
                        case LEVEL_STREET:
                            // The placeholder is recognised by its display text, and choosing it
                            // stores empty street name and id.
                            if (region.getValue().equals("暂不选择")) {
                                address.setStreet("");
                                address.setStreetId("");
                            } else {
                                address.setStreet(region.getValue());
                                address.setStreetId(region.getKey());
                            }
                            String json1 = AppUtils2.toJson(address);
                            Intent intent1 = new Intent();
                            intent1.putExtra(EXTRA_REGION_ENTITY, json1);
                            setResult(RESULT_STREET, intent1);
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public int getViewType(MRegionEntity obj, int position) {
            // Every row uses the same layout, whatever its level.
            return R.layout.item_choose_delivery_region;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setRegions(List<MRegionEntity> regions) {
            setData(regions);
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }


}

/*
 * Shows a pull-to-refresh list of aerial points near a location, fetched page by page through
 * NearbyQueryRequest. onCreateView creates the requester and reads the coordinates, URL path and
 * city code, then sets up the refresh view and adapter before sending the first request. Pull-down
 * clears the collected points and starts again from the first page. Pull-up asks for the next
 * page, using the adapter's last point id as a cursor. Each successful page is merged into an
 * insertion-ordered map keyed by point id, and the whole map is pushed back to the adapter.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AerialPointAdapter;
import com.velrerel.dronecontrolsys.bean.AerialPoint;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.http.NearbyQueryRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearbyPointFragment extends Fragment implements AerialPointAdapter.LoveClickListener {

    /**
     * Coordinates are stored as strings because requestNearby takes them in that form;
     * loadArguments fills them.
     */
    private String lng = null;
    private String lat = null;
    private String cityCode = null;

    private String urlPath = null;

    private NearbyQueryRequest requester;

    private RecyclerView recyclerView;
    private AerialPointAdapter adapter;
    PullToRefreshRecyclerView pullToRefresh;

    /**
     * Points collected across pages, keyed by HId. When an id arrives again, its value is replaced
     * but it keeps its first position, so repeated pages never duplicate an entry. Whether this
     * map is empty decides if the next request starts from the top.
     */
    private Map<String, AerialPoint> aerialPoints = new LinkedHashMap<>();

    /**
     * A missing lat or lng falls back to 0, so the request then carries "0.0"; a latitude of 30.5
     * becomes "30.5". The city code comes from the host activity's intent, not from the fragment
     * arguments.
     */
    void loadArguments() {
        Double latitude = getArguments().getDouble("lat", 0);
        Double longitude = getArguments().getDouble("lng", 0);
        this.urlPath = getArguments().getString("urlPath");
        this.cityCode = getActivity().getIntent().getStringExtra("cityCode");

        this.lat = String.valueOf(latitude);
        this.lng = String.valueOf(longitude);
    }

    /**
     * With no points held, the request is sent with an empty point id (the first page). Otherwise
     * the adapter's last point id is sent so the next page follows it. A new listener is set on
     * every call.
     */
    void requestPoints() {
        if (this.urlPath == null)
            return;

        String pointId = "";
        if (this.aerialPoints == null || this.aerialPoints.size() == 0) {
            pointId = "";
        } else {
            pointId = this.adapter.getLastPointId();
        }

        this.requester.setListener(new NearbyQueryRequest.NearbyQueryCallback() {
            @Override
            public void onError(String msg) {
                // Results are posted through a Handler before the adapter and refresh view are
                // touched. Each callback gives up if the activity is gone or finishing.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // An error clears the list only when nothing is shown yet; a failed page
                        // load keeps the points already listed.
                        if (adapter.getItemCount() == 0 || aerialPoints.size() == 0) {
                            adapter.setPoints(null);
                            adapter.notifyDataSetChanged();
                        }

                        pullToRefresh.onRefreshComplete(true);
                    }
                });
            }

            @Override
            public void onResult(BaseModel result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The JSON is parsed before posting; only the adapter update is posted.
                if (result.isSuccess()) {
                    final List<AerialPoint> points = AppUtils2.parseJsonList(
                            AerialPoint.class, result.ResultExt);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showPoints(points);
                        }
                    });
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            pullToRefresh.onRefreshComplete(true);
                        }
                    });
                }
            }
        });

        this.requester.requestNearby(this.urlPath, this.lng, this.lat, pointId);
    }

    /**
     * Order matters: the refresh view must be configured and the adapter attached before
     * requestPoints, which reads the adapter for the cursor once points exist.
     */
    void initView() {
        setupRefresh();
        setupAdapter();
        requestPoints();
    }

    void setupAdapter() {
        // The RecyclerView is the one wrapped by the pull-to-refresh widget, so this needs
        // pullToRefresh to be assigned in onCreateView first.
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new AerialPointAdapter(getActivity(), false);
        this.adapter.setCityCode(cityCode);
        adapter.setLoveClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void setupRefresh() {
        // BOTH enables pull-down (reload) and pull-up (next page).
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setScrollingWhileRefreshingEnabled(true);
        pullToRefresh.setHasPullUpFriction(false);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing first makes requestPoints send an empty point id, so the list restarts
                // from the first page.
                aerialPoints.clear();
                requestPoints();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestPoints();
            }
        });
    }

    /**
     * Null data makes this return at once. An empty page resets the adapter only when it has no
     * items, then ends the refresh. Otherwise each point with a non-null HId is merged into
     * aerialPoints, and the full map, not just the new page, becomes the adapter's list. Example:
     * the map holds A and B, and the page returns B2 (same id as B) and C; the adapter then shows
     * A, B2, C.
     */
    public void showPoints(List<AerialPoint> data) {
        if (data == null) {
            return;
        }

        int len = data.size();
        if (len == 0) {
            if (adapter.getItemCount() == 0) {
                adapter.setPoints(data);
                adapter.notifyDataSetChanged();
            }
            pullToRefresh.onRefreshComplete(true);
            return;
        }

        for (int i = 0; i < len; i++) {
            if (data.get(i) != null && data.get(i).getHId() != null) {
                if (this.aerialPoints != null) {
                    this.aerialPoints.put(data.get(i).getHId(), data.get(i));
                }
            }
        }

        List<AerialPoint> list = new ArrayList<>();
        Iterator iter = this.aerialPoints.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            AerialPoint item = (AerialPoint) entry.getValue();

            if (item == null) {
                continue;
            }
            list.add(item);
        }

        adapter.setPoints(list);
        adapter.notifyDataSetChanged();
        pullToRefresh.onRefreshComplete(true);
    }

    @Override
    public void onLoveClick(ImageView view, int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_aerail_point_list_fragment, container, false);
        pullToRefresh = root.findViewById(R.id.recycler_aerail_point_list);

        // The requester must exist and the arguments must be loaded before initView, because
        // requestPoints uses both and setupAdapter passes on the city code.
        this.requester = new NearbyQueryRequest();
        loadArguments();
        initView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

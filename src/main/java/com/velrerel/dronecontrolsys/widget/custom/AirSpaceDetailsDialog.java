/*
 * Shows a bottom, full-width sheet of airspace details: a horizontal strip of spaces, a horizontal
 * strip of rules for the selected space, and a list of other facts. showDetails loads the strip
 * and binds its first entry, and tapping another strip entry rebinds the views through
 * onItemClick. The current selection lives in view tags, with the space type on the name view and
 * the advice on the type view, and onClick reads them back when the area button is tapped.
 * Geojson, rule links and area taps go to the AirSpaceDetailsCallback from setCallback, which must
 * be set before showDetails receives an entry with geojson.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AreaRegularAdapter;
import com.velrerel.dronecontrolsys.adapter.LawSpaceAdapter;
import com.velrerel.dronecontrolsys.adapter.SpaceInfoAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MAirSpaceDetails;
import com.velrerel.dronecontrolsys.bean.MLawInfo;
import com.velrerel.dronecontrolsys.bean.MSpaceLawInfo;

import java.util.ArrayList;

public class AirSpaceDetailsDialog extends Dialog implements View.OnClickListener,LawSpaceAdapter.OnItemClickListener,AreaRegularAdapter.LawSelectListener{
    private Context context;
    /**
     * airSpaceList holds one entry per space, and lawList holds the rules of whichever space is
     * currently bound.
     */
    private RecyclerView airSpaceList,lawList;
    private TextView spaceNameView,spaceTypeView,distanceView;
    private ImageView areaButton;
    private ListView otherList;
    private LawSpaceAdapter lawSpaceAdapter;
    private SpaceInfoAdapter otherAdapter;
    private AreaRegularAdapter areaRegularAdapter;
    private AirSpaceDetailsCallback callback;
    private LinearLayoutManager airSpaceLayoutManager,lawLayoutManager;
    /**
     * Uses the shared confirm-dialog style, and the context must be an Activity because initViews
     * casts it for the adapters.
     */
    public AirSpaceDetailsDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    /**
     * Runs from the constructor and wires the three lists to their adapters, so every view field
     * is set once the dialog is built.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.airspacet_details,null);
        airSpaceList = contentView.findViewById(R.id.airSpacceList);
        lawList = contentView.findViewById(R.id.lawList);
        spaceNameView = contentView.findViewById(R.id.space_name);
        spaceTypeView = contentView.findViewById(R.id.space_type);
        distanceView = contentView.findViewById(R.id.distance_aerial);
        areaButton = contentView.findViewById(R.id.area_at);
        otherList = contentView.findViewById(R.id.list_other);

        // These casts throw ClassCastException unless the dialog was built with an Activity
        // context.
        otherAdapter = new SpaceInfoAdapter((Activity) context);
        otherList.setAdapter(otherAdapter);

        areaButton.setOnClickListener(this);

        airSpaceLayoutManager = new LinearLayoutManager(context);
        airSpaceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        airSpaceList.setLayoutManager(airSpaceLayoutManager);
        // Taps on a strip entry come back into onItemClick, which rebinds the detail views from
        // that entry.
        lawSpaceAdapter = new LawSpaceAdapter((Activity)context);
        lawSpaceAdapter.setOnItemClickListener(this);
        airSpaceList.setAdapter(lawSpaceAdapter);

        lawLayoutManager = new LinearLayoutManager(context);
        lawLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lawList.setLayoutManager(lawLayoutManager);
        // Rule picks from this strip arrive in onLawSelected.
        areaRegularAdapter = new AreaRegularAdapter((Activity) context);
        areaRegularAdapter.setLawSelectListener(this);
        lawList.setAdapter(areaRegularAdapter);
        setContentView(contentView);
        // After setContentView, the window is pinned to the bottom edge and stretched to the
        // screen width that AndroidUtils reports.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AndroidUtils.getScreenWidth(context);
        window.setAttributes(lp);
    }
    /**
     * Copies one space's fields into the views, and a null field is skipped, so the view keeps
     * whatever the previously bound entry showed.
     */
    private void bindSpaceInfo(MSpaceLawInfo spaceLawInfo) {
        if (spaceLawInfo.name != null) {
            spaceNameView.setText(spaceLawInfo.name);
        }
        if (spaceLawInfo.type != null) {
            // The type is also stored as the name view's tag, and onClick later passes that tag to
            // onAreaClick as the name argument.
            spaceNameView.setTag(spaceLawInfo.type);
            spaceTypeView.setText(spaceLawInfo.type);
        }
        if (spaceLawInfo.distance != null) {
            // An empty distance shows as 0m, and any other value gets an m suffix, so 350 becomes
            // 350m.
            if ("".contains(spaceLawInfo.distance)) {
                distanceView.setText("0m");
            }else {
                distanceView.setText(spaceLawInfo.distance + "m");
            }
        }
        // The advice is kept as a tag and the button is only shown when there is one
        if (!TextUtils.isEmpty(spaceLawInfo.advise)) {
            spaceTypeView.setTag(spaceLawInfo.advise);
            areaButton.setVisibility(View.VISIBLE);
        }else {
            areaButton.setVisibility(View.GONE);
        }
        // The rule strip and the other-info list are replaced only when the entry carries that
        // list.
        if (spaceLawInfo.lawList != null) {
            areaRegularAdapter.setLawList(spaceLawInfo.lawList);
            areaRegularAdapter.notifyDataSetChanged();
        }
        if (spaceLawInfo.other != null) {
            otherAdapter.setInfos(spaceLawInfo.other);
            otherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLawSelected(MLawInfo selectedLaw) {
        if (null != selectedLaw.lawId) {
            if (null != callback) {

                callback.onUrlClick(selectedLaw.url);
            }
        }
    }

    @Override
    public void onItemClick(MSpaceLawInfo lawInfo) {
        if (null != lawSpaceAdapter) {
            lawSpaceAdapter.notifyDataSetChanged();
        }
        if (null != callback && !TextUtils.isEmpty(lawInfo.geojsonStr)) {
            callback.onGeojsonLoaded(lawInfo.geojsonStr);
        }
        if (lawInfo != null) {
            bindSpaceInfo(lawInfo);
        }
    }

    public void setCallback(AirSpaceDetailsCallback callback){
        this.callback = callback;
    }
    /**
     * Gives another dialog the same bottom, full-width placement that initViews sets here, using
     * this dialog's context for the screen width.
     */
    public void adjustDialogWindow(Dialog dialog){
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AndroidUtils.getScreenWidth(context);
        dialog.getWindow().setAttributes(params);
    }
    /**
     * The first entry is bound and its geojson sent before the whole list goes to the strip
     * adapter, and with an empty list only the strip adapter is updated.
     */
    public void showDetails(MAirSpaceDetails airSpaceDetails) {
        ArrayList<MSpaceLawInfo> infoList = airSpaceDetails.detailList;
        if (infoList.size() > 0) {
            bindSpaceInfo(infoList.get(0));
            if (!TextUtils.isEmpty(infoList.get(0).geojsonStr)) {
                this.callback.onGeojsonLoaded(infoList.get(0).geojsonStr);
            }
        }
        lawSpaceAdapter.setData(airSpaceDetails.detailList);
        lawSpaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Advice and name come from the tags that bindSpaceInfo stored, and the callback fires
        // only when the advice is non-null and non-empty.
        switch (v.getId()) {
            case R.id.area_at:
                String adviseUrl =(String)spaceTypeView.getTag();
                String name = (String) spaceNameView.getTag();
                if (null != adviseUrl && !"".contains(adviseUrl)) {
                    if (null != callback) {
                        callback.onAreaClick(adviseUrl,name);
                    }
                }

                break;
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {

        super.setOnDismissListener(listener);
    }

    /**
     * Implemented by the host to react to area taps, rule link taps and newly selected geojson.
     */
    public interface AirSpaceDetailsCallback {
        void onAreaClick(String adviseUrl,String name);
        void onUrlClick(String url);
        void onGeojsonLoaded(String geojson);
    }

    /**
     * Stores the context before initViews, which needs it to inflate the layout and build the
     * adapters.
     */
    public AirSpaceDetailsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }
}

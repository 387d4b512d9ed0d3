/*
 * Lists the apps that can take the user to an app update and opens the one chosen. The list comes
 * from UpgradeUtils.queryMarketApps once, in the constructor. When a version model is present, row
 * 0 is shown as a browser entry that opens the model's update address. Other rows are resolved
 * app-store activities whose package goes to UpgradeUtils.openAppStore. After either action the
 * optional listener gets the row's position.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MAppVersionModel;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.UpgradeUtils;

import java.util.ArrayList;
import java.util.List;

public class DownUpgradeAppAdapter extends RecyclerView.Adapter<DownUpgradeAppAdapter.DownUpgradeViewHolder> {

    private static final String TAG = "DownUpgradeAppAdapter";

    private Context context;
    private OnAppClickListener listener;
    private List<ResolveInfo> apps;
    private MAppVersionModel appVersion;

    public DownUpgradeAppAdapter(Context context, MAppVersionModel appVersion) {
        this.context = context;
        this.appVersion = appVersion;
        this.apps = new ArrayList<>();
        // Runs in the constructor, so the query happens once per adapter and the list is not
        // refreshed later.
        loadMarketApps();

    }

    private void loadMarketApps() {
        apps = UpgradeUtils.queryMarketApps(context, appVersion);
    }

    @Override
    public void onBindViewHolder(DownUpgradeViewHolder viewHolder, int position) {
        // Stays null for the browser row; it is captured below so the click handler knows which
        // package the row stands for.
        ActivityInfo info = null;
        if (appVersion != null && position == 0) {
            viewHolder.nameView.setText("浏览器");
            viewHolder.icon.setImageDrawable(null);
        } else {
            info = apps.get(position).activityInfo;
            Logger.error(TAG, info.packageName);
            viewHolder.nameView.setText(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
            Drawable icon = info.applicationInfo.loadIcon(context.getPackageManager());
            if (icon != null) {
                viewHolder.icon.setImageDrawable(icon);
            }
        }
        // The position is stored on the view and read back on click, both to choose between the
        // browser and an app store and to report the row.
        viewHolder.itemView.setTag(position);
        final ActivityInfo clickInfo = info;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appVersion != null && (int) v.getTag() == 0) {
                    UpgradeUtils.openUrl(context, appVersion.getUpdateAddress());
                } else {
                    String packageName = "";
                    if (clickInfo != null) {
                        packageName = clickInfo.packageName;
                    }
                    UpgradeUtils.openAppStore(context, packageName);
                }
                // The listener runs after the browser or store has been opened, not instead of it.
                if (listener != null) {
                    listener.onAppClick(v, (int) v.getTag());
                }
            }
        });
    }

    @Override
    public DownUpgradeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_down_upgrade, null);
        return new DownUpgradeViewHolder(view);
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row count follows the queried list only; a null result shows no rows.
     */
    @Override
    public int getItemCount() {
        if (apps == null) {
            return 0;
        }
        return apps.size();
    }

    public interface OnAppClickListener {
        void onAppClick(View view, int position);
    }

    public class DownUpgradeViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameView;

        public DownUpgradeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Shows a list of MLatLng points either as decimal degrees or as separate degree, minute and
 * second fields. getViewType chooses between them by mode and returns layout ids, which then serve
 * directly as view types. Tapping a row clears the check flag on every point, checks the tapped
 * one, notifies the listener and redraws; checked rows get a gray background. When radiusMode is
 * 1, each row also shows a whole-number radius. setLatLngs hands the list to BaseAdapter and also
 * keeps it for the selection loop. Delete taps are only forwarded; the list is not changed here.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.CustomFlightActivity;
import com.velrerel.dronecontrolsys.base.BaseAdapter;
import com.velrerel.dronecontrolsys.base.BaseViewHolder;
import com.velrerel.dronecontrolsys.bean.MLatLng;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CreateFlightAdapter extends BaseAdapter<MLatLng> {
    private static final String TAG = "CreateFlightAdapter";
    /**
     * Shown truncated to an int, and only when greater than 0.
     */
    private double radius;
    private List<MLatLng> latLngs;
    private int mode;
    private int radiusMode;
    private ItemActionListener listener;
    private SparseArray<Boolean> checkStates;

    public CreateFlightAdapter(Context context, int mode, int radiusMode, double radius) {
        super(context);
        this.mode = mode;
        this.radiusMode = radiusMode;
        this.radius = radius;
        checkStates = new SparseArray<>();
    }

    // rounds a decimal degree value to whole seconds
    private double roundToWholeSeconds(double value){
        if (value <= 0){
            return 0;
        }
        int intPart = (int) value;
        double decimalPart = value - intPart;

        // A value of whole degrees is returned unchanged.
        if (decimalPart == 0){
            return intPart;
        }

        // Example: for 30.5125, intPart is 30, decimalPart×60 is 30.75, so minute is 30; 0.75×60
        // gives second 45, and the result is 30 + (30 + 45/60)/60 = 30.5125.
        int minute = (int) (decimalPart * 60);
        double secondPart = (decimalPart * 60) - minute;
        int second = (int) Math.round(secondPart * 60);

        // Carry example: for 30.99999, minute is 59 and the seconds round to 60. That becomes
        // minute 60, second 0, and then degree 31, minute 0, so the result is 31.0.
        if (second == 60){
            minute += 1;
            second = 0;
        }
        if (minute == 60){
            intPart += 1;
            minute = 0;
        }

        return intPart + (minute + ((double) second / 60)) / 60;
    }

    @Override
    public void bindEmptyHolder(EmptyHolder holder) {

    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, final MLatLng item, int viewType, int position) {

        //设置item点击事件
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do not change the selection.
                if (listener == null){
                    return;
                }
                // 先将所有项设置为不选中
                for (int i = 0; i < latLngs.size(); i++) {
                    latLngs.get(i).setCheck(false);
                }
                // 再将触发回调的项设置为选中
                item.setCheck(true);
                listener.onItemSelected(item);
                notifyDataSetChanged();
            }
        });

        // 判断item是否被选中，如果选中设置灰色背景色，否则设置白色背景色
        if (item.isCheck()) {
            holder.getItemView().setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f2f5fa));
        } else {
            holder.getItemView().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // viewType is the layout id returned by getViewType, so each case label is a layout
        // resource.
        switch (viewType){

            case R.layout.item_custom_flight:{
                // Up to six decimals, rounded half up, applied after roundToWholeSeconds has snapped the
                // value to whole seconds.
                DecimalFormat df = new DecimalFormat("#.######");
                df.setRoundingMode(RoundingMode.HALF_UP); //四舍五入

                TextView latitudeText = holder.findView(R.id.tv_latitude);
                TextView longitudeText = holder.findView(R.id.tv_longitude);
                latitudeText.setText(df.format(roundToWholeSeconds(item.getLatLng().latitude)));
                longitudeText.setText(df.format(roundToWholeSeconds(item.getLatLng().longitude)));

                // The radius line and container are shown only when radiusMode is 1; otherwise
                // they keep the visibility set in the layout.
                if (radiusMode == 1){
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                    holder.findView(R.id.radius_container).setVisibility(View.VISIBLE);
                    if (radius > 0){
                        TextView radiusText = holder.findView(R.id.tv_radius);
                        // The cast truncates: a radius of 150.9 displays as "150".
                        radiusText.setText(String.valueOf((int)radius));
                    }
                }

                holder.setChildClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null){
                            return;
                        }
                        // The item is only reported; the caller must remove it from the list and
                        // refresh.
                        listener.onItemDelete(item);
                    }
                });
                break;
            }
            case R.layout.item_custom_flight_dms:{

                double latitude = item.getLatLng().latitude;
                double longitude = item.getLatLng().longitude;

                TextView latitudeDegreeText = holder.findView(R.id.tv_latitude_degree);
                TextView latitudeMinuteText = holder.findView(R.id.tv_latitude_minute);
                TextView latitudeSecondText = holder.findView(R.id.tv_latitude_second);
                setDmsText(latitude, latitudeDegreeText, latitudeMinuteText, latitudeSecondText);

                TextView longitudeDegreeText = holder.findView(R.id.tv_longitude_degree);
                TextView longitudeMinuteText = holder.findView(R.id.tv_longitude_minute);
                TextView longitudeSecondText = holder.findView(R.id.tv_longitude_second);
                setDmsText(longitude, longitudeDegreeText, longitudeMinuteText, longitudeSecondText);

                if (radiusMode == 1){
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                    holder.findView(R.id.radius_container).setVisibility(View.VISIBLE);
                    if (radius > 0){
                        TextView radiusText = holder.findView(R.id.tv_radius);
                        radiusText.setText(String.valueOf((int)radius));
                    }
                }

                holder.setChildClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null){
                            return;
                        }
                        listener.onItemDelete(item);
                    }
                });
                break;
            }
        }
    }

    /**
     * Splits a degree value into a degree count and two-digit minute and second strings, with
     * rounding carried upward the same way as in roundToWholeSeconds. For example, 30.5125 gives
     * "30", "30" and "45", and 30.99999 gives "31", "00" and "00". For values at or below 0 the
     * views are left as they are.
     */
    private void setDmsText(double value, TextView degreeText, TextView minuteText, TextView secondText){
        if (value <= 0){
            return;
        }
        int intPart = (int)value;
        double decimalPart = value - intPart;
        int minute;
        int second;
        // The "00" defaults cover whole-degree input and any field reset to 0 by a carry.
        String minuteString = "00";
        String secondString = "00";

        if (decimalPart != 0){
            minute = (int) (decimalPart * 60);
            double secondPart = (decimalPart * 60) - minute;
            second = (int) Math.round(secondPart * 60);

            if (second == 60){
                minute += 1;
                second = 0;
            }else{
                // Pads to two digits: 5 becomes "05", and 45 stays "45".
                if (second < 10){
                    secondString = "0" + second;
                }else{
                    secondString = second + "";
                }
            }

            if (minute == 60){
                intPart += 1;
                minute = 0;
            }else{
                if (minute < 10){
                    minuteString = "0" + minute;
                }else{
                    minuteString = minute + "";
                }
            }
        }

        degreeText.setText(String.valueOf(intPart));
        minuteText.setText(String.valueOf(minuteString));
        secondText.setText(String.valueOf(secondString));
    }

    @Override
    public int getViewType(MLatLng item, int position) {

        // The mode constants come from CustomFlightActivity; any other mode uses the inherited
        // view type.
        switch (mode){
            case CustomFlightActivity.MODE_DMS:

                return R.layout.item_custom_flight_dms;

            case CustomFlightActivity.MODE_DECIMAL:

                return R.layout.item_custom_flight;

            default:

                return super.getItemViewType(position);
        }
    }

    public double getRadius() {
        return radius;
    }

    /**
     * setData gets the list first, and the same reference is kept for the selection loop, so both
     * always point at one list.
     */
    public void setLatLngs(List<MLatLng> latLngs) {
        setData(latLngs);
        this.latLngs = latLngs;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onItemSelected(MLatLng latLng);

        void onItemDelete(MLatLng latLng);

    }

    /**
     * Stored as a double and not followed by a refresh; rows show the new value only when they are
     * next bound.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

/*
 * Shows three-hour forecast entries in a RecyclerView, one row per model in the list given to the
 * constructor. onCreateViewHolder inflates a row and caches its six child views in the holder.
 * onBindViewHolder then fills those views from the model at that position and skips any part of
 * the model that is null. Temperature and wind grade take a warning color when their Condition
 * flag is false, and a separate notice view is shown only when Suit4FlyCond is false. The adapter
 * keeps the caller's list reference, so edits to that list appear only after the caller notifies
 * the adapter.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MForecastPer3HourWeatherModel;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class HourWeatherAdapter extends RecyclerView.Adapter<HourWeatherAdapter.WeatherDataViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MForecastPer3HourWeatherModel> models;

    public HourWeatherAdapter(Context context, List<MForecastPer3HourWeatherModel> mForecastPer3HourWeatherModels){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.models = mForecastPer3HourWeatherModels;
    }

    @Override
    public WeatherDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row root's layout params are resolved.
        View itemView = inflater.inflate(R.layout.item_weather_48hours, parent, false);
        WeatherDataViewHolder holder = new WeatherDataViewHolder(itemView);
        holder.timeView = itemView.findViewById(R.id.id_time);
        holder.iconView = itemView.findViewById(R.id.id_weather_icon);
        holder.temperatureView = itemView.findViewById(R.id.id_temperature_hours);
        holder.windView = itemView.findViewById(R.id.id_wind_info);
        holder.windGradeView = itemView.findViewById(R.id.id_wind_info_grade);
        holder.conditionView = itemView.findViewById(R.id.id_condition_show);
        return holder;
    }

    @Override
    public void onBindViewHolder(WeatherDataViewHolder holder, int position) {
        // On a null list or null entry the holder is left untouched, so a recycled row keeps
        // whatever it showed last.
        if(this.models == null || this.models.get(position) == null){
            return;
        }
        MForecastPer3HourWeatherModel model = this.models.get(position);

        MForecastPer3HourWeatherModel.Time time = model.Time;
        if(time != null){
            try {
                // The time value is reformatted to hour and minute. A ParseException is only
                // logged, which leaves the previous time text in place.
                holder.timeView.setText(DateUtils.reformatCompactDateTime(time.Value, "HH:mm"));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        MForecastPer3HourWeatherModel.Weather weather = model.Weather;
        if(weather!= null && weather.IconUrl != null){
            // Glide loads the icon asynchronously and scales it with fitCenter; a later load into
            // the same ImageView replaces the earlier request for a recycled row.
            Glide.with(context).load(this.models.get(position).Weather.IconUrl).fitCenter().into(holder.iconView);;
        }
        if(model.Temperature != null){
            holder.temperatureView.setText(model.Temperature.Value + "°");
            // For example, Value 25 shows "25°" in white when Condition is true, and in the
            // unsuited red when it is false.
            holder.temperatureView.setTextColor(model.Temperature.Condition ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.red_weather_unsuited));
        }
        MForecastPer3HourWeatherModel.WindDirection windDirection = model.WindDirection;
        if(windDirection != null){

            holder.windView.setText(windDirection.Value);
        }
        if(model.WindGrade != null){
            // For example, Value 3 shows "3级"; the text is translucent white when Condition is
            // true and red otherwise.
            holder.windGradeView.setText(model.WindGrade.Value + "级");
            //风级颜色
            holder.windGradeView.setTextColor(model.WindGrade.Condition ? ContextCompat.getColor(context, R.color.white_tran20) : ContextCompat.getColor(context, R.color.red_weather_unsuited));
        }
        // 显示提示框逻辑
        if(model.Suit4FlyCond != null){
            // INVISIBLE rather than GONE keeps the view's space, so the row height does not change
            // with suitability.
            holder.conditionView.setVisibility(model.Suit4FlyCond.Value ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null here, unlike in onBindViewHolder, which checks
        // for null.
        return models.size();
    }

    /**
     * The fields are assigned by onCreateViewHolder rather than by this constructor.
     */
    public static class WeatherDataViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        TextView temperatureView;
        ImageView iconView;
        TextView windView;
        TextView windGradeView;
        View conditionView;
        public WeatherDataViewHolder(View itemView) {
            super(itemView);
        }
    }
}

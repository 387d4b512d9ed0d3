/*
 * Binds a list of daily weather models to RecyclerView rows showing date, icon, high and low
 * temperature and wind. onCreateViewHolder inflates a row and caches its six views in the holder.
 * onBindViewHolder fills them, skips any field whose data is null, and colors temperatures and
 * wind red when the model's Condition flag is false.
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

/**
 * 飞行天气预报15天天气数据Adapter
 */
public class Weather15DayAdapter extends RecyclerView.Adapter<Weather15DayAdapter.WeatherDataViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MForecastPer3HourWeatherModel> weatherList;

    /**
     * The inflater is made once here and reused for every row; the list is kept by reference.
     */
    public Weather15DayAdapter(Context context,
                                List<MForecastPer3HourWeatherModel> weatherList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.weatherList = weatherList;
    }

    @Override
    public void onBindViewHolder(WeatherDataViewHolder holder, int position) {
        // A missing part of a model skips only its own view, so a recycled holder keeps what an
        // earlier row put there.
        if (weatherList != null && weatherList.get(position) != null) {
            MForecastPer3HourWeatherModel model = weatherList.get(position);
            if (model.Time != null) {
                try {
                    // Rewrites the model's time value as a two-digit month and day joined by a
                    // slash. An unparsable value is logged, and the date view keeps its old text.
                    holder.dateView.setText(DateUtils.reformatDate(model.Time.Value, "MM/dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (model.Weather != null && model.Weather.IconUrl != null) {
                // Glide loads the icon asynchronously and scales it to fit inside the view.
                Glide.with(context)
                        .load(model.Weather.IconUrl)
                        .fitCenter()
                        .into(holder.iconView);
            }
            if (model.Temperature != null) {
                // If the values are fractional, the cast drops the fraction toward zero, so 23.7
                // shows as "23°" and -2.5 as "-2°".
                holder.highTempView.setText((int) model.Temperature.MaxValue + "°");
                holder.lowTempView.setText((int) model.Temperature.MinValue + "°");
                // A true Condition colors the high yellow and the low blue; a false one colors
                // both red.
                holder.highTempView.setTextColor(model.Temperature.Condition ? ContextCompat.getColor(context, R.color.yellow_ffb606) : ContextCompat.getColor(context, R.color.red_weather_unsuited));
                holder.lowTempView.setTextColor(model.Temperature.Condition ? ContextCompat.getColor(context, R.color.blue_c25ff1) : ContextCompat.getColor(context, R.color.red_weather_unsuited));
            }
            // The direction is shown only when its value is present.
            if (model.WindDirection != null
                    && model.WindDirection.Value != null) {
                holder.windDirectionView.setText(model.WindDirection.Value);
            }
            if (model.WindGrade != null
                    && model.WindGrade.Value != null) {
                // The grade is shown with 级 appended, so a value of 3 becomes "3级".
                holder.windSpeedView.setText(model.WindGrade.Value + "级");
            }

            // The color is applied whenever WindGrade exists, even when its Value is null.
            if (model.WindGrade != null) {
                holder.windSpeedView.setTextColor(model.WindGrade.Condition ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.red_weather_unsuited));
            }
        }
    }

    @Override
    public WeatherDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get the right layout parameters but is not
        // attached, since RecyclerView adds it itself.
        View itemView = inflater.inflate(R.layout.item_15day_weather, parent, false);
        WeatherDataViewHolder viewHolder = new WeatherDataViewHolder(itemView);
        viewHolder.dateView = itemView.findViewById(R.id.tv_day_date);
        viewHolder.iconView = itemView.findViewById(R.id.ic_day_weather);
        viewHolder.highTempView = itemView.findViewById(R.id.tv_day_height_p);
        viewHolder.lowTempView = itemView.findViewById(R.id.tv_day_height_l);
        viewHolder.windDirectionView = itemView.findViewById(R.id.tv_day_wind_direct);
        viewHolder.windSpeedView = itemView.findViewById(R.id.tv_day_wind_speed);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // weatherList must be non-null here, because size() is called on it directly.
        return weatherList.size();
    }

    public static class WeatherDataViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        ImageView iconView;
        TextView highTempView;
        TextView lowTempView;
        TextView windDirectionView;
        TextView windSpeedView;


        public WeatherDataViewHolder(View itemView) {
            super(itemView);
        }
    }
}

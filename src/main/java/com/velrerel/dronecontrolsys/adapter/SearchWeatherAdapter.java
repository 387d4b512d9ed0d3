/*
 * Lists weather forecast entries in a RecyclerView and shows a single placeholder row when the
 * list is empty. For an empty list, getItemCount reports one row and getItemViewType marks it as
 * -1. onCreateViewHolder turns that type into an EmptyHolder, and onBindViewHolder fills it with a
 * no-weather message. Other rows show time, weather, temperature range, wind grade and wind
 * direction. Each of those fields is colored black or red by its Condition flag.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MWeatherModel;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;

public class SearchWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MWeatherModel> weathers;
    private Activity activity;

    public SearchWeatherAdapter(Activity activity) {
        this.activity = activity;
        this.weathers = new ArrayList<>();
    }

    /**
     * Ignores null, so weathers never becomes null after construction; no notify call is made
     * here.
     */
    public void setWeathers(ArrayList<MWeatherModel> weathers) {
        if (weathers != null) this.weathers = weathers;
    }

    @Override
    public int getItemCount() {
        if (this.weathers == null) return 0;
        // An empty list still yields one row, which becomes the placeholder.
        return this.weathers.size() > 0 ? this.weathers.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.weathers == null) return super.getItemViewType(position);
        // -1 is the placeholder type checked in onCreateViewHolder; every other row uses the
        // default type from the superclass.
        if (this.weathers.size() <= 0) return -1;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no model behind it, so it must return before weathers.get runs.
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.emptyText.setText("未获取到天气");
            return;
        }
        WeatherViewHolder viewHolder = (WeatherViewHolder) holder;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.rootView.getLayoutParams();
        viewHolder.rootView.setLayoutParams(lp);
        MWeatherModel model = weathers.get(position);
        if (model == null) return;
        if (model.Weather != null) {
            viewHolder.weatherText.setText(TextUtils.isEmpty(model.Weather.Value) ? "暂无数据" : model.Weather.Value);
            applyConditionColor(viewHolder.weatherText, model.Weather.Condition);
        }
        if (model.Temperature != null) {
            // The int casts drop any fraction, so a range of 12.7 to 25.3 would show as "12℃/25℃".
            viewHolder.temperatureText.setText((int) model.Temperature.MinValue + "℃" + "/" + (int) model.Temperature.MaxValue + "℃");
            applyConditionColor(viewHolder.temperatureText, model.Temperature.Condition);
        }
        if (model.WindGrade != null) {
            viewHolder.speedText.setText(model.WindGrade.Value + "级");
            applyConditionColor(viewHolder.speedText, model.WindGrade.Condition);
        }
        if (model.WindDirection != null) {
            viewHolder.directionText.setText(TextUtils.isEmpty(model.WindDirection.Value) ? "暂无数据" : model.WindDirection.Value);
            applyConditionColor(viewHolder.directionText, model.WindDirection.Condition);
        }
        if (model.Time != null) {
            // Keeps the text after the first hyphen, so "x-y" becomes "y". A value without a
            // hyphen stays whole, because indexOf returns -1 and the start becomes 0.
            if (TextUtils.isEmpty(model.Time.Value)) {
                viewHolder.timeText.setText("暂无数据");
            } else {
                viewHolder.timeText.setText(model.Time.Value.substring(model.Time.Value.indexOf("-") + 1, model.Time.Value.length()));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        }
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_search_weather_list, parent, false);

        return new WeatherViewHolder(itemView);
    }

    /**
     * A true Condition gives black text and false gives red.
     */
    private void applyConditionColor(TextView textView, boolean condition) {
        textView.setTextColor(condition ? Color.BLACK : Color.RED);
    }

    class WeatherViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView weatherText;
        private TextView temperatureText;
        private TextView speedText;
        private TextView directionText;
        private View rootView;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.timeText = itemView.findViewById(R.id.wea_time);
            this.weatherText = itemView.findViewById(R.id.wea_weather);
            this.temperatureText = itemView.findViewById(R.id.wea_temperature);
            this.speedText = itemView.findViewById(R.id.wea_speed);
            this.directionText = itemView.findViewById(R.id.wea_direction);
        }
    }
}

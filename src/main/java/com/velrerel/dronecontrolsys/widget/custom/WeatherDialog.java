/*
 * Shows current weather and an hourly list in a full-width sheet anchored to the bottom of the
 * screen. updateWeather copies each present section of an MWeatherModel into its view and colours
 * it black when that section's Condition is true and red otherwise. setHourlyWeather hands a list
 * to the adapter behind the vertical RecyclerView. Sections that are null keep whatever text the
 * views already show, so repeated updates can mix values from different calls. The constructor
 * needs an Activity context because the adapter is built with one.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.SearchWeatherAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MWeatherModel;

import java.util.ArrayList;

public class WeatherDialog extends Dialog {

    /**
     * Used for inflation, for building the adapter and for Glide image loading in updateWeather.
     */
    private Context context = null;
    private SearchWeatherAdapter adapter;
    private RecyclerView hourlyList;

    private TextView weatherText;
    private TextView tempText;
    private TextView windSpeedText;
    private TextView humidityText;
    private TextView windDirectionText;
    private TextView sunRiseText;
    private TextView sunSetText;
    private TextView tempRangeText;
    private ImageView weatherIcon;
    private LinearLayoutManager layoutManager;

    public WeatherDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public WeatherDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_weather, null);
        hourlyList = contentView.findViewById(R.id.id_recyclerview_12_hours_weather);
        weatherText = contentView.findViewById(R.id.search_weather);
        tempText = contentView.findViewById(R.id.search_temp);
        windDirectionText = contentView.findViewById(R.id.search_windDirection);
        weatherIcon = contentView.findViewById(R.id.iv_weather);
        sunRiseText = contentView.findViewById(R.id.sunRise);
        humidityText = contentView.findViewById(R.id.tv_humidity);
        sunSetText = contentView.findViewById(R.id.tv_sunSet);
        windSpeedText = contentView.findViewById(R.id.search_windspeed);
        tempRangeText = contentView.findViewById(R.id.tv_temp_minmax);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hourlyList.setLayoutManager(layoutManager);
        // The cast throws ClassCastException when the dialog is built from a non-Activity context
        // such as the application context.
        adapter = new SearchWeatherAdapter((Activity)context);
        hourlyList.setAdapter(adapter);

        setContentView(contentView);
        Window window = getWindow();
        // Bottom gravity together with the full screen width below makes the dialog sit as a sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= AndroidUtils.getScreenWidth(context);
        window.setAttributes(params);
    }

    /**
     * 字体颜色渲染：条件满足为黑色，否则为红色
     */
    private void tintText(TextView text, boolean conditionMet){
        if(conditionMet){
            text.setTextColor(Color.BLACK);
        }else{
            text.setTextColor(Color.RED);
        }
    }

    public void setHourlyWeather(ArrayList<MWeatherModel> weathers){
        if(adapter != null){
            adapter.setWeathers(weathers);
            // The list is replaced as a whole, and notifyDataSetChanged redraws every row.
            adapter.notifyDataSetChanged();
        }
    }

    public void updateWeather(MWeatherModel weatherModel) {
        if(weatherModel != null) {
            if(weatherModel.Weather != null){
                // An empty description keeps the old text, but the colour and icon below are still
                // updated from this model.
                if(!TextUtils.isEmpty(weatherModel.Weather.Value)){
                    weatherText.setText(weatherModel.Weather.Value);
                }
                tintText(weatherText, weatherModel.Weather.Condition);
                // Glide shows the cloudy placeholder until the icon URL loads, and the request is
                // tied to the stored context.
                com.bumptech.glide.Glide.with(context).load(weatherModel.Weather.IconUrl).placeholder(R.drawable.ic_weather_cloudy).into(weatherIcon);
            }
            if(weatherModel.Temperature != null){
                // The cast truncates toward zero, so 23.7 becomes "23℃" and -0.6 becomes "0℃".
                tempText.setText((int)weatherModel.Temperature.Value + "℃");
                // With MinValue 18.2 and MaxValue 27.9 the range reads "18℃/27℃"; both temperature
                // views share the one Condition flag.
                tempRangeText.setText((int)weatherModel.Temperature.MinValue + "℃/" + (int)weatherModel.Temperature.MaxValue + "℃");
                tintText(tempText, weatherModel.Temperature.Condition);
                tintText(tempRangeText, weatherModel.Temperature.Condition);
            }
            if(weatherModel.WindGrade != null) {
                // An empty grade shows placeholder text; otherwise the unit suffix is appended, so
                // "3" becomes "3级".
                windSpeedText.setText(TextUtils.isEmpty(weatherModel.WindGrade.Value) ? "暂无数据" : weatherModel.WindGrade.Value + "级");
                tintText(windSpeedText, weatherModel.WindGrade.Condition);
            }
            if(weatherModel.Humidity != null){
                // Humidity is the only field set here without tintText, so its colour stays as the
                // layout defines it.
                humidityText.setText(TextUtils.isEmpty(weatherModel.Humidity.Value) ? "暂无数据" : weatherModel.Humidity.Value);
            }
            if(weatherModel.WindDirection != null) {
                windDirectionText.setText(TextUtils.isEmpty(weatherModel.WindDirection.Value) ? "暂无数据" : weatherModel.WindDirection.Value);
                tintText(windDirectionText, weatherModel.WindDirection.Condition);
            }
            if(weatherModel.SunSet != null) {
                sunSetText.setText(TextUtils.isEmpty(weatherModel.SunSet.Value) ? "暂无数据" : weatherModel.SunSet.Value);
                tintText(sunSetText, weatherModel.SunSet.Condition);
            }
            if(weatherModel.SunRise != null) {
                sunRiseText.setText(TextUtils.isEmpty(weatherModel.SunRise.Value) ? "暂无数据" : weatherModel.SunRise.Value);
                tintText(sunRiseText, weatherModel.SunRise.Condition);
            }
        }
    }
}

/*
 * Runs the map screen's search box and weather button and reports the device location. Each valid
 * location fix is saved through SpUtils and, for a logged-in user, posted to AccountApi until one
 * post succeeds; a map tap while logged out arms that post again. showInfoCard supplies the place
 * names and codes that the search screen and the weather request read later, so both buttons wait
 * on it. releaseOnDestroy is a static helper, also used by AirPointLayer, that unregisters a layer
 * from EventBus when its activity is destroyed.
 */
package com.velrerel.dronecontrolsys.overlay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.PoiSearchActivity;
import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MMultPoint;
import com.velrerel.dronecontrolsys.bean.MRealWeatherModel;
import com.velrerel.dronecontrolsys.bean.MTemporaryQuery;
import com.velrerel.dronecontrolsys.bean.MWeatherModel;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.callbacks.MapEventListener;
import com.velrerel.dronecontrolsys.event.ModuleEvent;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.WeatherDialog;

import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class SearchWeatherLayer implements MapEventListener, View.OnClickListener {
    private WeatherDialog weatherPopup;
    private MapBridge mapProvider;
    private String cityName;
    private String provinceName;
    private String districtName;
    private String cityId;
    /**
     * Empty rather than null until showInfoCard runs, like the two codes below.
     */
    private String poiCity = "";
    private String poiCityCode = "";
    private String weatherCityCode = "";
    private static final String CITY_NAME_KEY = "cityName";
    private static final String PROVINCE_NAME_KEY = "provinceName";
    private static final String DISTRICT_NAME_KEY = "districtName";
    private static final String CITY_ID_KEY = "cityId";
    private static final int REQUEST_CODE = 1;
    private TextView searchBox;
    private LinearLayout weatherButton;
    private Context context;
    /**
     * True while a location post is still needed; a success clears it, and a failed response or
     * error sets it again so the next fix retries.
     */
    private boolean locationUploadPending = true;

    public SearchWeatherLayer(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        // Views are bound before the destroy hook is installed; the context must be an Activity
        // for both calls.
        bindViews((Activity) context);
        releaseOnDestroy((Activity) context, this);
    }

    /**
     * Takes the map layer off the event bus, and cancels the given timers, once the activity that
     * built it is destroyed.
     */
    public static void releaseOnDestroy(final Activity host, final Object layer, final Timer... timers) {
        // Registered on the Application, so it receives the lifecycle of every activity, not just
        // the host.
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Identity check: the destruction of any other activity is ignored.
                if (activity == host) {
                    EventBus.getDefault().unregister(layer);
                    // When no timers are passed, as in both layers' constructors, the varargs
                    // array is empty and this loop does nothing.
                    for (Timer timer : timers) {
                        timer.cancel();
                    }
                    // The callback removes itself so that it does not outlive the host.
                    host.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    @Override
    public void setupMap(Context mapContext, MapBridge mapBridge) {
        this.mapProvider = mapBridge;
    }

    @Override
    public void onLocationChanged(Context mapContext, Location location) {
        // A fix that is null or has exactly 0.0 as latitude or longitude is dropped before
        // anything is stored or sent.
        if (location == null) {
            return;
        }
        if (location.getLongitude() == 0.0) {
            return;
        }
        if (location.getLatitude() == 0.0) {
            return;
        }
        // Both coordinates are stored as strings under location_longitude and location_latitude.
        SpUtils.putString(mapContext, "location_longitude", String.valueOf(location.getLongitude()));
        SpUtils.putString(mapContext, "location_latitude", String.valueOf(location.getLatitude()));
        boolean loggedIn = UCareApplication.getInstance().isUserLogin();
        // Once a post succeeds the flag is false, and later fixes only update the stored
        // coordinates.
        if (loggedIn && locationUploadPending) {
            MTemporaryQuery query = new MTemporaryQuery();
            query.setLatitude(location.getLatitude());
            query.setLongitude(location.getLongitude());
            AccountApi.postLocation(AppUtils2.toJsonRequestBody(AppUtils2.toJson(query))).subscribe(new Action1<BaseModel>() {
                @Override
                public void call(BaseModel response) {
                    if (response.isSuccess()) {
                        locationUploadPending = false;
                    } else {
                        locationUploadPending = true;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    locationUploadPending = true;
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraMoved(double lat, double lng) {
    }

    @Override
    public void onMapTapped() {
        // Arms the upload again while logged out, so that after a later login the next location
        // fix is posted.
        if (!UCareApplication.getInstance().isUserLogin()) {
            locationUploadPending = true;
        }
    }

    @Override
    public void onMarkerDragEnded(Object overlay) {
    }

    @Override
    public void onMarkerDragStarted(Object overlay) {
    }

    @Override
    public void onMarkerTapped(Object overlay) {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showInfoCard(String name, String city, String province, String district, String cityId, String poiCity, String poiCityCode, String weatherCityCode) {
        // The name argument is ignored; the rest are kept for the search and weather buttons.
        this.cityName = city;
        this.provinceName = province;
        this.districtName = district;
        this.cityId = cityId;
        this.poiCity = poiCity;
        this.poiCityCode = poiCityCode;
        this.weatherCityCode = weatherCityCode;
    }

    @Override
    public void showMultiPoint(Context context, MMultPoint data) {
    }

    @Override
    public void onPointSelected(double[] location) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModuleEvent(ModuleEvent event) {
        event.getType();
    }

    @Override
    public View createInfoView(String id) {
        return null;
    }

    @Override
    public void initMap(Context mapContext, MapBridge mapBridge) {
    }

    @Override
    public void bindMap(MapBridge map) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_mapsearch: {
                // Opens place search with the POI city and code from showInfoCard; the result
                // returns to the host activity's onActivityResult with REQUEST_CODE 1.
                Intent intent = new Intent(context, PoiSearchActivity.class);
                intent.putExtra("city", poiCity);
                intent.putExtra("city_code", poiCityCode);
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                break;
            }
            case R.id.realtime_weather: {
                // Weather needs cityName from showInfoCard and a bound map, since requestWeather
                // reads the camera target.
                if (cityName == null) {
                    return;
                }
                if (mapProvider == null) {
                    return;
                }
                requestWeather(weatherCityCode);
                break;
            }
        }
    }

    private void bindViews(Activity activity) {
        this.searchBox = activity.findViewById(R.id.et_mapsearch);
        searchBox.setOnClickListener(this);
        this.weatherButton = activity.findViewById(R.id.realtime_weather);
        weatherButton.setOnClickListener(this);
        weatherPopup = new WeatherDialog(context);
    }

    private void requestWeather(String cityCode) {
        // Without a weather city code no request is made and nothing is shown.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        double[] coordinates = mapProvider.getCameraTarget();
        // Sent as longitude then latitude, index 1 before index 0, so a target of {30.5, 114.3}
        // becomes "114.3,30.5".
        String location = coordinates[1] + "," + coordinates[0];
        FlightPlanApi.getWeather("" + cityCode, location).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel response) {
                // A failed response or an empty result shows the server's message instead of the
                // dialog.
                if (!response.isSuccess() || TextUtils.isEmpty(response.getResultExt())) {
                    AndroidUtils.showToast(context, response.getMsg());
                } else {
                    MRealWeatherModel weather = AppUtils2.parseObject(MRealWeatherModel.class, response.getResultExt());
                    showWeather(weather);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AndroidUtils.showToast(context, "天气获取失败");
            }
        });
    }

    private void showWeather(MRealWeatherModel weatherData) {
        // A result that could not be parsed gets the same failure toast as a network error.
        if (weatherData == null) {
            AndroidUtils.showToast(context, "天气获取失败");
            return;
        }
        MWeatherModel current = weatherData.RealWeatherModel;
        // The current and hourly parts are applied separately when present, and the dialog is
        // shown even if both are missing.
        if (current != null) {
            weatherPopup.updateWeather(current);
        }
        ArrayList<MWeatherModel> forecasts = weatherData.ForecastWeatherModelList;
        if (forecasts != null && weatherPopup != null) {
            weatherPopup.setHourlyWeather(forecasts);
        }
        weatherPopup.show();
    }
}

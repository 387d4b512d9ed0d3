/*
 * Groups one current MWeatherModel with a list of forecast MWeatherModel entries.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MRealWeatherModel {
    public MWeatherModel RealWeatherModel;
    public ArrayList<MWeatherModel> ForecastWeatherModelList;
}

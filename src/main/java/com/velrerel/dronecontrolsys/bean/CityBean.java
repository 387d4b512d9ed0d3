package com.velrerel.dronecontrolsys.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.dronecontrolsys.application.UCareApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * One weather area: its id and short province, city and district names. A city's own entry has
 * the district equal to the city. The full list is read once from assets/city.json.
 */
public class CityBean {
    private static List<CityBean> cityList;

    private String id;
    private String province;
    private String city;
    private String district;

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public static synchronized List<CityBean> getCityList() {
        if (cityList == null) {
            cityList = new ArrayList<>();
            try (Reader reader = new InputStreamReader(
                    UCareApplication.getInstance().getAssets().open("city.json"), "UTF-8")) {
                List<CityBean> list = new Gson().fromJson(reader, new TypeToken<List<CityBean>>() {
                }.getType());
                if (list != null) {
                    cityList.addAll(list);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cityList;
    }

    /**
     * The first entry whose district is the given name, or null.
     */
    public static CityBean findCity(String name, List<CityBean> cities) {
        for (CityBean city : cities) {
            if (city.getDistrict().equals(name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Entries whose province, city or district contains the key; none for an empty key.
     */
    public static List<CityBean> searchCity(String key, List<CityBean> cities) {
        List<CityBean> result = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return result;
        }
        key = key.trim();
        for (CityBean city : cities) {
            if (city.getProvince().contains(key) || city.getCity().contains(key)
                    || city.getDistrict().contains(key)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * Id of the district, or of its city when the district is not listed; null when neither is.
     */
    public static String searchDistrictId(String province, String city, String district, List<CityBean> cities) {
        String cityId = null;
        for (CityBean bean : cities) {
            if (!bean.getProvince().equals(province) || !bean.getCity().equals(city)) {
                continue;
            }
            if (bean.getDistrict().equals(district)) {
                return bean.getId();
            }
            if (cityId == null && bean.getDistrict().equals(city)) {
                cityId = bean.getId();
            }
        }
        return cityId;
    }
}

package com.velrerel.dronecontrolsys.support;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * AMap's search web service can't be reached from here, so the members the app calls of its reverse
 * geocoding (GeocodeSearch), input tips (Inputtips) and place search (PoiSearch) hand on to
 * android.location.Geocoder, which a test feeds through Robolectric's ShadowGeocoder:
 * shadowOf(AMapSearchShadows.geocoder()).setFromLocation(..). An Address maps as: country name, admin
 * area = province, locality = city, sub-locality = district, thoroughfare = township, feature name = the
 * tip's or place's name, first address line = its address; AMap's codes, which an Address has no field for,
 * ride in its extras ("citycode", "adcode", "poiid"). Results arrive on the main looper, as AMap's do.
 * Registered in robolectric.properties (com.amap.api.services is instrumented there).
 */
public final class AMapSearchShadows {
    private static Geocoder geocoder;

    private AMapSearchShadows() {
    }

    /** The device's geocoder the stand-ins ask (one per test run). */
    public static synchronized Geocoder geocoder() {
        if (geocoder == null) {
            geocoder = new Geocoder(RuntimeEnvironment.getApplication(), Locale.CHINA);
        }
        return geocoder;
    }

    static String extra(Address a, String key) {
        Bundle extras = a.getExtras();
        return extras == null ? null : extras.getString(key);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Asks the geocoder for at most max places by name; on the main looper, the found ones, each as item makes
     * it, go to found, and an error to failed.
     */
    private static <T> void byName(String name, int max, Function<Address, T> item, Consumer<ArrayList<T>> found, Runnable failed) {
        geocoder().getFromLocationName(name, max, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                ArrayList<T> items = new ArrayList<>();
                for (Address a : addresses) {
                    items.add(item.apply(a));
                }
                post(() -> found.accept(items));
            }

            @Override
            public void onError(String message) {
                post(failed);
            }
        });
    }

    @Implements(value = GeocodeSearch.class, isInAndroidSdk = false)
    public static class ShadowGeocodeSearch {
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Resetter
        public static void reset() {
            synchronized (AMapSearchShadows.class) {
                geocoder = null;
            }
        }

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        /** The nearest address as AMap's RegeocodeAddress, code 1000; none found: a null result with code 1800. */
        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery query) {
            final GeocodeSearch.OnGeocodeSearchListener l = listener;
            List<Address> found;
            try {
                found = geocoder().getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
            } catch (IOException e) {
                found = null;
            }
            if (found == null || found.isEmpty()) {
                post(() -> l.onRegeocodeSearched(null, 1800));
                return;
            }
            Address a = found.get(0);
            RegeocodeAddress address = new RegeocodeAddress();
            address.setCountry(a.getCountryName());
            address.setProvince(a.getAdminArea());
            address.setCity(a.getLocality());
            address.setDistrict(a.getSubLocality());
            address.setTownship(a.getThoroughfare());
            address.setCityCode(extra(a, "citycode"));
            address.setAdCode(extra(a, "adcode"));
            RegeocodeResult result = new RegeocodeResult(query, address);
            post(() -> l.onRegeocodeSearched(result, 1000));
        }
    }

    @Implements(value = Inputtips.class, isInAndroidSdk = false)
    public static class ShadowInputtips {
        private InputtipsQuery query;
        private Inputtips.InputtipsListener listener;

        @Implementation
        protected void __constructor__(Context context, InputtipsQuery query) {
            this.query = query;
        }

        @Implementation
        protected void setInputtipsListener(Inputtips.InputtipsListener listener) {
            this.listener = listener;
        }

        /** The places the geocoder finds for the keyword, as tips (code 1000). */
        @Implementation
        protected void requestInputtipsAsyn() {
            final Inputtips.InputtipsListener l = listener;
            byName(query.getKeyword(), 10, a -> {
                Tip tip = new Tip();
                tip.setName(a.getFeatureName());
                tip.setID(extra(a, "poiid"));
                tip.setPostion(new LatLonPoint(a.getLatitude(), a.getLongitude()));
                tip.setDistrict(a.getSubLocality());
                tip.setAddress(a.getAddressLine(0));
                tip.setAdcode(extra(a, "adcode"));
                return tip;
            }, tips -> l.onGetInputtips(tips, 1000), () -> l.onGetInputtips(null, 1800));
        }
    }

    @Implements(value = PoiSearch.class, isInAndroidSdk = false)
    public static class ShadowPoiSearch {
        private PoiSearch.Query query;
        private PoiSearch.OnPoiSearchListener listener;

        @Implementation
        protected void __constructor__(Context context, PoiSearch.Query query) {
            this.query = query;
        }

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            this.listener = listener;
        }

        /** The places the geocoder finds for the keyword, at most a page of them (code 1000); an error: a null result, code 1800. */
        @Implementation
        protected void searchPOIAsyn() {
            final PoiSearch.OnPoiSearchListener l = listener;
            final PoiSearch.Query q = query;
            byName(q.getQueryString(), q.getPageSize(), a -> {
                PoiItem poi = new PoiItem(extra(a, "poiid"), new LatLonPoint(a.getLatitude(), a.getLongitude()), a.getFeatureName(), a.getAddressLine(0));
                poi.setProvinceName(a.getAdminArea());
                poi.setCityName(a.getLocality());
                poi.setAdName(a.getSubLocality());
                poi.setCityCode(extra(a, "citycode"));
                poi.setAdCode(extra(a, "adcode"));
                return poi;
            }, pois -> l.onPoiSearched(PoiResult.createPagedResult(q, null, new ArrayList<>(), new ArrayList<>(), q.getPageSize(), 1, pois), 1000),
                    () -> l.onPoiSearched(null, 1800));
        }
    }
}

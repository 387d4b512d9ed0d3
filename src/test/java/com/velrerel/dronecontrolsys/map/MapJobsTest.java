/*
 * Drives MainActivity's map screen and the screens it opens under Robolectric against the server
 * from StandIn.server(). Tests swap that server's data lists (zones, adsb and others) and restore
 * them in finally blocks. Some tests call the map listener held in MainActivity's layerManager
 * field directly with fixes and camera positions, and feed the device geocoder through
 * AMapSearchShadows. setUp stores consent and the first-start flag, runs initSdks, signs in a new
 * numbered account and clears static state that would carry over between tests. Private fields are
 * reached by reflection to check markers, the phone track and EventBus registrations.
 */
package com.velrerel.dronecontrolsys.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AirPhoneActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.MapHelper;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.PoiItemBean;
import com.velrerel.dronecontrolsys.overlay.CivilAviationOverlay;
import com.velrerel.dronecontrolsys.support.AMapSearchShadows;
import com.velrerel.dronecontrolsys.utils.LatLngUtils;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.AirSpaceDetailsDialog;
import com.velrerel.dronecontrolsys.widget.custom.LabelsView;
import com.velrerel.dronecontrolsys.widget.custom.LandingAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.LiftAnimationDialog;
import com.velrerel.dronecontrolsys.widget.custom.WeatherDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.BackendServer;
import standin.DeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * The application context, used by every test for preferences and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MUserInfo user;
    /**
     * Static, so the count keeps rising across the tests of this class and each setUp signs in a
     * different account.
     */
    private static int accounts;

    @Before
    public void setUp() {
        server = StandIn.server();
        SpUtils.putBoolean(app, "user_agreement", true);
        SpUtils.putBoolean(app, "notFirstStart", true);
        UCareApplication.getInstance().initSdks();
        // one account per test: a MainActivity left open by an earlier test would be told "logged in elsewhere"
        user = StandIn.signIn("139700000" + String.format("%02d", ++accounts));
        try { // the app's one toast and the default EventBus (with the earlier tests' overlays) outlive each test
            Field toast = AndroidUtils.class.getDeclaredField("toast");
            toast.setAccessible(true);
            // Writing null to the static toast field drops the toast left by an earlier test.
            toast.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, the next EventBus.getDefault() builds a new bus, so
            // subscribers registered in earlier tests no longer receive events.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so setUp fails the test instead of
            // running it with stale state.
            throw new AssertionError(e);
        }
    }

    /**
     * setup() takes a new MainActivity through create, start, resume and visible. Each call gives
     * a separate instance, which tests use to open the map again.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The map's listener, which the AMap engine calls back (its camera and fixes do not run on this host). */
    private static MapHelper map(MainActivity main) {
        try {
            Field f = MainActivity.class.getDeclaredField("layerManager");
            f.setAccessible(true);
            return (MapHelper) f.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a GPS-provider Location at the given latitude and longitude with 20 m accuracy and
     * the current time.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** A place as the device's geocoder knows it (AMap's codes in the extras, see support/AMapSearchShadows). */
    private static Address place(String name, String province, String city, String district, String township,
                                 String cityCode, String adCode, double lat, double lng, String poiId) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setCountryName("中国");
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setThoroughfare(township);
        a.setLatitude(lat);
        a.setLongitude(lng);
        // The address line joins city, district and township, for example 北京市东城区东华门街道 for the
        // first place used below.
        a.setAddressLine(0, city + district + township);
        Bundle codes = new Bundle();
        codes.putString("citycode", cityCode);
        codes.putString("adcode", adCode);
        // The poiid is what searchAPlaceAndGoThere later finds in poi_history and in the server's
        // mapSearches record.
        codes.putString("poiid", poiId);
        a.setExtras(codes);
        return a;
    }

    private static void feed(Address... places) {
        // Sets the list of addresses that the shadowed geocoder answers with. Each call replaces
        // the previous list.
        shadowOf(AMapSearchShadows.geocoder()).setFromLocation(Arrays.asList(places));
    }

    /**
     * Counts the points of AirPhoneActivity's private routePolyline, that is, how many fixes the
     * track kept.
     */
    private static int trackPoints(AirPhoneActivity phone) {
        try {
            Field f = AirPhoneActivity.class.getDeclaredField("routePolyline");
            f.setAccessible(true);
            return ((Polyline) f.get(phone)).getOptions().getPoints().size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    @Test
    public void liveMapReportsThePositionAndShowsTheNearestZone() {
        MainActivity main = main();
        MapHelper map = map(main);
        // A fix given to the map listener must be reported to the server under locations with the
        // account id and latitude, and stored in preferences as a string. A camera stop at the
        // same point must bring the nearest-zone banner with a distance under 2000 m. That zone's
        // detail dialog lists laws that open the law page.
        map.onMyLocationChange(fix(39.9240, 116.3980));
        StandIn.await("the location report", () -> server.state.records("locations").size() > 0);
        JsonObject report = server.state.records("locations").get(0);
        assertEquals(user.AccountId, report.get("AccountId").getAsString());
        assertEquals(39.924, report.get("Latitude").getAsDouble(), 1e-6);
        // The latitude is stored as a string, so 39.9240 reads back as 39.924.
        assertEquals("39.924", SpUtils.getString(main, "location_latitude", ""));
        map.onCameraChangeFinish(new CameraPosition(new LatLng(39.9240, 116.3980), 13, 0, 0));
        // The banner counts as done once tv_last ends in m. The number before the m is parsed
        // below and must lie between 0 and 2000, both excluded.
        StandIn.await("the zone banner", () -> text(main, R.id.tv_last).endsWith("m"));
        assertEquals("临时禁飞区", text(main, R.id.no_fly_zone));
        // 据 together with a distance marks a zone nearby. The inside case in
        // zoneBannerInsideAZoneAndWithNoneAround shows 当前位于 and 中 instead.
        assertEquals("据", text(main, R.id.tv_zone));
        int metres = Integer.parseInt(text(main, R.id.tv_last).replace("m", ""));
        assertTrue(String.valueOf(metres), metres > 0 && metres < 2000);
        main.findViewById(R.id.btn_spaceDeta).performClick();
        StandIn.await("the zone detail", () -> ShadowDialog.getLatestDialog() instanceof AirSpaceDetailsDialog);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("景山公园临时管控区", text(detail, R.id.space_name));
        assertEquals("临时禁飞区", text(detail, R.id.space_type));
        RecyclerView laws = detail.findViewById(R.id.lawList);
        // The dialog's RecyclerView is laid out by hand so that row 0 exists to be clicked.
        laws.measure(0, 0);
        laws.layout(0, 0, 1000, 200);
        laws.getChildAt(0).performClick();
        Intent law = shadowOf(main).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/pages/LAW.html", law.getStringExtra("webUrl"));
    }

    /** The map's airliners: with the layer on, the map polls ADS-B for the area on screen and the markers follow the planes. */
    @Test
    public void airlinersMoveOnTheMap() {
        // Saves the current adsb list so the finally block can put it back for the other tests.
        JsonArray kept = server.data.list("adsb", "${base}");
        // One plane flies from 39.90,116.30 to 39.95,116.50. The test expects its marker to appear
        // and then to change position between polls.
        server.data.set("adsb", new JsonParser().parse("[{FlyID: 'T-ADS1', Speed: 780, Alt: 3000, from: [39.90, 116.30], to: [39.95, 116.50]}]"));
        // The civil aviation layer is switched on before MainActivity is built, so the overlay is
        // among the map's callbacks from the start.
        SpUtils.putBoolean(app, "key_civil_aviation", true);
        try {
            MainActivity main = main();
            AMap amap = ReflectionHelpers.getField(map(main), "map");
            // Zoom 10 around 39.925,116.40 puts the plane's path on screen.
            amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.925, 116.40), 10));
            // get() throws and fails the test if no CivilAviationOverlay was added to the map's
            // callbacks.
            Object civil = ((List<?>) ReflectionHelpers.getField(map(main), "callbacks")).stream().filter(o -> o instanceof CivilAviationOverlay).findFirst().get();
            // planeMarkers maps each FlyID to its marker, so the test follows the plane by key as
            // it appears, moves and goes.
            Map<String, Marker> planes = ReflectionHelpers.getField(civil, "planeMarkers");
            StandIn.await("the airliner", () -> planes.containsKey("T-ADS1"));
            LatLng seen = planes.get("T-ADS1").getPosition();
            StandIn.await("the airliner moving", () -> !planes.get("T-ADS1").getPosition().equals(seen));
            // panned to where no airliner flies, the reply is empty and the marker goes
            amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.23, 121.47), 10));
            StandIn.await("the airliner gone", planes::isEmpty);
        } finally {
            // Restores the data and turns the layer off even when a wait fails.
            server.data.set("adsb", kept);
            SpUtils.putBoolean(app, "key_civil_aviation", false);
        }
    }

    @Test
    public void searchAPlaceAndGoThere() {
        MainActivity main = main();
        feed(place("故宫博物院", "北京市", "北京市", "东城区", "东华门街道", "010", "110101", 39.9163, 116.3972, "B000A8UIN8"));
        map(main).onCameraChangeFinish(new CameraPosition(new LatLng(39.9240, 116.3980), 13, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.et_mapsearch).performClick();
        Activity search = StandIn.next(main);
        LabelsView hot = search.findViewById(R.id.search_hot_label_view);
        StandIn.await("the hot searches", () -> hot.getChildCount() == 2);
        assertEquals("奥林匹克森林公园", ((TextView) hot.getChildAt(0)).getText().toString());
        // The geocoder's answer is replaced before typing, so the one tip the search shows is this
        // place.
        feed(place("颐和园", "北京市", "北京市", "海淀区", "青龙桥街道", "010", "110108", 39.9999, 116.2755, "B000A7O1CU"));
        ((TextView) search.findViewById(R.id.search_edit_view)).setText("颐和");
        ListView results = search.findViewById(R.id.search_result_list_view);
        StandIn.await("the tips", () -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        assertTrue(search.isFinishing());
        PoiItemBean chosen = shadowOf(search).getResultIntent().getParcelableExtra("poi");
        assertEquals("颐和园", chosen.getKeywordName());
        assertTrue(SpUtils.getString(search, "poi_history", "").contains("B000A7O1CU"));
        StandIn.await("the search record", () -> server.state.records("mapSearches").size() > 0);
        assertEquals("B000A7O1CU", server.state.records("mapSearches").get(0).get("KeywordCode").getAsString());
        // Robolectric does not pass results between activities, so the result Intent is delivered
        // to MainActivity by hand and the looper then runs what it posts.
        shadowOf(main).receiveResult(new Intent(main, search.getClass()), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The camera target must match the chosen POI to within 1e-6 degrees.
        LatLng target = ((AMap) ReflectionHelpers.getField(map(main), "map")).getCameraPosition().target;
        assertEquals(chosen.getLatitude(), target.latitude, 1e-6);
        assertEquals(chosen.getLongitude(), target.longitude, 1e-6);
    }

    /** A MainActivity whose map has stopped over the default camera target, against the given zones. */
    private MainActivity zonesAround(JsonArray zones) {
        // The given zones are in place only while MainActivity starts and its answer arrives.
        // finally then puts the earlier list back.
        JsonArray kept = server.data.list("zones", "${base}");
        server.data.set("zones", zones);
        try {
            MainActivity main = main(); // the map stand-in's camera stops there and calls the map's listener
            // The regex matches an empty text or 正在查询, so the wait ends at the first other text in
            // no_fly_zone, which is the zone answer.
            StandIn.await("the zone answer", () -> !text(main, R.id.no_fly_zone).matches("|正在查询"));
            return main;
        } finally {
            server.data.set("zones", kept);
        }
    }

    @Test
    public void zoneBannerInsideAZoneAndWithNoneAround() {
        JsonObject zone = new JsonObject();
        zone.addProperty("id", "z-t");
        zone.addProperty("name", "测试禁飞区");
        zone.addProperty("typeCode", "1");
        // typeName is empty yet the banner shows 禁飞区, so the label for typeCode 1 comes from the
        // code and not from this field.
        zone.addProperty("typeName", "");
        zone.addProperty("lat", 39.9242);
        zone.addProperty("lng", 116.3979);
        zone.addProperty("radius", 500);
        JsonArray inside = new JsonArray();
        inside.add(zone);
        MainActivity in = zonesAround(inside);
        assertEquals("当前位于", text(in, R.id.tv_zone));
        assertEquals("禁飞区", text(in, R.id.no_fly_zone));
        assertEquals("中", text(in, R.id.tv_last));
        MainActivity none = zonesAround(new JsonArray());
        assertEquals("周边暂无禁飞空域", text(none, R.id.no_fly_zone));
        assertEquals(View.GONE, none.findViewById(R.id.tv_last).getVisibility());
    }

    @Test
    public void layerPanelShowsTheStoredChoices() {
        SpUtils.putBoolean(app, "key_air_poi", false);
        SpUtils.putInt(app, "map_type", 2);
        MainActivity main = main();
        main.findViewById(R.id.fl_mapset).performClick();
        StandIn.await("the layer panel", () -> main.findViewById(R.id.switch_air_poi) != null);
        assertFalse(((CompoundButton) main.findViewById(R.id.switch_air_poi)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.switch_air_line)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.rbtnSatellite)).isChecked());
        // Opening the panel must not write the POI switch back as true. The default true in the
        // read would also catch a removed key.
        assertFalse(SpUtils.getBoolean(main, "key_air_poi", true));
    }

    @Test
    public void switchedOffDeviceCannotTakeOff() {
        // myDeviceTakesOffAndLands passes the same second argument, but there an agent and a
        // position report for the device make the row show 起飞 instead of 已关机.
        JsonObject uav = StandIn.device(user.AccountId, "0", "备用机", "AG7011");
        MainActivity main = main();
        main.findViewById(R.id.fl_device).performClick();
        StandIn.await("the device row", () -> main.findViewById(R.id.tv_action) != null);
        assertEquals("已关机", text(main, R.id.tv_action));
        main.findViewById(R.id.rl_btn_fly).performClick();
        // The main looper is advanced by one second so that any delayed send would have run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(uav.has("Flying"));
        assertFalse("设备未开机或已在飞行".equals(ShadowToast.getTextOfLatestToast())); // nothing was sent
    }

    @Test
    public void planGeometryHelpers() {
        LatLng east = new LatLng(30.0, 121.0);
        double[] turned = LatLngUtils.rotatePoint(east.longitude, east.latitude, 120.0, 30.0, 90, 1, 1);
        assertEquals(120.0, turned[0], 1e-9);
        assertEquals(31.0, turned[1], 1e-9);
        // The line from (30,120) to (31,121) crosses latitude 30.5 halfway along, at longitude
        // 120.5.
        assertEquals(120.5, LatLngUtils.intersectAtLatitude(new LatLng(30, 120), new LatLng(31, 121), 30.5).longitude, 1e-9);
        // Corner 0 of the bounds is the north-west point (30.01,120.0) and corner 3 is the
        // south-west point (30.0,120.0).
        List<LatLng> box = LatLngUtils.computeBounds(Arrays.asList(new LatLng(30.0, 120.0), new LatLng(30.01, 120.02))).points;
        assertEquals(new LatLng(30.01, 120.0), box.get(0));
        assertEquals(new LatLng(30.0, 120.0), box.get(3));
        // 0.009 degrees of latitude is about 1000 m: four 250 m rows, each a west-east pair
        List<LatLng> grid = LatLngUtils.generateGridPoints(new LatLngBounds(new LatLng(30.0, 120.0), new LatLng(30.009, 120.01)));
        // 8 points are four rows times two ends, and the first point lies on the north edge at
        // 30.009.
        assertEquals(8, grid.size());
        assertEquals(30.009, grid.get(0).latitude, 1e-9);
    }

    @Test
    public void layerSettingsAreStoredAndReachTheMap() {
        MainActivity main = main();
        main.findViewById(R.id.fl_mapset).performClick();
        StandIn.await("the layer panel", () -> main.findViewById(R.id.civilAviation) != null);
        CompoundButton civil = main.findViewById(R.id.civilAviation);
        assertFalse(civil.isChecked());
        civil.setChecked(true);
        assertTrue(SpUtils.getBoolean(main, "key_civil_aviation", false));
        ((CompoundButton) main.findViewById(R.id.switch_air_forbidden)).setChecked(false);
        assertFalse(SpUtils.getBoolean(main, "key_air_forbidden", true));
        main.findViewById(R.id.rbtnSatellite).performClick();
        assertEquals(2, SpUtils.getInt(main, "map_type", 0));
        ((CompoundButton) main.findViewById(R.id.switchGridding)).setChecked(true);
        assertTrue(SpUtils.getBoolean(main, "key_latlng_gridding", false));
        main(); // the map opens again with the grid on
    }

    /** The weather button tapped, the map stopped where the geocoder names this place. */
    private void weatherAt(Address place) {
        MainActivity main = main();
        feed(place);
        // The camera stop makes the app look up the fed place, which the weather request then
        // uses.
        map(main).onCameraChangeFinish(new CameraPosition(new LatLng(39.9240, 116.3980), 13, 0, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the geocoder's answer
        main.findViewById(R.id.realtime_weather).performClick();
    }

    @Test
    public void weatherForThePlaceOnScreen() {
        // The server has a forecast for this place. The dialog must show -3℃/8℃, sunrise 07:21, a
        // current temperature ending in ℃ and 12 hourly rows.
        weatherAt(place("故宫博物院", "北京市", "北京市", "东城区", "东华门街道", "010", "110101", 39.9163, 116.3972, "B000A8UIN8"));
        // A WeatherDialog may exist before it is shown, so the wait also requires isShowing.
        StandIn.await("the weather", () -> ShadowDialog.getLatestDialog() instanceof WeatherDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog weather = ShadowDialog.getLatestDialog();
        assertEquals("-3℃/8℃", text(weather, R.id.tv_temp_minmax));
        assertTrue(text(weather, R.id.search_temp).endsWith("℃"));
        assertEquals("07:21", text(weather, R.id.sunRise));
        RecyclerView hours = weather.findViewById(R.id.id_recyclerview_12_hours_weather);
        assertEquals(12, hours.getAdapter().getItemCount());
    }

    @Test
    public void weatherForAnUnknownAreaShowsTheServersWord() {
        // The server has no weather for this Shanghai place, and the app shows the server's reply
        // 暂无该地区天气 as a toast.
        weatherAt(place("外滩", "上海市", "上海市", "黄浦区", "外滩街道", "021", "310101", 31.2400, 121.4900, "B00155L3ME"));
        StandIn.await("the refusal", () -> ShadowToast.showedToast("暂无该地区天气"));
    }

    @Test
    public void bannerScrollsAndStaysClosedOnceDismissed() {
        // The banner object the server answers with, read here so its Content and LinkUrl can be
        // compared with the screen.
        JsonObject banner = server.data.object("banner", server.baseUrl());
        MainActivity main = main();
        StandIn.await("the banner", () -> text(main, R.id.tv_msg_content).length() > 0);
        assertEquals(banner.get("Content").getAsString(), text(main, R.id.tv_msg_content));
        assertEquals(View.VISIBLE, main.findViewById(R.id.news_info).getVisibility());
        main.findViewById(R.id.news_info).performClick();
        Intent law = shadowOf(main).getNextStartedActivity();
        assertEquals(banner.get("LinkUrl").getAsString(), law.getStringExtra("webUrl"));
        main.findViewById(R.id.iv_news_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.news_info).getVisibility());
        assertEquals(banner.get("Content").getAsString(), SpUtils.getString(main, "message_banner", ""));
        MainActivity again = main();
        // Waits until the new screen has handled the server's reply, after which the banner must
        // still be GONE and its text empty.
        StandIn.await("the banner reply", () -> again.findViewById(R.id.news_info).getVisibility() == View.GONE);
        assertEquals("", text(again, R.id.tv_msg_content));
    }

    @Test
    public void promoIconOpensItsLinkWithTheToken() {
        SpUtils.putString(app, "aerial_point_config", server.data.get("appConfig", server.baseUrl()).toString());
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_map_dynamic).getVisibility());
        main.findViewById(R.id.iv_map_dynamic).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/pages/AD.html?token=" + user.Token, web.getStringExtra("webUrl"));
    }

    @Test
    public void myDeviceTakesOffAndLands() {
        String imei = "866100000007001";
        JsonObject uav = StandIn.device(user.AccountId, "0", "巡检一号", "AG7001"); // listed first: its row holds the fly button
        StandIn.agent(user.AccountId, "Agent-7001", "AG7001", imei, null);
        // The report uses the same IMEI as the agent above, which ties the position to this
        // device.
        DeviceRoutes.report(server.state, imei, 116.398, 39.924, 120, 80, 9, 60);
        MainActivity main = main();
        main.findViewById(R.id.fl_device).performClick();
        StandIn.await("the take-off button", () -> main.findViewById(R.id.tv_action) != null
                && "起飞".equals(text(main, R.id.tv_action)));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // the drawer slides as frames are drawn (this host draws none): its list refreshes once it is open
        StandIn.await("the open drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(main.findViewById(R.id.main_right_drawer_layout));
        });
        main.findViewById(R.id.rl_btn_fly).performClick();
        StandIn.await("the lift animation", () -> ShadowDialog.getLatestDialog() instanceof LiftAnimationDialog);
        assertEquals("起飞指令已发送", ShadowToast.getTextOfLatestToast());
        // uav is the server's device record, so Flying shows what the take-off request changed
        // there.
        assertTrue(uav.get("Flying").getAsBoolean());
        StandIn.await("the land button", () -> "降落".equals(text(main, R.id.tv_action)));
        main.findViewById(R.id.rl_btn_fly).performClick();
        StandIn.await("the landing animation", () -> ShadowDialog.getLatestDialog() instanceof LandingAnimationDialog);
        assertFalse(uav.get("Flying").getAsBoolean());
    }

    @Test
    public void airplaneModeBarOpensThePhoneTrack() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix(30.5500, 114.3000));
        MainActivity main = main();
        View bar = main.findViewById(R.id.layout_air_mode);
        assertEquals(View.GONE, bar.getVisibility());
        // The setting is written before the broadcast, so whatever the receiver reads from
        // Settings.System already says airplane mode is on.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        AirPhoneActivity phone = (AirPhoneActivity) StandIn.next(main);
        StandIn.await("the GPS reading", () -> text(phone, R.id.gps_lat).startsWith("30.55"));
        // The longitude is shown with six decimals, so 114.3 becomes 114.300000.
        assertEquals("114.300000", text(phone, R.id.gps_lng));
        phone.onMyLocationChange(fix(30.5500, 114.3000));
        phone.onMyLocationChange(fix(30.5510, 114.3010));
        // The (0,0) fix is not added to the track, so the count stays at the 2 points from the two
        // real fixes.
        phone.onMyLocationChange(fix(0, 0));
        assertEquals(2, trackPoints(phone));
    }

    @Test
    public void aClosedMapLeavesTheEventBus() {
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Object panel = ReflectionHelpers.getField(screen.get(), "ctrlPanel");
        Object drawer = ReflectionHelpers.getField(screen.get(), "fragmentCtrlLayer");
        // The panel's registration is checked before closing so that the later false is not true
        // from the start.
        assertTrue(EventBus.getDefault().isRegistered(panel));
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(panel));
        assertFalse(EventBus.getDefault().isRegistered(drawer));
    }
}

/*
 * Tests the map screen's spot features: markers from the AirPointLayer, the Discover screen, and
 * the "+" entry into the review screen. Each test starts from map(phone), which signs in, fetches
 * the app config and caches it, builds MainActivity and feeds AMap a fixed location. The layer
 * manager, its AMap and its callbacks are private fields, so they are read through
 * ReflectionHelpers. airPointLayer and list find the layer and the lists the assertions run on.
 */
package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.LocationSource;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.DiscoverPointActivity;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.overlay.AirPointLayer;
import com.velrerel.dronecontrolsys.support.AMapCameraShadow;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The spot entries of the map screen. */
@RunWith(RobolectricTestRunner.class)
public class SpotMapTest extends StandInFixture {

    /** The map, moved above zoom 10 over a spot's area, shows the spots there; tapping one's marker opens its card. */
    @Test
    public void spotsOnTheMap() {
        MainActivity main = map("13911000011");
        // The AMap lives in the private map field of the private layerManager.
        AMap amap = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "layerManager"), "map");
        // This list object is read once and polled below, so the await depends on the layer adding
        // to this same list rather than replacing it.
        List<Object> markers = ReflectionHelpers.getField(airPointLayer(main), "markers");
        assertTrue(markers.isEmpty()); // none in the area on screen at the start
        // Centres on h-olympic's coordinates at zoom 14, above the 10 the layer needs, where
        // exactly one spot is expected.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.0163, 116.3913), 14));
        StandIn.await("the spot markers", () -> markers.size() == 1);
        Marker marker = (Marker) markers.get(0);
        assertEquals(40.0163, marker.getPosition().latitude, 1e-6);
        // The card appears asynchronously after the marker tap, so the await checks both
        // visibility and that the pager already has pages.
        AMapCameraShadow.tap(amap, marker);
        View card = main.findViewById(R.id.aeria);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.view_pager);
        StandIn.await("the card", () -> card.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        // The name is read from the page at the pager's current item, since the shown card need
        // not be child 0.
        assertEquals("奥林匹克森林公园", text(pager.getChildAt(pager.getCurrentItem()), R.id.aerial_point_name));
    }

    /**
     * Scans the layer manager's callbacks for the AirPointLayer instance; throwing AssertionError
     * when none is registered turns a missing layer into a clear test failure instead of a null
     * later.
     */
    static Object airPointLayer(MainActivity main) {
        for (Object o : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(main, "layerManager"), "callbacks")) {
            if (o instanceof AirPointLayer) {
                return o;
            }
        }
        throw new AssertionError("no spot layer");
    }

    /** Discover, from the map (gated by Settings' 发现 switch): recommended reviews (one liked), then spots near the map's centre. */
    @Test
    public void discover() {
        MainActivity main = map("13911000006");
        // The discover button is gated by this preference, so it is set to true before the click.
        SpUtils.putBoolean(main, "isOpenDiscover", true);
        main.findViewById(R.id.search_around_point).performClick();
        Activity discover = StandIn.next(main);
        assertTrue(discover instanceof DiscoverPointActivity);
        TabLayout tabs = discover.findViewById(R.id.tab_layout);
        // Discover has three tabs; only the first two are exercised.
        assertEquals(3, tabs.getTabCount());
        RecyclerView recommended = list(discover, 0);
        StandIn.await("recommended", () -> recommended.getChildCount() > 0);
        TextView likes = recommended.getChildAt(0).findViewById(R.id.tv_like_num_view);
        // The count is read from the row before liking, so the check is relative: a like must add
        // exactly one.
        int before = Integer.parseInt(likes.getText().toString());
        recommended.getChildAt(0).findViewById(R.id.iv_like).performClick();
        StandIn.await("liked from the recommendations", () -> likes.getText().toString().equals(String.valueOf(before + 1)));
        // Tab 1 is selected before list(discover, 1), so its page can be built when list idles the
        // looper.
        tabs.getTabAt(1).select();
        RecyclerView nearby = list(discover, 1);
        StandIn.await("nearby", () -> nearby.getChildCount() > 0);
        assertEquals("奥林匹克森林公园", text(nearby.getChildAt(0), R.id.tv_area));
    }

    /** The review's entry from the map: "+" opens the review screen at the map's centre; logged out it asks for a login. */
    @Test
    public void addFromMap() {
        MainActivity main = map("13911000004");
        main.findViewById(R.id.id_add_airpoint).performClick();
        Activity add = StandIn.next(main);
        assertTrue(add instanceof AerialSpotAddActivity);
        // The review screen must receive the map's centre; 39.92 within 0.01 covers the fed fix at
        // 39.9242.
        assertEquals(39.92, add.getIntent().getDoubleExtra("lat", 0), 0.01);
        // Clearing the user info logs out in place, so the same button must now open
        // LoginPasswordActivity instead.
        UCareApplication.getInstance().setUserInfo(null);
        main.findViewById(R.id.id_add_airpoint).performClick();
        assertEquals(LoginPasswordActivity.class, StandIn.next(main).getClass());
    }

    /** The map screen, logged in, with the app config the start screen caches and a location fix fed to AMap. */
    static MainActivity map(String phone) {
        StandIn.signIn(phone);
        UCareApplication.getInstance().initSdks();
        // A one-slot array lets the lambda store the reply, since locals captured by a lambda must
        // be effectively final.
        String[] config = new String[1];
        AerialApi.getAppConfig().subscribe(m -> config[0] = m.ResultExt);
        StandIn.await("config", () -> config[0] != null);
        // The config is cached under aerial_point_config before MainActivity is built, as the
        // start screen would do.
        SpUtils.putString(UCareApplication.getInstance(), "aerial_point_config", config[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AMap amap = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "layerManager"), "map");
        Location fix = new Location("gps");
        fix.setLatitude(39.9242);
        fix.setLongitude(116.3979);
        // The source hands the fixed location to AMap as soon as AMap activates it, which
        // setMyLocationEnabled(true) brings about.
        amap.setLocationSource(new LocationSource() {
            public void activate(OnLocationChangedListener listener) {
                listener.onLocationChanged(fix);
            }

            public void deactivate() {
            }
        });
        amap.setMyLocationEnabled(true);
        // Two seconds of main-looper time let the location and any delayed map work run before the
        // caller reads the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Idles the main looper so the pager's fragments have views, then returns the inner list found
     * under recycler_aerail_point_list.
     */
    static RecyclerView list(Activity discover, int page) {
        android.support.v4.view.ViewPager pager = discover.findViewById(R.id.pager_view);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        View root = f.getView();
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.recycler_aerail_point_list)).getRefreshableView();
    }
}

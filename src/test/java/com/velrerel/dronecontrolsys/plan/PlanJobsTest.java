/*
 * End-to-end Robolectric tests that drive the flight-plan screens through their views and then
 * check the records held in the StandIn server's state. Each test signs an account in with start
 * or aviation and edits that account's fields in place. It then either uses the map, feeding it an
 * address with mapReady and then picking an approval document and drawing a zone, or opens a plan
 * list from the drawer. plan and aviationPlan put records into the server lists before a screen
 * loads them. Later assertions read those same JsonObjects, so the tests expect the server to
 * update its records in place. Every test that uses the map calls mapReady before it picks a
 * document or draws.
 */
package com.velrerel.dronecontrolsys.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.FlyPlanDetailsActivity;
import com.velrerel.dronecontrolsys.activity.FlyPlanEnterpriseActivity;
import com.velrerel.dronecontrolsys.activity.FlyPlanNaviActivity;
import com.velrerel.dronecontrolsys.activity.FlyReport2Activity;
import com.velrerel.dronecontrolsys.activity.FlyReportActivity;
import com.velrerel.dronecontrolsys.activity.FlyReportComp2Activity;
import com.velrerel.dronecontrolsys.activity.FlyReportNavi2Activity;
import com.velrerel.dronecontrolsys.activity.FlyReportNaviActivity;
import com.velrerel.dronecontrolsys.activity.FlyUaviPlanDetailsActivity;
import com.velrerel.dronecontrolsys.activity.MeAuthenticationActivity;
import com.velrerel.dronecontrolsys.activity.PlanTrackDetailActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.MapHelper;
import com.velrerel.dronecontrolsys.overlay.PolygonLayer;
import com.velrerel.dronecontrolsys.support.AMapSearchShadows;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ApplyZoneDialog;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.FreehandDrawing;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.State;
import standin.TrackRoutes;

/**
 * The runner gives each test a fresh Android environment, and the helpers below are static so that
 * every test can share them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /** A later start (consent given, SDKs set up) with the account signed in. */
    static State.Account start(String phone) {
        // Both preference flags are written before initSdks and sign-in, so they are in place
        // before any activity is built.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true);
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "new_user_boot", true);
        UCareApplication.getInstance().initSdks();
        StandIn.signIn(phone);
        // Returns the server's own Account object. Tests change its fields directly, for example
        // CertificationStatus, and later screens fetch the changed values from the same state.
        return StandIn.server().state.byPhone(phone);
    }

    /**
     * Reads a field by reflection from the class passed as type, not from o.getClass(), because
     * getDeclaredField only sees fields declared on that exact class. Any reflection failure
     * becomes an AssertionError, so the test fails and callers need no checked exceptions.
     */
    static Object field(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            // Needed because the fields read here are not public.
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map's calls into the drawing layer once loaded and located (initMap, setupMap, then the address with its city). */
    static void mapReady(MainActivity main) {
        Address haidian = new Address(Locale.CHINA); // where the map's reverse geocoding puts each stop of the camera
        haidian.setCountryName("中国");
        haidian.setAdminArea("北京市");
        haidian.setLocality("北京市");
        haidian.setSubLocality("海淀区");
        haidian.setThoroughfare("");
        // The bundle must be set before the puts below: getExtras returns this same bundle, so the
        // keys end up inside it.
        haidian.setExtras(new Bundle());
        haidian.getExtras().putString("citycode", "010");
        haidian.getExtras().putString("adcode", "110108");
        // From here on, every reverse-geocoding query on the shadowed geocoder gets this single
        // address back.
        shadowOf(AMapSearchShadows.geocoder()).setFromLocation(Collections.singletonList(haidian));
        // The helper is read from MainActivity's layerManager field, and the map helper's
        // callbacks list is then walked directly.
        MapHelper helper = (MapHelper) field(main, MainActivity.class, "layerManager");
        for (Object o : (List<?>) field(helper, MapHelper.class, "callbacks")) {
            // Callbacks of other types are skipped. If the list holds several PolygonLayer
            // entries, each one gets all three calls in order.
            if (o instanceof PolygonLayer) {
                ((PolygonLayer) o).initMap(main, helper);
                ((PolygonLayer) o).setupMap(main, helper);
                ((PolygonLayer) o).showInfoCard("北京,海淀", "110108", "北京", "北京", "海淀", "北京市", "010", "110108");
            }
        }
    }

    /** A finger stroke around the rectangle on the drawing canvas over the map. */
    static void drawRect(MainActivity main, int x0, int y0, int x1, int y1) {
        // The loop keeps the last FreehandDrawing child of the map view. If there is none, canvas
        // stays null and the first dispatch below throws NullPointerException.
        ViewGroup map = main.findViewById(R.id.map);
        View canvas = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            canvas = map.getChildAt(i) instanceof FreehandDrawing ? map.getChildAt(i) : canvas;
        }
        // Four corners, then a point 5 units below the start, so the stroke closes near where it
        // began. For (100,100,300,300) the path is (100,100), (300,100), (300,300), (100,300),
        // (100,105).
        int[][] path = {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}, {x0, y0 + 5}};
        // the corners are given on a flat sheet: x 0.0005 deg east per pixel from 116.2, y 0.0005 deg south from 40.0;
        // the map (its stand-in projection) puts them on the screen
        AMap amap = (AMap) field(field(main, MainActivity.class, "layerManager"), MapHelper.class, "map");
        Point[] s = new Point[path.length];
        for (int i = 0; i < path.length; i++) {
            // Example: x = 100 gives longitude 116.2 + 0.05 = 116.25, and y = 100 gives latitude
            // 40.0 - 0.05 = 39.95. So the rectangle 100..300 spans 116.25..116.35 east and
            // 39.95..39.85 north, the same ring as the stored polygons in the copy and edit tests.
            s[i] = amap.getProjection().toScreenLocation(new LatLng(40.0 - path[i][1] * 0.0005, 116.2 + path[i][0] * 0.0005));
        }
        // The down event is at the first point with event time 0. Every move, including one back
        // at the first point, has event time 10, and the up event has time 20.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s[0].x, s[0].y, 0));
        for (Point p : s) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, p.x, p.y, 0));
        }
        // s always holds exactly five points, so s[4] is the last one and the up event ends the
        // stroke where the moves stopped.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, s[4].x, s[4].y, 0));
    }

    /** Taps "+" on the map and picks the document at the row in the dialog that opens. */
    static MainActivity mapWithDocument(int row) {
        // setup() runs create, start and resume, so the views and the map helper exist before
        // mapReady reads them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        main.findViewById(R.id.id_plan_add).performClick();
        // Tapping "+" only opens the documents dialog for an account the app accepts. The callers
        // set the certification fields before this point.
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        Dialog docs = ShadowDialog.getLatestDialog();
        RecyclerView list = docs.findViewById(R.id.tel_list_recyclerView);
        // Two documents are expected. Row 0 is the one later stored as AsaApprovalDocId "D-1". Row
        // 1 has approval dates that planDatesMustLieInTheDocuments shows exclude tomorrow.
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt only reaches rows that the RecyclerView has laid out as children, which holds
        // here because the list has just two items.
        list.getChildAt(row).performClick();
        docs.findViewById(R.id.tvConfirm).performClick();
        return main;
    }

    /**
     * Adds 24 hours to the current time and formats the result in the default time zone. With time
     * "10:00" the value has the form "yyyy-MM-dd 10:00", which matches what the forms store as
     * StartTime.
     */
    static String tomorrow(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " " + time;
    }

    static void confirmPicker(Activity a, int opener) {
        // The current latest dialog is saved so that the wait below only accepts a newly opened
        // dialog that has a confirm button.
        Dialog before = ShadowDialog.getLatestDialog();
        StandIn.click(a, opener);
        StandIn.await("the picker", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    static JsonObject device(State.Account owner, String id) {
        JsonObject d = new JsonObject();
        d.addProperty("AccountId", owner.AccountId);
        d.addProperty("DeviceId", id);
        d.addProperty("DeviceName", "我的无人机");
        d.addProperty("DeviceType", "0");
        d.addProperty("DeviceStatus", "0");
        return d;
    }

    @Test
    public void fileUavPlanFromTheMap() {
        State.Account me = start("13980000001");
        // Status "2" lets "+" reach the documents, whereas "0", "1" and "3" for a personal account
        // get the refusals in onlyCertifiedAccountsReachTheDocuments.
        me.CertificationStatus = "2";
        StandIn.server().state.records("devices").add(device(me, "U-801"));
        MainActivity main = mapWithDocument(0);
        // This rectangle lies where document 0 allows, so the report screen opens. The rectangle
        // at y 500-700 in theDrawnZoneMustBeTheDocumentsAndOpen is refused with the same document.
        drawRect(main, 100, 100, 300, 300);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        assertEquals(FlyReportActivity.class, report.getClass());
        // The height field starts out filled with 120.0 before any input.
        assertEquals("120.0", text(report, R.id.report_height));
        ((TextView) report.findViewById(R.id.space_describe)).setText("河道巡查");
        ((TextView) report.findViewById(R.id.tvFlyDate)).setText(tomorrow("10:00"));
        ((TextView) report.findViewById(R.id.tvFlyDateEnd)).setText(tomorrow("11:00"));
        StandIn.click(report, R.id.tvAction);
        Activity form = StandIn.next(report);
        assertEquals(FlyReport2Activity.class, form.getClass());
        StandIn.await("the first UAV", () -> "U-801".equals(text(form, R.id.id_aircrafts)));
        ((TextView) form.findViewById(R.id.id_planName)).setText("河道巡查计划");
        ((TextView) form.findViewById(R.id.id_plan_driver)).setText("王飞");
        confirmPicker(form, R.id.tvTypeTask);
        StandIn.click(form, R.id.tvSubmit);
        // Submitting opens a confirmation dialog, and its btnPlayback button is what actually
        // sends the plan.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPlayback).performClick();
        StandIn.await("the plan sent", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1503, shadowOf(form).getResultCode());
        JsonObject plan = StandIn.server().state.records("plans").get(0);
        assertEquals(me.AccountId, plan.get("AccountId").getAsString());
        // A plan sent from the map is stored with status 1. The draft flows in
        // enterpriseDraftFromThePlanList and editingADraftOnTheMapKeepsThePlan store status 0
        // instead.
        assertEquals(1, plan.get("PlanStatus").getAsInt());
        assertEquals("D-1", plan.get("AsaApprovalDocId").getAsString());
        // The department id equals the adcode that mapReady passed to showInfoCard.
        assertEquals("110108", plan.get("ApprovalDeptId").getAsString());
        assertEquals("航拍", plan.get("TaskType").getAsString());
        assertTrue(plan.get("AirSpaceEntity").getAsString().contains("Polygon"));
        assertEquals(tomorrow("10:00"), plan.get("StartTime").getAsString());
    }

    @Test
    public void onlyCertifiedAccountsReachTheDocuments() {
        State.Account me = start("13980000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the account type, the certification status and the exact refusal text
        // expected for that pair.
        String[][] cases = {{"0", "0", main.getString(R.string.print_qrcode_not_real_name)},
                {"0", "3", main.getString(R.string.print_qrcode_real_name_authentication_failed)},
                {"0", "1", main.getString(R.string.print_qrcode_be_in_the_real_name)},
                {"1", "1", "您的企业信息已认证, 但未开通申请飞行计划的服务"},
                {"1", "3", "您的企业信息认证失败，请及时联系我们"}};
        for (String[] c : cases) {
            me.AccountType = Integer.parseInt(c[0]);
            me.CertificationStatus = c[1];
            // The same value goes into both CertificationStatus and OguApproveStatus, so each case
            // sets the personal and the enterprise status alike.
            me.OguApproveStatus = Integer.parseInt(c[1]);
            main.findViewById(R.id.id_plan_add).performClick();
            // Waits for a visible dialog whose content matches this case's text.
            StandIn.await("the refusal " + c[2], () -> ShadowDialog.getLatestDialog().isShowing() && c[2].equals(text(ShadowDialog.getLatestDialog(), R.id.tvContent)));
            // No documents dialog may have been shown at any point, even when refused.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ReportResultDialog));
            Dialog refusal = ShadowDialog.getLatestDialog();
            // The refusal is closed before the next case, so that case's wait finds its own
            // dialog.
            refusal.findViewById(R.id.tvConfirm).performClick();
        }
        // The same state as the first case, but this time the other button of the prompt is
        // pressed. OguApproveStatus keeps the value 3 from the last loop case.
        me.AccountType = 0;
        me.CertificationStatus = "0";
        main.findViewById(R.id.id_plan_add).performClick();
        StandIn.await("the prompt", () -> "前往".equals(text(ShadowDialog.getLatestDialog(), R.id.tvCancel)) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // That button starts the authentication screen instead of just closing the prompt.
        assertEquals(MeAuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawnZoneMustBeTheDocumentsAndOpen() {
        State.Account me = start("13980000003");
        me.CertificationStatus = "2";
        MainActivity main = mapWithDocument(0);
        // y 500..700 maps to latitude 39.75..39.65, which is outside document 0's area. The tap is
        // refused with a toast, and no activity starts.
        drawRect(main, 100, 500, 300, 700);
        main.findViewById(R.id.tvAction).performClick();
        StandIn.await("the refusal", () -> "请在批文允许范围内绘制".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clears the refused drawing before the second stroke.
        main.findViewById(R.id.btn_delete_flight).performClick();
        // x 500..700 maps to longitude 116.45..116.55. Here the zone check succeeds, but the app
        // offers an application for a closed zone instead of the report.
        drawRect(main, 500, 100, 700, 300);
        main.findViewById(R.id.tvAction).performClick();
        StandIn.await("the closed zone", () -> ShadowDialog.getLatestDialog() instanceof ApplyZoneDialog);
        Dialog apply = ShadowDialog.getLatestDialog();
        // The count is 0 because no application exists yet.
        assertEquals("0", text(apply, R.id.apply_count_view));
        assertEquals("申请开通", text(apply, R.id.apply_info_view));
        // The positive button files an application. The server stores the zone code "110105" for
        // this rectangle, not the one from mapReady.
        apply.findViewById(R.id.dialog_positive_view).performClick();
        List<JsonObject> applications = StandIn.server().state.records("zoneApplications");
        StandIn.await("the application", () -> applications.size() == 1);
        assertEquals("110105", applications.get(0).get("ZoneCode").getAsString());
        assertEquals(me.AccountId, applications.get(0).get("AccountId").getAsString());

        main.findViewById(R.id.tvAction).performClick();
        // Waits for a new ApplyZoneDialog, distinct from the first, which now reflects the pending
        // application.
        StandIn.await("the closed zone again", () -> ShadowDialog.getLatestDialog() != apply && ShadowDialog.getLatestDialog() instanceof ApplyZoneDialog);
        assertEquals("1", text(ShadowDialog.getLatestDialog(), R.id.apply_count_view));
        assertEquals("您的申请已提交，请耐心等待", text(ShadowDialog.getLatestDialog(), R.id.apply_info_view));
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_view).performClick();
        // A second press on an already pending application only shows the toast. The list still
        // holds one record.
        StandIn.await("the refused second application", () -> "您的申请已提交，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, applications.size());
    }

    @Test
    public void planDatesMustLieInTheDocuments() {
        // The certification status is set on the returned account directly.
        start("13980000004").CertificationStatus = "2";
        MainActivity main = mapWithDocument(1);
        // The same rectangle that document 0 refused is accepted with document 1, because the
        // report screen opens below.
        drawRect(main, 100, 500, 300, 700);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        ((TextView) report.findViewById(R.id.space_describe)).setText("林区巡检");
        ((TextView) report.findViewById(R.id.tvFlyDate)).setText(tomorrow("10:00"));
        ((TextView) report.findViewById(R.id.tvFlyDateEnd)).setText(tomorrow("11:00"));
        StandIn.click(report, R.id.tvAction);
        // The date check runs when moving on from the report. Tomorrow lies outside the document's
        // range, so the screen stays and shows this toast.
        assertEquals("请于批文批复日期(2098-01-01-2099-12-31)范围内申请计划", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    /**
     * Seeds a UAV plan with a fresh id at the head of the "plans" list and returns that same
     * object. Later asserts read status and fields from it after the screens act on it.
     */
    static JsonObject plan(State.Account me, int status, String name, String start, String end) {
        JsonObject p = new JsonObject();
        p.addProperty("PlanId", StandIn.server().state.newId());
        p.addProperty("AccountId", me.AccountId);
        p.addProperty("PlanName", name);
        p.addProperty("PlanStatus", status);
        p.addProperty("StartTime", start);
        p.addProperty("EndTime", end);
        p.addProperty("TaskType", "航拍");
        p.addProperty("ApprovalDeptId", "110108");
        p.addProperty("ApprovalDeptName", "海淀区空域");
        p.addProperty("AircraftIds", "U-805");
        p.addProperty("DriverName", "王飞");
        p.addProperty("Tel", me.MobilePhone);
        p.addProperty("AsaApprovalDocId", "D-1");
        StandIn.server().state.records("plans").add(0, p);
        return p;
    }

    /** The row of the named plan in the list of the page, bound as the list binds it; null when absent. */
    static View row(RecyclerView list, String name) {
        // Each position gets a newly created and bound holder instead of a laid-out child, so rows
        // beyond the visible area are found too. The match is the first row whose content text
        // equals the name. The returned view is detached, but the click listeners bound to it are
        // the ones the tests press.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView content = holder.itemView.findViewById(R.id.tv_plan_content);
            // Item types without a content view are skipped rather than failing.
            if (content != null && name.equals(content.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The list of the first page (tomorrow's plans) of a plan screen. */
    static RecyclerView tomorrowsList(Activity plans) {
        // Page 0 of the pager holds tomorrow's plans. The fragment's view must already exist, or
        // getView returns null and the chain throws.
        ViewPager pager = plans.findViewById(R.id.pager_view);
        // The pull-to-refresh wrapper is unwrapped to its inner RecyclerView, whose adapter the
        // row helper binds.
        return ((PullToRefreshRecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.recyclerView_fly_plan)).getRefreshableView();
    }

    static String state(RecyclerView list, String name) {
        View row = row(list, name);
        // A missing row yields null, so awaits written as "label".equals(state(...)) simply stay
        // false until the row appears.
        return row == null ? null : text(row, R.id.state_view);
    }

    /**
     * Like confirmPicker, but the opener is a view inside the given dialog and not in an activity.
     * Only a newly opened dialog ends the wait, and then its preset time is confirmed.
     */
    static void pickTime(Dialog d, int opener) {
        Dialog before = ShadowDialog.getLatestDialog();
        d.findViewById(opener).performClick();
        StandIn.await("the time picker", () -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    static long epochSeconds(String minute) {
        try {
            // Parses the given string in the default time zone and converts milliseconds to
            // seconds. parse reads from the start of the string and ignores trailing text, so
            // "yyyy-MM-dd HH:mm:ss" gives the start of that minute.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(minute).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    static int status(JsonObject plan) {
        return plan.get("PlanStatus").getAsInt();
    }

    @Test
    public void manageUavPlansFromTheDrawer() {
        State.Account me = start("13980000005");
        // Today's date, compared against the real start time that the execute dialog records.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Statuses 0, 1 and 3 give the three rows the middle button acts on differently below.
        JsonObject saved = plan(me, 0, "已存计划", tomorrow("09:00"), tomorrow("10:00"));
        JsonObject sent = plan(me, 1, "待批计划", tomorrow("13:00"), tomorrow("14:00"));
        JsonObject accepted = plan(me, 3, "获批计划", tomorrow("15:00"), tomorrow("16:00"));
        Activity plans = StandIn.fromDrawer("无人机飞行计划");
        assertEquals(FlyPlanEnterpriseActivity.class, plans.getClass());
        ViewGroup content = plans.findViewById(android.R.id.content);
        // A first-use guide is added over the content as a second child, and tapping it removes it
        // again.
        StandIn.await("the first-use guide", () -> content.getChildCount() == 2);
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());

        RecyclerView tomorrows = tomorrowsList(plans);
        StandIn.await("the plans", () -> tomorrows.getAdapter().getItemCount() == 3);
        assertEquals("已保存", state(tomorrows, "已存计划"));

        // On a status 0 row the submit button moves the plan to status 1.
        row(tomorrows, "已存计划").findViewById(R.id.btn_submit).performClick();
        StandIn.await("the submitted plan", () -> "已提交".equals(state(tomorrows, "已存计划")));
        assertEquals(1, status(saved));

        // On a status 1 row the middle button, once confirmed, withdraws the plan back to status
        // 0. Pressed again on that status 0 row, it deletes the record.
        row(tomorrows, "待批计划").findViewById(R.id.btn_middle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the withdrawn plan", () -> "已保存".equals(state(tomorrows, "待批计划")));
        assertEquals(0, status(sent));
        row(tomorrows, "待批计划").findViewById(R.id.btn_middle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the deleted plan", () -> row(tomorrows, "待批计划") == null);
        assertFalse(StandIn.server().state.records("plans").contains(sent));

        // On a status 3 row the middle button opens a dialog to start execution. Confirming the
        // preset start time gives status 5 and today's RealStartTime.
        row(tomorrows, "获批计划").findViewById(R.id.btn_middle).performClick();
        Dialog execute = ShadowDialog.getLatestDialog();
        pickTime(execute, R.id.ll_choose_start_time);
        execute.findViewById(R.id.btn_fly_plan_submit).performClick();
        StandIn.await("the plan under way", () -> "执行中".equals(state(tomorrows, "获批计划")));
        assertEquals(5, status(accepted));
        assertTrue(accepted.get("RealStartTime").getAsString().startsWith(today));
        TrackRoutes.fly(StandIn.server().state, me, "U-805", "我的无人机", "四旋翼", epochSeconds(accepted.get("RealStartTime").getAsString()), 10,
                new double[]{116.30, 39.90, 60, 10, 0}, new double[]{116.31, 39.91, 62, 12, 5});
        // On a status 5 row the same button opens the completion dialog, which leads to status 6.
        row(tomorrows, "获批计划").findViewById(R.id.btn_middle).performClick();
        Dialog complete = ShadowDialog.getLatestDialog();
        pickTime(complete, R.id.ll_choose_end_time);
        complete.findViewById(R.id.btn_fly_plan_submit).performClick();
        StandIn.await("the plan done", () -> "已完成".equals(state(tomorrows, "获批计划")));
        assertEquals(6, status(accepted));

        // Tapping the completed row itself opens the details screen, which receives a playback id.
        row(tomorrows, "获批计划").performClick();
        Activity details = StandIn.next(plans);
        assertEquals(FlyPlanDetailsActivity.class, details.getClass());
        assertEquals("playback1", details.getIntent().getStringExtra("playback"));
        StandIn.click(details, R.id.tvAction);
        Activity track = StandIn.next(details);
        assertEquals(PlanTrackDetailActivity.class, track.getClass());
        assertTrue(track.getIntent().getStringExtra("entity").contains("[116.31,39.91]"));
    }

    /**
     * Makes the account a type 8 account with OguApproveStatus 2, then signs in again because
     * start had signed in before these fields changed.
     */
    static State.Account aviation(String phone) {
        State.Account me = start(phone);
        me.AccountType = 8;
        me.OguApproveStatus = 2;
        StandIn.signIn(phone);
        return me;
    }

    @Test
    public void fileGeneralAviationPlanFromTheMap() {
        State.Account me = aviation("13980000006");
        // An aircraft with UseStatus 0 and an empty accessory list, owned by the account, in the
        // list this account type picks aircraft from.
        JsonObject aircraft = new com.google.gson.JsonParser().parse("{\"AircraftType\":\"运-5\",\"AircraftNo\":\"B-7101\",\"UseStatus\":0,\"Images\":{\"AircraftAccessoryInfo\":[]}}").getAsJsonObject();
        aircraft.addProperty("AccountId", me.AccountId);
        StandIn.server().state.records(standin.DeviceRoutes.AIRCRAFT).add(aircraft);
        MainActivity main = mapWithDocument(0);
        drawRect(main, 100, 100, 300, 300);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        // For this account type the same map flow opens the navi report screens instead of the UAV
        // ones.
        assertEquals(FlyReportNaviActivity.class, report.getClass());
        ((TextView) report.findViewById(R.id.navi_space_describe)).setText("航测航线");
        ((TextView) report.findViewById(R.id.navi_takeoff_point)).setText("八达岭机场");
        ((TextView) report.findViewById(R.id.navi_landing_point)).setText("八达岭机场");
        ((TextView) report.findViewById(R.id.navi_start_time)).setText(tomorrow("08:00"));
        ((TextView) report.findViewById(R.id.navi_end_time)).setText(tomorrow("09:30"));
        ((TextView) report.findViewById(R.id.navi_sorties)).setText("2");
        ((TextView) report.findViewById(R.id.navi_frames_num)).setText("1");
        StandIn.click(report, R.id.tvAction);
        Activity form = StandIn.next(report);
        assertEquals(FlyReportNavi2Activity.class, form.getClass());
        StandIn.await("the first aircraft", () -> "运-5".equals(text(form, R.id.id_aircrafts_navi)));
        // The task type arrives preset on this form, and no picker is used.
        assertEquals("航拍", text(form, R.id.tv_typeTask_navi));
        ((TextView) form.findViewById(R.id.et_planName_navi)).setText("航测计划");
        ((TextView) form.findViewById(R.id.et_plan_driver_navi)).setText("赵机长");
        ((TextView) form.findViewById(R.id.id_company_name)).setText("通航公司");
        StandIn.click(form, R.id.tv_finish_navi);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPlayback).performClick();
        StandIn.await("the plan sent", form::isFinishing);
        assertEquals(1503, shadowOf(form).getResultCode());
        JsonObject plan = StandIn.server().state.records("aviationPlans").get(0);
        assertEquals(me.AccountId, plan.get("AccountId").getAsString());
        // Unlike the UAV plan, an aviation plan sent from the map is stored with status 0.
        assertEquals(0, status(plan));
        assertEquals("B-7101", plan.get("AircraftNo").getAsString());
        // The zone id stored is the adcode that mapReady supplied.
        assertEquals("110108", plan.get("BulletinZoneIds").getAsString());
        assertEquals("张工", plan.get("Contacts").getAsString());
        assertEquals("D-1", plan.get("AsaApprovalDocId").getAsString());
        assertTrue(plan.get("AirSpaceRouteEntity").getAsString().contains("Polygon"));
    }

    static JsonObject aviationPlan(State.Account me, int status, String name) {
        // Reuses plan() for the shared fields, then moves the record from "plans" to the head of
        // "aviationPlans", so the UAV list ends up unchanged.
        JsonObject p = plan(me, status, name, tomorrow("08:00"), tomorrow("09:00"));
        StandIn.server().state.records("plans").remove(p);
        p.addProperty("BulletinZone", "海淀区空域");
        p.addProperty("BulletinZoneIds", "110108");
        p.addProperty("AircraftType", "运-5");
        p.addProperty("AircraftNo", "B-7101");
        p.addProperty("Driver", "赵机长");
        p.addProperty("Contacts", "张工");
        p.addProperty("ContactPhone", "13900000001");
        p.addProperty("OguName", "通航公司");
        StandIn.server().state.records("aviationPlans").add(0, p);
        return p;
    }

    @Test
    public void manageGeneralAviationPlansFromTheDrawer() {
        State.Account me = aviation("13980000007");
        // Statuses 7, 7 and 1. In this list status 3 means flying, not approved as in the UAV
        // list.
        JsonObject draft = aviationPlan(me, 7, "存稿航线");
        JsonObject spare = aviationPlan(me, 7, "废弃航线");
        JsonObject granted = aviationPlan(me, 1, "获准航线");
        Activity plans = StandIn.fromDrawer("通航飞行计划");
        assertEquals(FlyPlanNaviActivity.class, plans.getClass());
        RecyclerView tomorrows = tomorrowsList(plans);
        StandIn.await("the plans", () -> tomorrows.getAdapter().getItemCount() == 3);
        assertEquals("已保存", state(tomorrows, "存稿航线"));

        // Submitting a status 7 draft gives status 0, which shows a different label from the one
        // for status 7.
        row(tomorrows, "存稿航线").findViewById(R.id.btn_submit).performClick();
        StandIn.await("the submitted plan", () -> "未受理".equals(state(tomorrows, "存稿航线")));
        assertEquals(0, status(draft));
        // On a status 7 row the middle button deletes after confirmation.
        row(tomorrows, "废弃航线").findViewById(R.id.btn_middle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the deleted plan", () -> row(tomorrows, "废弃航线") == null);
        assertFalse(StandIn.server().state.records("aviationPlans").contains(spare));

        // On a status 1 row the middle button opens the take-off dialog. Confirming gives status 3
        // and today's TakeOffTime.
        row(tomorrows, "获准航线").findViewById(R.id.btn_middle).performClick();
        Dialog takeOff = ShadowDialog.getLatestDialog();
        pickTime(takeOff, R.id.ll_choose_start_time);
        takeOff.findViewById(R.id.btn_fly_plan_submit).performClick();
        StandIn.await("the plan flying", () -> "执行中".equals(state(tomorrows, "获准航线")));
        assertEquals(3, status(granted));
        assertTrue(granted.get("TakeOffTime").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        TrackRoutes.fly(StandIn.server().state, me, "B-7101", "运-5", "固定翼", epochSeconds(granted.get("TakeOffTime").getAsString()), 10,
                new double[]{116.20, 39.90, 900, 800, 50}, new double[]{116.22, 39.92, 950, 850, 55});
        // On the status 3 row the same button opens the landing dialog, which leads to status 5.
        row(tomorrows, "获准航线").findViewById(R.id.btn_middle).performClick();
        Dialog land = ShadowDialog.getLatestDialog();
        pickTime(land, R.id.ll_choose_end_time);
        land.findViewById(R.id.btn_fly_plan_submit).performClick();
        StandIn.await("the plan done", () -> "已完成".equals(state(tomorrows, "获准航线")));
        assertEquals(5, status(granted));

        row(tomorrows, "获准航线").performClick();
        Activity details = StandIn.next(plans);
        assertEquals(FlyUaviPlanDetailsActivity.class, details.getClass());
        // The estimated end time is the seeded EndTime, while the actual end time is the one
        // picked today.
        assertEquals(tomorrow("09:00"), text(details, R.id.estimate_endtime));
        assertTrue(text(details, R.id.actual_endtime).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        StandIn.click(details, R.id.tvAction);
        Activity track = StandIn.next(details);
        assertEquals(PlanTrackDetailActivity.class, track.getClass());
        assertTrue(track.getIntent().getStringExtra("entity").contains("[116.22,39.92]"));
    }

    @Test
    public void closingTheDocumentsStillLeavesForTheMap() {
        State.Account me = start("13980000011");
        // An enterprise account (type 1) with OguApproveStatus 2 reaches the documents dialog from
        // the plan list.
        me.AccountType = 1;
        me.OguApproveStatus = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        Activity plans = StandIn.fromDrawer("无人机飞行计划");
        plans.findViewById(R.id.ivExtAction).performClick();
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        // Cancelling the documents dialog still finishes the plan list, so the user lands back on
        // the map.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void enterpriseDraftFromThePlanList() {
        State.Account me = start("13980000008");
        me.AccountType = 1;
        me.OguApproveStatus = 2;
        // Signs in again so the session follows the account fields changed after start.
        StandIn.signIn("13980000008");
        JsonObject uav = device(me, "U-808");
        StandIn.server().state.records("devices").add(uav);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        Activity plans = StandIn.fromDrawer("无人机飞行计划");
        plans.findViewById(R.id.ivExtAction).performClick();
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        Dialog docs = ShadowDialog.getLatestDialog();
        ((RecyclerView) docs.findViewById(R.id.tel_list_recyclerView)).getChildAt(0).performClick();
        docs.findViewById(R.id.tvConfirm).performClick();
        // Confirming a document finishes the plan list, and drawing then continues on the map
        // activity built above.
        assertTrue(plans.isFinishing());

        drawRect(main, 100, 100, 300, 300);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        ((TextView) report.findViewById(R.id.space_describe)).setText("厂区测绘");
        ((TextView) report.findViewById(R.id.takeoff_point)).setText("一号厂区");
        ((TextView) report.findViewById(R.id.landing_point)).setText("二号厂区");
        ((TextView) report.findViewById(R.id.tvFlyDate)).setText(tomorrow("14:00"));
        ((TextView) report.findViewById(R.id.tvFlyDateEnd)).setText(tomorrow("15:00"));
        StandIn.click(report, R.id.tvAction);
        Activity form = StandIn.next(report);
        assertEquals(FlyReportComp2Activity.class, form.getClass());
        ((TextView) form.findViewById(R.id.et_planName_comp)).setText("厂区测绘计划");
        // On this form the aircraft is chosen by hand from the device dialog, not filled in
        // automatically.
        StandIn.click(form, R.id.id_aircrafts_comp);
        StandIn.await("the aircraft", () -> ShadowDialog.getLatestDialog() instanceof DeviceSelectDialog);
        Dialog devices = ShadowDialog.getLatestDialog();
        RecyclerView list = devices.findViewById(R.id.deviceList);
        list.getChildAt(0).performClick();
        devices.findViewById(R.id.btn_close).performClick();
        assertEquals("U-808", text(form, R.id.id_aircrafts_comp));
        // tvAction on this form stores the plan as a draft with status 0 and does not send it.
        StandIn.click(form, R.id.tvAction);
        StandIn.await("the draft saved", form::isFinishing);
        JsonObject plan = StandIn.server().state.records("plans").get(0);
        assertEquals(me.AccountId, plan.get("AccountId").getAsString());
        assertEquals(0, status(plan));
        assertEquals("U-808", plan.get("AircraftIds").getAsString());
        assertEquals("一号厂区", plan.get("TakeOffPoint").getAsString());
        assertEquals("张工", plan.get("Contacts").getAsString());
    }

    @Test
    public void copyRefilesThePlanOnTheMap() {
        State.Account me = start("13980000009");
        // A completed plan (status 6) with a stored height, description and polygon. The ring
        // matches the drawRect(100,100,300,300) rectangle.
        JsonObject done = plan(me, 6, "已飞计划", tomorrow("09:00"), tomorrow("10:00"));
        done.addProperty("PlanDetail", "河道复查");
        done.addProperty("MaxHeight", "90");
        done.addProperty("AirSpaceEntity", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"Polygon\","
                + "\"coordinates\":[[[116.25,39.95],[116.35,39.95],[116.35,39.85],[116.25,39.85],[116.25,39.95]]]},\"properties\":{\"radius\":0}}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        Activity plans = StandIn.fromDrawer("无人机飞行计划");
        RecyclerView tomorrows = tomorrowsList(plans);
        StandIn.await("the plan", () -> row(tomorrows, "已飞计划") != null);
        // Copy goes through the documents dialog, and confirming it closes the list and returns to
        // the map.
        row(tomorrows, "已飞计划").findViewById(R.id.btn_copy).performClick();
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(plans.isFinishing());

        // No stroke is drawn here; the report opens from the copied plan's stored zone.
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        assertEquals(FlyReportActivity.class, report.getClass());
        assertEquals("河道复查", text(report, R.id.space_describe));
        assertEquals("90", text(report, R.id.report_height));
        assertTrue(report.getIntent().getStringExtra("airSpaceInfo").contains("116.35"));
        assertEquals("110108", report.getIntent().getStringExtra("Zoneid"));
        // The copied planInfo carries no PlanId, so the copy is filed as a new plan instead of
        // replacing the old one.
        assertTrue(report.getIntent().getStringExtra("planInfo").indexOf("PlanId") < 0);
    }

    @Test
    public void editingADraftOnTheMapKeepsThePlan() {
        State.Account me = start("13980000010");
        me.CertificationStatus = "2";
        JsonObject draft = plan(me, 0, "草稿计划", tomorrow("09:00"), tomorrow("10:00"));
        draft.addProperty("PlanDetail", "初稿");
        draft.addProperty("AirSpaceEntity", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"Polygon\","
                + "\"coordinates\":[[[116.25,39.95],[116.35,39.95],[116.35,39.85],[116.25,39.85],[116.25,39.95]]]},\"properties\":{\"radius\":0}}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        Activity plans = StandIn.fromDrawer("无人机飞行计划");
        RecyclerView tomorrows = tomorrowsList(plans);
        // Waits for the seeded draft to load into tomorrow's list before tapping its row.
        StandIn.await("the draft", () -> row(tomorrows, "草稿计划") != null);
        row(tomorrows, "草稿计划").performClick();
        Activity details = StandIn.next(plans);
        StandIn.click(details, R.id.tvAction);
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming a document from the details screen sets its result code.
        assertEquals(1503, shadowOf(details).getResultCode());

        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        // The report opens filled from the draft's stored description without any new drawing.
        assertEquals("初稿", text(report, R.id.space_describe));
        ((TextView) report.findViewById(R.id.space_describe)).setText("改稿");
        ((TextView) report.findViewById(R.id.report_height)).setText("100");
        StandIn.click(report, R.id.tvAction);
        Activity form = StandIn.next(report);
        // The plan name carries over to the second form as well.
        assertEquals("草稿计划", text(form, R.id.id_planName));
        StandIn.click(form, R.id.tvAction);
        StandIn.await("the draft saved", form::isFinishing);
        // Saving the edited draft leaves a single plan for the account and updates the seeded
        // record in place.
        assertEquals(1, StandIn.server().state.records("plans").stream().filter(p -> p.get("AccountId").getAsString().equals(me.AccountId)).count());
        assertEquals("改稿", draft.get("PlanDetail").getAsString());
        assertEquals(0, status(draft));
    }
}

package com.velrerel.dronecontrolsys.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.FlyReport2Activity;
import com.velrerel.dronecontrolsys.activity.FlyReportActivity;
import com.velrerel.dronecontrolsys.activity.MeAuthenticationActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.MapHelper;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.overlay.PolygonLayer;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.widget.custom.ApplyZoneDialog;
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
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.BackendServer;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /** A later start (consent given, SDKs set up) with the account signed in. */
    static State.Account start(String phone) {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true);
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "new_user_boot", true);
        UCareApplication.getInstance().initSdks();
        StandIn.signIn(phone);
        return StandIn.server().state.byPhone(phone);
    }

    static Object field(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The map's calls into the drawing layer once loaded and located (initMap, setupMap, then the
     * address with its city). AMap cannot project under Robolectric, so the layer gets the map's
     * own bridge with a flat projection: x 0.0005 deg east per pixel from 116.2, y 0.0005 deg south from 40.0.
     */
    static void mapReady(MainActivity main) {
        MapHelper helper = (MapHelper) field(main, MainActivity.class, "layerManager");
        MapBridge flat = (MapBridge) Proxy.newProxyInstance(MapBridge.class.getClassLoader(), new Class<?>[]{MapBridge.class}, (p, m, a) -> {
            if (m.getName().equals("screenToLatLng")) {
                Point pt = (Point) a[0];
                return new double[]{40.0 - pt.y * 0.0005, 116.2 + pt.x * 0.0005};
            }
            if (m.getName().equals("latLngToScreen")) {
                double[] ll = (double[]) a[0];
                return new Point((int) Math.round((ll[1] - 116.2) / 0.0005), (int) Math.round((40.0 - ll[0]) / 0.0005));
            }
            return m.invoke(helper, a);
        });
        for (Object o : (List<?>) field(helper, MapHelper.class, "callbacks")) {
            if (o instanceof PolygonLayer) {
                ((PolygonLayer) o).initMap(main, flat);
                ((PolygonLayer) o).setupMap(main, flat);
                ((PolygonLayer) o).showInfoCard("北京,海淀", "110108", "北京", "北京", "海淀", "北京市", "010", "110108");
            }
        }
    }

    /** A finger stroke around the rectangle on the drawing canvas over the map. */
    static void drawRect(MainActivity main, int x0, int y0, int x1, int y1) {
        ViewGroup map = main.findViewById(R.id.map);
        View canvas = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            canvas = map.getChildAt(i) instanceof FreehandDrawing ? map.getChildAt(i) : canvas;
        }
        int[][] path = {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}, {x0, y0 + 5}};
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int[] p : path) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x0, y0 + 5, 0));
    }

    /** Taps "+" on the map and picks the document at the row in the dialog that opens. */
    static MainActivity mapWithDocument(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapReady(main);
        main.findViewById(R.id.id_plan_add).performClick();
        StandIn.await("the approval documents", () -> ShadowDialog.getLatestDialog() instanceof ReportResultDialog);
        Dialog docs = ShadowDialog.getLatestDialog();
        RecyclerView list = docs.findViewById(R.id.tel_list_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(row).performClick();
        docs.findViewById(R.id.tvConfirm).performClick();
        return main;
    }

    /** A tap on a view bound by xUtils' @Event, which drops a click within 300 ms (wall clock) of the last one. */
    static void tap(Activity a, int id) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    static String tomorrow(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " " + time;
    }

    static void confirmPicker(Activity a, int opener) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(a, opener);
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
        me.CertificationStatus = "2";
        StandIn.server().state.records("devices").add(device(me, "U-801"));
        MainActivity main = mapWithDocument(0);
        drawRect(main, 100, 100, 300, 300);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        assertEquals(FlyReportActivity.class, report.getClass());
        assertEquals("120.0", ((TextView) report.findViewById(R.id.report_height)).getText().toString());
        ((TextView) report.findViewById(R.id.space_describe)).setText("河道巡查");
        ((TextView) report.findViewById(R.id.tvFlyDate)).setText(tomorrow("10:00"));
        ((TextView) report.findViewById(R.id.tvFlyDateEnd)).setText(tomorrow("11:00"));
        tap(report, R.id.tvAction);
        Activity form = StandIn.next(report);
        assertEquals(FlyReport2Activity.class, form.getClass());
        StandIn.await("the first UAV", () -> "U-801".equals(((TextView) form.findViewById(R.id.id_aircrafts)).getText().toString()));
        ((TextView) form.findViewById(R.id.id_planName)).setText("河道巡查计划");
        ((TextView) form.findViewById(R.id.id_plan_driver)).setText("王飞");
        confirmPicker(form, R.id.tvTypeTask);
        tap(form, R.id.tvSubmit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPlayback).performClick();
        StandIn.await("the plan sent", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1503, shadowOf(form).getResultCode());
        JsonObject plan = StandIn.server().state.records("plans").get(0);
        assertEquals(me.AccountId, plan.get("AccountId").getAsString());
        assertEquals(1, plan.get("PlanStatus").getAsInt());
        assertEquals("D-1", plan.get("AsaApprovalDocId").getAsString());
        assertEquals("110108", plan.get("ApprovalDeptId").getAsString());
        assertEquals("航拍", plan.get("TaskType").getAsString());
        assertTrue(plan.get("AirSpaceEntity").getAsString().contains("Polygon"));
        assertEquals(tomorrow("10:00"), plan.get("StartTime").getAsString());
    }

    static String text(Dialog d, int id) {
        TextView v = d == null ? null : d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void onlyCertifiedAccountsReachTheDocuments() {
        State.Account me = start("13980000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] cases = {{"0", "0", main.getString(R.string.print_qrcode_not_real_name)},
                {"0", "3", main.getString(R.string.print_qrcode_real_name_authentication_failed)},
                {"0", "1", main.getString(R.string.print_qrcode_be_in_the_real_name)},
                {"1", "1", "您的企业信息已认证, 但未开通申请飞行计划的服务"},
                {"1", "3", "您的企业信息认证失败，请及时联系我们"}};
        for (String[] c : cases) {
            me.AccountType = Integer.parseInt(c[0]);
            me.CertificationStatus = c[1];
            me.OguApproveStatus = Integer.parseInt(c[1]);
            main.findViewById(R.id.id_plan_add).performClick();
            StandIn.await("the refusal " + c[2], () -> ShadowDialog.getLatestDialog().isShowing() && c[2].equals(text(ShadowDialog.getLatestDialog(), R.id.tvContent)));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ReportResultDialog));
            Dialog refusal = ShadowDialog.getLatestDialog();
            refusal.findViewById(R.id.tvConfirm).performClick();
        }
        me.AccountType = 0;
        me.CertificationStatus = "0";
        main.findViewById(R.id.id_plan_add).performClick();
        StandIn.await("the prompt", () -> "前往".equals(text(ShadowDialog.getLatestDialog(), R.id.tvCancel)) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(MeAuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawnZoneMustBeTheDocumentsAndOpen() {
        State.Account me = start("13980000003");
        me.CertificationStatus = "2";
        MainActivity main = mapWithDocument(0);
        drawRect(main, 100, 500, 300, 700);
        main.findViewById(R.id.tvAction).performClick();
        StandIn.await("the refusal", () -> "请在批文允许范围内绘制".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btn_delete_flight).performClick();
        drawRect(main, 500, 100, 700, 300);
        main.findViewById(R.id.tvAction).performClick();
        StandIn.await("the closed zone", () -> ShadowDialog.getLatestDialog() instanceof ApplyZoneDialog);
        Dialog apply = ShadowDialog.getLatestDialog();
        assertEquals("0", text(apply, R.id.apply_count_view));
        assertEquals("申请开通", text(apply, R.id.apply_info_view));
        apply.findViewById(R.id.dialog_positive_view).performClick();
        List<JsonObject> applications = StandIn.server().state.records("zoneApplications");
        StandIn.await("the application", () -> applications.size() == 1);
        assertEquals("110105", applications.get(0).get("ZoneCode").getAsString());
        assertEquals(me.AccountId, applications.get(0).get("AccountId").getAsString());

        main.findViewById(R.id.tvAction).performClick();
        StandIn.await("the closed zone again", () -> ShadowDialog.getLatestDialog() != apply && ShadowDialog.getLatestDialog() instanceof ApplyZoneDialog);
        assertEquals("1", text(ShadowDialog.getLatestDialog(), R.id.apply_count_view));
        assertEquals("您的申请已提交，请耐心等待", text(ShadowDialog.getLatestDialog(), R.id.apply_info_view));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void planDatesMustLieInTheDocuments() {
        start("13980000004").CertificationStatus = "2";
        MainActivity main = mapWithDocument(1);
        drawRect(main, 100, 500, 300, 700);
        main.findViewById(R.id.tvAction).performClick();
        Activity report = StandIn.next(main);
        ((TextView) report.findViewById(R.id.space_describe)).setText("林区巡检");
        ((TextView) report.findViewById(R.id.tvFlyDate)).setText(tomorrow("10:00"));
        ((TextView) report.findViewById(R.id.tvFlyDateEnd)).setText(tomorrow("11:00"));
        tap(report, R.id.tvAction);
        assertEquals("请于批文批复日期(2098-01-01-2099-12-31)范围内申请计划", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }
}

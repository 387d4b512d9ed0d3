package com.velrerel.dronecontrolsys.plan;

import static org.junit.Assert.assertEquals;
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
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.MapHelper;
import com.velrerel.dronecontrolsys.callbacks.MapBridge;
import com.velrerel.dronecontrolsys.overlay.PolygonLayer;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.utils.SpUtils;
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

    static String tomorrow(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " " + time;
    }

    static void confirmPicker(Activity a, int opener) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(opener).performClick();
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
        report.findViewById(R.id.tvAction).performClick();
        Activity form = StandIn.next(report);
        assertEquals(FlyReport2Activity.class, form.getClass());
        StandIn.await("the first UAV", () -> "U-801".equals(((TextView) form.findViewById(R.id.id_aircrafts)).getText().toString()));
        ((TextView) form.findViewById(R.id.id_planName)).setText("河道巡查计划");
        confirmPicker(form, R.id.tvTypeTask);
        form.findViewById(R.id.tvSubmit).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog() + " task=" + ((TextView) form.findViewById(R.id.tvTypeTask)).getText() + " dept=" + ((TextView) form.findViewById(R.id.id_approval_dept)).getText()+ " drv=" + ((TextView) form.findViewById(R.id.id_plan_driver)).getText()+ " tel=" + ((TextView) form.findViewById(R.id.id_phone_number)).getText());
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
}

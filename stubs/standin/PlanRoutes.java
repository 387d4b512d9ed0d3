// Stand-in for the app's backend: flight plans. Approval documents, zones (with their boundary and
// whether they are open) and task types come from data-plan.json; the in-use aircraft are the caller's
// manned aircraft (DeviceRoutes) in use; the zone check
// finds the zone holding every point drawn; UAV plans ("plans") and general-aviation plans
// ("aviationPlans") are records of the caller, moved through their states by the operators the
// app sends; zone-opening applications ("zoneApplications") are records too. A plan's flight data
// is the sorties (TrackRoutes) its aircraft flew between its real start and end.
// UAV plan states: 0 saved, 1 submitted, 3 accepted, 5 executing, 6 done (3 is set by the
// authority). Aviation: 7 saved, 0 submitted, 1 accepted, 3 flying, 5 done.
package standin;

import static standin.Call.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanRoutes {
    private static final String[] STATE_NAMES = {"Saved", "Submit", "Processing", "Approval", "NotPass", "Ongoing", "Completed", "OutOfDate"};

    static void register(BackendServer server) {
        server.route("/api/AsaApprovalDoc/usableList", PlanRoutes::usableDocs);
        server.route("/api/Zone/GetZoneList", PlanRoutes::zoneList);
        server.route("/api/Zone/CheckZone", PlanRoutes::checkZone);
        server.route("/api/FlyPlanOpen/AddFlyPlanOpen", PlanRoutes::applyZone);
        server.route("/api/SysParam/GetParamList", c -> c.ok("", c.data.object("paramLists", c.base()).has(c.param("typeName", ""))
                ? c.data.object("paramLists", c.base()).get(c.param("typeName", "")) : new JsonArray()));
        server.route("/api/EnterpriseAircraft/GetInUseAircraftList", PlanRoutes::inUseAircraft);
        server.route("/api/FlyPlan/PostFlyPlan", PlanRoutes::postPlan);
        server.route("/api/FlyPlan/GetPlans", c -> listPlans(c, "plans", state(c.param("plan_state", ""))));
        server.route("/api/FlyPlan/GetPlanFlyData", PlanRoutes::flyData);
        server.route("/api/FlyPlanSimple/GetPlanFlyData", PlanRoutes::flyData);
        server.route("/api/FlyPlanAviation/PostFlyPlanAviation", c -> aviation(c, -1, 7, "保存成功"));
        server.route("/api/FlyPlanAviation/SubmitFlyPlanAviation", c -> aviation(c, 7, 0, "提交成功"));
        server.route("/api/FlyPlanAviation/FlyPlanAviationTakeOff", c -> aviation(c, 1, 3, "已放飞"));
        server.route("/api/FlyPlanAviation/FlyPlanAviationComplete", c -> aviation(c, 3, 5, "已完成"));
        server.route("/api/FlyPlanAviation/FlyPlanAviationDelete", c -> aviation(c, 7, -1, "删除成功"));
        server.route("/api/FlyPlanAviation/GetFlyPlanAviations", c -> listPlans(c, "aviationPlans", null));
    }

    /** The caller's manned aircraft in use (UseStatus 0, DeviceRoutes), as the app's MUaviListInfo. */
    static void inUseAircraft(Call c) throws IOException {
        State.Account me = c.login();
        JsonArray out = new JsonArray();
        for (JsonObject a : c.state.records(DeviceRoutes.AIRCRAFT)) {
            if (me.AccountId.equals(str(a, "AccountId")) && a.get("UseStatus").getAsInt() == 0) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"Id", "AircraftType", "AircraftNo"}) {
                    o.add(k, a.get(k));
                }
                o.add("ImageUrl", DeviceRoutes.photo(a));
                out.add(o);
            }
        }
        c.ok("", out);
    }

    /** Documents still in use: usable and not ended before today. */
    static void usableDocs(Call c) throws IOException {
        c.login();
        String today = State.now().substring(0, 10);
        JsonArray docs = new JsonArray();
        for (JsonElement e : c.data.list("approvalDocs", c.base())) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("usableFlag").getAsBoolean() && str(d, "useEndDate").compareTo(today) >= 0) {
                docs.add(d);
            }
        }
        c.ok("", docs);
    }

    static void zoneList(Call c) throws IOException {
        JsonArray zones = new JsonArray();
        for (JsonElement e : c.data.list("planZones", c.base())) {
            JsonObject z = e.getAsJsonObject();
            z.remove("Boundary");
            z.remove("Open");
            zones.add(z);
        }
        c.ok("", zones);
    }

    /** ?geoAirSpace= a GeoJSON feature: the zone whose boundary holds all its points. */
    static void checkZone(Call c) throws IOException {
        State.Account me = c.login();
        List<double[]> points = new ArrayList<>();
        collect(new JsonParser().parse(c.param("geoAirSpace", "{}")).getAsJsonObject().getAsJsonObject("geometry").get("coordinates"), points);
        for (JsonElement e : c.data.list("planZones", c.base())) {
            JsonObject z = e.getAsJsonObject();
            boolean inside = !points.isEmpty();
            for (double[] p : points) {
                inside &= contains(z.getAsJsonArray("Boundary"), p);
            }
            if (inside) {
                int count = 0;
                boolean applied = false;
                for (JsonObject a : c.state.records("zoneApplications")) {
                    if (str(a, "ZoneCode").equals(str(z, "ZoneId"))) {
                        count++;
                        applied |= str(a, "AccountId").equals(me.AccountId);
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("Count", count);
                r.addProperty("IsCanApply", !applied);
                r.addProperty("IsOpen", z.get("Open").getAsBoolean());
                r.addProperty("ZoneId", str(z, "ZoneId"));
                r.addProperty("ZoneName", str(z, "ZoneName"));
                c.ok("", r);
                return;
            }
        }
        c.fail("所绘空域不在可申报区域内");
    }

    private static void collect(JsonElement coordinates, List<double[]> points) {
        JsonArray a = coordinates.getAsJsonArray();
        if (a.size() > 0 && a.get(0).isJsonPrimitive()) {
            points.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
        } else {
            for (JsonElement e : a) {
                collect(e, points);
            }
        }
    }

    /** Ray casting over the boundary's [lon, lat] ring. */
    private static boolean contains(JsonArray ring, double[] p) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            JsonArray a = ring.get(i).getAsJsonArray();
            JsonArray b = ring.get(j).getAsJsonArray();
            double ax = a.get(0).getAsDouble(), ay = a.get(1).getAsDouble(), bx = b.get(0).getAsDouble(), by = b.get(1).getAsDouble();
            if ((ay > p[1]) != (by > p[1]) && p[0] < (bx - ax) * (p[1] - ay) / (by - ay) + ax) {
                in = !in;
            }
        }
        return in;
    }

    /** Form {ZoneCode, ZoneName, Location}: one application per account and zone. */
    static void applyZone(Call c) throws IOException {
        State.Account me = c.login();
        for (JsonObject a : c.state.records("zoneApplications")) {
            if (str(a, "ZoneCode").equals(c.param("ZoneCode")) && str(a, "AccountId").equals(me.AccountId)) {
                c.fail("您的申请已提交，请耐心等待");
                return;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("AccountId", me.AccountId);
        a.addProperty("ZoneCode", c.param("ZoneCode"));
        a.addProperty("ZoneName", c.param("ZoneName"));
        a.addProperty("Location", c.param("Location"));
        a.addProperty("CreateTime", State.now());
        c.state.records("zoneApplications").add(a);
        c.ok("申请已提交", null);
    }

    /** A new plan of the account, first in its kind's list. */
    private static JsonObject newPlan(Call c, State.Account me, String kind) {
        JsonObject plan = new JsonObject();
        plan.addProperty("PlanId", c.state.newId());
        plan.addProperty("AccountId", me.AccountId);
        plan.addProperty("AccountName", me.AccountName);
        plan.addProperty("CreateTime", State.now());
        c.state.records(kind).add(0, plan);
        return plan;
    }

    private static JsonObject find(Call c, String kind, State.Account me, String planId) {
        for (JsonObject p : c.state.records(kind)) {
            if (str(p, "PlanId").equals(planId) && str(p, "AccountId").equals(me.AccountId)) {
                return p;
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getKey().equals("PlanId") && !e.getKey().equals("PlanStatus") && !e.getKey().equals("AccountId")) {
                to.add(e.getKey(), e.getValue());
            }
        }
    }

    /** {Operator, PlanEntity}: 100 save, 104 submit, 102 delete a saved plan, 105 withdraw a submitted one, 108 start an accepted one, 109 end it (started, or with both times). */
    static void postPlan(Call c) throws IOException {
        State.Account me = c.login();
        String op = c.param("Operator", "");
        JsonElement entity = c.object().get("PlanEntity");
        JsonObject e = entity != null && entity.isJsonPrimitive() ? new JsonParser().parse(entity.getAsString()).getAsJsonObject()
                : entity != null && entity.isJsonObject() ? entity.getAsJsonObject() : new JsonObject();
        String id = str(e, "PlanId");
        JsonObject plan = id.isEmpty() ? null : find(c, "plans", me, id);
        if (!id.isEmpty() && plan == null) {
            c.fail("飞行计划不存在");
            return;
        }
        int status = plan == null ? 0 : plan.get("PlanStatus").getAsInt();
        String msg;
        if ("100".equals(op) || "104".equals(op)) {
            if (plan != null && status != 0) {
                c.fail("当前状态的计划不能修改");
                return;
            }
            if (plan == null) {
                plan = newPlan(c, me, "plans");
            }
            copy(e, plan);
            if ("104".equals(op)) {
                plan.addProperty("SubmitTime", State.now());
            }
            status = "104".equals(op) ? 1 : 0;
            msg = "104".equals(op) ? "提交成功" : "保存成功";
        } else if (plan == null || !moves(op, status)) {
            c.fail("当前状态的计划不能执行该操作");
            return;
        } else if ("102".equals(op)) {
            c.state.records("plans").remove(plan);
            c.ok("删除成功", null);
            return;
        } else {
            status = "105".equals(op) ? 0 : "108".equals(op) ? 5 : 6;
            for (String time : new String[]{"RealStartTime", "108".equals(op) ? "" : "RealEndTime"}) {
                if (!"105".equals(op) && !str(e, time).isEmpty()) {
                    plan.addProperty(time, str(e, time));
                }
            }
            msg = "操作成功";
        }
        plan.addProperty("PlanStatus", status);
        plan.addProperty("UpdateTime", State.now());
        c.ok(msg, null);
    }

    private static boolean moves(String op, int status) {
        return "102".equals(op) && status == 0 || "105".equals(op) && status == 1
                || "108".equals(op) && status == 3 || "109".equals(op) && (status == 3 || status == 5);
    }

    private static int state(String name) {
        for (int i = 0; i < STATE_NAMES.length; i++) {
            if (STATE_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The caller's plans, newest first, within [startTime, endTime] by their StartTime day, after lastPlanID, page_size at a time. */
    static void listPlans(Call c, String kind, Integer status) throws IOException {
        State.Account me = c.login();
        String from = c.param("startTime", "");
        String to = c.param("endTime", "");
        String last = c.param("lastPlanID", c.param("lastPlanId", ""));
        int size = Integer.parseInt(c.param("page_size", "10"));
        boolean after = last.isEmpty();
        JsonArray page = new JsonArray();
        for (JsonObject p : c.state.records(kind)) {
            String day = str(p, "StartTime").length() >= 10 ? str(p, "StartTime").substring(0, 10) : "";
            boolean mine = str(p, "AccountId").equals(me.AccountId);
            if (mine && after && page.size() < size && (status == null || status < 0 || p.get("PlanStatus").getAsInt() == status)
                    && (from.isEmpty() || day.compareTo(day(from)) >= 0) && (to.isEmpty() || day.compareTo(day(to)) <= 0)) {
                JsonObject o = p.deepCopy();
                o.remove("AccountId");
                page.add(o);
            }
            after |= mine && str(p, "PlanId").equals(last);
        }
        c.ok("", page);
    }

    /** "2026-3-7" or "2026-03-07 ..." as "2026-03-07". */
    private static String day(String date) {
        String[] p = date.trim().split("[- ]");
        return p.length < 3 ? date : String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The sorties (TrackRoutes) the plan's aircraft flew for the caller between the plan's real start and end. */
    static void flyData(Call c) throws IOException {
        State.Account me = c.login();
        String id = c.param("planId", "");
        JsonObject plan = find(c, "plans", me, id);
        plan = plan != null ? plan : find(c, "aviationPlans", me, id);
        if (plan == null) {
            c.fail("飞行计划不存在");
            return;
        }
        List<String> aircraft = java.util.Arrays.asList((str(plan, "AircraftIds") + "," + str(plan, "AircraftNo")).split(","));
        long from = seconds(str(plan, "RealStartTime").isEmpty() ? str(plan, "TakeOffTime") : str(plan, "RealStartTime"));
        long to = str(plan, "RealEndTime").isEmpty() ? System.currentTimeMillis() / 1000 : seconds(str(plan, "RealEndTime")) + 59;
        List<JsonObject> flown = new ArrayList<>();
        for (JsonObject s : c.state.records(TrackRoutes.SORTIES)) {
            long takeoff = s.get("Takeoff").getAsLong();
            if (str(s, "AccountId").equals(me.AccountId) && aircraft.contains(str(s, "DeviceId")) && takeoff >= from && takeoff <= to) {
                flown.add(s);
            }
        }
        if (from < 0 || flown.isEmpty()) {
            c.fail("该计划暂无飞行数据");
        } else {
            c.ok("", TrackRoutes.feature(flown));
        }
    }

    /** "yyyy-MM-dd HH:mm[...]" as epoch seconds; -1 when absent. */
    private static long seconds(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    /** A MAviationPlanInfo body; the plan must be in state from (-1: new or saved), and goes to state to (-1: removed). Completing takes the EndTime sent as the real end (RealEndTime); the planned end stays. */
    static void aviation(Call c, int from, int to, String msg) throws IOException {
        State.Account me = c.login();
        JsonObject body = c.object();
        String id = str(body, "PlanId");
        JsonObject plan = id.isEmpty() ? null : find(c, "aviationPlans", me, id);
        int status = plan == null ? 7 : plan.get("PlanStatus").getAsInt();
        boolean creates = plan == null && id.isEmpty() && (from == -1 || to == 0);
        if (!creates && (plan == null || (from == -1 ? status != 7 : status != from))) {
            c.fail(plan == null ? "飞行计划不存在" : "当前状态的计划不能执行该操作");
            return;
        }
        if (to == -1) {
            c.state.records("aviationPlans").remove(plan);
            c.ok(msg, null);
            return;
        }
        if (plan == null) {
            plan = newPlan(c, me, "aviationPlans");
        }
        String landed = str(body, "EndTime");
        if (to == 5) {
            body.remove("EndTime");
        }
        copy(body, plan);
        plan.addProperty("PlanStatus", to);
        if (to == 0) {
            plan.addProperty("SubmitTime", State.now());
        } else if (to == 5) {
            plan.addProperty("RealEndTime", landed);
        }
        c.ok(msg, null);
    }
}

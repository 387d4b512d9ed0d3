// Stand-in for the app's backend: devices. Each account's UAVs (DeviceType "0") and Agents ("2")
// are records in State.records("devices"), shaped as the app's MMyDeviceInfo plus the owner's
// AccountId; manned aircraft (aviation accounts, EnterpriseAircraft/...) are in records("aircraft")
// and follows of a device in records("follows"). An Agent (the tracker) is off until it reports
// (report(...), as the tracker would: place, battery, satellites and signal, which also grow its
// track); a UAV or aircraft shows the readings of the Agent its FlyId names, and an Agent's FlyId
// reads as the UAV or aircraft it is bound to. DeviceStatus is computed: 0 off, 1 on, 2 flying
// (TakeOff/Land); an aircraft's UseStatus is what its save sent (0 in use). GetFlyDataV2 (FType: the
// UAV's category, whose map icon GetUavIcon gives), FLyData/GetOfflineFlyData and FLyData/SearchDevice
// answer from those reports. An Agent whose VerNum differs from the data file's firmware carries the
// newer parts to download (/firmware/<No>.hex); AgentStandIn installs them. Makers, UAV types,
// firmware and system parameters come from data-device.json.
package standin;

import static standin.Call.str;
import static standin.Call.empty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceRoutes {
    public static final String DEVICES = "devices";
    public static final String FOLLOWS = "follows";
    public static final String AIRCRAFT = "aircraft";

    static void register(BackendServer server) {
        server.route("/api/Device/GetHomePageDeviceList", c -> c.ok("", visible(c, mine(c, null))));
        server.route("/api/Device/GetMyDeviceList", DeviceRoutes::myDevices);
        server.route("/api/Device/GetMyUavDeviceList", c -> c.ok("", visible(c, mine(c, "0"))));
        server.route("/api/FlyData/GetFlyDataV2", DeviceRoutes::flyData);
        server.route("/api/FLyData/GetOfflineFlyData", DeviceRoutes::offlineFlyData);
        server.route("/api/TakeOff", c -> move(c, "1", "2", "设备未开机或已在飞行", "起飞指令已发送"));
        server.route("/api/Land", c -> move(c, "2", "1", "设备未在飞行", "降落指令已发送"));
        server.route("/api/Device/AddNewDeviceV2", DeviceRoutes::add);
        server.route("/api/Device/UpdateDevice", DeviceRoutes::update);
        server.route("/api/Device/GetDeviceInfo", DeviceRoutes::info);
        server.route("/api/Device/DeleteDevice", DeviceRoutes::delete);
        server.route("/api/Device/GetLivePushUrl", DeviceRoutes::liveUrl);
        server.route("/api/FLyData/SearchDevice", DeviceRoutes::track);
        server.route("/api/Device/GetMyAgentList", c -> agents(c, false));
        server.route("/api/Device/GetMyAgentUnbindList", c -> agents(c, true));
        server.route("/api/BindUav/GetManufacturerList", DeviceRoutes::manufacturers);
        server.route("/api/BindUav/GetUavListByManufacturer", DeviceRoutes::uavTypes);
        server.route("/api/SysParam/GetParamInfo", DeviceRoutes::param);
        server.route("/api/SysParam/GetUavIcon", DeviceRoutes::icons);
        server.prefix("/firmware/", DeviceRoutes::firmwareFile);
        server.route("/api/Device/InsertFollowUav", DeviceRoutes::follow);
        server.route("/api/Device/GetFollowMyDeviceListByDeviceId", DeviceRoutes::followers);
        server.route("/api/Device/DeleteFollowMyDevice", c -> follower(c, null));
        server.route("/api/Device/UpdateFollowDeviceAuth", c -> follower(c, c.param("haveAuth")));
        server.route("/api/Device/ClearUnread", DeviceRoutes::clearUnread);
        server.route("/api/EnterpriseAircraft/GetEnterpriseAircraftList", DeviceRoutes::aircraftList);
        server.route("/api/EnterpriseAircraft/GetEnterpriseAircraftByID", DeviceRoutes::aircraftById);
        server.route("/api/EnterpriseAircraft/SaveEnterpriseAircraft", DeviceRoutes::saveAircraft);
        server.route("/api/EnterpriseAircraft/UpdateAircraft", DeviceRoutes::updateAircraft);
        server.route("/api/EnterpriseAircraft/DeleteEnterpriseAircraft", DeviceRoutes::deleteAircraft);
    }

    /** The account's devices, of one DeviceType or all (null). */
    static List<JsonObject> mine(Call c, String type) {
        String owner = c.login().AccountId;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.state.records(DEVICES)) {
            if (owner.equals(str(d, "AccountId")) && (type == null || type.equals(str(d, "DeviceType")))) {
                out.add(d);
            }
        }
        return out;
    }

    /** A device by DeviceId or IMEI, or an Agent by its code (FlyId), of any owner; or null. */
    public static JsonObject find(State state, String id) {
        for (JsonObject d : state.records(DEVICES)) {
            if (!empty(id) && (id.equals(str(d, "DeviceId")) || id.equalsIgnoreCase(str(d, "IMEI"))
                    || "2".equals(str(d, "DeviceType")) && id.equalsIgnoreCase(str(d, "FlyId")))) {
                return d;
            }
        }
        return null;
    }

    /** The account's own device by DeviceId (or IMEI, or an Agent's code), or null. */
    static JsonObject own(Call c, String id) {
        JsonObject d = find(c.state, id);
        return d != null && c.login().AccountId.equals(str(d, "AccountId")) ? d : null;
    }

    /** An own device, else an own manned aircraft by Id or registration number (AircraftNo). */
    static JsonObject ownAny(Call c, String id) {
        JsonObject d = own(c, id);
        for (JsonObject a : c.state.records(AIRCRAFT)) {
            if (d == null && id != null && c.login().AccountId.equals(str(a, "AccountId"))
                    && (id.equals(str(a, "Id")) || id.equalsIgnoreCase(str(a, "AircraftNo")))) {
                d = a;
            }
        }
        return d;
    }

    /** The Agent whose readings a device shows: itself, or the Agent its FlyId names. */
    static JsonObject tracker(State state, JsonObject d) {
        if ("2".equals(str(d, "DeviceType"))) {
            return d;
        }
        JsonObject agent = empty(str(d, "FlyId")) ? null : find(state, str(d, "FlyId"));
        return agent != null && "2".equals(str(agent, "DeviceType")) ? agent : null;
    }

    /** 0 off (no Agent, or it never reported), 1 on, 2 flying. */
    static String status(State state, JsonObject d) {
        JsonObject t = tracker(state, d);
        if (t == null || t.get("Lon") == null) {
            return "0";
        }
        return d.has("Flying") && d.get("Flying").getAsBoolean() ? "2" : "1";
    }

    /** Whether an own Agent (by code) is bound to another own device or aircraft. */
    static boolean bound(State state, String owner, String code, JsonObject except) {
        return holder(state, owner, code, except) != null;
    }

    /** The own UAV or aircraft (other than except) an Agent's code is bound to, or null. */
    static JsonObject holder(State state, String owner, String code, JsonObject except) {
        List<JsonObject> all = new ArrayList<>(state.records(DEVICES));
        all.addAll(state.records(AIRCRAFT));
        for (JsonObject d : all) {
            if (d != except && !"2".equals(str(d, "DeviceType")) && owner.equals(str(d, "AccountId"))
                    && code.equalsIgnoreCase(str(d, "FlyId"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * What an Agent's FlyId reads as in the app (the device it belongs to, UavAdapter): the UAV's DeviceId or
     * the aircraft's registration number it is bound to, null when unbound. Its record keeps its own code there.
     */
    static String boundTo(State state, String owner, String code) {
        JsonObject d = holder(state, owner, code, null);
        return d == null ? null : d.has("DeviceId") ? str(d, "DeviceId") : str(d, "AircraftNo");
    }

    /**
     * The device as the app's MMyDeviceInfo reads it, with what is computed from the records; an
     * Agent whose firmware is older than the data file's carries the newer one's parts to download.
     */
    static JsonObject view(Call c, JsonObject d) {
        State state = c.state;
        JsonObject v = d.deepCopy();
        for (String internal : new String[]{"AccountId", "Flying", "Lon", "Lat", "Alt", "Satellites", "Signal", "Time", "Track"}) {
            v.remove(internal);
        }
        v.addProperty("DeviceStatus", status(state, d));
        JsonObject t = tracker(state, d);
        boolean on = !"0".equals(status(state, d));
        v.addProperty("GPS_C", on ? t.get("Satellites").getAsInt() : 0);
        v.addProperty("GSM_S", on ? t.get("Signal").getAsInt() : 0);
        v.addProperty("Power", on ? t.get("Power").getAsString() : "0%");
        if ("2".equals(str(d, "DeviceType"))) {
            v.addProperty("FlyId", boundTo(state, str(d, "AccountId"), str(d, "FlyId")));
        }
        if (!"2".equals(str(d, "DeviceType")) && t != null) {
            JsonObject source = new JsonObject();
            source.addProperty("FlyId", str(t, "FlyId"));
            source.addProperty("DeviceId", str(t, "DeviceId"));
            source.addProperty("type", "Agent");
            JsonArray sources = new JsonArray();
            sources.add(source);
            v.add("FlyDataSource", sources);
        }
        int unread = 0;
        for (JsonObject f : state.records(FOLLOWS)) {
            if (str(d, "DeviceId").equals(str(f, "DeviceId")) && !f.get("IsRead").getAsBoolean()) {
                unread++;
            }
        }
        v.addProperty("UnReadCount", String.valueOf(unread));
        JsonObject firmware = c.data.object("firmware", c.base());
        boolean newer = "2".equals(str(d, "DeviceType")) && !firmware.get("VerNum").getAsString().equals(str(d, "VerNum"));
        v.addProperty("IsUpdate", newer);
        if (newer) {
            JsonArray parts = new JsonArray();
            for (JsonElement e : firmware.getAsJsonArray("Parts")) {
                JsonObject part = new JsonObject();
                String no = str(e.getAsJsonObject(), "No");
                part.addProperty("No", no);
                part.addProperty("Addr", c.base() + "/firmware/" + no + ".hex");
                part.addProperty("Md5", md5(str(e.getAsJsonObject(), "Content")));
                parts.add(part);
            }
            v.add("AgentsVersionInfo", parts);
        }
        return v;
    }

    static JsonArray visible(Call c, List<JsonObject> devices) {
        JsonArray out = new JsonArray();
        for (JsonObject d : devices) {
            out.add(view(c, d));
        }
        return out;
    }

    /**
     * An Agent's report (what the tracker sends): it is on, at this place, with this battery, satellites
     * in view and signal strength (%); its track grows by the point. False when no Agent has that IMEI or code.
     */
    public static boolean report(State state, String imei, double lon, double lat, double alt, int power, int satellites, int signal) {
        synchronized (state) {
            JsonObject agent = find(state, imei);
            if (agent == null || !"2".equals(str(agent, "DeviceType"))) {
                return false;
            }
            agent.addProperty("Lon", lon);
            agent.addProperty("Lat", lat);
            agent.addProperty("Alt", alt);
            agent.addProperty("Power", power + "%");
            agent.addProperty("Satellites", satellites);
            agent.addProperty("Signal", signal);
            agent.addProperty("Time", State.now());
            if (!agent.has("Track")) {
                agent.add("Track", new JsonArray());
            }
            JsonArray point = new JsonArray();
            point.add(lon);
            point.add(lat);
            point.add(alt);
            point.add(System.currentTimeMillis());
            agent.getAsJsonArray("Track").add(point);
            return true;
        }
    }

    static void myDevices(Call c) throws IOException {
        String type = c.param("deviceType", "");
        c.ok("", visible(c, mine(c, type.isEmpty() ? null : "1".equals(type) ? "2" : type)));
    }

    /** deviceIds=A,B: where those devices are that are on and that the account owns or follows with leave. */
    static void flyData(Call c) throws IOException {
        String me = c.login().AccountId;
        JsonArray out = new JsonArray();
        for (String id : c.param("deviceIds", "").split(",")) {
            JsonObject d = find(c.state, id.trim());
            if (d == null || "0".equals(status(c.state, d))) {
                continue;
            }
            boolean own = me.equals(str(d, "AccountId"));
            if (!own && !allowed(c.state, me, str(d, "DeviceId"))) {
                continue;
            }
            JsonObject t = tracker(c.state, d);
            JsonObject p = new JsonObject();
            p.addProperty("FlyID", str(d, "DeviceId"));
            p.add("Lon", t.get("Lon"));
            p.add("Lat", t.get("Lat"));
            p.add("Alt", t.get("Alt"));
            p.addProperty("Height", "2".equals(status(c.state, d)) ? t.get("Alt").getAsDouble() : 0);
            p.addProperty("Speed", 0);
            p.add("Time", t.get("Time"));
            p.addProperty("IsOwn", own);
            p.addProperty("FlyDataType", 1);
            p.addProperty("DataSource", str(d, "DeviceName"));
            p.addProperty("FType", d.has("UavTypeInfo") ? str(d.getAsJsonObject("UavTypeInfo"), "UavCategory") : null);
            out.add(p);
        }
        c.ok("", out);
    }

    /** Each requested device's track reported after "time" (epoch seconds or milliseconds; 0 = all of it). */
    static void offlineFlyData(Call c) throws IOException {
        String me = c.login().AccountId;
        long since;
        try {
            since = Long.parseLong(c.param("time", "0").trim());
        } catch (NumberFormatException e) {
            since = 0;
        }
        if (since < 100000000000L) {
            since *= 1000;
        }
        JsonArray out = new JsonArray();
        for (String id : c.param("deviceIds", "").split(",")) {
            JsonObject d = find(c.state, id.trim());
            if (d == null || !me.equals(str(d, "AccountId")) && !allowed(c.state, me, str(d, "DeviceId"))) {
                continue;
            }
            JsonObject t = tracker(c.state, d);
            JsonArray points = new JsonArray();
            long last = 0;
            for (JsonElement e : t != null && t.has("Track") ? t.getAsJsonArray("Track") : new JsonArray()) {
                JsonArray p = e.getAsJsonArray();
                if (p.get(3).getAsLong() > since) {
                    JsonObject point = new JsonObject();
                    point.add("Lat", p.get(1));
                    point.add("Lon", p.get(0));
                    points.add(point);
                    last = p.get(3).getAsLong();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", str(d, "DeviceId"));
            o.addProperty("lastTime", (int) (last / 1000));
            o.add("flyInfoDataList", points);
            out.add(o);
        }
        c.ok("", out);
    }

    /** Whether the account follows the device and its owner gave leave (HaveAuth). */
    static boolean allowed(State state, String account, String deviceId) {
        for (JsonObject f : state.records(FOLLOWS)) {
            if (account.equals(str(f, "AccountId")) && String.valueOf(deviceId).equals(str(f, "DeviceId"))) {
                return f.get("HaveAuth").getAsBoolean();
            }
        }
        return false;
    }

    /** Take-off / land: the own device must be in state `from`; it moves to `to`. */
    static void move(Call c, String from, String to, String refusal, String done) throws IOException {
        JsonObject d = ownAny(c, c.param("DeviceId"));
        if (d == null) {
            c.fail("设备不存在");
        } else if (!from.equals(status(c.state, d))) {
            c.fail(refusal);
        } else {
            d.addProperty("Flying", "2".equals(to));
            c.ok(done, null);
        }
    }

    /** The UAV type of that id in the data file, or null. */
    static JsonObject uavType(Call c, String typeId) {
        for (JsonElement m : c.data.list("manufacturers", c.base())) {
            for (JsonElement t : m.getAsJsonObject().getAsJsonArray("UavTypes")) {
                if (String.valueOf(typeId).equals(str(t.getAsJsonObject(), "UavTypeId"))) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** AddNewDeviceV2: a UAV (DeviceType 0, with a known type and an SN or a free own Agent) or an Agent (2, IMEI and code). */
    static void add(Call c) throws IOException {
        State.Account me = c.login();
        JsonObject in = c.object();
        String type = str(in, "DeviceType");
        String flyId = str(in, "FlyId");
        JsonObject d = new JsonObject();
        if (empty(str(in, "DeviceName"))) {
            c.fail("请输入设备名称");
            return;
        }
        if ("2".equals(type)) {
            if (empty(str(in, "IMEI")) || !str(in, "IMEI").matches("\\d{15}")) {
                c.fail("IMEI号不正确");
                return;
            } else if (empty(flyId)) {
                c.fail("请输入设备码");
                return;
            } else if (find(c.state, str(in, "IMEI")) != null || find(c.state, flyId) != null) {
                c.fail("该Agent已被添加");
                return;
            }
            d.addProperty("VerNum", c.data.object("firmware", c.base()).get("InitialVerNum").getAsString());
        } else if ("0".equals(type)) {
            JsonObject uavType = uavType(c, str(in, "UavTypeId"));
            JsonObject agent = empty(flyId) ? null : own(c, flyId);
            if (uavType == null) {
                c.fail("请选择无人机型号");
                return;
            } else if (empty(flyId) && empty(str(in, "SnCode"))) {
                c.fail("SN码与Agent必须填写一项");
                return;
            } else if (!empty(flyId) && (agent == null || !"2".equals(str(agent, "DeviceType")))) {
                c.fail("Agent不存在");
                return;
            } else if (!empty(flyId) && bound(c.state, me.AccountId, flyId, null)) {
                c.fail("该Agent已绑定其他航空器");
                return;
            }
            d.add("UavTypeInfo", uavType);
            d.addProperty("UavTypeId", str(uavType, "UavTypeId"));
            d.addProperty("UavTypeName", str(uavType, "UavModelNumber"));
        } else {
            c.fail("设备类型不正确");
            return;
        }
        for (String key : new String[]{"DeviceName", "DeviceType", "IMEI", "FlyId", "Remark", "SnCode", "RealNameRegisterCode", "CaacQrCodeUrl"}) {
            if (!empty(str(in, key))) {
                d.addProperty(key, str(in, key).trim());
            }
        }
        d.addProperty("DeviceId", String.format("D%07d", Long.parseLong(c.state.newId())));
        d.addProperty("AccountId", me.AccountId);
        d.addProperty("OwnerName", me.Nickname);
        d.addProperty("CreateTime", State.now());
        d.addProperty("IsDelete", "0");
        c.state.records(DEVICES).add(d);
        c.ok("添加成功", d.get("DeviceId").getAsString());
    }

    /** UpdateDevice {DeviceId, Key, Value}: FlyId binds a free own Agent, DelBind unbinds, the rest set a field. */
    static void update(Call c) throws IOException {
        JsonObject d = own(c, c.param("DeviceId"));
        String key = c.param("Key", "");
        String value = c.param("Value", "").trim();
        if (d == null) {
            c.fail("设备不存在");
        } else if ("FlyId".equals(key)) {
            JsonObject agent = own(c, value);
            if (agent == null || !"2".equals(str(agent, "DeviceType"))) {
                c.fail("Agent不存在");
            } else if (bound(c.state, c.login().AccountId, str(agent, "FlyId"), d)) {
                c.fail("该Agent已绑定其他航空器");
            } else {
                d.addProperty("FlyId", str(agent, "FlyId"));
                c.ok("绑定成功", null);
            }
        } else if ("DelBind".equals(key)) {
            if ("2".equals(status(c.state, d))) {
                c.fail("飞行中不能解绑");
            } else {
                d.remove("FlyId");
                d.remove("Flying");
                c.ok("解绑成功", null);
            }
        } else if (Arrays.asList("DeviceName", "SnCode", "RealNameRegisterCode", "CaacQrCodeUrl", "Remark").contains(key)) {
            if (value.isEmpty()) {
                c.fail("内容不能为空");
            } else {
                d.addProperty(key, value);
                c.ok("修改成功", null);
            }
        } else {
            c.fail("不支持的修改项");
        }
    }

    /** GetDeviceInfo?deviceId: an own device, or one followed with leave. */
    static void info(Call c) throws IOException {
        JsonObject d = find(c.state, c.param("deviceId"));
        String me = c.login().AccountId;
        if (d == null || !me.equals(str(d, "AccountId")) && !allowed(c.state, me, str(d, "DeviceId"))) {
            c.fail("设备不存在");
        } else {
            c.ok("", view(c, d));
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The firmware part's content, by No, from the data file; null when there is none. */
    public static String firmware(Data data, String no) {
        for (JsonElement e : data.object("firmware", "").getAsJsonArray("Parts")) {
            if (no.equals(str(e.getAsJsonObject(), "No"))) {
                return str(e.getAsJsonObject(), "Content");
            }
        }
        return null;
    }

    static void firmwareFile(Call c) throws IOException {
        String content = firmware(c.data, c.segment().replaceAll("\\.hex$", ""));
        if (content == null) {
            c.send(404, "text/plain", new byte[0]);
        } else {
            c.send(200, "application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** DeleteDevice?deviceId: an own device not in use (an Agent neither on nor bound). */
    static void delete(Call c) throws IOException {
        JsonObject d = own(c, c.param("deviceId"));
        if (d == null) {
            c.fail("设备不存在");
        } else if (!"0".equals(status(c.state, d)) && "2".equals(str(d, "DeviceType")) || "2".equals(status(c.state, d))) {
            c.fail("当前状态不能删除设备");
        } else if ("2".equals(str(d, "DeviceType")) && bound(c.state, c.login().AccountId, str(d, "FlyId"), d)) {
            c.fail("请先解绑航空器");
        } else {
            c.state.records(DEVICES).remove(d);
            c.state.records(FOLLOWS).removeIf(f -> str(d, "DeviceId").equals(str(f, "DeviceId")));
            c.ok("删除成功", null);
        }
    }

    /** GetLivePushUrl?deviceId: the push address of an own UAV that is on. */
    static void liveUrl(Call c) throws IOException {
        JsonObject d = own(c, c.param("deviceId"));
        if (d == null || "2".equals(str(d, "DeviceType"))) {
            c.fail("设备不存在");
        } else if ("0".equals(status(c.state, d))) {
            c.ok("设备未开机", "");
        } else {
            c.ok("", "rtmp://" + c.exchange.getLocalAddress().getHostString() + "/live/" + str(d, "DeviceId"));
        }
    }

    /** SearchDevice?deviceId: the track its Agent reported, as a GeoJSON feature. */
    static void track(Call c) throws IOException {
        JsonObject d = ownAny(c, c.param("deviceId"));
        JsonObject t = d == null ? null : tracker(c.state, d);
        JsonArray points = t != null && t.has("Track") ? t.getAsJsonArray("Track") : new JsonArray();
        JsonArray coordinates = new JsonArray();
        JsonArray alt = new JsonArray();
        JsonArray zero = new JsonArray();
        JsonArray time = new JsonArray();
        for (JsonElement e : points) {
            JsonArray p = e.getAsJsonArray();
            JsonArray xy = new JsonArray();
            xy.add(p.get(0));
            xy.add(p.get(1));
            coordinates.add(xy);
            alt.add(p.get(2));
            zero.add(0);
            time.add(p.get(3));
        }
        JsonObject properties = new JsonObject();
        for (String k : new String[]{"height", "roll", "yaw", "pitch", "direction", "speed"}) {
            properties.add(k, zero);
        }
        properties.add("alt", alt);
        properties.add("time", time);
        properties.add("uploadingTime", time);
        JsonObject feature = TrackRoutes.lineFeature(coordinates, properties);
        if (d == null) {
            c.fail("设备不存在");
        } else {
            c.ok("", feature);
        }
    }

    /** GetMyAgentList / GetMyAgentUnbindList: own Agents (those bound to nothing), as MMeAgentList. */
    static void agents(Call c, boolean unboundOnly) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonObject a : mine(c, "2")) {
            if (unboundOnly && bound(c.state, c.login().AccountId, str(a, "FlyId"), a)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Agent_ID", str(a, "DeviceId"));
            o.addProperty("Key", str(a, "FlyId"));
            o.addProperty("Value", str(a, "DeviceName"));
            o.addProperty("Pro_Num", str(a, "IMEI"));
            o.addProperty("Ver_Num", str(a, "VerNum"));
            o.addProperty("Service_Time", str(a, "CreateTime"));
            out.add(o);
        }
        c.ok("", out);
    }

    static void manufacturers(Call c) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement m : c.data.list("manufacturers", c.base())) {
            out.add(pair(str(m.getAsJsonObject(), "OguId"), str(m.getAsJsonObject(), "Name")));
        }
        c.ok("", out);
    }

    static void uavTypes(Call c) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement m : c.data.list("manufacturers", c.base())) {
            if (c.param("oguId", "").equals(str(m.getAsJsonObject(), "OguId"))) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("UavTypes")) {
                    out.add(pair(str(t.getAsJsonObject(), "UavTypeId"), str(t.getAsJsonObject(), "UavModelNumber")));
                }
            }
        }
        c.ok("", out);
    }

    static JsonObject pair(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Key", key);
        o.addProperty("Value", value);
        return o;
    }

    /** GetParamInfo?paramKey: a system parameter from the data file's "sysParams", as SysParamBean. */
    static void param(Call c) throws IOException {
        String key = c.param("paramKey", "");
        JsonObject params = c.data.object("sysParams", c.base());
        if (!params.has(key)) {
            c.fail("参数不存在");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ParameterKey", key);
        o.add("ParameterValue", params.get(key));
        c.ok("", o);
    }

    /** GetUavIcon: a map icon (MMarkerImg) for each UAV category of the data file's types, the FType of their fly data. */
    static void icons(Call c) throws IOException {
        JsonArray icons = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement m : c.data.list("manufacturers", c.base())) {
            for (JsonElement t : m.getAsJsonObject().getAsJsonArray("UavTypes")) {
                String category = str(t.getAsJsonObject(), "UavCategory");
                if (!seen.contains(category)) {
                    seen.add(category);
                    JsonObject icon = new JsonObject();
                    icon.addProperty("type", category);
                    icon.addProperty("name", category);
                    icon.addProperty("icon", c.base() + "/img/uav-icon-" + seen.size() + "-48x48.png");
                    icons.add(icon);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("uavIcons", icons);
        c.ok("", o);
    }

    // ---- followers ----

    /** InsertFollowUav {DeviceId, DeviceRemark}: the account follows another's device (no leave to see it yet). */
    static void follow(Call c) throws IOException {
        State.Account me = c.login();
        JsonObject d = find(c.state, c.param("DeviceId"));
        if (d == null) {
            c.fail("关注的设备不存在");
        } else if (me.AccountId.equals(str(d, "AccountId"))) {
            c.fail("不能关注自己的设备");
        } else {
            for (JsonObject f : c.state.records(FOLLOWS)) {
                if (me.AccountId.equals(str(f, "AccountId")) && str(d, "DeviceId").equals(str(f, "DeviceId"))) {
                    c.fail("已关注该设备");
                    return;
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("FollowDeviceId", "F" + c.state.newId());
            f.addProperty("DeviceId", str(d, "DeviceId"));
            f.addProperty("AccountId", me.AccountId);
            f.addProperty("DeviceRemark", c.param("DeviceRemark", ""));
            f.addProperty("HaveAuth", false);
            f.addProperty("IsRead", false);
            f.addProperty("CreateTime", State.now());
            c.state.records(FOLLOWS).add(f);
            c.ok("关注成功", null);
        }
    }

    /** GetFollowMyDeviceListByDeviceId?deviceId: who follows an own device. */
    static void followers(Call c) throws IOException {
        JsonObject d = own(c, c.param("deviceId"));
        if (d == null) {
            c.fail("设备不存在");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : c.state.records(FOLLOWS)) {
            if (str(d, "DeviceId").equals(str(f, "DeviceId"))) {
                State.Account who = c.state.accounts.get(str(f, "AccountId"));
                JsonObject o = f.deepCopy();
                o.remove("AccountId");
                o.addProperty("DeviceName", str(d, "DeviceName"));
                o.addProperty("FollowName", who == null ? "" : who.Nickname);
                o.addProperty("FollowAvatarURL", who == null ? null : who.PhotoUrl);
                out.add(o);
            }
        }
        c.ok("", out);
    }

    /** The follow of an own device: deleted (auth null) or given/refused leave (haveAuth). */
    static void follower(Call c, String auth) throws IOException {
        String me = c.login().AccountId;
        for (JsonObject f : c.state.records(FOLLOWS)) {
            JsonObject d = find(c.state, str(f, "DeviceId"));
            if (str(f, "FollowDeviceId").equals(c.param("followDeviceId")) && d != null && me.equals(str(d, "AccountId"))) {
                if (auth == null) {
                    c.state.records(FOLLOWS).remove(f);
                    c.ok("删除成功", null);
                } else {
                    f.addProperty("HaveAuth", Boolean.parseBoolean(auth));
                    c.ok("设置成功", null);
                }
                return;
            }
        }
        c.fail("关注记录不存在");
    }

    static void clearUnread(Call c) throws IOException {
        JsonObject d = own(c, c.param("deviceId"));
        if (d == null) {
            c.fail("设备不存在");
            return;
        }
        for (JsonObject f : c.state.records(FOLLOWS)) {
            if (str(d, "DeviceId").equals(str(f, "DeviceId"))) {
                f.addProperty("IsRead", true);
            }
        }
        c.ok("", null);
    }

    // ---- manned aircraft (aviation accounts) ----

    static final String[] GROUPS = {"AircraftAccessoryInfo", "AirworthinessAccessoryInfo", "RadioStationAccessoryInfo", "InsuranceAccessoryInfo"};

    /** The URL of the aircraft's first photo (its first image group), or null. */
    static JsonElement photo(JsonObject aircraft) {
        JsonArray images = aircraft.getAsJsonObject("Images").getAsJsonArray(GROUPS[0]);
        return images.size() > 0 ? images.get(0).getAsJsonObject().get("FileUrl") : null;
    }

    /** The aircraft as the app's AircraftBean (card) reads it, readings from the Agent its FlyId names. */
    static JsonObject aircraftCard(Call c, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"Id", "FlyId", "CreateTime", "AircraftType", "AircraftNo", "AirworthinessCertificate"}) {
            o.add(k, a.get(k));
        }
        o.add("UseStatus", a.get("UseStatus"));
        o.add("ImageUrl", photo(a));
        JsonObject v = view(c, a);
        for (String k : new String[]{"DeviceStatus", "Power", "GPS_C", "GSM_S"}) {
            o.add(k, v.get(k));
        }
        return o;
    }

    static JsonObject ownAircraft(Call c, String id) {
        for (JsonObject a : c.state.records(AIRCRAFT)) {
            if (c.login().AccountId.equals(str(a, "AccountId")) && String.valueOf(id).equals(str(a, "Id"))) {
                return a;
            }
        }
        return null;
    }

    static void aircraftList(Call c) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonObject a : c.state.records(AIRCRAFT)) {
            if (c.login().AccountId.equals(str(a, "AccountId"))) {
                out.add(aircraftCard(c, a));
            }
        }
        c.ok("", out);
    }

    /** GetEnterpriseAircraftByID?AircraftId: as AircraftUploadBean, the kept images under DownloadImageList. */
    static void aircraftById(Call c) throws IOException {
        JsonObject a = ownAircraft(c, c.param("AircraftId"));
        if (a == null) {
            c.fail("通航飞机不存在");
            return;
        }
        JsonObject o = a.deepCopy();
        o.remove("Images");
        o.remove("AccountId");
        for (String group : GROUPS) {
            JsonObject info = new JsonObject();
            info.add("DownloadImageList", a.getAsJsonObject("Images").get(group));
            o.add(group, info);
        }
        JsonObject card = aircraftCard(c, a);
        JsonObject agent = new JsonObject();
        agent.addProperty("DeviceStatus", Integer.parseInt(card.get("DeviceStatus").getAsString()));
        agent.add("GPS_C", card.get("GPS_C"));
        agent.add("GSM_S", card.get("GSM_S"));
        agent.add("Power", card.get("Power"));
        o.add("AgentDetail", agent);
        c.ok("", o);
    }

    /**
     * SaveEnterpriseAircraft (AircraftUploadBean; with Id an edit): type and registration number
     * needed, the number unique, an Agent only one's own and free; each image group takes its
     * UploadImageList (JSON text) and drops its DeleteImageIds; exactly one registration image.
     */
    static void saveAircraft(Call c) throws IOException {
        State.Account me = c.login();
        JsonObject in = c.object();
        String id = str(in, "Id");
        JsonObject a = empty(id) ? new JsonObject() : ownAircraft(c, id);
        String number = str(in, "AircraftNo");
        String flyId = str(in, "FlyId");
        if (a == null) {
            c.fail("通航飞机不存在");
            return;
        } else if (empty(str(in, "AircraftType"))) {
            c.fail("型号不能为空");
            return;
        } else if (empty(number)) {
            c.fail("国籍登记号不能为空");
            return;
        }
        for (JsonObject other : c.state.records(AIRCRAFT)) {
            if (other != a && number.trim().equalsIgnoreCase(str(other, "AircraftNo"))) {
                c.fail("该国籍登记号已存在");
                return;
            }
        }
        JsonObject agent = empty(flyId) ? null : own(c, flyId);
        if (!empty(flyId) && !flyId.equals(str(a, "FlyId")) && (agent == null || !"2".equals(str(agent, "DeviceType"))
                || bound(c.state, me.AccountId, flyId, a))) {
            c.fail("Agent不存在或已绑定其他航空器");
            return;
        }
        JsonObject images = a.has("Images") ? a.getAsJsonObject("Images").deepCopy() : new JsonObject();
        for (String group : GROUPS) {
            JsonArray kept = images.has(group) ? images.getAsJsonArray(group) : new JsonArray();
            JsonObject info = in.has(group) && in.get(group).isJsonObject() ? in.getAsJsonObject(group) : new JsonObject();
            List<String> deleted = Arrays.asList(str(info, "DeleteImageIds").split(","));
            JsonArray next = new JsonArray();
            for (JsonElement e : kept) {
                if (!deleted.contains(str(e.getAsJsonObject(), "ImageId"))) {
                    next.add(e);
                }
            }
            if (!empty(str(info, "UploadImageList"))) {
                for (JsonElement e : new com.google.gson.JsonParser().parse(str(info, "UploadImageList")).getAsJsonArray()) {
                    e.getAsJsonObject().remove("isNew");
                    next.add(e);
                }
            }
            images.add(group, next);
        }
        if (images.getAsJsonArray(GROUPS[0]).size() != 1) {
            c.fail("请上传国籍登记号相关附件");
            return;
        }
        for (String k : new String[]{"AircraftType", "Manufacturer", "AircraftNo", "AirworthinessCertificate", "RadioStationLicense", "FlyId"}) {
            a.addProperty(k, empty(str(in, k)) ? null : str(in, k).trim());
        }
        a.addProperty("UseStatus", empty(str(in, "UseStatus")) ? 0 : in.get("UseStatus").getAsInt());
        a.add("Images", images);
        if (empty(id)) {
            a.addProperty("Id", "E" + c.state.newId());
            a.addProperty("AccountId", me.AccountId);
            a.addProperty("AccountName", me.AccountName);
            a.addProperty("CreateTime", State.now());
            c.state.records(AIRCRAFT).add(a);
        } else {
            a.addProperty("UpdateTime", State.now());
        }
        c.ok("保存成功", null);
    }

    /** UpdateAircraft {DeviceId (the aircraft's Id), Key FlyId|DelBind, Value}. */
    static void updateAircraft(Call c) throws IOException {
        JsonObject a = ownAircraft(c, c.param("DeviceId"));
        JsonObject agent = own(c, c.param("Value", ""));
        if (a == null) {
            c.fail("通航飞机不存在");
        } else if ("DelBind".equals(c.param("Key"))) {
            a.remove("FlyId");
            a.remove("Flying");
            c.ok("解绑成功", null);
        } else if (!"FlyId".equals(c.param("Key"))) {
            c.fail("不支持的修改项");
        } else if (agent == null || !"2".equals(str(agent, "DeviceType"))) {
            c.fail("Agent不存在");
        } else if (bound(c.state, c.login().AccountId, str(agent, "FlyId"), a)) {
            c.fail("该Agent已绑定其他航空器");
        } else {
            a.addProperty("FlyId", str(agent, "FlyId"));
            c.ok("绑定成功", null);
        }
    }

    static void deleteAircraft(Call c) throws IOException {
        JsonObject a = ownAircraft(c, c.param("AircraftId"));
        if (a == null) {
            c.fail("通航飞机不存在");
        } else if ("2".equals(status(c.state, a))) {
            c.fail("飞行中不能删除");
        } else {
            c.state.records(AIRCRAFT).remove(a);
            c.ok("删除成功", null);
        }
    }
}

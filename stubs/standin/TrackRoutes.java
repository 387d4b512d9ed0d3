// Stand-in for the app's backend: flight records. Each finished sortie a device uploads (fly(...), as
// the device's data link would) is a record in State.records("sorties"): the owner's AccountId, the
// device, take-off and landing (epoch seconds) and its points [lon, lat, alt, height, speed, time].
// The sorties of one account, device and day form one flight record (the app's MTrack, its sorties
// the SortieList). The record list, a sortie's points (MTrackSortie), the record's file under
// /flydata/<RecordId>.txt, a sortie's share page and the account's totals (GetAccountExtInfo:
// SortieCount, FlyTime in seconds; LicenseCount from ProfileRoutes) are all computed from records.
package standin;

import static standin.Call.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps flight data in memory and answers the flight-record, account-total and flight-file
 * requests from it. fly() appends each sortie to state.records("sorties") while holding the state
 * lock, giving it a new "S" id and the RecordId of an earlier sortie with the same account, device
 * and local calendar day, or else a fresh "R" id; each point gets its time appended, so Land is
 * takeoff plus stepSeconds times one less than the point count. list, fileUrl, bySortie and totals
 * all go through mine(), which takes the caller from c.login() and returns only that account's
 * sorties, sorted by take-off. list then drops sorties outside the day range, groups the rest by
 * RecordId, reverses the records to newest first and pages them from pageIndex 1. feature() turns
 * points into a GeoJSON LineString with per-point alt, height, speed and time arrays, and served()
 * finds sorties by Id for share pages or by RecordId for files, replying 404 when none match.
 */
public class TrackRoutes {
    public static final String SORTIES = "sorties";

    static void register(BackendServer server) {
        server.route("/api/FLyData/GetFlyRecordList", TrackRoutes::list);
        server.route("/api/FLyData/GetFlyDataFile", TrackRoutes::fileUrl);
        server.route("/api/FLyData/GetFlyDataBySortie", TrackRoutes::bySortie);
        server.route("/api/Account/GetAccountExtInfo", TrackRoutes::extInfo);
        server.prefix("/flydata/", TrackRoutes::served);
    }

    /**
     * Records a finished sortie of the account's device: one point {lon, lat, alt, height, speed}
     * every stepSeconds from takeoff (epoch seconds). Returns the sortie (Id; RecordId names its record).
     */
    public static JsonObject fly(State state, State.Account account, String deviceId, String deviceName,
                                 String uavType, long takeoff, int stepSeconds, double[]... points) {
        synchronized (state) {
            JsonObject s = new JsonObject();
            s.addProperty("Id", "S" + state.newId());
            s.addProperty("AccountId", account.AccountId);
            s.addProperty("DeviceId", deviceId);
            s.addProperty("DeviceName", deviceName);
            s.addProperty("UavTypeName", uavType);
            s.addProperty("Takeoff", takeoff);
            s.addProperty("Land", takeoff + (long) stepSeconds * Math.max(0, points.length - 1));
            JsonArray list = new JsonArray();
            for (int i = 0; i < points.length; i++) {
                JsonArray p = new JsonArray();
                for (double v : points[i]) {
                    p.add(v);
                }
                p.add(takeoff + (long) stepSeconds * i);
                list.add(p);
            }
            s.add("Points", list);
            String recordId = "R" + state.newId();
            for (JsonObject o : state.records(SORTIES)) {
                if (str(o, "AccountId").equals(account.AccountId) && str(o, "DeviceId").equals(deviceId)
                        && format(o.get("Takeoff").getAsLong(), "yyyyMMdd").equals(format(takeoff, "yyyyMMdd"))) {
                    recordId = str(o, "RecordId");
                    break;
                }
            }
            s.addProperty("RecordId", recordId);
            state.records(SORTIES).add(s);
            return s;
        }
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** The caller's sorties, in take-off order, that the filter accepts. */
    static List<JsonObject> mine(Call c, String key, String value) {
        State.Account me = c.login();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : c.state.records(SORTIES)) {
            if (me.AccountId.equals(str(s, "AccountId")) && (key == null || str(s, key).equals(value))) {
                found.add(s);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(a.get("Takeoff").getAsLong(), b.get("Takeoff").getAsLong()));
        return found;
    }

    /** ?startTime&endTime (yyyy-M-d, both days included)&deviceId&pageIndex&pageSize: [MTrack], newest first. */
    static void list(Call c) throws IOException {
        long from;
        long to;
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            from = day.parse(c.param("startTime", "")).getTime() / 1000;
            to = day.parse(c.param("endTime", "")).getTime() / 1000 + 24 * 3600;
        } catch (ParseException e) {
            c.fail("时间格式错误");
            return;
        }
        String device = c.param("deviceId", "");
        Map<String, JsonObject> records = new LinkedHashMap<>();
        for (JsonObject s : mine(c, device.isEmpty() ? null : "DeviceId", device)) {
            long takeoff = s.get("Takeoff").getAsLong();
            if (takeoff < from || takeoff >= to) {
                continue;
            }
            JsonObject r = records.get(str(s, "RecordId"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("Id", str(s, "RecordId"));
                r.addProperty("DeviceId", str(s, "DeviceId"));
                r.addProperty("DeviceName", str(s, "DeviceName"));
                r.addProperty("UavTypeName", str(s, "UavTypeName"));
                r.addProperty("StartTime", format(takeoff, "yyyy-MM-dd'T'HH:mm:ss"));
                r.addProperty("DeviceStatus", 0);
                r.add("SortieList", new JsonArray());
                records.put(str(s, "RecordId"), r);
            }
            r.addProperty("EndTime", format(s.get("Land").getAsLong(), "yyyy-MM-dd'T'HH:mm:ss"));
            JsonObject sortie = new JsonObject();
            sortie.addProperty("Id", str(s, "Id"));
            sortie.addProperty("TakeoffTime", format(takeoff, "HH:mm"));
            sortie.addProperty("LandTime", format(s.get("Land").getAsLong(), "HH:mm"));
            sortie.addProperty("ShareUrl", c.base() + "/flydata/share/" + str(s, "Id") + ".html");
            sortie.addProperty("AvgHeight", average(s, 3));
            sortie.addProperty("AvgSpeed", average(s, 4));
            sortie.addProperty("FlyStatus", 1);
            r.getAsJsonArray("SortieList").add(sortie);
        }
        List<JsonObject> all = new ArrayList<>(records.values());
        Collections.reverse(all);
        int size = Math.max(1, Integer.parseInt(c.param("pageSize", "20")));
        int start = (Math.max(1, Integer.parseInt(c.param("pageIndex", "1"))) - 1) * size;
        c.ok("", all.subList(Math.min(start, all.size()), Math.min(start + size, all.size())));
    }

    static double average(JsonObject sortie, int field) {
        JsonArray points = sortie.getAsJsonArray("Points");
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            sum += points.get(i).getAsJsonArray().get(field).getAsDouble();
        }
        return points.size() == 0 ? 0 : Math.round(sum / points.size() * 100) / 100.0;
    }

    /** The sorties' points as one MTrackSortie feature (LineString; per-point properties). */
    static JsonObject feature(List<JsonObject> sorties) {
        JsonArray coordinates = new JsonArray();
        String[] keys = {"alt", "height", "speed", "uploadingTime"};
        JsonArray[] columns = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonObject s : sorties) {
            for (int i = 0; i < s.getAsJsonArray("Points").size(); i++) {
                JsonArray p = s.getAsJsonArray("Points").get(i).getAsJsonArray();
                JsonArray xy = new JsonArray();
                xy.add(p.get(0));
                xy.add(p.get(1));
                coordinates.add(xy);
                for (int k = 0; k < 4; k++) {
                    columns[k].add(p.get(k + 2));
                }
            }
        }
        JsonObject properties = new JsonObject();
        for (int k = 0; k < 4; k++) {
            properties.add(keys[k], columns[k]);
        }
        properties.add("time", columns[3]);
        return lineFeature(coordinates, properties);
    }

    /** A GeoJSON Feature: a LineString through the coordinates, with the given properties. */
    static JsonObject lineFeature(JsonArray coordinates, JsonObject properties) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "LineString");
        geometry.add("coordinates", coordinates);
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("properties", properties);
        feature.add("geometry", geometry);
        return feature;
    }

    /** ?id=RecordId: the URL of the record's file. */
    static void fileUrl(Call c) throws IOException {
        String id = c.param("id", "");
        if (mine(c, "RecordId", id).isEmpty()) {
            c.fail("轨迹不存在");
        } else {
            c.ok("", c.base() + "/flydata/" + id + ".txt");
        }
    }

    /** ?id=sortie Id: that sortie's points. */
    static void bySortie(Call c) throws IOException {
        List<JsonObject> sortie = mine(c, "Id", c.param("id", ""));
        if (sortie.isEmpty()) {
            c.fail("轨迹不存在");
        } else {
            c.ok("", feature(sortie));
        }
    }

    /** The caller's SortieCount and FlyTime (seconds). */
    static JsonObject totals(Call c) {
        List<JsonObject> sorties = mine(c, null, null);
        long seconds = 0;
        for (JsonObject s : sorties) {
            seconds += s.get("Land").getAsLong() - s.get("Takeoff").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("SortieCount", sorties.size());
        o.addProperty("FlyTime", seconds);
        return o;
    }

    static void extInfo(Call c) throws IOException {
        JsonObject o = totals(c);
        o.addProperty("LicenseCount", ProfileRoutes.licenceCount(c));
        c.ok("", o);
    }

    /** /flydata/<RecordId>.txt (the record's points, as the download reads them) and /flydata/share/<Id>.html. */
    static void served(Call c) throws IOException {
        String name = c.segment().replaceAll("\\.(txt|html)$", "");
        boolean page = c.path.contains("/share/");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : c.state.records(SORTIES)) {
            if (str(s, page ? "Id" : "RecordId").equals(name)) {
                found.add(s);
            }
        }
        if (found.isEmpty()) {
            c.send(404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (page) {
            JsonObject s = found.get(0);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的轨迹</title></head><body><h1>"
                    + str(s, "DeviceName").replace("<", "&lt;") + "</h1><p>" + format(s.get("Takeoff").getAsLong(), "yyyy-MM-dd HH:mm")
                    + " - " + format(s.get("Land").getAsLong(), "HH:mm") + "</p></body></html>";
            c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            c.send(200, "text/plain;charset=UTF-8", Call.GSON.toJson(feature(found)).getBytes(StandardCharsets.UTF_8));
        }
    }
}

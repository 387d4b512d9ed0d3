// Stand-in for the app's backend, map home: the no-fly zones near a point (GeoQueryV3/GetRangeQuery,
// from data-map.json "zones", with the distance from the point to each zone's edge), a zone's details
// (GetPOIDetail) and those of the zones at a tapped point (GetAreaDetail), the airliners
// seen by ADS-B (FLyData/GetADSBFlyData: each flies its "adsb" route at its speed, so positions move
// with the clock), the phone's reported positions (LoginLocation/Post, kept per account as records
// "locations"), the map banner (Msg/Banner), the weather for an area (Weather/GetAMapMixedWeatherInfo:
// the area's day in "weather" gives the hour's values), and the search records per city
// (MapSearchRecord: "searchRecords" counts plus the records "mapSearches" the app added).
package standin;

import static standin.Call.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapRoutes {
    static final String LOCATIONS = "locations";
    static final String SEARCHES = "mapSearches";

    static void register(BackendServer server) {
        server.route("/api/GeoQueryV3/GetRangeQuery", MapRoutes::rangeQuery);
        server.route("/api/GeoQueryV3/GetPOIDetail", MapRoutes::zoneDetail);
        server.route("/api/GeoQueryV3/GetAreaDetail", MapRoutes::areaDetail);
        server.route("/api/FLyData/GetADSBFlyData", MapRoutes::adsb);
        server.route("/api/LoginLocation/Post", MapRoutes::postLocation);
        server.route("/api/Msg/Banner", c -> c.ok("", c.data.object("banner", c.base())));
        server.route("/api/Weather/GetAMapMixedWeatherInfo", MapRoutes::weather);
        server.route("/api/MapSearchRecord/GetHotMapSearchRecodes", MapRoutes::hotSearches);
        server.route("/api/MapSearchRecord/AddMapSearchRecord", MapRoutes::addSearch);
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    /** geoAirSpace: a GeoJSON Point Feature with properties.radius; zones whose edge lies within it, nearest first. */
    static void rangeQuery(Call c) throws IOException {
        JsonObject feature = new JsonParser().parse(c.param("geoAirSpace", "{}")).getAsJsonObject();
        JsonArray at = feature.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        while (at.size() > 0 && at.get(0).isJsonArray()) { // a drawn line or area: measured from its first point
            at = at.get(0).getAsJsonArray();
        }
        double lng = at.get(0).getAsDouble(), lat = at.get(1).getAsDouble();
        double radius = num(feature.getAsJsonObject("properties"), "radius");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.data.list("zones", c.base())) {
            JsonObject z = e.getAsJsonObject();
            double edge = Math.max(0, metres(lat, lng, num(z, "lat"), num(z, "lng")) - num(z, "radius"));
            if (edge > radius) {
                continue;
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "name", "typeCode", "typeName", "cityCode"}) {
                r.add(k, z.get(k));
            }
            r.addProperty("distance", String.valueOf(Math.round(edge * 10) / 10.0));
            r.addProperty("geojson_str", geoJson(z));
            found.add(r);
        }
        found.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
        c.ok("", found);
    }

    /** The zone's centre as a GeoJSON Point Feature, its name, radius and colours (#RRGGBBAA) in the properties. */
    static String geoJson(JsonObject z) {
        JsonObject props = new JsonObject();
        props.addProperty("GeoID", z.get("id").getAsString());
        props.add("name", z.get("name"));
        props.add("radius", z.get("radius"));
        for (String style : new String[]{"fillColor", "strokeColor", "lineWidth"}) {
            props.add(style, z.get(style));
        }
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        JsonArray centre = new JsonArray();
        centre.add(num(z, "lng"));
        centre.add(num(z, "lat"));
        geometry.add("coordinates", centre);
        JsonObject geo = new JsonObject();
        geo.addProperty("type", "Feature");
        geo.add("geometry", geometry);
        geo.add("properties", props);
        return geo.toString();
    }

    /** gid and lngLat {lng, lat}: the zone with the distance from there, the laws of its type and its facts. */
    static void zoneDetail(Call c) throws IOException {
        JsonObject zone = null;
        for (JsonElement e : c.data.list("zones", c.base())) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.param("gid"))) {
                zone = e.getAsJsonObject();
            }
        }
        if (zone == null) {
            c.fail("未找到该空域");
            return;
        }
        c.ok("", detail(c, zone, lngLat(c)));
    }

    static JsonObject lngLat(Call c) {
        return c.object().has("lngLat") ? c.object().getAsJsonObject("lngLat") : new JsonObject();
    }

    /** lngLat {lng, lat} and poi (a zone of GetRangeQuery, or blank): that zone and each zone holding the point, as GetPOIDetail gives them. */
    static void areaDetail(Call c) throws IOException {
        JsonObject at = lngLat(c);
        JsonElement poi = c.object().get("poi");
        String id = poi != null && poi.isJsonObject() && poi.getAsJsonObject().has("id") ? poi.getAsJsonObject().get("id").getAsString() : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : c.data.list("zones", c.base())) {
            JsonObject z = e.getAsJsonObject();
            if (id.equals(z.get("id").getAsString()) || metres(num(at, "lat"), num(at, "lng"), num(z, "lat"), num(z, "lng")) <= num(z, "radius")) {
                found.add(detail(c, z, at));
            }
        }
        JsonObject r = new JsonObject();
        r.add("detailList", found);
        c.ok("", r);
    }

    static JsonObject detail(Call c, JsonObject zone, JsonObject at) {
        double edge = Math.max(0, metres(num(at, "lat"), num(at, "lng"), num(zone, "lat"), num(zone, "lng")) - num(zone, "radius"));
        JsonObject r = new JsonObject();
        r.add("type", zone.get("typeName"));
        r.add("name", zone.get("name"));
        r.addProperty("distance", String.valueOf((int) edge));
        r.addProperty("geojsonStr", geoJson(zone));
        JsonObject laws = c.data.object("laws", c.base());
        r.add("lawList", laws.has(zone.get("typeCode").getAsString()) ? laws.get(zone.get("typeCode").getAsString()) : new JsonArray());
        JsonArray other = new JsonArray();
        other.add(fact("管控半径", ((int) num(zone, "radius")) + "米"));
        other.add(fact("区域编码", zone.get("id").getAsString()));
        r.add("other", other);
        r.add("advise", zone.get("advise"));
        return r;
    }

    static JsonObject fact(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Airliners within radius km of longitude/latitude, each where its route puts it now. */
    static void adsb(Call c) throws IOException {
        double lng = Double.parseDouble(c.param("longitude", "0")), lat = Double.parseDouble(c.param("latitude", "0"));
        double radius = Double.parseDouble(c.param("radius", "0")) * 1000;
        double hours = System.currentTimeMillis() / 3600000.0;
        JsonArray out = new JsonArray();
        for (JsonElement e : c.data.list("adsb", c.base())) {
            JsonObject p = e.getAsJsonObject();
            JsonArray from = p.getAsJsonArray("from"), to = p.getAsJsonArray("to");
            double length = metres(from.get(0).getAsDouble(), from.get(1).getAsDouble(), to.get(0).getAsDouble(), to.get(1).getAsDouble());
            double f = (num(p, "Speed") * 1000 * hours / length) % 1;
            double pLat = from.get(0).getAsDouble() + f * (to.get(0).getAsDouble() - from.get(0).getAsDouble());
            double pLng = from.get(1).getAsDouble() + f * (to.get(1).getAsDouble() - from.get(1).getAsDouble());
            if (metres(lat, lng, pLat, pLng) > radius) {
                continue;
            }
            JsonObject plane = new JsonObject();
            plane.add("FlyID", p.get("FlyID"));
            plane.addProperty("Lat", pLat);
            plane.addProperty("Lon", pLng);
            plane.add("Speed", p.get("Speed"));
            plane.add("Alt", p.get("Alt"));
            plane.addProperty("Direction", (Math.toDegrees(Math.atan2(to.get(1).getAsDouble() - from.get(1).getAsDouble(),
                    to.get(0).getAsDouble() - from.get(0).getAsDouble())) + 360) % 360);
            plane.addProperty("Time", State.now());
            plane.addProperty("DataSource", "ADS-B");
            out.add(plane);
        }
        c.ok("", out);
    }

    static void postLocation(Call c) throws IOException {
        State.Account account = c.login();
        JsonObject r = new JsonObject();
        r.addProperty("AccountId", account.AccountId);
        r.addProperty("Latitude", Double.parseDouble(c.param("latitude", "0")));
        r.addProperty("Longitude", Double.parseDouble(c.param("longitude", "0")));
        r.addProperty("Time", State.now());
        c.state.records(LOCATIONS).add(r);
        c.ok("上报成功", null);
    }

    /** The area's day: current values for this hour, then the next 12 hours. */
    static void weather(Call c) throws IOException {
        JsonObject day = c.data.object("weather", c.base()).getAsJsonObject(c.param("areaId", ""));
        if (day == null) {
            c.fail("暂无该地区天气");
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JsonObject result = new JsonObject();
        result.add("RealWeatherModel", hourOf(day, hour));
        JsonArray hours = new JsonArray();
        for (int h = 1; h <= 12; h++) {
            hours.add(hourOf(day, (hour + h) % 24));
        }
        result.add("ForecastWeatherModelList", hours);
        c.ok("", result);
    }

    static JsonObject item(String key, Object value, boolean fit) {
        JsonObject o = new JsonObject();
        o.addProperty("Key", key);
        o.add("Value", Call.GSON.toJsonTree(value));
        o.addProperty("Condition", fit);
        return o;
    }

    /** Temperature follows the day's curve (lowest at 5, highest at 14); wind and weather come from the hour's slot. */
    static JsonObject hourOf(JsonObject day, int hour) {
        double min = num(day, "min"), max = num(day, "max");
        int d = (hour + 19) % 24;
        double temp = min + (max - min) * (1 - Math.cos(Math.PI * (d <= 9 ? d / 9.0 : 1 - (d - 9) / 15.0))) / 2;
        JsonArray slots = day.getAsJsonArray("slots");
        JsonObject slot = slots.get(hour * slots.size() / 24).getAsJsonObject();
        int wind = slot.get("wind").getAsInt();
        String sky = slot.get("weather").getAsString();
        JsonObject m = new JsonObject();
        JsonObject t = item("温度", Math.round(temp * 10) / 10.0, temp > -10 && temp < 40);
        t.addProperty("MinValue", min);
        t.addProperty("MaxValue", max);
        m.add("Temperature", t);
        m.add("Weather", item("天气", sky, !sky.contains("雨") && !sky.contains("雪")));
        m.add("WindGrade", item("风力", String.valueOf(wind), wind <= 4));
        m.add("WindDirection", item("风向", slot.get("direction").getAsString(), true));
        m.add("Humidity", item("湿度", slot.get("humidity").getAsString(), true));
        m.add("Time", item("时间", String.format("%02d:00", hour), true));
        m.add("SunRise", item("日出", day.get("sunrise").getAsString(), true));
        m.add("SunSet", item("日落", day.get("sunset").getAsString(), true));
        return m;
    }

    /** The city's keywords by search count: the data file's counts plus each record the app added. */
    static void hotSearches(Call c) throws IOException {
        String city = c.param("cityCode", "");
        Map<String, JsonObject> byKeyword = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : c.data.list("searchRecords", c.base())) {
            all.add(e.getAsJsonObject());
        }
        all.addAll(c.state.records(SEARCHES));
        for (JsonObject r : all) {
            if (!city.equals(str(r, "CityCode"))) {
                continue;
            }
            JsonObject hot = byKeyword.get(str(r, "KeywordCode"));
            if (hot == null) {
                hot = r.deepCopy();
                hot.addProperty("SearchNum", 0);
                byKeyword.put(str(r, "KeywordCode"), hot);
            }
            hot.addProperty("SearchNum", hot.get("SearchNum").getAsInt() + (r.has("SearchNum") ? r.get("SearchNum").getAsInt() : 1));
        }
        List<JsonObject> hot = new ArrayList<>(byKeyword.values());
        hot.sort((a, b) -> b.get("SearchNum").getAsInt() - a.get("SearchNum").getAsInt());
        c.ok("", hot.subList(0, Math.min(8, hot.size())));
    }

    static void addSearch(Call c) throws IOException {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"CityCode", "CityName", "KeywordName", "KeywordCode"}) {
            r.addProperty(k, c.param(k, ""));
        }
        r.addProperty("Latitude", Double.parseDouble(c.param("Latitude", "0")));
        r.addProperty("Longitude", Double.parseDouble(c.param("Longitude", "0")));
        c.state.records(SEARCHES).add(r);
        c.ok("添加成功", null);
    }
}

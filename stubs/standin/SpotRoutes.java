// Stand-in for the app's backend: aerial spots. Spots, reviews (comments), replies, likes,
// collections, reports and shares are records in State.records(...): a spot is made by the first
// review posted with no HId, and its score, counts and media are computed from its reviews. The
// spots and reviews of data-spot.json are seeded on first use; "airAreas" there (circles with
// AeraType and Describertion) answer GetAerialAirInfo. The FindPageTabs paths of the app config
// (nearby, newest) are served here too. A review's UploadAccessoryList names files by the id the
// storage stand-in gave them (records "uploads": {id, url, contentType}). CreateAccount is the
// author's AccountName, as the app compares it with the signed-in user's. A video's thumbnail is the
// poster UploadVideoPosterList names for it.
package standin;

import static standin.Call.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpotRoutes {
    public static final String SPOTS = "spots", COMMENTS = "spotComments", REPLIES = "spotReplies",
            COLLECTIONS = "spotCollections", REPORTS = "spotReports", SHARES = "spotShares";

    static void register(BackendServer server) {
        server.route("/api/AerialPoint/GetAerialPointList", SpotRoutes::inBounds);
        server.route("/api/AerialPoint/GetAerialPointDetail", c -> pointOr(c, c.param("hId")));
        server.route("/api/AerialPoint/Share", c -> share(c, SPOTS, "HId", c.param("hId")));
        server.route("/api/AerialComment/Share", c -> share(c, COMMENTS, "HcId", c.param("hcId")));
        server.route("/api/AerialPoint/GetAerialAirInfo", SpotRoutes::airInfo);
        server.route("/api/AerialPoint/GetNearbyAerialPointList", c -> after(c, byDistance(c, all(c, SPOTS))));
        server.route("/api/AerialPoint/GetNewestAerialPointList", c -> {
            List<JsonObject> spots = new ArrayList<>(all(c, SPOTS));
            Collections.reverse(spots);
            after(c, spots);
        });
        server.route("/api/AerialComment/GetAerialCommentModelPageDataSetPre", SpotRoutes::heads);
        server.route("/api/AerialComment/GetAerialCommentModelPageDataSet", c -> page(c, filter(c, c.param("hId"), c.param("commentQueryCondition", "0"))));
        server.route("/api/AerialComment/GetAerialCommentList", c -> c.ok("", views(c, filter(c, c.param("hId"), "0"))));
        server.route("/api/AerialComment/GetAerialCommentDetail", SpotRoutes::commentDetail);
        server.route("/api/AerialComment/InsertComment", c -> save(c, null));
        server.route("/api/AerialComment/EditComment", c -> save(c, c.param("HcId")));
        server.route("/api/AerialComment/AerialCommentDel", c -> delete(c, COMMENTS, "HcId", c.param("hcId")));
        server.route("/api/AerialComment/RecommendInfos", SpotRoutes::recommend);
        server.route("/api/AerialComment/GetMyAerialCommentPageDataSet", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject cm : all(c, COMMENTS)) {
                if (c.login().AccountName.equals(str(cm, "CreateAccount"))) {
                    mine.add(0, cm);
                }
            }
            page(c, mine);
        });
        server.route("/api/AerialCommentLike/LikeAerialComment", c -> like(c, true));
        server.route("/api/AerialCommentLike/DislikeAerialComment", c -> like(c, false));
        server.route("/api/AerialCollection/CollectAerialPoint", c -> collect(c, true));
        server.route("/api/AerialCollection/CancelCollectAerialPoint", c -> collect(c, false));
        server.route("/api/AerialCollection/GetMyCollectAerialPoint", SpotRoutes::myCollections);
        server.route("/api/AerialReply/AddAerialReply", SpotRoutes::reply);
        server.route("/api/AerialReply/GetAerialReplyPageDataSet", SpotRoutes::replies);
        server.route("/api/AerialReply/DelAerialReply", c -> delete(c, REPLIES, "RId", c.param("rId")));
        server.route("/api/AerialReport/CreateAerialReportInfo", SpotRoutes::report);
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The records of a kind; the first call seeds the spots and reviews of data-spot.json. */
    static List<JsonObject> all(Call c, String kind) {
        if (c.state.records("spotSeed").isEmpty()) {
            c.state.records("spotSeed").add(new JsonObject());
            for (JsonElement e : c.data.list("spots", c.base())) {
                c.state.records(SPOTS).add(e.getAsJsonObject());
            }
            for (JsonElement e : c.data.list("reviews", c.base())) {
                e.getAsJsonObject().add("likes", new JsonArray());
                c.state.records(COMMENTS).add(e.getAsJsonObject());
            }
        }
        return c.state.records(kind);
    }

    static JsonObject find(Call c, String kind, String key, String id) {
        for (JsonObject o : all(c, kind)) {
            if (id != null && id.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String userId(Call c) {
        State.Account a = c.account();
        return a == null ? null : a.AccountId;
    }

    /** The nickname of the account whose AccountName (a review's CreateAccount) is given. */
    static String nick(Call c, String accountName) {
        State.Account a = c.state.byName(accountName);
        return a == null ? "" : a.Nickname;
    }

    /** Metres between two lon/lat points. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    // ---- spots ----

    /** A spot as the app's AerialPoint / AerialPointDetail: its own fields plus what its reviews make. */
    static JsonObject point(Call c, JsonObject spot) {
        JsonObject p = spot.deepCopy();
        List<JsonObject> reviews = filter(c, str(spot, "HId"), "0");
        JsonArray media = new JsonArray();
        double[] sums = new double[4];
        String[] keys = {"TotalScore", "Signal", "Scenery", "VisualField"};
        for (JsonObject cm : reviews) {
            media.addAll(cm.getAsJsonArray("PicVideoList"));
            for (int i = 0; i < 4; i++) {
                sums[i] += num(cm, keys[i]);
            }
        }
        for (int i = 0; i < 4; i++) {
            p.addProperty(keys[i], reviews.isEmpty() ? 0 : Math.round(sums[i] / reviews.size() * 10) / 10.0);
        }
        p.addProperty("PId", str(spot, "HId"));
        p.addProperty("CommentNum", reviews.size());
        p.add("PicVideoList", media);
        p.addProperty("AccountNickName", nick(c, str(spot, "CreateAccount")));
        p.addProperty("HasCollect", collection(c, userId(c), str(spot, "HId")) != null);
        String lon = c.param("userLng", c.param("lon")), lat = c.param("userLat", c.param("lat"));
        if (lon != null && lat != null) {
            p.addProperty("Distance", Math.round(metres(Double.parseDouble(lon), Double.parseDouble(lat), num(spot, "HLon"), num(spot, "HLat"))));
        }
        p.add("ShareModel", shareModel(c, str(spot, "HName"), "/pages/spot-" + str(spot, "HId") + ".html"));
        return p;
    }

    static JsonObject shareModel(Call c, String title, String path) {
        JsonObject s = new JsonObject();
        s.addProperty("sTitle", title);
        s.addProperty("sSubtitle", "航拍点分享");
        s.addProperty("sLinkurl", c.base() + path);
        s.addProperty("ShareIcon", c.base() + "/img/spot.png");
        return s;
    }

    static void pointOr(Call c, String hId) throws IOException {
        JsonObject spot = find(c, SPOTS, "HId", hId);
        if (spot == null) {
            c.fail("航拍点不存在");
        } else {
            c.ok("", point(c, spot));
        }
    }

    /** ?bounds=GeoJSON polygon: the spots inside its box. */
    static void inBounds(Call c) throws IOException {
        double minLon = 180, maxLon = -180, minLat = 90, maxLat = -90;
        JsonArray ring = new JsonParser().parse(c.param("bounds", "{}")).getAsJsonObject()
                .getAsJsonObject("geometry").getAsJsonArray("coordinates").get(0).getAsJsonArray();
        for (JsonElement e : ring) {
            double a = e.getAsJsonArray().get(0).getAsDouble(), b = e.getAsJsonArray().get(1).getAsDouble();
            minLon = Math.min(minLon, a);
            maxLon = Math.max(maxLon, a);
            minLat = Math.min(minLat, b);
            maxLat = Math.max(maxLat, b);
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : all(c, SPOTS)) {
            double lon = num(s, "HLon"), lat = num(s, "HLat");
            if (lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat) {
                out.add(point(c, s));
            }
        }
        c.ok("", out);
    }

    static List<JsonObject> byDistance(Call c, List<JsonObject> spots) {
        final double lon = Double.parseDouble(c.param("lon", "0")), lat = Double.parseDouble(c.param("lat", "0"));
        List<JsonObject> sorted = new ArrayList<>(spots);
        sorted.sort((a, b) -> Double.compare(metres(lon, lat, num(a, "HLon"), num(a, "HLat")), metres(lon, lat, num(b, "HLon"), num(b, "HLat"))));
        return sorted;
    }

    /** Ten spots of the ordered list following the one named by ?lastHId (from the start when empty). */
    static void after(Call c, List<JsonObject> spots) throws IOException {
        String last = c.param("lastHId", "");
        int from = 0;
        for (int i = 0; i < spots.size() && !last.isEmpty(); i++) {
            if (last.equals(str(spots.get(i), "HId"))) {
                from = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(spots.size(), from + 10); i++) {
            out.add(point(c, spots.get(i)));
        }
        c.ok("", out);
    }

    /** The air area holding ?lng,lat (the first matching circle of data-spot.json), else a suitable one. */
    static void airInfo(Call c) throws IOException {
        double lon = Double.parseDouble(c.param("lng", "0")), lat = Double.parseDouble(c.param("lat", "0"));
        JsonObject info = new JsonObject();
        info.addProperty("AeraType", 0);
        info.addProperty("Describertion", "适飞区域");
        for (JsonElement e : c.data.list("airAreas", c.base())) {
            JsonObject a = e.getAsJsonObject();
            if (metres(lon, lat, num(a, "lon"), num(a, "lat")) <= num(a, "radius")) {
                info.addProperty("AeraType", (int) num(a, "AeraType"));
                info.addProperty("Describertion", str(a, "Describertion"));
                break;
            }
        }
        c.ok("", info);
    }

    static void share(Call c, String kind, String key, String id) throws IOException {
        if (find(c, kind, key, id) == null) {
            c.fail("分享对象不存在");
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty(key, id);
        s.addProperty("AccountId", userId(c));
        all(c, SHARES).add(s);
        c.ok("分享成功", "");
    }

    // ---- collections ----

    static JsonObject collection(Call c, String accountId, String hId) {
        for (JsonObject o : all(c, COLLECTIONS)) {
            if (accountId != null && accountId.equals(str(o, "AccountId")) && String.valueOf(hId).equals(str(o, "HId"))) {
                return o;
            }
        }
        return null;
    }

    static void collect(Call c, boolean on) throws IOException {
        String me = c.login().AccountId, hId = c.param("hId");
        JsonObject had = collection(c, me, hId);
        if (find(c, SPOTS, "HId", hId) == null) {
            c.fail("航拍点不存在");
        } else if (on == (had != null)) {
            c.fail(on ? "已收藏" : "未收藏");
        } else {
            if (on) {
                JsonObject o = new JsonObject();
                o.addProperty("AccountId", me);
                o.addProperty("HId", hId);
                all(c, COLLECTIONS).add(o);
            } else {
                all(c, COLLECTIONS).remove(had);
            }
            c.ok(on ? "收藏成功" : "取消收藏成功", "");
        }
    }

    static void myCollections(Call c) throws IOException {
        String me = c.login().AccountId;
        List<JsonObject> spots = new ArrayList<>();
        for (JsonObject o : all(c, COLLECTIONS)) {
            if (me.equals(str(o, "AccountId"))) {
                spots.add(0, find(c, SPOTS, "HId", str(o, "HId")));
            }
        }
        pageOf(c, spots, s -> point(c, s));
    }

    // ---- reviews ----

    /** Reviews of a spot, newest first, under a heads condition: 0 all, 1 with media, 2 good (>=4), 3 poor (<3). */
    static List<JsonObject> filter(Call c, String hId, String condition) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : all(c, COMMENTS)) {
            double score = num(cm, "TotalScore");
            boolean media = cm.getAsJsonArray("PicVideoList").size() > 0;
            if (String.valueOf(hId).equals(str(cm, "HId")) && ("1".equals(condition) ? media
                    : "2".equals(condition) ? score >= 4 : !"3".equals(condition) || score < 3)) {
                out.add(0, cm);
            }
        }
        return out;
    }

    static void heads(Call c) throws IOException {
        String[] names = {"全部", "有图/视频", "好评", "差评"};
        JsonArray out = new JsonArray();
        for (int k = 0; k < names.length; k++) {
            JsonObject h = new JsonObject();
            h.addProperty("Key", k);
            h.addProperty("Name", names[k]);
            h.addProperty("Num", filter(c, c.param("hId"), String.valueOf(k)).size());
            h.addProperty("IsShowNum", true);
            out.add(h);
        }
        c.ok("", out);
    }

    /** A review as the app's AerialCommentBean. */
    static JsonObject view(Call c, JsonObject cm) {
        JsonObject v = cm.deepCopy();
        JsonObject spot = find(c, SPOTS, "HId", str(cm, "HId"));
        for (String k : new String[]{"HName", "HAddress", "HLon", "HLat"}) {
            v.add(k, spot == null ? null : spot.get(k));
        }
        v.addProperty("PId", str(cm, "HId"));
        JsonArray likes = cm.getAsJsonArray("likes");
        v.remove("likes");
        v.addProperty("LikeNum", likes.size());
        v.addProperty("HasLike", userId(c) != null && likes.contains(new com.google.gson.JsonPrimitive(userId(c))));
        v.addProperty("AccountNickName", nick(c, str(cm, "CreateAccount")));
        State.Account a = c.state.byName(str(cm, "CreateAccount"));
        v.addProperty("AccountPhoto", a == null ? null : a.PhotoUrl);
        JsonArray replies = new JsonArray();
        for (JsonObject r : all(c, REPLIES)) {
            if (str(cm, "HcId").equals(str(r, "HcId"))) {
                replies.add(replyView(c, r));
            }
        }
        v.addProperty("ReplyNum", replies.size());
        v.add("ReplyList", replies);
        v.add("ShareModel", shareModel(c, spot == null ? "" : str(spot, "HName"), "/pages/review-" + str(cm, "HcId") + ".html"));
        return v;
    }

    static JsonArray views(Call c, List<JsonObject> comments) {
        JsonArray out = new JsonArray();
        for (JsonObject cm : comments) {
            out.add(view(c, cm));
        }
        return out;
    }

    static void page(Call c, List<JsonObject> comments) throws IOException {
        pageOf(c, comments, cm -> view(c, cm));
    }

    /** {PageIndex, PageSize, TotalRecords, PageCount, List} of ?pageIndex (from 1) and ?pageSize, each item as shown. */
    static void pageOf(Call c, List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> shown) throws IOException {
        int index = Integer.parseInt(c.param("pageIndex", "1")), size = Integer.parseInt(c.param("pageSize", "10"));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            list.add(shown.apply(items.get(i)));
        }
        JsonObject p = new JsonObject();
        p.addProperty("PageIndex", index);
        p.addProperty("PageSize", size);
        p.addProperty("TotalRecords", items.size());
        p.addProperty("PageCount", (items.size() + size - 1) / size);
        p.add("List", list);
        c.ok("", p);
    }

    static void commentDetail(Call c) throws IOException {
        JsonObject cm = find(c, COMMENTS, "HcId", c.param("hcId"));
        if (cm == null) {
            c.fail("评论不存在");
        } else {
            cm.addProperty("PageView", (int) num(cm, "PageView") + 1);
            c.ok("", view(c, cm));
        }
    }

    /** Comments near ?lon,lat first, each with its likes; pages as the others. */
    static void recommend(Call c) throws IOException {
        final double lon = Double.parseDouble(c.param("lon", "0")), lat = Double.parseDouble(c.param("lat", "0"));
        List<JsonObject> comments = new ArrayList<>(all(c, COMMENTS));
        comments.sort((a, b) -> {
            JsonObject sa = find(c, SPOTS, "HId", str(a, "HId")), sb = find(c, SPOTS, "HId", str(b, "HId"));
            return Double.compare(metres(lon, lat, num(sa, "HLon"), num(sa, "HLat")), metres(lon, lat, num(sb, "HLon"), num(sb, "HLat")));
        });
        page(c, comments);
    }

    /** InsertComment (hcId null) or EditComment: the review, and its spot when no HId is given. */
    static void save(Call c, String hcId) throws IOException {
        String me = c.login().AccountName;
        JsonObject body = c.object();
        JsonObject cm = hcId == null ? new JsonObject() : find(c, COMMENTS, "HcId", hcId);
        if (cm == null || hcId != null && !me.equals(str(cm, "CreateAccount"))) {
            c.fail("评论不存在");
            return;
        }
        String hId = str(body, "HId");
        if (hId.isEmpty() || "null".equals(hId)) {
            hId = hcId == null ? null : str(cm, "HId");
        }
        if (hId == null) {
            if (num(body, "HLon") == 0 && num(body, "HLat") == 0 || str(body, "HName").isEmpty() || "null".equals(str(body, "HName"))) {
                c.fail("请选取航拍点位置");
                return;
            }
            JsonObject spot = new JsonObject();
            hId = "h" + c.state.newId();
            spot.addProperty("HId", hId);
            for (String k : new String[]{"HName", "HAddress", "HLon", "HLat", "AreaType"}) {
                spot.add(k, body.get(k));
            }
            spot.addProperty("CreateAccount", me);
            spot.addProperty("CreateTime", State.now());
            all(c, SPOTS).add(spot);
        } else if (find(c, SPOTS, "HId", hId) == null) {
            c.fail("航拍点不存在");
            return;
        }
        for (String k : new String[]{"CommentContent", "TotalScore", "Signal", "Scenery", "VisualField", "NoFlyReason", "AreaType", "LimitedHeight"}) {
            if (body.has(k)) {
                cm.add(k, body.get(k));
            }
        }
        JsonArray media = hcId == null ? new JsonArray() : cm.getAsJsonArray("PicVideoList");
        List<String> dropped = ids(str(body, "DeleteAccessoryIdList"));
        for (int i = media.size() - 1; i >= 0; i--) {
            if (dropped.contains(str(media.get(i).getAsJsonObject(), "AccessoryId"))) {
                media.remove(i);
            }
        }
        for (String id : ids(str(body, "UploadAccessoryList"))) {
            JsonObject file = find(c, "uploads", "id", id);
            if (file != null) {
                JsonObject m = new JsonObject();
                m.addProperty("AccessoryId", id);
                m.addProperty("FileUrl", str(file, "url"));
                String poster = poster(c, body, id);
                m.addProperty("ThumbnailUrl", poster.isEmpty() ? str(file, "url") : poster);
                m.addProperty("ContentType", str(file, "contentType").startsWith("video") ? "video" : "image");
                media.add(m);
            }
        }
        cm.add("PicVideoList", media);
        cm.addProperty("UpdateTime", State.now());
        if (hcId == null) {
            cm.addProperty("HcId", "c" + c.state.newId());
            cm.addProperty("HId", hId);
            cm.addProperty("CreateAccount", me);
            cm.add("likes", new JsonArray());
            all(c, COMMENTS).add(cm);
        }
        c.ok(hcId == null ? "发布成功" : "修改成功", str(cm, "HcId"));
    }

    /** The URL of the poster UploadVideoPosterList gives the video (its Poster: the storage's file bean as JSON), or "". */
    static String poster(Call c, JsonObject body, String videoId) {
        JsonElement posters = body.get("UploadVideoPosterList");
        for (JsonElement e : posters != null && posters.isJsonArray() ? posters.getAsJsonArray() : new JsonArray()) {
            String poster = str(e.getAsJsonObject(), "Poster");
            if (videoId.equals(str(e.getAsJsonObject(), "VideoId")) && poster.startsWith("{")) {
                return str(find(c, "uploads", "id", str(new JsonParser().parse(poster).getAsJsonObject(), "AccessoryId")), "url");
            }
        }
        return "";
    }

    /** File ids: a JSON list of the storage's file beans (AccessoryId) or of ids, or comma-separated ids; "null" gives none. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        String t = String.valueOf(text).trim();
        if (t.startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(t).getAsJsonArray()) {
                out.add(e.isJsonObject() ? str(e.getAsJsonObject(), "AccessoryId") : e.getAsString());
            }
            return out;
        }
        for (String s : t.split(",")) {
            if (!s.trim().isEmpty() && !"null".equals(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Deletes the caller's own review or reply. */
    static void delete(Call c, String kind, String key, String id) throws IOException {
        JsonObject o = find(c, kind, key, id);
        if (o == null || !c.login().AccountName.equals(str(o, "CreateAccount"))) {
            c.fail("只能删除自己的内容");
            return;
        }
        all(c, kind).remove(o);
        if (COMMENTS.equals(kind)) {
            all(c, REPLIES).removeIf(r -> id.equals(str(r, "HcId")));
        }
        c.ok("删除成功", "");
    }

    static void like(Call c, boolean on) throws IOException {
        String me = c.login().AccountId;
        JsonObject cm = find(c, COMMENTS, "HcId", c.param("hcId"));
        if (cm == null) {
            c.fail("评论不存在");
            return;
        }
        JsonArray likes = cm.getAsJsonArray("likes");
        JsonElement mine = new com.google.gson.JsonPrimitive(me);
        if (on == likes.contains(mine)) {
            c.fail(on ? "已点赞" : "未点赞");
            return;
        }
        if (on) {
            likes.add(mine);
        } else {
            likes.remove(mine);
        }
        c.ok("", String.valueOf(likes.size()));
    }

    // ---- replies and reports ----

    static JsonObject replyView(Call c, JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("AccountNickName", nick(c, str(r, "CreateAccount")));
        State.Account a = c.state.byName(str(r, "CreateAccount"));
        v.addProperty("AccountPhoto", a == null ? null : a.PhotoUrl);
        v.addProperty("ParentrAccountNickName", str(r, "ParentrAccount").isEmpty() ? null : nick(c, str(r, "ParentrAccount")));
        return v;
    }

    static void reply(Call c) throws IOException {
        String me = c.login().AccountName;
        String hcId = c.param("hcId"), text = c.param("ReplyContent", "");
        if (find(c, COMMENTS, "HcId", hcId) == null) {
            c.fail("评论不存在");
        } else if (text.trim().isEmpty()) {
            c.fail("回复内容不能为空");
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("RId", "r" + c.state.newId());
            r.addProperty("HcId", hcId);
            r.addProperty("CreateAccount", me);
            r.addProperty("ReplyContent", text);
            r.addProperty("ParentrId", c.param("ParentrId"));
            r.addProperty("ParentrAccount", c.param("ParentrAccount"));
            r.addProperty("CreateTime", State.now());
            r.addProperty("ReplyStatus", 1);
            all(c, REPLIES).add(r);
            c.ok("回复成功", str(r, "RId"));
        }
    }

    static void replies(Call c) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : all(c, REPLIES)) {
            if (String.valueOf(c.param("hcId")).equals(str(r, "HcId"))) {
                list.add(r);
            }
        }
        pageOf(c, list, r -> replyView(c, r));
    }

    static void report(Call c) throws IOException {
        String me = c.login().AccountId;
        JsonObject r = c.object();
        if (r.has("RelId") && (find(c, COMMENTS, "HcId", str(r, "RelId")) != null || find(c, REPLIES, "RId", str(r, "RelId")) != null
                || find(c, SPOTS, "HId", str(r, "RelId")) != null)) {
            r.addProperty("AccountId", me);
            r.addProperty("CreateTime", State.now());
            all(c, REPORTS).add(r);
            c.ok("举报成功", "");
        } else {
            c.fail("举报对象不存在");
        }
    }
}

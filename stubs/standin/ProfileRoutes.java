// Stand-in for the app's backend: the profile area. Home-page counts (from the spot records),
// profile edits ({Key, Value} on Account/UploadPhoto, the avatar as the file record the storage
// stand-in's callback returned), provinces and cities, real-name submission (the certificate type
// kept as the code the app reads: 0 ID card, 1 passport, 2 military ID) and its record, pilot licences
// with their images (one that records flight time with the account's flight totals), growth
// (experience from the account's records and the rules of data-profile.json), flight service
// centres, delivery addresses and the admin divisions the address screen walks. Lists reflect what was added; read-only lists come from data-profile.json.
package standin;

import static standin.Call.str;
import static standin.Call.empty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileRoutes {
    public static final String LICENCES = "licences", ADDRESSES = "deliveryAddresses", CERTIFICATIONS = "certifications";

    static void register(BackendServer server) {
        server.route("/api/AerialPoint/GetHomePageCount", ProfileRoutes::homePageCount);
        server.route("/api/Account/UploadPhoto", ProfileRoutes::edit);
        server.route("/api/Account/EditAccount", ProfileRoutes::edit);
        server.route("/api/SysParam/GetProvinceList", c -> c.ok("", keyValues(c.data.list("provinces", c.base()), null)));
        server.route("/api/SysParam/GetCityListByProvince", c -> c.ok("", keyValues(c.data.list("cities", c.base()), c.param("provinceId"))));
        server.route("/api/Account/GetFlyCenterList", c -> c.ok("", c.data.list("flyCenters", c.base())));
        server.route("/api/Account/RealNameAuthentication", ProfileRoutes::realName);
        server.route("/api/Account/GetCertificationRecord", ProfileRoutes::certificationRecords);
        server.route("/api/Account/GetImageByAccount", ProfileRoutes::accountImages);
        server.route("/api/Account/DeleteImageById", ProfileRoutes::deleteImage);
        server.route("/api/License/DeleteImageById", ProfileRoutes::deleteImage);
        server.route("/api/License/GetLicenseTypeList", c -> c.ok("", c.data.list("licenceTypes", c.base())));
        server.route("/api/License/GetLicenseList", ProfileRoutes::licences);
        server.route("/api/License/AddLicense", c -> saveLicence(c, true));
        server.route("/api/License/UpdateLicense", c -> saveLicence(c, false));
        server.route("/api/License/DeleteLicense", ProfileRoutes::deleteLicence);
        server.route("/api/License/UpdateIsRecTime", ProfileRoutes::recTime);
        server.route("/front/growthService/accountInfo/detail", ProfileRoutes::growth);
        server.route("/front/expRuleService/mobile/listPage", c -> {
            c.login();
            JsonArray rules = c.data.list("growthRules", c.base());
            rules.forEach(r -> r.getAsJsonObject().remove("kind"));
            c.front(true, "ok", rules);
        });
        server.route("/api/DeliveryAddress/GetDeliveryAddressList", ProfileRoutes::addresses);
        server.route("/api/DeliveryAddress/AddDeliveryAddress", c -> saveAddress(c, true));
        server.route("/api/DeliveryAddress/ModifyDeliveryAddress", c -> saveAddress(c, false));
        server.route("/api/DeliveryAddress/DeleteDeliveryAddress", ProfileRoutes::deleteAddress);
        server.route("/api/DeliveryAddress/DeliveryAddressSetDefault", ProfileRoutes::defaultAddress);
        for (String level : new String[]{"Province", "City", "County", "Street"}) {
            server.route("/api/AdminDivision/GetDic" + level, c -> division(c, level));
        }
    }

    /** The records of a kind that belong to the logged-in account (field AccountId). */
    static List<JsonObject> mine(Call c, String kind) {
        return mineOf(c.state, c.login().AccountId, kind);
    }

    /** A field of a record as a string, read under the state's lock (for tests). */
    public static String field(State state, JsonObject record, String key) {
        synchronized (state) {
            return str(record, key);
        }
    }

    /** The records of a kind that belong to an account, under the state's lock (for tests). */
    public static List<JsonObject> mineOf(State state, String accountId, String kind) {
        synchronized (state) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : state.records(kind)) {
                if (accountId.equals(str(o, "AccountId"))) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    /** For GetAccountExtInfo. */
    public static int licenceCount(Call c) {
        return mine(c, LICENCES).size();
    }

    static void homePageCount(Call c) throws IOException {
        String me = c.login().AccountId;
        int comments = 0, likes = 0;
        for (JsonObject cm : c.state.records(SpotRoutes.COMMENTS)) {
            if (me.equals(str(cm, "CreateAccount"))) {
                comments++;
                likes += cm.has("likes") ? cm.getAsJsonArray("likes").size() : 0;
            }
        }
        int collections = 0;
        for (JsonObject o : c.state.records(SpotRoutes.COLLECTIONS)) {
            collections += me.equals(str(o, "AccountId")) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("AerialCollectionCount", collections);
        o.addProperty("AerialCommentCount", comments);
        o.addProperty("AerialCommentLikeCount", likes);
        o.addProperty("AerialPointCount", c.state.records(SpotRoutes.SPOTS).size());
        c.ok("", o);
    }

    /** {Key, Value}: one field of the account; or a stored file record (FileUrl): the new avatar. */
    static void edit(Call c) throws IOException {
        State.Account a = c.login();
        String key = c.param("Key", ""), value = c.param("Value", "").trim();
        if (key.isEmpty() && !empty(c.param("FileUrl"))) {
            a.PhotoUrl = c.param("FileUrl");
        } else if (value.isEmpty()) {
            c.fail("内容不能为空");
            return;
        } else if (key.equals("Nickname")) {
            if (value.length() > 15) {
                c.fail("昵称不能超过15个字符");
                return;
            }
            a.Nickname = value;
        } else if (key.equals("Area")) {
            String[] parts = value.split("%", 2);
            a.Province = parts[0];
            a.City = parts.length > 1 ? parts[1] : "";
            a.Area = a.Province + " " + a.City;
        } else if (key.equals("AccountEmail")) {
            a.AccountEmail = value;
        } else if (key.equals("FlyCenter")) {
            for (JsonElement e : c.data.list("flyCenters", c.base())) {
                if (value.equals(str(e.getAsJsonObject(), "FlyCenterId"))) {
                    a.FlyCenterId = value;
                    a.FlyCenterName = str(e.getAsJsonObject(), "FlyCenterName");
                }
            }
            if (!value.equals(a.FlyCenterId)) {
                c.fail("飞行服务中心不存在");
                return;
            }
        } else {
            c.fail("不支持修改该项");
            return;
        }
        c.ok("修改成功", null);
    }

    static JsonArray keyValues(JsonArray list, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (parent == null || parent.equals(str(o, "Parent"))) {
                JsonObject kv = new JsonObject();
                kv.add("Key", o.get("Key"));
                kv.add("Value", o.get("Value"));
                out.add(kv);
            }
        }
        return out;
    }

    // ---- real name ----

    /** File ids from a comma list or from a JSON list of file records (ImageId). */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null && list.trim().startsWith("[")) {
            for (JsonElement e : new com.google.gson.JsonParser().parse(list).getAsJsonArray()) {
                out.add(str(e.getAsJsonObject(), "ImageId"));
            }
        } else if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    /** The uploaded file records named by ids(list), as the app's AircraftImageBean/MRealNameInfo. */
    static JsonArray files(Call c, String list) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids(list)) {
            for (JsonObject f : c.state.records("uploads")) {
                if (id.equals(str(f, "ImageId"))) {
                    found.add(f);
                }
            }
        }
        return without(found, "id", "url", "contentType");
    }

    static void realName(Call c) throws IOException {
        State.Account a = c.login();
        String name = c.param("AccountRealName"), code = c.param("CertificatesCode");
        if (empty(name) || empty(code)) {
            c.fail("请填写真实姓名和证件号码");
            return;
        }
        int type = java.util.Arrays.asList("IDCard", "Passport", "MilitaryID").indexOf(c.param("CertificatesType", "IDCard"));
        if ("1".equals(a.CertificationStatus) || "2".equals(a.CertificationStatus)) {
            c.fail("实名认证已提交，请勿重复提交");
            return;
        } else if (type < 0) {
            c.fail("证件类型不正确");
            return;
        }
        a.AccountRealName = name.trim();
        a.CertificatesType = String.valueOf(type);
        a.CertificatesCode = code.trim();
        a.CertificationStatus = "1";
        JsonObject record = new JsonObject();
        record.addProperty("AccountId", a.AccountId);
        record.addProperty("AccountName", a.AccountName);
        record.addProperty("CreateTime", State.now());
        record.addProperty("CertificationResult", "审核中");
        record.addProperty("Images", c.param("AccountImg", c.param("UploadImageList", "")));
        c.state.records(CERTIFICATIONS).add(record);
        c.ok("提交成功，请等待审核", null);
    }

    static void certificationRecords(Call c) throws IOException {
        c.ok("", without(mine(c, CERTIFICATIONS), "AccountId", "Images"));
    }

    /** Copies of the records without the stand-in's own keys. */
    static JsonArray without(List<JsonObject> records, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : records) {
            JsonObject v = o.deepCopy();
            for (String k : keys) {
                v.remove(k);
            }
            out.add(v);
        }
        return out;
    }

    /** The images of the account's real-name submissions not deleted since (a resubmission sends only new ones). */
    static void accountImages(Call c) throws IOException {
        List<String> images = new ArrayList<>();
        for (JsonObject r : mine(c, CERTIFICATIONS)) {
            images.addAll(ids(str(r, "Images")));
        }
        c.ok("", files(c, String.join(",", images)));
    }

    static void deleteImage(Call c) throws IOException {
        c.login();
        String id = c.param("imageId", "");
        for (Iterator<JsonObject> it = c.state.records("uploads").iterator(); it.hasNext(); ) {
            if (id.equals(str(it.next(), "ImageId"))) {
                it.remove();
                c.ok("删除成功", null);
                return;
            }
        }
        c.fail("图片不存在");
    }

    // ---- licences ----

    static JsonObject licence(Call c, String id) {
        for (JsonObject l : mine(c, LICENCES)) {
            if (String.valueOf(id).equals(str(l, "LicenseId"))) {
                return l;
            }
        }
        return null;
    }

    /** Each with its images; one that records flight time (IsRecTime) has the account's sorties and flight seconds (TrackRoutes). */
    static void licences(Call c) throws IOException {
        JsonArray out = without(mine(c, LICENCES), "AccountId");
        JsonObject totals = TrackRoutes.totals(c);
        for (JsonElement e : out) {
            JsonObject l = e.getAsJsonObject();
            l.add("DownloadImageList", files(c, str(l, "UploadImageList")));
            boolean recorded = "true".equals(str(l, "IsRecTime"));
            l.addProperty("SortieCount", recorded ? totals.get("SortieCount").getAsString() : "0");
            l.addProperty("FlyTime", recorded ? totals.get("FlyTime").getAsLong() : 0);
        }
        c.ok("", out);
    }

    static void saveLicence(Call c, boolean add) throws IOException {
        State.Account a = c.login();
        JsonObject body = c.object();
        String type = str(body, "LicenseType");
        JsonObject typeInfo = null;
        for (JsonElement e : c.data.list("licenceTypes", c.base())) {
            typeInfo = String.valueOf(type).equals(str(e.getAsJsonObject(), "Key")) ? e.getAsJsonObject() : typeInfo;
        }
        if (typeInfo == null) {
            c.fail("请选择执照类型");
            return;
        }
        JsonObject l = add ? new JsonObject() : licence(c, str(body, "LicenseId"));
        if (l == null) {
            c.fail("执照不存在");
            return;
        }
        for (String k : new String[]{"LicenseType", "LicenseName", "LicenseNo", "Gender", "Birthday", "IssueDate",
                "NewValidityTime", "IssuingAuthority", "AccountRealName", "LicenseLevel", "IsRecTime", "Remark"}) {
            if (body.has(k)) {
                l.add(k, body.get(k));
            }
        }
        List<String> images = new ArrayList<>();
        for (JsonElement e : files(c, str(l, "UploadImageList"))) {
            images.add(str(e.getAsJsonObject(), "ImageId"));
        }
        String deleted = "," + str(body, "DeleteImageIds") + ",";
        images.removeIf(id -> deleted.contains("," + id + ","));
        for (String id : ids(str(body, "UploadImageList"))) {
            if (!images.contains(id)) {
                images.add(id);
            }
        }
        l.addProperty("UploadImageList", String.join(",", images));
        l.addProperty("LicenseTypeIconUrl", str(typeInfo, "IconUrl"));
        l.addProperty("ApprovalStatus", 0);
        if (add) {
            l.addProperty("LicenseId", "L" + c.state.newId());
            l.addProperty("AccountId", a.AccountId);
            l.addProperty("AccountName", a.AccountName);
            l.addProperty("CreateTime", State.now());
            c.state.records(LICENCES).add(l);
        }
        c.ok(add ? "添加成功" : "修改成功", null);
    }

    static void deleteLicence(Call c) throws IOException {
        JsonObject l = licence(c, c.param("licenseId", c.param("id")));
        if (l == null) {
            c.fail("执照不存在");
            return;
        }
        c.state.records(LICENCES).remove(l);
        c.ok("删除成功", null);
    }

    static void recTime(Call c) throws IOException {
        JsonObject l = licence(c, c.param("licenseId"));
        if (l == null) {
            c.fail("执照不存在");
            return;
        }
        l.addProperty("IsRecTime", Boolean.parseBoolean(c.param("isRecTime", "false")));
        c.ok("设置成功", null);
    }

    // ---- growth ----

    /** Experience: each rule's value times the account's records of the rule's kind; levels from data-profile.json. */
    static void growth(Call c) throws IOException {
        State.Account a = c.login();
        int exp = 0;
        for (JsonElement e : c.data.list("growthRules", c.base())) {
            JsonObject rule = e.getAsJsonObject();
            int n = 0;
            for (JsonObject r : c.state.records(str(rule, "kind"))) {
                n += a.AccountId.equals(str(r, "AccountId")) || a.AccountId.equals(str(r, "CreateAccount")) ? 1 : 0;
            }
            exp += n * Integer.parseInt(str(rule, "ruleValue"));
        }
        JsonArray levels = c.data.list("growthLevels", c.base());
        int level = 0;
        while (level + 1 < levels.size() && exp >= levels.get(level + 1).getAsInt()) {
            level++;
        }
        int lower = levels.get(level).getAsInt();
        int upper = level + 1 < levels.size() ? levels.get(level + 1).getAsInt() : lower;
        JsonObject o = new JsonObject();
        o.addProperty("exp", exp);
        o.addProperty("expLowerLimit", lower);
        o.addProperty("expUpperLimit", upper);
        o.addProperty("level", level + 1);
        o.addProperty("lackExp", String.valueOf(Math.max(0, upper - exp)));
        o.addProperty("percent", String.valueOf(upper == lower ? 100 : (exp - lower) * 100 / (upper - lower)));
        o.addProperty("time", State.now());
        o.addProperty("levelImageUrl", c.base() + "/img/level" + (level + 1) + "-48x48.png");
        o.addProperty("levelBigImageUrl", c.base() + "/img/level" + (level + 1) + "-240x240.png");
        c.front(true, "ok", o);
    }

    // ---- delivery addresses ----

    static void addresses(Call c) throws IOException {
        c.ok("", without(mine(c, ADDRESSES), "AccountId"));
    }

    static void saveAddress(Call c, boolean add) throws IOException {
        State.Account a = c.login();
        JsonObject body = c.object();
        if (empty(str(body, "Name")) || empty(str(body, "Phone")) || empty(str(body, "Address"))) {
            c.fail("请填写收货人、手机号和详细地址");
            return;
        }
        JsonObject address = null;
        for (JsonObject o : mine(c, ADDRESSES)) {
            address = !add && str(body, "Id").equals(str(o, "Id")) ? o : address;
        }
        if (!add && address == null) {
            c.fail("地址不存在");
            return;
        }
        if (add) {
            address = new JsonObject();
            address.addProperty("Id", "A" + c.state.newId());
            address.addProperty("AccountId", a.AccountId);
            c.state.records(ADDRESSES).add(address);
        }
        for (String k : new String[]{"Name", "Phone", "Country", "Province", "ProvinceId", "City", "CityId", "County",
                "CountyId", "Street", "StreetId", "Address", "Zip", "IsDefault"}) {
            if (body.has(k)) {
                address.add(k, body.get(k));
            }
        }
        address.addProperty("AccountName", a.AccountName);
        if (mine(c, ADDRESSES).size() == 1 || "true".equals(str(address, "IsDefault"))) {
            setDefault(c, str(address, "Id"));
        }
        c.ok(add ? "添加成功" : "修改成功", null);
    }

    /** Whether the address with this recipient is its account's default. */
    public static boolean isDefault(State state, String name) {
        synchronized (state) {
            for (JsonObject o : state.records(ADDRESSES)) {
                if (name.equals(str(o, "Name"))) {
                    return "true".equals(str(o, "IsDefault"));
                }
            }
            return false;
        }
    }

    static void setDefault(Call c, String id) {
        for (JsonObject o : mine(c, ADDRESSES)) {
            o.addProperty("IsDefault", id.equals(str(o, "Id")));
        }
    }

    static void deleteAddress(Call c) throws IOException {
        for (JsonObject o : mine(c, ADDRESSES)) {
            if (String.valueOf(c.param("id")).equals(str(o, "Id"))) {
                c.state.records(ADDRESSES).remove(o);
                c.ok("删除成功", null);
                return;
            }
        }
        c.fail("地址不存在");
    }

    static void defaultAddress(Call c) throws IOException {
        String id = c.param("Id");
        for (JsonObject o : mine(c, ADDRESSES)) {
            if (String.valueOf(id).equals(str(o, "Id"))) {
                setDefault(c, id);
                c.ok("设置成功", without(mine(c, ADDRESSES), "AccountId"));
                return;
            }
        }
        c.fail("地址不存在");
    }

    /** GetDicProvince, GetDicCity?provinceId, GetDicCounty?cityId, GetDicStreet?countyId -> [{Key, Value, Type}]. */
    static void division(Call c, String level) throws IOException {
        String[] parents = {"Province", null, "City", "provinceId", "County", "cityId", "Street", "countyId"};
        String parentParam = null;
        for (int i = 0; i < parents.length; i += 2) {
            parentParam = parents[i].equals(level) ? parents[i + 1] : parentParam;
        }
        JsonArray out = new JsonArray();
        int type = java.util.Arrays.asList("Province", "City", "County", "Street").indexOf(level);
        for (JsonElement e : c.data.list("divisions", c.base())) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Type").getAsInt() == type && (parentParam == null || String.valueOf(c.param(parentParam)).equals(str(o, "Parent")))) {
                JsonObject r = new JsonObject();
                r.add("Key", o.get("Key"));
                r.add("Value", o.get("Value"));
                r.add("Type", o.get("Type"));
                out.add(r);
            }
        }
        c.ok("", out);
    }
}

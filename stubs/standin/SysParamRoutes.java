// Stand-in for the app's backend: the system-parameter area the start job reads, answered from
// the Data file: the splash ad for the screen size (GetAdImg), the app config (AppConfig), and the
// addresses of the server's own pages (GetUserPact, GetAppUrl).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class SysParamRoutes {

    static void register(BackendServer server) {
        server.route("/api/SysParam/GetAdImg", SysParamRoutes::adImage);
        server.route("/api/SysParam/AppConfig", SysParamRoutes::appConfig);
        server.route("/api/SysParam/GetUserPact", c -> pageUrl(c, "USER_PACT"));
        server.route("/api/SysParam/GetAppUrl", c -> pageUrl(c, c.param("urlType", "")));
    }

    /** ?size=1|2|4: the shown ad of that ImgSizeType, else the first shown ad, else none ("{}"). */
    static void adImage(Call c) throws IOException {
        JsonObject chosen = null;
        for (JsonElement e : c.data.list("ads", c.base())) {
            JsonObject ad = e.getAsJsonObject();
            if (!ad.has("IsShow") || !ad.get("IsShow").getAsBoolean()) {
                continue;
            }
            if (ad.has("ImgSizeType") && ad.get("ImgSizeType").getAsString().equals(c.param("size"))) {
                chosen = ad;
                break;
            }
            chosen = chosen == null ? ad : chosen;
        }
        c.ok(chosen == null ? "暂无广告" : "", chosen == null ? new JsonObject() : chosen);
    }

    static void appConfig(Call c) throws IOException {
        JsonElement config = c.data.get("appConfig", c.base());
        if (config == null) {
            c.fail("未配置");
        } else {
            c.ok("", config);
        }
    }

    /** The address of page `type` (served by FileRoutes) when the data file has it. */
    static void pageUrl(Call c, String type) throws IOException {
        if (c.data.object("pages", c.base()).has(type)) {
            c.ok("", c.base() + "/pages/" + type + ".html");
        } else {
            c.fail("未知的地址类型：" + type);
        }
    }
}

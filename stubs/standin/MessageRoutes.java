// Stand-in for the app's backend: messages and information. Messages are kept per account with their
// read state (sent by send(), as the server's own notices would be) and listed by category, read and
// deleted as the app asks (Msg/..., PushAccountMessage/...). Categories, news articles, the latest app
// version and the share templates are read from data-info.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MessageRoutes {

    static void register(BackendServer server) {
        server.route("/api/Msg/CategoryList", MessageRoutes::categories);
        server.route("/api/Msg/InfoList", MessageRoutes::infoList);
        server.route("/api/Msg/BatchRead", MessageRoutes::batchRead);
        server.route("/api/Msg/BatchDel", MessageRoutes::batchDelete);
        server.route("/api/PushAccountMessage/GetMsgAccountCountByAccountName", MessageRoutes::unreadCount);
        server.route("/api/PushAccountMessage/DeleteMsgAccountsByIds", MessageRoutes::markRead);
        server.route("/api/Article/GetArticleInfoListApp", MessageRoutes::articles);
        server.route("/api/AppVersion/GetLatestVersion", MessageRoutes::latestVersion);
        server.route("/api/ShareTemplate/GetShareTemplateBySKey", MessageRoutes::shareTemplate);
    }

    /** Sends the account a message of the category (one of data-info.json's msgCategories); it starts unread. */
    public static JsonObject send(BackendServer server, State.Account to, String categoryId, String title,
                                  String content, String link) {
        JsonObject m = new JsonObject();
        m.addProperty("MsgAccountId", server.state.newId());
        m.addProperty("MsgCategoryId", categoryId);
        m.addProperty("MsgTitle", title);
        m.addProperty("MsgContent", content);
        m.addProperty("MessageLinkUrl", link);
        m.addProperty("MsgPushTime", State.now());
        m.addProperty("Receiver", to.AccountName);
        m.addProperty("AccountId", to.AccountId);
        m.addProperty("IsRead", false);
        synchronized (server.state) {
            server.state.records("messages").add(m);
        }
        return m;
    }

    /** The account's messages, newest first; of one category when categoryId is not null. */
    public static List<JsonObject> messages(State state, State.Account account, String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : state.records("messages")) {
            if (m.get("AccountId").getAsString().equals(account.AccountId)
                    && (categoryId == null || categoryId.equals(m.get("MsgCategoryId").getAsString()))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) {
            n += m.get("IsRead").getAsBoolean() ? 0 : 1;
        }
        return n;
    }

    /** The categories holding messages for the account, each with its latest message and unread count. */
    static void categories(Call c) throws IOException {
        State.Account account = c.login();
        JsonArray result = new JsonArray();
        for (JsonElement e : c.data.list("msgCategories", c.base())) {
            JsonObject category = e.getAsJsonObject();
            List<JsonObject> messages = messages(c.state, account, category.get("MsgCategoryId").getAsString());
            if (!messages.isEmpty()) {
                category.addProperty("Content", messages.get(0).get("MsgContent").getAsString());
                category.addProperty("PushTime", messages.get(0).get("MsgPushTime").getAsString());
                category.addProperty("UnReadCount", unread(messages));
                result.add(category);
            }
        }
        c.ok("", result);
    }

    /** ?categoryId&pageIndex (from 1)&pageSize. */
    static void infoList(Call c) throws IOException {
        List<JsonObject> messages = messages(c.state, c.login(), c.param("categoryId", ""));
        int size = Integer.parseInt(c.param("pageSize", "10"));
        int from = Math.max(0, Integer.parseInt(c.param("pageIndex", "1")) - 1) * size;
        c.ok("", messages.subList(Math.min(from, messages.size()), Math.min(from + size, messages.size())));
    }

    static void batchRead(Call c) throws IOException {
        for (JsonObject m : messages(c.state, c.login(), c.param("categoryId", ""))) {
            m.addProperty("IsRead", true);
        }
        c.ok("", null);
    }

    static void batchDelete(Call c) throws IOException {
        c.state.records("messages").removeAll(messages(c.state, c.login(), c.param("categoryId", "")));
        c.ok("删除成功", null);
    }

    static void unreadCount(Call c) throws IOException {
        c.ok("", unreadCounts(c, c.login()));
    }

    /** The account's unread counts by the kind of the message's category: System, Person or Limit, and Total. */
    static JsonObject unreadCounts(Call c, State.Account account) {
        JsonObject count = new JsonObject();
        int total = 0;
        for (String kind : new String[]{"System", "Person", "Limit"}) {
            int n = 0;
            for (JsonElement e : c.data.list("msgCategories", c.base())) {
                JsonObject category = e.getAsJsonObject();
                if (kind.equals(category.get("Kind").getAsString())) {
                    n += unread(messages(c.state, account, category.get("MsgCategoryId").getAsString()));
                }
            }
            count.addProperty(kind, n);
            total += n;
        }
        count.addProperty("Total", total);
        return count;
    }

    /** ?msgIds=id[,id...]: the account's messages of those ids are read. */
    static void markRead(Call c) throws IOException {
        List<String> ids = Arrays.asList(c.param("msgIds", "").split(","));
        int n = 0;
        for (JsonObject m : messages(c.state, c.login(), null)) {
            if (ids.contains(m.get("MsgAccountId").getAsString())) {
                m.addProperty("IsRead", true);
                n++;
            }
        }
        if (n == 0) {
            c.fail("消息不存在");
        } else {
            c.ok("", null);
        }
    }

    /** ?lastArticleId (empty: from the newest)&pageSize: the articles after lastArticleId, newest first. */
    static void articles(Call c) throws IOException {
        JsonArray all = c.data.list("articles", c.base());
        String last = c.param("lastArticleId", "");
        int size = Integer.parseInt(c.param("pageSize", "20"));
        JsonArray page = new JsonArray();
        boolean after = last.isEmpty();
        for (Iterator<JsonElement> it = all.iterator(); it.hasNext() && page.size() < size; ) {
            JsonObject article = it.next().getAsJsonObject();
            if (after) {
                page.add(article);
            }
            after = after || last.equals(article.get("ArticleId").getAsString());
        }
        c.ok("", page);
    }

    /** ?appType=Android: the highest VersionCode of that type. */
    static void latestVersion(Call c) throws IOException {
        JsonObject latest = null;
        for (JsonElement e : c.data.list("appVersions", c.base())) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("AppType").getAsString().equalsIgnoreCase(c.param("appType", ""))
                    && (latest == null || v.get("VersionCode").getAsInt() > latest.get("VersionCode").getAsInt())) {
                latest = v;
            }
        }
        if (latest == null) {
            c.fail("暂无版本信息");
        } else {
            c.ok("", latest);
        }
    }

    static void shareTemplate(Call c) throws IOException {
        JsonObject templates = c.data.object("shareTemplates", c.base());
        String key = c.param("sKey", "");
        if (templates.has(key)) {
            c.ok("", templates.get(key));
        } else {
            c.fail("分享模板不存在");
        }
    }
}

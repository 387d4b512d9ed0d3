// Stand-in for the app's backend: the account area. SMS codes (getVCode), phone check, register,
// password and code login (each issuing a token), reset password, change phone, log out, cancel
// account, account info and the login log, all computed from State. Third-party login (ThirdLogin)
// finds the account bound to the platform identity, or answers Msg "301" (bind a phone first, which
// ThirdRegister does with an SMS code) or "302" (no identity given). A code is printed to the
// console as the SMS would show it, and State.code(phone) returns it.
package standin;

import static standin.Call.empty;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AccountRoutes {

    static void register(BackendServer server) {
        server.route("/api/Account/getVCode", AccountRoutes::sendCode);
        server.route("/api/Account/GetVerifyCode", AccountRoutes::sendCode);
        server.route("/api/Account/CheckPhoneNumber", AccountRoutes::checkPhone);
        server.route("/api/Account/RegisterAccount", AccountRoutes::registerAccount);
        server.route("/api/Account/Login", AccountRoutes::login);
        server.route("/api/Account/LoginByVerificationCode", AccountRoutes::loginByCode);
        server.route("/api/Account/ThirdLogin", AccountRoutes::thirdLogin);
        server.route("/api/Account/ThirdRegister", AccountRoutes::thirdRegister);
        server.route("/api/Account/ResetPassword", AccountRoutes::resetPassword);
        server.route("/api/Account/ChangeMobilePhone", AccountRoutes::changePhone);
        server.route("/api/Account/LogOut", AccountRoutes::logOut);
        server.route("/front/cancellationService/app/cancellationAccount", AccountRoutes::cancelAccount);
        server.route("/api/Account/GetAccountInfo", AccountRoutes::accountInfo);
        server.route("/api/Account/AddLoginLog", AccountRoutes::addLoginLog);
    }

    /** The account as the app's MUserInfo, with the token when one is given. */
    public static JsonObject user(State.Account account, String token) {
        JsonObject o = Call.GSON.toJsonTree(account).getAsJsonObject();
        if (token != null) {
            o.addProperty("Token", token);
        }
        return o;
    }

    /** {tel, vCodeType}: register needs a free number; resetPassword and cancellation a known one. */
    static void sendCode(Call c) throws IOException {
        String tel = c.param("tel", "").trim();
        String type = c.param("vCodeType", "");
        if (!tel.matches("1\\d{10}")) {
            c.fail("手机号格式不正确");
            return;
        }
        State.Account account = c.state.byPhone(tel);
        if ("register".equalsIgnoreCase(type) && account != null) {
            c.fail("该手机号已注册");
        } else if (("resetPassword".equalsIgnoreCase(type) || "cancellation".equalsIgnoreCase(type)) && account == null) {
            c.fail("该手机号未注册");
        } else {
            System.out.println("[stand-in] SMS code for " + tel + ": " + c.state.issueCode(tel));
            c.ok("验证码已发送", null);
        }
    }

    /** ResultExt "true" when the number is still free, "false" when an account has it. */
    static void checkPhone(Call c) throws IOException {
        boolean free = c.state.byPhone(c.param("tel", "").trim()) == null;
        c.ok(free ? "该手机号可以使用" : "该手机号已注册", String.valueOf(free));
    }

    static void registerAccount(Call c) throws IOException {
        String phone = c.param("MobilePhone", "");
        String name = c.param("AccountName", phone);
        String password = c.param("AccountPassword");
        if (!c.state.checkCode(phone, c.param("VerificationCode"))) {
            c.fail("验证码错误或已失效");
        } else if (c.state.byPhone(phone) != null) {
            c.fail("该手机号已注册");
        } else if (c.state.byName(name) != null) {
            c.fail("用户名已被使用");
        } else if (empty(password)) {
            c.fail("请输入密码");
        } else {
            State.Account account = new State.Account();
            account.AccountId = c.state.newId();
            account.AccountName = name;
            account.Nickname = name;
            account.MobilePhone = phone;
            account.password = password;
            account.CreateTime = State.now();
            account.PhotoUrl = c.base() + "/img/avatar-" + account.AccountId + ".png";
            c.state.add(account);
            c.state.useCode(phone);
            c.ok("注册成功", user(account, c.state.issueToken(account)));
        }
    }

    /** AccountName or MobilePhone with AccountPassword (the app URL-encodes it). */
    static void login(Call c) throws IOException {
        String phone = c.param("MobilePhone");
        String name = c.param("AccountName");
        State.Account account = !empty(phone) ? c.state.byPhone(phone) : c.state.byName(name);
        if (account == null && !empty(name)) {
            account = c.state.byPhone(name);
        }
        String given = c.param("AccountPassword", "");
        if (account == null || !(given.equals(account.password) || decode(given).equals(account.password))) {
            c.fail("账号或密码错误");
        } else {
            c.ok("登录成功", user(account, c.state.issueToken(account)));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** An unknown number gets a user without AccountName (the app then offers to register) and keeps its code. */
    static void loginByCode(Call c) throws IOException {
        String phone = c.param("MobilePhone", "");
        if (!c.state.checkCode(phone, c.param("VerificationCode"))) {
            c.fail("验证码错误或已失效");
            return;
        }
        State.Account account = c.state.byPhone(phone);
        if (account == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("MobilePhone", phone);
            c.ok("该手机号未注册", unknown);
        } else {
            c.state.useCode(phone);
            c.ok("登录成功", user(account, c.state.issueToken(account)));
        }
    }

    /** The platform identity of a third-party request: ThirdType with UnionId (or OpenId), or null. */
    private static String identity(Call c) {
        String id = c.param("UnionId", c.param("OpenId"));
        return empty(id) ? null : c.param("ThirdType", "") + ":" + id;
    }

    /** The account a platform identity is bound to (records "thirdBindings": Identity, AccountId), or null. */
    static State.Account boundTo(State state, String identity) {
        for (JsonObject b : state.records("thirdBindings")) {
            if (b.get("Identity").getAsString().equals(identity)) {
                return state.accounts.get(b.get("AccountId").getAsString());
            }
        }
        return null;
    }

    /** {ThirdType, OpenId, UnionId, AccessToken, ...}: the bound account logs in; else Msg "301" (bind a phone) or "302". */
    static void thirdLogin(Call c) throws IOException {
        String identity = identity(c);
        State.Account account = identity == null ? null : boundTo(c.state, identity);
        if (identity == null) {
            c.ok("302", null);
        } else if (account == null) {
            c.ok("301", null);
        } else {
            c.ok("登录成功", user(account, c.state.issueToken(account)));
        }
    }

    /** {MobilePhone, VerificationCode} plus the identity: binds it to the phone's account, made when new. */
    static void thirdRegister(Call c) throws IOException {
        String phone = c.param("MobilePhone", "");
        String identity = identity(c);
        if (identity == null) {
            c.fail("验证失败，获取不到第三方信息");
        } else if (!c.state.checkCode(phone, c.param("VerificationCode"))) {
            c.fail("验证码错误或已失效");
        } else {
            State.Account account = c.state.byPhone(phone);
            if (account == null) {
                account = new State.Account();
                account.AccountName = phone;
                account.Nickname = phone;
                account.MobilePhone = phone;
                account.CreateTime = State.now();
                c.state.add(account);
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("Identity", identity);
            binding.addProperty("AccountId", account.AccountId);
            c.state.records("thirdBindings").add(binding);
            c.state.useCode(phone);
            c.ok("绑定成功", user(account, c.state.issueToken(account)));
        }
    }

    /** {MobilePhone, VerificationCode, NewPassword, PasswordConfirm}; ends every session of the account. */
    static void resetPassword(Call c) throws IOException {
        String phone = c.param("MobilePhone", "");
        String password = c.param("NewPassword");
        State.Account account = c.state.byPhone(phone);
        if (account == null) {
            c.fail("该手机号未注册");
        } else if (!c.state.checkCode(phone, c.param("VerificationCode"))) {
            c.fail("验证码错误或已失效");
        } else if (empty(password)) {
            c.fail("请输入新密码");
        } else if (!password.equals(c.param("PasswordConfirm"))) {
            c.fail("两次输入的密码不一致");
        } else {
            account.password = password;
            c.state.useCode(phone);
            c.state.revokeAll(account);
            c.ok("密码修改成功", null);
        }
    }

    /** {VerificationCode, MobilePhone}: the new number, with a code sent to it. */
    static void changePhone(Call c) throws IOException {
        State.Account account = c.login();
        String phone = c.param("MobilePhone", "");
        State.Account holder = c.state.byPhone(phone);
        if (!c.state.checkCode(phone, c.param("VerificationCode"))) {
            c.fail("验证码错误或已失效");
        } else if (holder != null && holder != account) {
            c.fail("该手机号已注册");
        } else {
            account.MobilePhone = phone;
            c.state.useCode(phone);
            c.ok("手机号修改成功", null);
        }
    }

    static void logOut(Call c) throws IOException {
        c.login();
        c.state.revoke(c.token());
        c.ok("退出成功", null);
    }

    /** {subSysInfoId, mobilePhone, verificationCode}: the logged-in account's own number and a code sent to it. */
    static void cancelAccount(Call c) throws IOException {
        State.Account account = c.login();
        String phone = c.param("mobilePhone", "");
        if (!phone.equals(account.MobilePhone)) {
            c.front(false, "手机号与当前账号不符", null);
        } else if (!c.state.checkCode(phone, c.param("verificationCode"))) {
            c.front(false, "验证码错误或已失效", null);
        } else {
            c.state.remove(account);
            c.front(true, "注销成功", null);
        }
    }

    /** ?accountName= (name or phone): that account, or the caller's own, which keeps the caller's token. */
    static void accountInfo(Call c) throws IOException {
        State.Account me = c.login();
        String name = c.param("accountName");
        State.Account account = empty(name) ? null : c.state.byName(name);
        if (account == null && !empty(name)) {
            account = c.state.byPhone(name);
        }
        if (account == null) {
            account = me;
        }
        c.ok("", user(account, account == me ? c.token() : null));
    }

    /** Records the login and answers the account's unread message counts (the app's MLoginLog, as MessageRoutes counts them). */
    static void addLoginLog(Call c) throws IOException {
        State.Account account = c.login();
        JsonObject log = c.object().deepCopy();
        log.addProperty("AccountId", account.AccountId);
        log.addProperty("Time", State.now());
        c.state.records("loginLogs").add(log);
        c.ok("", MessageRoutes.unreadCounts(c, account));
    }
}

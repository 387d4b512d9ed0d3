// Stand-in for the app's backend: everything the stand-in server remembers, in memory only.
// Accounts, tokens and SMS codes live here; later areas keep their records (devices, plans,
// messages, spots, addresses, licences...) under a name in records(kind). The server runs each
// request while holding this object's lock, so handlers need no locking of their own.
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    /** Serialised as the app's MUserInfo (plus Token, added per reply). */
    public static class Account {
        public String AccountId;
        public String AccountName;
        public String Nickname;
        public String MobilePhone;
        public String PhotoUrl;
        public String AccountRealName;
        public String AccountEmail;
        public String Province;
        public String City;
        public String Area;
        public String UserAddress;
        public String CertificatesType;
        public String CertificatesCode;
        public String CertificationStatus = "0";
        public String CreateTime;
        public int AccountType;
        public String FlyCenterId;
        public String FlyCenterName;
        public int OguApproveStatus;
        /** Never sent back. */
        public transient String password;
    }

    /** By AccountId, in creation order. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Random random = new Random();
    private long lastId;

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized Account add(Account account) {
        if (account.AccountId == null) {
            account.AccountId = newId();
        }
        accounts.put(account.AccountId, account);
        return account;
    }

    /** Drops the account with its tokens and any code sent to its phone. */
    public synchronized void remove(Account account) {
        accounts.remove(account.AccountId);
        revokeAll(account);
        codes.remove(account.MobilePhone);
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.MobilePhone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byName(String name) {
        for (Account a : accounts.values()) {
            if (name != null && name.equalsIgnoreCase(a.AccountName)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.AccountId);
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    public synchronized void revokeAll(Account account) {
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
            if (account.AccountId.equals(it.next())) {
                it.remove();
            }
        }
    }

    /** A new six-digit code for the phone; it replaces any earlier one. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null (what the SMS would show). */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean checkCode(String phone, String code) {
        return code != null && phone != null && code.equals(codes.get(phone));
    }

    public synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    /** The records of one kind (e.g. "loginLogs", "messages"), created empty on first use. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        return list;
    }
}

// Stand-in for the app's own web service: its in-memory state (accounts, sign-in sessions and tokens,
// verification codes, groups with members and roles, notifications, orders, what the app wrote) and the
// run's data file that fills it at start. Nothing is kept after stop.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class State {

    static final long DAY = 24L * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    volatile boolean log;
    ServiceApi services;
    final Figures figures = new Figures(this);
    volatile long tokenLifetime = 3600;
    Certificate certificate;

    private volatile String minVersion = "1";
    private volatile String maxVersion = "1";
    private volatile String maxVersionName = "1.0";

    /** The whole data file, for the data areas (companies, figures, news, rates, prices). */
    JsonObject data = new JsonObject();

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, String> authCodes = new ConcurrentHashMap<>();
    final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, String> outbox = new ConcurrentHashMap<>();
    final Map<String, Reset> resets = new ConcurrentHashMap<>();
    final Map<String, String> socialAccounts = new ConcurrentHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    /** System permissions of every account that the data file gives none of its own. */
    List<String> sysPermissions = new ArrayList<>();
    /** Presentations every account holds outside any group (the app-wide answer). */
    List<String> accountPresentations = new ArrayList<>();
    /** Presentation id -> the permissions it grants; a role's presentations select these. */
    final Map<String, List<String>> presentations = new LinkedHashMap<>();
    /** A group's menus (menu id -> name) that a role's menu permissions allow or not (data key "groupMenus"). */
    final Map<String, String> menuNames = new LinkedHashMap<>();
    /** Days of service a new account / a new group starts with (0: none, so it shows as expired). */
    int newAccountDays;
    int newGroupDays;
    /** The app's client id (form client_id, header Client) when the data file names one; else any is taken. */
    String clientId;

    static final class Account {
        String email;
        String unitNumber;
        String phoneCountry;
        String country;
        String pwd;
        String pwdic;
        String nickname;
        String username;
        String stockIndustryId = "";
        String taxStatus = "";
        int financeYear = Figures.year();
        int financeMonth = 12;
        int verifyType = 1;
        int accountVersion = 1;
        int orderUserLimit;
        long expiredDate;
        boolean free;
        byte[] photo;
        long photoTimeStamp;
        JsonElement profileKey;
        final Map<String, Boolean> notificationSettings = new LinkedHashMap<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        List<String> sysPermissions;
        List<String> professions = new ArrayList<>();
        String newPhone;
        String newPhoneCountry;
        String newPhoneCode;
    }

    /** A sign-up waiting for its SMS code. */
    static final class Pending {
        Account account;
        String code;
        String tokenShortCode;
        long expiresAt;
    }

    /** A forgotten-password reset: code sent, then a uuid that allows the new password. */
    static final class Reset {
        String email;
        String code;
        String tokenShortCode;
        String uuid;
        boolean sms;
        long expiresAt;
    }

    static final class Token {
        String access;
        String refresh;
        String email;
        long expiresAt;
    }

    static final class Member {
        String email;
        Group group;
        List<String> roles = new ArrayList<>();
        boolean active;
    }

    static final class Role {
        String roleId;
        String description;
        boolean manager;
        boolean system;
        List<String> presentationIds = new ArrayList<>();
        /** What the role grants in the app's own ids (00000 basic ... 00013 menu settings, data key "roleGrants"). */
        List<String> grants = new ArrayList<>();
        final Map<String, Boolean> menus = new LinkedHashMap<>();
    }

    static final class Group {
        String uuid;
        String name;
        String owner;
        String currency = "TWD";
        String currencyName = "";
        String industryId = "";
        String industryName = "";
        int financeYear = Figures.year();
        int financeMonth = 12;
        long expiredDate;
        boolean free;
        /** Whether the group reports its figures (the app shows its financial data and ratios only then). */
        boolean reportIndustry;
        /** Whether the group's figures come from its ERP (targets only are maintained in the app). */
        boolean integration;
        /** IntegrationInfoEntity records ({integrationErpClient}) from the data file. */
        JsonArray integrationInfo = new JsonArray();
        int userLimit = 10;
        byte[] photo;
        long photoTimeStamp;
        String content = "";
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, List<String>> invitedEmails = new LinkedHashMap<>();
        final Map<String, Role> roles = new LinkedHashMap<>();
        /** The group's own figures from the data file (see Figures). */
        JsonObject figures = new JsonObject();
        /** Actual values the app wrote, by measure: {id, year, month, day, value, name, ...}. */
        final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();
        /** Targets the app wrote: "measure:year:month" -> value. */
        final Map<String, String> targets = new ConcurrentHashMap<>();
        /** Data-file entries (overdue ids) the app deleted. */
        final List<String> deleted = new ArrayList<>();
        /** Projects by id (see ReportApi). */
        final Map<String, Map<String, Object>> projects = new LinkedHashMap<>();
    }

    static final class Notification {
        String msgId;
        String email;
        String categoryId;
        String content;
        String extra;
        String groupUuid;
        long createTime;
        boolean read;
    }

    // ---- data file ----

    void load(Path file) throws IOException {
        JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        if (root == null || !root.isJsonObject()) {
            return;
        }
        data = root.getAsJsonObject();
        JsonObject version = obj(data, "appVersion");
        if (version != null) {
            setAppVersion(Call.num(version, "minVersion", 1), Call.num(version, "maxVersion", 1),
                    Call.str(version, "maxVersionName"));
        }
        if (data.has("tokenLifetime")) {
            tokenLifetime = data.get("tokenLifetime").getAsLong();
        }
        newAccountDays = Call.num(data, "newAccountDays", 0);
        newGroupDays = Call.num(data, "newGroupDays", 0);
        clientId = Call.str(data, "clientId");
        sysPermissions = Call.strings(data, "sysPermissions");
        accountPresentations = Call.strings(data, "accountPresentations");
        for (JsonElement e : arr(data, "presentations")) {
            JsonObject p = e.getAsJsonObject();
            presentations.put(Call.str(p, "presentationId"), Call.strings(p, "permissions"));
        }
        for (JsonElement e : arr(data, "groupMenus")) {
            menuNames.put(Call.str(e.getAsJsonObject(), "menuId"), Call.str(e.getAsJsonObject(), "menuName"));
        }
        for (JsonElement e : arr(data, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account();
            account.email = Call.str(a, "email");
            account.unitNumber = Call.str(a, "unitNumber");
            account.phoneCountry = orElse(Call.str(a, "phoneCountry"), "886");
            account.country = orElse(Call.str(a, "country"), "TW");
            String password = Call.str(a, "password");
            account.pwd = password != null ? sha256(password) : Call.str(a, "pwd");
            account.pwdic = password != null ? sha256(password.toLowerCase(Locale.ROOT)) : account.pwd;
            account.nickname = orElse(Call.str(a, "nickname"), nameOf(account.email));
            account.username = orElse(Call.str(a, "username"), account.nickname);
            account.expiredDate = days(Call.num(a, "serviceDays", 0));
            account.free = Call.bool(a, "free");
            account.verifyType = Call.num(a, "verifyType", 1);
            account.accountVersion = Call.num(a, "accountVersion", 1);
            account.orderUserLimit = Call.num(a, "orderUserLimit", 0);
            account.stockIndustryId = orElse(Call.str(a, "stockIndustryId"), "");
            if (a.has("sysPermissions")) {
                account.sysPermissions = Call.strings(a, "sysPermissions");
            }
            accounts.put(key(account.email), account);
            if (account.expiredDate > 0) {
                addServiceOrder(account, account.expiredDate - (Call.num(a, "serviceDays", 0) + Call.num(a, "orderDaysAgo", 0)) * DAY);
            }
            for (JsonElement s : arr(a, "social")) {
                JsonObject social = s.getAsJsonObject();
                socialAccounts.put(Call.str(social, "platform") + ":" + Call.str(social, "token"), key(account.email));
            }
        }
        for (JsonElement e : arr(data, "groups")) {
            JsonObject g = e.getAsJsonObject();
            Group group = newGroup(Call.str(g, "owner"), Call.str(g, "groupName"), Call.str(g, "currency"),
                    Call.str(g, "iwcIndustryId"));
            if (g.has("groupUuid")) {
                groups.remove(group.uuid);
                group.uuid = Call.str(g, "groupUuid");
                groups.put(group.uuid, group);
            }
            group.expiredDate = days(Call.num(g, "serviceDays", 0));
            group.free = Call.bool(g, "free");
            group.userLimit = Call.num(g, "userLimit", group.userLimit);
            group.financeMonth = Call.num(g, "financeMonth", 12);
            group.currencyName = orElse(Call.str(g, "currencyName"), group.currency);
            group.integration = Call.bool(g, "isIntegration");
            if (group.integration) {
                for (Role role : group.roles.values()) {
                    role.grants.addAll(Call.strings(obj(data, "integrationGrants"), role.roleId));
                }
            }
            group.reportIndustry = Call.bool(g, "isReportIndustry");
            group.integrationInfo = arr(g, "integrationInfo");
            for (JsonElement m : arr(g, "members")) {
                JsonObject mo = m.getAsJsonObject();
                Member member = new Member();
                member.email = key(Call.str(mo, "email"));
                member.roles = Call.strings(mo, "roles");
                member.active = !mo.has("active") || Call.bool(mo, "active");
                group.members.put(member.email, member);
            }
            JsonObject figures = obj(g, "figures");
            if (figures != null) {
                group.figures = figures;
            }
            for (JsonElement p : arr(g, "projects")) {
                JsonObject po = p.getAsJsonObject();
                long created = System.currentTimeMillis() - Call.num(po, "createdDaysAgo", 0) * DAY;
                String id = randomId().substring(0, 12);
                group.projects.put(id, Reply.obj("projectId", id, "groupUuid", group.uuid,
                        "projectName", Call.str(po, "projectName"), "projectOwner", Call.str(po, "projectOwner"),
                        "ownerCellphone", orElse(Call.str(po, "ownerCellphone"), ""),
                        "projectStatus", Call.num(po, "projectStatus", 0), "createTime", created, "updateTime", created,
                        "estimatedCompleteDate", System.currentTimeMillis() + Call.num(po, "dueInDays", 0) * DAY,
                        "tasks", new ArrayList<Map<String, Object>>(), "logs", new ArrayList<Map<String, Object>>(),
                        "readers", new ArrayList<String>(), "nextTask", 1, "abortNote", "", "completeNote", ""));
            }
        }
        for (JsonElement e : arr(data, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            notify(Call.str(n, "email"), Call.str(n, "categoryId"), Call.str(n, "content"),
                    Call.str(n, "extra"), Call.str(n, "groupUuid"));
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- version ----

    synchronized void setAppVersion(int min, int max, String maxName) {
        minVersion = String.valueOf(min);
        maxVersion = String.valueOf(max);
        maxVersionName = maxName == null ? String.valueOf(max) : maxName;
    }

    synchronized Map<String, Object> appVersion() {
        return Reply.obj("minVersion", minVersion, "maxVersion", maxVersion, "maxVersionName", maxVersionName);
    }

    /** The newest version's download: a small text that stands for it, no real package. */
    synchronized byte[] apkPlaceholder() {
        return ("Placeholder for the app's version " + maxVersionName + " (versionCode " + maxVersion + ")\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---- accounts and tokens ----

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    Account account(String email) {
        return accounts.get(key(email));
    }

    /** The account a phone number (unitNumber) belongs to, or null. */
    Account accountByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.unitNumber)) {
                return a;
            }
        }
        return null;
    }

    Account userOf(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        Token token = accessTokens.get(accessToken);
        if (token == null || token.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        return accounts.get(token.email);
    }

    Token issueToken(String email) {
        Token token = new Token();
        token.access = randomId();
        token.refresh = randomId();
        token.email = key(email);
        token.expiresAt = System.currentTimeMillis() + tokenLifetime * 1000L;
        accessTokens.put(token.access, token);
        refreshTokens.put(token.refresh, token);
        return token;
    }

    Map<String, Object> tokenJson(Token token) {
        return Reply.obj("access_token", token.access, "refresh_token", token.refresh,
                "token_type", "bearer", "expires_in", tokenLifetime);
    }

    /** Ends the tokens of this access token (logout). */
    void revoke(String accessToken) {
        Token token = accessToken == null ? null : accessTokens.remove(accessToken);
        if (token != null) {
            refreshTokens.remove(token.refresh);
        }
    }

    void expireTokens() {
        for (Token token : accessTokens.values()) {
            token.expiresAt = 0;
        }
    }

    /** "Sends" a fresh six-digit code to a phone number or address; lastCode tells it. */
    String sendCode(String to) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        outbox.put(to == null ? "" : to, code);
        if (log) {
            System.out.println("code for " + to + ": " + code);
        }
        return code;
    }

    String lastCode(String to) {
        return outbox.get(to);
    }

    static String randomId() {
        return new BigInteger(130, RANDOM).toString(32);
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order that gave an account its service until expiredDate: its free trial, or a paid one. */
    void addServiceOrder(Account account, long createDate) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("merchantOrderId", "SO" + createDate + randomId().substring(0, 4));
        order.put("account", key(account.email));
        order.put("createDate", createDate);
        order.put("startDate", createDate);
        order.put("expiredDate", account.expiredDate);
        order.put("free", account.free);
        order.put("paid", !account.free);
        order.put("disabled", false);
        order.put("accountMaxCount", account.orderUserLimit);
        // Priced as a purchase is (ServiceApi): the users' tier for the months; a trial is free.
        long months = Math.max(1, (account.expiredDate - createDate + 15 * DAY) / (30 * DAY));
        BigDecimal amount = BigDecimal.valueOf(account.free ? 0
                : ServiceApi.tierAmount(Math.max(1, account.orderUserLimit), (int) months));
        order.put("orderAmount", amount);
        order.put("realAmount", amount);
        order.put("orderProductList", new ArrayList<>());
        orders.add(order);
    }

    static long days(int days) {
        return days <= 0 ? 0 : System.currentTimeMillis() + days * DAY;
    }

    static String nameOf(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    static String orElse(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    List<String> sysPermissionsOf(Account account) {
        return account.sysPermissions != null ? account.sysPermissions : sysPermissions;
    }

    // ---- groups ----

    static final String[] SYSTEM_ROLES = {"GROUP_ADMIN", "GROUP_MAINTAINER", "GROUP_ACCOUNTANT", "GROUP_WRITER", "GROUP_USER"};

    synchronized Group newGroup(String owner, String name, String currency, String industryId) {
        Group group = new Group();
        group.uuid = UUID.randomUUID().toString();
        group.name = name == null ? "" : name;
        group.owner = key(owner);
        group.currency = orElse(currency, "TWD");
        group.currencyName = group.currency;
        group.industryId = orElse(industryId, "");
        group.expiredDate = days(newGroupDays);
        for (String roleId : SYSTEM_ROLES) {
            Role role = new Role();
            role.roleId = roleId;
            role.description = roleId;
            role.system = true;
            role.manager = roleId.equals("GROUP_ADMIN");
            // The administrator sees every presentation, the others what the data file's rolePresentations give.
            JsonObject given = obj(data, "rolePresentations");
            role.presentationIds = role.manager || given == null || !given.has(roleId)
                    ? new ArrayList<>(presentations.keySet()) : Call.strings(given, roleId);
            role.grants = Call.strings(obj(data, "roleGrants"), roleId);
            // A system role shows every menu (the app turns every menu on when it picks one).
            for (String menu : menuNames.keySet()) {
                role.menus.put(menu, true);
            }
            group.roles.put(roleId, role);
        }
        Member member = new Member();
        member.email = group.owner;
        member.roles.add("GROUP_ADMIN");
        member.active = true;
        group.members.put(member.email, member);
        groups.put(group.uuid, group);
        return group;
    }

    synchronized Group group(String uuid) {
        return uuid == null ? null : groups.get(uuid);
    }

    // ---- notifications ----

    synchronized Notification notify(String email, String categoryId, String content, String extra, String groupUuid) {
        Notification n = new Notification();
        n.msgId = randomId();
        n.email = key(email);
        n.categoryId = orElse(categoryId, "1");
        n.content = content == null ? "" : content;
        n.extra = extra == null ? "" : extra;
        n.groupUuid = groupUuid == null ? "" : groupUuid;
        n.createTime = System.currentTimeMillis();
        notifications.add(n);
        return n;
    }
}

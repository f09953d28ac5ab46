// Stand-in for the app's own web service: app version and certificate list, sign-in (session, authorize
// code, token, refresh, social, logout), sign-up with SMS code, forgotten password, the user's own data
// (info, profile key, cellphone, password, notification settings, photo, devices), permissions and the
// monitor menus.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Reply.obj;

final class AccountApi {

    /** Every name AppApplication.getCertificateName can give (the app's assets hold this server's certificate under each). */
    static final List<String> CERTIFICATE_NAMES = Arrays.asList("drarenor.com.cer", "drarenor_dev.cer", "drarenor.biz.cer");
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final long RESEND_WAIT = 30 * 1000L;

    private final State state;

    AccountApi(StubServer s, State state) {
        this.state = state;
        s.open("GET", "appVersion", c -> Reply.json(state.appVersion()));
        s.open("GET", "certAll", this::certificates);
        s.open("GET", "/cert/file", c -> Reply.bytes(state.certificate.getEncoded(), "application/pkix-cert"));
        // The update download, at UpdateAppService's fixed https://downloads.example/android/app/app.apk.
        s.open("GET", "/android/app/app.apk", c -> Reply.bytes(state.apkPlaceholder(),
                "application/vnd.android.package-archive"));

        s.open("POST", "login", this::login);
        s.open("POST", "oauthAuthorize", this::authorize);
        s.open("GET", "/oauth/callback", c -> Reply.text("code=" + c.query.get("code")));
        s.open("POST", "oauthToken", this::token);
        s.open("POST", "socialLoginApp", this::socialLogin);
        s.open("POST", "logout", c -> {
            state.revoke(c.bearer());
            return Reply.text("");
        });

        s.open("POST", "signUp", this::signUp);
        s.open("POST", "signUpResend", this::signUpResend);
        s.open("POST", "verifySms", this::verifySms);
        s.open("POST", "userExist", c -> {
            if (state.account(c.str("email")) == null) {
                throw Reply.fail(420);
            }
            return Reply.text("true");
        });
        s.open("POST", "passwordForgotV1", this::forgotByMail);
        s.open("POST", "passwordForgot", this::forgot);
        s.open("POST", "passwordForgotResend", this::forgotResend);
        s.open("POST", "passwordForgotCode", this::forgotCode);
        s.open("POST", "passwordForgotChange", this::forgotChange);

        s.route("GET", "userInfo", c -> Reply.json(accountInfo(c.user(), c.baseUrl)));
        s.route("POST", "user", this::updateUser);
        // 204 while the account has no saved profile: UserProfileAppManager then builds the default one.
        s.route("GET", "profile", c -> {
            JsonElement saved = c.user().profileKey;
            return saved == null ? Reply.noContent() : Reply.json(saved);
        });
        s.route("POST", "profile", c -> {
            c.user().profileKey = c.jsonElement();
            return Reply.text("");
        });
        s.route("POST", "userCellphoneSms", this::cellphoneCode);
        s.route("POST", "userCellphone", this::cellphoneChange);
        s.route("POST", "userPassword", this::changePassword);
        s.route("GET", "userNotificationSetting", c -> Reply.json(notificationSettings(c.user())));
        s.route("POST", "userNotificationSetting", this::saveNotificationSettings);
        s.route("POST", "USER_PHOTO", c -> {
            State.Account user = c.user();
            user.photo = c.uploadedFile();
            user.photoTimeStamp = System.currentTimeMillis();
            return Reply.json(obj("picName", State.key(user.email), "photo", photoUrl(c.baseUrl, user)));
        });
        s.open("GET", "USER_PHOTO", c -> {
            State.Account user = state.account(c.seg(0));
            if (user == null || user.photo == null) {
                throw Reply.fail(404);
            }
            return Reply.bytes(user.photo, "image/jpeg");
        });
        s.route("POST", "deviceRegister", c -> {
            c.user().devices.put(State.orElse(c.str("deviceUuid"), ""), State.orElse(c.str("deviceToken"), ""));
            return Reply.text("");
        });
        s.open("POST", "deviceUnregister", c -> {
            if (c.user != null) {
                c.user.devices.remove(State.orElse(c.str("deviceUuid"), ""));
            }
            return Reply.text("");
        });
        s.route("GET", "permission", this::permissions);
    }

    // ---- certificate ----

    private Reply certificates(Call c) throws Exception {
        X509Certificate cert = (X509Certificate) state.certificate;
        byte[] der = cert.getEncoded();
        StringBuilder checksum = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(der)) {
            checksum.append(String.format("%02x", b & 0xff));
        }
        String expire = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cert.getNotAfter());
        List<Object> list = new ArrayList<>();
        list.add(obj("keywords", CERTIFICATE_NAMES, "downloadUrl", c.baseUrl + "/cert/file",
                "checksum", checksum.toString(), "expireDate", expire));
        return Reply.json(list);
    }

    // ---- sign-in ----

    /**
     * Form username / password (SHA-256 hex): answers the session id as text. A refusal carries the
     * sign-in code that ErrorMessages.getServiceErrorMessage reads: 40105 no such account, 40100 wrong password.
     */
    private Reply login(Call c) {
        Map<String, String> form = c.form();
        checkClient(form);
        State.Account account = state.account(form.get("username"));
        if (account == null) {
            if (state.pending.containsKey(State.key(form.get("username")))) {
                throw Reply.fail(423);
            }
            throw new Reply.Fail(Reply.error(420, "40105"));
        }
        String password = form.get("password");
        if (password == null || !password.equalsIgnoreCase(account.pwd)) {
            throw new Reply.Fail(Reply.error(424, "40100"));
        }
        String session = State.randomId();
        state.sessions.put(session, State.key(account.email));
        Reply reply = Reply.text(session);
        reply.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/; Secure; HttpOnly");
        return reply;
    }

    /** A data file's clientId must be the form's client_id. */
    private void checkClient(Map<String, String> form) {
        if (state.clientId != null && !state.clientId.equals(form.get("client_id"))) {
            throw new Reply.Fail(Reply.status(401, obj("error", "invalid_client")));
        }
    }

    /** Cookie JSESSIONID: redirects (302) to redirect_uri with ?code=. */
    private Reply authorize(Call c) {
        String session = null;
        String cookie = c.header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("JSESSIONID=")) {
                    session = p.substring("JSESSIONID=".length()).trim();
                }
            }
        }
        checkClient(c.form());
        String email = session == null ? null : state.sessions.remove(session);
        if (email == null) {
            throw Reply.fail(401);
        }
        String code = State.randomId();
        state.authCodes.put(code, email);
        String redirect = c.form().get("redirect_uri");
        boolean usable = redirect != null && (redirect.startsWith("https://") || redirect.startsWith("http://"))
                && !redirect.contains("?");
        return Reply.redirect((usable ? redirect : c.baseUrl + "/oauth/callback") + "?code=" + code);
    }

    /** grant_type authorization_code (code) or refresh_token (refresh_token): the token JSON. */
    private Reply token(Call c) {
        Map<String, String> form = c.form();
        checkClient(form);
        String grant = form.get("grant_type");
        if ("authorization_code".equals(grant)) {
            String email = form.get("code") == null ? null : state.authCodes.remove(form.get("code"));
            if (email == null || state.account(email) == null) {
                throw new Reply.Fail(Reply.status(400, obj("error", "invalid_grant")));
            }
            return Reply.json(state.tokenJson(state.issueToken(email)));
        }
        if ("refresh_token".equals(grant)) {
            State.Token old = form.get("refresh_token") == null ? null : state.refreshTokens.remove(form.get("refresh_token"));
            if (old == null) {
                throw new Reply.Fail(Reply.status(401, obj("error", "invalid_grant")));
            }
            state.accessTokens.remove(old.access);
            return Reply.json(state.tokenJson(state.issueToken(old.email)));
        }
        throw new Reply.Fail(Reply.status(400, obj("error", "unsupported_grant_type")));
    }

    /** {platform, token}: a token only for a social account the data file (or a test) joined to an account. */
    private Reply socialLogin(Call c) {
        String email = state.socialAccounts.get(c.str("platform") + ":" + c.str("token"));
        if (email == null || state.account(email) == null) {
            throw Reply.fail(401);
        }
        return Reply.json(state.tokenJson(state.issueToken(email)));
    }

    // ---- sign-up ----

    /** The sign-up form {email, pwd, pwdic, unitNumber (phone), phoneCountry, country}: sends an SMS code. */
    private Reply signUp(Call c) {
        String email = c.str("email");
        if (email == null || email.isEmpty() || c.str("pwd") == null || c.str("unitNumber") == null) {
            throw Reply.fail(419);
        }
        if (state.account(email) != null || state.accountByPhone(c.str("unitNumber")) != null) {
            throw Reply.fail(421);
        }
        State.Pending old = state.pending.get(State.key(email));
        long now = System.currentTimeMillis();
        if (old != null && old.expiresAt - CODE_LIFETIME + RESEND_WAIT > now) {
            // Too soon for another code: 423 with the time left (ms) in "aging".
            throw new Reply.Fail(Reply.status(423, obj("aging", old.expiresAt - CODE_LIFETIME + RESEND_WAIT - now)));
        }
        State.Account account = new State.Account();
        account.email = email.trim();
        account.unitNumber = c.str("unitNumber");
        account.phoneCountry = c.str("phoneCountry");
        account.country = c.str("country");
        account.pwd = c.str("pwd");
        account.pwdic = State.orElse(c.str("pwdic"), account.pwd);
        account.nickname = State.nameOf(account.email);
        account.username = account.nickname;
        State.Pending pending = new State.Pending();
        pending.account = account;
        state.pending.put(State.key(email), pending);
        return Reply.json(registerInfo(pending, newCode(pending)));
    }

    private String newCode(State.Pending pending) {
        pending.code = state.sendCode(pending.account.unitNumber);
        state.outbox.put(State.key(pending.account.email), pending.code);
        pending.tokenShortCode = State.randomId().substring(0, 8);
        pending.expiresAt = System.currentTimeMillis() + CODE_LIFETIME;
        return pending.tokenShortCode;
    }

    private Map<String, Object> registerInfo(State.Pending pending, String tokenShortCode) {
        State.Account a = pending.account;
        return obj("email", a.email, "unitNumber", a.unitNumber, "phoneCountry", a.phoneCountry, "country", a.country,
                "tokenShortCode", tokenShortCode, "aging", CODE_LIFETIME);
    }

    /** {email, unitNumber, tokenShortCode}: a new code for a sign-up under way; 422 when there is none. */
    private Reply signUpResend(Call c) {
        State.Pending pending = state.pending.get(State.key(c.str("email")));
        if (pending == null || !pending.tokenShortCode.equals(c.str("tokenShortCode"))) {
            throw Reply.fail(422);
        }
        return Reply.json(registerInfo(pending, newCode(pending)));
    }

    /** {code, email, unitNumber}: the SMS code ends the sign-up and the account exists. */
    private Reply verifySms(Call c) {
        State.Pending pending = state.pending.get(State.key(c.str("email")));
        if (pending == null || pending.expiresAt < System.currentTimeMillis()) {
            throw Reply.fail(422);
        }
        if (!pending.code.equals(c.str("code"))) {
            throw Reply.fail(424);
        }
        state.pending.remove(State.key(c.str("email")));
        State.Account account = pending.account;
        account.expiredDate = State.days(state.newAccountDays);
        // The trial is a free order, over already when newAccountDays is 0: the app offers its plans from an order.
        account.free = true;
        state.accounts.put(State.key(account.email), account);
        state.addServiceOrder(account, System.currentTimeMillis());
        return Reply.text("");
    }

    // ---- forgotten password ----

    private State.Account checkedAccount(Call c) {
        State.Account account = state.account(c.str("email"));
        if (account == null) {
            throw Reply.fail(420);
        }
        String unit = c.str("unitNumber");
        if (unit != null && !unit.isEmpty() && account.unitNumber != null && !unit.equals(account.unitNumber)) {
            throw Reply.fail(424);
        }
        return account;
    }

    private State.Reset newReset(State.Account account, boolean sms) {
        State.Reset reset = new State.Reset();
        reset.email = State.key(account.email);
        reset.code = state.sendCode(sms ? account.unitNumber : account.email);
        state.outbox.put(reset.email, reset.code);
        reset.tokenShortCode = State.randomId().substring(0, 8);
        reset.expiresAt = System.currentTimeMillis() + CODE_LIFETIME;
        reset.sms = sms;
        state.resets.put(reset.email, reset);
        return reset;
    }

    /** {email, unitNumber}: mails a reset code. */
    private Reply forgotByMail(Call c) {
        newReset(checkedAccount(c), false);
        return Reply.text("");
    }

    /** {email, unitNumber, verifyType mail|sms}: sends a code, answers {tokenShortCode}. */
    private Reply forgot(Call c) {
        State.Reset reset = newReset(checkedAccount(c), "sms".equals(c.str("verifyType")));
        return Reply.json(obj("tokenShortCode", reset.tokenShortCode));
    }

    private Reply forgotResend(Call c) {
        State.Account account = checkedAccount(c);
        State.Reset old = state.resets.get(State.key(account.email));
        if (old == null || !old.tokenShortCode.equals(c.str("tokenShortCode"))) {
            throw Reply.fail(422);
        }
        State.Reset reset = newReset(account, old.sms);
        return Reply.json(obj("tokenShortCode", reset.tokenShortCode));
    }

    /** {email, unitNumber, verifyCode}: a right code gives the uuid that allows the new password. */
    private Reply forgotCode(Call c) {
        State.Account account = checkedAccount(c);
        State.Reset reset = state.resets.get(State.key(account.email));
        if (reset == null || reset.expiresAt < System.currentTimeMillis()) {
            throw Reply.fail(422);
        }
        if (!reset.code.equals(c.str("verifyCode"))) {
            throw Reply.fail(424);
        }
        reset.uuid = State.randomId();
        return Reply.json(obj("uuid", reset.uuid));
    }

    private Reply forgotChange(Call c) {
        String uuid = c.str("uuid");
        for (State.Reset reset : state.resets.values()) {
            if (uuid != null && uuid.equals(reset.uuid)) {
                State.Account account = state.account(reset.email);
                if (account == null || c.str("pwd") == null) {
                    throw Reply.fail(419);
                }
                account.pwd = c.str("pwd");
                account.pwdic = State.orElse(c.str("pwdic"), account.pwd);
                state.resets.remove(reset.email);
                return Reply.text("");
            }
        }
        throw Reply.fail(422);
    }

    // ---- the user's own data ----

    static String photoUrl(String base, State.Account user) {
        return user.photo == null ? "" : base + StubServer.pathOf("USER_PHOTO") + "/" + State.key(user.email);
    }

    /** AccountInfo as the app reads it. */
    static Map<String, Object> accountInfo(State.Account a, String base) {
        long now = System.currentTimeMillis();
        return obj("account", a.email, "email", a.email, "cellphone", a.unitNumber, "username", a.username,
                "nickname", a.nickname, "photo", photoUrl(base, a), "photoTimeStamp", a.photoTimeStamp,
                "financeYear", a.financeYear, "financeMonth", a.financeMonth, "taxStatus", a.taxStatus,
                "stockIndustryId", a.stockIndustryId, "expired", a.expiredDate <= now, "expiredDate", a.expiredDate,
                "free", a.free, "orderUserLimit", a.orderUserLimit, "accountVersion", a.accountVersion,
                "verifyType", a.verifyType, "professionList", a.professions,
                "publicYear", DataApi.publicYear(), "publicQuarter", DataApi.publicQuarter(),
                "publicYearHK", DataApi.publicYear(), "publicQuarterHK", DataApi.publicQuarter());
    }

    /** ProfileBody {cellphone, nickName, userName, industryId, iwcIndustry}: answers the new AccountInfo. */
    private Reply updateUser(Call c) {
        State.Account user = c.user();
        JsonObject body = c.json();
        if (body.has("nickName")) {
            user.nickname = Call.str(body, "nickName");
        }
        if (body.has("userName")) {
            user.username = Call.str(body, "userName");
        }
        if (body.has("industryId")) {
            user.stockIndustryId = Call.str(body, "industryId");
        }
        return Reply.json(accountInfo(user, c.baseUrl));
    }

    /** PhoneBody {phone, phoneCountry}: sends a code to the new number (426 when another account has it). */
    private Reply cellphoneCode(Call c) {
        State.Account user = c.user();
        State.Account other = state.accountByPhone(c.str("phone"));
        if (c.str("phone") == null) {
            throw Reply.fail(419);
        }
        if (other != null && other != user) {
            throw Reply.fail(426);
        }
        user.newPhone = c.str("phone");
        user.newPhoneCountry = c.str("phoneCountry");
        user.newPhoneCode = state.sendCode(user.newPhone);
        return Reply.text("");
    }

    /** VerifyCodeBody {vertifyCode}: the right code moves the account to the new number. */
    private Reply cellphoneChange(Call c) {
        State.Account user = c.user();
        if (user.newPhoneCode == null) {
            throw Reply.fail(422);
        }
        if (!user.newPhoneCode.equals(c.str("vertifyCode"))) {
            throw Reply.fail(424);
        }
        user.unitNumber = user.newPhone;
        user.phoneCountry = user.newPhoneCountry;
        user.newPhoneCode = null;
        return Reply.text("");
    }

    /** PasswordForm {curPwd, curPwdic, editPwd, editPwdic} (hashes): 419 (AccountHandler's onUnauthorized) when the current one is wrong. */
    private Reply changePassword(Call c) {
        State.Account user = c.user();
        String current = c.str("curPwd");
        if (current == null || !current.equalsIgnoreCase(user.pwd)) {
            throw Reply.fail(419);
        }
        if (c.str("editPwd") == null) {
            throw Reply.fail(419);
        }
        user.pwd = c.str("editPwd");
        user.pwdic = State.orElse(c.str("editPwdic"), user.pwd);
        return Reply.text("");
    }

    /** CategorySettings: every category of the data file's notificationCategories, allowed unless set off. */
    private Map<String, Object> notificationSettings(State.Account user) {
        List<Object> list = new ArrayList<>();
        Map<String, Boolean> all = new LinkedHashMap<>();
        for (String id : Call.strings(state.data, "notificationCategories")) {
            all.put(id, true);
        }
        all.putAll(user.notificationSettings);
        for (Map.Entry<String, Boolean> e : all.entrySet()) {
            list.add(obj("categoryId", e.getKey(), "allow", e.getValue()));
        }
        return obj("settingList", list);
    }

    private Reply saveNotificationSettings(Call c) {
        State.Account user = c.user();
        for (JsonElement e : State.arr(c.json(), "settingList")) {
            JsonObject setting = e.getAsJsonObject();
            user.notificationSettings.put(Call.str(setting, "categoryId"), Call.bool(setting, "allow"));
        }
        return Reply.text("");
    }

    /**
     * PermissionsResponse: "SYS" the account's system permissions; with a Group header, each presentation
     * the user's roles in that group allow, with the permissions the data file gives it; without one, the
     * presentations every account holds (accountPresentations).
     */
    private Reply permissions(Call c) {
        State.Account user = c.user();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("SYS", state.sysPermissionsOf(user));
        State.Group group = state.group(c.group());
        if (group == null) {
            for (String presentation : state.accountPresentations) {
                map.put(presentation, state.presentations.getOrDefault(presentation, new ArrayList<>()));
            }
        } else {
            State.Member member = group.members.get(State.key(user.email));
            if (member == null || !member.active) {
                throw Reply.fail(403);
            }
            for (String roleId : member.roles) {
                State.Role role = group.roles.get(roleId);
                if (role == null) {
                    continue;
                }
                for (String presentation : role.presentationIds) {
                    List<String> granted = state.presentations.get(presentation);
                    map.put(presentation, granted == null ? new ArrayList<>() : granted);
                }
            }
        }
        return Reply.json(obj("permissions", map));
    }
}

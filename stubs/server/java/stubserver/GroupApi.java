// Stand-in for the app's own web service: groups (the user's companies) with their owner, members,
// invitations, roles, role permissions, menu permissions and photo, worked from the in-memory state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.obj;

/**
 * Registers every group route on the StubServer in the constructor, and each handler reads or
 * changes the groups, members, roles and invited e-mails held in the shared State. Most handlers
 * start with member(), which resolves the Group header: it fails with 404 for an unknown group and
 * 403 for a caller who is not an active member, or not a manager when asked. On success it stores
 * the group on the returned member for the handler to use. An invited account is an inactive
 * member until answer() activates it or removes it, while an address with no account waits in
 * invitedEmails. Both kinds count toward the userLimit that checkLimit enforces. Answers are obj
 * maps sent through Reply.json, text or ok, and errors are thrown as Reply.fail with a numeric
 * code.
 */
final class GroupApi {

    private final State state;

    GroupApi(StubServer s, State state) {
        this.state = state;
        s.route("GET", "group", this::groupList);
        s.route("POST", "groupAlias", this::create);
        s.route("GET", "groupInfo", c -> Reply.json(groupEntity(c, member(c, false).group, c.user())));
        s.route("POST", "groupInfo", this::update);
        s.route("POST", "groupDelete", this::delete);
        s.route("POST", "groupExit", this::exit);
        s.route("POST", "groupInviteAnswer", this::answer);
        s.route("GET", "groupUserList", c -> Reply.json(members(c, member(c, false).group)));
        s.route("GET", "groupOwnUserList", this::ownUsers);
        s.route("GET", "groupRole", c -> {
            List<Object> roles = new ArrayList<>();
            for (State.Role role : member(c, false).group.roles.values()) {
                roles.add(role(role));
            }
            return Reply.json(obj("roleList", roles));
        });
        // One path, two bodies: a new role (RoleEntity) or an invitation by e-mail (InviteByEmail).
        s.route("POST", "groupRole", c -> c.json().has("inviteEmail") ? inviteByEmail(c) : createRole(c));
        s.route("GET", "groupRolePermission", c -> Reply.json(rolePermissions(member(c, false).group, role(c, c.seg(0)))));
        s.route("POST", "groupUser", this::assignRoles);
        s.route("GET", "groupMenu", c -> Reply.json(obj("settingList", menus(role(c, c.seg(0))))));
        s.route("POST", "SET_GROUP_MENU_PERMISSION_URL", this::setMenus);
        s.route("POST", "GROUP_INFO_UPDATE_URL", this::invite);
        s.route("POST", "GROUP_MEMBER_URL", this::remove);
        s.route("POST", "GROUP_USER_SYNC_URL", this::search);
        s.route("POST", "GROUP_PHOTO_URL", this::photo);
        s.route("POST", "GROUP_PHOTO_UPLOAD_URL", this::photo);
        s.open("GET", "GROUP_PHOTO_URL", c -> {
            State.Group g = state.group(c.seg(0));
            if (g == null || g.photo == null) {
                throw Reply.fail(404);
            }
            return Reply.bytes(g.photo, "image/jpeg");
        });
    }

    /** The caller's membership of the Group header's group: 404 no such group, 403 not a member (or not a manager). */
    private State.Member member(Call c, boolean manager) {
        State.Group group = state.group(c.group());
        if (group == null) {
            throw Reply.fail(404);
        }
        State.Member m = group.members.get(State.key(c.user().email));
        if (m == null || !m.active) {
            throw Reply.fail(403);
        }
        if (manager && !isManager(group, m)) {
            throw Reply.fail(403);
        }
        m.group = group;
        return m;
    }

    private static boolean isManager(State.Group group, State.Member m) {
        for (String roleId : m.roles) {
            State.Role role = group.roles.get(roleId);
            if (role != null && role.manager) {
                return true;
            }
        }
        return false;
    }

    private State.Role role(Call c, String roleId) {
        State.Role role = member(c, false).group.roles.get(roleId);
        if (role == null) {
            throw Reply.fail(404);
        }
        return role;
    }

    static Map<String, Object> role(State.Role role) {
        return obj("roleId", role.roleId, "manager", role.manager, "system", role.system,
                "roleDescription", role.description);
    }

    private List<Object> roles(State.Group group, List<String> roleIds) {
        List<Object> out = new ArrayList<>();
        for (String id : roleIds) {
            State.Role role = group.roles.get(id);
            if (role != null) {
                out.add(role(role));
            }
        }
        return out;
    }

    /** GroupEntity as the given user sees it (userRole: that user's roles, presentationList: what they grant). */
    private Map<String, Object> groupEntity(Call c, State.Group g, State.Account user) {
        State.Member m = g.members.get(State.key(user.email));
        List<Object> presentations = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (m != null) {
            for (String roleId : m.roles) {
                State.Role role = g.roles.get(roleId);
                for (String p : role == null ? new ArrayList<String>() : role.grants) {
                    if (!seen.contains(p)) {
                        seen.add(p);
                        presentations.add(obj("presentationId", p));
                    }
                }
            }
        }
        int active = 0;
        for (State.Member each : g.members.values()) {
            active += each.active ? 1 : 0;
        }
        return obj("groupUuid", g.uuid, "groupName", g.name, "createUser", g.owner,
                "groupPhoto", g.photo == null ? "" : c.baseUrl + StubServer.pathOf("GROUP_PHOTO_URL") + "/" + g.uuid,
                "photoTimeStamp", g.photoTimeStamp, "isActive", m != null && m.active,
                "userRole", roles(g, m == null ? new ArrayList<String>() : m.roles),
                "iwcIndustryId", g.industryId, "industryName", g.industryName, "isFree", g.free, "isEncrypt", false,
                "isIntegration", g.integration, "isExpired", g.expiredDate <= System.currentTimeMillis(),
                "expiredDate", g.expiredDate, "orderUserLimit", g.userLimit, "userNum", active,
                "financeYear", g.financeYear, "financeMonth", g.financeMonth, "isReportIndustry", g.reportIndustry,
                "currency", g.currency, "currencyName", g.currencyName, "presentationList", presentations,
                "integrationInfo", g.integrationInfo);
    }

    /** GroupListEntity: groups the user created, joined, and is invited to (verifyGroups). */
    private Reply groupList(Call c) {
        State.Account user = c.user();
        String me = State.key(user.email);
        List<Object> created = new ArrayList<>();
        List<Object> joined = new ArrayList<>();
        List<Object> invited = new ArrayList<>();
        synchronized (state) {
            for (State.Group g : state.groups.values()) {
                State.Member m = g.members.get(me);
                if (g.owner.equals(me)) {
                    created.add(groupEntity(c, g, user));
                } else if (m != null) {
                    (m.active ? joined : invited).add(groupEntity(c, g, user));
                }
            }
        }
        return Reply.json(obj("createGroups", created, "joinGroups", joined, "verifyGroups", invited));
    }

    /** GroupBasicInfoEntity {groupName, currency, currencyName, iwcIndustryId}: {groupUuid}; the caller owns it. */
    private Reply create(Call c) {
        if (State.orElse(c.str("groupName"), "").trim().isEmpty()) {
            throw Reply.fail(419);
        }
        State.Group g = state.newGroup(c.user().email, c.str("groupName"), c.str("currency"), c.str("iwcIndustryId"));
        g.currencyName = State.orElse(c.str("currencyName"), g.currency);
        g.industryName = MarketApi.industryName(state, g.industryId);
        return Reply.json(obj("groupUuid", g.uuid));
    }

    /** GroupInfoEntity {groupName, currency, currencyName, iwcIndustryId}, by a manager. */
    private Reply update(Call c) {
        State.Group g = member(c, true).group;
        JsonObject body = c.json();
        if (body.has("groupName")) {
            g.name = Call.str(body, "groupName");
        }
        if (body.has("currency")) {
            g.currency = Call.str(body, "currency");
        }
        if (body.has("currencyName")) {
            g.currencyName = Call.str(body, "currencyName");
        }
        if (body.has("iwcIndustryId")) {
            g.industryId = Call.str(body, "iwcIndustryId");
            g.industryName = MarketApi.industryName(state, g.industryId);
        }
        return Reply.text("");
    }

    /** The caller's password hash (pwd) must be right for deleting or leaving. */
    private static void checkPassword(Call c) {
        String pwd = c.str("pwd");
        if (pwd == null || !pwd.equalsIgnoreCase(c.user().pwd)) {
            throw Reply.fail(424);
        }
    }

    private Reply delete(Call c) {
        State.Member m = member(c, false);
        if (!m.group.owner.equals(State.key(c.user().email))) {
            throw Reply.fail(403);
        }
        checkPassword(c);
        synchronized (state) {
            state.groups.remove(m.group.uuid);
        }
        return Reply.text("");
    }

    private Reply exit(Call c) {
        State.Member m = member(c, false);
        if (m.group.owner.equals(State.key(c.user().email))) {
            throw Reply.fail(433);
        }
        checkPassword(c);
        m.group.members.remove(m.email);
        return Reply.text("");
    }

    /** GroupAcceptEntity {groupUuid, isAccept}: an invited user joins or declines. */
    private Reply answer(Call c) {
        State.Group g = state.group(c.str("groupUuid"));
        State.Member m = g == null ? null : g.members.get(State.key(c.user().email));
        if (m == null || m.active) {
            throw Reply.fail(m == null ? 404 : 421);
        }
        if (Call.bool(c.json(), "isAccept")) {
            m.active = true;
            state.notify(g.owner, "003002", c.user().email + " joined " + g.name, g.uuid, g.uuid);
        } else {
            g.members.remove(m.email);
        }
        return Reply.ok();
    }

    private Map<String, Object> userInfo(Call c, State.Group g, State.Member m) {
        State.Account a = state.account(m.email);
        return obj("userAccount", m.email, "email", m.email, "active", m.active,
                "userName", a == null ? m.email : a.nickname,
                "userPhoto", a == null ? "" : AccountApi.photoUrl(c.baseUrl, a),
                "photoTimeStamp", a == null ? 0 : a.photoTimeStamp, "userRole", roles(g, m.roles));
    }

    /** GroupMembers: members (joined and invited accounts) and invited e-mails of no account. */
    private Map<String, Object> members(Call c, State.Group g) {
        List<Object> users = new ArrayList<>();
        for (State.Member m : g.members.values()) {
            users.add(userInfo(c, g, m));
        }
        List<Object> invited = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : g.invitedEmails.entrySet()) {
            invited.add(obj("email", e.getKey(), "userRole", roles(g, e.getValue())));
        }
        return obj("userList", users, "invitedNonIwcUserList", invited);
    }

    /** GroupUserSummaryEntity: everyone in the groups the caller owns. */
    private Reply ownUsers(Call c) {
        String me = State.key(c.user().email);
        Map<String, Object> users = new LinkedHashMap<>();
        Map<String, Object> emails = new LinkedHashMap<>();
        synchronized (state) {
            for (State.Group g : state.groups.values()) {
                if (!g.owner.equals(me)) {
                    continue;
                }
                for (State.Member m : g.members.values()) {
                    State.Account a = state.account(m.email);
                    users.put(m.email, obj("userAccount", m.email, "userName", a == null ? m.email : a.nickname,
                            "userPhoto", a == null ? "" : AccountApi.photoUrl(c.baseUrl, a)));
                }
                for (String email : g.invitedEmails.keySet()) {
                    emails.put(email, obj("email", email));
                }
            }
        }
        return Reply.json(obj("invitedNonIwcUserList", new ArrayList<>(emails.values()),
                "userList", new ArrayList<>(users.values())));
    }

    private void checkLimit(State.Group g) {
        if (g.members.size() + g.invitedEmails.size() >= g.userLimit) {
            throw Reply.fail(434);
        }
    }

    /** Puts an account in the group as invited (not active) and tells it by a notification. */
    private void inviteAccount(State.Group g, State.Account a, List<String> roleIds) {
        String key = State.key(a.email);
        if (g.members.containsKey(key)) {
            throw Reply.fail(426);
        }
        checkLimit(g);
        State.Member m = new State.Member();
        m.email = key;
        m.roles = roleIds.isEmpty() ? StubServer.list("GROUP_USER") : roleIds;
        m.active = false;
        g.members.put(key, m);
        state.notify(key, "003001", "Invitation to " + g.name, g.uuid, g.uuid);
    }

    private List<String> knownRoles(State.Group g, List<String> roleIds) {
        for (String id : roleIds) {
            if (!g.roles.containsKey(id)) {
                throw Reply.fail(404);
            }
        }
        return roleIds;
    }

    /** InviteRequest {inviteAccount, roleId[], presentationId[]}: invites an account (by e-mail). */
    private Reply invite(Call c) {
        State.Group g = member(c, true).group;
        String account = c.str("inviteAccount");
        List<String> roleIds = knownRoles(g, Call.strings(c.json(), "roleId"));
        State.Account a = state.account(account);
        if (a == null) {
            if (account == null || !account.contains("@")) {
                throw Reply.fail(404);
            }
            checkLimit(g);
            g.invitedEmails.put(State.key(account), roleIds);
        } else {
            inviteAccount(g, a, roleIds);
        }
        return Reply.ok();
    }

    /** InviteByEmail {inviteEmail, userRole, presentationId[]}. */
    private Reply inviteByEmail(Call c) {
        State.Group g = member(c, true).group;
        String email = c.str("inviteEmail");
        List<String> roleIds = knownRoles(g, c.str("userRole") == null ? new ArrayList<>() : StubServer.list(c.str("userRole")));
        State.Account a = state.account(email);
        if (a != null) {
            inviteAccount(g, a, roleIds);
        } else if (email != null && email.contains("@")) {
            checkLimit(g);
            g.invitedEmails.put(State.key(email), roleIds);
        } else {
            throw Reply.fail(419);
        }
        return Reply.text("");
    }

    /** RoleEntity {roleId, presentationIds, roleDescription}: a role of the group's own. */
    private Reply createRole(Call c) {
        State.Group g = member(c, true).group;
        String roleId = State.orElse(c.str("roleId"), State.randomId().substring(0, 10));
        if (g.roles.containsKey(roleId)) {
            throw Reply.fail(426);
        }
        State.Role role = new State.Role();
        role.roleId = roleId;
        role.description = State.orElse(c.str("roleDescription"), roleId);
        role.grants = Call.strings(c.json(), "presentationIds");
        for (String menu : state.menuNames.keySet()) {
            role.menus.put(menu, true);
        }
        g.roles.put(roleId, role);
        return Reply.text(roleId);
    }

    /** PermissionList: each grant of the group's roles, allowed when the role has it. */
    private static Map<String, Object> rolePermissions(State.Group g, State.Role role) {
        List<String> grants = new ArrayList<>();
        for (State.Role each : g.roles.values()) {
            for (String p : each.grants) {
                if (!grants.contains(p)) {
                    grants.add(p);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (String p : grants) {
            list.add(obj("presentationId", p, "allow", role.grants.contains(p)));
        }
        return obj("permissionList", list);
    }

    /** UserRoleAssignEntity {userAccount, roleId[]}: the member's new roles; answers their PermissionList. */
    private Reply assignRoles(Call c) {
        State.Group g = member(c, true).group;
        State.Member target = g.members.get(State.key(c.str("userAccount")));
        List<String> roleIds = knownRoles(g, Call.strings(c.json(), "roleId"));
        if (target == null) {
            List<String> invited = g.invitedEmails.get(State.key(c.str("userAccount")));
            if (invited == null) {
                throw Reply.fail(404);
            }
            g.invitedEmails.put(State.key(c.str("userAccount")), roleIds);
        } else {
            if (target.email.equals(g.owner) && !roleIds.contains("GROUP_ADMIN")) {
                throw Reply.fail(433);
            }
            target.roles = new ArrayList<>(roleIds);
            state.notify(target.email, "003002", "Your role in " + g.name + " changed", g.uuid, g.uuid);
        }
        State.Role merged = new State.Role();
        for (String id : roleIds) {
            for (String p : g.roles.get(id).grants) {
                if (!merged.grants.contains(p)) {
                    merged.grants.add(p);
                }
            }
        }
        return Reply.json(rolePermissions(g, merged));
    }

    private List<Object> menus(State.Role role) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> p : state.menuNames.entrySet()) {
            Boolean allow = role.menus.get(p.getKey());
            list.add(obj("menuId", p.getKey(), "menuName", State.orElse(p.getValue(), p.getKey()),
                    "isAllow", allow != null && allow));
        }
        return list;
    }

    /** RoleMenuPermissionEntity {roleId, timeStamp, settingList[{menuId, isAllow}]}. */
    private Reply setMenus(Call c) {
        State.Group g = member(c, true).group;
        State.Role role = g.roles.get(c.str("roleId"));
        if (role == null) {
            throw Reply.fail(404);
        }
        for (JsonElement e : State.arr(c.json(), "settingList")) {
            JsonObject setting = e.getAsJsonObject();
            String menu = Call.str(setting, "menuId");
            boolean allow = Call.bool(setting, "isAllow");
            role.menus.put(menu, allow);
        }
        return Reply.text("");
    }

    /** GroupMemberEntity {member, type 0 account / 1 e-mail}: takes a member or invitation out. */
    private Reply remove(Call c) {
        State.Group g = member(c, true).group;
        String who = State.key(c.str("member"));
        if (who.equals(g.owner)) {
            throw Reply.fail(433);
        }
        if (c.num("type", 0) == 1 ? g.invitedEmails.remove(who) == null : g.members.remove(who) == null) {
            throw Reply.fail(404);
        }
        return Reply.text(g.uuid);
    }

    /** GroupContentEntity {content}: accounts whose e-mail or name holds the text (GroupUserListEntity). */
    private Reply search(Call c) {
        member(c, false);
        String text = State.orElse(c.str("content"), "").trim().toLowerCase();
        List<Object> users = new ArrayList<>();
        if (!text.isEmpty()) {
            for (State.Account a : state.accounts.values()) {
                if (State.key(a.email).contains(text) || (a.nickname != null && a.nickname.toLowerCase().contains(text))) {
                    users.add(obj("userAccount", State.key(a.email), "photoTimeStamp", a.photoTimeStamp));
                }
            }
        }
        return Reply.json(obj("userList", users));
    }

    private Reply photo(Call c) {
        State.Group g = member(c, true).group;
        g.photo = c.uploadedFile();
        g.photoTimeStamp = System.currentTimeMillis();
        return Reply.json(obj("picName", g.uuid,
                "groupPhoto", c.baseUrl + StubServer.pathOf("GROUP_PHOTO_URL") + "/" + g.uuid));
    }
}

/*
 * Runs the group permission module against a StubServer fed a JSON fixture holding one group, its
 * owner, one member with the writer role and a signed-in outsider, signing in as each in turn and
 * checking what the same PermissionManager answers after each fetch. Fetches are asynchronous:
 * requestPermissions is called and the Robolectric main looper is idled in a poll until the
 * callback records a response or an error. The first test also builds a fresh
 * GroupPermissionModule to show a group's answers are there without a fetch; the second checks
 * that one manager is shared per group name and that null or empty names reach the app-wide
 * manager.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.restfulengine.ServiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServer;

/**
 * The group permission module that AppApplication registers, asked as the screens ask it
 * (AppManager.getGroupPermissionFor(group).requestPermissions, then hasPermission and the role
 * checks), for a group's owner, a member with the writer role, and a signed-in user outside it.
 */
@RunWith(AppTestRunner.class)
public class GroupPermissionModuleTest {

    /** Presentations: 0000000051 role codes, 0000000075 user, 0000000077 manager; writers get 0000000075. */
    private static final String DATA = "{"
            + "'sysPermissions': ['0000100037'],"
            + "'presentations': ["
            + "  {'presentationId': '0000000051', 'permissions': ['0000200076', '0000200121']},"
            + "  {'presentationId': '0000000075', 'permissions': ['0000300013']},"
            + "  {'presentationId': '0000000077', 'permissions': ['0000100039']}],"
            + "'rolePresentations': {'GROUP_WRITER': ['0000000075']},"
            + "'accounts': ["
            + "  {'email': 'owner@example.com', 'password': 'owner123', 'serviceDays': 365},"
            + "  {'email': 'writer@example.com', 'password': 'writer123', 'serviceDays': 365},"
            + "  {'email': 'guest@example.com', 'password': 'guest123', 'serviceDays': 365}],"
            + "'groups': [{'groupUuid': 'g-team', 'owner': 'owner@example.com', 'serviceDays': 365,"
            + "  'members': [{'email': 'writer@example.com', 'roles': ['GROUP_WRITER']}]}]"
            + "}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Path data = Files.createTempFile("permissions", ".json");
        // The fixture is written with single quotes for readability; swapping them for double
        // quotes turns it into valid JSON before it goes to the temp file the server reads.
        Files.write(data, DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port; baseUrl then points the app's endpoints at
        // it.
        server = StubServer.start(0, data);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        // A token refresh that an earlier test left unanswered would hold every request back.
        SessionStore.getInstance().setRefreshing(false);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own with its own fixture.
        server.stop();
    }

    /** What a PermissionCallback heard. */
    private static class Heard implements PermissionCallback {
        /**
         * Both fields are volatile so the polling loop in fetch sees a value written from
         * whichever thread runs the callback.
         */
        volatile PermissionsResponse response;
        volatile ServiceException error;

        @Override public void onSuccess(PermissionsResponse r) { response = r; }
        @Override public void onFailure(ServiceException e) { error = e; }
    }

    /**
     * Starts one request and returns whatever the callback heard; callers check whether it was a
     * response or an error.
     */
    private static Heard fetch(PermissionManager permissions) throws InterruptedException {
        Heard heard = new Heard();
        permissions.requestPermissions(heard);
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about ten seconds, ending
        // early once either field is set.
        for (int i = 0; i < 200 && heard.response == null && heard.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only proves that some answer came back in time.
        assertTrue("timed out", heard.response != null || heard.error != null);
        return heard;
    }

    private static void signIn(String email, String password) {
        // A null result from loginSync is taken as a successful sign-in; later fetches run as this
        // user.
        assertNull(AppManager.getLoginModule().loginSync(email, password, "device-1"));
    }

    @Test
    public void ownerMemberAndOutsiderGetTheirOwnAnswers() throws Exception {
        // The same manager is kept across all three sign-ins, so each fetch must replace the
        // previous user's answers for the later checks to hold.
        PermissionManager team = AppManager.getGroupPermissionFor("g-team");

        // Outside the group: refused, and nothing is granted.
        signIn("guest@example.com", "guest123");
        Heard refused = fetch(team);
        // The outsider is refused with HTTP status 403, delivered through onFailure.
        assertEquals(403, refused.error.getStatusCode());
        // After a refusal every query answers false, even for the system code that the app-wide
        // manager grants just below.
        assertFalse(team.hasPermissions());
        assertFalse(team.hasPermission("0000100037"));
        assertFalse(team.hasUserPermissions());
        // The app-wide ("default") permissions need no group: the system codes only.
        PermissionManager app = AppManager.getDefaultGroupPermission();
        // The app-wide manager is fetched without a group and answers with the fixture's system
        // code.
        assertNull(fetch(app).error);
        assertTrue(app.hasPermission("0000100037"));
        // hasPermissions stays false here, as it does for the writer; only the owner's answers
        // make it true.
        assertFalse(app.hasPermissions());

        signIn("writer@example.com", "writer123");
        assertNull(fetch(team).error);
        // The writer's role maps to presentation 0000000075, so the user check passes while the
        // manager, role and group-level checks stay false.
        assertTrue(team.hasPermission("0000100037"));
        assertTrue(team.hasUserPermissions());
        assertFalse(team.hasManagerPermissions());
        assertFalse(team.hasPermissions());
        assertFalse(team.hasRolePermission("0000200076"));
        assertFalse(team.hasAnyPermission(PermissionGroup.EDIT_SIGNED));

        signIn("owner@example.com", "owner123");
        // Fetching as the owner turns on the user, manager and role checks together.
        assertNull(fetch(team).error);
        assertTrue(team.hasUserPermissions());
        assertTrue(team.hasManagerPermissions());
        assertTrue(team.hasPermissions());
        assertTrue(team.hasRolePermission("0000200076"));
        // hasAllPermissions needs every code given: 0000200039 is not in the fixture, so the
        // second call is false even though 0000200076 is granted.
        assertTrue(team.hasAllPermissions("0000200076", "0000200121"));
        assertFalse(team.hasAllPermissions("0000200076", "0000200039"));
        // PermissionGroup values are matched against the granted codes: EDIT_SIGNED and EDIT_STORE
        // match the owner's set, EDIT_SHIPMENT does not.
        assertTrue(team.hasAnyPermission(PermissionGroup.EDIT_SIGNED));
        assertTrue(team.hasAnyPermission(PermissionGroup.EDIT_STORE));
        assertFalse(team.hasAnyPermission(PermissionGroup.EDIT_SHIPMENT));
        assertFalse(team.isExpired());

        // The app started again: the group's answers are there before any fetch.
        GroupPermissionModule restarted = new GroupPermissionModule();
        // The new module is given the running AppManager before any lookup; its getGroup answers
        // then come from what the earlier fetches stored, with no request made.
        restarted.setManager(AppManager.getInstance());
        PermissionManager stored = restarted.getGroup("g-team");
        assertTrue(stored.hasManagerPermissions());
        assertTrue(stored.hasRolePermission("0000200121"));
        // The stored app-wide answers still lack what hasPermissions needs, matching the earlier
        // default fetch.
        assertFalse(restarted.getGroup("default").hasPermissions());
    }

    @Test
    public void eachGroupNameHasOneManagerAndNoNameMeansTheAppWideOne() {
        GroupPermissionModule module = AppManager.getGroupPermissionModule();
        PermissionManager team = module.getGroup("g-team");

        // getGroupPermissionFor and the module's getGroup hand out one instance per group name, so
        // a fetch through either is seen through both.
        assertSame(team, AppManager.getGroupPermissionFor("g-team"));
        assertFalse(team == module.getGroup("g-other"));
        // Null and the empty name both resolve to the app-wide manager instead of creating a
        // group.
        assertSame(AppManager.getDefaultGroupPermission(), module.getGroup(null));
        assertSame(AppManager.getDefaultGroupPermission(), module.getGroup(""));
        // A group called default is still a separate manager from g-team.
        assertFalse(team == module.getGroup("default"));
    }
}

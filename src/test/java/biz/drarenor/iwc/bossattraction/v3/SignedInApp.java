package biz.drarenor.iwc.bossattraction.v3;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * What the app does after the demo user signs in (LoginManager.loginSync, the user info and the group
 * list, group g-demo chosen), against the stand-in server, and a host for the screens under test.
 */
public final class SignedInApp {

    private SignedInApp() {
    }

    /** The default data file, changed by the test (e.g. its figures), as the server's data. */
    public static StubServer startServer(Consumer<JsonObject> change) throws Exception {
        // The path is relative to the working directory the tests run in.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        JsonReader reader = new JsonReader(new StringReader(text));
        // Lenient reading lets the data file hold JSON that the strict parser would reject.
        reader.setLenient(true);
        JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
        // The change is applied to the parsed copy; the data file on disk is never written.
        change.accept(data);
        // Each call gets its own temporary file, deleted when the JVM exits.
        File file = File.createTempFile("stubdata", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, file.toPath());
        // The app's requests go to this server from here on.
        ApiEndpoints.setBaseUrl(server.baseUrl());
        return server;
    }

    public static JsonObject demoGroup(JsonObject data) {
        // Takes the first entry of groups; the helpers below treat it as g-demo.
        return data.getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    /**
     * The demo account as a plain member (GROUP_USER, no system codes) of g-demo, which another account
     * owns, and of no other group (so g-demo is its current one).
     */
    public static void demoAsPlainMember(JsonObject data) {
        // Replaces groups with a new array holding only the first group.
        JsonArray groups = new JsonArray();
        groups.add(demoGroup(data));
        data.add("groups", groups);
        // Adds an account of its own to own g-demo, so the demo account is only a member.
        data.getAsJsonArray("accounts").add(JsonParser.parseString(
                "{\"email\": \"boss@example.com\", \"password\": \"boss1234\", \"serviceDays\": 365}"));
        // Treats accounts[0] as the demo account and empties its system codes.
        data.getAsJsonArray("accounts").get(0).getAsJsonObject().add("sysPermissions", new JsonArray());
        demoGroup(data).addProperty("owner", "boss@example.com");
        demoGroup(data).add("members", JsonParser.parseString(
                "[{\"email\": \"demo@example.com\", \"roles\": [\"GROUP_USER\"]}]"));
    }

    /**
     * LoginManager.loginSync, then what LoadActivity loads (the default permissions, the user info,
     * the settings: data loaded), then the groups; group g-demo chosen.
     */
    public static void signIn() throws Exception {
        ServiceException error = AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1");
        assertNull(error);
        // One-element arrays let the anonymous callbacks set values that the await lambdas read,
        // since captured locals must be effectively final.
        final boolean[] permitted = new boolean[1];
        AppManager.getDefaultGroupPermission().requestPermissions(new PermissionCallback() {
            @Override
            public void onSuccess(PermissionsResponse response) {
                permitted[0] = true;
            }

            @Override
            public void onFailure(ServiceException exception) {
                throw new AssertionError(exception);
            }
        });
        await(() -> permitted[0]);
        final AccountInfo[] info = new AccountInfo[1];
        AppManager.getUserProfileModule().fetchUserInfo(new RestCallback() {
            @Override
            public void onResponse(AccountInfo response) {
                info[0] = response;
            }

            @Override
            public void onServiceError(ServiceException exception) {
                throw new AssertionError(exception);
            }
        });
        await(() -> info[0] != null);
        // The demo account keeps no settings on the service: the app's default ones.
        AppManager.getUserProfileModule().cacheUserProfile(AppManager.getUserProfileModule().createDefaultProfile());
        AppManager.getLoginModule().setLoadDataSuccess(true);
        AppManager.getUserProfileModule().reloadGroups();
        // Waits for at least one group, then lets the main-looper work that their arrival triggers
        // run.
        await(() -> AppManager.getUserProfileModule().getGroups().size() > 0);
        settle();
        // A launcher screen left open by another test signs out when the group list arrives.
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        // The group is chosen only after the second sign-in.
        AppManager.getUserProfileModule().setCurrentGroup("g-demo");
    }

    /**
     * Hosts are static so closeScreens can end every one shown, whichever test made it.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    public static AppCompatActivity show(Fragment fragment) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        shown.add(host);
        AppCompatActivity activity = host.get();
        // commit() is asynchronous; idling the main looper runs it, so the fragment's view exists
        // when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Ends the screens shown, so that they leave the bus. */
    public static void closeScreens() {
        for (ActivityController<?> host : shown) {
            // Hosts are taken down in lifecycle order: pause, stop, destroy.
            host.pause().stop().destroy();
        }
        shown.clear();
    }


    /**
     * This takes ten rounds of idle and 50 ms, at least 500 ms in total. Results posted by
     * background threads during one sleep are run by the next idle.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

/*
 * Starts the StubServer with one notification category removed from its data, signs in, shows
 * NotificationSettingFragment and waits until its five switches match the expected on/off pattern.
 * The server field is shared by setup and teardown, and screens are closed before the server
 * stops.
 */
package biz.drarenor.iwc.bossattraction.v3.notification;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;

import android.view.View;
import android.widget.Switch;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** NotificationSettingFragment: the switches follow the settings the stand-in server holds for the demo user. */
@RunWith(AppTestRunner.class)
public class NotificationSettingTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // Every category of the data file but the daily news is allowed.
        server = SignedInApp.startServer(data -> data.getAsJsonArray("notificationCategories").remove(new JsonPrimitive("004")));
        SignedInApp.signIn();
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    /**
     * Reads the checked state of the five switches in a fixed order (finance, operation,
     * maintenance, update, daily news), so the result can be compared with a literal list element
     * by element; a missing id fails with NullPointerException and a view that is not a Switch
     * with ClassCastException.
     */
    private static List<Boolean> switches(View root) {
        int[] ids = {R.id.notificationSetting_financeSwitch, R.id.notificationSetting_operationSwitch,
                R.id.notificationSetting_projectMaintainSwitch, R.id.notificationSetting_projectUpdateSwitch,
                R.id.notificationSetting_dailyNewsSwitch};
        // Boxed Boolean array so that Arrays.asList yields a List<Boolean>; a primitive boolean[]
        // would become a one-element list holding the array.
        Boolean[] checked = new Boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            checked[i] = ((Switch) root.findViewById(ids[i])).isChecked();
        }
        return Arrays.asList(checked);
    }

    @Test
    public void theSwitchesShowTheSavedSettings() throws Exception {
        NotificationSettingFragment screen = NotificationSettingFragment.createInstance();
        SignedInApp.show(screen);
        // The root view is taken once after show; the await below repeats only the switch reads
        // until the loaded settings are applied.
        View root = screen.getView();

        // Finance, operation, maintenance reminder, content update on; daily news off.
        await(() -> switches(root).equals(Arrays.asList(true, true, true, true, false)));
    }
}

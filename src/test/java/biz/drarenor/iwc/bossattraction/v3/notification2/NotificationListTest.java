/*
 * Starts the StubServer, points ApiEndpoints at it, opens the signed-in Home, taps the bell and
 * checks the notification titles in their shown order. It then polls the server's own state by
 * reflection until every notification is held as read, and taps the price alert to check that the
 * currency screen for that rate opens. Each step waits with await, because loading and navigation
 * finish asynchronously.
 */
package biz.drarenor.iwc.bossattraction.v3.notification2;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.currency.CurrencyFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The demo owner's notifications from the data file (a rate's price alert, a role change), from
 * Home's bell: the list, the messages marked read on the server, and a message opening its page.
 */
@RunWith(AppTestRunner.class)
public class NotificationListTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before Home opens, so that Home's requests go to this server's base URL.
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    /**
     * Collects the title of each list child currently laid out; getChildCount counts attached
     * views only, so rows scrolled off-screen would be missing.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.messageItemView_titleTextView)).getText().toString());
        }
        return titles;
    }

    /** Whether the server holds each of the demo account's notifications as read. */
    private List<Boolean> readOnServer() throws Exception {
        // Reads the server state's private notifications list and each entry's read flag by
        // reflection; renaming either field breaks this with NoSuchFieldException.
        Field field = server.state().getClass().getDeclaredField("notifications");
        field.setAccessible(true);
        List<Boolean> read = new ArrayList<>();
        // Iterates under the state object's monitor, so server code that synchronizes on the same
        // object cannot change the list mid-iteration.
        synchronized (server.state()) {
            for (Object n : (List<?>) field.get(server.state())) {
                Field flag = n.getClass().getDeclaredField("read");
                flag.setAccessible(true);
                read.add(flag.getBoolean(n));
            }
        }
        return read;
    }

    @Test
    public void theBellListsTheMessagesMarksThemReadAndOpensTheirPage() throws Exception {
        HomeActivity home = SignedInHome.open();
        // The bell layout is looked up only once it exists, hence the wait before the click.
        await(() -> home.findViewById(R.id.homeNotificationMenuLayout_rootLayout) != null);
        home.findViewById(R.id.homeNotificationMenuLayout_rootLayout).performClick();
        // Checks getView before findViewById to avoid a null dereference while the fragment is
        // still attaching, and requires at least one row so titles are read from a filled list.
        await(() -> current(home) instanceof NotificationListFragment && current(home).getView() != null
                && ((RecyclerView) current(home).getView().findViewById(R.id.notificationListLayout_recyclerView)).getChildCount() > 0);
        RecyclerView list = current(home).getView().findViewById(R.id.notificationListLayout_recyclerView);
        List<String> titles = titles(list);
        // toString gives the bracketed, comma-separated form, so this checks both the texts and
        // their order: role change first, price alert second.
        assertEquals("[Your role in Demo Trading Co. changed, Price alert: Japanese Yen reached the limit you set]",
                titles.toString());
        // The await condition cannot throw checked exceptions, so reflection failures are rethrown
        // unchecked; the list [true, true] means both notifications are held as read.
        await(() -> {
            try {
                return readOnServer().equals(Arrays.asList(true, true));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Uses the position of that title in the list read above, which holds while the
        // RecyclerView children stay in the order they were read.
        list.getChildAt(titles.indexOf("Price alert: Japanese Yen reached the limit you set"))
                .findViewById(R.id.messageItemView_rootLayout).performClick();
        // The currency screen's header must name the rate of the tapped alert.
        await(() -> current(home) instanceof CurrencyFragment && current(home).getView() != null
                && "Japanese Yen".equals(((TextView) current(home).getView().findViewById(R.id.currency_content_header_name)).getText().toString()));
    }
}

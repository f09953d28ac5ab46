/*
 * Finds the Store row on the demo group's operation screen and reads its actual figure. It then
 * clicks the row and waits for the store screen to show the same figure. Three view-tree helpers
 * support this: find locates a shown text, texts collects shown texts in order, and clickable
 * climbs to the view that handles taps.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.store.StoreFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The operation screen of the demo group, whose ERP client is erp_cosmos: its Store row and the store screen it opens. */
@RunWith(AppTestRunner.class)
public class StoreRowTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    /** The shown view whose text is exactly this, or null. */
    private static TextView find(View view, String text) {
        // A hidden view ends the search at once, so nothing inside a hidden subtree is matched.
        if (!view.isShown()) {
            return null;
        }
        // Only the whole text counts; a text that merely contains the wanted one does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                // The first match in depth-first order wins.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> into) {
        // A TextView counts only when it is shown; groups are always walked into.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static View clickable(View view) {
        // Climbs to the nearest view with a click listener, starting from the view itself. This
        // assumes such an ancestor exists.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theStoreRowOpensTheStoreScreenWithTheMonthsStoreSales() throws Exception {
        HomeActivity home = SignedInHome.open();
        InternalOperationFragment operation = SignedInHome.show(home, InternalOperationFragment.registerEvents());
        String store = home.getString(R.string.store);
        // Waits until the row's label is shown before reading the row.
        await(() -> find(operation.getView(), store) != null);
        View row = clickable(find(operation.getView(), store));
        List<String> rowTexts = texts(row, new ArrayList<>());
        // The actual value is the text that directly follows the "actual" label within the row.
        String actual = rowTexts.get(rowTexts.indexOf(home.getString(R.string.actual)) + 1);
        // The row's texts become the failure message. The value must be digits and commas, such as
        // "12,345".
        assertTrue(rowTexts.toString(), actual.matches("[0-9,]+"));

        row.performClick();
        // The store screen shows the row's month total.
        await(() -> {
            // The store screen is looked up in Home's fragment container and must show the very
            // string read from the row.
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer);
            return shown instanceof StoreFragment && shown.getView() != null && find(shown.getView(), actual) != null;
        });
    }
}

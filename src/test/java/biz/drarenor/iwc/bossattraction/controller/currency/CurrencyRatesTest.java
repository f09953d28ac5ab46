/*
 * Drives the exchange-rate screens against a StubServer, one fresh server per test. It opens a
 * signed-in home and shows the add screen. It turns on GBP and completes, then checks the order
 * saved in the profile. It then shows the rates list and opens the yen's detail page. Rows are
 * found by scanning the RecyclerView's attached children, so every assertion is preceded by an
 * await that polls until the expected number of rows is present.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The demo owner's exchange rates over the stand-in server's data file (US dollar the base): the
 * currencies offered to add, the three chosen listed with their rates, and one rate's page.
 */
@RunWith(AppTestRunner.class)
public class CurrencyRatesTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test; the endpoint base URL is pointed at it each time, so no
        // test reaches the previous test's server.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Teardown is the reverse of setup: the home the test opened is closed before its server
        // stops.
        SignedInHome.close();
        server.stop();
    }

    /** The text of the view with this id in each row that shows one, top to bottom. */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are visited, so rows not yet laid out are missing; callers wait
        // on the count before comparing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows lacking the view, or where it is invisible or gone, are skipped; e.g. six rows
            // with one hidden price give five texts.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first attached row whose view with textId reads exactly text; on no match it
     * fails with the texts it did see, so the message shows the actual list.
     */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + rows(list, textId));
    }

    @Test
    public void threeAddedCurrenciesAreListedAndOneOpens() throws Exception {
        HomeActivity home = SignedInHome.open();
        AddExchangeRateFragment add = SignedInHome.show(home, AddExchangeRateFragment.newInstance());
        RecyclerView offered = add.getView().findViewById(R.id.materialSettingFragment_recyclerView);
        // Polls until six titled rows are attached, since comparing earlier could see a partly
        // filled list.
        await(() -> rows(offered, R.id.commonChoiceLayout_titleTextView).size() == 6);
        assertEquals(Arrays.asList("New Taiwan Dollar(TWD)", "Chinese Yuan(CNY)", "Hong Kong Dollar(HKD)", "Japanese Yen(JPY)",
                "Euro(EUR)", "British Pound(GBP)"),
                rows(offered, R.id.commonChoiceLayout_titleTextView));
        // A new account's profile holds TWD, CNY, HKD, JPY and EUR; GBP is added first.
        TextView gbp = row(offered, R.id.commonChoiceLayout_titleTextView, "British Pound(GBP)")
                .findViewById(R.id.commonChoiceLayout_toggleButton);
        // The toggle's text shows its state, off before the click and on after, so it is this
        // click that selects GBP.
        assertEquals(home.getString(R.string.toggle_off), gbp.getText().toString());
        gbp.performClick();
        assertEquals(home.getString(R.string.toggle_on), gbp.getText().toString());
        // clickMenuItem returns true only if the activity handled the complete action, which saves
        // the selection.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_complete));
        // The newly chosen GBP goes to the front and the five existing codes keep their order,
        // giving six entries.
        assertEquals(Arrays.asList("GBP", "TWD", "CNY", "HKD", "JPY", "EUR"), AppManager.getUserProfileModule().loadUserProfile().getExchangeRates());

        CurrencyFunctionFragment rates = SignedInHome.show(home, CurrencyFunctionFragment.newInstance());
        RecyclerView list = rates.getView().findViewById(R.id.currencyFunctionFragment_recyclerView);
        // Waits on visible price texts, so all six rates are shown before names and prices are
        // compared.
        await(() -> rows(list, R.id.currencySettingItem_priceTextView).size() == 6);
        assertEquals(Arrays.asList("British Pound", "New Taiwan Dollar", "Chinese Yuan", "Hong Kong Dollar", "Japanese Yen", "Euro"),
                rows(list, R.id.currencySettingItem_nameTextView));
        // What one of each costs in US dollars.
        assertEquals(Arrays.asList("1.255", "0.03117", "0.1389", "0.1283", "0.00650", "1.081"),
                rows(list, R.id.currencySettingItem_priceTextView));

        // Tapping the yen row opens its CurrencyFragment; the wait checks the current fragment's
        // type, that its view exists and its header name, because the change is not immediate.
        row(list, R.id.currencySettingItem_nameTextView, "Japanese Yen").performClick();
        await(() -> current(home) instanceof CurrencyFragment && current(home).getView() != null
                && "Japanese Yen".equals(((TextView) current(home).getView().findViewById(R.id.currency_content_header_name)).getText().toString()));
        // The detail header shows the same price string as the yen's list row, 0.00650.
        assertEquals("0.00650", ((TextView) current(home).getView().findViewById(R.id.currency_content_header_price)).getText().toString());
    }
}

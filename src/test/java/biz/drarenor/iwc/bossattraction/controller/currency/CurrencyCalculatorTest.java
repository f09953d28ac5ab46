package biz.drarenor.iwc.bossattraction.controller.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The currency calculator as the exchange-rate screen (CurrencyFunctionFragment, opened in
 * HomeActivity) adds it from its calculator menu item, over the stand-in server's rates (one US
 * dollar buys 153.91 yen). Each spinner's selection is told once, after layout, so the two spinners
 * settle after syncing each other and the main looper goes idle.
 */
@RunWith(AppTestRunner.class)
public class CurrencyCalculatorTest {

    /**
     * Passed to clickMenuItem as the menu item's id; the calculator only opens if the screen's
     * menu handles it.
     */
    private static final int MENU_CALCULATOR = 2;

    private StubServer server;
    private View root;
    private Spinner from;
    private Spinner to;
    private EditText amount;
    private TextView result;

    @Before
    public void startServer() throws Exception {
        // The base URL is set before any screen opens, so every request in the test reaches this
        // server.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // The signed-in home is closed before the server stops.
        SignedInHome.close();
        server.stop();
    }

    /**
     * Runs the main looper's due tasks one at a time until the condition holds and none is left, for
     * ten seconds at most: spinners that kept re-selecting each other would never leave it idle.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten seconds, as the method's comment says; past it the assertion below fails instead of
        // looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!(looper.isIdle() && condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            // Idle but not yet settled means the answer is still coming from off the main thread,
            // so wait briefly rather than spin.
            if (looper.isIdle()) {
                Thread.sleep(50);
            } else {
                looper.runOneTask();
            }
        }
        // A timeout fails here with a message rather than later on a null view.
        assertTrue("the calculator settles", looper.isIdle() && condition.getAsBoolean());
    }

    private void openCalculator() throws Exception {
        HomeActivity home = SignedInHome.open();
        CurrencyFunctionFragment rates = SignedInHome.show(home, CurrencyFunctionFragment.newInstance());
        // clickMenuItem returns false when no item handles the id, which would otherwise show up
        // only as a settle timeout.
        assertTrue(shadowOf(home).clickMenuItem(MENU_CALCULATOR));
        settle(() -> {
            // root is assigned inside the condition so it holds the view from the last check. A
            // selected item in the from spinner means the rates have arrived.
            Fragment calculator = rates.getChildFragmentManager().findFragmentByTag("CURRENCY_CALCULATOR_FRAGMENT_TAG");
            root = calculator != null ? calculator.getView() : null;
            return root != null && ((Spinner) root.findViewById(R.id.fragment_currency_calculator_fromtxt)).getSelectedItem() != null;
        });
        from = root.findViewById(R.id.fragment_currency_calculator_fromtxt);
        to = root.findViewById(R.id.fragment_currency_calculator_totxt);
        amount = root.findViewById(R.id.fragment_currency_calculator_fromvalue);
        result = root.findViewById(R.id.fragment_currency_calculator_tovalue);
        // A new account's list starts with TWD; the tests convert from US dollars to yen.
        to.setSelection(codes(to).indexOf("JPY"));
        // Changing one spinner makes the other re-sync, so this waits for both to stop.
        settle(() -> "JPY".equals(code(to)));
    }

    private static String code(Spinner spinner) {
        return ((ExchangeRate) spinner.getSelectedItem()).getCurrencyCode();
    }

    private static List<String> codes(Spinner spinner) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            codes.add(((ExchangeRate) spinner.getItemAtPosition(i)).getCurrencyCode());
        }
        return codes;
    }

    private static BigDecimal number(CharSequence text) {
        // Grouping commas are stripped so "15,391" parses. Empty text would throw
        // NumberFormatException, so this is only called on filled fields.
        return new BigDecimal(text.toString().replace(",", ""));
    }

    @Test
    public void typingAnAmountConvertsItBetweenTwoDifferentCurrencies() throws Exception {
        openCalculator();
        assertEquals(View.VISIBLE, root.findViewById(R.id.currencyCalculatorFragmentLayout_contentView).getVisibility());
        assertNotEquals(code(from), code(to));
        // Each spinner offers its own selection but never the currency chosen in the other.
        assertTrue(codes(from).toString(), !codes(from).contains(code(to)) && codes(from).contains(code(from)));
        assertTrue(codes(to).toString(), !codes(to).contains(code(from)) && codes(to).contains(code(to)));

        // The hint is what 100 converts to; 1,000 (separators allowed) converts to ten times it.
        assertEquals("USD", code(from));
        assertEquals("JPY", code(to));
        assertEquals("100", amount.getHint().toString());
        BigDecimal hundred = number(result.getHint());
        // 100 × 153.91 = 15391, allowed to differ by 1 for rounding.
        assertEquals(15391, hundred.doubleValue(), 1);
        amount.setText("1,000");
        // compareTo ignores scale where equals would not: 15391.00 × 10 = 153910.000 against a
        // shown "153,910".
        assertEquals(0, hundred.multiply(BigDecimal.TEN).compareTo(number(result.getText())));

        // Clearing the amount clears the result instead of converting zero.
        amount.setText("");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void swappingExchangesTheCurrenciesAndTheAmounts() throws Exception {
        openCalculator();
        String fromCode = code(from);
        String toCode = code(to);
        BigDecimal hundred = number(result.getHint());
        amount.setText("250");
        String converted = result.getText().toString();

        root.findViewById(R.id.fragment_currency_calculator_switch_imageView).performClick();
        settle(() -> code(from).equals(toCode));
        assertEquals(fromCode, code(to));
        // The converted value moves into the amount field without its grouping commas.
        assertEquals(converted.replace(",", ""), amount.getText().toString());
        // The old amount comes back as the result (or as the converted amount, within rounding).
        assertEquals(250, number(result.getText()).doubleValue(), 1);

        // The way back converts at the inverse rate (each ratio is rounded to 4 places).
        BigDecimal back = number(result.getHint());
        // 100 USD gives about 15391 JPY and 100 JPY about 0.6497 USD, so the product is near
        // 10000; 100 (1%) covers the 4-place rounding.
        double product = hundred.doubleValue() * back.doubleValue();
        assertTrue(hundred + " x " + back, Math.abs(product - 10000) < 100);
        // 15,391 yen at 1/153.91 is 100 dollars, within 0.1.
        amount.setText("15,391");
        assertEquals(100, number(result.getText()).doubleValue(), 0.1);
    }
}

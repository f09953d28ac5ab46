/*
 * Tests the currency filters and the sorting comparator on ExchangeRate lists whose entries hold
 * only a currency code, built by the rate and data helpers. CurrencyManager.filterCurrencies and
 * CurrencyModel.filter take an ExchangeRateData and an ItemFilter and return the rates kept, and
 * the tests pin down which codes survive and in what order. OrderComparator is used directly with
 * Collections.sort, both with an order list and with none.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The currency filters that the currency screens hand to CurrencyManager.filterCurrencies, and
 * the order CurrencyManager sorts a list in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeCurrencyFilterTest {

    private static ExchangeRate rate(String code) {
        ExchangeRate rate = new ExchangeRate();
        rate.setCurrencyCode(code);
        return rate;
    }

    private static ExchangeRateData data(String... codes) {
        ExchangeRateData data = new ExchangeRateData();
        List<ExchangeRate> rates = new ArrayList<>();
        for (String code : codes) rates.add(rate(code));
        data.setExchangeRateList(rates);
        return data;
    }

    private static List<String> codes(List<ExchangeRate> rates) {
        List<String> codes = new ArrayList<>();
        for (ExchangeRate rate : rates) codes.add(rate.getCurrencyCode());
        return codes;
    }

    @Test
    public void addCurrencyScreenLeavesOutThePairsOfTheBaseCurrency() {
        // AddExchangeRateFragment: new SuffixExcludeFilter(base currency) over the fetched list
        ExchangeRateData data = data("USDTWD", "USDJPY", "TWD", "EUR", "TWDUSD");

        // SuffixExcludeFilter("TWD") drops codes ending in TWD: USDTWD and TWD go, and TWDUSD
        // stays because there TWD is the prefix.
        ExchangeRateData shown = CurrencyManager.filterCurrencies(data, new SuffixExcludeFilter("TWD"));

        // The same ExchangeRateData object comes back with its list replaced, so data itself now
        // holds only the three kept rates.
        assertSame(data, shown);
        assertEquals(Arrays.asList("USDJPY", "EUR", "TWDUSD"), codes(shown.getExchangeRateList()));
        // the calculator keeps every rate; no filter at all leaves the list as it is
        assertEquals(3, CurrencyManager.filterCurrencies(data, new AcceptAllFilter()).getExchangeRateList().size());
        // With a null filter the very same list object is returned, not a copy.
        List<ExchangeRate> before = data.getExchangeRateList();
        assertSame(before, CurrencyManager.filterCurrencies(data, null).getExchangeRateList());
    }

    @Test
    public void compositeLetsSuffixedPairsThroughAndOthersOnlyByExactListedCode() {
        ItemFilter filter = new CompositeCurrencyFilter("TWD", Arrays.asList("EUR", "USDJPY"));

        ExchangeRateData shown = CurrencyModel.filter(
                data("USDTWD", "TWD", "EUR", "eur", "JPY", "USDJPY", "GBP", "TWDGBP"), filter);

        // USDTWD and TWD pass on the TWD suffix, EUR and USDJPY on the exact list; eur fails
        // because the match is case-sensitive, and JPY, GBP and TWDGBP match neither rule.
        assertEquals(Arrays.asList("USDTWD", "TWD", "EUR", "USDJPY"), codes(shown.getExchangeRateList()));
        // With an empty list only codes ending in TWD get through.
        ItemFilter nothingListed = new CompositeCurrencyFilter("TWD", Collections.<String>emptyList());
        assertEquals(Arrays.asList("USDTWD"), codes(CurrencyModel.filter(data("USDTWD", "EUR"), nothingListed).getExchangeRateList()));
    }

    @Test
    public void ratesSortByFirstPlaceInTheOrderListAndUnlistedOnesKeepTheirOrderAfterThem() {
        // CurrencyManager.sortCurrencies: base, then favourites, then defaults, so codes repeat
        List<ExchangeRate> rates = new ArrayList<>(Arrays.asList(
                rate("GBP"), rate("JPY"), rate("CHF"), rate("EUR"), rate("USD"), rate("AUD")));

        // A repeated code counts at its first place: USD at 0, EUR at 1, JPY at 3, so the later
        // USD and EUR entries change nothing.
        Collections.sort(rates, new OrderComparator(Arrays.asList("USD", "EUR", "USD", "JPY", "EUR")));

        // The unlisted GBP, CHF and AUD come after the listed codes in their input order, which
        // relies on Collections.sort being stable.
        assertEquals(Arrays.asList("USD", "EUR", "JPY", "GBP", "CHF", "AUD"), codes(rates));

        // with no order list the pairs go by their quoted currency
        List<ExchangeRate> pairs = new ArrayList<>(Arrays.asList(rate("USDTWD"), rate("EURCNY"), rate("USDJPY")));
        // With a null list the pairs are ordered by their last three letters: CNY before JPY
        // before TWD.
        Collections.sort(pairs, new OrderComparator(null));
        assertEquals(Arrays.asList("EURCNY", "USDJPY", "USDTWD"), codes(pairs));
    }
}

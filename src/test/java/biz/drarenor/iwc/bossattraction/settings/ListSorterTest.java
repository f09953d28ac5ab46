/*
 * Tests how exchange rates and material prices are cut down to the user's saved lists and put in
 * the user's order: end to end through ResourcePresenter, and directly on ListSorter. setUp starts
 * a StubServer, points ApiEndpoints at it, forces NetworkManager.connected to true and calls
 * cancel on new AllCurrencies and AllMaterials instances. tearDown stops the server, clears the
 * shared preferences and restores the connection flag. The end-to-end test signs in and caches a
 * profile with chosen codes. It then waits until the presenter has pushed both lists into the
 * Screen recorder.
 */
package biz.drarenor.iwc.bossattraction.settings;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.cache.task.material.AllMaterials;
import biz.drarenor.iwc.bossattraction.currency.AllCurrencies;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.v3.presenter2.ResourcePresenter;
import biz.drarenor.iwc.bossattraction.v3.presenter2.ResourceView;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The home screen's rates and prices: ResourcePresenter asks for them over the shared holder, the
 * handlers that AppApplication registers answer from the stand-in server, and ListSorter keeps the
 * user's own currencies and materials in the user's order.
 */
@RunWith(AppTestRunner.class)
public class ListSorterTest {

    private StubServer server;
    private boolean wasConnected;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; baseUrl reports the one it got.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        // The flag is static and shared by the whole test process, so its old value is kept for
        // tearDown to put back.
        wasConnected = NetworkManager.connected;
        NetworkManager.connected = true;
        new AllCurrencies().cancel();
        new AllMaterials().cancel();
    }

    @After
    public void tearDown() {
        server.stop();
        // the profile store outlives the test (one database per process): leave it as a new user's
        AppManager.getSharedPreferenceModule().clearAllPrefs();
        NetworkManager.connected = wasConnected;
    }


    /**
     * Screen records only the codes and ids shown. The two list fields are volatile because the
     * test thread polls them through await while results are delivered by the presenter.
     */
    private static class Screen implements ResourceView {
        volatile List<String> currencies;
        volatile List<String> materials;
        final List<RestErrorType> errors = new ArrayList<>();

        @Override public void showCurrencies(List<ExchangeRate> data) {
            List<String> codes = new ArrayList<>();
            for (ExchangeRate rate : data) codes.add(rate.getCurrencyCode());
            // The list is filled first and assigned in a single write, so a poller never sees a
            // half-built list.
            currencies = codes;
        }
        @Override public void showMaterials(List<MaterialPrice> data) {
            List<String> ids = new ArrayList<>();
            for (MaterialPrice price : data) ids.add(price.getMaterialId());
            materials = ids;
        }
        @Override public void showErrorMessage(RestErrorType error) { errors.add(error); }
        @Override public void showMaterialCount(int total) { }
        @Override public void showNoCurrencies() { }
        @Override public void showHasCurrencies() { }
        @Override public void showNoMaterials() { }
        @Override public void showHasMaterials() { }
    }

    @Test
    public void homeScreenShowsOnlyTheUsersRatesAndPricesInTheUsersOrder() throws Exception {
        // loginSync returns a ServiceException on failure, so null here means the sign-in
        // succeeded.
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        UserSettings settings = AppManager.getUserProfileModule().createDefaultProfile();
        settings.setExchangeRates(new ArrayList<>(Arrays.asList("EUR", "USD")));
        // SOY before CU is neither alphabetical nor necessarily the server's order, so matching it
        // exactly shows that the user's list decides the order.
        settings.setMaterials(new ArrayList<>(Arrays.asList("SOY", "CU")));
        AppManager.getUserProfileModule().cacheUserProfile(settings);
        Screen screen = new Screen();
        ResourcePresenter presenter = new ResourcePresenter(screen);

        // stop sits in finally, so the presenter is stopped even when await throws.
        presenter.start();
        try {
            await(() -> screen.currencies != null && screen.materials != null);
        } finally {
            presenter.stop();
        }

        assertEquals(Arrays.asList("EUR", "USD"), screen.currencies);
        assertEquals(Arrays.asList("SOY", "CU"), screen.materials);
        // Filtering must not surface as an error on the screen.
        assertTrue(screen.errors.isEmpty());
    }

    private static ExchangeRate rate(String code) {
        ExchangeRate rate = new ExchangeRate();
        rate.setCurrencyCode(code);
        return rate;
    }

    private static List<String> codes(ExchangeRateData data) {
        List<String> codes = new ArrayList<>();
        for (ExchangeRate rate : data.getExchangeRateList()) codes.add(rate.getCurrencyCode());
        return codes;
    }

    @Test
    public void ratesAreKeptByExactCodeAndOrderedByTheListNotByTheirArrival() {
        ExchangeRateData data = new ExchangeRateData();
        ExchangeRate firstJpy = rate("JPY");
        ExchangeRate secondJpy = rate("JPY");
        // "usd" and "USDEUR" must be dropped, which shows that codes match exactly, with no case
        // folding or prefix matching; GBP is not wanted. The two separate JPY objects check that
        // duplicates are both kept and stay in order.
        data.setExchangeRateList(new ArrayList<>(Arrays.asList(
                rate("USD"), firstJpy, rate("usd"), rate("USDEUR"), rate("EUR"), secondJpy, rate("GBP"))));

        ExchangeRateData sorted = ListSorter.filterAndSortProjects(data, Arrays.asList("JPY", "EUR", "USD"));

        // assertSame shows that the method rewrites the list inside the given data object and
        // returns that same object, not a copy.
        assertSame(data, sorted);
        assertEquals(Arrays.asList("JPY", "JPY", "EUR", "USD"), codes(sorted));
        // equal codes keep their arrival order
        assertSame(firstJpy, sorted.getExchangeRateList().get(0));
        assertSame(secondJpy, sorted.getExchangeRateList().get(1));

        data.setExchangeRateList(new ArrayList<>(Arrays.asList(rate("USD"), rate("EUR"))));
        // An empty wanted list keeps no rates at all.
        assertTrue(ListSorter.filterAndSortProjects(data, new ArrayList<>()).getExchangeRateList().isEmpty());
    }

    @Test
    public void materialsAreKeptByIdAndOrderedByTheList() {
        MaterialListResponse response = new Gson().fromJson("{\"materialsList\":["
                + "{\"materialID\":\"CU\",\"materialPrice\":1},{\"materialID\":\"AL\",\"materialPrice\":2},"
                + "{\"materialID\":\"SOY\",\"materialPrice\":3},{\"materialID\":\"NI\",\"materialPrice\":4}]}",
                MaterialListResponse.class);

        // GOLD is wanted but has no price, so it adds no row, and SOY is priced but not wanted, so
        // it is dropped; the result is NI, CU, AL.
        MaterialListResponse sorted = ListSorter.filterAndSortMaterials(response, Arrays.asList("NI", "CU", "GOLD", "AL"));

        List<String> ids = new ArrayList<>();
        for (MaterialPrice price : sorted.getMaterialsList()) ids.add(price.getMaterialId());
        assertEquals(Arrays.asList("NI", "CU", "AL"), ids);
    }
}

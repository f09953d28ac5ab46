/*
 * Checks the cached tasks over the ResponseCache module in three ways: a round trip through accept
 * and get for each cache type, the freshness rules of isDone (time to live, cancel, partial keys
 * shared by related entries), and the GetCurrencyListRequest flow from a screen's post to its
 * answer. isDone returns false while an entry is fresh and true once it is stale or was never
 * stored. The request test posts on the shared holder, and a main-thread subscriber collects the
 * answers; an answer in the CacheWithLoading state is interim, so the helper waits for a later
 * one. It signs in, stores a profile naming EUR and JPY, asks once against the server, again with
 * the server stopped, and once more forcing a refresh.
 */
package biz.drarenor.iwc.bossattraction.cache;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.cache.ResponseCache;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.cache.group.GroupInfoCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupRoleListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupUserListCache;
import biz.drarenor.iwc.bossattraction.cache.group.ProfileGroupListCache;
import biz.drarenor.iwc.bossattraction.cache.groupmenu.GroupMenuPermissionListCache;
import biz.drarenor.iwc.bossattraction.cache.loader.CurrencyContentLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.IndicatorListLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.MgmtScoreRankLoader;
import biz.drarenor.iwc.bossattraction.cache.task.material.AllMaterials;
import biz.drarenor.iwc.bossattraction.cache.task.news.CustomNewsDetail;
import biz.drarenor.iwc.bossattraction.cache.task.news.NewsIndustryByCodes;
import biz.drarenor.iwc.bossattraction.currency.AllCurrencies;
import biz.drarenor.iwc.bossattraction.currency.CurrencyHistory;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyHistoryResult;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Cached tasks over the ResponseCache module that AppApplication registers (encrypted disk cache,
 * save times in preferences): what they store comes back, when an entry counts as stale, and how
 * the currency list request uses them for a hit, a refresh and a failed refresh.
 */
@RunWith(AppTestRunner.class)
public class CachedTaskTest {

    /**
     * Builds fixture objects from JSON and compares stored values with read ones by their JSON
     * form.
     */
    private final Gson gson = new Gson();
    private StubServer server;
    /**
     * The static connection flag as it was before the test, put back in tearDown.
     */
    private boolean wasConnected;
    /**
     * Filled on the main thread by the screen listener; ask clears it before each request.
     */
    private final List<GetCurrencyListResponse> answers = new ArrayList<>();
    private final MainEventListener<ValueHolder> screen = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Only answers whose value is the currency-list result type are kept; the event itself
            // is the response.
            if (event.getValue() == RequestType.GetCurrencyListResult) {
                answers.add((GetCurrencyListResponse) event);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        wasConnected = NetworkManager.connected;
        // Forced on for the duration of the test.
        NetworkManager.connected = true;
    }

    @After
    public void tearDown() {
        // The holder is process-wide, so the listener must go or it would collect answers in later
        // tests.
        HolderRegistry.getSharedHolder().unregister(screen);
        server.stop();
        // the profile store outlives the test (one database per process): leave it as a new user's
        AppManager.getSharedPreferenceModule().clearAllPrefs();
        NetworkManager.connected = wasConnected;
    }


    /** Posts the request as the screens do and waits for the answer that settles it. */
    private GetCurrencyListResponse ask(boolean refresh) throws InterruptedException {
        // Cleared so the wait below looks only at answers to this request.
        answers.clear();
        HolderRegistry.getSharedHolder().post(new GetCurrencyListRequest("USD", refresh));
        // An answer may first carry cached data while loading; the wait ends only on an answer in
        // another state, and the last answer is returned.
        await(() -> !answers.isEmpty() && answers.get(answers.size() - 1).getState() != Resource.State.CacheWithLoading);
        return answers.get(answers.size() - 1);
    }

    private static List<String> rates(ExchangeRateData data) {
        List<String> rates = new ArrayList<>();
        for (ExchangeRate rate : data.getExchangeRateList()) {
            // stripTrailingZeros and toPlainString give one text per value, so a rate of 1.000
            // prints as 1 and no exponent form appears.
            rates.add(rate.getCurrencyCode() + "=" + rate.getCurrencyValue().stripTrailingZeros().toPlainString());
        }
        return rates;
    }

    @Test
    public void currencyListIsFetchedOnceThenServedFromCacheAndKeptWhenARefreshFails() throws Exception {
        // A null result from loginSync is taken as a successful sign-in.
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        // Saves a default profile whose currency list is EUR then JPY.
        UserSettings settings = AppManager.getUserProfileModule().createDefaultProfile();
        settings.setExchangeRates(new ArrayList<>(Arrays.asList("EUR", "JPY")));
        AppManager.getUserProfileModule().cacheUserProfile(settings);
        // Cancelling the shared AllCurrencies entry makes any list left by an earlier test stale,
        // so the first ask must reach the server.
        new AllCurrencies().cancel();
        HolderRegistry.getSharedHolder().register(screen);

        GetCurrencyListResponse fetched = ask(false);
        assertEquals(Resource.State.HasData, fetched.getState());
        // rebased on USD (the stand-in quotes per US dollar: EUR 0.9247, JPY 153.91, TWD 32.092, CNY 7.1943,
        // HKD 7.7897, GBP 0.7963: the dollars one unit costs), base first, then the user's own currencies in the user's order
        List<String> expected = Arrays.asList("USD=1", "EUR=1.0814318157", "JPY=0.0064973036", "TWD=0.0311604138",
                "CNY=0.1389989297", "HKD=0.1283746486", "GBP=1.2558081125");
        // Each rate is 1 divided by the quote per dollar, to ten decimals: EUR 1 / 0.9247 =
        // 1.0814318157 and JPY 1 / 153.91 = 0.0064973036.
        assertEquals(expected, rates(fetched.getCurrency()));
        // The fetched list was stored, so the shared entry is fresh.
        assertFalse(new AllCurrencies().isDone());

        server.stop();
        // With the server stopped, the same rates can only come from the cache.
        GetCurrencyListResponse cached = ask(false);
        assertEquals(Resource.State.HasData, cached.getState());
        assertEquals(expected, rates(cached.getCurrency()));

        // A forced refresh that fails answers ErrorWithCache: the error together with the cached
        // rates, unchanged.
        GetCurrencyListResponse failedRefresh = ask(true);
        assertEquals(Resource.State.ErrorWithCache, failedRefresh.getState());
        assertNotNull(failedRefresh.getError());
        assertEquals(expected, rates(failedRefresh.getCurrency()));
        // The failed refresh leaves the entry marked stale.
        assertTrue(new AllCurrencies().isDone());
    }

    /** Stores the value through the task's own accept and reads it back through its get. */
    private void assertRoundTrip(CachedTask task, Object value) {
        // Comparing JSON checks that every field survived the store and the read; the class check
        // catches a read that gives another type with the same JSON.
        task.accept(value);
        assertFalse(task.getClass().getSimpleName() + " fresh after a result", task.isDone());
        Object read = task.get();
        assertNotNull(task.getClass().getSimpleName(), read);
        assertEquals(task.getClass().getSimpleName(), gson.toJson(value), gson.toJson(read));
        assertEquals(value.getClass(), read.getClass());
    }

    @Test
    public void everyCacheReadsBackTheValueItStored() {
        // One round trip per cache type, each with a small value of the type it stores.
        assertRoundTrip(new GroupMenuPermissionListCache("g-1", "r-1"), gson.fromJson(
                "{\"settingList\":[{\"menuId\":\"m1\",\"menuName\":\"Sales\",\"isAllow\":true}]}",
                GroupMenuPermissionListEntity.class));
        assertRoundTrip(new GroupInfoCache("g-1"), gson.fromJson("{\"groupName\":\"Demo\"}", GroupEntity.class));
        assertRoundTrip(new GroupListCache(), gson.fromJson("{\"createGroups\":[{\"groupName\":\"A\"}]}", GroupListEntity.class));
        assertRoundTrip(new GroupRoleListCache("g-1"), gson.fromJson("{\"roleList\":[{}]}", RoleList.class));
        assertRoundTrip(new GroupUserListCache("g-1"), gson.fromJson("{\"userList\":[{}]}", GroupMembers.class));
        assertRoundTrip(new NotificationListCache(), gson.fromJson("{\"msgList\":[{}]}", NotificationList.class));
        assertRoundTrip(new AllCurrencies(), gson.fromJson("{\"exchangeRateList\":[{\"currencyCode\":\"EUR\"}]}", ExchangeRateData.class));
        assertRoundTrip(new CurrencyContentLoader("EUR"), gson.fromJson("{\"exchangeRateList\":[{\"currencyCode\":\"JPY\"}]}", ExchangeRateData.class));
        assertRoundTrip(new IndicatorListLoader("k"), gson.fromJson("{\"categoryList\":[{}]}", CategoryListResponse.class));
        assertRoundTrip(new AllMaterials(), gson.fromJson("{\"materialsList\":[{\"materialID\":\"CU\"}]}", MaterialListResponse.class));
        assertRoundTrip(new CustomNewsDetail(7), gson.fromJson("{\"keywordCategoryName\":\"Steel\"}", KeywordCategory.class));
        assertRoundTrip(new NewsIndustryByCodes(Arrays.asList("I01")), gson.fromJson("{\"count\":3}", NewsEntryList.class));
        assertRoundTrip(new CurrencyHistory("EUR", 7), gson.fromJson("{\"data\":[{}]}", CurrencyHistoryResult.class));
        // ProfileGroupListCache holds a generic list, built through a TypeToken; it is read back
        // through a new instance, so the value comes from the cache and not from the object that
        // accepted it.
        List<GroupEntity> groups = gson.fromJson("[{\"groupName\":\"A\"}]", new TypeToken<List<GroupEntity>>() {}.getType());
        new ProfileGroupListCache().accept(groups);
        assertEquals(gson.toJson(groups), gson.toJson(new ProfileGroupListCache().get()));

        // an empty answer leaves nothing to read, and the empty answer itself counts as fresh
        for (CachedTask task : new CachedTask[] {new GroupMenuPermissionListCache("g-1", "r-1"),
                new GroupInfoCache("g-1"), new NotificationListCache(), new AllCurrencies(), new ProfileGroupListCache()}) {
            // These keys were filled just above, so a null get proves the empty answer overwrote
            // the earlier value.
            task.accept(null);
            assertNull(task.getClass().getSimpleName(), task.get());
            assertFalse(task.getClass().getSimpleName(), task.isDone());
        }
    }

    @Test
    public void newsSearchesDifferingOnlyInTheirExcludedWordsKeepTheirOwnLists() {
        // a tab's search and an article's related search of the same words and page
        NewsEntryList tabList = gson.fromJson("{\"entries\":[{\"title\":\"Circuit makers expand capacity\"}]}", NewsEntryList.class);
        NewsEntryList relatedList = gson.fromJson("{\"entries\":[{\"title\":\"Rumour of chip shortage denied\"}]}", NewsEntryList.class);
        // Same page, the same words in another order and other excluded words; reading the first
        // search back must give tabList, so the two searches did not share an entry.
        new NewsIndustryByCodes(0, Arrays.asList("components", "circuit"), Arrays.asList("rumour")).accept(tabList);
        new NewsIndustryByCodes(0, Arrays.asList("circuit", "components"), Arrays.asList("Circuit makers expand capacity")).accept(relatedList);
        assertEquals(gson.toJson(tabList),
                gson.toJson(new NewsIndustryByCodes(0, Arrays.asList("components", "circuit"), Arrays.asList("rumour")).get()));
    }

    @Test
    public void entryStaysFreshForItsTimeToLiveOrUntilItOrAnEntrySharingItsPartialKeyIsCancelled() throws Exception {
        CurrencyHistoryResult history = gson.fromJson("{\"data\":[{}]}", CurrencyHistoryResult.class);
        CurrencyHistory week = new CurrencyHistory("EUR", 7);
        CurrencyHistory month = new CurrencyHistory("EUR", 30);
        CurrencyHistory other = new CurrencyHistory("JPY", 7);
        // A key never stored counts as stale.
        assertTrue("never stored", new CurrencyHistory("GBP", 7).isDone());
        // The default time to live is 40 minutes; asserting it first makes the restore in finally
        // put back the real value.
        assertEquals(40 * 60 * 1000L, ResponseCache.ttlMillis);
        // With 300 ms, the 400 ms sleep pushes the stored entry past its limit.
        ResponseCache.ttlMillis = 300;
        try {
            week.accept(history);
            assertFalse(week.isDone());
            Thread.sleep(400);
            assertTrue(week.isDone());
        } finally {
            ResponseCache.ttlMillis = 40 * 60 * 1000L;
        }
        assertNotNull("stale data stays readable for the error fallback", week.get());

        month.accept(history);
        other.accept(history);
        // Month and JPY entries were just stored and are fresh before the cancel.
        assertFalse(month.isDone());
        // clearCurrencyNotification cancels with no period: every period of that currency goes stale
        new CurrencyHistory("EUR").cancel();
        assertTrue(month.isDone());
        // JPY shares no partial key with EUR, so it stays fresh.
        assertFalse(other.isDone());

        // Two queries that differ only in their year.
        IndustryQuery first = new IndustryQuery();
        first.setYear(2023);
        IndustryQuery second = new IndustryQuery();
        second.setYear(2024);
        IndustryResponse ranking = new IndustryResponse();
        new MgmtScoreRankLoader(first).accept(ranking);
        new MgmtScoreRankLoader(second).accept(ranking);
        assertFalse(new MgmtScoreRankLoader(first).isDone());
        // refresh on one query makes both stale, so both queries share the partial key that
        // refresh clears and the year does not separate them.
        new MgmtScoreRankLoader(second).refresh();
        assertTrue(new MgmtScoreRankLoader(first).isDone());
        assertTrue(new MgmtScoreRankLoader(second).isDone());
    }
}

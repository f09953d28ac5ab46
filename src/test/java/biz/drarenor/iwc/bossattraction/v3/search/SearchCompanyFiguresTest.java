package biz.drarenor.iwc.bossattraction.v3.search;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyResponse;
import biz.drarenor.iwc.bossattraction.bus.MainEventBus;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.scene.SceneHandler;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialMetricItem;
import biz.drarenor.iwc.bossattraction.v3.search.adapter.CompanySearchAdapter;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialItem;
import biz.drarenor.iwc.bossattraction.v3.subject.presenter.SubjectDetailPresenter;
import biz.drarenor.iwc.bossattraction.v3.subject.presenter.SubjectDetailView;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * A public company found by part of its name and its figures opened, as the booted app does it,
 * signed in through LoginManager as the demo user: SearchCompanyFragment posts the search event
 * (appmanager.request.industry.SearchCompanyRequest, tagged with its class name) that AppManager2
 * hands to CompanyListHandler (which sends CompanySearchService, the network SearchCompanyRequest)
 * and lists the answer's companies by region locale; a tap on a row (CompanySearchAdapter's holder)
 * makes the company current; FinancialDataFragment, in company mode, asks SubjectDetailPresenter for
 * the quarter the user picked, with a new user's operating-performance subjects.
 */
@RunWith(AppTestRunner.class)
public class SearchCompanyFiguresTest {

    private StubServer server;
    private final SearchScreen search = new SearchScreen();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        MainEventBus.getSharedHolder().register(search);
    }

    @After
    public void stopServer() {
        MainEventBus.getSharedHolder().unregister(search);
        server.stop();
    }

    /** SearchCompanyFragment's part: its search event and the answers it accepts (its tag, the latest query). */
    public static class SearchScreen implements MainEventListener<ValueHolder> {
        /**
         * Answers carrying another screen's tag are ignored.
         */
        final String tag = SearchCompanyFragment.newInstance().getClassName();
        volatile String query;
        volatile Resource.State state;
        volatile CountryMapResponse data;

        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == RequestType.SearchCompanyResult) {
                SearchCompanyResponse answer = (SearchCompanyResponse) event;
                // Only the answer to the latest query is kept, so a late answer to an earlier
                // search cannot overwrite it.
                if (tag.equals(answer.getTag()) && answer.getCompany().equals(query)) {
                    data = answer.getData();
                    // Data is written before state. A waiter that sees the volatile state
                    // therefore also sees this data.
                    state = answer.getState();
                }
            }
        }

        /** What the debounce timer's onFinish posts for the typed text. */
        void search(String text) throws InterruptedException {
            // The query is set before posting so the answer matches it. State is cleared so the
            // await cannot stop on the previous search's state.
            query = text;
            state = null;
            SearchCompanyRequest event = new SearchCompanyRequest(text);
            // The tag goes in through setCompanyName, and the listener matches it against the
            // answer's getTag.
            event.setCompanyName(tag);
            MainEventBus.getSharedHolder().setValue(event);
            // An Error also ends the wait, so callers check the state themselves.
            await(() -> state == Resource.State.HasData || state == Resource.State.Empty
                    || state == Resource.State.Error);
        }

        /** The companies the result list shows: those under a region's locale (buildResultItems). */
        List<PublicCompany> listed() {
            List<PublicCompany> out = new ArrayList<>();
            // Companies come out in DataRegion order. All, and any region missing from the answer,
            // are skipped.
            for (DataRegion region : DataRegion.values()) {
                CountryIndustries countryIndustries = data.getCountryList().get(region.getLocale());
                if (region == DataRegion.All || countryIndustries == null) {
                    continue;
                }
                for (IndustryCompanies industry : countryIndustries.getIndustryList()) {
                    for (PublicCompany company : industry.getCompanyList()) {
                        // Each company takes its region's country, as the result list sets it.
                        company.setCountry(countryIndustries.getCountry());
                        out.add(company);
                    }
                }
            }
            return out;
        }
    }

    /** FinancialDataFragment in company mode (isWorkingCircle false), for the quarter picked. */
    private static class CompanyFigures implements SubjectDetailView {
        final Context context = RuntimeEnvironment.getApplication();
        final int year;
        final int quarter;
        volatile List<ItemInfo> items;
        volatile RestErrorType error;
        volatile boolean empty;

        CompanyFigures(int year, int quarter) {
            this.year = year;
            this.quarter = quarter;
        }

        @Override public boolean isYearly() { return false; }
        @Override public String getSubjectId() { return "g-demo"; }
        @Override public String getString(int id) { return context.getString(id); }

        /** buildCompanyRequest: the current company, the quarter (year to date), the user's subjects. */
        @Override
        public PeriodRequest getRequest() {
            PublicPeriodRequest request = new PublicPeriodRequest();
            // Reads the current company, so the row tap must come before loadData.
            request.setPublicCompanyIdList(Collections.singletonList(SceneHandler.getInstance().getCurrentCompany().getUnitNumber()));
            PeriodSpec period = new PeriodSpec();
            period.setYear(year);
            period.setQuarter(quarter);
            request.setPeriods(Collections.singletonList(period));
            request.setSingle(false);
            request.setSubjectIds(AppManager.getUserProfileModule().createDefaultProfile().getOperatingPerformanceSubjects());
            return request;
        }

        @Override public void showItems(List<ItemInfo> shown, boolean userAction) { items = shown; }
        @Override public void showError(RestErrorType e) { error = e; }
        @Override public void showCachedError(RestErrorType e) { error = e; }
        @Override public void showEmpty() { empty = true; }
        @Override public void showNoDataPrompt() { empty = true; }
        @Override public String createLoadingDialog() { return DataRegion.getCurrencyName("TWD"); }
    }

    @Test
    public void aCompanyFoundByPartOfItsNameOpensWithItsQuarterFigures() throws Exception {
        // The search and the figures are asked as the signed-in demo user. The test expects
        // loginSync to return null.
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        Context context = RuntimeEnvironment.getApplication();

        // Nothing matches: the screen's "no results" branch.
        search.search("zzz");
        assertEquals(Resource.State.Empty, search.state);

        // "light", lower case, is part of Harbor Light Electronics' name; the other companies don't match.
        search.search("light");
        assertEquals(Resource.State.HasData, search.state);
        List<PublicCompany> listed = search.listed();
        assertEquals(1, listed.size());
        assertEquals("P1001", listed.get(0).getPublicCompanyId());

        // The row, as the result list binds it, and the tap on it.
        CompanySearchAdapter adapter = new CompanySearchAdapter(context);
        adapter.addAll(Collections.singletonList(new FinancialItem(listed.get(0), false)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Harbor Light(9101)", ((TextView) row.itemView.findViewById(R.id.commonSelectCompany_nameTextView)).getText().toString());
        row.itemView.performClick();
        assertEquals("P1001", SceneHandler.getInstance().getCurrentCompany().getUnitNumber());

        // Its figures for 2025 up to the second quarter.
        CompanyFigures figures = new CompanyFigures(2025, 2);
        SubjectDetailPresenter presenter = new SubjectDetailPresenter(figures);
        // Registered before loadData so the presenter's answer is received. Unregistered in
        // finally so a failed wait does not leave it on the bus.
        presenter.register();
        try {
            presenter.loadData(false);
            // Any of the three outcomes ends the wait, and the asserts below tell them apart.
            await(() -> figures.items != null || figures.error != null || figures.empty);
        } finally {
            presenter.unregister();
        }
        assertNull(figures.error);
        assertNotNull(figures.items);

        // Only FinancialMetricItems are compared, and Map equality ignores their order.
        Map<String, String> shown = new LinkedHashMap<>();
        for (ItemInfo item : figures.items) {
            if (item instanceof FinancialMetricItem) {
                shown.put(((FinancialMetricItem) item).getMetricName(), ((FinancialMetricItem) item).getDisplayValue(context));
            }
        }
        Map<String, String> expected = new LinkedHashMap<>();
        // Balances are the quarter's (cash and notes 12 % and 2 % of the assets); flows are the sum of quarters
        // 1 and 2, EPS each quarter's net income (after 1 % non-operating income and 20 % tax) per share of 10.
        expected.put(name(context, AccountItem.CashAndCashEquivalents), money("848400000"));
        expected.put(name(context, AccountItem.NetNotesReceivable), money("141400000"));
        expected.put(name(context, AccountItem.NetAccountsReceivable), money("666600000"));
        expected.put(name(context, AccountItem.Inventories), money("887040000"));
        expected.put(name(context, AccountItem.EPS), DisplayFormat.formatMoneyDecimal(new BigDecimal("1.81")));
        expected.put(name(context, AccountItem.OperatingRevenue), money("1909800000"));
        expected.put(name(context, AccountItem.OperatingCost), money("1278841957"));
        expected.put(name(context, AccountItem.GrossProfit), money("630958043"));
        expected.put(name(context, AccountItem.OperatingExpense), money("171882000"));
        expected.put(name(context, AccountItem.OperatingIncome), money("459076043"));
        assertEquals(expected, shown);
    }

    private static String name(Context context, AccountItem item) {
        return context.getString(item.getResourceId());
    }

    /**
     * Expected values go through the same auto-unit format as the screen, so they compare as
     * displayed text, not raw digits.
     */
    private static String money(String value) {
        return DisplayFormat.formatAutoUnit(new BigDecimal(value));
    }

}

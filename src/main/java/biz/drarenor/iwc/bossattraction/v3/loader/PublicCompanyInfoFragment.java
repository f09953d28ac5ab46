/*
 * Shows one favorite company's public data: a latest-quote bar, a stock price line chart over 30,
 * 90, 180 or 365 days, and two tabbed, paged news lists for company news and industry news.
 * onActivityCreated registers on the shared event bus, starts both news loads and the quote load,
 * then clicks the 30-day button so the chart loads too. Company news goes straight through
 * NewsRequestHandler. Industry news is a chain of bus events: resolve the industry id if missing,
 * collect keywords per NewsCategory, post a news list request, and accept only the reply whose tag
 * matches. Swipe-to-refresh repeats every load, and scrolling asks for the next page of the
 * visible list.
 */
package biz.drarenor.iwc.bossattraction.v3.loader;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.chart.StockDetailMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.controller.news.CompanyNewsListHolder;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsContentFragment;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsItemViewFactory;
import biz.drarenor.iwc.bossattraction.controller.stock.StockBarHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.e.external.ExternalDataHandler;
import biz.drarenor.iwc.bossattraction.news.handler.NewsRequestHandler;
import biz.drarenor.iwc.bossattraction.news.handler.PagingCallback;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.publiccompany.Tab;
import biz.drarenor.iwc.bossattraction.basefragment.SearchableTabFragment;
import biz.drarenor.iwc.bossattraction.v3.company.CompanyInfoViewHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.restful.external.stock.model.HistoryPoint;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistory;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistoryResponse;
import biz.drarenor.iwc.core.restful.external.stock.model.StockListResponse;
import biz.drarenor.iwc.core.restful.external.stock.model.StockQuote;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainEventListener so HolderRegistry can deliver ValueHolder results to
 * onEventReceived, but only between the register call in onActivityCreated and the unregister call
 * in onDestroyView.
 */
public class PublicCompanyInfoFragment extends SearchableTabFragment implements MainEventListener<ValueHolder> {
    /**
     * Built in onCreateView; every setup and load method reads it, so none may run before the view
     * exists.
     */
    private CompanyInfoViewHolder views;
    /**
     * Bound to the stock bar layout; shows either the matching quote or a placeholder.
     */
    private StockBarHolder monthlyRevenueController;
    /**
     * Serves both the quote list and the paged price history; each load method cancels its own
     * earlier request of the same kind first.
     */
    private ExternalDataHandler stockDataManager;
    /**
     * Cancelled before each fresh company news load, so a reply for the old page set can't land
     * after the loader is reset.
     */
    private NewsRequestHandler companyNewsManager;

    /**
     * Both sections are created in onActivityCreated, after setupListeners, which is fine because
     * the listeners only read them when they fire.
     */
    private NewsSection companyNewsSection;
    private NewsSection industryNewsSection;
    /**
     * Replaced on every keyword round and null until the first one; onIndustryKeywordResult drops
     * results while it is null.
     */
    private ResultCollector industryNewsPager;
    private NewsItemViewFactory newsItemFactory;
    /**
     * Read by the scroll listener for canPrefetch and refreshed on configuration changes, so
     * prefetch follows the current display mode.
     */
    private int displayMode;

    /**
     * Default 30 matches the month button clicked at startup; refreshAll reloads with this value,
     * so a refresh keeps the chosen range.
     */
    private int selectedDays = 30;

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public String getClassName() {
        return "PublicCompanyBottomNavigationRootTag";
    }

    @Override
    public Object getTab() {
        return getSubCategory();
    }

    /**
     * Only an empty argument bundle is set; the company shown always comes from getTabInfo, not
     * from arguments.
     */
    public static PublicCompanyInfoFragment createLoadingDialog() {
        final Bundle bundle = new Bundle();
        final PublicCompanyInfoFragment fragment = new PublicCompanyInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.PublicCompany;
    }

    public Tab getSubCategory() {
        return Tab.PublicInfo;
    }

    /**
     * Data handlers are created here, before any view exists, because the load calls in
     * onActivityCreated use them; the session also records this tab's company as current.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.stockDataManager = new ExternalDataHandler();
        this.companyNewsManager = new NewsRequestHandler();
        this.newsItemFactory = new NewsItemViewFactory(getActivity());

        SessionManager.getInstance().setCurrentCompany(getTabInfo());
    }

    /**
     * The StockBarHolder needs the chart holder from CompanyInfoViewHolder, so it is built after
     * the views holder.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.public_company_info_fragment, null);
        this.views = new CompanyInfoViewHolder(contentView);
        this.monthlyRevenueController = new StockBarHolder(getActivity(), this.views.chartHolder.stockBar.rootLayout);


        return contentView;
    }

    /**
     * Order matters: listeners first, then display mode, then both sections, which loadCompany
     * needs; the bus registration comes before any request is posted so replies reach this
     * fragment; the final performClick runs the month button's handler, which tracks 30 days and
     * loads the first chart.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupListeners();
        this.displayMode = ViewUtils.getDisplayMode(activity);
        companyNewsSection = new NewsSection(this.views.newsView);
        industryNewsSection = new NewsSection(this.views.industryNewsView);

        HolderRegistry.getSharedHolder().register(this);
        this.loadCompany(this.getTabInfo(), false);
        this.loadMonthlyRevenue();
        this.views.chartHolder.stockMonthText.performClick();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.displayMode = ViewUtils.getDisplayMode(activity);
    }

    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }


    /**
     * Wires the period buttons, chart, pull-to-refresh, news tabs and scroll paging; runs once per
     * created view.
     */
    private void setupListeners() {
        this.monthlyRevenueController.setTimeVisibility(View.GONE);
        this.setupChart();
        this.setupPeriodButtons();

        this.views.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once; progress is shown instead by each section's
                // loading item and by the chart's progress bar.
                views.swipeRefresh.setRefreshing(false);
                refreshAll();
            }
        });

        // Tab position 0 is company news and 1 is industry news; getSelectedSection and the switch
        // below rely on this order.
        views.tabLayout.removeAllTabs();
        views.tabLayout.addTab(views.tabLayout.newTab().setText(this.getString(R.string.company_news)));
        views.tabLayout.addTab(views.tabLayout.newTab().setText(this.getString(R.string.industry_news)));
        views.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only one section root is visible at a time; reselecting a tab changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        companyNewsSection.views.rootLayout.setVisibility(View.VISIBLE);
                        industryNewsSection.views.rootLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        industryNewsSection.views.rootLayout.setVisibility(View.VISIBLE);
                        companyNewsSection.views.rootLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // requests the next page of the selected news list once the tracked item is reached
        views.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                NewsSection section = getSelectedSection();

                // The watched child index comes from the section's PagingCallback threshold.
                int position = section.getScrollPosition();
                int childCount = section.getViews().newsListLayout.getChildCount();

                // A threshold outside the laid-out children, such as a negative value or an index
                // past a short list, skips the prefetch check.
                if (position < 0 || position >= childCount) {
                    return;
                }

                int[] location = new int[2];
                View childView = section.getViews().newsListLayout.getChildAt(position);

                // The child's on-screen y, with display mode and child count, lets canPrefetch
                // decide whether the next page is due.
                childView.getLocationOnScreen(location);

                if (section.getLoader().canPrefetch(displayMode, location[1], childCount)) {
                    // Paging doesn't reset the loaders: company news continues from the loader's
                    // page, and industry news is requested with isRefresh false.
                    if (section == industryNewsSection) {
                        requestIndustryNews(getTabInfo(), false);
                    } else if (section == companyNewsSection) {
                        requestCompanyNewsList(getTabInfo());
                    }
                }
            }
        });
    }

    /**
     * Maps the selected tab position to its section; any other position, such as no selection,
     * gives null.
     */
    private NewsSection getSelectedSection() {
        switch (views.tabLayout.getSelectedTabPosition()) {
            case 0:
                return companyNewsSection;
            case 1:
                return industryNewsSection;
        }

        return null;
    }

    /**
     * Each button logs its own analytics event and then selects 30, 90, 180 or 365 days.
     */
    private void setupPeriodButtons() {
        this.views.chartHolder.stockMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppManager.getAnalyticsModule().getAttentionCompanyModule().track30Days();
                selectPeriod(30, views.chartHolder.stockMonthText);
            }
        });

        this.views.chartHolder.stockQuarterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppManager.getAnalyticsModule().getAttentionCompanyModule().track90Days();
                selectPeriod(90, views.chartHolder.stockQuarterText);
            }
        });

        this.views.chartHolder.stockHalfYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppManager.getAnalyticsModule().getAttentionCompanyModule().track180Days();
                selectPeriod(180, views.chartHolder.stockHalfYearText);
            }
        });

        this.views.chartHolder.stockYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppManager.getAnalyticsModule().getAttentionCompanyModule().track365Days();
                selectPeriod(365, views.chartHolder.stockYearText);
            }
        });
    }

    /**
     * selectedDays is stored before loading so isThirtyDayRange sees the new value when the chart
     * is drawn; for example, the quarter button stores 90, clears all four buttons, activates only
     * itself and loads 90 days.
     */
    private void selectPeriod(int period, TextView button) {
        selectedDays = period;
        this.resetPeriodButtons();
        button.setActivated(true);
        this.loadStockPrices(selectedDays);
    }

    private void resetPeriodButtons() {
        this.views.chartHolder.stockMonthText.setActivated(false);
        this.views.chartHolder.stockQuarterText.setActivated(false);
        this.views.chartHolder.stockHalfYearText.setActivated(false);
        this.views.chartHolder.stockYearText.setActivated(false);
    }

    /**
     * Allows horizontal zoom only, hides the description, legend and right axis, draws the marker
     * above points, and formats left-axis values as money.
     */
    private void setupChart() {
        CommonLineChart chart = this.views.chartHolder.historyChart;

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setOnTouchListener(new ChartTouchListener(chart));

        this.views.chartHolder.historyChart.setMarker(new StockDetailMarkerView(this.activity, this.views.chartHolder.historyChart));
        this.views.chartHolder.historyChart.setMarkerViewOnTop(true);

        XAxis xAxis = this.views.chartHolder.historyChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(this.views.chartHolder.historyChart));

        YAxis leftAxis = this.views.chartHolder.historyChart.getAxisLeft();
        YAxis rightAxis = this.views.chartHolder.historyChart.getAxisRight();

        // disable right-side axis
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(final float value, final AxisBase axis) {
                return DisplayFormat.formatMoney(value);
            }
        });
    }

    /**
     * Submits read and default-keyword calls for this company, then clears both stock lists for
     * its single stock code before refreshAll reloads them.
     */
    private void loadCompanyData() {
        this.companyNewsManager.submitNewsRead(this.getTabInfo().getUnitNumber());
        this.companyNewsManager.submitDefaultKeywords();

        List<String> stockCodeList = new ArrayList<>();
        stockCodeList.add(this.getTabInfo().getStockCode());

        this.stockDataManager.clearList(stockCodeList);
        this.stockDataManager.clearPagedList(stockCodeList);
    }

    /**
     * Clears first, then reloads quote, chart with the current range, and both news sections with
     * isRefresh true.
     */
    private void refreshAll() {
        this.loadCompanyData();

        this.loadMonthlyRevenue();
        this.loadStockPrices(this.selectedDays);

        this.loadCompany(this.getTabInfo(), true);
    }

    /**
     * isRefresh only reaches the industry path; company news is always reset and reloaded.
     */
    private void loadCompany(FavoriteCompany company, boolean isRefresh) {
        this.loadIndustryNewsSection(company, isRefresh);
        this.loadCompanyNews(company);
    }

    private void loadIndustryNewsSection(FavoriteCompany company, boolean isRefresh) {
        // Resetting the loader makes the request that follows start paging from the beginning.
        industryNewsSection.refreshLoader();
        requestIndustryNews(company, isRefresh);
    }

    /**
     * Marks the industry loader busy and shows its loading item; the full loading view appears
     * only while more pages are expected. Without a stored industry id the company is looked up
     * first, and onFinancialResponse later continues with isRefresh false. Each scroll-driven page
     * repeats the keyword round before the list request.
     */
    private void requestIndustryNews(FavoriteCompany company, boolean isRefresh) {

        NoopHelper.doNothing("test", "requestCompanyIndustryNews");

        industryNewsSection.getLoader().setLoading(true);
        if (industryNewsSection.getLoader().isHasMore()) {
            showSection(this.views.industryNewsView);
            showLoadingView(this.views.industryNewsView.rootLayout);
        } else {
            showSection(this.views.industryNewsView);
        }

        if (StringUtils.isEmpty(company.getStockIndustryId())) {
            requestCompanyDetail(company);
        } else {
            loadIndustryKeywords(company.getStockIndustryId(), isRefresh);
        }
    }


    /**
     * Cancelling before the reset keeps a reply for an old page from being added after paging
     * restarts.
     */
    private void loadCompanyNews(final FavoriteCompany company) {

        this.companyNewsManager.cancel();

        companyNewsSection.refreshLoader();
        requestCompanyNewsList(company);
    }

    /**
     * The collector is created before any keyword request is posted, so early replies find it; one
     * request per category is posted with the category id and isRefresh. When the collector
     * reports completion, its primary and secondary names feed requestIndustryNewsList.
     */
    private void loadIndustryKeywords(String industryId, boolean isRefresh) {
        NewsCategory[] categories = NewsCategory.getByCode(industryId);

        industryNewsPager = new ResultCollector(categories, new ResultCollector.CompletionListener() {
            @Override
            public void onComplete() {
                requestIndustryNewsList(industryNewsSection, industryNewsPager.getPrimaryNames(), industryNewsPager.getSecondaryNames(), isRefresh);
            }
        });

        for (NewsCategory category : categories) {
            HolderRegistry.getSharedHolder().post(new RequestIndustryKeywordRequest(category.getId(), isRefresh));
        }
    }

    /**
     * Replies that arrive before any keyword round has started are dropped.
     */
    private void onIndustryKeywordResult(RequestIndustryKeywordResult result) {
        if (this.industryNewsPager == null) {
            return;
        }

        this.industryNewsPager.handleResponse(result.getTag(), result.getData());
    }

    /**
     * The request's hash is stored as pageIndex before posting, so onNewsListResult accepts only
     * the newest industry request; for example, if a scroll request replaces pageIndex, the reply
     * to the earlier request no longer matches and is ignored.
     */
    private void requestIndustryNewsList(NewsSection section, List<String> primaryKeywords, List<String> secondaryKeywords, boolean isRefresh) {

        RequestNewsListRequest request = new RequestNewsListRequest(section.getNewsCount(), primaryKeywords, secondaryKeywords, isRefresh);

        section.setPageIndex(request.computeHash());
        HolderRegistry.getSharedHolder().post(request);
    }

    private void onNewsListResult(RequestNewsListResult result) {
        // Tag mismatch means the reply belongs to another or older request.
        if (!result.getTag().equals(industryNewsSection.getPageIndex())) {
            return;
        }

        // Each reply state goes to the matching PagingCallback method of the industry section.
        switch (result.getState()) {
            case Error: this.industryNewsSection.loader.onError(result.getError()); break;
            case Empty: this.industryNewsSection.loader.onEmpty(); break;
            case ErrorWithCache: this.industryNewsSection.loader.onErrorWithCache(result.getError(), result.getData()); break;
            case HasData: this.industryNewsSection.loader.onSuccess(result.getData()); break;
        }
    }

    /**
     * Looks the company up by unit number so its industry id can be found.
     */
    private void requestCompanyDetail(FavoriteCompany company) {
        HolderRegistry.getSharedHolder().post(new SearchCompanyRequest(company.getUnitNumber()));
    }

    private void onSearchCompanyResult(SearchCompanyResponse response) {
        // Replies for a different unit number than the current tab's are ignored.
        if (!response.getCompany().equals(getTabInfo().getUnitNumber())) {
            return;
        }

        // Anything other than HasData counts as an industry error, so cached data in
        // ErrorWithCache is not used here.
        switch (response.getState()) {
            case Error:
            case Empty:
            case ErrorWithCache:
                industryNewsSection.getLoader().onError(response.getError());
                break;
            case HasData:
                onFinancialResponse(response.getData());
                break;
        }
    }

    /**
     * Walks every country, then each industry, then each company for a public company id equal to
     * the tab's unit number. The first match stores its industry id on the tab company, persists
     * it, starts the keyword round and returns; with no match the industry section shows EMPTY.
     * Once stored, later industry requests skip this lookup.
     */
    private void onFinancialResponse(CountryMapResponse response) {
        for (String key : response.getCountryList().keySet()) {
            CountryIndustries countryIndustries = response.getCountryList().get(key);

            for (IndustryCompanies industryCompanies : countryIndustries.getIndustryList()) {
                List<PublicCompany> companies = industryCompanies.getCompanyList();

                for (PublicCompany company: companies) {
                    if (company.getPublicCompanyId().equals(getTabInfo().getUnitNumber())) {
                        getTabInfo().setStockIndustryId(company.getIndustryId());
                        updateFavoriteCompany(getTabInfo());
                        loadIndustryKeywords(getTabInfo().getStockIndustryId(), false);
                        return;
                    }
                }
            }
        }
        industryNewsSection.getLoader().onError(RestErrorType.EMPTY);
    }

    /**
     * Copies the industry id into the first favorite with the same unit number and writes the
     * whole settings object back; a RequestServiceFirstException is printed and swallowed, so the
     * in-memory id is still kept.
     */
    private void updateFavoriteCompany(FavoriteCompany company) {
        try {
            UserSettings userSettings = AppManager.getUserProfileModule().loadUserProfile();
            for (FavoriteCompany entry : userSettings.getFavoriteCompanies()) {
                if (entry.getUnitNumber().equals(company.getUnitNumber())) {
                    entry.setStockIndustryId(company.getStockIndustryId());
                    break;
                }
            }
            AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, userSettings);
        } catch (RequestServiceFirstException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same loading-view rule as the industry path; the loader supplies the page and also receives
     * the results.
     */
    private void requestCompanyNewsList(FavoriteCompany company) {

        NoopHelper.doNothing("test", "requestCompanyNewsList");

        this.companyNewsSection.getLoader().setLoading(true);
        if (companyNewsSection.getLoader().isHasMore()) {
            this.showSection(this.views.newsView);
            this.showLoadingView(this.views.newsView.rootLayout);
        } else {
            this.showSection(this.views.newsView);
        }

        companyNewsManager.requestCompanyKeywordEntry(company, companyNewsSection.getLoader().getPage(), companyNewsSection.getLoader());
    }

    /**
     * Only shows the section's loading item; NewsSection.hideSection hides it again on every
     * outcome.
     */
    private void showSection(final CompanyNewsListHolder views) {
        views.loadingItem.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs one news list holder with a PagingCallback created with this section as its result
     * listener. pageIndex holds the tag of the latest industry request and is only set for the
     * industry section.
     */
    private class NewsSection implements BaseRequestHandler.ResultListener<NewsEntryList>   {
        private CompanyNewsListHolder views;
        private PagingCallback loader;
        private Integer pageIndex;

        public NewsSection(CompanyNewsListHolder views) {
            this.views = views;
            this.loader = new PagingCallback(this);
        }

        public PagingCallback getLoader() {
            return loader;
        }

        private void hideSection(final CompanyNewsListHolder views) {
            views.loadingItem.setVisibility(View.GONE);
        }

        /**
         * With loader offset 0 addNewsItems replaces the list; any other offset appends the new
         * page below the items already shown.
         */
        @Override
        public void onSuccess(final NewsEntryList newsEntryList) {
            addNewsItems(this.views.newsListLayout, this.loader.getOffset(), newsEntryList.getEntries());

            hideEmptyState(this.views.rootLayout);
            hideLoadingView(this.views.rootLayout);
            hideSection(this.views);
        }

        @Override
        public void onEmpty() {
            if (this.loader.isHasMore()) {
                this.views.newsListLayout.removeAllViews();
                showErrorState(this.views.rootLayout, RestErrorType.EMPTY);
            }

            hideLoadingView(this.views.rootLayout);
            hideSection(this.views);
        }

        @Override
        public void onError(final RestErrorType type) {
            this.views.newsListLayout.removeAllViews();
            showErrorState(this.views.rootLayout, type);
            hideLoadingView(this.views.rootLayout);
            hideSection(this.views);
        }

        @Override
        public void onErrorWithCache(final RestErrorType type, final NewsEntryList newsEntryList) {
            this.onSuccess(newsEntryList);
            showErrorMessage(type);
        }

        public void refreshLoader() {
            this.loader.reset();
        }

        /**
         * Returns the loader's page value, which is the first argument of RequestNewsListRequest.
         */
        public int getNewsCount() {
            return loader.getPage();
        }

        public Integer getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(Integer pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * The loader's threshold is the child index the scroll listener watches.
         */
        public int getScrollPosition() {
            return loader.getThreshold();
        }

        public CompanyNewsListHolder getViews() {
            return views;
        }
    }

    /**
     * A start index of 0 marks a first page, so old items are removed before adding. Each item's
     * click logs analytics and opens NewsContentFragment with that entry and a null first
     * argument.
     */
    private void addNewsItems(final LinearLayout container, final int startIndex, final List<NewsEntry> newsEntries) {
        if (startIndex == 0) {
            container.removeAllViews();
        }

        for (final NewsEntry entry : newsEntries) {
            final View itemView = this.newsItemFactory.createItemView(entry);
            container.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AppManager.getAnalyticsModule().getNewsModule().onFollowCompanyClick();
                    postFragmentEvent("NewsContentFragment", NewsContentFragment.newInstance(null, entry));
                }
            });
        }
    }

    /**
     * Cancels any earlier quote request, then loads the list for this single stock code.
     * Intermediate loading results are ignored because handleLoadingResult does nothing. Each
     * callback returns early once getActivity is null, so no view work runs while detached.
     */
    private void loadMonthlyRevenue() {
        List<String> codeList = new ArrayList<>();
        codeList.add(this.getTabInfo().getStockCode());
        this.stockDataManager.cancelListRequest();
        this.stockDataManager.loadList(codeList, new BaseRequestHandler.CacheLoadListener<StockListResponse>() {

            public void handleLoadingResult(StockListResponse result) {

            }

            public void renderQuote(StockListResponse result) {
                if (getActivity() == null) {
                    return;
                }

                StockQuote targetQuote = null;

                // The loop doesn't stop at a match, so if several quotes share the code the last
                // one is shown.
                for (StockQuote quote : result.getStockList()) {
                    if (quote.getStockCode().equals(getTabInfo().getStockCode())) {
                        targetQuote = quote;
                    }
                }

                if (targetQuote != null) {
                    monthlyRevenueController.showQuote(targetQuote);
                    // The quote's source date fills the revenue date resource string.
                    views.chartHolder.lastUpdateText.setText(DisplayFormat.formatDateWithResource(activity, new Date(targetQuote.getSourceDate()), R.string.monthrevenue_select_data_time));
                } else {
                    showRevenueError();
                }
            }

            @Override
            public void onErrorWithCache(RestErrorType error, StockListResponse stockListResponse) {
                // The error message is shown before renderQuote's activity check, then the cached
                // quote is drawn.
                showErrorMessage(error);
                renderQuote(stockListResponse);
            }

            @Override
            public void onEmpty() {
                if (getActivity() == null) {
                    return;
                }

                showRevenueError();
            }

            @Override
            public void onError(RestErrorType error) {
                if (getActivity() == null) {
                    return;
                }

                showRevenueError();
            }

            @Override
            public void onSuccess(StockListResponse result) {
                renderQuote(result);
            }

            @Override
            public void onLoadingSuccess(StockListResponse result) {
                handleLoadingResult(result);
            }

        });
    }

    /**
     * Shows the quote placeholder and puts "-" in the data time text.
     */
    private void showRevenueError() {
        this.monthlyRevenueController.showPlaceholder();
        this.views.chartHolder.lastUpdateText.setText(this.getString(R.string.data_time_xx, "-"));
    }

    /**
     * Hides the chart and shows progress until a callback finishes. Any earlier history request is
     * cancelled first, and days is captured for drawStockChart. Every outcome with an attached
     * activity ends with the chart visible and progress hidden.
     */
    private void loadStockPrices(final int days) {
        this.views.chartHolder.historyChart.setVisibility(View.GONE);
        this.views.chartHolder.progressBar.setVisibility(View.VISIBLE);

        List<String> codeList = new ArrayList<>();
        codeList.add(this.getTabInfo().getStockCode());
        this.stockDataManager.cancelPagedRequest();
        this.stockDataManager.loadPagedList(codeList, days, new BaseRequestHandler.CacheLoadListener<StockHistoryResponse>() {

            public void handleLoadingResult(StockHistoryResponse result) {

            }

            public void renderHistory(StockHistoryResponse result) {
                if (getActivity() == null) {
                    return;
                }

                StockHistory targetHistory = null;

                // As with quotes, the last history whose stock code matches is used.
                for (StockHistory history : result.getData()) {
                    if (history.getStockCode().equals(getTabInfo().getStockCode())) {
                        targetHistory = history;
                    }
                }

                // drawStockChart runs only for a matching history whose isValid returns false;
                // every other case clears the chart and shows the no-price text.
                if (targetHistory != null && !targetHistory.isValid()) {
                    drawStockChart(targetHistory, days);
                } else {
                    views.chartHolder.historyChart.clear();
                    views.chartHolder.historyChart.setNoDataText(activity.getResources().getString(R.string.temporarily_no_stock_price));
                }

                views.chartHolder.historyChart.setVisibility(View.VISIBLE);
                views.chartHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onErrorWithCache(RestErrorType error, StockHistoryResponse stockHistoryResponse) {
                showErrorMessage(error);
                renderHistory(stockHistoryResponse);
            }

            @Override
            public void onEmpty() {
                if (getActivity() == null) {
                    return;
                }

                views.chartHolder.historyChart.clear();
                views.chartHolder.historyChart.setNoDataText(activity.getResources().getString(R.string.temporarily_no_stock_price));
                views.chartHolder.historyChart.setVisibility(View.VISIBLE);
                views.chartHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(RestErrorType error) {
                if (getActivity() == null) {
                    return;
                }

                views.chartHolder.historyChart.clear();
                // A failure with no cache shows the error message as the chart's no-data text.
                views.chartHolder.historyChart.setNoDataText(ErrorMessages.getErrorMessage(activity, error));
                views.chartHolder.historyChart.setVisibility(View.VISIBLE);
                views.chartHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(StockHistoryResponse result) {
                renderHistory(result);
            }

            @Override
            public void onLoadingSuccess(StockHistoryResponse result) {
                handleLoadingResult(result);
            }
        });
    }

    /**
     * Builds one line from the history points in reverse order: x = i takes element size - 1 - i,
     * so for points [a, b, c] the entries are x0 = c, x1 = b, x2 = a, each labelled with its month
     * and day. Old values are cleared before the new data is set, the line animates over 2000 ms,
     * and the last entry is highlighted so the marker shows at once. A null history only clears
     * values.
     */
    private void drawStockChart(final StockHistory stockHistory, int days) {
        if (stockHistory != null) {
            ArrayList<Entry> values = new ArrayList<>(stockHistory.getHistoryData().size());

            for (int i = 0; i < stockHistory.getHistoryData().size(); i++) {
                HistoryPoint historyPoint = stockHistory.getHistoryData().get(stockHistory.getHistoryData().size() - i - 1);

                Date date = new Date(historyPoint.getSourceDate());
                CommonEntry entry = new CommonEntry(i, historyPoint.getValue(), DisplayFormat.formatMonthDay(date));

                values.add(entry);
            }

            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(ColorUtils.getColor(activity, R.color.stock_trand_line));

            LineDataSet linePrice = new LineDataSet(values, "");

            linePrice.setColors(colors);
            linePrice.setHighLightColor(ColorUtils.getColor(activity, R.color.trend_highlight));
            // Circles are drawn only for the 30-day range; longer ranges show a plain line.
            linePrice.setDrawCircles(this.isThirtyDayRange());
            linePrice.setCircleColor(ColorUtils.getColor(activity, R.color.stock_trand_line));
            linePrice.setDrawCircleHole(false);

            LineData data = new LineData(linePrice);
            data.setDrawValues(false);

            data.setHighlightEnabled(true);

            if(this.views.chartHolder.historyChart.getLineData() != null){
                this.views.chartHolder.historyChart.clearValues();
            }
            this.views.chartHolder.historyChart.setData(data);
            this.views.chartHolder.historyChart.animateX(2000);

            // The last index is the entry built from the first history element, the one the marker
            // highlights.
            int index = this.views.chartHolder.historyChart.getData().getDataSetByIndex(0).getEntryCount() - 1;
            this.views.chartHolder.historyChart.highlightValue(index, 0);
        } else {
            if(this.views.chartHolder.historyChart.getLineData() != null){
                this.views.chartHolder.historyChart.clearValues();
            }
        }
    }

    /**
     * Compares the stored range, not the days argument, so selectPeriod must set selectedDays
     * before loading.
     */
    private boolean isThirtyDayRange() {
        return (this.selectedDays == 30);
    }

    /*
    * EventBus
    * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder holder) {
        // Runs on the main thread and dispatches on the holder's RequestType; each cast relies on
        // the holder's value matching its class, and other types are ignored.
        if (holder.getValue() == RequestType.SearchCompanyResult) {
            onSearchCompanyResult((SearchCompanyResponse) holder);
        } else if (holder.getValue() == RequestType.RequestIndustryKeywordResult) {
            onIndustryKeywordResult((RequestIndustryKeywordResult) holder);
        } else if (holder.getValue() == RequestType.RequestNewsListResult) {
            onNewsListResult((RequestNewsListResult) holder);
        }
    }

    /**
     * Logs the screen view to analytics under a fixed screen name.
     */
    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Company News & Stock");
    }
}

/*
 * Drives a screen for browsing industries, listing an industry's public companies under a tab per
 * permitted region, searching companies by name, and marking companies as favorites. One mode
 * integer, taken from the Companion constants, decides what is shown. setState applies the
 * toolbar, tab and search-menu changes for a mode and posts the matching request on the shared
 * holder bus. The bus listener sends each result to a handler, which drops it unless the fragment
 * is still in the mode that asked for it. Order matters: the adapter exists from onCreate,
 * categories and favorites load in onActivityCreated before views are built, and the search item
 * and view exist only after onCreateOptionsMenu.
 */
package biz.drarenor.iwc.bossattraction.v3.search;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.setting2.CategoryComparator;
import biz.drarenor.iwc.bossattraction.controller.setting2.KeywordComparator;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceEventType;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.settings.DataMapper;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.search.adapter.IndustryListAdapter;
import biz.drarenor.iwc.bossattraction.v3.search.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.search.event.SelectIndustryEvent;
import biz.drarenor.iwc.bossattraction.v3.search.view.FavoriteCompanySettingHolder;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialTextItem;
import biz.drarenor.iwc.bossattraction.v3.section.model.ReportItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps no list data of its own; each list is rebuilt in the shared adapter from the latest bus
 * response, and the adapter is cleared before items are added.
 */
public class CompanySearchFragment extends BaseToolbarFragment {

    /**
     * Current profile as last loaded; favorite toggles change it in place before it is written
     * back.
     */
    private UserSettings userSettings;
    /**
     * Favorite unit numbers taken from userSettings and used to mark list items; it is only filled
     * once loadFavorites has run.
     */
    private Set<String> favoriteIds;
    private FavoriteCompanySettingHolder holder;
    private IndustryListAdapter adapter;
    /**
     * Regions the session may see, without All; setupTabs sorts this list in place and its first
     * entry becomes the initial tab.
     */
    private List<DataRegion> categories;
    /**
     * Display locales of the categories, sorted by the default-region comparator; search results
     * are also laid out in this order.
     */
    private List<String> categoryNames;
    /**
     * Industry name from the last SelectIndustryEvent; it is null until one arrives and is sent
     * unchanged in company list requests.
     */
    private String selectedIndustry;
    /**
     * Locale of the chosen region tab; an incoming company list is accepted only when its industry
     * value equals this string.
     */
    private String selectedCategory;
    private SearchView searchView;
    /**
     * Used only to defer the soft keyboard request until after the search item has expanded.
     */
    private Handler handler = new Handler();
    /**
     * Debounce timer for the pending search; each keystroke replaces it.
     */
    private CountDownTimer searchTimer;
    /**
     * Starts in industry mode; onActivityCreated passes the current value to setState, so views
     * and requests are rebuilt for whatever mode it holds.
     */
    private int state = Companion.IN_INDUSTRY_LIST;
    private MenuItem searchMenuItem;

    /**
     * Receives bus events on the main thread and dispatches on the value each holder carries,
     * casting to the holder class for that kind; kinds not listed are ignored.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unchecked")
        @Override
        public void onEventReceived(ValueHolder event) {

            // The value is compared by reference (==) with the type constants.
            Object type = event.getValue();

            if (type == RequestType.SearchCompanyResult) {
                onSearchCompanyResult((SearchCompanyResponse) event);

            } else if (type == EventType.SelectIndustry) {
                onIndustrySelected((SelectIndustryEvent) event);

            } else if (type == ChoiceEventType.ChoiceItemSelectChange) {
                onChoiceItemChanged((ChoiceItemSelectEvent) event);

            } else if (type == RequestType.GetIWCIndustryListResult) {
                onIwcIndustryListResult((Resource<StockIndustryList>) event);

            } else if (type == RequestType.GetIndustryCompanyListResult) {
                onIndustryCompaniesResult((IndustryCompanyListResponse) event);

            }
        }

    };

    /**
     * Both callbacks return true, so the SearchView takes no default action of its own on change
     * or submit.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {

            // Clearing the box cancels any pending search and returns to the industry list, which
            // posts a fresh industry request.
            if (StringUtils.isEmpty(newText)) {
                cancelSearchTimer();
                setState(Companion.IN_INDUSTRY_LIST);

            } else if (newText.length() >= 1) {
                // Each non-empty change enters search mode and restarts the 500 ms debounce, so
                // typing b, bo, boo within half a second posts one request, for boo.
                setState(Companion.IN_SEARCH_LIST);

                startSearch(newText);
            }

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

            // Submit follows the same paths as a text change; submitting the text already typed
            // restarts the debounce instead of searching at once.
            if (StringUtils.isEmpty(query)) {
                cancelSearchTimer();
                setState(Companion.IN_INDUSTRY_LIST);

            } else {
                setState(Companion.IN_SEARCH_LIST);

                startSearch(query);
            }

            return true;
        }

    };

    public static CompanySearchFragment newInstance() {
        Bundle args = new Bundle();

        CompanySearchFragment fragment = new CompanySearchFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    /**
     * Back from a company list is consumed and returns to the industry list, which requests that
     * list again; in any other mode back is not handled here.
     */
    @Override
    public boolean onBackPressed() {
        // 在公司列表时返回产业列表
        if (getState() == Companion.IN_COMPANY_LIST) {
            setState(Companion.IN_INDUSTRY_LIST);

            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any view exists, so the bus handlers registered in onCreateView have an
        // adapter to fill.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the layout is inflated; the check in registerEventBus stops a repeated
        // onCreateView from adding the listener twice.
        registerEventBus();

        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.favorite_company_setting_fragment, container, false);
        holder = new FavoriteCompanySettingHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These must run before setupViews and setState: the tabs are built from categories, and
        // company items read favoriteIds.
        loadCategories();
        loadFavorites();

        setupViews();

        // Applies the stored mode; in industry mode this shows loading and posts the industry list
        // request.
        setState(state);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onCreateView, so the listener stops receiving results
        // once the view is gone.
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_menu, menu);

        // Stored so setState can show or hide the item; before this point those calls do nothing.
        searchMenuItem = menu.findItem(R.id.searchMenu_actionSearch);

        setupSearchMenu(searchMenuItem);

        setupSearchView(searchMenuItem);
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    public void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Switching to company mode posts the request for this industry under the selected tab's
     * region.
     */
    private void onIndustrySelected(SelectIndustryEvent event) {
        selectedIndustry = event.getIndustryName();

        setState(Companion.IN_COMPANY_LIST);
    }

    /**
     * Only PublicCompany payloads are handled; other choice events are dropped.
     */
    private void onChoiceItemChanged(ChoiceItemSelectEvent event) {

        if (!(event.getPayload() instanceof PublicCompany)) {
            return;
        }

        PublicCompany company = (PublicCompany) event.getPayload();

        boolean selected = event.getSelected();

        if (selected) {
            // When selected is true, a display item mapped from the company is added; when false,
            // the entry whose code matches the company's public id is removed.
            userSettings.addFavoriteCompany(DataMapper.toDisplayItem(company));

        } else {
            userSettings.removeFavoriteCompanyByCode(company.getPublicCompanyId());
        }

        // The whole settings object is sent after the local change. loadFavorites then reloads it,
        // so favoriteIds matches what the profile module now returns.
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, userSettings);

        // 重新取得新的资料
        loadFavorites();
    }

    /**
     * Dropped unless the fragment is still in industry mode, so a late list cannot overwrite a
     * search or company list. States other than HasData and Error are ignored and leave the
     * loading view up.
     */
    private void onIwcIndustryListResult(Resource<StockIndustryList> resource) {
        if (getState() != Companion.IN_INDUSTRY_LIST) {
            return;
        }

        switch (resource.getState()) {
            case HasData:
                showIndustryList(resource.getData());

                break;
            case Error:
                showError(resource.getError());

                break;
        }
    }

    private void onIndustryCompaniesResult(IndustryCompanyListResponse response) {
        // Accepts only responses that arrive in company mode and whose industry value equals the
        // selected tab locale, so a reply for a tab the user has left is discarded. The same value
        // then keys the country map in showIndustryCompanies.
        if ((getState() != Companion.IN_COMPANY_LIST) || !getSelectedCategory().equals(response.getIndustry())) {
            return;
        }

        switch (response.getState()) {
            case HasData:
                showIndustryCompanies(response.getIndustry(), response.getData());

                break;
            case Empty:
                showEmpty();

                break;
            case Error:
                showRestError(response.getError());

                break;
            case ErrorWithCache:
                showCachedIndustryCompanies(response.getError(), response.getIndustry(), response.getData());

                break;
        }
    }

    private void onSearchCompanyResult(SearchCompanyResponse response) {
        // Three filters apply: search mode, a tag equal to getClassName() (the value
        // createSearchEvent attaches), and a company string equal to the box's current text. A
        // reply for boo is therefore ignored once the box holds boot.
        if ((getState() != Companion.IN_SEARCH_LIST) ||
                !response.getTag().equals(getClassName()) ||
                !response.getCompany().equals(getSearchQuery())) {
            return;
        }

        switch (response.getState()) {
            case HasData:
                showSearchResults(response.getCompany(), response.getData());

                break;
            case Empty:
                showNoResults(response.getCompany());

                break;
            case Error:
                showSearchError(response.getError());

                break;
            case ErrorWithCache:
                showCachedSearchResults(response.getError(), response.getCompany(), response.getData());

                break;
        }
    }

    private void initAdapter() {
        adapter = new IndustryListAdapter(activity);
    }

    private void loadCategories() {
        categories = getAvailableCategories();
        categoryNames = toCategoryNames(categories);
    }

    /**
     * Keeps each region other than All whose id the session's group permission grants; with no
     * grants the list is empty and setupTabs shows a permission error.
     */
    private List<DataRegion> getAvailableCategories() {
        List<DataRegion> output = new ArrayList<>();

        for (DataRegion region : DataRegion.values()) {
            if (region != DataRegion.All && AppManager.getGroupPermissionFor(getSessionToken()).hasPermission(region.getId())) {
                output.add(region);
            }
        }

        return output;
    }

    /**
     * The sort uses a comparator built from the default region, so categoryNames may order
     * differently from the tabs, which use CategoryComparator.
     */
    private List<String> toCategoryNames(List<DataRegion> categories) {
        List<String> output = new ArrayList<>();

        for (DataRegion category : categories) {
            if (category == DataRegion.All) {
                continue;
            }

            output.add(category.getLocale());
        }

        String region = PlacementHelper.getDefaultRegion();

        Collections.sort(output, new KeywordComparator(region));

        return output;
    }

    // 取得使用者设定集合
    private void loadFavorites() {
        // Replaces both the settings object and the id set on each call.
        userSettings = fetchFavorites();

        favoriteIds = extractFavoriteIds(userSettings.getFavoriteCompanies());
    }

    /**
     * If the profile service throws RequestServiceFirstException, the default profile from the
     * profile module is used, so favorites start from that profile.
     */
    private UserSettings fetchFavorites() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();

        } catch (RequestServiceFirstException e) {
            e.printStackTrace();

            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    /**
     * Duplicate unit numbers collapse in the set; isFavorite checks company public ids against
     * these values.
     */
    private Set<String> extractFavoriteIds(List<FavoriteCompany> companies) {
        Set<String> output = new HashSet<>();

        for (FavoriteCompany company : companies) {
            output.add(company.getUnitNumber());
        }

        return output;
    }

    private void setupViews() {
        setupRecyclerView();
        setupTabs();
    }

    /**
     * The recycled pool keeps up to 50 spare views each for view types 0 and 1.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = holder.recyclerView;

        recyclerView.setHasFixedSize(true);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setAdapter(adapter);
    }

    private void setupTabs() {

        // 排序 Region
        Collections.sort(categories, new CategoryComparator(DataRegion.fromLocale(PlacementHelper.getDefaultRegion())));

        // One tab per permitted region, tagged with its DataRegion so the selection listener can
        // recover it.
        for (DataRegion category : categories) {
            TabLayout.Tab tab = holder.tabLayout.newTab();
            tab.setText(category.getTitleRes());

            tab.setTag(category);

            holder.tabLayout.addTab(tab);
        }

        // No permitted region means no tabs. A permission error replaces the content, and neither
        // an initial category nor a listener is set, so selectedCategory stays null.
        if (holder.tabLayout.getTabCount() <= 0) {
            // 没加入公司列表功能
            showErrorState(contentView, RestErrorType.PERMISSION_DENIED);

            return;
        }

        // After the sort, the first region becomes the selected category, matching the first tab,
        // which TabLayout selects when it is added.
        setSelectedCategory(categories.get(0).getLocale());

        // Added after the tabs, so the automatic selection of the first tab posts nothing. Later
        // taps show loading and reload companies for the same industry in the new region.
        holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DataRegion category = (DataRegion) tab.getTag();

                setSelectedCategory(category.getLocale());

                showLoadingView(contentView);

                requestIndustryCompanies(selectedIndustry, getSelectedCategory());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    private synchronized void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    private synchronized String getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Callers pass a company's public id, which is looked up in favoriteIds.
     */
    private boolean isFavorite(String stockIndustryId) {
        // 如果已经存在已关注列表中, 则回传 true

        return favoriteIds.contains(stockIndustryId);
    }

    private synchronized int getState() {
        return state;
    }

    /**
     * Records the mode before acting on it, so the early return for a missing tab still leaves the
     * state changed. Industry and company modes each show loading and post a request. Search mode
     * only hides the tabs, because the query listener starts the search itself.
     */
    private synchronized void setState(int state) {
        this.state = state;

        switch (state) {
            case Companion.IN_INDUSTRY_LIST:
                setToolbarTitle(activity.getString(R.string.industry_category2));

                holder.tabLayout.setVisibility(View.GONE);

                showSearchMenu();

                showLoadingView(contentView);

                requestIndustryList();

                break;
            case Companion.IN_COMPANY_LIST:
                // With no tabs there is no region to query, so an empty state is shown and no
                // request is posted.
                if (holder.tabLayout.getTabCount() <= 0) {
                    showErrorState(contentView, RestErrorType.EMPTY);

                    return;
                }

                setToolbarTitle(activity.getString(R.string.company_list));

                holder.tabLayout.setVisibility(View.VISIBLE);

                hideSearchMenu();

                showLoadingView(contentView);

                requestIndustryCompanies(selectedIndustry, getSelectedCategory());

                break;
            case Companion.IN_SEARCH_LIST:
                holder.tabLayout.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the item, which is why setupSearchMenu
     * calls it again. The keyboard request is posted to the handler so it runs after the expand
     * call has returned.
     */
    private void showSearchMenu() {
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            searchMenuItem.expandActionView();

            handler.post(new Runnable() {

                @Override
                public void run() {
                    ViewUtils.showSoftInput(contentView);
                }

            });
        }
    }

    /**
     * collapseActionView invokes onMenuItemActionCollapse. setState has already set company mode
     * by then, so that callback returns true and the item collapses.
     */
    private void hideSearchMenu() {
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
            searchMenuItem.collapseActionView();
        }
    }

    /**
     * The answer reaches this fragment only through the bus listener.
     */
    private void requestIndustryList() {
        ValueHolder event = new IWCIndustryListRequest(false);

        HolderRegistry.getSharedHolder().post(event);
    }

    private void showIndustryList(StockIndustryList industryList) {
        adapter.clear();

        adapter.addAll(toIndustryItems(industryList));

        hideEmptyState(contentView);

        hideLoadingView(contentView);
    }

    private void showError(RestErrorType error) {
        adapter.clear();

        showErrorState(contentView, error);

        hideLoadingView(contentView);
    }

    /**
     * Each industry becomes one ReportItem, in the order the response lists them.
     */
    private List<ItemInfo> toIndustryItems(StockIndustryList industryList) {
        List<ItemInfo> output = new ArrayList<>();

        for (StockIndustry industry : industryList.getStockIndustryList()) {
            output.add(new ReportItem(industry));
        }

        return output;
    }

    /**
     * Called from setState and the tab listener with the selected industry and the region locale.
     */
    private void requestIndustryCompanies(String stockIndustryId, String country) {
        ValueHolder event = new IndustryCompanyListRequest(stockIndustryId, country, false);

        HolderRegistry.getSharedHolder().post(event);
    }

    /**
     * Only the first industry in the region's entry is shown. An empty industry list, or an empty
     * company list in the first industry, counts as empty: industries [A with 0 companies, B with
     * 5] show the empty state.
     */
    private void showIndustryCompanies(String industry, CountryMapResponse data) {
        CountryIndustries countryIndustries = data.getCountryList().get(industry);

        if (countryIndustries.getIndustryList().isEmpty() ||
                countryIndustries.getIndustryList().get(0).getCompanyList().isEmpty()) {
            showEmpty();

            return;
        }

        showCountryCompanies(countryIndustries);

        hideEmptyState(contentView);

        hideLoadingView(contentView);
    }

    private void showCountryCompanies(CountryIndustries countryIndustries) {
        List<ItemInfo> items = toCompanyItems(countryIndustries.getIndustryList().get(0));

        adapter.clear();

        adapter.addAll(items);
    }

    /**
     * Reuses the error-state view with EMPTY, unlike search, which shows a text empty state.
     */
    private void showEmpty() {
        adapter.clear();

        showErrorState(contentView, RestErrorType.EMPTY);

        hideLoadingView(contentView);
    }

    private void showRestError(RestErrorType error) {
        adapter.clear();

        showErrorState(contentView, error);

        hideLoadingView(contentView);
    }

    /**
     * Shows the cached companies first, then reports the error on top of them.
     */
    private void showCachedIndustryCompanies(RestErrorType error, String industry, CountryMapResponse data) {
        showIndustryCompanies(industry, data);

        showErrorMessage(error);
    }

    /**
     * Each row carries the industry id and whether the company is already a favorite, as read from
     * favoriteIds when the row is built.
     */
    private List<ItemInfo> toCompanyItems(IndustryCompanies industryCompanies) {
        List<ItemInfo> output = new ArrayList<>();

        for (PublicCompany company : industryCompanies.getCompanyList()) {
            output.add(new FinancialTextItem(company, industryCompanies.getStockIndustryId(), isFavorite(company.getPublicCompanyId())));
        }

        return output;
    }

    /**
     * Requires setupSearchView to have run; it reads the live text, not the text the request was
     * sent for.
     */
    private String getSearchQuery() {
        return searchView.getQuery().toString();
    }

    private void setupSearchMenu(MenuItem searchMenu) {
        // Expanding is always allowed.
        MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // In search mode with text, the collapse is refused and the text cleared. The
                // cleared text reaches onQueryTextChange, whose empty branch returns to the
                // industry list.
                if ((getState() == Companion.IN_SEARCH_LIST) && !StringUtils.isEmpty(searchView.getQuery().toString())) {
                    // 搜寻字串不是空白, 清空字串, 并保持显示
                    searchView.setQuery("", false);

                    return false;
                }

                // In industry mode, collapsing means leaving the screen, so the item stays
                // expanded and goBack handles navigation. In company mode the collapse goes ahead.
                if (getState() == Companion.IN_INDUSTRY_LIST) {
                    // 回上一页
                    goBack();

                    return false;
                }

                return true;
            }

        });

        // Covers the case where setState ran before the menu existed and its showSearchMenu call
        // found no item.
        showSearchMenu();
    }

    private void setupSearchView(MenuItem searchMenu) {
        // getSearchQuery and the collapse listener read searchView, so both depend on this
        // assignment.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Not iconified, so the field shows as an open text box rather than a search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(activity.getString(R.string.toolbar_search_hint));
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * When offline, the error shows at once and no new timer is started; the search mode set by
     * the caller stays.
     */
    private void startSearch(String newText) {
        // 配合 QueryListener 使用

        if (!NetworkManager.connected) {
            // 只修改畫面, 無須修改狀態
            showErrorState(contentView, RestErrorType.WEB_IO_ERROR);

            hideLoadingView(contentView);

            return;
        }

        showLoadingView(contentView);

        // The request is posted only after 500 ms without a newer keystroke.
        scheduleSearch(500, newText);
    }

    /**
     * Any earlier timer is cancelled first, so at most one search is pending. The interval equals
     * the duration, and only onFinish does any work.
     */
    private void scheduleSearch(final long millis, final String text) {
        cancelSearchTimer();

        searchTimer = new CountDownTimer(millis, millis) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                HolderRegistry.getSharedHolder().post(createSearchEvent(text));
            }

        };

        searchTimer.start();
    }

    /**
     * setCompanyName receives the class name, the same value onSearchCompanyResult compares the
     * response tag with.
     */
    private ValueHolder createSearchEvent(String text) {
        SearchCompanyRequest event = new SearchCompanyRequest(text);

        event.setCompanyName(getClassName());

        return event;
    }

    private void cancelSearchTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }

    /**
     * Checks twice. hasNoCompanies looks at every region in the map, but toSearchItemsFromMap
     * keeps only regions named in categoryNames. A hit only in a region outside that list
     * therefore still ends as no results.
     */
    private void showSearchResults(String text, CountryMapResponse data) {
        if (hasNoCompanies(data)) {
            showNoResults(text);

            return;
        }

        List<ItemInfo> items = toSearchItemsFromMap(data.getCountryList());

        if (items.isEmpty()) {
            showNoResults(text);

            return;
        }

        adapter.clear();
        adapter.addAll(items);

        hideLoadingView(contentView);

        hideEmptyState(contentView);
    }

    private void showNoResults(String text) {
        adapter.clear();

        // The message includes the searched text.
        showEmptyState(contentView, activity.getString(R.string.no_results_found_with_the_xxx_matches, text));

        hideLoadingView(contentView);
    }

    private void showSearchError(RestErrorType error) {
        adapter.clear();

        showErrorState(contentView, error);

        hideLoadingView(contentView);
    }

    private void showCachedSearchResults(RestErrorType error, String text, CountryMapResponse data) {
        showSearchResults(text, data);

        showErrorMessage(error);
    }

    /**
     * Returns false at the first industry with a non-empty company list. Null or empty data, maps,
     * industry lists and company lists all count as none: {X: [A with no companies], Y: no
     * industries} gives true.
     */
    private boolean hasNoCompanies(CountryMapResponse data) {
        if ((data == null) || (data.getCountryList() == null) || (data.getCountryList().size() == 0)) {
            return true;
        }

        for (CountryIndustries country : data.getCountryList().values()) {

            List<IndustryCompanies> industries = country.getIndustryList();

            if ((industries == null) || industries.isEmpty()) {
                continue;
            }

            for (IndustryCompanies industry : industries) {
                if ((industry.getCompanyList() != null) && (industry.getCompanyList().size() > 0)) {
                    return false;
                }
            }

        }

        return true;
    }

    private List<ItemInfo> toSearchItemsFromMap(HashMap<String, CountryIndustries> countries) {
        List<ItemInfo> output = new ArrayList<>();

        // 讓搜寻之后的显示顺序跟上一页一致
        for (String categoryName : categoryNames) {
            // Regions missing from the response are skipped, and map keys not in categoryNames are
            // never read.
            CountryIndustries country = countries.get(categoryName);

            if (country == null) {
                continue;
            }

            output.addAll(toSearchItems(country));
        }

        return output;
    }

    private List<ItemInfo> toSearchItems(CountryIndustries country) {
        List<ItemInfo> output = new ArrayList<>();

        if ((country.getIndustryList() == null) || country.getIndustryList().isEmpty()) {
            return output;
        }

        String countryName = country.getCountry();

        for (IndustryCompanies industryCompanies : country.getIndustryList()) {
            if ((industryCompanies.getCompanyList() == null) || industryCompanies.getCompanyList().isEmpty()) {
                continue;
            }

            for (PublicCompany company : industryCompanies.getCompanyList()) {
                // Sets each company's country to its region's name before wrapping; this changes
                // the company objects from the response itself.
                company.setCountry(countryName);

                output.add(new FinancialTextItem(company, industryCompanies.getStockIndustryId(), isFavorite(company.getPublicCompanyId())));
            }
        }

        return output;
    }

    /**
     * Mode values for state, compared as plain ints in the switch statements and state checks.
     */
    private class Companion {

        private static final int IN_INDUSTRY_LIST = 0;
        private static final int IN_COMPANY_LIST = 1;

        private static final int IN_SEARCH_LIST = 2;

    }

}

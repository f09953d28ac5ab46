/*
 * Runs a company search screen that shows favorites and recently viewed companies while the query
 * is empty, and search results grouped by region once the user types. Each keystroke shows the
 * loading view and restarts a debounce timer. When the timer finishes, the query is stored in the
 * fragment's arguments and a request is posted on the shared event bus. Results come back on the
 * same bus and are kept only if their tag and query still match. The last result is cached in a
 * field so a recreated view can be redrawn without searching again. Favorite toggles from list
 * items update the stored user profile and the in-memory set of favorite ids.
 */
package biz.drarenor.iwc.bossattraction.v3.search;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.SearchCompanyResponse;
import biz.drarenor.iwc.bossattraction.bus.MainEventBus;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.common.RegionComparator;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceEventType;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.publiccompany.Tab;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.publiccompany.dialog.LoadingDialog;
import biz.drarenor.iwc.bossattraction.settings.DataMapper;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.search.adapter.CompanySearchAdapter;
import biz.drarenor.iwc.bossattraction.v3.search.event.AddSearchRecordEvent;
import biz.drarenor.iwc.bossattraction.v3.search.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialItem;
import biz.drarenor.iwc.bossattraction.v3.section.model.GroupSection;
import biz.drarenor.iwc.bossattraction.v3.section.model.ItemListSection;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCompanyFragment extends BaseToolbarFragment {

    /**
     * Debounce window in milliseconds: a request is sent only after this long without further
     * query changes.
     */
    private static long searchDelayMillis = 500L;

    private SearchView searchView;
    private RecyclerView recyclerView;
    private CompanySearchAdapter resultAdapter;
    /**
     * Loaded profile whose favorite list backs both the default screen and favoriteIds;
     * loadFavorites replaces it.
     */
    private UserSettings userFavorites;
    /**
     * Unit numbers of the favorites, derived from userFavorites and rebuilt by every loadFavorites
     * call, so lookups in isFavorite stay constant-time.
     */
    private Set<String> favoriteIds;
    /**
     * Last successful result for the stored query; null means nothing is cached, and it is cleared
     * whenever a new request fires or the query is emptied.
     */
    private CountryMapResponse searchResult;
    private Handler handler = new Handler();
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so events are only handled
     * while the view exists; each branch casts the holder to the event class that matches its
     * payload constant.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder value) {
            Object payload = value.getValue();
            if (payload == RequestType.SearchCompanyResult) {
                onSearchCompanyResult((SearchCompanyResponse) value);
            } else if (payload == ChoiceEventType.ChoiceItemSelectChange) {
                onChoiceItemChanged((ChoiceItemSelectEvent) value);
            } else if (payload == EventType.AddSearchRecord) {
                onAddSearchRecord((AddSearchRecordEvent) value);
            }
        }
    };
    /**
     * Both callbacks return true, so the SearchView does not apply its own default handling to
     * submits or edits.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (StringUtils.isEmpty(query)) {
                cancelPendingSearch();
                showDefaultContent();
            } else {
                searchCompany(query);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the stored query and the cached result, not just the list, keeps
            // onActivityCreated from rerunning or redrawing the old search after the view is
            // recreated.
            if (StringUtils.isEmpty(newText)) {
                cancelPendingSearch();
                saveQueryText("");
                searchResult = null;
                showDefaultContent();
            } else if (newText.length() >= 1) {
                searchCompany(newText);
            }
            return true;
        }
    };
    /**
     * Holds at most one pending search, because scheduleSearch cancels the previous timer before
     * creating a new one.
     */
    private CountDownTimer debounceTimer;

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public Tab getTab() {
        return null;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    /**
     * Delegates to createLoadingDialog, which returns null in this class.
     */
    public Object getLoadingDialog() {
        return createLoadingDialog();
    }

    /**
     * An empty arguments Bundle is always attached so saveQueryText and getQueryText can call
     * getArguments without a null check.
     */
    public static SearchCompanyFragment newInstance() {
        Bundle args = new Bundle();
        SearchCompanyFragment fragment = new SearchCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only clears a non-empty query, and it returns true to consume the
        // event. setQuery with an empty string fires onQueryTextChange, which resets the list to
        // the default content. The second press returns false and lets the host handle it.
        if (!StringUtils.isEmpty(searchView.getQuery().toString())) {
            searchView.setQuery("", false);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, so it and its items outlive view
        // recreation and bindRecyclerView can reattach it.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // registerEventListener checks isRegistered first, so repeated view creation never
        // registers the listener twice.
        registerEventListener();
        contentView = inflater.inflate(R.layout.search_company_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Favorites must load before any content is built, because the default items and the
        // favorite flags on result rows read userFavorites and favoriteIds.
        loadFavorites();
        initViews(contentView);
        String queryText = getQueryText();
        // Three cases: a cached result is redrawn without a network call; no cache and an empty
        // query shows the default sections; a stored query without a cache is searched again.
        if (searchResult == null) {
            if (StringUtils.isEmpty(queryText)) {
                showDefaultContent();
            } else {
                searchCompany(queryText);
            }
        } else {
            showSearchResult(queryText, searchResult);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses, so it does not stay open over the
        // next screen.
        ViewUtils.hideKeyboard(contentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventListener();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.searchMenu_actionSearch);
        // The expand listener is attached before expansion, and setupSearchView then reads the
        // action view of the already expanded item.
        setupActionExpand(searchMenuItem);
        setupSearchView(searchMenuItem);
    }

    private void registerEventListener() {
        if (!MainEventBus.getSharedHolder().isRegistered(eventListener)) {
            MainEventBus.getSharedHolder().register(eventListener);
        }
    }

    public void unregisterEventListener() {
        MainEventBus.getSharedHolder().unregister(eventListener);
    }

    private void onSearchCompanyResult(SearchCompanyResponse value) {
        // The tag check drops responses meant for other screens. The query check drops stale ones.
        // For example, after typing "ab" and then "abc", the stored query is "abc" once its timer
        // fires, so a late "ab" response is ignored.
        if (!value.getTag().equals(getClassName())) {
            return;
        }

        if (!value.getCompany().equals(getQueryText())) {
            return;
        }

        // HasData caches and draws the data, Empty shows a no-results message, Error hides the
        // list, and ErrorWithCache draws the returned data and also shows the error.
        switch (value.getState()) {
            case HasData:
                searchResult = value.getData();
                showSearchResult(value.getCompany(), value.getData());
                break;
            case Empty:
                showNoResults(value.getCompany());
                break;
            case Error:
                showError(value.getError());
                break;
            case ErrorWithCache:
                showErrorWithCache(value.getError(), value.getCompany(), value.getData());
                break;
        }
    }

    private void initAdapter() {
        resultAdapter = new CompanySearchAdapter(activity);
    }

    private void loadFavorites() {
        userFavorites = loadFavoriteData();
        favoriteIds = collectFavoriteIds(userFavorites.getFavoriteCompanies());
    }

    /**
     * If the profile cannot be loaded because RequestServiceFirstException is thrown, a default
     * profile is used so the screen still has a favorites list.
     */
    private UserSettings loadFavoriteData() {
        UserSettings data;
        try {
            data = AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e1) {
            e1.printStackTrace();
            data = AppManager.getUserProfileModule().createDefaultProfile();
        }
        return data;
    }

    private Set<String> collectFavoriteIds(List<FavoriteCompany> favorites) {
        Set<String> favoriteIds = new HashSet<>();
        for (FavoriteCompany it : favorites) {
            // Keyed by unit number, so favorites with the same number collapse into one entry.
            favoriteIds.add(it.getUnitNumber());
        }

        return favoriteIds;
    }

    private void initViews(View contentView) {
        bindRecyclerView(contentView);
    }

    private void bindRecyclerView(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.searchCompanyFragment_recyclerView);
        recyclerView.setHasFixedSize(true);
        // Lets the pool keep up to 50 recycled views of view type 0 instead of its default limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(resultAdapter);
    }

    private void showDefaultContent() {
        // The default screen always has three entries: the favorites section, the recently viewed
        // group in grey, and a footer.
        List<ItemInfo> defaultItems = buildDefaultItems();
        resultAdapter.clear();
        resultAdapter.addAll(defaultItems);
        showResults();
    }

    private List<ItemInfo> buildDefaultItems() {
        List<ItemInfo> defaultItems = new ArrayList<>();
        // The hasFavorites flag is passed separately from the list so the section can choose its
        // own empty-state presentation.
        defaultItems.add(createFavoriteItem(getFavorites(), hasFavorites()));
        defaultItems.add(createSectionItem(activity.getString(R.string.recent_viewed), getRecentViewed(), R.color.mainColor_grey88));
        defaultItems.add(createFooterItem());
        return defaultItems;
    }

    private boolean hasFavorites() {
        return !userFavorites.getFavoriteCompanies().isEmpty();
    }

    private List<FavoriteCompany> getRecentViewed() {
        return AppManager.getUserProfileModule().getSearchRecords();
    }

    private List<FavoriteCompany> getFavorites() {
        return userFavorites.getFavoriteCompanies();
    }

    private ItemInfo createFavoriteItem(List<FavoriteCompany> items, boolean hasFavorite) {
        return new ItemListSection(items, hasFavorite);
    }

    private ItemInfo createSectionItem(String name, List<FavoriteCompany> items, int contentColorId) {
        return new GroupSection(name, items, contentColorId);
    }

    private ItemInfo createFooterItem() {
        return new TypeItemInfo(2);
    }

    private void setupSearchView(MenuItem searchMenuItem) {
        // The SearchView is the menu item's action view, and its searchable configuration comes
        // from the hosting activity's component.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(activity.getString(R.string.toolbar_search_hint));
        // The stored query is restored before the listener is attached and without submitting, so
        // restoring the text never starts a new search.
        searchView.setQuery(getQueryText(), false);
        searchView.setOnQueryTextListener(queryTextListener);
    }

    /**
     * Writes into the arguments Bundle under the same key that getQueryText reads with an
     * empty-string default.
     */
    private void saveQueryText(String query) {
        Bundle bundle = getArguments();
        bundle.putString("QUERY_TEXT_KEY", query);
    }

    private String getQueryText() {
        return getArguments().getString("QUERY_TEXT_KEY", "");
    }

    private void setupActionExpand(MenuItem searchMenuItem) {
        // Collapsing the search field sends a back press to the activity, and returning false
        // keeps the item expanded, so the search field stays in the toolbar.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                activity.onBackPressed();
                return false;
            }
        });
        // The item is expanded immediately so the field is visible, and the keyboard is then
        // hidden on a posted runnable, after the expansion has been handled.
        searchMenuItem.expandActionView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideKeyboard(contentView);
            }
        });
    }

    // Debounces typing: the search request is only posted once the delay passes without new input.
    private void scheduleSearch(long delay, final String query) {
        cancelPendingSearch();
        // The tick interval equals the total delay, so only onFinish does any work; with 500 ms
        // the request goes out half a second after the last keystroke.
        debounceTimer = new CountDownTimer(delay, delay) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The query is saved only when the timer fires, so onSearchCompanyResult compares
                // results against the last query actually sent, not the text currently typed.
                saveQueryText(query);
                searchResult = null;
                MainEventBus.getSharedHolder().setValue(createSearchEvent(query));
            }
        };
        debounceTimer.start();
    }

    private ValueHolder createSearchEvent(String query) {
        SearchCompanyRequest searchEvent = new SearchCompanyRequest(query);
        // The company name is set to this fragment's class name, the same value that
        // onSearchCompanyResult compares result tags against.
        searchEvent.setCompanyName(this.getClassName());
        return searchEvent;
    }

    private void cancelPendingSearch() {
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }
    }

    private void searchCompany(String query) {
        // While offline, a message replaces the list and no timer is scheduled.
        if (!NetworkManager.connected) {
            showMessage(ErrorMessages.getErrorMessage(activity, RestErrorType.WEB_IO_ERROR));
            return;
        }

        // The loading view appears at once, before the debounce delay has elapsed.
        showLoading();
        scheduleSearch(searchDelayMillis, query);
    }

    private void showSearchResult(String query, CountryMapResponse value) {
        // Two separate emptiness checks are made. isResultEmpty looks for any company in any
        // region. The built list can still come back empty when the regions that hold companies
        // are not among the ordered categories.
        if (isResultEmpty(value)) {
            this.showNoResults(query);
            return;
        }

        List<ItemInfo> resultItems = buildResultItems(value.getCountryList());
        if (resultItems.isEmpty()) {
            this.showNoResults(query);
            return;
        }

        resultAdapter.clear();
        resultAdapter.addAll(resultItems);
        showResults();
    }

    private void showNoResults(String query) {
        showMessage(activity.getString(R.string.no_results_found_with_the_xxx_matches, query));
    }

    private void showError(RestErrorType error) {
        showErrorState(contentView, error);
        setRecyclerVisibility(View.GONE);
        hideLoadingView(contentView);
    }

    private void showErrorWithCache(RestErrorType error, String query, CountryMapResponse company) {
        showSearchResult(query, company);
        showErrorMessage(error);
    }

    private boolean isResultEmpty(CountryMapResponse value) {
        // A null response, a null map and an empty map all count as empty without any further
        // scanning.
        if (value == null || value.getCountryList() == null || value.getCountryList().size() == 0) {
            return true;
        }

        // Returns false at the first company found. Regions or industries with null or empty lists
        // are skipped, so a map made only of those counts as empty.
        for (CountryIndustries item : value.getCountryList().values()) {
            List<IndustryCompanies> industryList = item.getIndustryList();
            if (industryList == null || industryList.isEmpty()) {
                continue;
            }

            for (IndustryCompanies subItem : industryList) {
                if (subItem.getCompanyList() != null && subItem.getCompanyList().size() > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    private List<ItemInfo> buildResultItems(HashMap<String, CountryIndustries> countries) {
        List<ItemInfo> items = new ArrayList<>();
        List<String> orderedCategories = getOrderedCategories();
        // The loop walks the ordered category list instead of the map, which fixes the display
        // order of regions. Map keys that are not a region locale are never shown.
        for (String category : orderedCategories) {
            CountryIndustries countryIndustries = countries.get(category);
            if (countryIndustries == null) {
                continue;
            }

            List<ItemInfo> categoryItems = buildItemsForCategory(countryIndustries);
            items.addAll(categoryItems);
        }

        return items;
    }

    /**
     * Builds the locales of every DataRegion except All and sorts them with a RegionComparator
     * that is given the default region from PlacementHelper.
     */
    private List<String> getOrderedCategories() {
        List<String> categories = new ArrayList<>();
        String defaultRegion = PlacementHelper.getDefaultRegion();
        RegionComparator regionComparator = new RegionComparator(defaultRegion);
        for (DataRegion item : DataRegion.values()) {
            if (item != DataRegion.All) {
                categories.add(item.getLocale());
            }
        }
        Collections.sort(categories, regionComparator);
        return categories;
    }

    private List<ItemInfo> buildItemsForCategory(CountryIndustries categoryData) {
        List<ItemInfo> categoryItems = new ArrayList<>();
        if (categoryData.getIndustryList() == null || categoryData.getIndustryList().isEmpty()) {
            return categoryItems;
        }

        String country = categoryData.getCountry();
        for (IndustryCompanies it : categoryData.getIndustryList()) {
            if (it.getCompanyList() == null || it.getCompanyList().isEmpty()) {
                continue;
            }

            for (PublicCompany company : it.getCompanyList()) {
                // Writes the region's country onto each company object inside the response. The
                // same objects live in the cached searchResult, so a redraw repeats this
                // assignment.
                company.setCountry(country);
                // The favorite flag is read from favoriteIds when the row is built, so rows
                // already shown keep their flag until the list is rebuilt.
                FinancialItem item = new FinancialItem(company, isFavorite(company.getPublicCompanyId()));
                categoryItems.add(item);
            }
        }
        return categoryItems;
    }

    private boolean isFavorite(String unitNumber) {
        return favoriteIds.contains(unitNumber);
    }

    private void showMessage(String message) {
        // Returns early when the fragment is not attached to an activity, for example when a bus
        // event arrives after detachment.
        if (getActivity() == null) {
            return;
        }

        setRecyclerVisibility(View.GONE);
        hideLoadingView(contentView);
        showEmptyState(contentView, message);
    }

    private void showResults() {
        if (getActivity() == null) {
            return;
        }

        setRecyclerVisibility(View.VISIBLE);
        // Shows the list and hides the loading and empty views.
        hideLoadingView(getView());
        hideEmptyState(getView());
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }

        setRecyclerVisibility(View.GONE);
        // In the loading state the list and the empty state are hidden, and the loading view is
        // shown.
        showLoadingView(contentView);
        hideEmptyState(contentView);
    }

    private void setRecyclerVisibility(int visibility) {
        if (recyclerView == null) {
            return;
        }

        recyclerView.setVisibility(visibility);
    }

    private void onChoiceItemChanged(ChoiceItemSelectEvent value) {
        // Only selection events whose payload is a PublicCompany affect favorites; all others are
        // ignored.
        if (!(value.getPayload() instanceof PublicCompany)) return;

        updateFavorite(value);
        // Reloading afterwards rebuilds favoriteIds from the updated list, so rows built later get
        // the right flag. The current list is not redrawn here.
        loadFavorites();
    }

    private void updateFavorite(ChoiceItemSelectEvent value) {
        PublicCompany company = (PublicCompany) value.getPayload();
        if (value.getSelected()) {
            // A newly selected company is inserted at index 0, so the newest favorite comes first.
            userFavorites.getFavoriteCompanies().add(0, DataMapper.toDisplayItem(company));
        } else {
            // Deselection rebuilds the list without every entry whose unit number matches the
            // company id, which also removes any duplicate entries.
            List<FavoriteCompany> newFavorites = new ArrayList<>();
            for (FavoriteCompany item : userFavorites.getFavoriteCompanies()) {
                if (item.getUnitNumber().equals(company.getPublicCompanyId())) continue;
                newFavorites.add(item);
            }
            userFavorites.setFavoriteCompanies(newFavorites);
        }
        // The whole updated settings object is written back through the profile module under the
        // FavoriteCompany content type.
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, userFavorites);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onFragmentShown() {
        // Records a screen view under the fixed name "Company Search" each time the fragment is
        // shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Company Search");
    }

    private void onAddSearchRecord(AddSearchRecordEvent value) {
        // Forwards the event's company to the profile module, which supplies the recently viewed
        // list that getRecentViewed reads.
        AppManager.getUserProfileModule().addSearchRecord(value.getCompany());
    }

    /**
     * Returns null, so getLoadingDialog also yields null.
     */
    public LoadingDialog createLoadingDialog() {
        return null;
    }
}

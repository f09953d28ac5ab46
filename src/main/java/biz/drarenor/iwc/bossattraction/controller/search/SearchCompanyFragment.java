/*
 * Search screen that queries companies by keyword from the toolbar search view and lists the
 * matches grouped by region. Each text change or submit shows a loading state and restarts a
 * debounce timer. When the timer expires, it sends the keyword to the company list handler. The
 * handler's callbacks filter the response with the optional company filter, convert it to items
 * for the result adapter, or show a message instead. A chosen row comes back through the adapter
 * and is passed to the outer listener before the screen closes; collapsing the search view also
 * closes it.
 */
package biz.drarenor.iwc.bossattraction.controller.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.controller.setting2.KeywordComparator;
import biz.drarenor.iwc.bossattraction.controller.companies.item.MoreItem;
import biz.drarenor.iwc.bossattraction.controller.choice.filter.CompanyFilter;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.query.CompanySearchCallback;
import biz.drarenor.iwc.bossattraction.settings.DataMapper;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchCompanyFragment extends BaseToolbarFragment implements SelectionListener, CompanySearchCallback {

    /**
     * Captured in onCreate and used for string lookups, so the search view setup and the callbacks
     * depend on onCreate having run first.
     */
    private Activity activity2;
    private SearchResultAdapter adapter;
    /**
     * The pending query timer. It is replaced by every scheduled search and cancelled on blank
     * input or when the fragment is destroyed.
     */
    private CountDownTimer debounceTimer;
    private CompanyListHandler searchService;
    private RecyclerView recyclerView;
    /**
     * Quiet period before a query is sent. Example: typing three characters 200 ms apart sends
     * only the last text, 500 ms after the final key.
     */
    private static long DEBOUNCE_MS = 500;
    /**
     * Optional; while null, responses are shown as received.
     */
    private CompanyFilter companyFilter;
    /**
     * Receives the chosen company; may be null.
     */
    private SelectionListener listener;

    /**
     * Creates the fragment with an empty argument bundle. The search view itself is built later,
     * in onCreateOptionsMenu.
     */
    public static SearchCompanyFragment setupToolbar(){
        Bundle bundle = new Bundle();
        SearchCompanyFragment fragment = new SearchCompanyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.searchMenu_actionSearch);
        setupSearchView(searchItem);
    }

    private void setupSearchView(MenuItem searchItem) {
        // Applies the hosting activity's searchable configuration and keeps the field expanded
        // instead of shown as an icon.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(activity2.getString(R.string.toolbar_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A blank submit cancels any pending query and shows the prompt instead of
                // searching.
                if (StringUtils.isBlank(query)) {
                    cancelDebounce();
                    showMessage(activity2.getString(R.string.please_type_keyword_to_search));
                } else {
                    search(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Blank text shows the prompt only while no results are listed. With results
                // shown, clearing the field keeps them and sends nothing, since empty text fails
                // the length check. Whitespace typed while results are shown is still searched.
                if (adapter.getItemCount() == 0 && StringUtils.isBlank(newText)) {
                    cancelDebounce();
                    showMessage(activity2.getString(R.string.please_type_keyword_to_search));
                } else if (newText.length() >= 1) {

                    search(newText);
                }
                return true;
            }
        });
        setupExpandListener(searchItem);
    }

    private void setupExpandListener(MenuItem searchItem) {
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                goBack();
                return false;
            }
        });
        // Expands the search view as soon as the menu is built, so the field is ready for typing
        // when the screen opens.
        searchItem.expandActionView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = this.getActivity();
        searchService = new CompanyListHandler();
        adapter = new SearchResultAdapter();
        // Rows report a chosen company to this fragment, which passes it on in onCompanySelected.
        adapter.setListener(this);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_company_fragment, container, false);

        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the prompt and the list hidden until a query returns.
        showMessage(activity2.getString(R.string.please_type_keyword_to_search));
    }

    @Override
    public void onDestroy() {
        // Stops a pending timer from sending a query after the fragment is gone.
        cancelDebounce();
        super.onDestroy();
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.company_search_fragment_content_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void search(final String query){
        // Connectivity is checked on each keystroke, not when the timer fires. When offline, an
        // error message is shown and no new query is scheduled.
        if (!NetworkManager.connected) {
            showMessage(ErrorMessages.getErrorMessage(activity2, RestErrorType.WEB_IO_ERROR));
            return;
        }
        // The loading view appears at once, before the debounce delay. It stays until a callback
        // shows results or a message.
        createLoadingDialog();
        scheduleSearch(DEBOUNCE_MS, query);
    }

    @Override
    public void onSearchResult(String keyword, CountryMapResponse countryMapResponse) {
        // Filtering runs before the emptiness check, so a response whose companies were all
        // filtered out shows the no-results message.
        applyFilter(countryMapResponse);
        if (isEmptyResult(countryMapResponse)) {

            onNoResult(keyword);
            return;
        }
        showResults();

        // Replaces the list rather than appending, so each response fully supersedes the previous
        // one.
        adapter.clear();
        adapter.addAll(buildItems(countryMapResponse));
    }

    @Override
    public void onNoResult(String keyword) {
        showMessage(activity2.getString(R.string.no_results_found_with_the_xxx_matches, keyword));
    }

    @Override
    public void onNetworkError() {
        showMessage(activity2.getString(R.string.permission_denied_the_function_be_locked));
    }

    /**
     * Builds a flat list region by region. Only regions the default group may see are included,
     * and All is excluded. Regions are ordered by KeywordComparator with the default region.
     * Regions present in the response but not permitted are dropped, and permitted regions missing
     * from it add nothing.
     */
    private List<ItemInfo> buildItems(CountryMapResponse countryMapResponse){
        List<ItemInfo> list = new ArrayList<>();
        HashMap<String, CountryIndustries> map = new HashMap<>(countryMapResponse.getCountryList());
        String defaultRegion = PlacementHelper.getDefaultRegion();
        KeywordComparator comparator = new KeywordComparator(defaultRegion);
        List<String> regions = new ArrayList<>();
        for(DataRegion dataRegion: DataRegion.values()) {
            if (dataRegion != DataRegion.All && AppManager.getDefaultGroupPermission().hasPermission(dataRegion.getId())) {
                // Regions are keyed by locale, which must equal the keys of the response's country
                // map for the lookup to find them.
                regions.add(dataRegion.getLocale());
            }
        }
        Collections.sort(regions, comparator);
        for (String region: regions){
            list.addAll(itemsFor(region, map.get(region)));
        }
        return list;
    }

    private List<ItemInfo> itemsFor(String region, CountryIndustries industries){
        List<ItemInfo> list = new ArrayList<>();
        if (industries == null){
            return list;
        }
        list.addAll(convertItems(region, industries.getIndustryList()));
        return list;
    }

    private List<ItemInfo> convertItems(String region, List<IndustryCompanies> industryCompaniesList){
        List<ItemInfo> list = new ArrayList<>();
        if (industryCompaniesList == null || industryCompaniesList.size() == 0){
            return list;
        }
        for (IndustryCompanies industryCompanies: industryCompaniesList){
            if (industryCompanies == null || industryCompanies.getCompanyList() == null){
                continue;
            }
            for (PublicCompany publicCompany: industryCompanies.getCompanyList()){
                // Stamps the region on each company before conversion, so every item records the
                // region it is listed under.
                publicCompany.setCountry(region);
                list.add(new MoreItem(toCompanyInfo(publicCompany)));
            }
        }
        return list;
    }

    private CompanyInfo toCompanyInfo(PublicCompany publicCompany){
        return DataMapper.toCacheItem(publicCompany);
    }

    /**
     * Filters in place. Each industry's company list is replaced by a new list holding only the
     * non-null companies the filter keeps, each tagged with its region key. Null regions,
     * industries or company lists are skipped and left as they are.
     */
    private void applyFilter(CountryMapResponse countryMapResponse){
        if (companyFilter == null || countryMapResponse.getCountryList() == null){
            return;
        }
        for(String key : countryMapResponse.getCountryList().keySet()){
            CountryIndustries countryIndustries = countryMapResponse.getCountryList().get(key);
            if (countryIndustries == null || countryIndustries.getIndustryList() == null){
                continue;
            }
            for(IndustryCompanies industryCompanies : countryIndustries.getIndustryList()){
                if (industryCompanies == null || industryCompanies.getCompanyList() == null){
                    continue;
                }
                List<PublicCompany> resultList = new ArrayList<>();
                for (PublicCompany publicCompany : industryCompanies.getCompanyList()){
                    if (publicCompany == null){
                        continue;
                    }
                    // Each company is converted only to run the test; the converted copy is
                    // discarded and the original company is kept.
                    if (companyFilter.test(toCompanyInfo(publicCompany))){
                        publicCompany.setCountry(key);
                        resultList.add(publicCompany);
                    }
                }
                industryCompanies.setCompanyList(resultList);
            }
        }
    }

    /**
     * True for a null response, a null or empty map, or when no industry holds at least one
     * company. Example: two regions whose industries all have empty lists count as empty.
     */
    private boolean isEmptyResult(CountryMapResponse result){
        if (result == null || result.getCountryList() == null || result.getCountryList().size() == 0){
            return true;
        }
        for (CountryIndustries countryIndustries : result.getCountryList().values()){
            List<IndustryCompanies> industryCompaniesList = countryIndustries.getIndustryList();
            if (industryCompaniesList == null){
                continue;
            }
            for (IndustryCompanies industryCompanies: industryCompaniesList){
                if (industryCompanies.getCompanyList() != null && industryCompanies.getCompanyList().size() > 0){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One of three view states: message, results and loading. Each hides the other two. The
     * activity check skips callbacks that arrive once the fragment is detached.
     */
    private void showMessage(String message) {
        if (getActivity() == null) {
            return;
        }
        setContentVisibility(View.GONE);
        hideLoadingView(getView());
        showEmptyState(getView(), message);
    }

    private void showResults() {
        if (getActivity() == null) {
            return;
        }
        setContentVisibility(View.VISIBLE);
        hideLoadingView(getView());
        hideEmptyState(getView());
    }

    private void createLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        setContentVisibility(View.GONE);
        showLoadingView(getView());
        hideEmptyState(getView());
    }

    /**
     * Toggles only the content layout; the loading and empty views are switched by the helpers
     * called alongside it.
     */
    private void setContentVisibility(int visibility) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.company_search_fragment_content_layout).setVisibility(visibility);
    }

    /**
     * Read on each response, so a filter set between responses applies from the next one on.
     */
    public void setFilter(CompanyFilter filter){
        this.companyFilter = filter;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompanySelected(CompanyInfo companyInfo) {
        if (listener != null){
            listener.onCompanySelected(companyInfo);
        }
        goBack();
    }

    private void cancelDebounce() {
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }
    }

    // runs the query once the timer finishes, so fast typing only triggers the last search
    private void scheduleSearch(final long millisInFuture, final String keyword) {
        // Cancelling first keeps at most one query pending.
        cancelDebounce();
        // The tick interval equals the duration, so ticks do nothing and only onFinish matters.
        debounceTimer = new CountDownTimer(millisInFuture, millisInFuture) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // This fragment receives the handler's result, no-result and network-error
                // callbacks.
                searchService.queryCompany(keyword, SearchCompanyFragment.this);
            }
        };
        debounceTimer.start();
    }
}

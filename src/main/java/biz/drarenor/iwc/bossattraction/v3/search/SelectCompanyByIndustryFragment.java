/*
 * Lists industries and then the public companies in a chosen industry, split into data-region
 * tabs, and lets the user toggle favorite companies. Mode 0 posts an industry-list request on the
 * shared holder bus and fills the adapter with industry items. A SelectIndustry event stores the
 * industry name and switches to mode 1, which shows the tabs and requests companies for that
 * industry and the selected tab's locale. All results come back as bus events to one listener,
 * registered in onCreateView and unregistered in onDestroy, while favorite ids are loaded from the
 * user profile in onCreate and rebuilt after every favorite change.
 */
package biz.drarenor.iwc.bossattraction.v3.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IndustryCompanyListResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.setting2.CategoryComparator;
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
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.search.adapter.CollectionListAdapter;
import biz.drarenor.iwc.bossattraction.v3.search.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.search.event.SelectIndustryEvent;
import biz.drarenor.iwc.bossattraction.v3.search.view.SelectIndustryHolder;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialCodeItem;
import biz.drarenor.iwc.bossattraction.v3.section.model.ReportItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 產業內公司列表（可依據產業別取得公司列表之Fragment）
public class SelectCompanyByIndustryFragment extends BaseToolbarFragment {
    /**
     * Read by onBackPressed, onActivityCreated and onStart to decide which screen to restore or
     * leave.
     */
    private int mode = 0; // 0:select industry；1:select company
    private CollectionListAdapter adapter;
    /**
     * Industry name from the last SelectIndustry event; null until one arrives, and passed
     * unchanged into every company request.
     */
    private String selectedIndustry;

    /**
     * Unit numbers of favorite companies, rebuilt by loadFavorites; read only when company items
     * are built, so rows already in the adapter keep the flag they were created with.
     */
    private Set<String> favoriteIds;
    /**
     * Edited in place by onFavoriteChanged, saved, then replaced by a fresh load.
     */
    private UserSettings settings;

    /**
     * Locale of the selected region tab, accessed through the synchronized getter and setter;
     * stays null when no tab is created.
     */
    private String selectedCategory;
    /**
     * Index into the sorted category list, which equals the tab index because tabs are added in
     * that same order.
     */
    private int selectedTab = 0;

    private SelectIndustryHolder contentView2;

    /**
     * The arguments bundle is empty; all state comes from the profile and the bus.
     */
    public static SelectCompanyByIndustryFragment newInstance() {
        Bundle args = new Bundle();
        SelectCompanyByIndustryFragment fragment = new SelectCompanyByIndustryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * In mode 1 the press is consumed and the industry list is fetched again; in mode 0, false
     * lets the host handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (mode == 1) {
            setMode(0);

            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and favorite ids exist before any view, so setupRecyclerView can attach the
        // adapter directly.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This call registers the bus listener, once, so results can arrive as soon as setMode
        // posts a request.
        createLoadingDialog();
        contentView = inflater.inflate(R.layout.select_company_by_industry_fragment, container, false);
        contentView2 = new SelectIndustryHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and tabs must exist before setMode runs, since mode 1 checks the tab count and
        // both modes toggle the tab strip.
        setupViews();

        setMode(mode);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mode == 1) {
            // Reselects the remembered tab; if it is already selected, TabLayout calls
            // onTabReselected, which does nothing, so no duplicate request is posted.
            TabLayout.Tab tab = contentView2.tabLayout.getTabAt(selectedTab);

            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterEventBus();
    }

    /**
     * Dispatches by comparing the holder's value with enum constants by identity, then casts the
     * event to the matching type; any other value is ignored. The Subscribe annotation has
     * EventBus deliver on the main thread.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();

            if (value == EventType.SelectIndustry) {
                onIndustrySelected((SelectIndustryEvent) event);
            } else if (value == ChoiceEventType.ChoiceItemSelectChange) {
                onFavoriteChanged((ChoiceItemSelectEvent) event);
            } else if (value == RequestType.GetIWCIndustryListResult) {
                onCompanyListResultHelper((Resource<StockIndustryList>) event);
            } else if (value == RequestType.GetIndustryCompanyListResult) {
                onCompanyListResult((IndustryCompanyListResponse) event);
            }
        }
    };

    private void createLoadingDialog() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Handles the result of the industry list request.
     */
    private void onCompanyListResultHelper(Resource<StockIndustryList> response) {
        // Only HasData and Error change the screen; any other state leaves the current view as it
        // is.
        switch (response.getState()) {
            case HasData:
                showIndustryList(response.getData());
                break;
            case Error:
                showError(response.getError());
                break;
            default:
                break;
        }
    }

    private void onCompanyListResult(IndustryCompanyListResponse response) {
        switch (response.getState()) {
            case HasData:
                showCompanyResult(response.getIndustry(), response.getData());
                break;
            case Error:
                showCompanyError(response.getError());
                break;
            case Empty:
                showEmptyCompanies();
                break;
            // Cached data is shown first, then the error is reported as a message on top of it.
            case ErrorWithCache:
                showCompanyResultWithState(response.getError(), response.getIndustry(), response.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 初始化 Adapter.
     */
    private void initAdapter() {
        adapter = new CollectionListAdapter(activity);

        loadFavorites();
    }

    private void loadFavorites() {
        // Settings are kept so favorite edits can be written back to the same object.
        settings = fetchFavoriteList();
        favoriteIds = collectFavoriteIds(settings.getFavoriteCompanies());
    }

    private UserSettings fetchFavoriteList() {
        try {

            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();

            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    private Set<String> collectFavoriteIds(List<FavoriteCompany> favorites) {
        // A HashSet, so duplicate favorites collapse to one id.
        Set<String> ids = new HashSet<String>();

        for (FavoriteCompany company : favorites) {
            ids.add(company.getUnitNumber());
        }

        return ids;
    }

    /**
     * Setup all views from xml
     */
    private void setupViews() {
        setupRecyclerView();
        setupTabs();
    }

    /**
     * 設置 RecyclerView view.
     */
    private void setupRecyclerView() {
        RecyclerView view = contentView2.recyclerView;

        view.setHasFixedSize(true);
        // Caps recycled views at 50 for each of view types 0 and 1.
        view.getRecycledViewPool().setMaxRecycledViews(0, 50);
        view.getRecycledViewPool().setMaxRecycledViews(1, 50);
        view.setBackgroundResource(R.color.white);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
    }

    private void setupTabs() {
        final List<DataRegion> categories = getAvailableCategories();
        // The user's default region is handed to the comparator; whichever category sorts first
        // becomes the initial selection.
        Collections.sort(categories, new CategoryComparator(getDefaultCategory()));

        for (DataRegion category : categories) {
            TabLayout.Tab tab = contentView2.tabLayout.newTab();
            tab.setText(category.getTitleRes());
            tab.setTag(category);
            contentView2.tabLayout.addTab(tab);
        }

        // check empty list
        if (contentView2.tabLayout.getTabCount() <= 0) {
            // With no permitted region a permission error is shown and no category is set; mode 1
            // later refuses to load for the same reason.
            showErrorState(contentView, RestErrorType.PERMISSION_DENIED);

            return;
        }

        // set default category
        setCategory(categories.get(0).getLocale());
        // The listener is attached only after the tabs are added, so TabLayout's automatic
        // selection of the first added tab does not post a company request during setup.
        contentView2.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DataRegion category = (DataRegion) tab.getTag();
                setCategory(category.getLocale());
                selectedTab = categories.indexOf(category);

                showLoadingView(contentView);
                // A tab switch reloads companies for the same industry under the new region's
                // locale.
                requestCompanies(selectedIndustry, getCategory());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Both accessors share the fragment's monitor, so a read never interleaves with a write of the
     * category.
     */
    private synchronized void setCategory(String category) {
        selectedCategory = category;
    }

    private synchronized String getCategory() {
        return selectedCategory;
    }

    /**
     * Collect list of data regions by permission.
     */
    private List<DataRegion> getAvailableCategories() {
        List<DataRegion> result = new ArrayList<>();

        // Every region except All is kept, but only when the session's group permission holds its
        // id; order follows DataRegion.values() until setupTabs sorts it.
        for (DataRegion region : DataRegion.values()) {
            if (region != DataRegion.All) {
                if (AppManager.getGroupPermissionFor(getSessionToken()).hasPermission(region.getId())) {
                    result.add(region);
                }
            }
        }

        return result;
    }

    private DataRegion getDefaultCategory() {
        try {
            // The user's tax status is mapped to a region by locale; if the profile service is not
            // ready, DataRegion's default is used.
            return DataRegion.fromLocale(AppManager.getUserProfileModule().loadUserInfo().getTaxStatus());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();

            return DataRegion.getDefault();
        }
    }

    /**
     * 發送取得產業列表之 API.
     */
    private void requestIndustryList() {
        IWCIndustryListRequest event = new IWCIndustryListRequest(false);

        // The answer arrives as a GetIWCIndustryListResult event.
        HolderRegistry.getSharedHolder().post(event);
    }

    /**
     * 顯示產業列表結果.
     */
    private void showIndustryList(StockIndustryList record) {
        // Clearing first makes the new list replace, not extend, whatever was shown before.
        adapter.clear();
        adapter.addAll(toIndustryItems(record));

        hideEmptyState(contentView);
        hideLoadingView(contentView);
    }

    /**
     * 顯示錯誤狀態的畫面.
     */
    private void showError(RestErrorType error) {
        adapter.clear();
        showErrorState(contentView, error);
        hideLoadingView(contentView);
    }

    /**
     * Each industry is wrapped in a ReportItem, in the order the response lists them.
     */
    private List<ItemInfo> toIndustryItems(StockIndustryList record) {
        List<ItemInfo> result = new ArrayList<>();

        for (StockIndustry stockIndustry : record.getStockIndustryList()) {
            result.add(new ReportItem(stockIndustry));
        }

        return result;
    }

    private void onIndustrySelected(SelectIndustryEvent event) {
        selectedIndustry = event.getIndustryName();

        // Switching mode immediately posts the company request for this industry.
        setMode(1);
    }

    /**
     * 設置選擇模式.
     *
     * @param mode 0: select industry, 1: select company.
     */
    private void setMode(int mode) {
        this.mode = mode;

        // Each branch sets the title, tab visibility and loading view before posting its request,
        // so the loader stays until a result handler hides it.
        switch (mode) {
            case 0:
                setToolbarTitle(activity.getString(R.string.industry_category2));
                contentView2.tabLayout.setVisibility(View.GONE);
                showLoadingView(contentView);
                requestIndustryList();

                break;
            case 1:
                // Without tabs there is no category to request, so an EMPTY error is shown, mode
                // stays 1, and nothing is posted.
                if (contentView2.tabLayout.getTabCount() <= 0) {
                    showErrorState(contentView, RestErrorType.EMPTY);

                    return;
                }

                setToolbarTitle(activity.getString(R.string.company_list));
                contentView2.tabLayout.setVisibility(View.VISIBLE);
                showLoadingView(contentView);
                requestCompanies(selectedIndustry, getCategory());

                break;
            default:
                break;
        }
    }

    private void requestCompanies(String industry, String category) {
        IndustryCompanyListRequest event = new IndustryCompanyListRequest(industry, category, false);

        // The answer arrives as a GetIndustryCompanyListResult event.
        HolderRegistry.getSharedHolder().post(event);
    }

    /**
     * The value passed as category is the response's getIndustry(); it is the key into the country
     * map and must equal the selected category. Example: with tab locale X selected, a response
     * keyed Y shows the empty state; a response keyed X whose first industry has no companies also
     * does.
     */
    private void showCompanyResult(String category, CountryMapResponse mapResponse) {
        CountryIndustries companies = mapResponse.getCountryList().get(category);

        // The key check comes first, so the map entry is only dereferenced for the current
        // category.
        if (getCategory().equals(category)
                && !companies.getIndustryList().isEmpty()
                && !companies.getIndustryList().get(0).getCompanyList().isEmpty()) {

            showCompanies(companies);
            hideEmptyState(contentView);
            hideLoadingView(contentView);

            return;
        }

        showEmptyCompanies();
    }

    private void showCompanies(CountryIndustries companies) {
        // Only the first industry in the entry is shown; any later ones are ignored.
        List<ItemInfo> result = toCompanyItems(companies.getIndustryList().get(0));

        adapter.clear();
        adapter.addAll(result);
    }

    private void showEmptyCompanies() {
        showCompanyError(RestErrorType.EMPTY);
    }

    /**
     * Unlike showError, the adapter is not cleared here, so earlier rows stay in it behind the
     * error state.
     */
    private void showCompanyError(RestErrorType error) {
        showErrorState(contentView, error);
        hideLoadingView(contentView);
    }

    private void showCompanyResultWithState(RestErrorType error, String category, CountryMapResponse mapResponse) {
        showCompanyResult(category, mapResponse);
        showErrorMessage(error);
    }

    /**
     * Each company becomes a row carrying its industry id and a favorite flag looked up in
     * favoriteIds.
     */
    private List<ItemInfo> toCompanyItems(IndustryCompanies industryCompanies) {
        List<ItemInfo> result = new ArrayList<>();

        for (PublicCompany company : industryCompanies.getCompanyList()) {
            result.add(
                    new FinancialCodeItem(
                            company,
                            industryCompanies.getStockIndustryId(),
                            isFavorite(company.getPublicCompanyId()))
            );
        }

        return result;
    }

    private boolean isFavorite(String id) {
        return favoriteIds.contains(id);
    }

    /**
     * Only PublicCompany payloads are handled. Selecting inserts a display item at the front;
     * deselecting rebuilds the list without every entry whose unit number equals the company id,
     * so duplicates are all removed.
     */
    private void onFavoriteChanged(ChoiceItemSelectEvent event) {
        if (!(event.getPayload() instanceof PublicCompany)) {
            return;
        }

        PublicCompany company = (PublicCompany) event.getPayload();

        if (event.getSelected()) {
            settings.getFavoriteCompanies().add(0, DataMapper.toDisplayItem(company));
        } else {
            List<FavoriteCompany> newList = new ArrayList<>();

            for (FavoriteCompany newCompany : settings.getFavoriteCompanies()) {
                if (newCompany.getUnitNumber().equals(company.getPublicCompanyId())) {
                    continue;
                }

                newList.add(newCompany);
            }
            settings.setFavoriteCompanies(newList);
        }

        // The profile is saved first, then reloaded so favoriteIds matches what was stored.
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, settings);

        loadFavorites();
    }

    @Override
    public boolean isTabVisible() {
        // The host keeps its tab bar visible while this screen is shown.
        return true;
    }

    @Override
    public TabId getTabId() {
        // No tab id is reported for this screen.
        return null;
    }

    @Override
    public Object getTab() {
        // No tab object is reported either.
        return null;
    }
}

/*
 * Shows one page of indicator comparison for a single placement. It builds an IndustryQuery from
 * the placement, the period held by a CompareModel and the selected area, and posts it on the
 * shared holder bus. The matching IndustryCompareResult is then rendered in a RecyclerView as a
 * header item, one item per indicator and a trailing add-indicator tab. The placement's runtime
 * type picks the CompareModel, and that model calls back through onDateChanged to re-run the
 * query. For placements whose area is selectable, the area and company code are restored from
 * PlacementHelper when the area is resolved and saved back in onDestroyView. Each posted request
 * stores its key in requestId, and results carrying any other tag are ignored, so only the latest
 * request updates the list.
 */
package biz.drarenor.iwc.bossattraction.controller.indicatorplacement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.ResourceDispatcher;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.company.CompanyPromptFragment;
import biz.drarenor.iwc.bossattraction.controller.k.event.MyCompanyEmptyEvent;
import biz.drarenor.iwc.bossattraction.controller.areaclick.AreaEvent;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByIndustry;
import biz.drarenor.iwc.bossattraction.controller.compare.model.CompareItem;
import biz.drarenor.iwc.bossattraction.controller.compare.model.IndicatorEntityItem;
import biz.drarenor.iwc.bossattraction.controller.placementpresenter.IndustryItemHolder.PlacementListener;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.controller.sort.ChoiceOrderComparator;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.bossattraction.query.QueryCallbacks.ResultListener;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.query.IndustryListCallback;
import biz.drarenor.iwc.bossattraction.ui.choicelist.RadioChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.EmptyPlacementController;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.MonthRangeController;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.QuarterPicker;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.IndicatorPlacementViews;
import biz.drarenor.iwc.bossattraction.v3.indicator.item.TabItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompareIndicatorListFragment extends CompanyPromptFragment implements
        SwipeRefreshLayout.OnRefreshListener, PlacementListener,
        CompareModel.CompareListener, MainEventListener<ValueHolder> {
    /**
     * Key of the most recently posted IndustryCompareRequest. Results whose tag does not equal it
     * are dropped in onCompareIndustryEvent.
     */
    private int requestId;
    protected IndicatorPlacementViews views;
    private IndicatorPlacementAdapter adapter;
    /**
     * Drives the area rules, the request body, the header title and the choice of presenter.
     */
    private IndustryCompareBase placement;
    /**
     * Region code sent with every request. It is set by resolveArea and replaced by the area
     * picker.
     */
    private DataRegion area;

    /**
     * Regions listed in the last area picker, in the same order as its labels, so the chosen index
     * maps straight back to a region.
     */
    private List<DataRegion> areaOptions;
    private SingleChoiceDialog areaDialog;

    /**
     * Stock industry id picked in the company dialog. When non-empty it overrides the id in the
     * request, and it is cleared after a MISSING_PARAMETER error.
     */
    private String selectedCompanyCode;
    private List<StockIndustry> companyList;

    private CompanyListHandler dataLoader;

    /**
     * Ensures the MyCompanyEmptyEvent is posted at most once, on the first empty result of an
     * area-selectable placement.
     */
    private boolean firstLoad = true;

    /**
     * Period model for the header (title, previous/next, picker). It is rebuilt whenever the
     * placement changes, because its type depends on the placement.
     */
    private CompareModel presenter;

    /**
     * The placement is passed as a serializable argument and read back in onCreate, so the
     * fragment can be recreated from its arguments alone.
     */
    public static CompareIndicatorListFragment newInstance(IndustryCompareBase placement) {
        Bundle args = new Bundle();
        args.putSerializable("INTENT_SERIALIZABLE_INDICATOR_PLACEMENT_ENTITY", placement);
        CompareIndicatorListFragment fragment = new CompareIndicatorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the pager adapter every time the page is instantiated, and it replaces placement,
     * presenter and area. If the view does not exist yet, it stops after that; onActivityCreated
     * will then reset the views and load.
     */
    public void setPlacement(IndustryCompareBase placement) {
        this.placement = placement;
        presenter = createPresenter(placement);
        area = resolveArea();
        if (getView() == null) {
            return;
        }
        refreshHeader();
        resetViews();

        // Area-selectable placements query only when the password module reports a valid password
        // for the company code. All other placements load at once.
        if (!placement.isAreaSelectable() || AppManager.getPasswordModule().hasValidPassword(getCompanyCode())) {
            loadIndicators(false, placement);
        }
    }

    private PermissionManager getPermissionManager() {
        return AppManager.getGroupPermissionFor(getCompanyCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        placement = (IndustryCompareBase) getArguments()
                .getSerializable("INTENT_SERIALIZABLE_INDICATOR_PLACEMENT_ENTITY");
        adapter = new IndicatorPlacementAdapter(this);
        dataLoader = new CompanyListHandler();
        presenter = createPresenter(placement);
        area = resolveArea();
    }

    /**
     * Also sets selectedCompanyCode as a side effect when the area is selectable. The saved area
     * name is kept only if it is non-empty and the permission manager grants its region id;
     * otherwise the placement's own area name is used.
     */
    private DataRegion resolveArea() {
        String name;
        if (placement.isAreaSelectable()) {
            selectedCompanyCode = PlacementHelper.getIndustryPlacement(getCompanyCode());
            name = PlacementHelper.getAreaPlacement(getCompanyCode());
            // Fall back to the placement's own area when the saved one is missing or not permitted
            if (StringUtils.isEmpty(name)
                    || !getPermissionManager().hasRolePermission(
                    DataRegion.fromCode(name).getId())) {
                name = placement.getAreaName();
            }
        } else {
            name = placement.getAreaName();
        }
        // The name is read with fromCode both for the permission check and to build the
        // region.
        return DataRegion.fromCode(name);
    }

    /**
     * Chooses the period model by the placement's runtime type. Company placements get a month
     * range, industry placements a quarter picker, and anything else an empty controller.
     * Registering this fragment as the listener is what routes period changes to onDateChanged.
     */
    private CompareModel createPresenter(IndustryCompareBase placement) {
        CompareModel presenter;
        if (placement instanceof IndustryCompareByCompany) {
            presenter = new MonthRangeController(getActivity(), (IndustryCompareByCompany) placement);
        } else if (placement instanceof IndustryCompareByIndustry) {
            presenter = new QuarterPicker(getFragmentManager(), (IndustryCompareByIndustry) placement);
        } else {
            presenter = new EmptyPlacementController();
        }
        presenter.setListener(this);
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.indicator_placement_child_fragment, null);
        views = new IndicatorPlacementViews(contentView);
        setupRecyclerView();
        return contentView;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        views.recyclerView.setLayoutManager(layoutManager);
        views.recyclerView.setAdapter(adapter);
        // With RecyclerView.NO_POSITION being -1, an empty adapter gives -1 == 0 - 1, so the
        // button is hidden then as well. With 7 items it hides only once position 6, the
        // add-indicator tab, is visible.
        views.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    views.floatingButton.hide();
                } else {
                    views.floatingButton.show();
                }
            }
        });

        views.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompareIndicatorListFragment.this.postFragmentEvent(IndicatorSettingFragment.newInstance());
            }
        });
        views.swipeRefreshLayout.setOnRefreshListener(this);

        refreshHeader();
    }

    /**
     * Rebinds the listeners and rereads the title and next/previous availability from the current
     * presenter. It must run again after the presenter or its period changes, or the header shows
     * stale values and calls an old presenter.
     */
    protected void refreshHeader() {
        views.chartHolder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPicker();
            }
        });

        views.chartHolder.descriptionTextView.setText(presenter.getTitle());

        views.chartHolder.nextImageView.setEnabled(presenter.hasNext());
        views.chartHolder.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.next();
            }
        });
        views.chartHolder.previousImageView.setEnabled(presenter.hasPrevious());
        views.chartHolder.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.previous();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers before loadIndicators posts the request, so the reply can reach
        // onEventReceived.
        HolderRegistry.getSharedHolder().register(this);

        resetViews();
        refreshData(false);
        if (!placement.isAreaSelectable() || AppManager.getPasswordModule().hasValidPassword(getCompanyCode())) {
            loadIndicators(false, placement);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HolderRegistry.getSharedHolder().unregister(this);
        // Saved only for area-selectable placements, matching resolveArea, which reads them back
        // only in that case.
        if (placement.isAreaSelectable()) {
            PlacementHelper.saveIndustryPlacement(getCompanyCode(), selectedCompanyCode);
            PlacementHelper.saveAreaPlacement(getCompanyCode(), area.getCode());
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh first puts the page into the loading state, then reloads with force
        // set.
        resetViews();
        // A pull to refresh refreshes the user profile and forces the request, so cached
        // results are not reused.
        AppManager.getUserProfileModule().refreshUserProfile();
        refreshData(true);
        loadIndicators(true, placement);
    }

    /**
     * Fills the placement's query with the presenter's year, month and quarter and the current
     * area. It then posts it with the current company code and records its key in requestId before
     * posting.
     */
    private void loadIndicators(boolean force, IndustryCompareBase placement) {
        IndustryQuery request = buildRequest(placement);
        request.setYear(presenter.getYear());
        request.setMonth(presenter.getMonth());
        request.setQuarter(presenter.getQuarter());
        request.setArea(area.getCode());
        request.setSingle(false);
        request.setQuarter(false);
        // With no indicators chosen there is nothing to ask for. The page then shows a tip whose
        // action opens indicator settings, and no request is posted.
        if (!request.hasIndicatorIds()) {
            showSettingTip();
            return;
        }
        IndustryCompareRequest entity = new IndustryCompareRequest(force, getCompanyCode(), request);
        requestId = entity.computeKey();
        HolderRegistry.getSharedHolder().post(entity);
    }

    /**
     * Starts from the query object returned by the placement and sets the stock industry id only
     * when a company has been picked. Otherwise the placement's own id stays in place.
     */
    private IndustryQuery buildRequest(IndustryCompareBase placement) {
        IndustryQuery request = placement.getIndicatorEntity();
        if (!StringUtils.isEmpty(selectedCompanyCode)) {
            request.setStockIndustryId(selectedCompanyCode);
        }
        return request;
    }

    /**
     * Loading state used before every query. The list stays hidden until showData or handleError
     * runs.
     */
    private void resetViews() {
        showLoadingView(getView());
        hideEmptyState(getView());
        views.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Replaces the items and switches from loading to the list. It also stops the swipe spinner
     * that onRefresh may have started.
     */
    private void showData(IndicatorResponse response) {
        setItems(response);
        hideLoadingView(getView());
        hideEmptyState(getView());
        views.recyclerView.setVisibility(View.VISIBLE);
        views.swipeRefreshLayout.setRefreshing(false);
    }

    private void setItems(IndicatorResponse response) {
        adapter.clear();
        adapter.addAll(buildItems(response));
    }

    /**
     * The order is fixed: the header CompareItem at position 0, then the indicators in category
     * order, then the add-indicator tab last. For example, categories with 3 and 2 indicators give
     * 7 items.
     */
    private List<ItemInfo> buildItems(IndicatorResponse response) {
        List<ItemInfo> items = new ArrayList<>();
        items.add(new CompareItem(response.getStockIndustryName(), area, placement.isMainIndustry(), isOwnCompany()));
        List<IndicatorEntityItem> indictItems = buildIndicatorItems(response);
        items.addAll(indictItems);
        items.add(new TabItem(activity.getString(R.string.add_indicator)));
        return items;
    }

    /**
     * True when no company is picked. Otherwise it is true only when the picked id equals the
     * placement subtitle, the entry marked as default in loadCompanies.
     */
    private boolean isOwnCompany() {
        if (StringUtils.isEmpty(selectedCompanyCode)) {
            return true;
        }
        return placement.getSubtitle().equals(selectedCompanyCode);
    }

    /**
     * Flattens every category's indicators in order. Each item is told whether the placement is
     * area-selectable.
     */
    private List<IndicatorEntityItem> buildIndicatorItems(IndicatorResponse response) {
        List<IndicatorEntityItem> items = new ArrayList<>();
        for (CategoryInfo info : response.getCategoryList()) {
            for (IndicatorInfo indicator : info.getIndicatorList()) {
                items.add(new IndicatorEntityItem(indicator, hasPlacement()));
            }
        }
        return items;
    }

    /**
     * Ends both loading indicators and hides the list in every case. Other errors go to
     * showErrorState, and for area-selectable placements every error, EMPTY included, is also
     * passed to the password module.
     */
    private void handleError(RestErrorType response) {
        views.swipeRefreshLayout.setRefreshing(false);
        hideLoadingView(getView());
        // An EMPTY result on an area-selectable placement shows no message. It only hides the
        // empty layout, and on the first load it posts MyCompanyEmptyEvent so the pager can react.
        // Other placements show a no-data message that names the current period title.
        if (response == RestErrorType.EMPTY) {
            if (placement.isAreaSelectable()) {
                // Within this branch hasPlacement already holds, so only firstLoad decides whether
                // the event is posted.
                if (firstLoad && hasPlacement()) {
                    postChildEvent();
                }
                firstLoad = false;
                hideEmptyLayout(contentView);
            } else {
                showEmptyState(getView(), getString(R.string.mgmt_no_have_public_subject_value_info, presenter.getTitle()));
            }

        } else {
            showErrorState(getView(), response);
        }
        views.recyclerView.setVisibility(View.GONE);
        if (placement.isAreaSelectable()) {
            AppManager.getPasswordModule().handleServiceError(getCompanyCode(), response);
        }
    }

    private void showSettingTip() {
        hideLoadingView(getView());
        views.recyclerView.setVisibility(View.GONE);
        showEmptyState(getView(), getString(R.string.set_indicator_tip),
                getString(R.string.attention_indicator_setting), new RetryListener() {
                    @Override
                    public void onRetry() {
                        CompareIndicatorListFragment.this.postFragmentEvent(
                                "CompareIndicatorSettingFragment",
                                IndicatorSettingFragment.newInstance());
                    }
                });
    }

    /**
     * Dispatches by identity of the event's value, and each cast relies on the event class
     * matching that value.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        Object value = event.getValue();
        if (value == RequestType.SendIndicatorCompareIndustry) {
            onCompareIndustryEvent((IndustryCompareResult) event);
        } else if (value == AreaEvent.ChangeAreaClick) {
            showAreaPicker();
        } else if (value == EventType.FINANCE_REFRESH_DATA) {
            onFinanceRefresh((FinanceRefreshDataEvent) event);
        }
    }

    private void onFinanceRefresh(FinanceRefreshDataEvent event) {
        resetViews();
        loadIndicators(false, placement);
    }

    /**
     * The tag is compared with equals against the boxed int requestId, so a result from an earlier
     * request or another page is ignored.
     */
    public void onCompareIndustryEvent(IndustryCompareResult result) {

        // Ignore results that belong to another request
        if (!result.getTag().equals(requestId)) {
            return;
        }
        ResourceDispatcher.dispatch(result, new ResultListener<IndicatorResponse>() {
            @Override
            public void onSuccess(IndicatorResponse data) {
                showData(data);
            }

            @Override
            public void onEmpty() {
                handleError(RestErrorType.EMPTY);
            }

            @Override
            public void onError(RestErrorType error) {
                // With a picked company, a MISSING_PARAMETER error clears the pick and retries
                // with the placement's own id. The retry leaves selectedCompanyCode empty, so a
                // second such error falls through to handleError and the retry happens at most
                // once per pick.
                if (!StringUtils.isEmpty(selectedCompanyCode) &&
                        error == RestErrorType.MISSING_PARAMETER) {
                    selectedCompanyCode = null;
                    loadIndicators(false, placement);
                } else {
                    handleError(error);
                }
            }

            // Cached data is shown as a success first, and the error is then reported as a message
            // over it.
            @Override
            public void onErrorWithCache(RestErrorType error, IndicatorResponse cache) {
                onSuccess(cache);
                showErrorMessage(error);
            }
        });
    }

    /**
     * False with no placement at all, so callers need no separate null check.
     */
    private boolean hasPlacement() {
        return placement != null && placement.isAreaSelectable();
    }

    private void postChildEvent() {
        HolderRegistry.getSharedHolder().post(new MyCompanyEmptyEvent(IndicatorPagerFragment.class));
    }

    /**
     * Shows a loading dialog and queries the industry list, then opens a single-choice dialog of
     * companies. The list is sorted by ChoiceOrderComparator with the placement subtitle given as
     * the default item. Picking an entry stores its id and reloads the page; an error only shows a
     * message and closes the loading dialog.
     */
    private void loadCompanies() {
        showLoading(getString(R.string.loading));
        dataLoader.queryIndustryList(new IndustryListCallback() {
            @Override
            public void onIndustryListLoaded(StockIndustryList response) {
                dismissLoadingDialog();
                companyList = response.getStockIndustryList();
                List<String> defaultItems = new ArrayList<>();
                defaultItems.add(placement.getSubtitle());
                Collections.sort(companyList, new ChoiceOrderComparator(defaultItems));
                int index = indexOfCompany(companyList, placement.getSubtitle());
                if (index >= 0) {
                    StockIndustry item = companyList.get(index);
                    // Renames the entry in companyList itself, appending the default label in
                    // parentheses.
                    item.setStockIndustryName(new StringBuffer(item.getStockIndustryName())
                            .append("(").append(getString(R.string.default_string)).append(")")
                            .toString());
                }

                RadioChoiceAdapter adapter = new RadioChoiceAdapter(activity);
                SingleChoiceDialog dialog = new SingleChoiceDialog(activity, adapter);
                dialog.setPositiveText(activity.getText(R.string.confirm));
                adapter.setItems(companyList);
                int selected = indexOfCompany(companyList, selectedCompanyCode);
                // indexOfCompany returns -1 when nothing matches, including when
                // selectedCompanyCode is null, and the dialog then preselects position 0.
                adapter.setSelectedPosition(selected == -1 ? 0 : selected);
                dialog.setListener(new ChoiceListener() {
                    @Override
                    public void onItemSelected(SingleChoiceDialog dialog, int which, Object data) {
                        selectedCompanyCode = ((StockIndustry) data).getStockIndustryId();
                        dialog.dismiss();
                        resetViews();
                        loadIndicators(false, placement);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }

            @Override
            public void onIndustryListError(RestErrorType error) {
                showErrorMessage(error);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Linear search by stock industry id that returns the first match's position, or -1 if none
     * matches. A null code never matches, because equals(null) is false.
     */
    public int indexOfCompany(List<StockIndustry> companyList, String code) {
        for (StockIndustry company : companyList) {
            if (company.getStockIndustryId().equals(code)) {
                return companyList.indexOf(company);
            }
        }
        return -1;
    }

    /**
     * Returns an empty string without a placement. Otherwise the placement hint serves as the
     * company code for permissions, passwords, saved placements and requests.
     */
    private String getCompanyCode() {
        if (placement == null) {
            return "";
        }
        return placement.getHint();
    }

    /**
     * Lists every region except All that the permission manager grants. The dialog and its
     * listener are created once and reused, but the options and labels are rebuilt on every call.
     */
    private void showAreaPicker() {
        areaOptions = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        for (DataRegion region : DataRegion.values()) {
            if (region != DataRegion.All && getPermissionManager().hasRolePermission(region.getId())) {
                areaOptions.add(region);
                areas.add(activity.getString(region.getTitleRes()));
            }
        }

        if (areaDialog == null) {
            areaDialog = new SingleChoiceDialog(activity);
            areaDialog.setPositiveText(activity.getText(R.string.confirm));
            areaDialog.setSubscribe(false);
            areaDialog.setListener(new ChoiceListener() {
                @Override
                public void onItemSelected(SingleChoiceDialog dialog, int which, Object data) {
                    // Reads the field, not a captured list, so the listener created on the first
                    // call still indexes the options built by the latest call.
                    area = areaOptions.get(which);
                    dialog.dismiss();
                    resetViews();
                    loadIndicators(false, placement);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // If the current area is not among the permitted options, the first option is preselected.
        int selectedIndex = areaOptions.indexOf(area);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        areaDialog.setItems(areas);
        areaDialog.selectItem(selectedIndex);
        areaDialog.show();
    }

    @Override
    public void onSwitchClick() {
        loadCompanies();
    }

    @Override
    public void onDateChanged() {
        // Refreshes the header before loading, so the title and arrows match the new period
        // reported by the presenter.
        resetViews();
        refreshHeader();
        loadIndicators(false, placement);
    }
}

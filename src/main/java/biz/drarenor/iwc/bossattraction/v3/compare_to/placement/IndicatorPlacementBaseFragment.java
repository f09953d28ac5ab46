/*
 * Base screen that shows how the user's followed indicators compare across an industry for one
 * period and region, as a list fed from the shared event bus. The placement entity chooses a
 * period controller (month, quarter or none), and each change of that controller calls
 * onDateChanged. That call, pull-to-refresh, the industry and region dialogs and finance-refresh
 * events all lead into loadData. loadData fills a query from the placement, the selected industry,
 * the controller's period and compareType, keeps the request key in requestId and posts the
 * request. Results arrive through onEventReceived, and only the one that matches requestId is
 * shown as content, empty, error or cached data. Subclasses supply the default region, the list
 * rows and the empty and error states.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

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
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.sort.ChoiceOrderComparator;
import biz.drarenor.iwc.bossattraction.controller.company.CompanyPromptFragment;
import biz.drarenor.iwc.bossattraction.controller.indicatorplacement.IndicatorPlacementAdapter;
import biz.drarenor.iwc.bossattraction.controller.areaclick.AreaEvent;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByIndustry;
import biz.drarenor.iwc.bossattraction.controller.compare.model.IndicatorEntityItem;
import biz.drarenor.iwc.bossattraction.controller.placementpresenter.IndustryItemHolder;
import biz.drarenor.iwc.bossattraction.controller.setting.IndicatorSettingFragment;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.query.IndustryListCallback;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.ui.choicelist.RadioChoiceAdapter;
import biz.drarenor.iwc.bossattraction.v3.compare_to.model.PeriodItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.IndicatorPlacementViews;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class IndicatorPlacementBaseFragment extends CompanyPromptFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        IndustryItemHolder.PlacementListener,
        MainEventListener<ValueHolder>, CompareModel.CompareListener {

    /**
     * Comparison entity that supplies the query, subtitle and area for every request; its type
     * also decides which period controller is built.
     */
    protected IndustryCompareBase placement;
    protected IndicatorPlacementViews binding;
    protected CompareModel controller;
    /**
     * Key of the latest posted request; onCompareIndustryEvent drops any result whose tag differs,
     * so a late reply to an older request cannot replace newer data.
     */
    protected int requestId;
    protected IndicatorPlacementAdapter adapter;
    protected CompanyListHandler loader;
    /**
     * Industries from the last successful list query, sorted and with the default one's name
     * suffixed; only the industry dialog reads it.
     */
    protected List<StockIndustry> industryList;
    /**
     * Industry picked in the dialog; null or empty means no industry id is set on the query. It is
     * cleared when the server reports a missing parameter.
     */
    protected String selectedIndustryId;

    /**
     * Region whose code is sent as the query's area; setPlacement and onCreate set it before any
     * load, and buildRequest dereferences it.
     */
    protected DataRegion compareType;
    /**
     * Regions offered by the last region dialog, in the same order as its texts, so a picked
     * position maps straight back to a region.
     */
    protected List<DataRegion> compareTypeOptions;
    protected SingleChoiceDialog compareTypeDialog;
    /**
     * Lets subclasses act only on the first empty result of this instance.
     */
    protected boolean firstVisit = true;

    /**
     * Swaps in a new placement: the period controller is rebuilt for its type and the region goes
     * back to the default. placement is assigned first because a subclass's getDefaultCompareType
     * reads it.
     */
    public void setPlacement(IndustryCompareBase placement) {
        this.placement = placement;
        controller = createController(placement);
        compareType = getDefaultCompareType();
    }

    protected abstract DataRegion getDefaultCompareType();

    protected PermissionManager getAppConfig() {
        return AppManager.getGroupPermissionFor(getAccount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one the subclass's newInstance writes.
        placement = (IndustryCompareBase) getArguments().getSerializable("INTENT_SERIALIZABLE_INDICATOR_PLACEMENT_ENTITY");
        adapter = new IndicatorPlacementAdapter(this);
        loader = new CompanyListHandler();
        // Same order as setPlacement: the controller and the default region both depend on the
        // placement just read.
        controller = createController(placement);
        compareType = getDefaultCompareType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.indicator_placement_child_fragment, null);
        binding = new IndicatorPlacementViews(contentView);

        setupViews();
        return contentView;
    }

    /**
     * Maps the placement type to its period controller; an unknown or null placement fails both
     * instanceof checks and gets the do-nothing controller, whose year, month and quarter are 0.
     */
    private CompareModel createController(IndustryCompareBase placement) {
        CompareModel controller;
        if (placement instanceof IndustryCompareByCompany) {
            controller = new MonthRangeController(getActivity(), (IndustryCompareByCompany) placement);
        } else if (placement instanceof IndustryCompareByIndustry) {
            controller = new QuarterPicker(getFragmentManager(), (IndustryCompareByIndustry) placement);
        } else {
            controller = new EmptyPlacementController();
        }

        // The listener is attached here so that every period change reaches onDateChanged.
        controller.setListener(this);
        return controller;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so bus events reach this fragment only
        // while its views exist.
        HolderRegistry.getSharedHolder().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HolderRegistry.getSharedHolder().unregister(this);
    }

    private void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with 12 rows the button hides when the last visible position is 11
                // and shows again when the list scrolls back.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    binding.floatingButton.hide();
                } else {
                    binding.floatingButton.show();
                }
            }
        });
        binding.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(IndicatorSettingFragment.newInstance());
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        ExampleEmptyViewHelper.INSTANCE.bindExampleType(binding.pageState, ExampleType.CompareIndustry);

        bindCompareTypeView();
    }

    /**
     * Called again after each period change so the title and the arrow enabled states follow the
     * controller; each call replaces the click listeners rather than adding more.
     */
    protected void bindCompareTypeView() {
        binding.chartHolder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showPicker();
            }
        });
        binding.chartHolder.descriptionTextView.setText(controller.getTitle());

        // The pairing matches MonthRangeController, where hasNext means the current month is
        // before the bound named minMonth.
        binding.chartHolder.nextImageView.setEnabled(controller.hasNext());
        binding.chartHolder.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.next();
            }
        });
        binding.chartHolder.previousImageView.setEnabled(controller.hasPrevious());
        binding.chartHolder.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.previous();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        // Events are told apart by the identity of their value, then cast to the matching event
        // class.
        Object value = event.getValue();
        if (RequestType.SendIndicatorCompareIndustry == value) {
            onCompareIndustryEvent((IndustryCompareResult) event);
        } else if (AreaEvent.ChangeAreaClick == value) {
            showCompareTypeDialog();
        } else if (EventType.FINANCE_REFRESH_DATA == value) {
            onFinanceRefreshData((FinanceRefreshDataEvent) event);
        }
    }

    @Override
    public void onRefresh() {
        showLoadingState();

        // Only pull-to-refresh forces a refresh and asks for the user profile to be refreshed;
        // every other path loads with forceRefresh false.
        AppManager.getUserProfileModule().refreshUserProfile();
        loadData(true, placement);
    }

    @Override
    public void onSwitchClick() {
        loadIndustries();
    }

    private void loadIndustries() {
        // The blocking loading dialog stays up until the list query answers, on success or on
        // error.
        showLoading(getString(R.string.loading));
        loader.queryIndustryList(new IndustryListCallback() {
            @Override
            public void onIndustryListLoaded(StockIndustryList stockIndustryList) {
                dismissLoadingDialog();
                industryList = stockIndustryList.getStockIndustryList();
                // The placement's subtitle is the single id put first; the same subtitle is
                // matched against industry ids just below and in isDefaultIndustry.
                List<String> topList = new ArrayList<>();
                topList.add(placement.getSubtitle());
                Collections.sort(industryList, new ChoiceOrderComparator(topList));

                int side = indexOfIndustry(industryList, placement.getSubtitle());
                if (side >= 0) {
                    StockIndustry stockIndustry = industryList.get(side);
                    // Marks the placement's own industry by appending the default text in
                    // parentheses to its name, which changes the StockIndustry object held in the
                    // list.
                    StringBuffer sb = new StringBuffer(stockIndustry.getStockIndustryName());
                    sb.append("(").append(getString(R.string.default_string)).append(")");
                    stockIndustry.setStockIndustryName(sb.toString());
                }

                // This local adapter shadows the list adapter field and only backs the dialog.
                final RadioChoiceAdapter adapter = new RadioChoiceAdapter(activity);
                final SingleChoiceDialog dialog = new SingleChoiceDialog(activity, adapter);
                dialog.setPositiveText(activity.getText(R.string.confirm));
                adapter.setItems(industryList);
                int position = indexOfIndustry(industryList, selectedIndustryId);
                // Preselects the chosen industry, or the first row when none is chosen or the id
                // is not in the list.
                adapter.setSelectedPosition(position == -1 ? 0 : position);
                dialog.setListener(new ChoiceListener() {
                    @Override
                    public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
                        // A new choice shows the loading state and reloads without forcing a
                        // refresh.
                        selectedIndustryId = ((StockIndustry) item).getStockIndustryId();
                        dialog.dismiss();
                        showLoadingState();
                        loadData(false, placement);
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
     * Linear search by industry id that returns the position of the first match or -1; a null id
     * also gives -1, because String.equals(null) is false.
     */
    public int indexOfIndustry(List<StockIndustry> industryList, String stockIndustryId) {
        for (StockIndustry industry : industryList) {
            if (industry.getStockIndustryId().equals(stockIndustryId)) {
                return industryList.indexOf(industry);
            }
        }
        return -1;
    }

    private void showCompareTypeDialog() {
        // The options are rebuilt on every call from the current account's role permissions; All
        // is never offered.
        compareTypeOptions = new ArrayList<>();
        List<String> optionTexts = new ArrayList<>();
        for (DataRegion dataRegion : DataRegion.values()) {
            if (dataRegion == DataRegion.All) {
                continue;
            }

            if (getAppConfig().hasRolePermission(dataRegion.getId())) {
                compareTypeOptions.add(dataRegion);
                optionTexts.add(activity.getString(dataRegion.getTitleRes()));
            }
        }

        // The dialog is created once, but its listener reads the compareTypeOptions field, so a
        // picked position is always mapped against the newest option list.
        if (compareTypeDialog == null) {
            compareTypeDialog = new SingleChoiceDialog(activity);
            compareTypeDialog.setPositiveText(activity.getText(R.string.confirm));
            compareTypeDialog.setSubscribe(false);
            compareTypeDialog.setListener(new ChoiceListener() {
                @Override
                public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
                    compareType = compareTypeOptions.get(position);
                    dialog.dismiss();
                    showLoadingState();
                    loadData(false, placement);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Falls back to the first option when the current region is not offered, for example All
        // or a region without permission.
        int selectedTypeIndex = compareTypeOptions.indexOf(compareType);
        if (selectedTypeIndex < 0) {
            selectedTypeIndex = 0;
        }
        compareTypeDialog.setItems(optionTexts);
        compareTypeDialog.selectItem(selectedTypeIndex);
        compareTypeDialog.show();
    }

    @Override
    public void onDateChanged() {
        // Redraws the title and arrows for the new period before that period is loaded.
        showLoadingState();
        bindCompareTypeView();

        loadData(false, placement);
    }

    protected void showLoadingState() {
        showLoadingView(contentView);
        hideEmptyView(contentView);

        binding.recyclerView.setVisibility(View.GONE);
    }

    public void onCompareIndustryEvent(IndustryCompareResult event) {
        // The tag is compared with the boxed requestId; a stale result is dropped silently.
        if (!event.getTag().equals(requestId)) {
            return;
        }

        switch (event.getState()) {
            case HasData:

                showContent(event.getData());
                break;

            case Empty:

                showEmptyState();
                break;

            case Error:

                // Retry without the selected industry when the server rejects it
                if (!StringUtils.isEmpty(selectedIndustryId) && event.getError() == RestErrorType.MISSING_PARAMETER) {
                    // The id is cleared before retrying, so a second error of any kind goes to
                    // onLoadError and this retry runs at most once per selection.
                    selectedIndustryId = null;
                    loadData(false, placement);
                } else {
                    onLoadError(event.getError());
                }
                break;

            case ErrorWithCache:

                showErrorWithCache(event.getData(), event.getError());
                break;
        }
    }

    protected void onFinanceRefreshData(FinanceRefreshDataEvent event) {
        showLoadingState();
        loadData(false, placement);
    }

    /**
     * Every load path ends here; with no followed indicators no request is posted and the
     * set-indicator tip is shown instead.
     */
    protected void loadData(boolean forceRefresh, IndustryCompareBase placementEntity) {
        IndustryQuery query = buildRequest(placementEntity);
        if (!query.hasIndicatorIds()) {
            showSetIndicatorTip();
            return;
        }

        IndustryCompareRequest request = new IndustryCompareRequest(forceRefresh, getAccount(), query);
        // Stored before posting; onCompareIndustryEvent matches results against it.
        requestId = request.computeKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    private IndustryQuery buildRequest(IndustryCompareBase placementEntity) {
        // The query from the placement gets the current indicators, industry, period and region
        // set on it.
        IndustryQuery query = placementEntity.getIndicatorEntity();
        // The indicators compared are the ones the user follows, read again for every request.
        try {
            query.setIndicatorIds(AppManager.getUserProfileModule().loadUserProfile().getIndicators());
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        // An empty selection leaves the query's industry id untouched.
        if (!StringUtils.isEmpty(selectedIndustryId)) {
            query.setStockIndustryId(selectedIndustryId);
        }

        query.setYear(controller.getYear());
        query.setMonth(controller.getMonth());
        // The EmptyPlacementController gives 0 here.
        query.setQuarter(controller.getQuarter());
        query.setArea(compareType.getCode());
        return query;
    }

    protected String getAccount() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    /**
     * Shows the error and still fills the list from the cached response.
     */
    protected void showErrorWithCache(IndicatorResponse event, RestErrorType error) {
        showErrorMessage(error);
        showContent(event);
    }

    protected abstract void onLoadError(RestErrorType error);

    protected abstract void showEmptyState();

    /**
     * True when no industry is chosen, or when the chosen id equals the placement's subtitle, the
     * same value that loadIndustries marks as default.
     */
    protected boolean isDefaultIndustry() {
        if (StringUtils.isEmpty(selectedIndustryId)) {
            return true;
        } else if (placement.getSubtitle().equals(selectedIndustryId)) {
            return true;
        }
        return false;
    }

    /**
     * Row showing when the data was published, built from the response's public year and quarter.
     */
    protected PeriodItem createLatestDataTimeItem(IndicatorResponse entity) {
        return new PeriodItem(activity.getString(R.string.industry_latest_data_time),
                entity.getPublicYear(), entity.getPublicQuarter(), false);
    }

    /**
     * Flattens the response's categories into one row per indicator, keeping category order and
     * giving every row the same favorite flag.
     */
    protected List<IndicatorEntityItem> createIndicatorItems(IndicatorResponse entity, boolean isFavorite) {
        List<IndicatorEntityItem> indicators = new ArrayList<>();
        for (CategoryInfo category : entity.getCategoryList()) {
            for (IndicatorInfo indicator : category.getIndicatorList()) {
                indicators.add(new IndicatorEntityItem(indicator, isFavorite));
            }
        }
        return indicators;
    }

    /**
     * Its action button opens the indicator settings, where indicators can be followed.
     */
    private void showSetIndicatorTip() {
        hideLoadingView(getView());
        binding.recyclerView.setVisibility(View.GONE);
        showEmptyState(contentView, activity.getString(R.string.set_indicator_tip), activity.getString(R.string.attention_indicator_setting),
                new RetryListener() {
                    @Override
                    public void onRetry() {
                        postFragmentEvent(IndicatorSettingFragment.newInstance());
                    }
                });
    }

    /**
     * Binds the rows, shows the list and stops the pull-to-refresh spinner.
     */
    protected void showContent(IndicatorResponse event) {
        setItems(event);

        hideLoadingView(contentView);
        hideEmptyView(contentView);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    private void setItems(IndicatorResponse entity) {
        // The list is replaced, not appended to.
        adapter.clear();
        adapter.addAll(buildItems(entity));
    }

    /**
     * Subclasses return the full row list for one response.
     */
    protected abstract List<ItemInfo> buildItems(IndicatorResponse event);
}

/*
 * Shows one year's monthly turnover targets for the session's group and lets the user step between
 * years and open a month for editing. Loading goes through the shared HolderRegistry bus:
 * loadTargets posts a CompareTurnoverTargetRequest and remembers its key, and onEventReceived
 * takes back only the result whose tag matches that key. A result becomes either a list of rows in
 * the adapter or an error state. Year changes and swipe-to-refresh both go through loadTargets,
 * and a month click opens MaintainValueFragment when the group holds the needed permission.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.OperationTimeSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthAdapter;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthEventType;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.holder.TargetMonthViewHolder;
import biz.drarenor.iwc.bossattraction.v3.detailitem.SnapshotDetailItem;
import biz.drarenor.iwc.bossattraction.v3.detailitem.TrendDetailItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainTargetHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TargetFragment extends BaseToolbarFragment implements MainEventListener<ValueHolder> {
    /**
     * Upper bound for the year selector, taken from ViewUtils.getCurrentYear(). Being static
     * final, it is evaluated once when the class initializes and then stays fixed while the class
     * is loaded.
     */
    private static final int maxYear = ViewUtils.getCurrentYear();
    private TargetMonthAdapter adapter;
    private MaintainTargetHolder views;

    /**
     * Key of the most recent request. Results tagged with any other key are ignored, so a late
     * response for a previous year cannot replace the list for the year now shown.
     */
    private Object requestKey;
    /**
     * Starts at the configured operation year and is not clamped here. The 2013 and maxYear bounds
     * are enforced only by bindYearSelector and by nextYear and previousYear.
     */
    private int year = OperationTimeSettings.getOperationYear();

    public static TargetFragment newInstance() {
        Bundle args = new Bundle();

        TargetFragment fragment = new TargetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before any view exists, so the same instance is reattached
        // whenever the view is recreated.
        adapter = (new TargetMonthAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.common_internal_maintain_target_fragment, null);
        views = new MaintainTargetHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefresh();
        // Registers before the first load so the result posted back on the bus can reach
        // onEventReceived. onDestroyView removes the registration.
        HolderRegistry.getSharedHolder().register(this);

        // The first load uses reload=false, so a cached result may be returned. Only
        // swipe-to-refresh passes true.
        resetViews();
        loadTargets(false);
    }

    private void setupRefresh() {
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTargets(true);
            }
        });
        views.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        views.recyclerView.setAdapter(adapter);

        bindYearSelector();
    }

    private void bindYearSelector() {
        // Disables each arrow at its bound. For example, year 2013 disables previous, and year
        // equal to maxYear disables next.
        views.targetHelper.descriptionTextView.setText(String.valueOf(year) + getString(R.string.year));
        views.targetHelper.nextImageView.setEnabled(year < maxYear);
        views.targetHelper.previousImageView.setEnabled(year > 2013);

        // setOnClickListener replaces any listener already set, so calling this again on every
        // year change does not stack handlers.
        views.targetHelper.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextYear();
            }
        });

        views.targetHelper.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousYear();
            }
        });
    }

    private void nextYear() {
        int result = year + 1;
        // Repeats the bound check that the disabled arrow already applies, so a click that arrives
        // anyway cannot move past maxYear.
        if (result <= maxYear) {
            year = result;
            bindYearSelector();
            // Shows the loading state and hides the list before the new year loads, so the old
            // year's rows are not left on screen.
            resetViews();
            loadTargets(false);
        }
    }

    private void previousYear() {
        int result = year - 1;
        if (result >= 2013) {
            year = result;
            bindYearSelector();
            resetViews();
            loadTargets(false);
        }
    }

    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    private void loadTargets(boolean reload) {
        // Asks for the group's permissions before each load. onMonthItemClick later checks
        // hasPermission against the same per-group object.
        AppManager.getGroupPermissionFor(this.getCurrentGroup().getGroupUuid()).requestPermissions(null);

        // Asks for the selected year. reload is true only when the call comes from
        // swipe-to-refresh.
        FlaggedResult result = new CompareTurnoverTargetRequest(this.getCurrentGroup().getGroupUuid(), year, 0, reload);
        // The request's data is kept as the key that onTargetResult compares against the result's
        // tag.
        this.requestKey = result.getData();
        HolderRegistry.getSharedHolder().post(result);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        // Both event kinds arrive on the same bus type, so the getValue() marker decides which
        // cast is valid.
        if (event.getValue() == RequestType.GetCompareTurnoverTargetResult) {
            onTargetResult((CompareTurnoverTargetResult) event);
        } else if (event.getValue() == TargetMonthEventType.TargetMonthItemClick) {
            onMonthItemClick((TargetMonthViewHolder.TargetMonthClickEvent) event);
        }
    }

    private void onMonthItemClick(TargetMonthViewHolder.TargetMonthClickEvent event) {
        String groupId = this.getCurrentGroup().getGroupUuid();

        // Without this permission the edit screen is not opened, and a permission-denied message
        // is shown instead.
        if (!AppManager.getGroupPermissionFor(groupId).hasPermission("0000200017")) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
        } else {
            // Carries the clicked month and amount, together with the current group and year, into
            // the edit fragment.
            MaintainValueFragment.MaintainTargetData builder = new MaintainValueFragment.MaintainTargetData();
            builder.setMonth(event.getMonth());
            builder.setAmount(event.getAmount());
            builder.setGroup(this.getCurrentGroup());
            builder.setYear(year);
            this.postFragmentEvent(MaintainValueFragment.newInstance(builder));
        }
    }

    private void onTargetResult(CompareTurnoverTargetResult event) {
        Object key = event.getTag();
        // A null requestKey means nothing has been requested yet, so every result is dropped.
        if (requestKey != null && key.equals(this.requestKey)) {
            switch (event.getState()) {
                case Error:
                    showError(event.getError());
                    break;
                case ErrorWithCache:
                    // ErrorWithCache shows the error message and then falls through to HasData, so
                    // the cached data is still listed.
                    showErrorMessage(event.getError());
                case HasData:
                    showList(buildItems(event.getData()));
                    break;
                case Empty:
                    // With no data, the list is filled with twelve blank months instead of showing
                    // an empty state.
                    showList(buildEmptyTargets());
            }
        }
    }

    private List<ItemInfo> buildItems(ProfitSummary profitSummary) {
        List items = new ArrayList();

        // Adds one snapshot row per period in the summary, in the server's order.
        for (PeriodValue value : profitSummary.getProfitDetail()) {
            items.add(new SnapshotDetailItem(year, value));
        }

        // A footer row with view type 1, different from the detail rows, shows the currency symbol
        // and the dollar label.
        items.add(new TextItem(getCurrencySymbol() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return items;
    }

    private List<ItemInfo> buildEmptyTargets() {
        List items = new ArrayList();

        // Builds months 1 to 12 as strings "1" to "12", each with an otherwise empty MonthDetail.
        for (int i = 1; i <= 12; ++i) {
            MonthDetail value = new MonthDetail();
            value.setMonth(String.valueOf(i));
            items.add(new TrendDetailItem(year, value));
        }

        items.add(new TextItem(getCurrencySymbol() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        return items;
    }

    private void resetViews() {
        hideEmptyView(getView());
        showLoadingView(getView());
        // Used before year changes. A swipe refresh skips this, so the list stays visible under
        // the spinner.
        views.recyclerView.setVisibility(View.GONE);
    }

    private void showList(List<ItemInfo> items) {
        // Stops a swipe-refresh spinner if one is running, then swaps the whole adapter contents.
        views.refreshLayout.setRefreshing(false);
        hideEmptyView(getView());
        hideLoadingView(getView());
        adapter.clear();
        adapter.addAll(items);
        views.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showError(RestErrorType error) {
        // Shows the error state and stops both loading indicators.
        showErrorState(getView(), error);
        hideLoadingView(getView());
        views.recyclerView.setVisibility(View.GONE);
        views.refreshLayout.setRefreshing(false);
    }

    public GroupEntity getCurrentGroup() {
        // Returns the session's current user as a GroupEntity. Its group UUID and currency drive
        // every request and footer in this fragment.
        SessionManager resources = SessionManager.getInstance();
        return resources.getCurrentUser();
    }

    protected String getCurrencySymbol() {
        String currency = getCurrentGroup().getCurrency();
        return DataRegion.getCurrencyName(currency);
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}

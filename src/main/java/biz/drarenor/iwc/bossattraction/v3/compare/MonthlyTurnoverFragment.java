/*
 * Shows the daily revenue list for the month chosen in dataSelectView, with one row per day in
 * descending day order followed by a currency label row. loadData starts a permission fetch and
 * posts an AssignMonthlyTurnoverRequest tagged with getDataKey(). The result comes back through
 * handleEvent and is dropped unless its tag matches the current key. Results with data become day
 * rows; empty results become placeholder rows, one for each day of the month up to today. Tapping
 * a row checks a permission and then opens AssignRevenueFragment for that day.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.fragment.BaseValueListFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.adapter.ActualValueAdapter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.model.ActualValueItem;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DaySummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MonthlyTurnoverFragment extends BaseValueListFragment {

    /**
     * newInstance
     *
     * @return MonthlyTurnoverFragment
     */
    public static MonthlyTurnoverFragment newInstance() {
        Bundle arguments = new Bundle();
        MonthlyTurnoverFragment fragment = new MonthlyTurnoverFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected BaseInfoAdapter createAdapter() {
        return new ActualValueAdapter(activity);
    }

    /**
     * @param event Bus event
     */
    @Override
    protected void handleEvent(ValueHolder event) {
        if (event.getValue() == RequestType.GetAssignMonthlyTurnoverResult)
            dispatchTurnoverResult((AssignMonthlyTurnoverResult) event);
    }

    /**
     * 該月營收的data.
     *
     * @param event AssignMonthlyTurnoverResult
     */
    private void dispatchTurnoverResult(AssignMonthlyTurnoverResult event) {
        // Drops any result whose tag is not the current data key, such as a response to an older
        // request for a different month.
        if (!getDataKey().equals(event.getTag())) return;

        // States not listed here are ignored and leave the list unchanged.
        switch (event.getState()) {
            case HasData: showData(event.getData()); break;
            // The cached data is rendered first and the error is then shown only as a message, so
            // the list stays visible.
            case ErrorWithCache: showCachedData(event.getError(), event.getData()); break;
            case Error: showError(event.getError()); break;
            case Empty: showPlaceholderData(); break;
        }
    }

    @Override
    protected void loadData() {
        // Starts the permission request before the data request; the click handler later checks a
        // permission code against AppManager.
        AppManager
                .getGroupPermissionFor(getUserId())
                .requestPermissions(null);

        AssignMonthlyTurnoverRequest request =
                new AssignMonthlyTurnoverRequest(
                        getUserId(),
                        String.valueOf(dataSelectView.getYear()),
                        String.valueOf(dataSelectView.getMonth()),
                        FieldType.getRevenueIndex(FieldType.Date),
                        true
                );

        // The key set here is the one dispatchTurnoverResult compares against the result tag.
        request.setCachedKey(getDataKey());

        HolderRegistry.getSharedHolder().post(request);
    }

    /**
     * @param data DayDimension2
     */
    private void showData(BaseSnapshotEntry data) {
        // Any entry that is not a DayDimension2 is shown as an unknown error and not as an empty
        // list.
        if (!(data instanceof DayDimension2)) {
            showError(RestErrorType.UNKNOWN_ERROR);
            return;
        }

        List<ItemInfo> list = buildItems((DayDimension2) data);
        adapter.clear();
        adapter.addAll(list);

        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 若沒資料產生假資料
     */
    private void showPlaceholderData() {
        // Placeholder rows replace an empty result, so the user still sees one row per day and can
        // tap it.
        List<ItemInfo> list = buildPlaceholderItems();
        adapter.clear();
        adapter.addAll(list);

        hideEmptyState(contentView);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * @param error RestErrorType
     */
    private void showError(RestErrorType error) {
        adapter.clear();

        showErrorState(contentView, error);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * @param error RestErrorType
     * @param data  BaseSnapshotEntry
     */
    private void showCachedData(RestErrorType error, BaseSnapshotEntry data) {
        // showData clears and refills the adapter, so the stale rows replace whatever was shown
        // before.
        showData(data);
        showErrorMessage(error);
    }

    /**
     * @param day DayDimension2
     * @return List<ItemInfo>
     */
    private List<ItemInfo> buildItems(DayDimension2 day) {
        List<ItemInfo> items = new ArrayList<>();

        // 以日期遞減方式swap result.
        Collections.sort(
                day.getDetailList(),
                new Comparator<DaySummary>() {
                    @Override public int compare(DaySummary lhs, DaySummary rhs) {
                        int l = lhs.getDay(), r = rhs.getDay();
                        return (l > r) ? -1 : ((l < r) ? 1 : 0);
                    }
                }
        );

        // The running index gives each row its position among the day rows, starting at 0 for the
        // latest day.
        int i = 0;

        for (DaySummary month : day.getDetailList()) {
            ActualValueItem item =
                    new ActualValueItem(
                            String.valueOf(month.getDay()),
                            month.getCode(),
                            month,
                            i
                    );

            items.add(item);
            i++;
        }

        // The trailing label row uses view type 1, which sets it apart from the day rows so the
        // adapter can render it differently.
        TextItem textItem =
                new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
                    @Override public int getItemViewType() { return 1; }
                };

        items.add(textItem);
        return items;
    }

    /**
     * @return List<ItemInfo>
     */
    private List<ItemInfo> buildPlaceholderItems() {
        // Starts from the last day of the selected month, for example 29 for February 2024.
        int day = dataSelectView.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar current = Calendar.getInstance();

        // Compares against Calendar.MONTH, which counts from 0. For the current month, the rows
        // stop at today, so on the 12th there are rows 12 down to 1.
        if (dataSelectView.getMonthIndex() == current.get(Calendar.MONTH) && dataSelectView.getYear() == current.get(Calendar.YEAR))
            day = current.get(Calendar.DAY_OF_MONTH);

        List<ItemInfo> list = new ArrayList<>();
        int i = 0;

        while (day >= 1) {
            // Each placeholder is a new DaySummary with only the day set, so a click on it finds
            // no customer list and passes an empty customer id.
            DaySummary data = new DaySummary();
            data.setDay(day);

            ActualValueItem item =
                    new ActualValueItem(
                            String.valueOf(data.getDay()),
                            data.getCode(),
                            data,
                            i
                    );

            list.add(item);

            day -= 1;
            i++;
        }

        TextItem item =
                new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
                    @Override public int getItemViewType() { return 1; }
                };

        list.add(item);
        return list;
    }

    /**
     * @param e ActualValueItemClickEvent
     */
    @Override protected void handleEvent(ActualValueItemClickEvent e) {
        // Users without this permission code get a permission-denied message and no navigation.
        if (!AppManager
                .getGroupPermissionFor(getUserId())
                .hasPermission("0000200039")
        ) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
            return;
        }

        if (e.getData() == null || !(e.getData() instanceof DaySummary)) return;

        DaySummary data = (DaySummary) e.getData();
        String customerId = "";

        // Takes the identifier of the first product under the first customer; if any level is null
        // or empty, customerId stays empty.
        if (data.getCustomerList() != null &&
                !data.getCustomerList().isEmpty() &&
                data.getCustomerList().get(0) != null &&
                ((DimensionDetail) data.getCustomerList().get(0)).getDetailList() != null &&
                !((DimensionDetail) data.getCustomerList().get(0)).getDetailList().isEmpty()) {
            customerId = ((ProductDetail) ((DimensionDetail) data.getCustomerList().get(0)).getDetailList().get(0)).getIdentifier();
        }

        // Moves the selected month's calendar to the tapped day, so the timestamp passed on points
        // at that date.
        Calendar cal = dataSelectView.getCalendar();
        cal.set(Calendar.DAY_OF_MONTH, data.getDay());

        AssignRevenueFragment fragment =
                AssignRevenueFragment.newInstance(cal.getTimeInMillis(), customerId, data.getCode());

        postFragmentEvent(fragment);
    }
}

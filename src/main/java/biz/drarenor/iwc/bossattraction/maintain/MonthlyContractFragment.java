/*
 * Shows a month's signed contracts and opens the editor for one of them or for a new one. loadData
 * refreshes permissions and posts a month request tagged with a hash key. handleEvent passes the
 * matching reply to onMonthlyContract, which draws rows through buildItems and showItems.
 * buildItems also rebuilds contractsByDay, which openContract hands to the editor, so the editor
 * always gets the map of the last drawn month. Both Add and a row tap first go through
 * isPermitted.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractResponse;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.SnapshotItem;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.fragment.BaseValueListFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.bossattraction.v3.signed.adapter.SignedCustomerAdapter;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Signed contracts of the selected month, one row per customer and day, newest day first,
 * followed by a currency label row. Tapping a row opens it for editing; Add opens a new one.
 */
public class MonthlyContractFragment extends BaseValueListFragment {
    /**
     * Hash key of the latest request; replies to earlier requests are dropped.
     */
    private Integer requestHashKey;
    /**
     * Customer names per day of the shown month, handed to the editor to catch duplicate names.
     */
    private Map<Integer, Set<String>> contractsByDay = new HashMap<>();

    public static MonthlyContractFragment newInstance() {
        Bundle args = new Bundle();
        MonthlyContractFragment fragment = new MonthlyContractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the Add action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            if (isPermitted()) {
                openContract(null);
            }
            // The Add press counts as handled even when permission is denied.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseInfoAdapter createAdapter() {
        return new SignedCustomerAdapter(activity);
    }

    @Override
    protected void handleEvent(ValueHolder event) {
        if (event.getValue() == RequestType.GetMonthlyContractResult) {
            onMonthlyContract((GetMonthlyContractResponse) event);
        }
    }

    private void onMonthlyContract(GetMonthlyContractResponse response) {
        // A null key means no request has been sent yet, so any reply is ignored; otherwise the
        // tag must equal the key of the latest load.
        if (requestHashKey == null || !requestHashKey.equals(response.getTag())) {
            return;
        }
        // Any other state changes nothing, so the view stays as it is.
        switch (response.getState()) {
            case HasData:
                showData(response.getData());
                break;
            case ErrorWithCache:
                // Cached data is drawn first, then the error is shown as a message over it.
                showData(response.getData());
                showErrorMessage(response.getError());
                break;
            case Error:
                showErrorPage(response.getError());
                break;
            case Empty:
                // An empty reply still goes through showItems, so the list shows just the label
                // row.
                showItems(new ArrayList<ItemInfo>());
                break;
        }
    }

    @Override
    protected void loadData() {
        // Permissions are refreshed on every load, so the check on a row tap uses current rights.
        AppManager.getGroupPermissionFor(getUserId()).requestPermissions(null);

        GetMonthlyContractRequest request = new GetMonthlyContractRequest(getUserId(),
                dataSelectView.getYear(), dataSelectView.getMonth(), FieldType.Date, true);
        // The key is stored before posting, so even a reply delivered during post matches it.
        requestHashKey = request.getHashKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    private void showData(BaseSnapshotEntry data) {
        // Data of any other snapshot shape is shown as an unknown error.
        if (!(data instanceof DayDimension2)) {
            showErrorPage(RestErrorType.UNKNOWN_ERROR);
            return;
        }
        showItems(buildItems((DayDimension2) data));
    }

    private void showItems(List<ItemInfo> items) {
        // The label row is appended after the data so it is always last, even with no contracts;
        // the list passed in is changed in place.
        items.add(new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
            @Override
            public int getItemViewType() {
                return 1;
            }
        });
        // The adapter is cleared first, so a reload replaces the rows rather than adding to them.
        adapter.clear();
        adapter.addAll(items);

        hideEmptyState(contentView);
        hideLoadingView(contentView);
        // Ends a pull-to-refresh that started the load.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showErrorPage(RestErrorType error) {
        // Rows are cleared so old data does not stay under the error state.
        adapter.clear();
        showErrorState(contentView, error);
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private List<ItemInfo> buildItems(DayDimension2 month) {
        // Sorted on a copy so the reply's own list keeps its order.
        List<DaySummary> days = new ArrayList<>(month.getDetailList());
        Collections.sort(days, new Comparator<DaySummary>() {
            @Override
            public int compare(DaySummary lhs, DaySummary rhs) {
                // Arguments are swapped to sort from the last day to the first: days 3, 17, 9
                // become 17, 9, 3.
                return Integer.compare(rhs.getDay(), lhs.getDay());
            }
        });

        // Replaced on every build so days of a previously shown month never reach the editor.
        contractsByDay = new HashMap<>();
        List<ItemInfo> items = new ArrayList<>();
        // position runs across all days rather than restarting per day, so each row of the month
        // gets its own index.
        int position = 0;
        for (DaySummary day : days) {
            // A day without a customer list adds no rows and no entry in contractsByDay.
            if (day.getCustomerList() == null) {
                continue;
            }
            Set<String> names = new HashSet<>();
            for (DimensionDetail customer : day.getCustomerList()) {
                if (customer == null || customer.getDetailList() == null) {
                    continue;
                }
                for (ProductDetail detail : customer.getDetailList()) {
                    // Names go into a set, so a customer with several products on one day is
                    // recorded once while still getting one row per product.
                    names.add(detail.getCustomerName());
                    items.add(new SnapshotItem(detail, position++));
                }
            }
            // A day whose customers all lack details still gets an entry, holding an empty set.
            contractsByDay.put(day.getDay(), names);
        }
        return items;
    }

    @Override
    protected void handleEvent(ActualValueItemClickEvent event) {
        // The permission check comes before the data check, so a denied user is told even on a
        // row without data.
        if (!isPermitted() || !(event.getData() instanceof ProductDetail)) {
            return;
        }
        openContract((ProductDetail) event.getData());
    }

    /** Whether the user may maintain contracts; a denied user is told so. */
    private boolean isPermitted() {
        // Checked against the group permissions for the current user, which loadData refreshes.
        if (!AppManager.getGroupPermissionFor(getUserId()).hasPermission("0000200076")) {
            showErrorMessage(RestErrorType.PERMISSION_DENIED);
            return false;
        }
        return true;
    }

    /** Opens a contract in the editor on its day, or a new one (null) on the month's first day, which the editor's date picker changes. */
    private void openContract(ProductDetail customer) {
        // Starts from the year and month chosen in the date selector.
        Calendar calendar = dataSelectView.getCalendar();
        if (customer != null) {
            // Example: a contract on day 14 of the shown month opens the editor at that date's
            // time in milliseconds.
            calendar.set(Calendar.DAY_OF_MONTH, customer.getDay());
        }
        postFragmentEvent(CustomerActualValueFragment.newInstance(calendar.getTimeInMillis(), customer, contractsByDay));
    }
}

/*
 * Handles receipt entry for one day. ReceiptValueFragment edits and saves a single day's actual
 * receipt, while the nested DailyReceiptFragment lists the selected month's days and opens the
 * editor when a row is tapped. Both talk over the shared bus: the list posts a collection query
 * tagged with its data key and renders the matching result, and the editor posts a save request
 * and reacts to the save result. A tapped row's day, value and collection id reach the editor
 * through its arguments bundle.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.SaveAssignDateReceiptRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.SaveAssignDateReceiptResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.fragment.MaintainValueFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.receipt.model.AssignDateReceipt;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryResult;
import biz.drarenor.iwc.bossattraction.v3.fragment.BaseValueListFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.adapter.ActualValueAdapter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.model.ActualValueItem;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.DimensionSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionValue;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceiptValueFragment extends MaintainValueFragment {

    /**
     * The collection id is the only one of these arguments read in this class. The date and value
     * are stored under their own keys next to it.
     */
    public static ReceiptValueFragment newInstance(String collectionId, long datePreference, String value) {
        Bundle args = new Bundle();
        args.putLong("DATE_PREFERENCE_KEY", datePreference);
        args.putString("VALUE_ARGUMENT_KEY", value);
        args.putString("COLLECTION_ID_ARGUMENT_KEY", collectionId);
        ReceiptValueFragment fragment = new ReceiptValueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return activity.getString(R.string.maintain_xx_actual_value, activity.getString(R.string.receipt));
    }

    @Override
    protected void handleEvent(ValueHolder holder) {
        // Only save results are handled; all other bus traffic is ignored here.
        if (holder.getValue() == RequestType.SaveAssignDateReceiptResult) {
            onReceiptResult((SaveAssignDateReceiptResult) holder);
        }
    }

    private void onReceiptResult(SaveAssignDateReceiptResult resolve) {
        // A result in any state other than HasData or Error falls through with no action.
        switch (resolve.getState()) {
            case HasData:
                onSaveSuccess();
                break;
            case Error:
                onSaveError(resolve.getError());
                break;
        }
    }

    @Override
    protected void save() {
        // Thousands separators are stripped first, so "1,234.50" is checked and saved as
        // "1234.50". An empty entry is reported before a malformed one, and the loading dialog
        // appears only after both checks pass.
        String value = maintainView.valueEditText.getText().toString().replace(",", "");
        if (isEmptyValue(value)) {
            showAlertDialog((String) null, activity.getString(R.string.error_require_fill_all_xx_field, activity.getString(R.string.receipt)));
            return;
        } else if (isNotNumber(value)) {
            showAlertDialog((String) null, activity.getString(R.string.error_invalid_format));
            return;
        }
        showLoadingDialog(activity.getString(R.string.saving), false);
        dispatchSave(setInputValue(value));
    }

    /**
     * Packs the value with the selected calendar date and the current group's currency. new
     * BigDecimal would throw on a non-numeric string, which save rules out beforehand. A calendar
     * whose MONTH field is 0 gives a saved month of 1.
     */
    private AssignDateReceipt setInputValue(String value) {
        AssignDateReceipt dataModifyItem = new AssignDateReceipt();
        dataModifyItem.setCollectionId(getCollectionId());
        dataModifyItem.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based
        dataModifyItem.setMonth(calendar.get(Calendar.MONTH) + 1);
        dataModifyItem.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        dataModifyItem.setValue(new BigDecimal(value));
        dataModifyItem.setCurrency(getCurrentGroup().getCurrency());
        dataModifyItem.setCurrencyName(getCurrentGroup().getCurrencyName());
        return dataModifyItem;
    }

    private void dispatchSave(AssignDateReceipt dataModifyItem) {
        // The request is tagged with this fragment's data key, and its outcome comes back as a
        // SaveAssignDateReceiptResult through handleEvent.
        HolderRegistry.getSharedHolder().post(new SaveAssignDateReceiptRequest(this.getDataKey(), dataModifyItem));
    }

    private String getCollectionId() {
        // Falls back to an empty string, which is the same value the list passes for a day with no
        // stored entries.
        return getArguments().getString("COLLECTION_ID_ARGUMENT_KEY", "");
    }

    private void onSaveSuccess() {
        dirty = false;
        showToast(activity.getString(R.string.save_success));
        goBack();
        dismissLoadingDialog();
    }

    private void onSaveError(RestErrorType errorType) {
        showErrorMessage(errorType);
        dismissLoadingDialog();
    }

    /**
     * Lists the selected month's days with their receipt totals, newest day first, followed by a
     * unit footer row. loadData queries the month, and handleEvent routes the tagged result to one
     * of four renderers. A tap on a row checks permission, then opens the single-day editor.
     */
    public static class DailyReceiptFragment extends BaseValueListFragment {

        public static DailyReceiptFragment newInstance(){
            Bundle args = new Bundle();

            DailyReceiptFragment instance = new DailyReceiptFragment();
            instance.setArguments(args);
            return instance;
        }

        @Override
        protected BaseInfoAdapter createAdapter() {
            return new ActualValueAdapter(activity);
        }

        @Override
        protected void handleEvent(ValueHolder result){
            if(result.getValue() == RequestType.GetCollectionQueryResult){
                handleCollectionResult((CollectionQueryResult)result);
            }
        }

        private void handleCollectionResult(CollectionQueryResult result){
            Object tag = result.getTag();
            // Results carry the key of the request that produced them, so results meant for other
            // fragments on the shared bus are dropped.
            if(!getDataKey().equals(tag)){
                return;
            }

            switch (result.getState()){
                case HasData:
                    showCollectionData(result.getData());
                    break;
                case Empty:
                    showEmpty();
                    break;
                case Error:
                    showError(result.getError());
                    break;
                case ErrorWithCache:
                    showErrorWithCache(result.getError(), result.getData());
                    break;
            }
        }

        @Override
        protected void loadData() {
            // The permission request goes out without a callback. The click handler later calls
            // hasPermission for the same user.
            AppManager.getGroupPermissionFor(getUserId()).requestPermissions((PermissionCallback) null);

            // The query covers the selector's year and month and asks for the collection index of
            // the Date field, so the result is broken down by day.
            CollectionQueryRequest req = new CollectionQueryRequest(true, getUserId(), dataSelectView.getYear(),
                    dataSelectView.getMonth(), FieldType.getCollectionIndex(FieldType.Date));
            req.setSnapshotKey(getDataKey());
            HolderRegistry.getSharedHolder().post(req);
        }

        @Override
        protected String getDataKey() {
            // Adding the field name keeps this list's key distinct from the base key: a base key K
            // becomes K followed by Date.
            return super.getDataKey() + FieldType.Date.name();
        }

        private void showCollectionData(SnapshotSummary data){
            List<ItemInfo> items = buildDailyItems(data);

            adapter.clear();
            adapter.addAll(items);

            hideEmptyState(contentView);
            hideLoadingView(contentView);
            swipeRefreshLayout.setRefreshing(false);
        }

        private void showEmpty(){
            // An empty month still shows a tappable row for each day, so values can be entered
            // where none exist yet. That is why the empty-state view stays hidden.
            List<ItemInfo> items = buildMonthItems();

            adapter.clear();
            adapter.addAll(items);

            hideEmptyState(contentView);
            hideLoadingView(contentView);
            swipeRefreshLayout.setRefreshing(false);
        }

        private void showError(RestErrorType error){
            // The rows are cleared so that stale data isn't shown under the error state.
            adapter.clear();
            showErrorState(contentView, error);
            hideLoadingView(contentView);
            swipeRefreshLayout.setRefreshing(false);
        }

        private void showErrorWithCache(RestErrorType error, SnapshotSummary data){
            // Cached rows are rendered as usual, and the error is only reported as a message.
            showCollectionData(data);
            showErrorMessage(error);
        }

        private List<ItemInfo> buildDailyItems(SnapshotSummary data){
            List<ItemInfo> items = new ArrayList<>();

            // Sorts the result's own detail list in place, descending by day, so days 3, 15, 1
            // become 15, 3, 1. Equal days compare as zero.
            Collections.sort(data.getDetailList(), new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByDay((DimensionSummary)lhs, (DimensionSummary)rhs);
                }

                public int compareByDay(DimensionSummary lhs, DimensionSummary rhs) {
                    if(lhs.getDay() > rhs.getDay()) {
                        return -1;
                    } else if(lhs.getDay() < rhs.getDay()) {
                        return 1;
                    }

                    return 0;
                }
            });

            int index = 0;
            for(DimensionSummary obj : data.getDetailList()){
                ActualValueItem item = new ActualValueItem(
                        String.valueOf(obj.getDay()), obj.getValueSum(), obj, index++);
                items.add(item);
            }

            // A text row with view type 1 is added last. It labels the values with the group name
            // and the dollar unit.
            TextItem textItem = new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
                @Override
                public int getItemViewType() {
                    return 1;
                }
            };
            items.add(textItem);

            return items;
        }

        private List<ItemInfo> buildMonthItems(){
            // Placeholder days run from the month's last day, or today's date when the selected month
            // is the current month.
            int maxDay = dataSelectView.getCalendar().getActualMaximum(Calendar.DATE);
            Calendar today = Calendar.getInstance();
            // getMonthIndex is compared with Calendar.MONTH, so both are zero-based. On the 17th
            // of the current month this gives rows 17 down to 1; for any other month with 30 days
            // it gives rows 30 down to 1.
            if(dataSelectView.getMonthIndex() == today.get(Calendar.MONTH) && dataSelectView.getYear() == today.get(Calendar.YEAR)){
                maxDay = today.get(Calendar.DATE);
            }

            List<ItemInfo> items = new ArrayList<>();

            int index = 0;
            for(int day = maxDay ; day >= 1; --day){
                DimensionSummary obj = new DimensionSummary();
                obj.setDay(day);
                // The dash marks a day without a value. It is also what the editor receives as its
                // value argument when such a row is tapped.
                obj.setValueSum("-");

                ActualValueItem item = new ActualValueItem(
                        String.valueOf(obj.getDay()), obj.getValueSum(), obj, index++);
                items.add(item);
            }

            TextItem textItem = new TextItem(getGroupName() + "/" + getString(R.string.dollar)) {
                @Override
                public int getItemViewType() {
                    return 1;
                }
            };
            items.add(textItem);

            return items;
        }

        @Override
        protected void handleEvent(ActualValueItemClickEvent event) {
            // The permission check comes first, so a user without the permission sees the error
            // whatever row was tapped.
            if(!AppManager.getGroupPermissionFor(getUserId()).hasPermission("0000200081")){
                showErrorMessage(RestErrorType.PERMISSION_DENIED);
                return;
            }

            if(event.getData() == null || !(event.getData() instanceof DimensionSummary)){
                return;
            }

            DimensionSummary obj = (DimensionSummary)event.getData();

            // The selector's month combined with the row's day gives the date passed to the
            // editor, so tapping row 5 targets the 5th of the selected month.
            Calendar c = dataSelectView.getCalendar();
            c.set(Calendar.DATE, obj.getDay());
            long targetDate = c.getTimeInMillis();

            List<CollectionValue> details = obj.getDetailList();
            // The first detail's collection id identifies the stored entry. Placeholder rows from
            // buildMonthItems get no detail list set here and pass an empty id.
            String tag = details!=null && !details.isEmpty() ? obj.getDetailList().get(0).getCollectionId() : "";

            postFragmentEvent(ReceiptValueFragment.newInstance(tag, targetDate, obj.getValueSum()));
        }

    }
}

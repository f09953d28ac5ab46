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
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionDetail;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Edits the actual receipt value for one collection on the date held by the inherited calendar,
 * saving through a bus request and reacting to its result event.
 */
public class ReceiptValueFragment extends MaintainValueFragment {

    /**
     * The argument keys here must match the ones read back; only the collection id is read in this
     * class, and it defaults to an empty string when absent.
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
    protected void onBusEvent(ValueHolder holder) {
        // The shared bus delivers every event type, so only the receipt save result is handled;
        // other results are ignored.
        if (holder.getValue() == RequestType.SaveAssignDateReceiptResult) {
            onReceiptResult((SaveAssignDateReceiptResult) holder);
        }
    }

    private void onReceiptResult(SaveAssignDateReceiptResult resolve) {
        // States other than HasData and Error fall through with no action, so the loading dialog
        // stays up until a final state arrives.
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
        // Thousands separators are stripped before validation, so "1,234.5" is checked and parsed
        // as 1234.5.
        String value = maintainView.valueEditText.getText().toString().replace(",", "");
        if (isEmptyValue(value)) {
            showAlertDialog((String) null, activity.getString(R.string.error_require_fill_all_xx_field, activity.getString(R.string.signed)));
            return;
        } else if (isNotNumber(value)) {
            showAlertDialog((String) null, activity.getString(R.string.error_invalid_format));
            return;
        }
        // The loading dialog is not cancelable, so the user waits for the save result; both result
        // paths dismiss it.
        showLoadingDialog(activity.getString(R.string.saving), false);
        dispatchSave(setInputValue(value));
    }

    private CollectionDetail setInputValue(String value) {
        CollectionDetail dataModifyItem = new CollectionDetail();
        dataModifyItem.setCollectionId(getCollectionId());
        dataModifyItem.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based
        dataModifyItem.setMonth(calendar.get(Calendar.MONTH) + 1);
        dataModifyItem.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // Safe to parse here only because save() rejected empty and non-numeric input first; other
        // callers would need the same checks.
        dataModifyItem.setValue(new BigDecimal(value));
        dataModifyItem.setCurrency(getCurrentGroup().getCurrency());
        dataModifyItem.setCurrencyName(getCurrentGroup().getCurrencyName());
        return dataModifyItem;
    }

    private void dispatchSave(CollectionDetail dataModifyItem) {
        HolderRegistry.getSharedHolder().post(new SaveAssignDateReceiptRequest(this.getDataKey(), dataModifyItem));
    }

    private String getCollectionId() {
        return getArguments().getString("COLLECTION_ID_ARGUMENT_KEY", "");
    }

    private void onSaveSuccess() {
        // Cleared before leaving so going back is not treated as abandoning unsaved edits.
        dirty = false;
        showToast(activity.getString(R.string.save_success));
        goBack();
        dismissLoadingDialog();
    }

    private void onSaveError(RestErrorType errorType) {
        showRestError(errorType);
        dismissLoadingDialog();
    }
}

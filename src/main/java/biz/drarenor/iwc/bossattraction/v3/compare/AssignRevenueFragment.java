/*
 * Lets the user enter the actual value for one date, checks it, and sends it as a save request on
 * the shared event bus. The matching result event is then handled here. newInstance stores the
 * date, an optional collection id and the starting value in the arguments. save() removes commas,
 * validates the input, shows a loading dialog and builds a RevenueRecord from the inherited
 * calendar and the current user's currency. When the SaveAssignDateRevenueResult event arrives,
 * handleEvent routes it to the success or error path, and both paths dismiss the loading dialog.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SaveAssignDateRevenueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SaveAssignDateRevenueResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.fragment.MaintainValueFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.revenueModel.RevenueRecord;
import biz.drarenor.iwc.core.util.BlankChecker;

import java.math.BigDecimal;
import java.util.Calendar;

public class AssignRevenueFragment extends MaintainValueFragment {
    public static AssignRevenueFragment newInstance(long dateMillis,
                                                    String collectionId,
                                                    String maintainValue) {
        Bundle arguments = new Bundle();
        arguments.putLong("DATE_PREFERENCE_KEY", dateMillis);

        // The id is stored only when it is not blank. When the key is absent, getCollectionId
        // returns "", so the record's uuid is empty rather than null.
        if (!BlankChecker.isEmptyValue(collectionId)) {
            arguments.putString("COLLECTION_ID_KEY", collectionId);
        }

        arguments.putString("VALUE_ARGUMENT_KEY", maintainValue);

        AssignRevenueFragment fragment = new AssignRevenueFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    private String getCollectionId() {
        // The "" default covers both a missing key and a null stored value.
        return getArguments().getString("COLLECTION_ID_KEY", "");
    }

    @Override
    protected String getTitle() {
        return activity.getString(R.string.maintain_xx_actual_value, activity.getString(R.string.shipment));
    }

    @Override
    protected void handleEvent(ValueHolder event) {
        // Only the save-result request type is handled; every other event on the shared holder is
        // ignored. The cast relies on this request type always arriving as a
        // SaveAssignDateRevenueResult.
        if (event.getValue() == RequestType.SaveAssignDateRevenueResult) {
            onSaveResult((SaveAssignDateRevenueResult) event);
        }
    }

    private void onSaveResult(final SaveAssignDateRevenueResult result) {
        // Only HasData and Error act. Any other state does nothing, so the loading dialog stays up
        // until a later result arrives.
        switch (result.getState()) {
            case HasData:
                onSaveSuccess();
                break;

            case Error:
                onSaveError(result.getError());
                break;
        }
    }

    @Override
    protected void save() {
        // Thousands separators are removed before checking and parsing, so "1,234.5" becomes
        // "1234.5".
        String value = maintainView.valueEditText.getText().toString().replace(",", "");
        // The blank check runs before the number check, so empty input gets the required-field
        // message. Both failures return before any request is posted.
        if (isEmptyValue(value)) {
            showAlertDialog(null, activity.getString(R.string.error_require_fill_all_xx_field, activity.getString(R.string.shipment)));
            return;
        }
        if (isNotNumber(value)) {
            showAlertDialog(null, activity.getString(R.string.error_invalid_format));
            return;
        }

        // The dialog opens before the request is posted; onSaveSuccess or onSaveError closes it.
        showLoadingDialog(activity.getString(R.string.saving), false);
        saveRecord(setInputValue(value));
    }

    private RevenueRecord setInputValue(String value) {
        RevenueRecord record = new RevenueRecord();
        record.setUuid(getCollectionId());
        record.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
        record.setMonth(calendar.get(Calendar.MONTH) + 1);
        record.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // This parse cannot fail on bad input, because save() already rejected non-numbers;
        // "1234.5" becomes an exact decimal.
        record.setValue(new BigDecimal(value));
        record.setCurrency(getUser().getCurrency());
        record.setCurrencyName(getUser().getCurrencyName());

        return record;
    }

    private void saveRecord(RevenueRecord record) {
        // Posting is asynchronous. The outcome comes back later through handleEvent as a
        // SaveAssignDateRevenueResult.
        HolderRegistry.getSharedHolder().post(
                new SaveAssignDateRevenueRequest(getDataKey(), record));
    }

    private void onSaveSuccess() {
        // The inherited dirty flag is cleared before goBack runs, so the saved value counts as
        // unchanged when the screen is left.
        dirty = false;
        showToast(activity.getString(R.string.save_success));
        goBack();
        dismissLoadingDialog();
    }

    private void onSaveError(RestErrorType error) {
        showErrorMessage(error);
        dismissLoadingDialog();
    }

}

/*
 * Lets the user create, edit or delete one signed customer's actual contract value for a single
 * day, and leaves the screen once the server replies. newInstance stores the date and the optional
 * customer in the arguments, and posts the per-day name map as a sticky event; loadInitialData
 * reads that event back and onDestroy removes it. Save and delete go out as requests on the shared
 * holder. Their outcomes come back as ValueHolder events on the main thread and are routed to the
 * success or error handlers. One Calendar is shared by the date, duplicate and snapshot code, and
 * isDuplicate, buildSnapshot and showDatePicker each reset it from the date argument before
 * reading it.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.DeleteContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.DeleteContractResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.SaveContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.SaveContractResponse;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.holder.ActualValueEditHolder;
import biz.drarenor.iwc.bossattraction.v3.snapshot.maintain.event.info.SignedCustomerNameInfo;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.ContractDetail;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDetail;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

public class CustomerActualValueFragment extends BaseConfirmFragment
{
    /**
     * Shared working Calendar: showDatePicker, isDuplicate and buildSnapshot overwrite it from the
     * date argument, and the picker's range setup changes its day, so read it only after resetting
     * it.
     */
    private Calendar calendar = Calendar.getInstance();
    private ActualValueEditHolder binding;

    /**
     * Filled from the arguments in loadInitialData; its name and value are the baseline for
     * hasChangesFromCustomer and for the unchanged-name exemption in isDuplicate.
     */
    private ProductDetail customer; // nullable, used for detecting is update or new
    /**
     * Created on the first delete tap and reused for later taps.
     */
    private AlertDialog deleteDialog;
    /**
     * Built on first use; its min and max dates are fixed at that moment, and later openings only
     * move the selection.
     */
    private DatePickerDialogCompat datePickerDialog;

    /**
     * Becomes true on the first user edit of either field. The watcher is attached after the
     * prefilled text is set, so the prefill does not count. It goes back to false after a
     * successful save or delete.
     */
    private boolean dataChanged = false;
    /**
     * Maps day of month to the customer names already signed that day. It stays an empty map when
     * no sticky info was posted, and then isDuplicate finds no set and returns false.
     */
    private Map<Integer, Set<String>> contractsByDay = new HashMap<>();

    /**
     * The name map reaches the new instance through the shared holder as a sticky event, not
     * through the Bundle. Pass a null customer to open the screen in insert mode.
     */
    public static CustomerActualValueFragment newInstance(long dateMillis,
                                                          ProductDetail customer,
                                                          Map<Integer, Set<String>> contractsByDay) {

        // Save for checking duplicate name
        HolderRegistry.getSharedHolder().postSticky(new SignedCustomerNameInfo(contractsByDay));

        Bundle args = new Bundle();
        args.putLong("DATE_ARGUMENT_KEY", dateMillis);
        args.putSerializable("CUSTOMER_DATA_ARGUMENT_KEY", customer);
        CustomerActualValueFragment fragment = new CustomerActualValueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long getDateArgument() {
        return getArguments().getLong("DATE_ARGUMENT_KEY");
    }

    /**
     * Writes the picked date back into the arguments, where isDuplicate, buildSnapshot and the
     * next showDatePicker read it.
     */
    private void setDateArgument(long dateMillis) {
        getArguments().putLong("DATE_ARGUMENT_KEY", dateMillis);
    }

    private ProductDetail getCustomerArgument() {
        return (ProductDetail) getArguments().getSerializable("CUSTOMER_DATA_ARGUMENT_KEY");
    }

    @Override
    protected boolean shouldConfirm() {
        // Prompts only when a field was edited and the current text still differs from the
        // starting state, so typing and then undoing an edit leaves without a prompt.
        return dataChanged && hasChangesFromCustomer();
    }

    private boolean hasChangesFromCustomer() {
        if (customer == null) {
            // Insert mode: any text in either field counts as a change.
            return !(StringUtils.isEmpty(getValueText()) && StringUtils.isEmpty(getNameText()));
        } else {
            // Update mode: values are compared after both go through formatPlainIntegerString, and
            // names are compared after trimming; a difference in either counts as a change.
            return !DisplayFormat.formatPlainIntegerString(getValueText())
                    .equals(DisplayFormat.formatPlainIntegerString(customer.getValue()))
                    || !getNameText().trim().equals(customer.getCustomerName().trim());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState ) {
        // Registered here and removed in onDestroyView, so replies reach the fragment only while
        // its view exists. The isRegistered check is there because EventBus rejects a second
        // registration of the same subscriber.
        registerEventBus();
        contentView = inflater.inflate(R.layout.customer_actual_value_layout, container, false);
        binding = new ActualValueEditHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setupViews, which reads customer and the calendar.
        loadInitialData();
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the sticky name map posted by newInstance so a later screen does not pick it up.
        HolderRegistry.getSharedHolder().remove(SignedCustomerNameInfo.class);
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus () {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * Dispatches on the event's value marker and casts the event to the matching response type;
     * any other value is ignored.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (value == RequestType.SaveContractActualResult) {
                onSaveResult((SaveContractResponse) event);
            } else if (value == RequestType.DeleteContractActualResult) {
                onDeleteResult((DeleteContractResponse) event);
            } else if (value == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Connectivity is checked before the item id, so while offline every menu item is consumed
        // with a toast, not only save.
        if (!NetworkManager.connected) {
            showNetworkDisconnectedToast();
            return true;
        }

        if (item.getItemId() == R.id.action_save) {
            onSave();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any state other than HasData or Error leaves the loading dialog showing.
     */
    private void onSaveResult(SaveContractResponse response) {
        switch (response.getState()) {
            case HasData:
                onSaveSuccess();
                break;

            case Error:
                showSaveError(response.getError());
                break;

            default:
                break;
        }
    }

    /**
     * Same dispatch as onSaveResult, applied to delete replies.
     */
    private void onDeleteResult(DeleteContractResponse response) {
        switch (response.getState()) {
            case HasData:
                onDeleteSuccess();
                break;

            case Error:
                showDeleteError(response.getError());
                break;

            default:
                break;
        }
    }

    private void loadInitialData() {
        customer = getCustomerArgument();
        // The date argument is in epoch milliseconds; the calendar starts on that day.
        calendar.setTimeInMillis(getDateArgument());

        SignedCustomerNameInfo info = HolderRegistry.getSharedHolder().get(SignedCustomerNameInfo.class);
        if (info != null) {
            contractsByDay = info.getCustomerNameMap();
        }
    }

    private void setupViews() {
        // The formatting watcher and the DigitLimitFilter set to 12 are attached before any text
        // is set, so they also act on the prefilled value.
        binding.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(binding.valueEditText));
        binding.valueEditText.setFilters(new InputFilter[] { new DigitLimitFilter(12)});

        // Update mode shows the stored name and value and the delete action; insert mode hides
        // delete.
        if (customer != null) {
            // Update
            binding.nameEditText.setText(customer.getCustomerName());
            binding.valueEditText.setText(DisplayFormat.formatIntegerString(customer.getValue()));
            binding.deleteTextView.setVisibility(View.VISIBLE);
        } else {
            // Insert
            binding.deleteTextView.setVisibility(View.GONE);
        }

        setToolbarTitle(activity.getString(R.string.maintain_xx_actual_value, activity.getString(R.string.signed)));
        showDate(calendar.getTime());
        setupDeleteClick();
        setupDatePickerButton();
        // Called after the fields are prefilled, so that text does not mark the screen as changed.
        registerValueWatchers();
        showTotalAmount();
    }

    private void showTotalAmount() {
        binding.detailHolder.currencyTextView.setText(
                DataRegion.getCurrencyName(getCurrentGroup().getCurrency())
                        + "/" + activity.getString(R.string.dollar)
        );
    }

    private void showDate(Date date) {
        binding.dateTextView.setText(DisplayFormat.formatDateWithSeparators(
                date,
                activity.getString(R.string.year),
                activity.getString(R.string.month),
                activity.getString(R.string.day)));
    }

    // region ============= Delete interaction
    private void setupDeleteClick() {
        binding.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });
    }

    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = DialogFactory.createDeleteDataDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Only the positive button starts the delete; other buttons do nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteContract();
                    }
                }
            });
        }

        deleteDialog.show();
    }

    private void deleteContract() {
        // Insert mode has an empty contract id, so no request is sent.
        if (StringUtils.isEmpty(getContractId())) {
            return;
        }

        showLoadingDialog(activity.getString(R.string.deleting), false);
        // Calendar.MONTH is zero-based, so one is added: month index 2 is sent as 3.
        HolderRegistry.getSharedHolder().post(new DeleteContractRequest(
                getCustomerId(),
                getContractId(),
                calendar.get(YEAR),
                calendar.get(MONTH) + 1)
        );
    }

    private void onDeleteSuccess() {
        // Cleared so shouldConfirm returns false while the screen closes.
        dataChanged = false;
        showToast(activity.getString(R.string.delete_success));
        goBack();
        dismissLoadingDialog();
    }

    private void showDeleteError(RestErrorType error) {
        showErrorMessage(error);
        dismissLoadingDialog();
    }
    // endregion

    // region ========= New data interaction
    private void setupDatePickerButton() {
        // In update mode the date row is disabled, so an existing contract stays on its day.
        binding.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // when customer is not null, that means update instead of new
        binding.dateLayout.setEnabled(customer == null);
    }

    private void registerValueWatchers() {
        binding.valueEditText.addTextChangedListener(dirtyWatcher);
        binding.nameEditText.addTextChangedListener(dirtyWatcher);
    }

    private void showDatePicker() {
        // Reset from the argument so the dialog opens on the stored date rather than on a value
        // left by earlier calendar use.
        calendar.setTimeInMillis(getDateArgument());

        if (datePickerDialog == null) {
            // On a pick, the new date is written to the argument and shown; the range set below
            // limits what can be picked.
            datePickerDialog = new DatePickerDialogCompat(
                    getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    calendar.set(year, month, day);
                    setDateArgument(calendar.getTimeInMillis());
                    showDate(calendar.getTime());
                }
            }, calendar.get(YEAR), calendar.get(MONTH), calendar.get(DAY_OF_MONTH));

            // Selectable range: first day of the month up to today (current month) or the month's last day
            calendar.set(DAY_OF_MONTH, 1);
            datePickerDialog.setMinDate(calendar.getTimeInMillis());

            // Example: for a stored date in an earlier month with 30 days, the min is day 1 and
            // the max is day 30 via getActualMaximum. When the month field equals the current
            // month, the max is today's day instead.
            if (calendar.get(MONTH) == Calendar.getInstance().get(MONTH)) {
                calendar.set(DAY_OF_MONTH, Calendar.getInstance().get(DAY_OF_MONTH));
            } else {
                calendar.set(DAY_OF_MONTH, calendar.getActualMaximum(DAY_OF_MONTH));
            }

            datePickerDialog.setMaxDate(calendar.getTimeInMillis());
        } else {
            // Later openings keep the range computed the first time and only move the selection to
            // the stored date.
            datePickerDialog.setDate(calendar.getTime());
        }

        datePickerDialog.show();
    }

    private TextWatcher amountWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {

        }

        @Override
        public void afterTextChanged( Editable s ) {
            String thousands = DisplayFormat.formatCurrencyString(s.toString().replace(",", ""));

            binding.valueEditText.removeTextChangedListener(this);
            binding.valueEditText.setText(thousands);
            binding.valueEditText.setSelection(thousands.length());
            binding.valueEditText.addTextChangedListener(this);
            dataChanged = true;
        }
    };

    private TextWatcher dirtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {

        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {

        }

        @Override
        public void afterTextChanged( Editable s )
        {
            dataChanged = true;
        }
    };


    private void onSave() {
        String customerName = getNameText();
        // Commas are stripped before validation because new BigDecimal rejects grouping
        // separators: 1,234 becomes 1234.
        String amount = getValueText().replace(",", "");

        // Checks run in order: empty fields, then number format, then duplicate name. The first
        // failure shows an alert and nothing is sent.
        if (hasEmptyFields(customerName, amount)) {
            showAlertDialog((String) null,
                    activity.getString(R.string.error_require_fill_all_xx_field,
                            activity.getString(R.string.signed)));
            return;
        }
        if (isInvalidNumber(amount)) {
            showAlertDialog((String) null, activity.getString(R.string.error_invalid_format));
            return;
        }
        if (isDuplicate(customerName)) {
            showAlertDialog((String) null, activity.getString(R.string.customer_existed_tip));
            return;
        }

        // The loading dialog stays up until onSaveResult handles a HasData or Error reply.
        showLoadingDialog(activity.getString(R.string.saving), false);
        ViewUtils.hideKeyboard(this.getView());
        // The name is saved as typed; only the empty check trims it.
        submitContract(buildSnapshot(customerName, amount));
    }

    private boolean isDuplicate(String customerName) {
        // Duplicates are only checked within the same day of the stored map. The day comes from
        // the stored date argument.
        calendar.setTimeInMillis(getDateArgument());
        // The lookup key is the day of month alone: a stored date on the 5th looks up key 5.
        final int editingDay = calendar.get(DAY_OF_MONTH);
        Set<String> contractsOfDay = contractsByDay.get(editingDay);
        if (contractsOfDay == null) {
            return false;
        }

        // Names match through the set's contains, with no trimming.
        if (customer == null) {
            // In new mode, check if name exists.
            return contractsOfDay.contains(customerName);
        } else {
            // When update, if name not changed, treat as accepted (editing mode)
            if (customer.getCustomerName().equals(customerName)) {
                return false;
            } else {
                return contractsOfDay.contains(customerName);
            }
        }
    }

    private boolean hasEmptyFields(String customerName, String value) {
        // Whitespace-only input counts as empty.
        return StringUtils.isEmpty(customerName.trim()) || StringUtils.isEmpty(value.trim());
    }

    private boolean isInvalidNumber(String amount) {
        try {
            // new BigDecimal accepts forms such as 12.5 or 1E3; text like 1.2.3 throws and is
            // reported as invalid.
            new BigDecimal(amount);
            return false;
        } catch (NumberFormatException ex) {
            return true;
        }
    }

    /**
     * Returns the current group's UUID, which both request types take as their first argument.
     */
    private String getCustomerId() {
        return getCurrentGroup().getGroupUuid();
    }

    private String getContractId() {
        // Empty in insert mode; buildSnapshot sends it as the contract id, and deleteContract
        // returns early on it.
        return customer == null ? "" : customer.getIdentifier();
    }

    private String getValueText() {
        return binding.valueEditText.getText().toString();
    }

    private String getNameText() {
        return binding.nameEditText.getText().toString();
    }

    private ContractDetail buildSnapshot(String customerName, String value) {
        // Reset from the argument so the saved year, month and day match the date shown.
        calendar.setTimeInMillis(getDateArgument());

        ContractDetail contract = new ContractDetail();
        contract.setContractId(getContractId());
        contract.setYear(calendar.get(YEAR));
        // Calendar months are zero-based, so one is added: index 0 is sent as 1.
        contract.setMonth(calendar.get(MONTH) + 1);
        contract.setDay(calendar.get(DAY_OF_MONTH));
        contract.setCustomerName(customerName);
        // Parses the comma-free amount string.
        contract.setValue(DecimalParser.parseDecimal(value));
        GroupEntity group = getCurrentGroup();
        // Currency fields come from the current group at save time.
        contract.setCurrency(group.getCurrency());
        contract.setCurrencyName(group.getCurrencyName());
        return contract;
    }

    private void submitContract(ContractDetail detail) {
        // Does not wait for the reply; it comes back through eventSubscriber as
        // SaveContractActualResult.
        HolderRegistry.getSharedHolder().post(new SaveContractRequest(getCustomerId(), detail));
    }

    /**
     * Same order as onDeleteSuccess: clear the dirty flag, show a toast, go back, then dismiss the
     * loading dialog.
     */
    private void onSaveSuccess() {
        dataChanged = false;
        showToast(activity.getString(R.string.save_success));
        goBack();
        dismissLoadingDialog();
    }

    private void showSaveError(RestErrorType error) {
        showErrorMessage(error);
        dismissLoadingDialog();
    }
    // endregion

    @Override
    public boolean isTabVisible() {
        // Always reports visible; getTabId and getTab both return null.
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}

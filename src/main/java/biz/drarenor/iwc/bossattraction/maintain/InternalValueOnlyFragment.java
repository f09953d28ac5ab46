/*
 * Edits one group's target amount for a single year and month and saves it through
 * ContractEventHandler. onCreate reads a MaintainTargetData from the arguments, and
 * onActivityCreated fills the date label and the amount. The fragment is its own TextWatcher and
 * uses it to mark unsaved edits. Save submits a SnapshotFilter built from that data and the
 * comma-free input, and the reply arrives in a callback. The event bus here only handles
 * group-exit notices. Leaving with unsaved edits is confirmed through shouldConfirm.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.bossattraction.handler.contract.ContractEventHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainValueHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.io.Serializable;
import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InternalValueOnlyFragment extends BaseConfirmFragment implements TextWatcher {
    /**
     * Read from the arguments in onCreate; supplies the year, month, group and starting amount.
     */
    private MaintainTargetData targetData;

    /**
     * Set by afterTextChanged on any edit made after the initial text is placed; nothing here
     * clears it.
     */
    private boolean dataChanged;
    public MaintainValueHolder binding;
    /**
     * Created in onCreate; sends the save request and calls back with the result.
     */
    private ContractEventHandler repository;

    public static InternalValueOnlyFragment newInstance(MaintainTargetData data) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MAINTAIN_TARGET_DATA", data);

        InternalValueOnlyFragment f = new InternalValueOnlyFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items other than save fall through to the superclass.
        if (item.getItemId() != R.id.action_save) {
            return super.onOptionsItemSelected(item);
        }

        saveValue();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        targetData = (MaintainTargetData) arguments.getSerializable("KEY_MAINTAIN_TARGET_DATA");

        repository = new ContractEventHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Registered here and removed in onDestroyView, matching the view's lifetime.
        registerEventBus();
        contentView = inflater.inflate(R.layout.internal_maintain_value_only_layout, null);
        binding = new MaintainValueHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    private void populateViews() {
        binding.amountTitleTextView.setText(R.string.target_amount);
        // Joins the year, the year label, the month string and the month label with no spaces
        // between them.
        binding.dateTextView.setText(
                new StringBuffer()
                        .append(targetData.getYear()).append(getString(R.string.year))
                        .append(targetData.getMonth()).append(getString(R.string.month)));

        binding.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(binding.valueEditText));
        binding.valueEditText.setFilters(new InputFilter[] { new DigitLimitFilter(12)});
        // The watcher is detached while the starting amount is set, so filling the field does not
        // mark the screen as changed. The remove also keeps a repeated populateViews from
        // attaching it twice.
        binding.valueEditText.removeTextChangedListener(this);
        // The starting amount is the BigDecimal's string form, trimmed, and passes through the
        // separator watcher added above.
        binding.valueEditText.setText(targetData.getAmount().toString().trim());
        binding.valueEditText.addTextChangedListener(this);
        updateCurrencyLabel();
    }

    private void updateCurrencyLabel() {
        binding.amountHolder.currencyTextView.setText(
                DataRegion.getCurrencyName(getCurrentGroup().getCurrency())
                        + "/" +  activity.getString(R.string.dollar)
        );
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

    }

    @Override
    public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {

    }

    @Override
    public void afterTextChanged( Editable editable )
    {
        // Any edit counts, even one that restores the original amount.
        dataChanged = true;
    }

    private void saveValue() {
        ViewUtils.hideKeyboard(this.getView() );
        // Both callback branches dismiss this loading dialog.
        showLoading(getString(R.string.saving));
        // Submitted under the UUID of the group held in the passed-in data.
        repository.submitSnapshot(targetData.getCustomer().getGroupUuid(), buildSaveRequest(), new EmptyOrErrorCallback() {
            @Override
            public void onEmpty( ) {
                dismissLoadingDialog();
                showToast(getString(R.string.save_success));
                // Sets the inherited confirmed flag before goBack.
                confirmed = true;
                goBack();
            }

            @Override
            public void onError( RestErrorType errorType )
            {
                dismissLoadingDialog();
                showErrorMessage(errorType);
            }
        });
    }

    /**
     * Currency and currency name come from getCustomerName and getCustomerCode, which return the
     * group's currency and currency name; the target is the comma-free input text.
     */
    private SnapshotFilter buildSaveRequest() {
        SnapshotFilter requestBody = new SnapshotFilter();
        requestBody.setCurrency(targetData.getCustomerName());
        requestBody.setCurrencyName(targetData.getCustomerCode());
        requestBody.setYear(targetData.getYear());
        requestBody.setMonth(targetData.getMonth());
        requestBody.setTarget(getInputValue());
        return requestBody;
    }

    private String getInputValue() {
        // Commas are removed, so 1,500,000 is sent as 1500000.
        return binding.valueEditText.getText().toString().replaceAll(",", "").trim();
    }

    @Override
    protected boolean shouldConfirm( )
    {
        // No comparison with the starting amount is made, so any edit triggers the prompt.
        return dataChanged;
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

    /**
     * Serializable so it can travel in the arguments Bundle; getCustomerName and getCustomerCode
     * return the group's currency and currency name.
     */
    public static class MaintainTargetData implements Serializable {

        private int year;
        /**
         * Kept as text; shown in the date label and sent in the request as given.
         */
        private String month;
        private GroupEntity customer;
        /**
         * Starting target; populateViews calls toString on it, so it must be non-null before the
         * view is built.
         */
        private BigDecimal amount;

        public String getCustomerName() {
            return customer.getCurrency();
        }

        public String getCustomerCode() {
            return customer.getCurrencyName();
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public GroupEntity getCustomer() {
            return customer;
        }

        public void setCustomer(GroupEntity customer) {
            this.customer = customer;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}

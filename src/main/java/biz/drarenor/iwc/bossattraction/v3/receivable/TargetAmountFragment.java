/*
 * Edits and submits a monthly target amount for a group. The TargetData stored by newInstance is
 * read back in onCreate and drives the date label, the starting value and the request fields. save
 * sends the stripped input through CollectionHandler and goes back on success. The bus listener is
 * registered when the view is created and removed when it is destroyed, and any typing after the
 * initial fill sets dirty, which shouldConfirm reports to the base.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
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
import biz.drarenor.iwc.bossattraction.common.CurrencyUtils;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorListener;
import biz.drarenor.iwc.bossattraction.collection.CollectionHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainValueHolder;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.io.Serializable;
import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TargetAmountFragment extends BaseConfirmFragment implements TextWatcher {

    public MaintainValueHolder binding;
    private TargetData targetData;
    private CollectionHandler amountService;
    /**
     * Set by any edit made after bindData and never cleared in this class; a successful save sets
     * confirmed instead.
     */
    private boolean dirty;
    /**
     * Passes group-user-exit notifications, together with the host activity, to the group name
     * change handler; other bus values are ignored.
     */
    private MainEventListener<ValueHolder> busListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder holder) {
            if (holder.getValue() == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(
                        TargetAmountFragment.this.activity, (GroupUserExitEvent) holder);
            }
        }
    };

    public static TargetAmountFragment newInstance(TargetData targetData) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_MAINTAIN_TARGET_DATA", targetData);
        TargetAmountFragment fragment = new TargetAmountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold TargetData under this key, as newInstance stores it. A fragment
        // built another way would leave targetData null and fail in bindData.
        targetData = (TargetData) getArguments().getSerializable("KEY_MAINTAIN_TARGET_DATA");
        amountService = new CollectionHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check prevents a second registration when the view is recreated for the
        // same instance; onDestroyView removes the listener.
        registerBusListener();
        // Inflated with no parent, so layout parameters from the container aren't applied to the
        // root view.
        contentView = inflater.inflate(R.layout.internal_maintain_value_only_layout, null);
        binding = new MaintainValueHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBusListener();
    }

    private void registerBusListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(busListener)) {
            HolderRegistry.getSharedHolder().register(busListener);
        }
    }

    private void unregisterBusListener() {
        HolderRegistry.getSharedHolder().unregister(busListener);
    }

    private void bindData() {
        binding.amountTitleTextView.setText(R.string.target_amount);
        // Shows the year and then the month, each followed by its localized label.
        binding.dateTextView.setText(new StringBuffer()
                .append(targetData.getYear())
                .append(getString(R.string.year))
                .append(targetData.getMonth())
                .append(getString(R.string.month)));
        // Formatting is attached before the initial text is set, so the starting amount is
        // formatted too. Input is capped by a DigitLimitFilter of 12.
        binding.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(binding.valueEditText));
        binding.valueEditText.setFilters(new InputFilter[]{new DigitLimitFilter(12)});
        // Set the initial value without marking the form as edited
        binding.valueEditText.removeTextChangedListener(this);
        // targetData must carry a non-null amount at this point.
        binding.valueEditText.setText(targetData.getAmount().toString().trim());
        binding.valueEditText.addTextChangedListener(this);
        bindTitle();
    }

    private void bindTitle() {
        // The unit label combines the current group's currency name with the dollar string.
        binding.amountHolder.currencyTextView.setText(CurrencyUtils.getCurrencyName(getCurrentGroup().getCurrency()) + "/" + activity.getString(R.string.dollar));
    }

    private void save() {
        // Hides the keyboard and shows a loading dialog before the call. onEmpty, a reply with no
        // body, counts as success; it sets the base's confirmed flag and then goes back.
        ViewUtils.hideKeyboard(getView());
        showLoading(getString(R.string.saving));
        amountService.submitCollection(targetData.getUser().getGroupUuid(), buildRequest(), new EmptyOrErrorListener() {
            @Override
            public void onEmpty() {
                dismissLoadingDialog();
                showToast(getString(R.string.save_success));
                confirmed = true;
                goBack();
            }

            @Override
            public void onError(RestErrorType error) {
                // On error the screen stays open with its input intact for another try.
                dismissLoadingDialog();
                showErrorMessage(error);
            }
        });
    }

    /**
     * The target is sent as the typed text, not parsed: "1,250,000" goes out as "1250000", and an
     * empty field goes out as an empty string.
     */
    private SnapshotFilter buildRequest() {
        SnapshotFilter filter = new SnapshotFilter();
        // Currency and currency name come from the group entity inside TargetData, not from the
        // current group used for the label.
        filter.setCurrency(targetData.getCurrency());
        filter.setCurrencyName(targetData.getCurrencyName());
        filter.setYear(targetData.getYear());
        filter.setMonth(targetData.getMonth());
        filter.setTarget(readAmountInput());
        return filter;
    }

    private String readAmountInput() {
        return binding.valueEditText.getText().toString().replaceAll(",", "").trim();
    }

    @Override
    protected boolean shouldConfirm() {
        // True once the field has been edited after the initial fill.
        return dirty;
    }

    /**
     * Only afterTextChanged matters here. The other two TextWatcher callbacks exist because the
     * interface requires them, and they do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        dirty = true;
    }

    /**
     * Serializable payload carried in the arguments bundle. Serializing it also serializes the
     * GroupEntity, so that type must be serializable as well. The currency getters read through
     * user, so user must be set before they are called. month is kept as text and year as a
     * number.
     */
    public static class TargetData implements Serializable {
        private String month;
        private int year;
        private GroupEntity user;
        private BigDecimal amount;

        public String getCurrency() {
            return user.getCurrency();
        }

        public String getCurrencyName() {
            return user.getCurrencyName();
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

        public GroupEntity getUser() {
            return user;
        }

        public void setUser(GroupEntity user) {
            this.user = user;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}

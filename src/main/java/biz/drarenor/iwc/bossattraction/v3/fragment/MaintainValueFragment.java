/*
 * Abstract screen for editing one numeric value for a date, with a save action in the options menu
 * that subclasses implement. The initial value and the date in milliseconds come from the fragment
 * arguments. onActivityCreated sets the calendar from the date first, then shows the title, the
 * date, the currency label and the formatted value. A text watcher added after the value is filled
 * in marks the input dirty, and shouldConfirm asks for confirmation only when the input is dirty
 * and the number differs from the initial value. Bus events are handled on the main thread: group
 * exit notices go to GroupNameChangeHandler and all others go to handleEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.fragment;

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
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainValueHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MaintainValueFragment extends BaseConfirmFragment {
    protected MaintainValueHolder maintainView;
    /**
     * Set from the date argument in initCalendar before showDate formats it.
     */
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Becomes true on the first text edit after initData and is not reset anywhere in this class.
     */
    protected boolean dirty = false;

    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Group exit notices are cast to GroupUserExitEvent, so that tag must only be sent
            // with that class.
            if (event.getValue() == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            } else {
                handleEvent(event);
            }
        }
    };

    /**
     * 取得傳入的原始值
     */
    protected String getInitialValue() {
        // Falls back to "-" when the argument is missing; "-" stands for no stored value and is
        // shown as an empty input.
        return getArguments().getString("VALUE_ARGUMENT_KEY", "-");
    }

    protected long getDatePreference() {
        // Bundle.getLong returns 0 when the key is absent.
        return getArguments().getLong("DATE_PREFERENCE_KEY");
    }

    @Override
    protected boolean shouldConfirm() {
        // Both checks are needed: dirty rules out screens that were never edited, and hasChanged
        // rules out edits that end on the same number.
        return dirty && hasChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEventBus();
        contentView = inflater.inflate(R.layout.internal_maintain_value_only_layout, container, false);
        maintainView = new MaintainValueHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCalendar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While offline, every item, not only save, is consumed here after the toast, so none
        // reaches the superclass.
        if (!NetworkManager.connected) {
            showNetworkToast();
            return true;
        }

        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * 判斷用戶修改值是否改變
     */
    private boolean hasChanged() {
        final String initialValue = getInitialValue();
        final String newValue = maintainView.valueEditText.getText().toString().trim();

        // With no initial value, any non-blank input counts as a change.
        if (initialValue.equals("-")) {
            return !StringUtils.isEmpty(newValue);
        }

        try {
            // compareTo ignores scale, so "100" and "100.00" count as equal. If either string is
            // not a number, such as an empty input, the plain string comparison below decides.
            return new BigDecimal(initialValue).compareTo(new BigDecimal(newValue)) != 0;
        } catch (NumberFormatException e) {
            return !initialValue.equals(newValue);
        }
    }

    private void initCalendar() {
        calendar.setTimeInMillis(getDatePreference());
    }

    private void initData() {
        setToolbarTitle(getTitle());
        showDate();
        // The separator watcher and filter are attached before the value is set and the dirty
        // watcher only after it, so filling in the initial value never marks the screen dirty.
        setupInput();
        setInputValue(DisplayFormat.formatPlainIntegerString(getInitialValue()));
        showTotal();

        maintainView.valueEditText.addTextChangedListener(new TextWatcher() {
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
        });
    }

    protected abstract String getTitle();

    private void showTotal() {
        final String currency = DataRegion.getCurrencyName(getUser().getCurrency());
        // The label is the currency name, a slash, then the localized dollar string.
        maintainView.amountHolder.currencyTextView.setText(currency + "/" + activity.getString(R.string.dollar));
    }

    private void showDate() {
        final String dateLabel = DisplayFormat.formatDateWithSeparators(calendar.getTime(),
                activity.getString(R.string.year),
                activity.getString(R.string.month),
                activity.getString(R.string.day));

        maintainView.dateTextView.setText(dateLabel);
    }

    private void setupInput() {
        maintainView.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(maintainView.valueEditText));
        // setFilters replaces any filters already on the field with this single DigitLimitFilter.
        maintainView.valueEditText.setFilters(new InputFilter[]{new DigitLimitFilter(12)});
    }

    private void setInputValue(final String value) {
        // Maps the "-" placeholder to an empty field so the user starts with blank input.
        if (value.equals("-")) {
            maintainView.valueEditText.setText("");
        } else {
            maintainView.valueEditText.setText(value);
        }

    }

    protected boolean isEmptyValue(String newValue) {
        return StringUtils.isEmpty(newValue);
    }

    /**
     * Protected check for subclasses: returns true when BigDecimal rejects the text, for example
     * "" or "12a".
     */
    protected boolean isNotNumber(String newValue) {
        try {
            new BigDecimal(newValue);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    protected String getDataKey() {
        // Unlike the list fragments' year-and-month key, this key is the current user's group
        // UUID.
        return getUser().getGroupUuid();
    }

    protected GroupEntity getUser() {
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * 透過event bus 來處理
     */
    protected abstract void handleEvent(final ValueHolder event);

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // No tab is associated with this screen; both tab getters return null.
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

    protected abstract void save();
}

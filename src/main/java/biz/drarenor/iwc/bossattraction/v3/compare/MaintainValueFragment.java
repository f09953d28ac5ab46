/*
 * Lets the user edit the target amount for one group, year and month, and save it to the server.
 * The target record arrives as a serialized MaintainTargetData in the fragment arguments, is read
 * in onCreate and is bound to the views once the activity exists. The fragment also watches its
 * own amount field so that any edit by the user sets the modified flag, and shouldConfirm()
 * reports that flag to the base confirm fragment. Saving posts a SnapshotFilter built from the
 * target data and the typed amount. While the view exists, a shared event listener handles the
 * group-user-exit notification.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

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
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.bossattraction.query.TurnoverBossService;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupNameChangeHandler;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainValueHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintainValueFragment extends BaseConfirmFragment implements TextWatcher {
    /**
     * Created in onCreate, before any save can be triggered from the menu.
     */
    private TurnoverBossService saveApi;

    /**
     * Built in onCreateView, so it is null until the view has been inflated.
     */
    public MaintainValueHolder views;
    private MaintainTargetData targetData;
    /**
     * Becomes true on the first text change made after the initial amount has been filled in.
     */
    private boolean modified;
    /**
     * Only events whose value is NotifyGroupUserExit are acted on; they are cast to
     * GroupUserExitEvent and handed to GroupNameChangeHandler on the main thread.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == GroupEventType.NotifyGroupUserExit) {
                GroupNameChangeHandler.INSTANCE.onGroupNameChanged(activity, (GroupUserExitEvent) event);
            }
        }
    };

    /**
     * The data is passed through the arguments Bundle under the same key that onCreate reads, so
     * it is still there when the fragment is recreated from its arguments.
     */
    public static MaintainValueFragment newInstance(MaintainTargetData data) {
        MaintainValueFragment newFragment;
        Bundle bundle;

        bundle = new Bundle();
        bundle.putSerializable("KEY_MAINTAIN_TARGET_DATA", data);

        newFragment = new MaintainValueFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to consume the save action; any other item falls through to the base class.
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // Fails with a cast or null error if the fragment was not created through newInstance,
        // because the key would then be missing.
        targetData = (MaintainTargetData) getArguments().getSerializable("KEY_MAINTAIN_TARGET_DATA");
        saveApi = new TurnoverBossService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the listener is active only while
        // the view exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.internal_maintain_value_only_layout, null);
        views = new MaintainValueHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindValues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The isRegistered check keeps a second onCreateView from adding the same listener twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener))
            HolderRegistry.getSharedHolder().register(eventListener);
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Runs from onActivityCreated, after views and targetData both exist, and fills the title, the
     * year-month label, the amount field and the currency label.
     */
    private void bindValues() {
        views.amountTitleTextView.setText(R.string.target_amount);
        // The label concatenates the year, the localized year suffix, the month and the localized
        // month suffix.
        views.dateTextView.setText(
                new StringBuffer()
                        .append(targetData.getYear())
                        .append(getString(R.string.year))
                        .append(targetData.getMonth())
                        .append(getString(R.string.month))
        );

        views.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(views.valueEditText));
        // Sets a DigitLimitFilter built with 12; setFilters replaces any filters the EditText
        // already had.
        views.valueEditText.setFilters(new InputFilter[]{new DigitLimitFilter(12)});

        // The pattern "0" prints the amount with no grouping separators and no fraction digits,
        // using DecimalFormat's default half-even rounding, so 1500.7 becomes "1501".
        DecimalFormat format = new DecimalFormat("0");
        // The fragment's own watcher is detached while the initial amount is written, so filling
        // the field does not set modified; it is attached again right after.
        views.valueEditText.removeTextChangedListener(this);
        views.valueEditText.setText(format.format(targetData.getAmount()));
        views.valueEditText.addTextChangedListener(this);

        showCurrency();
    }

    private void showCurrency() {

        // Produces a label of the form "<currency name>/<dollar string>" from the current group's
        // currency.
        String amountUnit = DataRegion.getCurrencyName(
                getCurrentGroup().getCurrency())
                + "/" + activity.getString(R.string.dollar);

        views.amountHolder.currencyTextView.setText(amountUnit);
    }

    /**
     * Triggered only by the save menu item; the loading dialog stays up until one of the callback
     * methods dismisses it.
     */
    private void save() {
        ViewUtils.hideKeyboard(getView());
        showLoading(getString(R.string.saving));

        saveApi.saveSnapshot(
                targetData.getGroup().getGroupUuid(),
                buildRequest(),
                new EmptyOrErrorCallback() {
                    @Override
                    public void onEmpty() {
                        dismissLoadingDialog();
                        showToast(getString(R.string.save_success));
                        // Sets the inherited confirmed flag before goBack(), so the flag is
                        // already true when the fragment navigates away after a successful save.
                        confirmed = true;
                        goBack();
                    }

                    @Override
                    public void onError(RestErrorType error) {
                        dismissLoadingDialog();
                        showErrorMessage(error);
                    }
                }
        );
    }

    private SnapshotFilter buildRequest() {
        SnapshotFilter request = new SnapshotFilter();
        // The currency fields come from the group's own currency and currency name, through the
        // getGroupCode and getGroupName accessors.
        request.setCurrency(targetData.getGroupCode());
        request.setCurrencyName(targetData.getGroupName());
        request.setYear(targetData.getYear());
        request.setMonth(targetData.getMonth());
        request.setTarget(readInputValue());
        return request;
    }

    private String readInputValue() {
        // Removes the commas that ThousandsSeparatorWatcher inserts, so "1,234,567" is sent as
        // "1234567".
        return views.valueEditText.getText().toString().replaceAll(",", "").trim();
    }

    @Override
    protected boolean shouldConfirm() {
        return modified;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        modified = true;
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
     * Serializable so it can travel in the arguments Bundle; getGroupCode and getGroupName read
     * from group and need it to be set.
     */
    public static class MaintainTargetData implements Serializable {
        private int year;
        private String month;
        private GroupEntity group;
        private BigDecimal amount;

        public String getGroupCode() {
            return group.getCurrency();
        }

        public String getGroupName() {
            return group.getCurrencyName();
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

        public GroupEntity getGroup() {
            return group;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}

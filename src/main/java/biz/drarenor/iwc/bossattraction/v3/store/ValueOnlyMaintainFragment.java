/*
 * Lets the user edit one month's target amount for a group and sends it as a SnapshotFilter.
 * newInstance stores a MaintainTargetData in the arguments, onCreate reads it back and creates the
 * request handler, onCreateView inflates the layout into a MaintainValueHolder, and
 * onActivityCreated fills the views. The fragment is also a TextWatcher on the amount field, and
 * each edit sets the modified flag that shouldConfirm hands to the base class. The menu's save
 * item calls save, which reads the field through buildRequest and, on success, sets confirmed and
 * calls goBack.
 */
package biz.drarenor.iwc.bossattraction.v3.store;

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
import biz.drarenor.iwc.bossattraction.basefragment.BaseConfirmFragment;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.DigitLimitFilter;
import biz.drarenor.iwc.bossattraction.common.ThousandsSeparatorWatcher;
import biz.drarenor.iwc.bossattraction.e.store.StoreRequestHandler;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.MaintainValueHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Edits one month's store target amount, opened from StoreTargetFragment, and saves it through
 * StoreRequestHandler. Leaving asks for confirmation only after the user has typed.
 */
public class ValueOnlyMaintainFragment extends BaseConfirmFragment implements TextWatcher {
    /**
     * Created once in onCreate and used for every save attempt made from this screen.
     */
    private StoreRequestHandler saveApi;

    private MaintainValueHolder views;
    private MaintainTargetData targetData;
    /**
     * Set only by afterTextChanged and never cleared in this class, so one keystroke is enough to
     * make leaving ask for confirmation.
     */
    private boolean modified;

    public static ValueOnlyMaintainFragment newInstance(MaintainTargetData data) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads, or targetData is null and bindValues fails.
        bundle.putSerializable("KEY_MAINTAIN_TARGET_DATA", data);

        ValueOnlyMaintainFragment fragment = new ValueOnlyMaintainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save item that onOptionsItemSelected turns into a save call.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance, which sets
        // them.
        targetData = (MaintainTargetData) getArguments().getSerializable("KEY_MAINTAIN_TARGET_DATA");
        saveApi = new StoreRequestHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout parameters on the layout's root are not
        // applied.
        contentView = inflater.inflate(R.layout.internal_maintain_value_only_layout, null);
        views = new MaintainValueHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindValues();
    }

    private void bindValues() {
        views.amountTitleTextView.setText(R.string.target_amount);
        // The date line is the year, the year word, the month string as stored, then the month
        // word, with no separators between them.
        views.dateTextView.setText(new StringBuilder()
                .append(targetData.getYear())
                .append(getString(R.string.year))
                .append(targetData.getMonth())
                .append(getString(R.string.month)));

        views.valueEditText.addTextChangedListener(new ThousandsSeparatorWatcher(views.valueEditText));
        views.valueEditText.setFilters(new InputFilter[]{new DigitLimitFilter(12)});

        // The initial value is filled in while this fragment is not a watcher, so it does not
        // count as an edit.
        views.valueEditText.removeTextChangedListener(this);
        // DecimalFormat("0") writes no grouping and no fraction digits, rounding half-even, so
        // 1234.56 shows as "1235". A null amount is not a Number, and format rejects it with an
        // IllegalArgumentException. The separator watcher added above also receives this text.
        views.valueEditText.setText(new DecimalFormat("0").format(targetData.getTargetAmount()));
        views.valueEditText.addTextChangedListener(this);

        // The unit label is the region's currency name for the group's currency, then "/", then
        // the dollar string.
        views.amountHolder.currencyTextView.setText(DataRegion.getCurrencyName(targetData.getGroup().getCurrency())
                + "/" + activity.getString(R.string.dollar));
    }

    private void save() {
        // The keyboard is hidden before the loading dialog appears.
        ViewUtils.hideKeyboard(getView());
        showLoading(getString(R.string.saving));

        // Only a successful save marks the screen confirmed and goes back; on error the input
        // stays for another try.
        saveApi.saveStoreTarget(targetData.getGroup().getGroupUuid(), buildRequest(), new EmptyOrErrorCallback() {
            @Override
            public void onEmpty() {
                dismissLoadingDialog();
                showToast(getString(R.string.save_success));
                confirmed = true;
                goBack();
            }

            @Override
            public void onError(RestErrorType error) {
                dismissLoadingDialog();
                // The loading dialog is dismissed in both outcomes, so the user can try again
                // after an error.
                showErrorMessage(error);
            }
        });
    }

    /**
     * Built when save is called, so it carries whatever the field holds at that moment.
     */
    private SnapshotFilter buildRequest() {
        SnapshotFilter request = new SnapshotFilter();
        request.setCurrency(targetData.getGroup().getCurrency());
        request.setCurrencyName(targetData.getGroup().getCurrencyName());
        request.setYear(targetData.getYear());
        request.setMonth(targetData.getMonth());
        // Thousands separators are removed before sending, e.g. "1,234" is sent as "1234".
        request.setTarget(views.valueEditText.getText().toString().replaceAll(",", "").trim());
        return request;
    }

    @Override
    protected boolean shouldConfirm() {
        // Any edit counts, even one that later brings the text back to its starting value.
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
        // Not tied to a tab, and getTab below likewise returns null.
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
     * The month being edited, carried in the arguments, so every field must be serializable.
     */
    public static class MaintainTargetData implements Serializable {
        private int year;
        /**
         * A string, appended to the date line and sent in the request unchanged.
         */
        private String month;
        /**
         * Supplies the currency and currency name for the request, and the group UUID that the
         * save is addressed to.
         */
        private GroupEntity group;
        /**
         * Must be non-null, because bindValues formats it as the field's starting text.
         */
        private BigDecimal targetAmount;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public BigDecimal getTargetAmount() {
            return targetAmount;
        }

        public void setTargetAmount(BigDecimal targetAmount) {
            this.targetAmount = targetAmount;
        }
    }
}

/*
 * Drives a currency converter screen: the fragment is the view half of a presenter pair, creating
 * the presenter in onCreate, asking it to load rates once the activity exists, and getting back
 * either showResult or showLoadError. showResult fills two spinners whose adapters are rebuilt so
 * that each side never lists the currency chosen on the other side, and then wires an amount
 * watcher and selection listeners. Typing in the from field converts through the presenter into
 * the to field. The suppressSelection flag is shared between syncSpinner and SpinnerSyncListener
 * so that one selection event caused by code is skipped.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.currency.adapter.CurrencySpinnerAdapter;
import biz.drarenor.iwc.bossattraction.controller.currency.calculator.CalculatorView;
import biz.drarenor.iwc.bossattraction.controller.currency.calculator.CurrencyCalculatorPresenter;
import biz.drarenor.iwc.bossattraction.controller.currency.holder.CurrencyCalculatorHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;

import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CurrencyCalculatorFragment extends BaseFragment implements CalculatorView {
    private CurrencyCalculatorHolder views;
    /**
     * Created once per fragment instance and released in onDestroyView.
     */
    private CurrencyCalculatorPresenter presenter;
    /**
     * A single instance is kept so that the same watcher can be removed and added again around
     * programmatic setText calls.
     */
    private AmountTextWatcher amountWatcher;
    /**
     * Set just before a programmatic setSelection and cleared by the next onItemSelected, so
     * exactly one callback is skipped.
     */
    private boolean suppressSelection = false;

    public static CurrencyCalculatorFragment newInstance() {

        // No arguments are used yet, but the empty Bundle keeps getArguments non-null.
        Bundle args = new Bundle();

        CurrencyCalculatorFragment fragment = new CurrencyCalculatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null check keeps an existing presenter if onCreate runs again on the same instance.
        if(presenter == null) {
            presenter = new CurrencyCalculatorPresenter(this);
        }

        amountWatcher = new AmountTextWatcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's own root layout params are not resolved
        // against the container.
        contentView = inflater.inflate(
                R.layout.currency_calculator_fragment_layout, null);
        views = new CurrencyCalculatorHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here because showResult and showLoadError need the views made in
        // onCreateView.
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the views go away, while they still exist.
        presenter.release();

        super.onDestroyView();
    }

    /**
     * Detaches all listeners, selects the initial pair of currencies, fills both spinners and then
     * reattaches listeners. The selections are therefore not reported as user changes.
     */
    private void createLoadingDialog() {
        views.converterHolder.fromValue.removeTextChangedListener(amountWatcher);
        views.converterHolder.fromSpinner.setOnItemSelectedListener(null);
        views.converterHolder.toSpinner.setOnItemSelectedListener(null);

        // The presenter's title serves as the source currency code.
        String fromCode = presenter.getTitle();
        String toCode = presenter.getDefaultCurrencyCode();

        // With no default target, the first cached rate is used, or the second one if the first
        // equals the source. For example, rates [USD, JPY, EUR] with source USD give target JPY.
        if(StringUtils.isEmpty(toCode)){
            toCode = presenter.getCachedResult().getExchangeRateList().get(0).getCurrencyCode();

            if(toCode.equals(fromCode)){
                toCode = presenter.getCachedResult().getExchangeRateList().get(1).getCurrencyCode();
            }
        }

        // Each adapter leaves out the code chosen on the opposite spinner.
        CurrencySpinnerAdapter fromAdapter = new CurrencySpinnerAdapter(activity,
                getOtherCurrencies(toCode));
        CurrencySpinnerAdapter toAdapter = new CurrencySpinnerAdapter(activity,
                getOtherCurrencies(fromCode));

        // Positions are looked up by code in the filtered lists, not in the full rate list.
        int fromIndex = fromAdapter.findPositionByCode(fromCode);
        int toIndex = toAdapter.findPositionByCode(toCode);

        views.converterHolder.fromSpinner.setAdapter(fromAdapter);
        views.converterHolder.toSpinner.setAdapter(toAdapter);

        views.converterHolder.fromSpinner.setSelection(fromIndex);
        views.converterHolder.toSpinner.setSelection(toIndex);
        views.converterHolder.switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCurrencies();
            }
        });
        // The watcher is attached only after the spinners hold their selections.
        views.converterHolder.fromValue.addTextChangedListener(amountWatcher);
        views.converterHolder.fromSpinner.setOnItemSelectedListener(new SpinnerSyncListener(
                views.converterHolder.fromSpinner,
                views.converterHolder.toSpinner));
        views.converterHolder.toSpinner.setOnItemSelectedListener(new SpinnerSyncListener(
                views.converterHolder.toSpinner,
                views.converterHolder.fromSpinner)
        );

        // Syncing in both directions makes each spinner's list match the other spinner's current
        // choice.
        syncSpinner(views.converterHolder.fromSpinner, views.converterHolder.toSpinner);
        syncSpinner(views.converterHolder.toSpinner, views.converterHolder.fromSpinner);
    }

    @Override
    public void showResult() {
        // The converter is shown before it is filled.
        views.view.setVisibility(View.VISIBLE);

        hideLoadingView(getView());
        hideEmptyState(getView());

        createLoadingDialog();
    }

    // Interchange selection and sync spinner data
    private void swapCurrencies() {
        // Listeners are removed so that swapping the adapters is not treated as a user selection.
        views.converterHolder.fromSpinner.setOnItemSelectedListener(null);
        views.converterHolder.toSpinner.setOnItemSelectedListener(null);

        CurrencySpinnerAdapter fromAdapter = (CurrencySpinnerAdapter) views.converterHolder.fromSpinner.getAdapter();
        int fromIndex = views.converterHolder.fromSpinner.getSelectedItemPosition();

        CurrencySpinnerAdapter toAdapter = (CurrencySpinnerAdapter) views.converterHolder.toSpinner.getAdapter();
        int toIndex = views.converterHolder.toSpinner.getSelectedItemPosition();

        // The adapters move with their selections, so each spinner keeps a list that excludes the
        // currency now on the other side.
        views.converterHolder.fromSpinner.setAdapter(toAdapter);
        views.converterHolder.fromSpinner.setSelection(toIndex);
        views.converterHolder.toSpinner.setAdapter(fromAdapter);
        views.converterHolder.toSpinner.setSelection(fromIndex);

        // Reverse converting values
        views.converterHolder.fromValue.removeTextChangedListener(amountWatcher);

        String input = views.converterHolder.fromValue.getText().toString();
        // Commas are stripped so that the swapped-in text parses as a plain number in the amount
        // field.
        String resultText = views.converterHolder.toValue.getText().toString().replaceAll(",", "");
        String reverseText = "";
        if (!StringUtils.isEmpty(input)) {
            // The old input is reformatted for display on the result side. An unparsable input
            // shows as a formatted zero.
            BigDecimal value = parseAmount(input);
            reverseText = DisplayFormat.formatPrecise(value);
        } else {
            reverseText = input;
        }

        // Both setText calls run with the watcher removed, so updateResult does not overwrite the
        // swapped values.
        views.converterHolder.fromValue.setText(resultText);
        views.converterHolder.toValue.setText(reverseText);

        views.converterHolder.fromValue.addTextChangedListener(amountWatcher);

        // The hint is recomputed after the swap to show what 100 converts to in the new direction.
        views.converterHolder.toValue.setHint(DisplayFormat.formatPrecise(presenter.convert(new BigDecimal(100))));
        // The listeners come back only after 500 ms, so selection events that Spinner delivers
        // later for the swap's setSelection calls find no listener.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                views.converterHolder.fromSpinner.setOnItemSelectedListener(new SpinnerSyncListener(
                        views.converterHolder.fromSpinner,
                        views.converterHolder.toSpinner));

                views.converterHolder.toSpinner.setOnItemSelectedListener(new SpinnerSyncListener(
                        views.converterHolder.toSpinner,
                        views.converterHolder.fromSpinner));
            }
        }, 500);
    }

    // Sync unselected spinner to have the different items with the selected spinner
    private void syncSpinner(Spinner selected, Spinner unselected) {
        // Both spinners need a selection here, because the currency codes are read without a null
        // check.
        ExchangeRate selectRate = (ExchangeRate) selected.getSelectedItem();
        ExchangeRate unselectRate = (ExchangeRate) unselected.getSelectedItem();
        CurrencySpinnerAdapter unselectedAdapter = new CurrencySpinnerAdapter(activity,
                getOtherCurrencies(selectRate.getCurrencyCode()));
        // The other spinner gets a fresh adapter that leaves out the selected code, so its old
        // position no longer applies.
        unselected.setAdapter(unselectedAdapter);
        // When the codes differ, the previous rate is found in the new list and reselected. The
        // flag makes its listener ignore that one event.
        if (!selectRate.getCurrencyCode().equals(unselectRate.getCurrencyCode())) {
            int index = unselectedAdapter.findPosition(unselectRate);
            // Set flag to avoid item select event
            suppressSelection = true;
            unselected.setSelection(index);
        }
    }

    // Calculate the exception currencies of currencies in the spinner top
    private List<ExchangeRate> getOtherCurrencies(String selectedCode) {
        List<ExchangeRate> list = new ArrayList<ExchangeRate>();
        for (ExchangeRate rate : presenter.getCachedResult().getExchangeRateList()) {
            // A rate is dropped when selectedCode ends with its code, and that always drops the
            // rate whose code is equal.
            if (!selectedCode.endsWith(rate.getCurrencyCode())) {
                list.add(rate);
            }
        }
        return list;
    }

    @Override
    public void updateDisplay(){
        // The hints show a sample of 100 and its converted value.
        views.converterHolder.fromValue.setHint(String.valueOf(100));
        views.converterHolder.toValue.setHint(DisplayFormat.formatPrecise(presenter.convert(new BigDecimal(100))));
        // The result is recomputed from the current text, so a rate change updates a displayed
        // amount.
        updateResult(views.converterHolder.fromValue.getText().toString());
    }

    @Override
    public ExchangeRate getFromCurrency() {
        // The value comes from the spinner's current item, so it is null when the spinner has no
        // selection.
        return (ExchangeRate) views.converterHolder.fromSpinner.getSelectedItem();
    }

    @Override
    public ExchangeRate getToCurrency() {
        return (ExchangeRate) views.converterHolder.toSpinner.getSelectedItem();
    }

    @Override
    public void showLoadError(RestErrorType errorType) {
        // On a load failure the converter is hidden and replaced by the error state.
        views.view.setVisibility(View.GONE);

        hideLoadingView(getView());
        showErrorState(getView(), errorType);
    }

    @Override
    public void showResultError(RestErrorType errorType) {
        // A conversion failure only shows a message and leaves the converter visible.
        showErrorMessage(errorType);
    }

    private void updateResult(String input) {
        // Empty input clears the result. Otherwise, for example, "1,250" is parsed as 1250 and the
        // converted value is formatted into the to field.
        if (!StringUtils.isEmpty(input)) {
            BigDecimal value = parseAmount(input);
            views.converterHolder.toValue.setText(DisplayFormat.formatPrecise(presenter.convert(value)));
        } else {
            views.converterHolder.toValue.setText("");
        }
    }

    private BigDecimal parseAmount(String str) {
        BigDecimal result = BigDecimal.ZERO;
        // Null or empty input gives zero without parsing.
        if (str != null && !str.equals("")) {
            try {
                // Thousands separators are removed before BigDecimal parses the text. Input such
                // as "1.2.3" still fails, is reported to Flurry, and yields zero.
                String inputWithoutComma = str.replace(",", "");
                result = new BigDecimal(inputWithoutComma);
            } catch (NumberFormatException e) {
                FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        return result;
    }

    // Handling text change of edittext
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts, and it converts the whole current text on every edit.
            String input = s.toString();
            updateResult(input);
        }
    }

    // Communicate two spinners
    private class SpinnerSyncListener implements AdapterView.OnItemSelectedListener {
        /**
         * source is the spinner this listener watches, and target is the spinner whose list is
         * rebuilt when source changes.
         */
        private Spinner source;
        private Spinner target;

        public SpinnerSyncListener(Spinner source, Spinner target) {
            this.source = source;
            this.target = target;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A real selection refreshes the presenter first and then rebuilds the other spinner's
            // list.
            if (!suppressSelection) {
                presenter.refreshView();
                syncSpinner(source, target);
            } else {
                // Cancel calling selecting event
                suppressSelection = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}

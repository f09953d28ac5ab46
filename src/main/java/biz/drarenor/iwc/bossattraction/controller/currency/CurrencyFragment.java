/*
 * Shows one currency's detail page: its name, current value and time, a line chart of its history
 * over a chosen number of days, and two price-alert switches with editable limits. Only the
 * currency code goes into the arguments Bundle. The rate, alerts and threshold are either handed
 * in by newInstance or fetched through CurrencyManager before the summary, alerts and chart are
 * bound. Range buttons reload only the chart. The alert fields and switches open an input dialog:
 * confirming saves a limit, and cancelling restores a snapshot kept in the views' tags. Every save
 * reports back through one shared callback, which either clears cached content or rolls the
 * switches back.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.chart.StockMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.common.NonZeroValidator;
import biz.drarenor.iwc.bossattraction.common.exception.BuyException;
import biz.drarenor.iwc.bossattraction.controller.currency.holder.CurrencyDetailHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.bossattraction.request.PageLimit;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyHistoryResult;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.currency.model.HistoryValue;
import biz.drarenor.iwc.core.restful.external.currency.model.Threshold;
import biz.drarenor.iwc.core.ui.inputdialog.InputCallback;
import biz.drarenor.iwc.core.ui.inputdialog.InputValueDialog;
import biz.drarenor.iwc.core.ui.dialog.input.validator.InputValidator;
import biz.drarenor.iwc.core.ui.dialog.input.validator.RequiredFieldRule;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.ErrorMessages;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrencyFragment extends BaseToolbarFragment {

    /**
     * Key for the currency code in the fragment arguments; readArguments reads it back and falls
     * back to an empty string when it is missing.
     */
    public static String CURRENCY_CODE_ARGUMENT_KEY = "CURRENCY_CODE_ARGUMENT_KEY";
    private String currencyCode;
    private String defaultPeriod;
    /**
     * Rate entry for currencyCode. It stays null until newInstance hands it in or applyContent
     * finds it, and while it is null updateContent fetches instead of binding.
     */
    private ExchangeRate currencyInfo;
    /**
     * Alerts already narrowed to currencyCode. A fetch replaces them only when it returns a
     * non-empty threshold list.
     */
    private List<Threshold> priceAlerts = new ArrayList<>();
    /**
     * Value sent with every history request. applyContent overwrites it with the base currency's
     * value, and zero or less makes updateContent fetch.
     */
    private BigDecimal threshold = BigDecimal.ZERO;
    private CurrencyDetailHolder views;
    private CurrencyManager repository;
    /**
     * Days covered by the chart. It starts at 30 to match the month button activated in initViews.
     */
    private int rangeDays;
    /**
     * Notification-off dialog, created on first use and then reused.
     */
    private AlertDialog dialog;

    /**
     * Only the code is stored in the Bundle; rate, filtered alerts and threshold are set on
     * fields. A fragment recreated by the system from its arguments holds none of them and fetches
     * them instead.
     */
    public static CurrencyFragment newInstance(ExchangeRate currency, List<Threshold> priceAlerts,
                                               BigDecimal threshold) {
        CurrencyFragment fragment = new CurrencyFragment();
        Bundle args = new Bundle();
        args.putString(CURRENCY_CODE_ARGUMENT_KEY, currency.getCurrencyCode());
        fragment.setArguments(args);

        fragment.setCurrency(currency);
        fragment.setAlerts(filterByCode(currency.getCurrencyCode(), priceAlerts));
        fragment.setThreshold(threshold);
        return fragment;
    }

    /**
     * With currencyInfo null and threshold ZERO, updateContent fetches the detail on first
     * display.
     */
    public static CurrencyFragment newInstanceForCode(String currencyCode) {
        CurrencyFragment fragment = new CurrencyFragment();
        Bundle args = new Bundle();
        args.putString(CURRENCY_CODE_ARGUMENT_KEY, currencyCode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns a new list of the thresholds whose code equals currencyCode, in input order, and an
     * empty list for null input. For example, entries coded USD, EUR, USD filtered by USD give the
     * first and third. Each threshold needs a non-null code, since equals is called on it.
     */
    public static List<Threshold> filterByCode(final String currencyCode,
                                               List<Threshold> thresholds) {
        List<Threshold> filteredList = new ArrayList<>();
        if (thresholds == null) {
            return filteredList;
        }
        for (Threshold threshold : thresholds) {
            if (threshold.getCurrencyCode().equals(currencyCode)) {
                filteredList.add(threshold);
            }
        }
        return filteredList;
    }


    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * The repository and arguments are prepared here, before onActivityCreated uses them to build
     * views and load content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRepository();
        readArguments();
    }

    private void initRepository() {
        repository = new CurrencyManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in contentView, the view that the empty, error and loading
        // states are drawn on.
        contentView = inflater.inflate(R.layout.currency_content_fragment, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(contentView);
        hideChartView();
        updateContent();
    }

    private void readArguments() {
        currencyCode = getArguments().getString(CURRENCY_CODE_ARGUMENT_KEY, "");
        defaultPeriod = CurrencyManager.getBaseCurrency();
        // 30 matches the month button that initViews activates.
        rangeDays = 30;
    }

    private void initViews(View rootView) {
        views = new CurrencyDetailHolder(rootView);

        views.monthRank.setActivated(true);
        initRefreshLayout(rootView);
        setupChart();
        setupRangeListeners();
        setupSwitchListeners();

        loadCurrencyIcon(currencyCode);
    }

    private void initRefreshLayout(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Pull-to-refresh first drops the cached notification, detail and list data, so
        // fetchContent does not get the old content back.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
                hideChartView();
                fetchContent();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The layout starts disabled; enableInputs only stops its spinner.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Only horizontal zoom is allowed, and the marker view is drawn above the chart when a point
     * is highlighted.
     */
    private void setupChart() {
        CommonLineChart chart = views.historyChart;
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setAutoScaleMinMaxEnabled(false);
        chart.setExtraOffsets(10, 10, 10, 10);

        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setOnTouchListener(new ChartTouchListener(chart));

        StockMarkerView mv = new StockMarkerView(activity, chart);
        chart.setMarker(mv);
        chart.setMarkerViewOnTop(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(chart));

        // The variable rightAxis holds the chart's left axis, which keeps grid lines and labels
        // formatted by magnitude. The chart's right axis, held in leftAxis, is switched off.
        final YAxis rightAxis = chart.getAxisLeft();
        final YAxis leftAxis = chart.getAxisRight();
        leftAxis.setEnabled(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DisplayFormat.formatByMagnitude(value);
            }
        });
    }


    /**
     * Clears this code's notification and detail cache and the whole currency list, so the next
     * fetch goes past the cache.
     */
    private void resetData() {
        repository.clearCurrencyNotification(currencyCode);
        repository.clearCurrencyContent(currencyCode);
        repository.clearCurrencyList();
    }

    /**
     * Reads only the first data element's history. Points are added in reverse: with values h0,
     * h1, h2, x=0 gets h2, x=1 gets h1 and x=2 gets h0, so the list's last value is drawn
     * leftmost. Each entry carries the value rounded by magnitude and a month-day string built
     * from its source date.
     */
    private LineData buildChartData(CurrencyHistoryResult historyResult) {
        List<HistoryValue> history = historyResult.getData().get(0).getHistoryData();
        List<Entry> values = new ArrayList<>(history.size());

        // An empty history gives a data set with no entries.
        if (history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                values.add(new CommonEntry(
                        i,
                        DisplayFormat.roundByMagnitude(history.get(history.size() - i - 1).getValue()),
                        DisplayFormat.formatMonthDay(new Date(history.get(history.size() - i - 1)
                                                                      .getSourceDate()))));
            }
        }

        List<Integer> colors = new ArrayList<Integer>(1);
        colors.add(ColorUtils.getColor(activity, R.color.material_linechart_line));
        LineDataSet dataSet = new LineDataSet(values, activity.getString(R.string.unit_in_days));
        dataSet.setColors(colors);
        dataSet.setHighLightColor(ColorUtils.getColor(activity, R.color.trend_highlight));
        dataSet.setDrawCircles(shouldDrawCircles());
        dataSet.setCircleColor(ColorUtils.getColor(activity, R.color.material_linechart_line));
        dataSet.setDrawCircleHole(false);
        LineData data = new LineData(dataSet);
        // Point values are not drawn as text. Highlighting stays on so a touch shows the marker
        // view.
        data.setDrawValues(false);
        data.setHighlightEnabled(true);
        return data;
    }

    /**
     * Circles are drawn for the 7- and 30-day ranges and left off for 90, 180 and 365.
     */
    private boolean shouldDrawCircles() {
        return rangeDays <= 30;
    }

    private void deactivateRangeButtons() {
        views.weekRank.setActivated(false);
        views.monthRank.setActivated(false);
        views.quarterRank.setActivated(false);
        views.halfYearRank.setActivated(false);
        views.yearRank.setActivated(false);
    }

    /**
     * Clears all five range buttons before activating the tapped one, so exactly one shows as
     * active.
     */
    private void activateRangeButton(final View view) {
        TextView viewAudit = (TextView) view;
        deactivateRangeButtons();
        viewAudit.setActivated(true);
    }

    /**
     * One listener serves all five buttons. rangeDays is assigned before loadChart, so
     * buildChartData picks circles for the new range. If rangeForView throws, the range, the
     * active button and the chart stay as they were, and postEvent is called with 2.
     */
    private void setupRangeListeners() {
        View.OnClickListener buttonsListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    rangeDays = rangeForView(view);
                    activateRangeButton(view);
                    hideChartView();
                    loadChart(rangeDays);
                } catch (BuyException e) {
                    postEvent(2);
                }
            }
        };

        views.weekRank.setOnClickListener(buttonsListener);
        views.monthRank.setOnClickListener(buttonsListener);
        views.quarterRank.setOnClickListener(buttonsListener);
        views.halfYearRank.setOnClickListener(buttonsListener);
        views.yearRank.setOnClickListener(buttonsListener);
    }

    // Ranges longer than a month are only available after a purchase.
    private int rangeForView(final View view) throws BuyException {
        view.getId();
        if (view.getId() == views.weekRank.getId()) {
            return 7;
        } else if (view.getId() == views.monthRank.getId()) {
            return 30;
        } else if (view.getId() == views.quarterRank.getId()) {
            // The three longer ranges all check hasPendingUser; without it a BuyException is
            // thrown before any value is returned.
            if (!SessionManager.getInstance().hasPendingUser()) {
                throw new BuyException();
            }
            return 90;
        } else if (view.getId() == views.halfYearRank.getId()) {
            if (!SessionManager.getInstance().hasPendingUser()) {
                throw new BuyException();
            }
            return 180;
        } else if (view.getId() == views.yearRank.getId()) {
            if (!SessionManager.getInstance().hasPendingUser()) {
                throw new BuyException();
            }
            return 365;
        }
        // An id that matches none of the five buttons gives 0.
        return 0;
    }

    /**
     * Tapping a limit field and turning its switch on open the same dialog. The field path
     * snapshots the current texts and switch states first, so cancelling puts them back.
     */
    private void setupSwitchListeners() {
        views.higherThanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveSwitchTags(views.higherThanSwitch.isChecked(), views.lowerThanSwitch.isChecked());
                showLimitInput(PageLimit.UpperLimit, views.higherThanInput.getText(), upperLimitCallback);
            }
        });
        views.higherThanSwitch.setOnCheckedChangeListener(upperSwitchListener);
        views.lowerThanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveSwitchTags(views.higherThanSwitch.isChecked(), views.lowerThanSwitch.isChecked());
                showLimitInput(PageLimit.LowerLimit, views.lowerThanInput.getText(), lowerLimitCallback);
            }
        });
        views.lowerThanSwitch.setOnCheckedChangeListener(lowerSwitchListener);
    }

    /**
     * Stores each field's text and each switch's state in the view's tag, to be read back by
     * restoreSwitchState. The states are passed in because the switch listeners must record the
     * state from before the toggle, not the current one.
     */
    private void saveSwitchTags(boolean isChecked1, boolean isChecked2) {
        views.higherThanInput.setTag(views.higherThanInput.getText());
        views.higherThanSwitch.setTag(isChecked1);
        views.lowerThanInput.setTag(views.lowerThanInput.getText());
        views.lowerThanSwitch.setTag(isChecked2);
    }

    /**
     * Reapplies the snapshot through setUpperSwitch and setLowerSwitch, so restoring does not fire
     * the listeners again. The switch tags are cast to boolean, so saveSwitchTags must have run
     * first.
     */
    private void restoreSwitchState() {
        views.higherThanInput.setText((CharSequence) views.higherThanInput.getTag());
        setUpperSwitch((boolean) views.higherThanSwitch.getTag());
        views.lowerThanInput.setText((CharSequence) views.lowerThanInput.getTag());
        setLowerSwitch((boolean) views.lowerThanSwitch.getTag());
    }



    /**
     * Fires on user toggles only, since code changes go through setUpperSwitch with this listener
     * detached. It stores !isChecked, the state before the toggle, so a cancelled dialog or a
     * failed save turns the switch back. Turning on asks for a limit; turning off sends a cancel
     * request carrying the field's current text.
     */
    private CompoundButton.OnCheckedChangeListener upperSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            saveSwitchTags(!isChecked, views.lowerThanSwitch.isChecked());
            if (isChecked) {
                showLimitInput(PageLimit.UpperLimit, views.higherThanInput.getText(), upperLimitCallback);
            } else {
                updateLimit(PageLimit.UpperLimit, views.higherThanInput.getText().toString());
            }
        }
    };

    /**
     * Lower-limit counterpart of upperSwitchListener, with the same snapshot of the pre-toggle
     * state.
     */
    private CompoundButton.OnCheckedChangeListener lowerSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            saveSwitchTags(views.higherThanSwitch.isChecked(), !isChecked);
            if (isChecked) {
                showLimitInput(PageLimit.LowerLimit, views.lowerThanInput.getText(), lowerLimitCallback);
            } else {
                updateLimit(PageLimit.LowerLimit, views.lowerThanInput.getText().toString());
            }
        }
    };

    /**
     * On confirm, the dialog closes, the old text goes into the field's tag, and the new value is
     * shown. The switch is then set on without firing its listener and the limit is saved. If
     * notifications are off app-wide, a dialog offers to turn them on. Cancel restores the
     * snapshot.
     */
    private InputCallback<InputValueDialog, String> upperLimitCallback =
            new InputCallback<InputValueDialog, String>() {
                @Override
                public void onConfirm(final InputValueDialog inputDialog, final String value) {
                    inputDialog.dismiss();
                    views.higherThanInput.setTag(views.higherThanInput.getText());
                    views.higherThanInput.setText(value);
                    setUpperSwitch(true);
                    setLimit(PageLimit.UpperLimit, value);

                    if (!AppManager.getNotifyModule().isNotificationEnabled()) {
                        showClosedNotificationDialog();
                    }
                }

                @Override
                public void onCancel() {
                    restoreSwitchState();
                }
            };

    /**
     * Lower-limit counterpart of upperLimitCallback.
     */
    private InputCallback<InputValueDialog, String> lowerLimitCallback =
            new InputCallback<InputValueDialog, String>() {
                @Override
                public void onConfirm(final InputValueDialog inputDialog, final String value) {
                    inputDialog.dismiss();
                    views.lowerThanInput.setTag(views.lowerThanInput.getText());
                    views.lowerThanInput.setText(value);
                    setLowerSwitch(true);
                    setLimit(PageLimit.LowerLimit, value);
                    if (!AppManager.getNotifyModule().isNotificationEnabled()) {
                        showClosedNotificationDialog();
                    }
                }

                @Override
                public void onCancel() {
                    restoreSwitchState();
                }
            };

    /**
     * The value has passed the dialog's validators before it reaches here. The loading dialog
     * stays open until saveCallback dismisses it.
     */
    private void setLimit(final PageLimit limit, final String value) {
        showLoading(activity.getString(R.string.saving));
        repository.setCurrencyNotification(currencyCode, limit, new BigDecimal(value),
                                           saveCallback);
    }

    /**
     * Sends a cancel for this limit, with the field's current text parsed as the amount.
     */
    private void updateLimit(final PageLimit limit, final String value) {
        showLoading(activity.getString(R.string.saving));
        repository.cancelCurrencyNotification(currencyCode, limit, new BigDecimal(value),
                                           saveCallback);
    }

    /**
     * Only the Open button changes the notification setting; Cancel just closes the dialog.
     */
    private void showClosedNotificationDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.notification_was_closed_tip)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface,
                                            final int i) {
                            AppManager.getNotifyModule().setNotificationEnabled(true);
                        }
                    });
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Accepts decimal numbers, right-aligned, with the old value preselected so that typing
     * replaces it. LengthFilter caps the input at 12 characters. The validators require a value,
     * reject zero and require that it parses as a float.
     */
    private void showLimitInput(final PageLimit limit, final CharSequence lastInputValue,
                                final InputCallback<InputValueDialog, String> callback) {
        CharSequence title = limitLabel(limit);
        InputValueDialog dialog = new InputValueDialog(activity, title, lastInputValue, callback);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog.setGravity(Gravity.END);
        dialog.setSelectAllOnFocus(true);
        dialog.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12),
                new DecimalInputFilter(12, 6)});
        dialog.addValidator(new RequiredFieldRule(activity.getString(R.string.error_field_required)));
        dialog.addValidator(new NonZeroValidator(activity.getResources()));
        dialog.addValidator(validator);
        dialog.show();
    }

    /**
     * Accepts any text that Float.parseFloat can parse, such as "1.5"; text such as "1..5" fails
     * and shows the invalid-format message.
     */
    private InputValidator validator = new InputValidator() {
        @Override
        public boolean validate(final String value) {
            try {
                Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }

        @Override
        public String getErrorMessage() {
            return activity.getString(R.string.error_invalid_format);
        }
    };

    /**
     * A limit matching neither case gives an empty dialog title.
     */
    private CharSequence limitLabel(final PageLimit limit) {
        switch (limit) {
            case LowerLimit:
                return activity.getString(R.string.price_lower_than);
            case UpperLimit:
                return activity.getString(R.string.price_higher_than);
            default:
                return "";
        }
    }

    /**
     * Binds from fields only when the rate is known and the threshold is positive. Otherwise the
     * whole detail is fetched, and binding happens in the fetch callback.
     */
    private void updateContent() {
        if (currencyInfo == null || threshold.compareTo(BigDecimal.ZERO) <= 0) {
            fetchContent();
        } else {
            bindSummary();
            bindAlerts();
            loadChart(rangeDays);
        }
    }

    /**
     * The value is formatted by magnitude, and the source date is formatted through a resource
     * string.
     */
    private void bindSummary() {
        views.nameText.setText(currencyInfo.getCurrencyName());
        String priceStr = DisplayFormat.formatPlainByMagnitude(currencyInfo.getCurrencyValue());
        views.priceText.setText(priceStr);
        views.timeText.setText(DisplayFormat
                                       .formatDateWithResource(activity, new Date(currencyInfo.getSourceDate()),
                                                               R.string.monthrevenue_select_data_time));
    }

    private void loadCurrencyIcon(final String currencyCode) {
        Drawable drawable = CurrencyManager.getCurrencyFlag(activity, currencyCode);
        views.flagImage.setImageDrawable(drawable);
    }

    /**
     * Each alert sets the field and switch for its type, so if two alerts share a type the later
     * one wins. Types that match neither limit are ignored. A null or empty list resets both
     * limits to "0" and switches them off.
     */
    private void bindAlerts() {
        if (priceAlerts == null || priceAlerts.isEmpty()) {
            resetAlertFields();
        } else {
            for (Threshold alert : priceAlerts) {
                if (alert.getThresholdType() == PageLimit.UpperLimit.getValue()) {
                    views.higherThanInput.setText(DisplayFormat.formatSixDecimals(alert.getValue()));
                    setUpperSwitch(alert.isEnabled());
                } else if (alert.getThresholdType() == PageLimit.LowerLimit.getValue()) {
                    views.lowerThanInput.setText(DisplayFormat.formatSixDecimals(alert.getValue()));
                    setLowerSwitch(alert.isEnabled());
                }
            }
        }
    }

    private void resetAlertFields() {
        views.higherThanInput.setText("0");
        views.lowerThanInput.setText("0");
        setUpperSwitch(false);
        setLowerSwitch(false);
    }

    /**
     * Detaches the listener around setChecked, so a change made in code neither opens the dialog
     * nor sends a cancel request; the listener is reattached afterwards.
     */
    private void setUpperSwitch(boolean isOn) {
        views.higherThanSwitch.setOnCheckedChangeListener(null);
        views.higherThanSwitch.setChecked(isOn);
        views.higherThanSwitch.setOnCheckedChangeListener(upperSwitchListener);
    }

    private void setLowerSwitch(boolean isOn) {
        views.lowerThanSwitch.setOnCheckedChangeListener(null);
        views.lowerThanSwitch.setChecked(isOn);
        views.lowerThanSwitch.setOnCheckedChangeListener(lowerSwitchListener);
    }

    /**
     * Inputs are disabled for the whole request, and each result branch enables them again.
     */
    private void fetchContent() {
        disableInputs();

        repository.fetchCurrencyDetail(currencyCode, new ResultListener<ExchangeRateData>() {
            @Override
            public void onSuccess(ExchangeRateData result) {
                // A result with no rate for this code is treated as empty.
                applyContent(result);
                if (currencyInfo == null) {
                    onEmpty();
                    return;
                }
                // Runs after applyContent, so the history request carries the threshold that was
                // just received.
                loadChart(rangeDays);
                bindSummary();
                bindAlerts();
                enableInputs();
            }

            @Override
            public void onEmpty() {
                showEmptyState(contentView, activity.getString(R.string.no_data_can_be_showed));
                enableInputs();
            }

            @Override
            public void onError(RestErrorType errorType) {
                showErrorState(contentView, errorType);
                enableInputs();
            }

            @Override
            public void onErrorWithCache(final RestErrorType error, final ExchangeRateData result) {
                onSuccess(result);
                showErrorMessage(error);
                enableInputs();
            }
        });

    }

    /**
     * Scans every rate. If several match, the last one wins, and if none match the previous
     * currencyInfo stays. The threshold is overwritten on every call. Alerts are replaced only
     * when the server list is non-empty, so an empty list keeps the alerts already bound.
     */
    private void applyContent(ExchangeRateData data) {
        for (ExchangeRate ExchangeRate : data.getExchangeRateList()) {
            if (ExchangeRate.getCurrencyCode().equals(currencyCode)) {
                currencyInfo = ExchangeRate;
            }
        }
        threshold = data.getBaseCurrency().getCurrencyValue();
        if (!data.getThresholdList().isEmpty()) {
            priceAlerts = filterByCode(currencyCode, data.getThresholdList());
        }
    }

    /**
     * Shared by setLimit and updateLimit. Success clears the cached detail and list so the next
     * fetch reflects the change. Failure restores fields and switches from their tags.
     */
    private BaseRequestHandler.ResultCallback<String> saveCallback = new BaseRequestHandler.ResultCallback<String>() {
        @Override
        public void onSuccess(final String result) {
            dismissLoadingDialog();
            repository.clearCurrencyContent(currencyCode);
            repository.clearCurrencyList();
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(final RestErrorType error) {
            dismissLoadingDialog();
            restoreSwitchState();
            Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The session token is sent only when hasPendingUser is true, and an empty string otherwise.
     * Every branch makes the chart view visible. Errors clear the chart and show their message as
     * its no-data text.
     */
    private void loadChart(final int range) {
        String sessionToken = SessionManager.getInstance().hasPendingUser() ? getSessionToken() : "";

        repository.fetchExchangeRate(sessionToken, currencyCode, range, threshold,
                                     new ResultListener<CurrencyHistoryResult>() {
                                         @Override
                                         public void onSuccess(CurrencyHistoryResult result) {
                                             showChartView();
                                             showChart(result);
                                         }

                                         @Override
                                         public void onEmpty() {
                                             showChartView();
                                             showNoData();
                                         }

                                         @Override
                                         public void onError(RestErrorType error) {
                                             showChartView();
                                             views.historyChart.clear();
                                             views.historyChart.setNoDataText(
                                                     ErrorMessages.getErrorMessage(activity, error));
                                         }

                                         @Override
                                         public void onErrorWithCache(final RestErrorType error,
                                                                      final CurrencyHistoryResult result) {
                                             showErrorMessage(error);
                                             onSuccess(result);
                                         }
                                     });

    }

    /**
     * Both limit fields and both switches stay disabled while the detail loads, so no limit can be
     * changed before alerts are bound.
     */
    private void disableInputs() {
        views.higherThanInput.setEnabled(false);
        views.higherThanSwitch.setEnabled(false);
        views.lowerThanInput.setEnabled(false);
        views.lowerThanSwitch.setEnabled(false);
    }

    /**
     * Also stops the pull-to-refresh spinner started by a swipe.
     */
    private void enableInputs() {
        views.higherThanInput.setEnabled(true);
        views.higherThanSwitch.setEnabled(true);
        views.lowerThanInput.setEnabled(true);
        views.lowerThanSwitch.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showChart(CurrencyHistoryResult data) {
        LineData lineData = buildChartData(data);
        views.historyChart.setData(lineData);
        // Animates the line along x over 2000 milliseconds.
        views.historyChart.animateX(2000);
    }

    /**
     * Also hides the empty-state view, so neither shows while a load is in flight.
     */
    private void hideChartView() {
        views.historyChart.setVisibility(View.GONE);
        hideEmptyState(contentView);
    }

    private void showChartView() {
        views.historyChart.setVisibility(View.VISIBLE);
        showLoadingView(contentView);
    }

    private void showNoData() {
        views.historyChart.clear();
        views.historyChart.setNoDataText(activity.getString(R.string.chart_nodata));
    }

    /**
     * Called by newInstance before the fragment is attached; the value is used when updateContent
     * runs in onActivityCreated.
     */
    public void setCurrency(ExchangeRate currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public void setAlerts(List<Threshold> alerts) {
        this.priceAlerts = alerts;
    }

    public void setThreshold(BigDecimal threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    protected void onFragmentShown() {
        // Reports this screen name to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Exchange Rate Content");
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}

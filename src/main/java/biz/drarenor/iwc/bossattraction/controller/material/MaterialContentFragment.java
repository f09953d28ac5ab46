/*
 * Shows one raw material's detail screen: its price, change and source time, a price-history line
 * chart with selectable periods, and upper and lower price-alert thresholds that can be switched
 * on or off. Setup runs in order: onCreate makes the MaterialNotificationService loader,
 * onCreateView inflates the layout, and onActivityCreated reads the material id, builds the view
 * holder, wires the chart, period buttons and limit inputs, then binds content. Material and
 * thresholds come either pre-filled by newInstance or from fetchMaterial. History always comes
 * from loadPriceHistory. Threshold edits save the prior text and switch state in view tags so a
 * cancelled dialog or failed save can restore them.
 */
package biz.drarenor.iwc.bossattraction.controller.material;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import biz.drarenor.iwc.bossattraction.chart.StockCompactMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.common.NonZeroValidator;
import biz.drarenor.iwc.bossattraction.common.exception.BuyException;
import biz.drarenor.iwc.bossattraction.controller.currency.DecimalInputFilter;
import biz.drarenor.iwc.bossattraction.controller.materiallist.holder.MaterialContentHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.PageLimit;
import biz.drarenor.iwc.bossattraction.notification.DataCallback;
import biz.drarenor.iwc.bossattraction.notification.MaterialNotificationService;
import biz.drarenor.iwc.bossattraction.notification.ResponseCallback;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.AmountFormatter;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryPoint;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialThreshold;
import biz.drarenor.iwc.core.ui.inputdialog.InputCallback;
import biz.drarenor.iwc.core.ui.inputdialog.InputValueDialog;
import biz.drarenor.iwc.core.ui.dialog.inputdialog.validator.InputValidator;
import biz.drarenor.iwc.core.ui.dialog.inputdialog.validator.RequiredFieldRule;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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

public class MaterialContentFragment extends BaseToolbarFragment {

    /**
     * Bundle key for the material id. Of this fragment's data, only this id is in the arguments,
     * so it is the only part that comes back if the system recreates the fragment.
     */
    public static String MATERIAL_ID_KEY = "MATERIAL_ID_ARGUMENT_KEY";
    /**
     * Null when built by newInstanceById or after recreation; bindContent then calls fetchMaterial
     * to fill it.
     */
    private MaterialPrice material;
    /**
     * Only thresholds for this material, as filterLimits leaves them. Starts as an empty list,
     * which bindLimits treats like null and shows as cleared limits.
     */
    private List<MaterialThreshold> limits = new ArrayList();
    private String materialId;
    /**
     * History length in days, one of 30, 90, 180 or 365. It is set to 30 in createLoadingDialog,
     * before the first loadPriceHistory.
     */
    private int periodDays;
    private MaterialNotificationService dataLoader;
    /**
     * Created on the first showClosedNotice call and reused afterwards.
     */
    private AlertDialog alertDialog2;
    private MaterialContentHolder views;
    /**
     * Runs when the user toggles the upper switch. The listener is detached while setUpperChecked
     * changes the switch from code, so only user toggles reach it.
     */
    private CompoundButton.OnCheckedChangeListener upperLimitListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Before the toggle the switch held the opposite of isChecked, so !isChecked is the
            // state to restore if the dialog is cancelled or the save fails.
            saveLimitState(!isChecked, views.lowerThanSwitch.isChecked());
            if(isChecked) {
                // Turning the switch on asks for a value first. The switch stays on and the tags
                // stay saved, so onCancel can undo it.
                showLimitDialog(PageLimit.UpperLimit, views.higherThanInput.getText(), upperLimitCallback);
            }else{
                // Turning the switch off sends a disable request with the value currently shown,
                // for example "0" after clearLimits.
                updateLimit(PageLimit.UpperLimit, views.higherThanInput.getText().toString());
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener lowerLimitListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the upper listener, with the lower switch's prior state taken as !isChecked.
            saveLimitState(views.higherThanSwitch.isChecked(), !isChecked);
            if(isChecked) {
                showLimitDialog(PageLimit.LowerLimit, views.lowerThanInput.getText(), lowerLimitCallback);
            }else{
                updateLimit(PageLimit.LowerLimit, views.lowerThanInput.getText().toString());
            }
        }
    };
    private InputCallback<InputValueDialog,String> upperLimitCallback = new InputCallback<InputValueDialog,String>() {
        @Override
        public void onConfirm(InputValueDialog dialog, String input) {
            dialog.dismiss();
            // Keeps the text as it was before the edit, so a failed save can put it back through
            // restoreLimitState.
            views.higherThanInput.setTag(views.higherThanInput.getText());
            views.higherThanInput.setText(input);
            // Sets the switch without firing upperLimitListener, which would otherwise save state
            // again and reopen the dialog.
            setUpperChecked(true);
            saveLimit(PageLimit.UpperLimit, input);

            // The threshold is saved either way. This only prompts the user to turn notifications
            // back on.
            if(!AppManager.getNotifyModule().isNotificationEnabled()){
                showClosedNotice();
            }
        }

        @Override
        public void onCancel() {
            // Puts back the text and switch state saved before the dialog opened. This undoes a
            // toggle that opened it.
            restoreLimitState();
        }
    };
    private InputCallback<InputValueDialog,String> lowerLimitCallback = new InputCallback<InputValueDialog,String>() {
        @Override
        public void onConfirm(InputValueDialog dialog, String input) {
            dialog.dismiss();
            views.lowerThanInput.setTag(views.lowerThanInput.getText());
            views.lowerThanInput.setText(input);
            setLowerChecked(true);
            saveLimit(PageLimit.LowerLimit, input);

            if(!AppManager.getNotifyModule().isNotificationEnabled()){
                showClosedNotice();
            }
        }

        @Override
        public void onCancel() {
            restoreLimitState();
        }
    };
    /**
     * Shared by saveLimit and updateLimit for both thresholds.
     */
    private BaseRequestHandler.ResultCallback<String> saveCallback = new BaseRequestHandler.ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            dismissLoadingDialog();
            // After a successful change the loader's clearAll is called, before the success toast.
            dataLoader.clearAll();
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(RestErrorType errorType) {
            dismissLoadingDialog();
            // A failed request rolls the inputs and switches back to the tagged state, so the
            // screen does not show a threshold that the server rejected.
            restoreLimitState();
            Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Checks that the text parses as a float. For example "12.5" passes, while "." and an empty
     * string throw NumberFormatException and fail.
     */
    private InputValidator numberValidator = new InputValidator() {
        @Override
        public boolean isValid(String input) {
            try {
                Float.parseFloat(input);
                return true;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }

        @Override
        public String getErrorMessage() {
            return activity.getString(R.string.error_invalid_format);
        }
    };

    /**
     * Puts only the id in the arguments. The material and the filtered thresholds go straight into
     * fields, so bindContent can show them without a request.
     */
    public static MaterialContentFragment newInstance(MaterialPrice item, List<MaterialThreshold> limits) {
        MaterialContentFragment f = new MaterialContentFragment();

        Bundle args = new Bundle();
        args.putString(MATERIAL_ID_KEY, item.getMaterialId());
        f.setArguments(args);
        f.setMaterial(item);
        f.setLimits(filterLimits(item.getMaterialId(),limits));

        return f;
    }

    /**
     * Leaves material null and limits empty, so bindContent fetches both through fetchMaterial.
     */
    public static MaterialContentFragment newInstanceById(String materialId){
        MaterialContentFragment f = new MaterialContentFragment();

        Bundle args = new Bundle();
        args.putString(MATERIAL_ID_KEY, materialId);
        f.setArguments(args);

        return f;
    }

    /**
     * Keeps thresholds whose commodity id equals materialId, in their original order. For example,
     * ids A, B, A with materialId A give two entries. A null list gives an empty one.
     */
    public static List<MaterialThreshold> filterLimits(String materialId, List<MaterialThreshold> limits){
        List<MaterialThreshold> filteredLimits = new ArrayList<>();

        if(limits == null){
            return filteredLimits;
        }
        for(MaterialThreshold limit:limits){
            if(limit.getCommodityId().equals(materialId)){
                filteredLimits.add(limit);
            }
        }

        return filteredLimits;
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
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader has to exist before onActivityCreated, because bindContent and the refresh
        // listener use it.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.material_content_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the id and default period before any view is wired or loaded. bindContent needs
        // both.
        createLoadingDialog();

        hideEmptyLayout(contentView);
        // Runs last, because it writes to the views that hideEmptyLayout just built and wired.
        bindContent();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    private void initPresenter() {
        dataLoader = new MaterialNotificationService();
    }

    private void createLoadingDialog() {
        // Falls back to an empty id if the arguments lack the key.
        materialId = getArguments().getString(MATERIAL_ID_KEY, "");
        periodDays = 30;// chart shows the last month by default
    }

    private void hideEmptyLayout(View view) {
        // Every later method reaches the widgets through this holder, so it must be built before
        // setup or binding.
        views = new MaterialContentHolder(view);
        // Marks the month button active, to match periodDays being 30.
        views.rankMonth.setActivated(true);//default live as one month

        setupRefresh(view);
        setupChart();
        setupPeriodButtons();
        setupLimitInputs();
    }

    private void setupRefresh(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Clears the loader's entries for this material, then reloads history for the current
        // period and the material itself. enableInputs stops the spinner when the material request
        // ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                loadPriceHistory(periodDays);
                fetchMaterial();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The pull gesture is turned off. The listener and spinner colours stay set, and
        // enableInputs still calls setRefreshing(false).
        swipeRefreshLayout.setEnabled(false);
    }

    private void refreshData() {
        // Removes this id from the loader by both material and commodity, then clears the rest.
        dataLoader.removeMaterial(materialId);
        dataLoader.removeCommodity(materialId);
        dataLoader.clearAll();
    }

    private void setupChart() {
        CommonLineChart chart = views.chart;

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.getLegend().setEnabled(false);

        // The y range is not rescaled automatically, and only horizontal pinch zoom is allowed.
        chart.setAutoScaleMinMaxEnabled(false);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);

        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        chart.setOnTouchListener(new ChartTouchListener(chart));

        chart.setMarker(new StockCompactMarkerView(activity, chart));
        chart.setMarkerViewOnTop(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(chart));

        YAxis yAxis = chart.getAxisLeft();
        YAxis yRightAxis = chart.getAxisRight();

        yRightAxis.setEnabled(false);

        yAxis.setDrawGridLines(true);
        yAxis.setDrawLabels(true);
        // Left-axis labels are shown as money. The right axis is turned off above.
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DisplayFormat.formatMoney(value);
            }
        });
    }

    private LineData buildLineData(MaterialHistoryResponse data){
        // Uses only the first data item's history.
        List<MaterialHistoryPoint> points = data.getData().get(0).getHistory();
        ArrayList<Entry> values = new ArrayList<>(points.size());

        if(points.size()>0) {
            for (int i = 0; i < points.size(); i++) {
                // Reverses the points. Entry x=i takes point size-1-i, so with points p0, p1, p2
                // the chart plots p2 at x=0, p1 at x=1 and p0 at x=2. Each entry also carries a
                // month-day label from its source date.
                values.add(new CommonEntry(i, points.get(points.size() - i - 1).getValue(), DisplayFormat.formatMonthDay(new Date(points.get(points.size() - i - 1).getSourceDate()))));
            }
        }

        List<Integer> lineColor = new ArrayList<>(1);
        lineColor.add(ColorUtils.getColor(activity, R.color.material_linechart_line));

        LineDataSet lineDataSet = new LineDataSet(values, activity.getString(R.string.unit_in_days));
        lineDataSet.setColors(lineColor);
        lineDataSet.setHighLightColor(ColorUtils.getColor(activity, R.color.trend_highlight));

        // Circle markers appear only for short periods, where points are few enough to stay
        // readable.
        boolean drawCircles = shouldDrawCircles();

        lineDataSet.setDrawCircles(drawCircles);
        lineDataSet.setCircleColor( ColorUtils.getColor(activity,R.color.material_linechart_line));
        lineDataSet.setDrawCircleHole(false);

        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(true);

        return lineData;
    }

    private boolean shouldDrawCircles() {
        // True only for the 30-day period. 90, 180 and 365 days give false.
        return periodDays <= 30;
    }

    private void resetPeriodButtons() {
        views.rankMonth.setActivated(false);
        views.rankQuarter.setActivated(false);
        views.rankHalfYear.setActivated(false);
        views.rankYear.setActivated(false);
    }

    private void selectPeriodButton(View view) {
        TextView button = (TextView) view;
        // Clears all four period buttons first, so exactly one stays activated.
        resetPeriodButtons();
        button.setActivated(true);
    }

    private void setupPeriodButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A local variable shadows the field, so the field is written through
                    // MaterialContentFragment.this.
                    int periodDays = periodForView(v);
                    MaterialContentFragment.this.periodDays = periodDays;

                    selectPeriodButton(v);
                    // Reloads with the new period, which also changes whether circles are drawn.
                    loadPriceHistory(periodDays);
                } catch (BuyException e) {
                    // A locked period throws before anything changes, so the period, the active
                    // button and the chart stay as they were.
                    postEvent(2);
                }
            }
        };

        views.rankMonth.setOnClickListener(listener);
        views.rankQuarter.setOnClickListener(listener);
        views.rankHalfYear.setOnClickListener(listener);
        views.rankYear.setOnClickListener(listener);
    }

    /**
     * Month is always 30 days. Quarter, half year and year give 90, 180 and 365 only when
     * SessionManager reports a pending user, and otherwise throw BuyException. Any other view
     * gives 0, but only these four buttons have the listener that calls this.
     */
    private int periodForView(View view) throws BuyException {
        if (view.getId() == views.rankMonth.getId()) {
            return 30;
        } else if (view.getId() == views.rankQuarter.getId()) {
            if (SessionManager.getInstance().hasPendingUser()) {
                return 90;
            } else {
                throw new BuyException();
            }

        } else if (view.getId() == views.rankHalfYear.getId()) {
            if (SessionManager.getInstance().hasPendingUser()) {
                return 180;
            } else {
                throw new BuyException();
            }

        } else if (view.getId() == views.rankYear.getId()) {
            if (SessionManager.getInstance().hasPendingUser()) {
                return 365;
            } else {
                throw new BuyException();
            }
        }

        return 0;
    }

    private void setupLimitInputs() {

        views.higherThanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先把目前的switch狀態儲存起來(因為點了這個input會改變switch狀態),再開input輸入dialog
                saveLimitState(views.higherThanSwitch.isChecked(), views.lowerThanSwitch.isChecked());
                showLimitDialog(PageLimit.UpperLimit, views.higherThanInput.getText(), upperLimitCallback);
            }

        });
        views.higherThanSwitch.setOnCheckedChangeListener(upperLimitListener);

        views.lowerThanInput.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 先把目前的switch狀態儲存起來(因為點了這個input會改變switch狀態),再開input輸入dialog
                saveLimitState(views.higherThanSwitch.isChecked(), views.lowerThanSwitch.isChecked());
                showLimitDialog(PageLimit.LowerLimit, views.lowerThanInput.getText(), lowerLimitCallback);
            }
        });
        views.lowerThanSwitch.setOnCheckedChangeListener(lowerLimitListener);
    }
    private void saveLimitState(boolean upperChecked, boolean lowerChecked){
        // Stores the current text in each input's tag and the given switch states in each switch's
        // tag. restoreLimitState reads them back later.
        views.higherThanInput.setTag(views.higherThanInput.getText());
        views.higherThanSwitch.setTag(upperChecked);

        views.lowerThanInput.setTag(views.lowerThanInput.getText());
        views.lowerThanSwitch.setTag(lowerChecked);
    }
    private void restoreLimitState(){
        // The tags are cast without a null check. Every path that can reach here, through the
        // dialog callbacks or saveCallback, calls saveLimitState first.
        views.higherThanInput.setText((CharSequence)views.higherThanInput.getTag());
        // Goes through setUpperChecked, so restoring the switch does not fire the listener and
        // send another request.
        setUpperChecked((boolean)views.higherThanSwitch.getTag());

        views.lowerThanInput.setText((CharSequence)views.lowerThanInput.getTag());
        setLowerChecked((boolean)views.lowerThanSwitch.getTag());
    }
    private void saveLimit(PageLimit limitType, String limitValue){
        showLoading(activity.getString(R.string.saving));
        // Enables the alert at the entered value. The dialog validators have already rejected
        // empty, zero and unparseable text.
        dataLoader.enableCommodityNotification(materialId, limitType,new BigDecimal(limitValue), saveCallback);
    }
    private void updateLimit(PageLimit limitType, String limitValue){
        showLoading(activity.getString(R.string.saving));
        // Sends a disable request for this threshold, along with the value still shown in the
        // input.
        dataLoader.disableCommodityNotification(materialId, limitType, new BigDecimal(limitValue), saveCallback);
    }

    private void showClosedNotice(){
        // The dialog is built once. "Open" turns notifications on and "cancel" just closes it.
        if(alertDialog2 == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.notification_was_closed_tip)
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.getNotifyModule().setNotificationEnabled(true);
                        }
                    });
            alertDialog2 = builder.create();
        }
        alertDialog2.show();
    }

    private void showLimitDialog(PageLimit target, CharSequence value, InputCallback<InputValueDialog,String> callback){
        CharSequence title = limitTitle(target);
        InputValueDialog inputDialog = new InputValueDialog(activity,title, value, callback);
        // Uses a numeric keyboard with a decimal point, right-aligned.
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputDialog.setGravity(Gravity.END);
        inputDialog.setSoftInputOnFocus(true);
        // The length filter caps the input at 12 characters. DecimalInputFilter is given 12 and 6.
        inputDialog.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new DecimalInputFilter(12, 6)});
        // Validators run in this order: the field is required, the value must not be zero, and it
        // must parse as a number.
        inputDialog.addValidator(
                new RequiredFieldRule(activity.getString(R.string.error_field_required))
        );
        inputDialog.addValidator(new NonZeroValidator(activity.getResources()));
        inputDialog.addValidator(numberValidator);
        inputDialog.show();
    }

    private CharSequence limitTitle(PageLimit target) {
        switch (target) {
            case UpperLimit:
                return activity.getString(R.string.price_higher_than);
            case LowerLimit:
                return activity.getString(R.string.price_lower_than);
            // Any other PageLimit value gets an empty title.
            default:
                return "";
        }
    }

    private void bindContent(){
        // If newInstance supplied the material, it and its thresholds are shown right away.
        // Otherwise both come from fetchMaterial's callback.
        if(material != null){
            bindMaterialInfo();
            bindLimits();
        }else{
            fetchMaterial();
        }

        // History loads in both cases, using the period set in createLoadingDialog.
        loadPriceHistory(periodDays);
    }

    private void bindMaterialInfo() {
        views.title.setText(material.getMaterialName());

        views.price.setText(
                AmountFormatter.formatNumberWithUnit(material.getMaterialPrice().doubleValue(), material.getCurrency(), material.getUnit())
        );
        views.percent.setText(DisplayFormat.formatSignedQuotedPercent(material.getChangePercent()));

        double diff = material.getChangeValue().doubleValue();
        long datatime = material.getSourceDate();

        views.diff.setText(DisplayFormat.formatSignedGrouped(diff));
        // A source date of 0 falls back to the current time.
        views.time.setText(DisplayFormat.formatDateWithResource(activity, (datatime == 0) ? new Date() : new Date(datatime), R.string.monthrevenue_select_data_time));

        // Both the change value and the percent are coloured by the sign of the change value. A
        // change of 0 uses the neutral list colour.
        if (diff == 0) {
            views.diff.setTextColor(ColorUtils.getColor(activity, R.color.material_list_content));
            views.percent.setTextColor(ColorUtils.getColor(activity, R.color.material_list_content));
        } else {
            // Only reached when diff is non-zero, so this branch covers positive changes.
            if(diff >= 0){
                views.diff.setTextColor(positiveColor());
                views.percent.setTextColor(positiveColor());
            }else{
                views.diff.setTextColor(negativeColor());
                views.percent.setTextColor(negativeColor());
            }
        }
    }

    private int positiveColor() {
        return ColorUtils.getColor(activity, R.color.material_diff_positive);
    }

    private int negativeColor() {
        return ColorUtils.getColor(activity, R.color.material_diff_negative);
    }
    private void bindLimits(){
        // With no thresholds, both inputs show "0" and both switches are off.
        if(limits == null || limits.isEmpty()) {
            clearLimits();
        }else{
            for(MaterialThreshold limit : limits){
                // Thresholds are matched by the numeric value of their PageLimit. If two share a
                // type, the later one wins, and other types are ignored.
                if (limit.getThresholdType() == PageLimit.UpperLimit.getValue()) {
                    views.higherThanInput.setText(DisplayFormat.formatSixDecimals(limit.getValue()));
                    // Sets the switch without running its listener, so binding does not open a
                    // dialog or send a request.
                    setUpperChecked(limit.isEnabled());

                } else if (limit.getThresholdType() == PageLimit.LowerLimit.getValue()) {
                    views.lowerThanInput.setText(DisplayFormat.formatSixDecimals(limit.getValue()));
                    setLowerChecked(limit.isEnabled());
                }

            }
        }
    }

    private void clearLimits() {
        views.higherThanInput.setText("0");
        views.lowerThanInput.setText("0");
        setUpperChecked(false);
        setLowerChecked(false);
    }

    private void setUpperChecked(boolean isChecked){
        // The listener is detached around setChecked. Otherwise a change made from code would be
        // handled as a user toggle.
        views.higherThanSwitch.setOnCheckedChangeListener(null);
        views.higherThanSwitch.setChecked(isChecked);
        views.higherThanSwitch.setOnCheckedChangeListener(upperLimitListener);
    }

    private void setLowerChecked(boolean isChecked){
        views.lowerThanSwitch.setOnCheckedChangeListener(null);
        views.lowerThanSwitch.setChecked(isChecked);
        views.lowerThanSwitch.setOnCheckedChangeListener(lowerLimitListener);
    }

    private void loadPriceHistory(int days) {
        // A session token is sent only when SessionManager reports a pending user. Otherwise an
        // empty token is sent.
        String token = SessionManager.getInstance().hasPendingUser() ? getSessionToken() : "";

        // Success draws the chart. Empty data and failures clear it and set the no-data text
        // instead. All three paths make the chart visible again.
        boolean isLoading = dataLoader.loadMaterialDetails(token, materialId, days, new DataCallback() {
            @Override
            public void onSuccess(MaterialHistoryResponse data) {
                renderChart(data);
                showChart();
            }

            @Override
            public void onEmpty() {
                showChart();
                showNoData();
            }

            @Override
            public void onFailure() {
                showChart();
                showPermissionDenied();
            }
        });

        // Hides the chart behind the loading view only when the loader reports a load has started.
        if (isLoading) {
            hideChart();
        }
    }

    private void renderChart(MaterialHistoryResponse data) {
        views.chart.setData(buildLineData(data));
        // Draws the new data with a two-second sweep along x.
        views.chart.animateX(2000);
    }

    private void fetchMaterial() {

        // The threshold controls stay disabled until the request ends, so no threshold can be
        // edited against a material that has not loaded.
        disableInputs();

        dataLoader.loadCommodity(materialId, new ResponseCallback() {
            @Override
            public void onSuccess(MaterialListResponse data) {
                // Takes the first material in the response.
                material = data.getMaterialsList().get(0);
                // An empty or missing threshold list leaves the current limits as they were,
                // rather than clearing them.
                if(data.getThresholdList() != null  && !data.getThresholdList().isEmpty()){
                    MaterialContentFragment.this.limits = filterLimits(materialId,data.getThresholdList());
                }
                // Enables the inputs before binding. bindLimits then sets the switches without
                // firing their listeners.
                enableInputs();

                bindMaterialInfo();
                bindLimits();
            }

            @Override
            public void onEmpty() {
                enableInputs();
                // Empty and failed responses both re-enable the inputs and show an error state
                // over the content, EMPTY or PERMISSION_DENIED.
                showErrorState(contentView, RestErrorType.EMPTY);
            }

            @Override
            public void onFailure() {
                enableInputs();
                showErrorState(contentView, RestErrorType.PERMISSION_DENIED);
            }
        });
    }

    private void disableInputs(){
        views.higherThanInput.setEnabled(false);
        views.higherThanSwitch.setEnabled(false);
        views.lowerThanInput.setEnabled(false);
        views.lowerThanSwitch.setEnabled(false);
    }

    private void enableInputs(){
        views.higherThanInput.setEnabled(true);
        views.higherThanSwitch.setEnabled(true);
        views.lowerThanInput.setEnabled(true);
        views.lowerThanSwitch.setEnabled(true);

        // Stops the swipe spinner, so every branch of fetchMaterial ends a refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void hideChart() {
        views.chart.setVisibility(View.GONE);
        // The loading view takes the chart's place until a history callback calls showChart.
        showLoadingView(contentView);
    }

    private void showChart() {
        views.chart.setVisibility(View.VISIBLE);
        hideLoadingView(contentView);
    }

    private void showNoData() {
        // Clearing the data makes the chart show the no-data text set next.
        views.chart.clear();
        views.chart.setNoDataText(activity.getString(R.string.chart_nodata));
    }

    private void showPermissionDenied() {
        views.chart.clear();
        views.chart.setNoDataText(activity.getString(R.string.permission_denied_the_function_be_locked));
    }

    /**
     * Called by newInstance before the fragment is attached. Values set here are not saved in the
     * arguments.
     */
    public void setMaterial(MaterialPrice material) {
        this.material = material;
    }
    public void setLimits(List<MaterialThreshold> limits) { this.limits = limits; }

    @Override
    protected void onFragmentShown() {
        // Reports the screen name to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Raw Material Content");
    }


}

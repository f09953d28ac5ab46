/*
 * Fills one indicator row's text views from an IndicatorInfo. bind writes the name and unit, then
 * the indicator's own value, then the industry average, top and bottom, each falling back to a
 * placeholder. It then styles the name and value views for the highlight state. No state is kept
 * between calls, so one instance can bind any number of rows in any order.
 */
package biz.drarenor.iwc.bossattraction.controller.indicator.item.binder;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.indicator.item.view.AreaBinder;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValue2;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryStatistics;
import biz.drarenor.iwc.core.util.ColorUtils;

/**
 * Shows one indicator and its industry statistics in an indicator row. A missing value shows "--";
 * a highlighted row is drawn bold in the highlight colour.
 */
public class InfoBinder {
    /**
     * Placeholder for any absent value: a null data object, a value flagged missing, or a null or
     * empty industry figure.
     */
    private static final String MISSING = "--";

    public void bind(Context context, AreaBinder views, IndicatorInfo indicator, boolean highlighted) {
        views.nameTextView.setText(indicator.getIndicatorName());
        // A null unit becomes an empty string rather than the placeholder, so a row without a unit
        // leaves that view blank.
        views.unitTextView.setText(indicator.getUnit() == null ? "" : indicator.getUnit());

        IndicatorValue2 data = indicator.getData();
        // The value's missing flag is checked, not its text, so an empty value whose flag is unset
        // is shown as an empty string.
        views.valueTextView.setText(data == null || data.isValueMissing() ? MISSING : data.getValue());

        IndustryStatistics industry = indicator.getIndustryData();
        // With no industry statistics at all, textOf turns all three industry views into "--".
        views.averageTextView.setText(textOf(industry == null ? null : industry.getAverage()));
        views.topTextView.setText(textOf(industry == null ? null : industry.getTopmark()));
        views.bottomTextView.setText(textOf(industry == null ? null : industry.bottom));

        // Both colour and typeface are set on every bind, since rows are reused.
        int color = ColorUtils.getColor(context, highlighted ? R.color.mainColor_blue75 : R.color.mainColor_grey6E);
        int style = highlighted ? Typeface.BOLD : Typeface.NORMAL;
        // Only the name and value views follow the highlight; the unit and industry views keep the
        // style from the layout.
        for (TextView view : new TextView[]{views.nameTextView, views.valueTextView}) {
            view.setTextColor(color);
            // A null typeface keeps the default family and applies only the style.
            view.setTypeface(null, style);
        }
    }

    /**
     * For example, null or "" gives "--", and "12.5" is returned unchanged.
     */
    private static String textOf(String value) {
        return value == null || value.isEmpty() ? MISSING : value;
    }
}

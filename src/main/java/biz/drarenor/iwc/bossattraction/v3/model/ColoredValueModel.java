/*
 * Model for a colored summary row. It holds a color resource and two labels and formats an
 * accumulated title from a period label. The base class returns "-" for the period and every
 * value, and subclasses override these getters to supply real figures.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ColoredValueModel implements ItemInfo {

    private int colorRes;
    private String subtitle;
    private String title;

    /**
     * colorRes must be a color resource ID because the holder resolves it through
     * Resources.getColor.
     */
    public ColoredValueModel(int colorRes, String subtitle, String title) {
        this.colorRes = colorRes;
        this.subtitle = subtitle;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The method is final, so subclasses change the title only through getPeriodLabel. With the
     * base class the title is the "as of month" string formatted with "-".
     */
    public final String getAccumulatedTitle() {
        Context context = AppApplication.getAppContext();
        return context.getString(R.string.as_of_month_accumulated_value, getPeriodLabel());
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * These are placeholders: a model without snapshots shows "-" in every value field.
     */
    public String getPastValue() {
        return "-";
    }

    public String getPresentValue() {
        return "-";
    }

    public String getChangeValue() {
        return "-";
    }

    public String getPeriodLabel() {
        return "-";
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}

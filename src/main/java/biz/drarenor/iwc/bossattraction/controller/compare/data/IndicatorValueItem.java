/*
 * Carries the data for one bar row: a title, an icon resource, an optional numeric value and
 * highlight and bold flags. It turns them into display text, progress-bar visibility, an icon
 * drawable, and a scaled max and progress for a view holder. The nested ProgressScale converts a
 * ratio and a value to integer bar units by multiplying by 100. The scale has no default, so
 * setScale must be called before getMax or getProgress is read.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.data;

import android.graphics.drawable.Drawable;
import android.view.View;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class IndicatorValueItem extends BaseViewInfo {

    private String title;
    private int iconRes;
    private ProgressScale scale;
    private Double value;
    private boolean highlighted;
    private boolean bold;
    private String suffix;

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A missing value shows the insufficient-data string on a highlighted row and a dash
     * otherwise. A present value goes through the adaptive double formatter.
     */
    public String getDisplayValue() {
        if (value == null) {
            if (highlighted) {
                return AppApplication.getAppContext().getString(R.string.insufficient_data);
            } else {
                return "-";
            }
        }
        return DisplayFormat.formatAdaptiveDouble(value);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }


    public Drawable getIconDrawable() {
        return ColorUtils.getDrawable(AppApplication.getAppContext(), iconRes);
    }


    /**
     * Hides the bar exactly when there is no value, the same case in which the text shows a dash
     * or insufficient data.
     */
    public int getValueVisibility() {
        if (value == null) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public int getMax() {
        return scale.getMax();
    }

    public int getProgress() {
        return scale.getProgress(value);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Double getValue() {
        return value;
    }

    public void setScale(ProgressScale scale) {
        this.scale = scale;
    }


    public static class ProgressScale {
        double ratio = 0.0;
        int factor = 100;

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        /**
         * Truncates ratio times 100 toward zero, so a ratio of 0.456 gives 45.
         */
        int getMax() {
            return (int) (ratio * factor);
        }

        /**
         * Takes the absolute value so negative values also fill the bar, so -0.3 gives 30. A null
         * value gives 0.
         */
        int getProgress(Double value) {
            if (value == null)
                return 0;
            return (int) Math.abs(value * factor);
        }
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}

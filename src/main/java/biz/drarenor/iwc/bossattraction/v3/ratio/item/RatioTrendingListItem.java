/*
 * Represents one indicator in the trending list and derives everything its row shows: a title with
 * the unit, the latest value as text, a color marking whether that value exists, and a background
 * picked by level. The latest value is the last element of the data list. A last value of "-" is
 * treated the same as an empty list. getData becomes the payload of the row's click event.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingListHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData;
import biz.drarenor.iwc.core.util.ColorUtils;

public class RatioTrendingListItem implements ItemInfo {
    private int level;
    private IndicatorTrendingData indicatorTrendingData;
    private boolean insufficientData;

    public RatioTrendingListItem(int level, IndicatorTrendingData indicatorTrendingData, boolean insufficientData) {
        this.level = level;
        this.indicatorTrendingData = indicatorTrendingData;
        this.insufficientData = insufficientData;
    }

    public IndicatorTrendingData getData() {
        return indicatorTrendingData;
    }

    @Override
    public Class<?> getItemClass() {
        return RatioTrendingListHolder.class;
    }

    public String getTitle() {
        // The name is followed by the unit in parentheses. For example, name ROE and unit % give
        // ROE(%).
        return indicatorTrendingData.getIndicatorName() + "(" + indicatorTrendingData.getUnit() + ")";
    }

    public String getValueText(Context context) {
        String valueText;
        // "No value" means either an empty list or a last entry equal to "-". The empty check
        // comes first, so get(size - 1) is never reached on an empty list.
        if (indicatorTrendingData.getData().isEmpty() ||
                indicatorTrendingData.getData().get(indicatorTrendingData.getData().size() - 1).getValue().equals("-")) {
            // insufficientData only chooses between the localized insufficient-data message and a
            // plain dash. It is ignored when a value exists.
            if (insufficientData) {
                valueText = context.getString(R.string.insufficient_data);
            } else {
                valueText = "-";
            }
        } else {
            valueText = indicatorTrendingData.getData().get(indicatorTrendingData.getData().size() - 1).getValue();
        }
        return valueText;
    }

    public int getValueColor(Context context) {
        // Blue is the result for the no-value case. The condition below mirrors the one in
        // getValueText, so the two must change together.
        int color = context.getResources().getColor(R.color.mainColor_blue75);
        if (!(indicatorTrendingData.getData().isEmpty() ||
                indicatorTrendingData.getData().get(indicatorTrendingData.getData().size() - 1).getValue().equals("-"))) {
            // Grey marks a row that has a real latest value.
            color = context.getResources().getColor(R.color.mainColor_grey44);
        }
        return color;
    }

    public int getBackgroundRes() {
        // ColorUtils.pickResource chooses one of the two row selectors from level, and the mapping
        // lives there.
        return ColorUtils.pickResource(level,
                R.drawable.selector_bg_greyff,
                R.drawable.selector_bg_white_press_grey300);
    }
}

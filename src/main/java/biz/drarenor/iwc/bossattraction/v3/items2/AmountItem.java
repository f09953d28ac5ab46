/*
 * Row model that wraps one Entry2 and a currency code for display in an ItemViewHolder. The title,
 * amount text and percent text are derived from the entry on each call. An expanded flag kept on
 * the item, not on the view, sets the visibility of a detail area.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder5.ItemViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;

public class AmountItem implements ItemInfo {
    private boolean expanded;
    private Entry2 model;
    private String currencyCode;

    public AmountItem(Entry2 model, String currencyCode) {
        this.model = model;
        this.currencyCode = currencyCode;
    }

    public String getTitle(Context context) {
        // Falls back to the localized R.string.other when StringUtils.isEmpty reports that the
        // entry has no name.
        return StringUtils.isEmpty(model.getName())
                ? context.getString(R.string.other)
                : model.getName();
    }

    public String getAmountText() {
        // Both amount getters format the entry's code value rather than a separate amount field.
        // This one lets DisplayFormat pick the unit.
        return DisplayFormat.formatAutoUnitString(model.getCode());
    }

    public String getFormattedAmount() {
        // Formats the same code value as a ratio percent, together with the stored currency code.
        return DisplayFormat.formatRatioPercent(model.getCode(), currencyCode);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getVisibility() {
        // True gives VISIBLE and false gives GONE, so collapsed details take no layout space.
        return expanded ? View.VISIBLE : View.GONE;
    }

    public Entry2 getModel() {
        return model;
    }

    @Override
    public Class<?> getItemClass() {
        return ItemViewHolder.class;
    }

}

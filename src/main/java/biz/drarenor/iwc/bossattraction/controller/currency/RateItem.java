/*
 * List item for one exchange rate, with a selected flag and an existing flag that is set once at
 * construction when the given threshold list has an enabled entry for the same currency code.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.Threshold;

import java.util.List;

public class RateItem implements ItemInfo {

    private boolean existing = false;
    private boolean selected;
    private ExchangeRate item;

    public RateItem(ExchangeRate rate, List<Threshold> existing) {
        item = rate;
        checkExisting(existing);
    }

    /**
     * Stops at the first enabled match; an empty list leaves the flag false, and the list itself
     * is not kept.
     */
    private void checkExisting(List<Threshold> existing) {
        for (Threshold t : existing){
            if (t.getCurrencyCode().equals(item.getCurrencyCode()) && t.isEnabled()){
                this.existing = true;
                return;
            }
        }
    }

    public ExchangeRate getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExisting() {
        return existing;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

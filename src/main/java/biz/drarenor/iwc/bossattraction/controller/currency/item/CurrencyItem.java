/*
 * Wraps an exchange rate as a checkable list item that can be filtered by search text.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.item;

import biz.drarenor.iwc.bossattraction.controller.setting2.FilterPredicate;
import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.util.StringUtils;

public class CurrencyItem extends AbstractItemInfo<ExchangeRate> implements FilterPredicate {

    public CurrencyItem(ExchangeRate value, boolean defaultChecked) {
        super(value, defaultChecked);
    }

    /**
     * Title is the name followed by the code suffix in parentheses, for example name Yen and
     * suffix JPY give Yen(JPY).
     */
    @Override
    public String getTitle() { return this.getValue().getCurrencyName() + "(" + this.getValue().getCurrencyCodeSuffix() + ")"; }

    public String getCode() {
        return this.getValue().getCurrencyCode();
    }

    @Override
    public boolean matches(String key) {
        // An empty search key matches every item, so the full list shows before any typing.
        if(StringUtils.isEmpty(key)) return true;

        // Case-insensitive substring match on the name or code suffix, for example key "usd"
        // matches suffix USD; the full code from getCode is not searched.
        String keyword = key.toLowerCase();
        return this.getValue().getCurrencyName().toLowerCase().contains(keyword) ||
                this.getValue().getCurrencyCodeSuffix().toLowerCase().contains(keyword);
    }
}

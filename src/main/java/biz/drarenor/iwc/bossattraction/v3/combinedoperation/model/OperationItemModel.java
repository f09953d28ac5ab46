/*
 * Wraps an ExchangeRate and a selected flag for a currency row bound by OperationItemViewHolder;
 * each getter reads the rate at call time.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder.OperationItemViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.math.BigDecimal;

public class OperationItemModel implements ItemInfo {
    private ExchangeRate exchangeRate;
    private boolean selected;

    public OperationItemModel(ExchangeRate exchangeRate, boolean selected) {
        this.exchangeRate = exchangeRate;
        this.selected = selected;
    }

    @Override
    public Class<?> getItemClass() {
        return OperationItemViewHolder.class;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return exchangeRate.getCurrencyName();
    }

    public String getAmount() {
        // Rounds to three places, half-down, and prints without an exponent: 1.23456 becomes
        // 1.235, and 2.0005 becomes 2.000 because an exact half rounds toward zero.
        return exchangeRate.getCurrencyValue().setScale(3, BigDecimal.ROUND_HALF_DOWN).toPlainString();
    }

    public Drawable getIcon(Context context) {
        return CurrencyManager.getCurrencyFlag(context, exchangeRate.getCurrencyCode());
    }

    /**
     * A tap on the row posts this suffix in a CurrencySettingEvent.
     */
    public String getDescription() {
        return exchangeRate.getCurrencyCodeSuffix();
    }
}

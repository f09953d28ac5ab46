/*
 * Formats a promo trial result for display: the expired date becomes the date, the amount after
 * the promo the price, and the amount before it the discount. The payable text is always "-", and
 * the display always reports itself as upgradable. Unlike CalculatedPriceDisplay there is no null
 * guard, so the source must be non-null before any getter is called.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.plan;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PromoTrialResult;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class OrderPriceDisplay implements PriceDisplay {
    private PromoTrialResult source;

    public OrderPriceDisplay(PromoTrialResult r) {
        source = r;
    }

    @Override
    public String getDate() {
        return DisplayFormat.formatDateOrDash(source.getExpiredDate());
    }

    @Override
    public String getPrice() {
        return DisplayFormat.concatWithAmount("NT$ ", source.getAmountAfter());
    }

    @Override
    public String getDiscount() {
        return DisplayFormat.concatWithAmount("NT$ ", source.getAmountBefore());
    }

    @Override
    public String getPayable() {
        return "-";
    }

    @Override
    public boolean hasPayable() {
        // True when the promo changes the amount; for example, 1000 before and 900 after gives
        // true, while equal amounts give false.
        return source.getAmountBefore() != source.getAmountAfter();
    }

    @Override
    public String getExpiryText() {
        return ContextUtils.describePromo(source);
    }

    @Override
    public boolean isRenewable() {
        // Renewal is offered exactly when the promo result reports isNotOk.
        return source.isNotOk();
    }

    @Override
    public boolean isUpgradable() {
        return true;
    }
}

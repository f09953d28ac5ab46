/*
 * Formats a computed Schedule into display strings. The end date becomes the date, the accumulated
 * amount the price, the total the discount and the remaining amount the payable, each amount
 * prefixed with "NT$ ". A null schedule, which PurchasePlanModel starts with, shows "-" for every
 * string and reports no payable amount. The expiry text is always empty, and the upgrade and renew
 * flags are always false.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.plan;

import biz.drarenor.iwc.bossattraction.e.allocation.ScheduleCalculator.Schedule;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class CalculatedPriceDisplay implements PriceDisplay {
    private Schedule price;

    public CalculatedPriceDisplay(Schedule price) {
        this.price = price;
    }

    @Override
    public String getDate() {
        if (price == null) {
            return "-";
        }
        return DisplayFormat.formatDateOrDash(price.getEnd());
    }

    @Override
    public String getPrice() {
        if (price == null) {
            return "-";
        }
        return DisplayFormat.concatWithAmount("NT$ ", price.getAccumulated());
    }

    @Override
    public String getDiscount() {
        if (price == null) {
            return "-";
        }
        return DisplayFormat.concatWithAmount("NT$ ", price.getTotal());
    }

    @Override
    public String getPayable() {
        if (price == null) {
            return "-";
        }
        return DisplayFormat.concatWithAmount("NT$ ", price.getRemaining());
    }

    @Override
    public boolean hasPayable() {
        if (price == null) {
            return false;
        }
        // Any nonzero remaining amount counts as payable, including a negative one; for example, a
        // remaining amount of 0 hides the payable, and 250 shows "NT$ " with 250.
        return price.getRemaining() != 0;
    }

    @Override
    public String getExpiryText() {
        return "";
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public boolean isRenewable() {
        return false;
    }
}

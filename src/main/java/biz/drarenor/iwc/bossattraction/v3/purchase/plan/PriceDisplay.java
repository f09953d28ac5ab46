/*
 * A read-only view of one price for the plan screen, with calculated and order-based
 * implementations.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.plan;

public interface PriceDisplay {
    String getDate();

    String getPrice();

    String getDiscount();

    boolean hasPayable();

    String getPayable();

    String getExpiryText();

    boolean isUpgradable();

    boolean isRenewable();
}

/*
 * Exposes an exact BigDecimal amount; both common chart entry types implement it.
 */
package biz.drarenor.iwc.bossattraction.chart.common.value;

import java.math.BigDecimal;

public interface Amountable {
    BigDecimal getAmount();
}

/*
 * Contract for rendering a BigDecimal value as display text.
 */
package biz.drarenor.iwc.bossattraction.chart.support;

import java.math.BigDecimal;

public interface BigDecimalFormatter {

    String format(BigDecimal value);
}

/*
 * Exposes a boolean flag; both common chart entry types implement it.
 */
package biz.drarenor.iwc.bossattraction.chart.common.value;

public interface Flaggable {
    boolean isFlagged();
}

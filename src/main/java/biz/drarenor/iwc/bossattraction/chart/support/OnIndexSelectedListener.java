/*
 * Receives the index of the tapped chart point, for example from CompareXAxisRenderer.
 */
package biz.drarenor.iwc.bossattraction.chart.support;

/**
 * Chart項目被點擊事件
 */

public interface OnIndexSelectedListener {

    void onIndexSelected(int selectedIndex);
}

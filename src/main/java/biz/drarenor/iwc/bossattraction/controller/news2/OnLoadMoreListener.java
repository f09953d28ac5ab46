/*
 * Callback asking for the next page, given the first visible position.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

public interface OnLoadMoreListener {
    void onLoadMoreNeeded(int firstVisibleItem);
}

/*
 * Type tags that news bus events pass to ValueHolder, so a handler can tell them apart.
 */
package biz.drarenor.iwc.bossattraction.controller.news.events;

public enum NewsEventType {
    NewsCategorySelectedEvent,
    NewsCategoryUnselectedEvent,
    RefreshNewsData,
    RefreshFinished,
    RefreshNewsListHeight,
    ResetCacheTime,
    GetNextPageNews,
}

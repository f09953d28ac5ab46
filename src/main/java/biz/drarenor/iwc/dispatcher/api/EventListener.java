package biz.drarenor.iwc.dispatcher.api;

/**
 * 事件監聽者
 * @param <T> 事件類別
 */
public interface EventListener<T> {
}

/*
 * Wraps a Dispatcher chosen at construction, currently only the EventBus one, and forwards
 * registration, posting and sticky-event calls to it unchanged, except that register skips
 * listeners that are already registered.
 */
package biz.drarenor.iwc.dispatcher;

import biz.drarenor.iwc.dispatcher.api.Dispatcher;
import biz.drarenor.iwc.dispatcher.api.EventListener;
import biz.drarenor.iwc.dispatcher.eventbus.EventBusDispatcher;

/**
 * 事件派遣器
 * @param <T> 事件類別
 */
public class EventDispatcher<T> {

    public enum DispatcherType {
        EventBus
    }

    private Dispatcher<T> dispatcher;

    /**
     * Only DispatcherType.EventBus is handled; it builds an EventBusDispatcher, which works on the
     * process-wide default EventBus.
     */
    public EventDispatcher(DispatcherType dispatcherType) {
        switch (dispatcherType) {
            case EventBus:
                dispatcher = new EventBusDispatcher<>();
                break;
        }
    }

    public void register(EventListener<T> listener) {
        // EventBus throws when the same subscriber is registered twice, so a repeated register
        // here does nothing.
        if (isRegistered(listener)) {
            return;
        }
        dispatcher.register(listener);
    }

    public void unregister(EventListener<T> listener) {
        dispatcher.unregister(listener);
    }

    public void post(T event) {
        dispatcher.post(event);
    }

    public boolean isRegistered(EventListener<T> listener) {
        return dispatcher.isRegistered(listener);
    }

    public void postSticky(T event) {
        dispatcher.postSticky(event);
    }

    public <E> E getStickyEvent(Class<E> eventType) {
        return dispatcher.getStickyEvent(eventType);
    }

    public <E> E removeStickyEvent(Class<E> eventType) {
        return dispatcher.removeStickyEvent(eventType);
    }

}

/*
 * Implements Dispatcher by passing each call straight to greenrobot EventBus.
 */
package biz.drarenor.iwc.dispatcher.eventbus;

import biz.drarenor.iwc.dispatcher.api.Dispatcher;
import biz.drarenor.iwc.dispatcher.api.EventListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用 EventBus 做為事件派遣的後端
 * @param <T> 事件類別
 */
public class EventBusDispatcher<T> implements Dispatcher<T> {

    /**
     * EventBus.getDefault() is a process-wide singleton, so every EventBusDispatcher instance
     * shares one bus and one set of sticky events.
     */
    EventBus eventBus = EventBus.getDefault();

    @Override
    public void register(EventListener<T> listener) {
        eventBus.register(listener);
    }

    @Override
    public void unregister(EventListener<T> listener) {
        eventBus.unregister(listener);
    }

    @Override
    public void post(T event) {
        eventBus.post(event);
    }

    @Override
    public boolean isRegistered(EventListener<T> listener) {
        return eventBus.isRegistered(listener);
    }

    @Override
    public void postSticky(T event) {
        // EventBus keeps only the latest sticky event of each class; a later postSticky of the
        // same class replaces it and is also delivered at once.
        eventBus.postSticky(event);
    }

    @Override
    public <E> E getStickyEvent(Class<E> eventType) {
        return eventBus.getStickyEvent(eventType);
    }

    @Override
    public <E> E removeStickyEvent(Class<E> eventType) {
        return eventBus.removeStickyEvent(eventType);
    }

}

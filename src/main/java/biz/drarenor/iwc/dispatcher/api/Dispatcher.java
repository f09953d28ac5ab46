/*
 * Backend contract that EventDispatcher forwards to: listener registration, plain posting, and
 * sticky events stored and looked up by class.
 */
package biz.drarenor.iwc.dispatcher.api;

public interface Dispatcher<T> {

    void register(EventListener<T> listener);

    void unregister(EventListener<T> listener);

    void post(T event);

    boolean isRegistered(EventListener<T> listener);

    void postSticky(T event);

    <E> E getStickyEvent(Class<E> eventType);

    <E> E removeStickyEvent(Class<E> eventType);

}

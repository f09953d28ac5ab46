package biz.drarenor.iwc.bossattraction.bus;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.dispatcher.EventDispatcher;
import biz.drarenor.iwc.dispatcher.api.EventListener;

/**
 * The shared dispatcher of ValueHolder events. Callers reach the same operations under several
 * names; each one here hands over to the matching EventDispatcher operation.
 */
public class HolderDispatcher extends EventDispatcher<ValueHolder> {

    public HolderDispatcher() {
        super(DispatcherType.EventBus);
    }

    /**
     * A request is asked for its key (getData) as it is posted: the first commit's requests that make
     * their key there keep it to match the answer (BudgetAchieveFragment's trial request).
     */
    @Override
    public void post(ValueHolder event) {
        // getData is called only for its side effect of making the key; the value it returns is
        // dropped.
        if (event instanceof FlaggedResult) {
            ((FlaggedResult) event).getData();
        }
        // The key exists before dispatch, so a listener that answers at once already finds it.
        super.post(event);
    }

    /**
     * setValue, postValue, publish and submit all go through post, so the getData step runs for
     * each.
     */
    public void setValue(ValueHolder event) {
        post(event);
    }

    public void postValue(ValueHolder event) {
        post(event);
    }

    public void publish(ValueHolder event) {
        post(event);
    }

    public void submit(ValueHolder event) {
        post(event);
    }

    /**
     * Same as register; registerListener and unregisterListener are kept only as names.
     */
    public void registerListener(EventListener<ValueHolder> listener) {
        register(listener);
    }

    public void unregisterListener(EventListener<ValueHolder> listener) {
        unregister(listener);
    }

    /**
     * contains and containsListener are the same check.
     */
    public boolean contains(EventListener<ValueHolder> listener) {
        return isRegistered(listener);
    }

    public boolean containsListener(EventListener<ValueHolder> listener) {
        return isRegistered(listener);
    }

    /**
     * Returns the last sticky event of the type, or null when none was posted.
     */
    public <E> E get(Class<E> eventType) {
        return getStickyEvent(eventType);
    }

    /**
     * remove and removeSticky both call removeStickyEvent.
     */
    public <E> E remove(Class<E> eventType) {
        return removeStickyEvent(eventType);
    }

    public <E> E removeSticky(Class<E> eventType) {
        return removeStickyEvent(eventType);
    }
}

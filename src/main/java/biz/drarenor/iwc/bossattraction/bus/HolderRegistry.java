package biz.drarenor.iwc.bossattraction.bus;

import biz.drarenor.iwc.dispatcher.EventDispatcher;

public class HolderRegistry {
    /**
     * Read outside the lock without volatile, so another thread may see a partly built instance.
     */
    private static EventDispatcher<ValueHolder> sharedHolder;

    /**
     * Lazily creates one process-wide dispatcher; the second null check inside the lock keeps two
     * racing threads from each building one.
     */
    public static EventDispatcher<ValueHolder> getSharedHolder(){
        if (sharedHolder == null) {
            synchronized (HolderRegistry.class) {
                if (sharedHolder == null) {
                    sharedHolder = new EventDispatcher<>(EventDispatcher.DispatcherType.EventBus);
                }
            }
        }
        return sharedHolder;
    }
}

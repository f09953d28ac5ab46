package biz.drarenor.iwc.bossattraction.bus;

/**
 * Another name for HolderRegistry, for Kotlin callers, which reach static members only through the
 * class that declares them.
 */
public class EventBus extends HolderRegistry {

    /**
     * Static, so Kotlin code can call EventBus.getInstance() directly.
     */
    public static HolderDispatcher getInstance() {
        return HolderRegistry.getSharedHolder();
    }
}

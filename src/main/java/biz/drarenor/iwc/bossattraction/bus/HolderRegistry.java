/*
 * Lazily creates one HolderDispatcher on first request and hands back that same object from both
 * getters.
 */
package biz.drarenor.iwc.bossattraction.bus;

public class HolderRegistry {
    private static HolderDispatcher sharedHolder;

    public static HolderDispatcher getSharedHolder(){
        if (sharedHolder == null) {
            synchronized (HolderRegistry.class) {
                // Re-checked under the class lock so that racing first callers construct only one
                // dispatcher.
                if (sharedHolder == null) {
                    sharedHolder = new HolderDispatcher();
                }
            }
        }
        return sharedHolder;
    }

    /**
     * The same process-wide dispatcher as getSharedHolder.
     */
    public static HolderDispatcher getInstance() {
        return getSharedHolder();
    }
}

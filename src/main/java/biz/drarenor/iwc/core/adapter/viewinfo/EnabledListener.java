package biz.drarenor.iwc.core.adapter.viewinfo;

/**
 * Told when a row's enabled (shown) state changes.
 */
public interface EnabledListener {
    /**
     * Items call it only after a real change of state.
     */
    void onEnabledChanged(boolean enabled);
}

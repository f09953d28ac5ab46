package biz.drarenor.iwc.core.adapter;

/**
 * Told when a row asks its owner to act on it (for example on a tap).
 */
public interface InfoBinder {
    /**
     * Receives the item of the row that asked.
     */
    void bind(ItemInfo item);
}

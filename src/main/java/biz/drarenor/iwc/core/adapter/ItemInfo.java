package biz.drarenor.iwc.core.adapter;

/**
 * One row of a BaseInfoAdapter; its view type picks the holder that shows it.
 */
public interface ItemInfo {
    /**
     * Rows of equal view type are shown by the same kind of holder.
     */
    int getItemViewType();
}

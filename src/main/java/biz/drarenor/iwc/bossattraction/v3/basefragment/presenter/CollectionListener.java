package biz.drarenor.iwc.bossattraction.v3.basefragment.presenter;

/**
 * Listener of collection.
 */
public interface CollectionListener {

    /**
     * Called whenever the compare model reports changed data.
     */
    void onRefresh();
}

/*
 * Adapts a CompareModel to a CollectionListener. Each query or action method forwards to exactly
 * one model call: getCount returns the model's year, getLimit its month, refresh steps next, reset
 * steps previous and load shows the picker. The constructor registers this presenter with the
 * model, so a model date change reaches the listener's onRefresh.
 */
package biz.drarenor.iwc.bossattraction.v3.basefragment.presenter;

import java.util.Date;

import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel;

public class CollectionPresenter implements CompareModel.CompareListener {

    private CompareModel compareModel;
    private CollectionListener listener;

    public CollectionPresenter(CollectionListener collectionListener, CompareModel compareModel) {
        this.compareModel = compareModel;
        this.compareModel.setListener(this);
        this.listener = collectionListener;
    }

    public int getCount() {
        return compareModel.getYear();
    }

    public int getLimit() {
        return compareModel.getMonth();
    }

    public void refresh() {
        compareModel.next();
    }

    public void reset() {
        compareModel.previous();
    }

    public boolean isEnabled() {
        return compareModel.hasNext();
    }

    public boolean isVisible() {
        return compareModel.hasPrevious();
    }

    public String getText() {
        return compareModel.getTitle();
    }

    public void load() {
        compareModel.showPicker();
    }

    @Override
    public void onDateChanged() {
        // The date is not passed on, so the listener has to query getText, getCount and getLimit
        // again to see the new state.
        listener.onRefresh();
    }

    public void onDateSet(Date date) {

    }
}

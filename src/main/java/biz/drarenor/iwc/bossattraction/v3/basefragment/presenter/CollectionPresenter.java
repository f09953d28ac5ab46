package biz.drarenor.iwc.bossattraction.v3.basefragment.presenter;

import java.util.Date;

import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.listener.CompareListener;

/**
 * Passes calls to the compare model and turns its data changes into onRefresh calls on the
 * listener.
 */
public class CollectionPresenter implements CompareListener {

    private CompareModel compareModel;
    private CollectionListener listener;

    public CollectionPresenter(CollectionListener collectionListener, CompareModel compareModel) {
        this.compareModel = compareModel;
        // Registers in the constructor, so each presenter stays attached to the model for as long
        // as the model lives.
        this.compareModel.addListener(this);
        this.listener = collectionListener;
    }

    public int getCount() {
        return compareModel.getCount();
    }

    public int getLimit() {
        return compareModel.getLimit();
    }

    public void refresh() {
        compareModel.refresh();
    }

    public void reset() {
        compareModel.reset();
    }

    public boolean isEnabled() {
        return compareModel.isEnabled();
    }

    public boolean isVisible() {
        return compareModel.isVisible();
    }

    public String getText() {
        return compareModel.getText();
    }

    public void load() {
        compareModel.load();
    }

    @Override
    public void onDataChanged() {
        // Every model data change triggers a full refresh of the listener.
        listener.onRefresh();
    }

    public void onDateSet(Date date) {

    }
}

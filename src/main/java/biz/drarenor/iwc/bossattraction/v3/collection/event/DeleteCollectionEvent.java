/*
 * Bus event requesting deletion of the settings row at an adapter position; that position can be
 * RecyclerView.NO_POSITION.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class DeleteCollectionEvent extends ValueHolder {

    private int position;

    public DeleteCollectionEvent(int position) {
        super(CollectionEventType.DeleteCollection);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

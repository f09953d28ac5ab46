/*
 * Bus event tagged DeleteListItem that carries the adapter position of the row whose delete button
 * was clicked.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class DeleteListItemEvent extends ValueHolder<ListEventType> {

    private int position;

    public DeleteListItemEvent(int position) {
        super(ListEventType.DeleteListItem);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Row holding a single note string, reported through ViewTypeItem with view-type code 7.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.core.adapter.ViewTypeItem;

public class NoteItem implements ViewTypeItem {
    private String note;

    public NoteItem(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }


    @Override
    public int getItemViewType() {
        return 7;
    }
}

/*
 * List item holding a Date and a view type, for an adapter that picks layouts through
 * getItemViewType.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import java.util.Date;

import biz.drarenor.iwc.core.adapter.ViewTypeItem;

public class DateItem implements ViewTypeItem {

    private int viewType;
    private Date date;

    public Date getDate() {
        return date;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}

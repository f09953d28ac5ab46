/*
 * Holds the text of one update-history record and whether it is shown expanded; view type 1 routes
 * it to RecordViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.history.model;

import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;

/**
 * Description: 更新历史单个记录项
 */
public class RecordItem extends BaseViewInfo {

    private String text;
    /**
     * RecordViewHolder shows the row's divider only while this flag is true.
     */
    private boolean expanded;

    public RecordItem(String text, boolean expanded) {
        this.text = text;
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}

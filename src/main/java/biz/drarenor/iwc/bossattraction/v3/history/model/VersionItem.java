/*
 * Holds the text of one version header in the update history; view type 0 makes the adapter build
 * a VersionViewHolder for it.
 */
package biz.drarenor.iwc.bossattraction.v3.history.model;

import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;

/**
 * Description:更新历史的版本
 */
public class VersionItem extends CompositeViewInfo {

    private String text;

    public VersionItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

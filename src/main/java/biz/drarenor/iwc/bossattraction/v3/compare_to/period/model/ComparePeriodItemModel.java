/*
 * Immutable title and subtitle pair for one compare-period row. getItemClass ties it to
 * ComparePeriodViewHolder, which shows the title as the current month and the subtitle as the
 * compare month.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period.model;

import biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder.ComparePeriodViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class ComparePeriodItemModel implements ItemInfo {

    private String title;
    private String subtitle;

    public ComparePeriodItemModel(String title, String subtitle) {
        this.title    = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public Class<?> getItemClass() {
        return ComparePeriodViewHolder.class;
    }


    public String getSubtitle() {
        return this.subtitle;
    }


}

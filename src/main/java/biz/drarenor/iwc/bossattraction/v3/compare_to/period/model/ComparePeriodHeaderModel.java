/*
 * Header row model that passes its header text to TitledItem; it is drawn by
 * ComparePeriodItemHolder, whose click opens an AttentionSubjectFragment through the shared
 * holder.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period.model;

import biz.drarenor.iwc.bossattraction.v3.item.TitledItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder.ComparePeriodItemHolder;

public class ComparePeriodHeaderModel extends TitledItem {
    public ComparePeriodHeaderModel(String header) {
        super(header);
    }

    @Override
    public Class<?> getItemClass() {
        return ComparePeriodItemHolder.class;
    }
}

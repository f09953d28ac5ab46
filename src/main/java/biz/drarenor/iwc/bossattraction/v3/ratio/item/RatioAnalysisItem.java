/*
 * A titled list entry whose getItemClass returns RatioAnalysisHolder, which ties this entry to
 * that holder in the factory-based list.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.item;

import biz.drarenor.iwc.bossattraction.v3.item.TitledItem;
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioAnalysisHolder;

public class RatioAnalysisItem extends TitledItem {

    public RatioAnalysisItem(String title) {
        super(title);
    }

    @Override
    public Class<?> getItemClass() {
        return RatioAnalysisHolder.class;
    }
}

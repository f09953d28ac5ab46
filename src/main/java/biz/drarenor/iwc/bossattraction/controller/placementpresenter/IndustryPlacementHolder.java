/*
 * Holder for an indicator entry in the placement list. It hands all drawing to an InfoBinder,
 * passing it the context, an AreaBinder built over this row, the item's indicator and its
 * highlight flag.
 */
package biz.drarenor.iwc.bossattraction.controller.placementpresenter;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.indicator.item.binder.InfoBinder;
import biz.drarenor.iwc.bossattraction.controller.indicator.item.view.AreaBinder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class IndustryPlacementHolder
        extends BaseViewHolder<biz.drarenor.iwc.bossattraction.controller.compare.model.IndicatorEntityItem> {

    private InfoBinder infoBinder = new InfoBinder();
    private AreaBinder areaBinder;

    public IndustryPlacementHolder(View itemView) {
        super(itemView);
        // The AreaBinder needs the row view, so it is built here once itemView exists, while the
        // InfoBinder is created with its field.
        areaBinder = new AreaBinder(itemView);
    }

    @Override
    public void bind(biz.drarenor.iwc.bossattraction.controller.compare.model.IndicatorEntityItem item) {
        infoBinder.bind(getContext(), areaBinder, item.getIndicator(), item.isHighlighted());
    }
}

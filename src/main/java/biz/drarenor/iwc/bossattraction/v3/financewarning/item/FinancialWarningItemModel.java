/*
 * Adapts one FinancialWarningEntity into a list row: its warning message becomes the title and its
 * professional message the subtitle, and CollaborationViewHolder draws the row.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.item;

import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.CollaborationViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;

public class FinancialWarningItemModel implements ItemInfo
{
    private FinancialWarningEntity entity;

    public FinancialWarningItemModel(FinancialWarningEntity entity)
    {
        this.entity = entity;
    }

    public String getTitle()
    {
        return entity.getWarningMsg();
    }

    public String getSubtitle()
    {
        return entity.getProfessionalMsg();
    }

    @Override
    public Class<?> getItemClass()
    {
        // CollaborationViewHolder's bind takes this model type, so this class and the holder must
        // stay in step.
        return CollaborationViewHolder.class;
    }
}

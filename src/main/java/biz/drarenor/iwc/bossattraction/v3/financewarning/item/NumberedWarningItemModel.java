/*
 * Pairs a warning entity with its zero-based list position and derives a numbered label and an
 * alternating row background from that position. FinancialWarningViewHolder draws the row and
 * posts the entity when it is tapped.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.item;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.FinancialWarningViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;

public class NumberedWarningItemModel implements ItemInfo
{
    private int position;
    private FinancialWarningEntity entity;

    public NumberedWarningItemModel(int position, FinancialWarningEntity entity)
    {
        this.position = position;
        this.entity = entity;
    }

    public FinancialWarningEntity getEntity()
    {
        return entity;
    }

    public int getBackgroundResId()
    {
        // Even positions get the grey background and odd positions the white one, so positions 0,
        // 1 and 2 come out grey, white and grey.
        if (this.position % 2 == 0)
            return R.drawable.selector_bg_greyff;
        else
            return R.drawable.selector_bg_white_press_grey300;
    }

    public String getDisplayText()
    {
        // The label is numbered from one: position 2 with the message "Low cash" gives "3.Low
        // cash".
        return (this.position + 1) + "." + this.entity.getWarningMsg();
    }

    @Override
    public Class<?> getItemClass()
    {
        return FinancialWarningViewHolder.class;
    }
}

/*
 * Carries a title and a subtitle for a row drawn by HighlightedTextViewHolder. isHighlighted
 * returns false here, and subclasses override it so the holder shows its indent view.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.item;

import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.HighlightedTextViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class TwoTextItemModel implements ItemInfo
{
    private String title;
    private String subtitle;

    public TwoTextItemModel(String title, String subtitle)
    {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    @Override
    public Class<?> getItemClass()
    {
        return HighlightedTextViewHolder.class;
    }

    public boolean isHighlighted()
    {
        return false;
    }
}

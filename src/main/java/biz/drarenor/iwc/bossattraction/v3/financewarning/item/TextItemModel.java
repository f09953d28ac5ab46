/*
 * Holds one plain text string for a list row, which TextItemViewHolder writes into its currency
 * text view when it binds the row.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.item;

import biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder.TextItemViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class TextItemModel implements ItemInfo
{
    private String text;

    public TextItemModel(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    @Override
    public Class<?> getItemClass()
    {
        return TextItemViewHolder.class;
    }
}

/*
 * Holds a title row whose content comes entirely from its layout; bind ignores the PlaceholderItem
 * and sets nothing.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.adapter.PlaceholderItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TitleHolder extends BaseViewHolder<PlaceholderItem> {

    public TitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PlaceholderItem data) {

    }

}

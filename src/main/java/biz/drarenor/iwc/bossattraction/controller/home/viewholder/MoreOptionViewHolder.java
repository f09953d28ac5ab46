/*
 * Binds a BannerItem to a menu option row. The icon, label and click listener come from the item,
 * and the row's top and bottom margins are set from the item's offsets, passed through
 * ViewUtils.dpToPx.
 */
package biz.drarenor.iwc.bossattraction.controller.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.home.holder.MoreOptionItemHolder;
import biz.drarenor.iwc.bossattraction.controller.home.item.BannerItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ViewUtils;

public class MoreOptionViewHolder extends BaseViewHolder<BannerItem> {
    private MoreOptionItemHolder itemHolder;

    public MoreOptionViewHolder(View itemView) {
        super(itemView);
        itemHolder = new MoreOptionItemHolder(itemView);
    }

    @Override
    public void bindData(BannerItem entity) {
        // The icon is drawn from the resource id returned by getLayoutId, and the label takes the
        // value of getSpanSize.
        itemHolder.iconView.setImageResource(entity.getLayoutId());
        itemHolder.nameView.setText(entity.getSpanSize());
        itemView.setOnClickListener(entity.getClickListener());

        // The cast requires that the row sits in a RecyclerView; left and right margins are kept,
        // the top comes from getOffsetX and the bottom from getOffsetY.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,
                ViewUtils.dpToPx(getContext(), entity.getOffsetX()),
                layoutParams.rightMargin,
                ViewUtils.dpToPx(getContext(), entity.getOffsetY()));
        // Setting the params back makes the view lay itself out again with the new margins.
        itemView.setLayoutParams(layoutParams);
    }
}

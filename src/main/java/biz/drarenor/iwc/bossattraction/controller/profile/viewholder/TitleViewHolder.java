/*
 * Finds the title TextView once at construction and sets it to each bound TitleItem's text, for
 * view type 0 rows.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.item.TitleItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder<TitleItem> {
    private TextView titleText;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.userInfo_titleItem_title_TextView);
    }

    @Override
    public void bindInfo(TitleItem item) {
        titleText.setText(item.getTitle());
    }
}

/*
 * Shows a role section title: the text view is found once in the constructor, and each bindInfo
 * call writes the item's summary into it.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.items.SummaryItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class RoleTitleHolder extends BaseViewHolder<SummaryItem> {
    private TextView titleText;

    public RoleTitleHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.groupMemberRole_titleTextView);
    }

    @Override
    public void bindInfo(SummaryItem data) {
        titleText.setText(data.getSummary());
    }
}

/*
 * Holds the tip row's text view, found once at construction, and fills it on each bind with the
 * item's formatted tip text.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.model.RetainTipItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class RetainTipViewHolder extends BaseViewHolder<RetainTipItem> {

    private TextView tipTextView;

    public RetainTipViewHolder(View itemView) {
        super(itemView);

        tipTextView = (TextView) itemView.findViewById(R.id.retainGroupMemberTip_tipTextView);
    }

    @Override
    public void bind(RetainTipItem item) {
        // The context from the base holder is used to format the tip string.
        tipTextView.setText(item.getTipText(getContext()));
    }

}

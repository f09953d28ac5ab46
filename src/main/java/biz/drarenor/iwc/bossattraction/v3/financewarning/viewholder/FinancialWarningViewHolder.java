/*
 * Shows a numbered warning row: bind sets the label and the alternating background from a
 * NumberedWarningItemModel. A tap anywhere on the row posts a WarningListClickEvent carrying the
 * bound entity on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.financewarning.event.WarningListClickEvent;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.NumberedWarningItemModel;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class FinancialWarningViewHolder extends FactoryViewHolder<NumberedWarningItemModel>
{
    private TextView warningTextView;
    /**
     * Holds the item from the last bind. The click listener reads this field when the row is
     * tapped instead of capturing an item, so it follows recycling.
     */
    private NumberedWarningItemModel item;

    public FinancialWarningViewHolder(View itemView)
    {
        super(itemView);
        this.warningTextView = (TextView) itemView.findViewById(R.id.financialWarningListData_warningTextView);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HolderRegistry.getSharedHolder().post(new WarningListClickEvent(item.getEntity()));
            }
        });
    }

    @Override
    public void bind(NumberedWarningItemModel item)
    {
        // Stored so that a later tap posts this item's entity.
        this.item = item;
        this.warningTextView.setText(item.getDisplayText());
        this.itemView.setBackgroundResource(item.getBackgroundResId());
    }
}

/*
 * Binds one currency row: the exchange rate's name, its value rounded to three places, and its
 * flag, with the current choice shown through the view's selected state. A tap posts a
 * CurrencySettingEvent carrying the model's currency code suffix on the shared holder bus.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.CurrencySettingEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CurrencySettingViewHolder;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationItemModel;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class OperationItemViewHolder extends FactoryViewHolder<OperationItemModel> {
    private CurrencySettingViewHolder layout;
    private OperationItemModel item;

    public OperationItemViewHolder(View itemView) {
        super(itemView);
        layout = new CurrencySettingViewHolder(itemView);
        // Set once per holder. It reads the item field at click time, so it posts for whichever
        // model was bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new CurrencySettingEvent(item.getDescription()));
            }
        });
    }

    @Override
    public void bind(OperationItemModel data) {
        item = data;
        layout.nameTextView.setText(data.getName());
        layout.valueTextView.setText(data.getAmount());
        layout.imageView.setImageDrawable(data.getIcon(getContext()));
        itemView.setSelected(data.isSelected());
    }
}

/*
 * Writes a FinancialWarningItemModel's title and subtitle into the message and description views
 * of a MessageItemHolder. A tap on the create-project view posts a GoCollaboration event on the
 * shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.event.WarningEventType;
import biz.drarenor.iwc.bossattraction.v3.financewarning.views.MessageItemHolder;
import biz.drarenor.iwc.bossattraction.v3.financewarning.item.FinancialWarningItemModel;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class CollaborationViewHolder extends FactoryViewHolder<FinancialWarningItemModel>
{
    private MessageItemHolder collaborationBinding;

    public CollaborationViewHolder(View itemView)
    {
        super(itemView);
        this.collaborationBinding = new MessageItemHolder(itemView);

        // The listener is attached once, at construction, and posts the same event whatever item
        // is bound, so it still works after the holder is recycled for another row.
        this.collaborationBinding.createProjectView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HolderRegistry.getSharedHolder().post(new ValueHolder(WarningEventType.GoCollaboration));
            }
        });
    }

    @Override
    public void bind(FinancialWarningItemModel item)
    {
        this.collaborationBinding.messageView.setText(item.getTitle());
        this.collaborationBinding.descriptionView.setText(item.getSubtitle());
    }
}

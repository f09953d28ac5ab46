/*
 * Shows one status choice and reports a tap on it. bind stores the item, sets the label from the
 * item's text and marks the label selected when the item is enabled. A tap posts a
 * StatusClickEvent carrying the stored item's icon color on the shared bus.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.project.event.StatusClickEvent;
import biz.drarenor.iwc.bossattraction.v3.projectitem.ResourceItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProjectTaskStatusViewHolder extends FactoryViewHolder<ResourceItem> {

    private TextView statusTextView;
    private ResourceItem item;

    public ProjectTaskStatusViewHolder(View itemView) {
        super(itemView);
        statusTextView = ( TextView ) itemView.findViewById(R.id.projectSelectStatus_statusTextView);
        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the value of the item from the latest bind, so bind must have
                // run before the label can be tapped.
                HolderRegistry.getSharedHolder().post(new StatusClickEvent(item.getIconColor()));
            }
        });
    }

    @Override
    public void bind(ResourceItem item) {
        this.item = item;
        statusTextView.setText(item.getText(getContext()));
        // The selected state is driven by the enabled flag, which lets a selector background or
        // text colour highlight the current status.
        statusTextView.setSelected(item.isEnabled());
    }
}

/*
 * Binds a FlagItem to a single clickable row, and the item's enabled flag decides both the label
 * and the click result. When enabled, the row shows the delete-circle text and a click posts
 * DeleteGroup on the shared holder. Otherwise it shows the exit-circle text and a click posts
 * ExistGroup.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.listitem.FlagItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ExitGroupViewHolder extends BaseViewHolder<FlagItem>{

    private TextView exitTextView;
    private FlagItem model;

    public ExitGroupViewHolder(View itemView) {
        super(itemView);
        exitTextView = (TextView)itemView.findViewById(R.id.exitGroupItem_exitTextView);
        // The listener is attached once, here. Later binds only replace the model it reads, so the
        // same listener serves every item this holder is recycled for.
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Reads model when the click happens, not when it is bound, so the posted action always
     * matches the most recent bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model.isEnabled()) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEditAction.DeleteGroup));
            } else {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEditAction.ExistGroup));
            }
        }
    };

    @Override
    public void bind(FlagItem item) {
        this.model = item;

        if (item.isEnabled()) {
            exitTextView.setText(R.string.delete_working_circle);
        } else {
            exitTextView.setText(R.string.exit_working_circle);
        }
    }
}

/*
 * Binds a MessageItem to a message row and turns a tap into an analytics report plus a bus event.
 * The row's views are looked up once in the constructor. bindInfo runs on every bind and refills
 * the icon, date and title from the item.
 */
package biz.drarenor.iwc.bossattraction.controller.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.SharedHolderBus;
import biz.drarenor.iwc.bossattraction.controller.event.MessageClickEvent;
import biz.drarenor.iwc.bossattraction.controller.holder.MessageItemHolder;
import biz.drarenor.iwc.bossattraction.controller.message.MessageItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class MessageViewHolder extends BaseViewHolder<MessageItem> {
    private MessageItemHolder views;

    public MessageViewHolder(View itemView) {
        super(itemView);
        views = new MessageItemHolder(itemView);
    }

    @Override
    public void bindInfo(final MessageItem item) {
        this.views.icon.setImageResource(item.getIconResId());
        this.views.date.setText(item.getDate());
        this.views.title.setText(item.getTitle());

        // setOnClickListener replaces any earlier listener, so a recycled row fires only for the
        // item it was bound to last, which is the final item captured here.
        this.views.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics are reported before the event is posted, so bus subscribers run after
                // navigate has finished.
                item.navigate();
                SharedHolderBus.getSharedHolder().post(
                        new MessageClickEvent(item.getMessage())
                );
            }
        });
    }
}

/*
 * Creates the view holders for the notification message list. Only view type 1, the type
 * MessageItem reports, is handled: it inflates message_item_view into a MessageViewHolder, and any
 * other type gets null.
 */
package biz.drarenor.iwc.bossattraction.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.viewholder.MessageViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class MessageAdapter extends BaseInfoAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // attachToRoot is false because RecyclerView adds the item view itself; passing
                // parent still gives the inflated row its layout params.
                return new MessageViewHolder(inflater.inflate(R.layout.message_item_view, parent, false));
        }
        return null;
    }
}

/*
 * Caches the icon, title, date and root views of one message row. MessageViewHolder can then fill
 * them on each bind without searching the tree again. The root layout is the view that receives
 * the click listener.
 */
package biz.drarenor.iwc.bossattraction.controller.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MessageItemHolder {
    public LinearLayout rootLayout;
    public ImageView icon;
    public TextView title;
    public TextView date;

    public MessageItemHolder(View convertView) {
        icon = (ImageView) convertView.findViewById(R.id.messageItemView_iconImageView);
        title = (TextView) convertView.findViewById(R.id.messageItemView_titleTextView);
        date = (TextView) convertView.findViewById(R.id.messageItemView_dateTextView);
        rootLayout = (LinearLayout) convertView.findViewById(R.id.messageItemView_rootLayout);
    }
}

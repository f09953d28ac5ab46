/*
 * Finds the title text and expand icon of the group home title row once, so its holder can reuse
 * them without calling findViewById on every bind.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupHomeTitleViews {
    public TextView titleTextView;
    public ImageView expandImageView;

    public GroupHomeTitleViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.groupHomeTitleItemLayout_titleTextView);
        expandImageView = (ImageView) view.findViewById(R.id.groupHomeTitleItemLayout_expandImageView);
    }
}

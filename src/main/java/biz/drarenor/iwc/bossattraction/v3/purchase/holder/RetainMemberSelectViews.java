/*
 * Looks up the check box, image and name text of one selectable list row from its item view, once,
 * in the constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RetainMemberSelectViews {

    public CheckBox checkBox;
    public ImageView imageView;
    public TextView nameText;

    public RetainMemberSelectViews(View itemView) {
        checkBox = (CheckBox) itemView.findViewById(R.id.retainGroupMemberSelect_checkBox);
        imageView = (ImageView) itemView.findViewById(R.id.retainGroupMemberSelect_imageView);
        nameText = (TextView) itemView.findViewById(R.id.retainGroupMemberSelect_nameTextView);
    }
}

/*
 * Finds the delete button, the name text and the drag handle of one settings row.
 * CompanySettingViewHolder wires the button to deletion and the handle to dragging.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CompanyCollectionSettingViews {

    public ImageButton deleteButton;
    public TextView nameTextView;
    public ImageView handlerImageView;

    public CompanyCollectionSettingViews(View view) {
        deleteButton = (ImageButton) view.findViewById(R.id.drag_deleteButton);
        nameTextView = (TextView) view.findViewById(R.id.companyCollectionSetting_name_textView);
        handlerImageView = (ImageView) view.findViewById(R.id.drag_handlerImageView);
    }
}

/*
 * Finds the check box and the name text of one setting row by id, so the row can be filled without
 * repeated lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Classification setting row with a check box and the classification name.
 */
public class ClassificationSettingViewHolder {

    public CheckBox checkBox;
    public TextView nameTextView;

    /**
     * Both fields are null if the given view lacks their ids.
     */
    public ClassificationSettingViewHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.classificationSetting_checkBox);
        nameTextView = (TextView) view.findViewById(R.id.classificationSetting_nameTextView);
    }
}

/*
 * Caches a settings row made of a check box, a name label and a drag handle image, looked up by
 * the snapshotSetting ids. Callers can then toggle, label and reorder rows.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SnapshotSettingHolder {
    public CheckBox checkBox;
    public TextView nameTextView;
    public ImageView dragImageView;

    public SnapshotSettingHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.snapshotSetting_checkBox);
        nameTextView = (TextView) view.findViewById(R.id.snapshotSetting_nameTextView);
        dragImageView = (ImageView) view.findViewById(R.id.snapshotSetting_dragImageView);
    }
}

/*
 * Looks up the root, name and update-time views of one attachment item inside the given view, so
 * callers can fill them directly through the public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class AttachmentItemHolder {
    public View rootLayout;
    public TextView nameTextView;
    public TextView updateTimeTextView;

    public AttachmentItemHolder(View view) {
        rootLayout = view.findViewById(R.id.projectAttachmentItem_rootLayout);
        nameTextView = (TextView) view.findViewById(R.id.projectAttachmentItem_nameTextView);
        updateTimeTextView = (TextView)view.findViewById(
                R.id.projectAttachmentItem_updateTimeTextView);
    }
}

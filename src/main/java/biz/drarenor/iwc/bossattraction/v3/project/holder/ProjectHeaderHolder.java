/*
 * Finds the name, owner, date, dial icon and info container of a project header in the given view.
 * ProjectDetailHolder builds one over its own root, so these ids are searched in that layout too.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectHeaderHolder {
    public TextView nameTextView;
    public TextView ownerTextView;
    public TextView dateTextView;
    public ImageView dialImage;
    public View infoLayout;

    public ProjectHeaderHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.projectHeader_nameTextView);
        ownerTextView = (TextView) view.findViewById(R.id.projectHeader_ownerTextView);
        dateTextView = (TextView) view.findViewById(R.id.projectHeader_dateTextView);
        dialImage = (ImageView) view.findViewById(R.id.projectHeader_dialImageView);
        infoLayout = view.findViewById(R.id.projectHeader_infoLayout);
    }
}

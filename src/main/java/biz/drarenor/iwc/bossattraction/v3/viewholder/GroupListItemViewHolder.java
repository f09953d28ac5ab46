/*
 * Holds the views of one group list row: avatar, pin icon and name; a settings area with industry,
 * version, settings icon and expiry text; a verification area with join and refuse texts; and an
 * expiry tip. The references are found once in the constructor so the row can be rebound without
 * searching again.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class GroupListItemViewHolder {

    public CircleImageView groupImage;
    public ImageView pinImage;
    public TextView nameText;

    public View settingLayout;
    public TextView industryText;
    public TextView versionText;
    public ImageView settingImage;
    public TextView expiredText;

    public View verifyLayout;
    public TextView joinText;
    public TextView refuseText;

    public TextView expireTipText;

    /**
     * Lookups are scoped to this row's view. An id absent from its layout yields a null field, and
     * a mismatched widget type makes the cast throw.
     */
    public GroupListItemViewHolder(View view) {
        groupImage = (CircleImageView) view.findViewById(R.id.groupListItem_groupImageView);
        pinImage = (ImageView) view.findViewById(R.id.groupListItem_pinImageView);
        nameText = (TextView) view.findViewById(R.id.groupListItem_nameTextView);

        settingLayout = view.findViewById(R.id.groupListItem_settingLayout);
        industryText = (TextView) view.findViewById(R.id.groupListItem_industryTextView);
        versionText = (TextView) view.findViewById(R.id.groupListItem_versionTextView);
        settingImage = (ImageView) view.findViewById(R.id.groupListItem_settingImageView);
        expiredText = (TextView) view.findViewById(R.id.groupListItem_expiredTextView);

        verifyLayout = view.findViewById(R.id.groupListItem_verifyLayout);
        joinText = (TextView) view.findViewById(R.id.groupListItem_joinTextView);
        refuseText = (TextView) view.findViewById(R.id.groupListItem_refuseTextView);

        expireTipText = (TextView) view.findViewById(R.id.groupListItem_expireTipTextView);
    }
}

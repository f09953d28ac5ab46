/*
 * Holds an expired group's row in the select group list: root layout, avatar, name, version and
 * expiry text, each found by id within the given view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class SelectGroupExpiredItemViewHolder {

    public View rootLayout;
    public CircleImageView groupImage;
    public TextView nameText;
    public TextView versionText;
    public TextView expiredText;

    /**
     * Lookups run once here. The fields are public and not final, so they stay fixed only as long
     * as no caller replaces them.
     */
    public SelectGroupExpiredItemViewHolder(View view) {

        rootLayout = view.findViewById(R.id.selectGroupExpiredGroup_rootLayout);
        groupImage = (CircleImageView) view.findViewById(R.id.selectGroupExpiredGroup_groupImageView);
        nameText = (TextView) view.findViewById(R.id.selectGroupExpiredGroup_nameTextView);
        versionText = (TextView) view.findViewById(R.id.selectGroupExpiredGroup_versionTextView);
        expiredText = (TextView) view.findViewById(R.id.selectGroupExpiredGroup_expiredTextView);
    }
}

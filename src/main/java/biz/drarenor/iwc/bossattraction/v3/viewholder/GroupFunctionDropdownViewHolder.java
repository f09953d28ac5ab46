/*
 * Caches the views of the group function dropdown: setting, member and snapshot rows, each a
 * layout with its image and text, plus the root layout. All lookups happen once in the
 * constructor, and callers read the public fields directly.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupFunctionDropdownViewHolder {

    public View settingLayout;
    public ImageView settingImage;
    public TextView settingText;

    public View memberLayout;
    public ImageView memberImage;
    public TextView memberText;

    public View snapshotLayout;
    public ImageView snapshotImage;
    public TextView snapshotText;

    public View rootLayout;

    /**
     * Each lookup searches the given view's hierarchy. An id missing from the inflated layout
     * leaves its field null, and a view of another class makes the cast throw.
     */
    public GroupFunctionDropdownViewHolder(View view) {
        settingLayout = view.findViewById(R.id.groupFunctionDropdown_settingLayout);
        settingImage = (ImageView) view.findViewById(R.id.groupFunctionDropdown_settingImageView);
        settingText = (TextView) view.findViewById(R.id.groupFunctionDropdown_settingTextView);

        memberLayout = view.findViewById(R.id.groupFunctionDropdown_memberLayout);
        memberImage = (ImageView) view.findViewById(R.id.groupFunctionDropdown_memberImageView);
        memberText = (TextView) view.findViewById(R.id.groupFunctionDropdown_memberTextView);

        snapshotLayout = view.findViewById(R.id.groupFunctionDropdown_snapshotLayout);
        snapshotImage = (ImageView) view.findViewById(R.id.groupFunctionDropdown_snapshotImageView);
        snapshotText = (TextView) view.findViewById(R.id.groupFunctionDropdown_snapshotTextView);

        // The root layout is looked up last, but the order does not matter because each lookup is
        // independent.
        rootLayout = view.findViewById(R.id.groupFunctionDropdown_rootLayout);


    }
}

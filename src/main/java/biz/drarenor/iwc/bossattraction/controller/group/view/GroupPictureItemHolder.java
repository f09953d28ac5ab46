/*
 * Looks up the circular picture, the edit text view and the name input of the group picture list
 * row. GroupPictureViewHolder builds it in its constructor.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class GroupPictureItemHolder {

    public CircleImageView pictureView;
    public TextView editView;
    public EditText nameEdit;

    public GroupPictureItemHolder(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        pictureView = (CircleImageView) rootView.findViewById(R.id.groupPictureItem_picCircleImageView);
        editView = (TextView) rootView.findViewById(R.id.groupPictureItem_editTextView);
        nameEdit = (EditText) rootView.findViewById(R.id.groupPictureItem_nameEditTextView);
    }
}

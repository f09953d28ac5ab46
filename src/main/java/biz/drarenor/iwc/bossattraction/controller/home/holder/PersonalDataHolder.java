/*
 * Finds and keeps the views of the personal data row: circular user photo, username, email and the
 * view-orders link. Each field is resolved once in the constructor, and PersonalDataViewHolder
 * then fills the texts and photo and wires the link.
 */
package biz.drarenor.iwc.bossattraction.controller.home.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class PersonalDataHolder {
    public CircleImageView userPhotoView;
    public TextView usernameView;
    public TextView emailView;
    public TextView viewOrdersView;

    public PersonalDataHolder(View view) {
        userPhotoView = (CircleImageView) view.findViewById(R.id.morePersonalData_userPhotoImageView);
        usernameView = (TextView) view.findViewById(R.id.morePersonalData_username);
        emailView = (TextView) view.findViewById(R.id.morePersonalData_email);
        viewOrdersView = (TextView) view.findViewById(R.id.morePersonalData_viewOrdersTextView);
    }
}

/*
 * Holds the three text views of a warning detail message row: the message, the description and the
 * create-project label. They are found by id in the given root view and exposed as public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MessageItemHolder {
    public TextView messageView;
    public TextView descriptionView;
    public TextView createProjectView;

    public MessageItemHolder(View rootView) {
        messageView = (TextView) rootView.findViewById(R.id.financialWarningDetail_msgTextView);
        descriptionView = (TextView) rootView.findViewById(R.id.financialWarningDetail_descTextView);
        createProjectView = (TextView) rootView.findViewById(R.id.financialWarningDetail_createProjectTextView);
    }
}

/*
 * Holds the working-circle setup form: the name input, its limit label, the industry and currency
 * texts, and the next action. The name id is cast to EditText, so the layout must declare an
 * editable field under that id or construction throws.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SetupViewHolder {
    public EditText nameEdit;
    public TextView nameLimitText;
    public TextView industryText;
    public TextView currencyText;
    public TextView nextText;

    public SetupViewHolder(View rootView) {
        nameEdit = (EditText) rootView.findViewById(R.id.setupWorkingCircle_nameTextView);
        nameLimitText = (TextView) rootView.findViewById(R.id.setupWorkingCircle_nameLimitTextView);
        industryText = (TextView) rootView.findViewById(R.id.setupWorkingCircle_industryTextView);
        currencyText = (TextView) rootView.findViewById(R.id.setupWorkingCircle_currencyTextView);
        nextText = (TextView) rootView.findViewById(R.id.setupWorkingCircle_nextTextView);
    }
}

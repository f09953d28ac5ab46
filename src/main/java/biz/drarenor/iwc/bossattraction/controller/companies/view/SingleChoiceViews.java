/*
 * Caches the three widgets of the single-choice row layout: the radio button, the text label and
 * the clickable content area.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SingleChoiceViews {
    public RadioButton radioButton;
    public TextView textView;
    public View contentView;

    public SingleChoiceViews(View parent) {
        this.radioButton = (RadioButton) parent.findViewById(R.id.single_choice_layout_radio_button);
        this.textView = (TextView) parent.findViewById(R.id.single_choice_layout_text_view);
        // A plain View is enough here, since the shown holder only sets a click listener on it.
        this.contentView = parent.findViewById(R.id.single_choice_layout_content);
    }
}

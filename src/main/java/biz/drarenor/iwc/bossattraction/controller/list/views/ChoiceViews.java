/*
 * Caches the title text view and toggle button of a choice row, looked up once when a
 * ChoiceViewHolder is created.
 */
package biz.drarenor.iwc.bossattraction.controller.list.views;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.R;

public class ChoiceViews {
    public ToggleButton toggleButton;
    public TextView titleTextView;

    public ChoiceViews(View view) {
        this.titleTextView = (TextView) view.findViewById(R.id.commonChoiceLayout_titleTextView);
        this.toggleButton = (ToggleButton) view.findViewById(R.id.commonChoiceLayout_toggleButton);
    }
}

/*
 * Looks up the add-button row's root layout and text view once, so holders need not search the
 * view tree on each bind.
 */
package biz.drarenor.iwc.bossattraction.controller.list.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class AddButtonViews {
    public LinearLayout rootLayout;
    public TextView addTextView;
    public AddButtonViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.commonAddButtonItem_rootLayout);
        addTextView = (TextView) view.findViewById(R.id.commonAddButtonItem_addTextView);
    }
}

/*
 * Looks up the add-indicator and add-company buttons in a row view by id and exposes them as
 * public fields. If either id is missing, findViewById returns null and that field stays null.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.views;

import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.R;

public class AddButtonHolder {
    public Button addIndicatorButton;
    public Button addCompanyButton;

    public AddButtonHolder(View view) {
        this.addIndicatorButton = (Button) view.findViewById(R.id.indicatorTwoAddButtonItem_addIndicatorButton);
        this.addCompanyButton = (Button) view.findViewById(R.id.indicatorTwoAddButtonItem_addCompanyButton);
    }


}

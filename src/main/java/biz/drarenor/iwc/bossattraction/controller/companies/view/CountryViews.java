/*
 * Holds the region header's text widget, found once in the constructor so binding a recycled row
 * needs no further view lookup.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CountryViews {
    public TextView countryText;

    public CountryViews(View view) {
        this.countryText = (TextView) view.findViewById(R.id.country_company_list_item_textview_country);
    }
}

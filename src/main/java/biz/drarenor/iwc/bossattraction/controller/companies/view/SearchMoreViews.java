/*
 * Holds the description text widget of a text row, looked up once when the holder is created so
 * that each bind reuses it.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SearchMoreViews {
    public TextView description;

    public SearchMoreViews(View view) {
        this.description = (TextView) view.findViewById(R.id.search_company_more_item_description_textView);
    }
}

/*
 * Holds the label text view of a category tab, looked up from the tab's inflated view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CategoryTabHolder {
    public TextView categoryTextView;

    public CategoryTabHolder(View view) {
        categoryTextView = (TextView) view.findViewById(R.id.categoryTab_categoryTextView);
    }
}

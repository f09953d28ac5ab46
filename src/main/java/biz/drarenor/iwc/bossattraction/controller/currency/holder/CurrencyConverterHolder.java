/*
 * Collects the converter's widgets from one root view into public fields, so callers reach them
 * without repeated lookups.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencyConverterHolder {

    public ImageView switchImage;
    public Spinner fromSpinner;
    public EditText fromValue;
    public Spinner toSpinner;
    public TextView toValue;
    public CurrencyListItemHolder listItemHolder;

    public CurrencyConverterHolder(View root) {

        this.switchImage = root.findViewById(R.id.fragment_currency_calculator_switch_imageView);
        this.fromSpinner = root.findViewById(R.id.fragment_currency_calculator_fromtxt);
        this.fromValue = root.findViewById(R.id.fragment_currency_calculator_fromvalue);
        this.toSpinner = root.findViewById(R.id.fragment_currency_calculator_totxt);
        this.toValue = root.findViewById(R.id.fragment_currency_calculator_tovalue);

        // Built on the same root, so it takes the first currency_listview name and flag views
        // found anywhere under it rather than a specific spinner row. Its fields are null if the
        // layout has none.
        this.listItemHolder = new CurrencyListItemHolder(root);

    }
}

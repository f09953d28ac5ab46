/*
 * Finds the calculator content view inside a fragment root and builds the converter's view
 * references from that content view, not from the root.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencyCalculatorHolder {

    public View view;
    public CurrencyConverterHolder converterHolder;

    public CurrencyCalculatorHolder(View root) {

        this.view = root.findViewById(R.id.currencyCalculatorFragmentLayout_contentView);
        this.converterHolder = new CurrencyConverterHolder(this.view);

    }
}

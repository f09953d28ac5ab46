/*
 * Caches a currency row's name text and flag image, so an adapter can tag the row with this holder
 * and rebind it without new lookups.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencyListItemHolder {

    public TextView nameText;
    public ImageView flagImage;

    public CurrencyListItemHolder(View root) {

        this.nameText = root.findViewById(R.id.currency_listview_name_txt);
        this.flagImage = root.findViewById(R.id.currency_listview_nationalflag);
    }
}

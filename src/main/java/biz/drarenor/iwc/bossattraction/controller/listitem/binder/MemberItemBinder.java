/*
 * Fills a currency list row from an ExchangeRate: the name text, optionally followed by the code
 * suffix in parentheses, and a flag image looked up by currency code.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem.binder;

import android.graphics.drawable.Drawable;
import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.currency.holder.CurrencyListItemHolder;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public class MemberItemBinder {
    public void bind(CurrencyListItemHolder viewHolder,
                     ExchangeRate account, boolean showCurrency) {

        // For example, showCurrency true with name N and suffix S gives "N(S)".
        if (showCurrency) {
            viewHolder.nameText.setText(account.getCurrencyName() +
                    "(" + account.getCurrencyCodeSuffix() + ")");
        } else {
            viewHolder.nameText.setText(account.getCurrencyName());
        }

        Drawable flag = CurrencyManager.getCurrencyFlag(
                viewHolder.nameText.getContext(), account.getCurrencyCode());

        // INVISIBLE rather than GONE keeps the row's layout spacing when no flag is found.
        if (flag == null) {
            viewHolder.flagImage.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.flagImage.setVisibility(View.VISIBLE);
            viewHolder.flagImage.setImageDrawable(flag);
        }
    }
}

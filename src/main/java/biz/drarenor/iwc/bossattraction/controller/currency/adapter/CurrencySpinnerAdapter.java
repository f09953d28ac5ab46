/*
 * Feeds a list of exchange rates to a Spinner, building each row from the currency_spinner_item
 * layout and filling it through MemberItemBinder.bind. The adapter keeps the caller's list
 * reference rather than a copy, and count, lookup and row building all read that one list.
 * Collapsed rows and drop-down rows share one inflation and holder path in getView. The drop-down
 * path then binds the same item again with the flag set to true.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.listitem.binder.MemberItemBinder;
import biz.drarenor.iwc.bossattraction.controller.currency.holder.CurrencyListItemHolder;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

import java.util.List;

public class CurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<ExchangeRate> currencies;
    private MemberItemBinder converter;

    public CurrencySpinnerAdapter(Context context, List<ExchangeRate> currencies) {
        this.context = context;
        this.currencies = currencies;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.converter = new MemberItemBinder();
    }


    @Override
    public int getCount() {
        return this.currencies.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches List.get and throws.
        if(position < this.currencies.size()) return this.currencies.get(position);
        else return null;
    }

    public int findPosition(ExchangeRate currency) {
        return this.currencies.indexOf(currency);
    }

    /**
     * Matches on the end of each full currency code, so the first rate in list order whose code
     * ends with the given text wins. A null or empty list, or no match, gives -1, and a null code
     * would fail inside endsWith.
     */
    public int findPositionByCode(String code) {
        if(this.currencies == null || this.currencies.size() == 0) return -1;

        for(ExchangeRate currency : this.currencies) {
            if(currency.getCurrencyCode().endsWith(code)) return this.currencies.indexOf(currency);
        }
        return -1;
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeRate currency = this.currencies.get(position);

        CurrencyListItemHolder holder;
        // A recycled view without a holder tag is treated like no view and a fresh row is
        // inflated, so the cast below only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated without a parent, so layout params declared on the row's root element are
            // not applied.
            convertView = this.inflater.inflate(R.layout.currency_spinner_item, null);
            holder = new CurrencyListItemHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (CurrencyListItemHolder) convertView.getTag();
        }
        this.converter.bind(holder, currency, false);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses getView for inflation and holder lookup, then binds the same item again with
        // true, so the drop-down row ends in the state the true bind sets.
        View result = this.getView(position,convertView,parent);
        CurrencyListItemHolder holder = (CurrencyListItemHolder)result.getTag();
        ExchangeRate currency = this.currencies.get(position);

        this.converter.bind(holder,currency,true);
        return result;

    }

}

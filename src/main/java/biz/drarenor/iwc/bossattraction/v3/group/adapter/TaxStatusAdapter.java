/*
 * Feeds a spinner from a list of CurrencyOption: the closed spinner and its drop-down both show an
 * option's display name in the platform's simple spinner layouts. indexOfName maps a stored tax
 * status, which is a currency code, to a spinner position, and getItemAt maps a chosen position
 * back to its option. The selectable flag, fixed at construction, enables or disables every row at
 * once.
 */
package biz.drarenor.iwc.bossattraction.v3.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter listing the currency options of a working circle by their display names. The
 * tax status of a circle is the option's currency code.
 */
public class TaxStatusAdapter extends BaseAdapter {
    private List<CurrencyOption> options;
    private boolean selectable;

    public TaxStatusAdapter(List<CurrencyOption> options, boolean selectable) {
        this.options = options;
        this.selectable = selectable;
    }

    /**
     * Position of the option whose currency code is the given tax status, or 0 when none matches.
     */
    public int indexOfName(String taxStatus) {
        // The first match wins, so duplicate codes resolve to the earlier position; a null or
        // unknown status, or an empty list, falls back to 0.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getCurrency().equals(taxStatus)) {
                return i;
            }
        }
        return 0;
    }

    public CurrencyOption getItemAt(int position) {
        return options.get(position);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change if the list is
        // reordered.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // One flag for all positions: when false the rows still show but none can be chosen.
        return selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses the view the spinner offers or inflates the given layout; both platform layouts hold
     * a TextView with id text1, which gets the display name.
     */
    private View bindView(int position, View convertView, ViewGroup parent, int layoutId) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItemAt(position).getDisplayName());
        return view;
    }
}

/*
 * Feeds a list of Locale objects to an Android list or spinner and can map a locale string back to
 * its position. Each row shows the locale's country name written in that locale's own language.
 * Rows are inflated once and then reused through a view holder stored in the view's tag, and the
 * drop-down reuses the same row view.
 */
package biz.drarenor.iwc.bossattraction.signup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter
{
    private List<Locale> locales;

    @Override
    public Object getItem(int position)
    {
        return getLocale(position);
    }

    public CountryAdapter(List<Locale> locales)
    {
        this.locales = locales;
    }

    @Override
    public int getCount()
    {
        return locales.size();
    }

    public Locale getLocale(int position)
    {
        return locales.get(position);
    }

    /**
     * Matches against Locale.toString(), so the argument must be in that form, such as "en_US". A
     * null or empty list, or no match, returns 0, the same value as a match on the first entry.
     */
    public int indexOfLocale(final String country)
    {
        if (locales == null || locales.size() == 0)
        {
            return 0;
        }

        for (int i = 0; i < locales.size(); i++)
        {
            if (locales.get(i).toString().equals(country))
            {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CountryViewHolder holder;
        // A recycled view that has no tag is treated like a new one, so only views built here are
        // cast to the holder.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.phone_country_item, null);
            holder = new CountryViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CountryViewHolder)convertView.getTag();
        }
        bindCountry(holder, getLocale(position));
        return convertView;
    }

    private void bindCountry(CountryViewHolder holder, Locale locale)
    {
        // Naming the country in the locale itself means Locale.GERMANY shows "Deutschland"
        // whatever the device language is.
        holder.countryText.setText(locale.getDisplayCountry(locale));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    private class CountryViewHolder
    {
        TextView countryText;

        CountryViewHolder(View root)
        {
            countryText = ((TextView)root.findViewById(R.id.phone_country_item_country_textView));
        }
    }
}

/*
 * Adapts a list of account counts for an adapter view with a drop-down: each closed row shows the
 * number alone, while drop-down rows add a localized person suffix. Both views inflate the same
 * item layout and reuse recycled rows through a holder stored as the view tag, and indexOfCount
 * maps a count back to its position.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;

import java.util.List;

public class AccountCountAdapter extends BaseAdapter {

    private List<Integer> counts;

    public AccountCountAdapter(List<Integer> accountCounts) {
        this.counts = accountCounts;
    }

    @Override
    public int getCount() {
        return counts.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountAt(position);
    }

    public Integer getCountAt(int position) {
        return counts.get(position);
    }

    /**
     * Returns the position of the first entry equal to count, or 0 when none matches or the list
     * is empty; for example, with counts 5, 10, 20, a count of 10 gives 1 and a count of 7 gives
     * 0, the same as the first entry.
     */
    public int indexOfCount(int count) {
        for (Integer value : counts) {
            if (value.equals(count)) {
                return counts.indexOf(value);
            }
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_account_count_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        bindCount(viewHolder, getCountAt(position), false);

        return convertView;
    }

    /**
     * Drop-down rows append the person string to the number, e.g. 5 followed by that string, while
     * the closed view shows just 5.
     */
    private void bindCount(ViewHolder viewHolder, int count, boolean isDropDownMode) {
        if (isDropDownMode) {
            viewHolder.countText.setText(String.valueOf(count) + AppApplication.getAppContext().getString(R.string.person));
        } else {
            viewHolder.countText.setText(String.valueOf(count));
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_account_count_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        bindCount(viewHolder, getCountAt(position), true);

        return convertView;
    }

    private class ViewHolder {
        TextView countText;

        ViewHolder(View contentView) {
            countText = (TextView) contentView.findViewById(R.id.purchaseAccountCountItem_nameTextView);
        }
    }
}

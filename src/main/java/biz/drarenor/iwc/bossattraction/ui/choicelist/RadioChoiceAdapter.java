/*
 * Adapter for a radio-button list of StockIndustry items; it shows each item's industry name and
 * exposes the chosen StockIndustry as the selected item. A row's check state comes only from
 * selectedPosition. Checking a row stores the holder's index and redraws every row, so only the
 * new row stays checked. The check-change listener is detached while binding, so setting the state
 * in code does not change the selection.
 */
package biz.drarenor.iwc.bossattraction.ui.choicelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.ui.adapter.ItemSelectAdapter;

public class RadioChoiceAdapter extends ItemSelectAdapter {

    private Context context;

    @Override
    public Object getSelectedItem() {
        return getSelectedIndustry();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindChoiceViewHolder((RadioChoiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChoiceViewHolder(parent, viewType);
    }

    public RadioChoiceAdapter(Context context) {
        this.context = context;
    }

    public RadioChoiceViewHolder onCreateChoiceViewHolder(ViewGroup parent, int viewType) {
        return new RadioChoiceViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_dialog_single_choice, parent, false));
    }

    public void onBindChoiceViewHolder(final RadioChoiceViewHolder holder, final int position) {
        StockIndustry item = (StockIndustry) getItem(position);
        holder.setItemIndex(position);

        // Without this, setChecked below would fire the listener left from this holder's previous
        // binding and overwrite selectedPosition.
        holder.radioButton.setOnCheckedChangeListener(null);
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.textView.setText(item.getStockIndustryName());
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index is read from the holder when the callback fires, not from a captured
                // position. Unchecking happens only during binding, with the listener detached, so
                // this runs only when a row becomes checked.
                setSelectedPosition(holder.getItemIndex());
                refresh();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the row is already checked, since setChecked(true) on a
                // checked button fires no change.
                holder.radioButton.setChecked(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        // Positions above the item count are ignored and the old selection is kept. For example,
        // with 3 items, 5 leaves selectedPosition unchanged.
        if (position <= getItemCount()) {
            selectedPosition = position;
        }
    }

    public StockIndustry getSelectedIndustry() {
        return (StockIndustry) getItem(getSelectedPosition());
    }

    @Override
    public void refresh() {
        // Rebinds every row so the previously checked one is cleared.
        notifyItemRangeChanged(0, getItemCount());
    }
}

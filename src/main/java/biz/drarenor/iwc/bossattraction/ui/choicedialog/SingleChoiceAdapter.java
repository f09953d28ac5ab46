/*
 * Binds a list of strings to radio-button rows for SingleChoiceDialog, using the items and
 * selectedPosition kept by ItemSelectAdapter. A row is shown checked only when its position equals
 * selectedPosition. A tap therefore records the new position and refreshes the list rather than
 * toggling the buttons directly.
 */
package biz.drarenor.iwc.bossattraction.ui.choicedialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.ui.adapter.ItemSelectAdapter;

public class SingleChoiceAdapter extends ItemSelectAdapter {

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindChoiceViewHolder((ChoiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChoiceViewHolder(parent, viewType);
    }

    public SingleChoiceAdapter(Context context) {
        this.context = context;
    }

    public ChoiceViewHolder onCreateChoiceViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_dialog_single_choice,
                                parent, false));
    }

    public void onBindChoiceViewHolder(final ChoiceViewHolder holder, final int position) {
        // Items must be Strings; any other type throws ClassCastException here.
        String item = (String) items.get(position);
        holder.textView.setText(item);

        // Each bind sets the state explicitly, because a recycled holder keeps the checked state
        // of the row it last showed.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // position is fixed when the row is bound. For example, tapping row 2 while row 0 is
        // selected sets selectedPosition to 2, and row 0 shows unchecked once it is bound again.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.radioButton.setChecked(true);
                setSelectedPosition(position);
                refresh();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap goes through the radio button's listener, so both paths update the
                // selection the same way.
                holder.radioButton.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}

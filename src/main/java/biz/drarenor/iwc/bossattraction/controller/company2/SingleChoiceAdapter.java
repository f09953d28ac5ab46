/*
 * Shows companies by full stock code as radio-button rows, with one row selected at a time and the
 * first row selected at the start. The current choice is kept both as a position and as the holder
 * showing that row. This lets a tap on a row uncheck the old button and check the new one
 * directly, without rebinding the list. getSelectedItem returns the company at the stored
 * position.
 */
package biz.drarenor.iwc.bossattraction.controller.company2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;

import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<CompanyInfo> items;
    /**
     * Starts at 0, so the first company is preselected. On an empty list, getSelectedItem throws
     * IndexOutOfBoundsException.
     */
    private int selectedPosition = 0;
    /**
     * Set during binding when the bound position is the selected one, and replaced on each tap, so
     * the next tap knows which button to uncheck.
     */
    private SingleChoiceViewHolder selectedHolder;

    public SingleChoiceAdapter(List<CompanyInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChoiceViewHolder((SingleChoiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChoiceViewHolder(parent, viewType);
    }

    public SingleChoiceViewHolder createChoiceViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_choice_layout, parent, false);
        return new SingleChoiceViewHolder(view);
    }

    public void bindChoiceViewHolder(final SingleChoiceViewHolder holder, final int position) {
        if (this.selectedPosition == position) {
            selectedHolder = holder;
        }
        CompanyInfo companyInfo = items.get(position);
        // Stores the position so selectItem can read it back from the view as an int.
        holder.content.setTag(position);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected changes nothing.
                if (selectedPosition == position) {
                    return;
                }
                // Example: with row 0 selected, tapping row 3 unchecks row 0's button, stores 3,
                // and checks row 3's button, without notifying the adapter.
                selectedHolder.radioButton.setChecked(false);
                selectedPosition = position;
                selectedHolder = holder;
                selectedHolder.radioButton.setChecked(true);
            }
        });
        // The radio button ignores taps, so selection changes only through the content view's
        // listener.
        holder.radioButton.setClickable(false);
        // Set on every bind because a recycled holder keeps the checked state of the row it showed
        // before.
        holder.radioButton.setChecked(selectedPosition == position);
        holder.textView.setText(companyInfo.getFullStockCode());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CompanyInfo getSelectedItem() {
        return items.get(selectedPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_choice_layout_content:
                selectItem(v);
                break;
        }
    }

    private void selectItem(View v) {
        // Relies on the tag set in bindChoiceViewHolder. After storing the new position, it
        // redraws all rows so each button matches it.
        int position = (int) v.getTag();
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public RadioButton radioButton;
        public TextView textView;

        public SingleChoiceViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.single_choice_layout_content);
            radioButton = (RadioButton) itemView.findViewById(R.id.single_choice_layout_radio_button);
            textView = (TextView) itemView.findViewById(R.id.single_choice_layout_text_view);
        }
    }
}

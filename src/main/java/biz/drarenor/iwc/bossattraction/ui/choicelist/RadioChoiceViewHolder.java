/*
 * Row holder for RadioChoiceAdapter that caches the label and radio button and records which
 * adapter position it is bound to.
 */
package biz.drarenor.iwc.bossattraction.ui.choicelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RadioChoiceViewHolder extends RecyclerView.ViewHolder {

    /**
     * Position set on each bind. The check-change listener reads it so the selection follows the
     * row this holder currently shows.
     */
    private int itemIndex;
    public TextView textView;
    public RadioButton radioButton;

    public RadioChoiceViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View view) {
        textView = (TextView) view.findViewById(R.id.item_dialog_userInfo_selectValue_textView);
        radioButton = (RadioButton) view.findViewById(R.id.item_dialog_userInfo_selectValue_radioButton);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int index) {
        itemIndex = index;
    }

}

/*
 * Holds the label and radio button of one row in the single-choice dialog list, looked up once at
 * construction.
 */
package biz.drarenor.iwc.bossattraction.ui.choicedialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ChoiceViewHolder extends RecyclerView.ViewHolder{
    public ChoiceViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public TextView textView;
    public RadioButton radioButton;

    /**
     * If the inflated layout lacks these ids, findViewById returns null and the fields stay null.
     */
    private void bindViews(View view) {
        textView = (TextView)view.findViewById(
                R.id.item_dialog_userInfo_selectValue_textView);
        radioButton = (RadioButton)view.findViewById(
                R.id.item_dialog_userInfo_selectValue_radioButton);
    }
}

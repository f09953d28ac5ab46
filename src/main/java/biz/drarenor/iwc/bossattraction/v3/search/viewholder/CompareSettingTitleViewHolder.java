/*
 * Title row of the compare settings list, showing a TitleItem's title in one text view looked up
 * once by id.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.section.model.TitleItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompareSettingTitleViewHolder extends BaseViewHolder<TitleItem> {
    private TextView titleTextView;


    public CompareSettingTitleViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.compareCompanySetting_titleTextView);
    }


    @Override
    public void bindInfo(TitleItem titleItem) {
        titleTextView.setText(titleItem.getTitle());
    }
}

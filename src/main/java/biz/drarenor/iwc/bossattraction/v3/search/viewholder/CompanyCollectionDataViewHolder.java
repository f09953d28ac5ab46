/*
 * Sets up a company row with a white background, the arrow hidden and the toggle shown, and leaves
 * binding to CompanyToggleViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.CommonSelectCompanyViews;
import biz.drarenor.iwc.bossattraction.v3.holder.CompanyToggleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialTextItem;

public class CompanyCollectionDataViewHolder extends CompanyToggleViewHolder<FinancialTextItem> {
    protected CommonSelectCompanyViews itemHolder;

    public CompanyCollectionDataViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(R.color.white);
        // Builds its own CommonSelectCompanyViews over the same row view and keeps it in a
        // protected field, so the visibility changes below apply to the row on screen.
        itemHolder = new CommonSelectCompanyViews(itemView);
        itemHolder.arrowImageView.setVisibility(View.GONE);
        itemHolder.toggleButton.setVisibility(View.VISIBLE);
    }
}

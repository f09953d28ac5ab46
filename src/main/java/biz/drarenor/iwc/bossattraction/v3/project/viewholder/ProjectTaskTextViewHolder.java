/*
 * Writes the bound item's text into the single text view that CurrencyNameHolder finds. There are
 * no listeners and no other state.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;
import biz.drarenor.iwc.bossattraction.v3.projectitem.TextItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ProjectTaskTextViewHolder extends FactoryViewHolder<TextItem> {

    private CurrencyNameHolder views;

    public ProjectTaskTextViewHolder(View itemView) {
        super(itemView);
        views = new CurrencyNameHolder(itemView);
    }

    @Override
    public void bind(TextItem item) {
        views.currencyTextView.setText(item.getText());
    }
}

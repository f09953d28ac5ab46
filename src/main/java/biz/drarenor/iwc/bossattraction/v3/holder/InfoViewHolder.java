/*
 * Shows a titled item as a tappable add row, hiding the whole row once the item is selected and
 * passing taps on its label to onItemClick.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.list.views.AddButtonViews;
import biz.drarenor.iwc.bossattraction.v3.item.TitledItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class InfoViewHolder<InfoClass extends TitledItem> extends FactoryViewHolder<InfoClass> {

    protected InfoClass info;
    protected AddButtonViews views;

    public InfoViewHolder(View itemView) {
        super(itemView);
        views = new AddButtonViews(itemView);
        views.addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
    }

    @Override
    public void bind(InfoClass info) {
        this.info = info;
        this.views.addTextView.setText(info.getTitle());
        // Both branches are needed because a recycled holder keeps the visibility of the item it
        // showed before.
        if (info.isSelected()) {
            this.views.rootLayout.setVisibility(View.GONE);
        } else {
            this.views.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing by default; subclasses override it and read the bound item from the protected
     * info field.
     */
    protected void onItemClick(View v) {
        // for override
    }

}

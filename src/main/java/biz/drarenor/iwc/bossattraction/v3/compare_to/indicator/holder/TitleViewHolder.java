/*
 * Binds an expandable indicator title row: it inflates the title layout, sets the title and unit
 * text, and shows the item's checked flag as the arrow's selected state. Tapping the row flips
 * that flag through setChecked and updates the arrow to match.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorTitleItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.views.TitleHolder;
import biz.drarenor.iwc.core.adapter.viewholder.InfoHolder;

public class TitleViewHolder extends InfoHolder<IndicatorTitleItem> {
    /**
     * Java runs field initializers after super(...) returns, so itemView already holds the
     * inflated layout when TitleHolder looks up its views.
     */
    private TitleHolder titleHolder = new TitleHolder(itemView);

    public TitleViewHolder(LayoutInflater inflater, ViewGroup root) {
        super(inflater.inflate(R.layout.compare_indicator_title_group_parent_item, root, false));
    }

    @Override
    protected void onBindInfo(final IndicatorTitleItem item) {

        titleHolder.titleTextView.setText(item.getTitle());
        titleHolder.unitTextView.setText(item.getUnit());

        titleHolder.expandImageView.setSelected(item.isChecked());

        // The listener is set again on every bind so that it captures the item now shown, not one
        // from an earlier reuse of this holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new state is the inverse of the item's flag, e.g. false becomes true; the
                // arrow is set to the same value so it matches the state that binding would show.
                boolean checked = !item.isChecked();
                setChecked(checked);
                titleHolder.expandImageView.setSelected(checked);
            }
        });

    }
}

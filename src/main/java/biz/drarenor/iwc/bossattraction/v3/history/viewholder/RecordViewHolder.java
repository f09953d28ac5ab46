/*
 * Binds a RecordItem to a record row. The text goes into the text view, the divider follows the
 * item's expanded flag, and the whole row is hidden while the holder is disabled.
 */
package biz.drarenor.iwc.bossattraction.v3.history.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.history.model.RecordItem;
import biz.drarenor.iwc.bossattraction.v3.history.views.RecordViewHolderViews;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;

public class RecordViewHolder extends ViewInfoHolder<RecordItem> {

    private RecordViewHolderViews views;

    public RecordViewHolder(View itemView) {
        super(itemView);

        views = new RecordViewHolderViews(itemView);

    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // GONE rather than INVISIBLE, so a disabled record takes up no space in the list.
        views.rootLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindData(RecordItem data) {
        views.recordText.setText(data.getText());
        views.dividerView.setVisibility(data.isExpanded() ? View.VISIBLE : View.GONE);
    }

}

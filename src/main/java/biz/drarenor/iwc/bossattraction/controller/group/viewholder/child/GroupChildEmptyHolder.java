/*
 * Row whose content layout is shown only while its count item is enabled and set to GONE
 * otherwise.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.child;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.CountItem;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;

public class GroupChildEmptyHolder extends ViewInfoHolder<CountItem> {

    private View contentLayout;

    public GroupChildEmptyHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.groupChildEmptyitem_contentLayout);
    }

    @Override
    protected void onBindViewInfo(CountItem countItem) {
        // GONE rather than INVISIBLE, so a disabled row takes up no space.
        contentLayout.setVisibility(countItem.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Applies the same rule as binding, so a change in the enabled state shows without
        // rebinding the row.
        contentLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}

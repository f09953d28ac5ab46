/*
 * Binds a VersionItem to a version header, and lets a tap on the header flip its enabled state
 * while keeping the expand arrow's selected state and the divider in step with it.
 */
package biz.drarenor.iwc.bossattraction.v3.history.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.history.model.VersionItem;
import biz.drarenor.iwc.bossattraction.v3.history.views.VersionViewHolderViews;
import biz.drarenor.iwc.core.adapter.viewholder.InfoHolder;

public class VersionViewHolder extends InfoHolder<VersionItem> {

    private VersionViewHolderViews views;

    public VersionViewHolder(View itemView) {
        super(itemView);

        views = new VersionViewHolderViews(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read back from info after setChecked rather than taken from the
                // flipped value, so the arrow and divider show whatever state setChecked leaves
                // behind.
                setChecked(!info.isEnabled());
                views.expandView.setSelected(info.isEnabled());
                views.dividerView.setVisibility(info.isEnabled() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void bindData(VersionItem data) {
        views.versionText.setText(data.getText());
        views.expandView.setSelected(data.isEnabled());
        // The divider is hidden while the version is enabled and shown otherwise, the same rule
        // the click handler applies.
        views.dividerView.setVisibility(info.isEnabled() ? View.GONE : View.VISIBLE);
    }
}

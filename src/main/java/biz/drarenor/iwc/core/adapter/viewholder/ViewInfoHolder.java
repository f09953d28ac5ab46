/*
 * A base row holder that ties a row's visibility to its item's enabled flag: bindInfo remembers
 * the item, hooks a listener onto it, lets subclasses bind, then applies the current flag.
 */
package biz.drarenor.iwc.core.adapter.viewholder;

import android.view.View;

import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.adapter.viewinfo.EnabledListener;

/**
 * Holder of a child row. Binding registers an EnabledListener on the item that forwards to this
 * holder while it still shows that item, so a later change of the parent's state shows or hides the row.
 */
public abstract class ViewInfoHolder<V extends BaseViewInfo> extends BaseViewHolder<V> implements EnabledListener {

    protected V info;

    public ViewInfoHolder(View itemView) {
        super(itemView);
    }

    /**
     * The item goes to onBindViewInfo, bind and bindData (a subclass overrides the one it uses);
     * its enabled state is applied after.
     */
    @Override
    protected void bindInfo(V info) {
        this.info = info;
        final V bound = info;
        info.setListener(new EnabledListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                // Holders are reused for other items while the old item keeps this listener;
                // comparing with the item bound now stops a stale item from hiding the wrong row.
                if (ViewInfoHolder.this.info == bound) {
                    ViewInfoHolder.this.onEnabledChanged(enabled);
                }
            }
        });
        onBindViewInfo(info);
        super.bindInfo(info);
        // The listener reports only later changes, so the current state is applied once here at
        // bind.
        onEnabledChanged(info.isEnabled());
    }

    protected void onBindViewInfo(V info) {
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        setVisible(enabled);
    }

    public void setVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the list.
        itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}

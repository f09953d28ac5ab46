package biz.drarenor.iwc.core.adapter.viewholder;

import android.view.View;

import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;

/**
 * Holder of a parent row; setChecked writes through to the bound item so the change reaches its
 * children.
 */
public abstract class InfoHolder<V extends CompositeViewInfo> extends BaseViewHolder<V> {

    /**
     * Set before onBindInfo runs, so onBindInfo, bind and bindData can already read it.
     */
    protected V info;

    public InfoHolder(View itemView) {
        super(itemView);
    }

    /**
     * The item goes to onBindInfo, bind and bindData (a subclass overrides the one it uses).
     */
    @Override
    protected void bindInfo(V info) {
        this.info = info;
        onBindInfo(info);
        super.bindInfo(info);
    }

    /**
     * Valid only after a bind.
     */
    protected void setChecked(boolean checked) {
        // Cascades to every child item, whose listeners may show or hide their rows.
        info.setChecked(checked);
    }

    protected void onBindInfo(V info) {
    }
}

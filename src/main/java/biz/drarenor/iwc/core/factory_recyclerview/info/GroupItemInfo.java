/*
 * Checked state of a group row that cascades to every registered child before notifying the
 * group's own listener.
 */
package biz.drarenor.iwc.core.factory_recyclerview.info;

import biz.drarenor.iwc.core.adapter.viewinfo.EnabledListener;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupItemInfo implements ItemInfo {

    public List<ChildItemInfo> children = new ArrayList<>();
    private boolean checked = true;

    public EnabledListener listener;

    public void addChild(ChildItemInfo childItemInfo){
        children.add(childItemInfo);
    }

    public void setChecked(boolean checked) {
        // Returns early when unchanged; each child in turn notifies its own listener only if its
        // own state changes.
        if( checked == this.checked ){
            return;
        }

        this.checked = checked;

        for(ChildItemInfo info : children){
            info.setChecked( checked );
        }

        if( listener != null ){
            listener.onEnabledChanged(checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

}

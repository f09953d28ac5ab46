/*
 * Checked state of a child row that reports changes to one listener, such as the child view holder
 * bound to it.
 */
package biz.drarenor.iwc.core.factory_recyclerview.info;

import biz.drarenor.iwc.core.adapter.viewinfo.EnabledListener;

public abstract class ChildItemInfo implements ItemInfo {

    private boolean checked = true;

    public GroupItemInfo parent;
    public EnabledListener listener;

    public ChildItemInfo(){

    }

    public ChildItemInfo(GroupItemInfo parent){
        // With a parent, the child joins the parent's children and starts with the parent's state;
        // otherwise it starts checked.
        if( parent != null ) {
            this.parent = parent;
            parent.addChild(this);
            checked = parent.isChecked();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {

        if( this.checked == checked ){
            return;
        }

        this.checked = checked;

        if( this.listener != null ){
            this.listener.onEnabledChanged(checked);
        }
    }

    public void setListener(EnabledListener listener){
        this.listener = listener;
    }
}

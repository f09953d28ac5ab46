/*
 * Turns a tap on an info row into a request to open ProjectCreateFragment, built from the bound
 * item's subtitle. The request is posted as a StartFragmentAction on the shared bus.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.holder.InfoViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.ProjectCreateFragment;
import biz.drarenor.iwc.bossattraction.v3.projectitem.SubtitleItem;

public class ProjectTaskLinkViewHolder extends InfoViewHolder<SubtitleItem> {

    public ProjectTaskLinkViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * info is the item held by the InfoViewHolder base class, so an item has to be bound before
     * the click for the subtitle to be read.
     */
    @Override
    protected void onItemClick(View v) {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction( ProjectCreateFragment.newInstance(info.getSubtitle())));
    }
}

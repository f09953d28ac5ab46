/*
 * Builds the view holders for a preparation-stage project list, mapping view types 0 to 4 to
 * layouts inflated with the inflater made from the constructor's context. Which rows appear, and
 * their types, come from BaseInfoAdapter's data; this class only chooses the holder and layout for
 * each type. Types 1 and 4 both get an EmptyViewHolder over their own layouts.
 */
package biz.drarenor.iwc.bossattraction.v3.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskCreateViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskNoteViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskTagViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class ProjectPreparingAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public ProjectPreparingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false lets the RecyclerView attach the row itself
                // while parent still supplies the layout params.
                viewHolder = new ProjectTaskNoteViewHolder(
                        inflater.inflate(R.layout.project_preparing_summary_item, parent, false));
                break;
            case 1:
                viewHolder = new EmptyViewHolder(
                        inflater.inflate(R.layout.project_preparing_task_title_item, parent, false));
                break;
            case 2:
                viewHolder = new ProjectTaskTagViewHolder(
                        inflater.inflate(R.layout.project_preparing_task_item, parent, false));
                break;
            case 3:
                viewHolder = new ProjectTaskCreateViewHolder(
                        inflater.inflate(R.layout.common_add_button_item_bg_blueff_text_white,
                                parent, false));
                break;
            case 4:
                viewHolder = new EmptyViewHolder(
                        inflater.inflate(R.layout.project_no_task_tip_item, parent, false));
                break;
            // Any type outside 0 to 4 leaves viewHolder null, and null is returned.
            default:
                break;
        }

        return viewHolder;
    }
}

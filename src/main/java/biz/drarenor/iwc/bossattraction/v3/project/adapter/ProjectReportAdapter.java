/*
 * Creates view holders for a project report list: type 6 rows use the task-report layout and type
 * 7 rows the project-name title layout, the same holder and layout LoadMoreAdapter uses for type
 * 7. Items and their types come from BaseInfoAdapter.
 */
package biz.drarenor.iwc.bossattraction.v3.project.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskReportViewHolder;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskTitleViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class ProjectReportAdapter extends BaseInfoAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on each call, so this adapter needs no
        // constructor context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 6:
                viewHolder = new ProjectTaskReportViewHolder(
                        inflater.inflate(R.layout.project_task_report_item, parent, false));
                break;
            case 7:
                viewHolder = new ProjectTaskTitleViewHolder(
                        inflater.inflate(R.layout.project_name_item, parent, false));
                break;
            default:
                break;
        }

        return viewHolder;
    }
}

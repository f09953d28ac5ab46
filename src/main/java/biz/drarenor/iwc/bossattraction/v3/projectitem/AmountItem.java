/*
 * Wraps one ProjectItem as a list row bound by ProjectTaskItemViewHolder, together with a title
 * supplied by the caller. Each getter reads the wrapped item at the time of the call, so the row
 * follows later changes to that ProjectItem. getAmountText picks between its completion date and
 * its estimated date.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskItemViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.item.ItemInfo;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectItem;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class AmountItem implements ItemInfo {
    private ProjectItem detail;
    private String title;


    public AmountItem(String title, ProjectItem detail) {
        this.title = title;

        this.detail = detail;
    }

    /**
     * The indicator colour depends only on the overdue flag, and ProjectLogFormatter resolves it
     * against the given context.
     */
    public int getColor(Context context) {
        return ProjectLogFormatter.getIndicatorColor(context, detail.isOverdue());
    }

    public String getStartDate() {
        return detail.getProjectName();
    }

    public String getEndDate() {
        return detail.getProjectOwner();
    }

    /**
     * Finished items show their completion date and other items their estimated date; a null date
     * in either branch returns "-" before any formatting is attempted.
     */
    public String getAmountText() {
        if(detail.isFinished()) {
            if(detail.getCompleteDate() == null){
                return "-";
            }
            return DisplayFormat.formatDateOrDash(detail.getCompleteDate());
        }
        else {
            if(detail.getEstimatedCompleteDate() == null){
                return "-";
            }
            return DisplayFormat.formatDateOrDash(detail.getEstimatedCompleteDate());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return detail.getProjectId();
    }

    public boolean isClosed() {
        return detail.isRead();
    }

    /**
     * True only for project status 0.
     */
    public boolean isEmpty() {
        return detail.getProjectStatus() == 0;
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskItemViewHolder.class;
    }
}

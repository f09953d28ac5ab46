/*
 * Summary row for one TaskDetail, bound by ProjectTaskSummaryViewHolder. It carries two text lines
 * from the caller, an expanded flag and a flag for whether the first line is shown. Values that
 * depend on status (badge drawable, label, overdue colour) are recomputed from the TaskDetail on
 * every call, while the text lines and flags are fixed at construction.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskSummaryViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.item.ItemInfo;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class DetailItem implements ItemInfo {
    /**
     * Resource id passed to ColorUtils.selectBackground together with two fixed selector
     * drawables.
     */
    private int backgroundRes;
    private String firstLine;
    private TaskDetail detail;
    private String secondLine;
    private boolean expanded;

    private boolean showFirst;

    public DetailItem(int backgroundRes, String firstLine, String secondLine, boolean expanded, TaskDetail detail, boolean showFirst) {
        this.backgroundRes = backgroundRes;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.showFirst = showFirst;
        this.detail = detail;
        this.expanded = expanded;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public TaskDetail getDetail() {
        return detail;
    }

    /**
     * Turns showFirst into an Android visibility constant: true gives VISIBLE, and false gives
     * GONE, so the view takes no layout space.
     */
    public int getVisibility() {
        return showFirst ? View.VISIBLE : View.GONE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getCode() {
        return detail.getTaskName();
    }

    public String getName() {
        return detail.getTaskOwner();
    }

    /**
     * Completed tasks show the completion date and others the estimated date; formatDateOrDash
     * deals with a null value.
     */
    public String getAmountText() {
        if (detail.isCompleted())
            return DisplayFormat.formatDateOrDash(detail.getCompleteDate());
        else
            return DisplayFormat.formatDateOrDash(detail.getEstimatedCompleteDate());
    }

    /**
     * Returns a drawable that ProjectLogFormatter chooses from the task status code.
     */
    public int getColorRes(){
        return ProjectLogFormatter.getBadgeDrawableCorner(detail.getTaskStatus());
    }

    public String getIconName(){
        return ContextUtils.getStatusLabel(detail.getTaskStatus());
    }

    /**
     * Same overdue-based indicator colour rule that the project rows use.
     */
    public int getStatusColor(Context context){
        return ProjectLogFormatter.getIndicatorColor(context, detail.isOverdue());
    }

    public int getBackground(){
        return ColorUtils.selectBackground(backgroundRes,
                R.drawable.selector_bg_greyff,
                R.drawable.selector_bg_white_press_grey300);
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskSummaryViewHolder.class;
    }
}

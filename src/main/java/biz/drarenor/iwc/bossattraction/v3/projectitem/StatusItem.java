/*
 * Row for one TaskDetail with view-type code 2; a highlighted flag, a background resource and a
 * timestamp from the caller are all fixed at construction. Its date text is the task's estimated
 * completion date, its label is the task owner and its status text is the task name, each read
 * from the TaskDetail on every call.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class StatusItem implements ViewTypeItem {
    private TaskDetail detail;

    private boolean highlighted;
    private int backgroundRes;

    private long timestamp;

    public StatusItem(int backgroundRes, TaskDetail detail, boolean highlighted, long timestamp) {
        this.backgroundRes = backgroundRes;
        this.detail = detail;
        this.highlighted = highlighted;
        this.timestamp = timestamp;
    }

    public int getBackground(){
        return ColorUtils.selectBackground(backgroundRes,
                R.drawable.selector_bg_greyff,
                R.drawable.selector_bg_white_press_grey300);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public TaskDetail getDetail() {
        return detail;
    }

    /**
     * Uses the estimated date even for completed tasks, unlike DetailItem, which switches to the
     * completion date.
     */
    public String getDateText() {
        return DisplayFormat.formatDateOrDash(detail.getEstimatedCompleteDate());
    }

    public String getLabel() {
        return detail.getTaskOwner();
    }

    public String getStatus() {
        return detail.getTaskName();
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}

/*
 * Base row around one ProjectLog with an editable note, reporting view-type code 9; its detail
 * line is the log time passed through DisplayFormat.formatRelativeTime.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLog;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class BaseItem implements ViewTypeItem {
    /**
     * Taken from the application when the item is built, not from an activity.
     */
    protected Context context = AppApplication.getAppContext();
    protected ProjectLog detail;
    protected String note = "";

    public BaseItem(ProjectLog detail){
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    /**
     * A newline is always added first, so appending "x" to the initial "" gives "\nx".
     */
    public void appendNote(String value) {
        this.note += "\n" + value;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFormattedDetail() {
        return DisplayFormat.formatRelativeTime(context, detail.getLogTime());
    }

    @Override
    public int getItemViewType() {
        return 9;
    }
}

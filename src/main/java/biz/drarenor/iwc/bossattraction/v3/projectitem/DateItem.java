/*
 * Row for a ProjectDetailEntity with view-type code 0 and a selected flag fixed at construction;
 * it shows the entity's estimated completion date, with the owner as its description.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.core.adapter.ViewTypeItem;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

/**
 * Summary row over one project's detail; selected rows open the project editor.
 */
public class DateItem implements ViewTypeItem {
    private ProjectDetailEntity detail;
    private boolean selected;

    public DateItem(ProjectDetailEntity detail, boolean selected) {
        this.detail = detail;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A null estimated date gives an empty string rather than a dash; otherwise the Long is
     * unboxed into formatDate.
     */
    public String getDateText() {
        Long amount = detail.getEstimatedCompleteDate();
        if (amount == null) {
            return "";
        }
        return formatDate(amount);
    }

    private String formatDate(long amount) {
        // The value is read as epoch milliseconds by java.util.Date and formatted with "-", "-"
        // and "" as the separators.
        return DisplayFormat.formatDateWithSeparators(new Date(amount), "-", "-", "");
    }

    public String getDescription() {
        return detail.getProjectOwner();
    }

    public ProjectDetailEntity getDetail() {
        return detail;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}

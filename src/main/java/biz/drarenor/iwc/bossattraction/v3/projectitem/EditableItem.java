/*
 * Editable row over one TaskDetail with view-type code 6; it writes edits directly into that
 * TaskDetail and records that something changed. Edits to remark, status and date set a changed
 * flag that stays set and call the ChangeListener. The checked state is kept apart and calls the
 * CheckListener only when it actually flips. Listeners may be set after construction.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;
import biz.drarenor.iwc.core.restful.external.project.entity.TaskDetail;
import biz.drarenor.iwc.core.util.ColorUtils;

public class EditableItem implements ViewTypeItem {

    public interface ChangeListener {
        void onChanged(boolean hasChange);
    }

    public interface CheckListener {
        void onChecked(boolean checked);
    }

    private int backgroundRes;
    private TaskDetail detail;
    private boolean checked = false;
    /**
     * Every setter sets this and none clears it, so onChanged always receives true.
     */
    private boolean changed;
    private ChangeListener changeListener;
    private CheckListener checkListener;

    public EditableItem(int backgroundRes, TaskDetail detail) {
        this.backgroundRes = backgroundRes;
        this.detail = detail;
        // Clears the note on the caller's own TaskDetail object, so any remark it held before
        // wrapping is lost.
        this.detail.setTaskNote("");
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again returns early, so the listener sees only real changes.
        if (this.checked == checked)
            return;
        this.checked = checked;
        if (checkListener != null)
            checkListener.onChecked(checked);
    }

    public String getRemark() {
        return detail.getTaskNote();
    }

    public void setRemark(String remark) {
        changed = true;
        detail.setTaskNote(remark);
        notifyChanged(changed);
    }

    private void notifyChanged(boolean changed) {
        if (changeListener != null)
            changeListener.onChanged(changed);
    }

    public String getValue() {
        return detail.getTaskName();
    }

    public int getStatus() {
        return detail.getTaskStatus();
    }

    public void setStatus(int status) {
        changed = true;
        // The listener runs before the new status is stored, so a call to getStatus() inside
        // onChanged still returns the old value; setDate uses the same order.
        notifyChanged(changed);
        detail.setTaskStatus(status);
    }

    public Long getDate() {
        return detail.getCompleteDate();
    }

    public void setDate(Long date) {
        changed = true;
        notifyChanged(changed);
        detail.setCompleteDate(date);
    }

    public TaskDetail getDetail() {
        return detail;
    }

    public boolean isCompleted() {
        return getStatus() == 2;
    }

    // statuses 2 and 3 need a date; all others pass
    public boolean isDateRequired() {
        // Example: status 3 with a null date gives false, and status 1 with a null date gives
        // true.
        return !(getStatus() == 2 || getStatus() == 3) || getDate() != null;
    }

    public boolean isChanged() {
        return changed;
    }

    public int getBackground() {
        return ColorUtils.selectBackground(backgroundRes,
                R.drawable.selector_bg_greyff,
                R.drawable.selector_bg_white_press_grey300);
    }

    @Override
    public int getItemViewType() {
        return 6;
    }
}

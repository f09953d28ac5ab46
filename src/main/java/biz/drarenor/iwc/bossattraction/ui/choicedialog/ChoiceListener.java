/*
 * Receives the outcome of a SingleChoiceDialog: a chosen index and item, or a cancel.
 */
package biz.drarenor.iwc.bossattraction.ui.choicedialog;

public interface ChoiceListener {
    void onItemSelected(SingleChoiceDialog dialog, int index, Object item);
    void onCancel();
}

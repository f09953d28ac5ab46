/*
 * Check used by InputDialog: isValid decides, and getErrorMessage gives the failure text.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

public interface InputValidator {
    boolean isValid(String input);
    String getErrorMessage();
}

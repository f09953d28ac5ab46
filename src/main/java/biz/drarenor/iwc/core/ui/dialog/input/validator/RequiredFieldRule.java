package biz.drarenor.iwc.core.ui.dialog.input.validator;

/**
 * The input dialog's required-field check under the name some callers use.
 */
public class RequiredFieldRule extends biz.drarenor.iwc.core.ui.dialog.inputdialog.validator.RequiredFieldRule
        implements InputValidator {

    /**
     * The message is what the dialog shows when the typed text is blank.
     */
    public RequiredFieldRule(String errorMessage) {
        super(errorMessage);
    }
}

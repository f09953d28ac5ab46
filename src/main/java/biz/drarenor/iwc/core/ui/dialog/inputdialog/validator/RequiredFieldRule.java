/*
 * Passes text with a non-space character left after trimming, and fails null. Overriding validate
 * lets the interface's isValid default reach this check.
 */
package biz.drarenor.iwc.core.ui.dialog.inputdialog.validator;

/**
 * Fails on empty or blank text.
 */
public class RequiredFieldRule implements InputValidator {

    private final String errorMessage;

    public RequiredFieldRule(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean validate(String text) {
        return text != null && text.trim().length() > 0;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}

package biz.drarenor.iwc.core.ui.dialog.inputdialog.validator;

/**
 * A check of the text typed into an InputValueDialog, with the message shown when it fails.
 * Implementations define either validate or isValid (the two names callers use); each falls back
 * on the other.
 */
public interface InputValidator {

    default boolean validate(String text) {
        return isValid(text);
    }

    default boolean isValid(String text) {
        return validate(text);
    }

    /**
     * Shown by the dialog when validate or isValid returns false for the text.
     */
    String getErrorMessage();
}

package biz.drarenor.iwc.core.ui.dialog.input.validator;

/**
 * The input dialog's validator (core.ui.dialog.inputdialog.validator.InputValidator) under the
 * name some callers use.
 */
public interface InputValidator extends biz.drarenor.iwc.core.ui.dialog.inputdialog.validator.InputValidator {
}

/*
 * Checks that an EditText holds required input, judging the text with surrounding whitespace
 * trimmed, so a field of only spaces is checked as an empty string.
 */
package biz.drarenor.iwc.bossattraction.validation;

import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.core.util.StringUtils;

public class EditTextValidator implements Validator {
    private EditText editText;

    public EditTextValidator(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean hasError() {
        String errorMessage = ValidationMessages.validateRequired(
                AppApplication.getAppContext(),
                editText.getText().toString().trim());

        // A non-empty message means failure: the message is shown on the field and true is
        // returned. An empty message leaves any earlier error on the field unchanged.
        if (!StringUtils.isEmpty(errorMessage)) {
            editText.setError(errorMessage);
            return true;
        }

        return false;
    }
}

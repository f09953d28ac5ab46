/*
 * Rejects input whose decimal value is zero.
 */
package biz.drarenor.iwc.bossattraction.common;

import android.content.res.Resources;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.inputdialog.input.validator.InputValidator;

import java.math.BigDecimal;

public class NonZeroValidator implements InputValidator {

    private Resources resources;

    public NonZeroValidator(Resources resources) {
        this.resources = resources;
    }

    @Override
    public boolean isValid(String value) {
        // compareTo ignores scale, so "0.00" counts as zero; a string BigDecimal cannot parse,
        // such as one with commas, throws instead of returning false.
        return new BigDecimal(value).compareTo(BigDecimal.ZERO) != 0;
    }

    @Override
    public String getErrorMessage() {
        return resources.getString(R.string.error_input_non_zero_number_tip);
    }
}

/*
 * Tests the mobile number rules behind the register screen and the error strings
 * ValidationMessages returns for them. Countries are passed as Locale.toString() keys, such as
 * "zh_TW" for Locale.TAIWAN and "zh_CN" for Locale.CHINA. Going by the cases below, a Taiwan
 * number is a 9 plus eight digits with an optional leading 0, and a China number is eleven digits
 * starting with 1. Other locale strings, a null locale and a null or empty number are all
 * rejected.
 */
package biz.drarenor.iwc.bossattraction.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The cell-phone check of the register screen: RegisterFragment offers the countries of
 * ViewUtils.projectName and validates the typed number with ValidationMessages under the chosen
 * country's Locale.toString().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneValidatorTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void registerScreenAcceptsAMobileNumberOfEachCountryItOffers() {
        // Entries 0 and 1 of ViewUtils.projectName are taken to be Taiwan and China, and their
        // toString gives the key that the validator expects.
        String taiwan = ViewUtils.projectName.get(0).toString();
        String china = ViewUtils.projectName.get(1).toString();

        // Null means the number is accepted; otherwise the result is the resource text to show.
        assertNull(ValidationMessages.validateCellPhoneByLocale(context, taiwan, "0912345678"));
        assertNull(ValidationMessages.validateCellPhoneByLocale(context, china, "13812345678"));
        // A valid China number is still invalid under Taiwan, so the chosen country decides which
        // rule applies.
        assertEquals(context.getString(R.string.error_invalid_cellPhone),
                ValidationMessages.validateCellPhoneByLocale(context, taiwan, "13812345678"));
        assertEquals(context.getString(R.string.error_field_required),
                ValidationMessages.validateCellPhoneByLocale(context, china, ""));
        // An empty country gives the same required-field message as an empty number.
        assertEquals(context.getString(R.string.error_field_required),
                ValidationMessages.validateCellPhoneByLocale(context, "", "0912345678"));
    }

    @Test
    public void taiwanNumbersAreNineThenEightDigitsWithAnOptionalLeadingZero() {
        String taiwan = Locale.TAIWAN.toString();
        assertTrue(PhoneValidator.isValidPhoneForLocale(taiwan, "912345678"));
        assertTrue(PhoneValidator.isValidPhoneForLocale(taiwan, "0987654321"));
        // Rejected: 08 instead of 09, one digit short or long, a doubled leading zero, dashes, a
        // +886 prefix, a letter and a trailing space. So the whole string must match, with no
        // trimming or separators.
        for (String bad : new String[] {"0812345678", "091234567", "09123456789", "00912345678",
                "0912-345-678", "+886912345678", "09123a5678", "0912345678 "}) {
            assertFalse(bad, PhoneValidator.isValidPhoneForLocale(taiwan, bad));
        }
    }

    @Test
    public void chinaNumbersAreElevenDigitsStartingWithOne() {
        String china = Locale.CHINA.toString();
        assertTrue(PhoneValidator.isValidPhoneForLocale(china, "19912345678"));
        // Rejected: ten or twelve digits, a first digit of 2, a leading 0, a Taiwan-style number,
        // a +86 prefix and spaces.
        for (String bad : new String[] {"1381234567", "138123456789", "23812345678", "013812345678",
                "0912345678", "+8613812345678", "138 1234 5678"}) {
            assertFalse(bad, PhoneValidator.isValidPhoneForLocale(china, bad));
        }
    }

    @Test
    public void otherCountriesAndMissingInputHaveNoValidNumber() {
        // Only the full "zh_TW" and "zh_CN" forms count: language alone, country alone, the
        // hyphenated tag, Hong Kong and null all fail.
        for (String locale : new String[] {"en_US", "zh_HK", "zh", "TW", "zh-TW", null}) {
            assertFalse(locale, PhoneValidator.isValidPhoneForLocale(locale, "0912345678"));
        }
        assertFalse(PhoneValidator.isValidPhoneForLocale(Locale.TAIWAN.toString(), null));
        assertFalse(PhoneValidator.isTaiwanMobile(""));
        assertFalse(PhoneValidator.isChinaMobile(null));
    }
}

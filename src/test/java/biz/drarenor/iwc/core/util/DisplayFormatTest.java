/*
 * Checks the text helpers in DisplayFormat, DecimalParser and FinancialAmounts that turn amounts,
 * ratios, rates and dates into display strings. Input that is missing, not numeric or divided by
 * zero comes out as "-". Robolectric supplies the en-US locale and the date_diff_unit string array
 * that relative times are built from.
 */
package biz.drarenor.iwc.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import biz.drarenor.iwc.core.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The number, amount and date formats the screens show (en-US, Robolectric's default locale).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayFormatTest {

    @Test
    public void amountsAreShownInThousands() {
        // Zero is shown bare, without the decimals smaller amounts get.
        assertEquals("0", DisplayFormat.formatAutoUnit(BigDecimal.ZERO));
        // Below a thousand: three decimals of a thousand.
        assertEquals("0.500", DisplayFormat.formatAutoUnit(new BigDecimal("500")));
        // The sign is kept: -999 / 1000 = -0.999.
        assertEquals("-0.999", DisplayFormat.formatAutoUnit(new BigDecimal("-999")));
        // From a thousand on: grouped, without decimals.
        assertEquals("1,235", DisplayFormat.formatAutoUnit(new BigDecimal("1234567")));
        // Text that is no number is shown as it came.
        assertEquals("-", DisplayFormat.formatAutoUnitString("-"));
        // The string form divides by the given divisor and gives the same text; null input gives
        // "-".
        assertEquals("1,235", DecimalParser.divideFormatted("1234567", 1000));
        assertEquals("-", DecimalParser.divideFormatted(null, 1000));
    }

    @Test
    public void ratiosKeepOnlyTheDecimalsTheyNeed() {
        // At most two decimals, with trailing zeros dropped: 1/3 = 0.3333… gives 33.33%, 1/8 =
        // 0.125 gives 12.5% and 1/4 gives 25%.
        assertEquals("33.33%", DisplayFormat.formatRatioPercent("1", "3"));
        assertEquals("12.5%", DisplayFormat.formatRatioPercent("1", "8"));
        assertEquals("25%", DisplayFormat.formatRatioPercent("1", "4"));
        // A zero denominator, a null numerator and a non-numeric numerator all give "-".
        assertEquals("-", DisplayFormat.formatRatioPercent("1", "0"));
        assertEquals("-", DisplayFormat.formatRatioPercent(null, "4"));
        assertEquals("-", DisplayFormat.formatRatioPercent("x", "4"));
    }

    @Test
    public void changeRatesArePercentOfTheReference() {
        // (110 - 100) / 100 = 10%, always written with two decimals; (75 - 100) / 100 gives
        // -25.00%.
        assertEquals("10.00%", DecimalParser.formatChangeRate("110", "100"));
        assertEquals("-25.00%", DecimalParser.formatChangeRate("75", "100"));
        // A zero reference cannot be divided by and gives "-".
        assertEquals("-", DecimalParser.formatChangeRate("75", "0"));
    }

    @Test
    public void aMissingValueParsesAsZero() {
        // A delta of 0 requires exactly 0.
        assertEquals(0d, DecimalParser.parseDouble(null), 0);
    }

    @Test
    public void ratesKeepMoreDecimalsTheSmallerTheyAre() {
        // Smaller values keep more decimals: two for 123.456, three for 1.23456, four for 0.12345
        // and five for 0.012345. The extra digits are cut off, not rounded, since 123.456 gives
        // 123.45.
        assertEquals("123.45", DisplayFormat.formatByMagnitude(123.456));
        assertEquals("1.234", DisplayFormat.formatByMagnitude(1.23456));
        assertEquals("0.1234", DisplayFormat.formatByMagnitude(0.12345));
        assertEquals("0.01234", DisplayFormat.formatByMagnitude(0.012345));

        // The BigDecimal variant also cuts 123.456 to 123.45.
        assertEquals("123.45", DisplayFormat.formatPlainByMagnitude(new BigDecimal("123.456")));
        // Below 0.1 the fifth decimal is rounded up.
        assertEquals("0.01235", DisplayFormat.formatPlainByMagnitude(new BigDecimal("0.012341")));
    }

    @Test
    public void groupedValuesKeepTheirFirstSignificantDecimal() {
        // A sign is always shown and thousands are grouped with two decimals: 1234.5 gives
        // "+1,234.50" and -3 gives "-3.00".
        assertEquals("+1,234.50", DisplayFormat.formatSignedGrouped(1234.5));
        assertEquals("-3.00", DisplayFormat.formatSignedGrouped(-3));
        // A value this small keeps its first significant digits (0.00012) instead of showing as
        // 0.00.
        assertEquals("0.00012", DisplayFormat.formatGrouped(0.000123));
        assertEquals("+12.50%", DisplayFormat.formatSignedQuotedPercent(12.5));
        // Zero gets no plus sign.
        assertEquals("0.00%", DisplayFormat.formatSignedQuotedPercent(0));
    }

    @Test
    public void dates() {
        // yyyyMMdd input is shown as yyyy/MM/dd; text that does not parse gives "-".
        assertEquals("2024/01/31", DisplayFormat.formatCompactDate("20240131"));
        assertEquals("-", DisplayFormat.formatCompactDate("Jan 31"));
        assertEquals("-", DisplayFormat.formatDateOrDash(null));

        Application context = RuntimeEnvironment.getApplication();
        // The offsets below are taken from this moment. Each lies well inside its band, so the
        // short gap before formatRelativeTime reads the clock does not change the result.
        long now = System.currentTimeMillis();
        // The units are read from the resource array, so the assertions hold whatever the unit
        // text is.
        String[] units = context.getResources().getStringArray(R.array.date_diff_unit);
        // Ten minutes ago is "Just now"; 5 hours uses index 2 of the unit array and 3 days uses
        // index 3.
        assertEquals("Just now", DisplayFormat.formatRelativeTime(context, now - TimeUnit.MINUTES.toMillis(10)));
        assertEquals("5" + units[2], DisplayFormat.formatRelativeTime(context, now - TimeUnit.HOURS.toMillis(5)));
        assertEquals("3" + units[3], DisplayFormat.formatRelativeTime(context, now - TimeUnit.DAYS.toMillis(3)));
        long tenDaysAgo = now - TimeUnit.DAYS.toMillis(10);
        // Past some number of days, the relative form gives way to the plain slash date.
        assertEquals(DisplayFormat.formatSlashDate(new Date(tenDaysAgo)), DisplayFormat.formatRelativeTime(context, tenDaysAgo));
    }

    @Test
    public void amountsAreScaledAsText() {
        // 12.5 × 1000 keeps the scale of 12.5, hence "12500.0".
        assertEquals("12500.0", FinancialAmounts.multiplyAmount("12.5", new BigDecimal("1000")));
        // Text that is not a number passes through unchanged, and so does the amount when the
        // multiplier is null.
        assertEquals("-", FinancialAmounts.multiplyAmount("-", new BigDecimal("1000")));
        assertEquals("12.5", FinancialAmounts.multiplyAmount("12.5", null));
    }
}

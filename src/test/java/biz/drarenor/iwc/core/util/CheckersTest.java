/*
 * Checks the string and date helpers in core.util with fixed inputs. It covers the email,
 * password, account and unit-number validators, the password hash and encode, the blank and
 * placeholder checks, the name taken from an email, and the one-day age check.
 */
package biz.drarenor.iwc.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The checks the sign-in, registration and password screens run on what a user types, the
 * password hash they send, and the blank/age checks the jobs make.
 */
public class CheckersTest {

    @Test
    public void emailAddresses() {
        assertTrue(AccountValidator.isValidEmail("ann.lee+work@mail.example.com"));
        // Accepted despite the spaces at both ends, so outer whitespace does not fail the check.
        assertTrue(AccountValidator.isValidEmail(" ann@example.tw "));
        // A domain with no dot after the @ is rejected.
        assertFalse(AccountValidator.isValidEmail("ann@example"));
        assertFalse(AccountValidator.isValidEmail("ann example@example.com"));
        assertFalse(AccountValidator.isValidEmail("@example.com"));
        assertFalse(AccountValidator.isValidEmail(null));
    }

    @Test
    public void passwordsAccountsAndUnitNumbers() {
        // Eight characters is the shortest password accepted; seven fails.
        assertTrue(AccountValidator.isValidPassword("12345678"));
        assertFalse(AccountValidator.isValidPassword("1234567"));
        assertFalse(AccountValidator.isValidPassword(null));

        // Outer spaces pass, but a space inside the account or an all-space value fails.
        assertTrue(AccountValidator.isValidAccount(" ann "));
        assertFalse(AccountValidator.isValidAccount("ann lee"));
        assertFalse(AccountValidator.isValidAccount("   "));

        assertTrue(AccountValidator.isValidUnitNumber("0912345678"));
        // A dash makes the unit number invalid, as does an empty one.
        assertFalse(AccountValidator.isValidUnitNumber("0912-345678"));
        assertFalse(AccountValidator.isValidUnitNumber(""));
    }

    @Test
    public void passwordsAreSentAsLowerCaseSha256Hex() {
        // The expected value is 64 lower-case hex digits, the 32-byte length of a SHA-256 digest.
        assertEquals("ef797c8118f02dfb649607dd5d3f8c7623048c9c063d532cc95c5ed7a898a64f",
                StringUtils.hash("12345678"));
        // encode gives the same string as hash for this input.
        assertEquals(StringUtils.hash("12345678"), StringUtils.encode("12345678"));
    }

    @Test
    public void blankAndPlaceholderValues() {
        assertTrue(StringUtils.isBlank(" \t"));
        // Unlike isBlank, isEmpty does not count a lone space as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(BlankChecker.isEmptyValue("n/a"));
        assertTrue(BlankChecker.isEmptyValue("-"));
        assertTrue(BlankChecker.isEmptyValue(""));
        // "0" is a real value, not a placeholder like "n/a", "-" or "".
        assertFalse(BlankChecker.isEmptyValue("0"));
        assertEquals("ann", StringUtils.nameFromEmail("ann@example.com"));
    }

    @Test
    public void olderThanOneDayMeansMoreThanADay() {
        // Two hours apart from a day either way, so a daylight-saving day of 23 or 25 hours still holds.
        long now = System.currentTimeMillis();
        assertTrue(DateChecker.isOlderThanOneDay(now - TimeUnit.HOURS.toMillis(26)));
        assertFalse(DateChecker.isOlderThanOneDay(now - TimeUnit.HOURS.toMillis(22)));
    }
}

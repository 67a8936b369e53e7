package com.app;

import static org.junit.Assert.assertEquals;

import com.app.util.PasswordChecker;

import org.junit.Test;

/** The password rule of registration and password change: 8 to 16 letters and digits, both. */
public class PasswordRuleTest {

    @Test
    public void lengthAndCharacterRules() {
        PasswordChecker checker = new PasswordChecker();
        assertEquals(0, checker.validate("abc12345"));
        assertEquals(-1, checker.validate("abc1234"));
        assertEquals(-1, checker.validate("abcdefgh123456789"));
        assertEquals(-2, checker.validate("abcdefgh"));
        assertEquals(-2, checker.validate("12345678"));
        assertEquals(-2, checker.validate("abc1234_"));
        // the flags are reset for each check, so a good password after a bad one passes
        assertEquals(0, checker.validate("ABCD1234"));
    }

    @Test
    public void walletRuleNeedsAFreshCheckerEachTime() {
        assertEquals(0, new com.draneza.boceasypay.saf.util.PasswordChecker().checkPassword("abc12345"));
        assertEquals(-2, new com.draneza.boceasypay.saf.util.PasswordChecker().checkPassword("abc-12345"));
        assertEquals(-1, new com.draneza.boceasypay.saf.util.PasswordChecker().checkPassword("a1"));
    }
}

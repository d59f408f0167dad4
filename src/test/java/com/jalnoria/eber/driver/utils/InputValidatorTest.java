/*
 * Checks which error message InputValidator gives for rejected emails and passwords, and that good
 * inputs are valid. Each failing case is checked in order: empty input, then bad format, then
 * length.
 */
package com.jalnoria.eber.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import al.speedtaxi.driverapp.R;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jalnoria.eber.driver.models.validations.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A rejection passes only if isValid is false and the error text equals the given string
     * resource, resolved in the same context.
     */
    private void assertRejected(Validator validator, int message) {
        assertFalse(validator.isValid());
        assertEquals(context.getString(message), validator.getErrorMsg());
    }

    @Test
    public void emailRules() {
        // An empty email gets the "enter email" message, not the format message.
        assertRejected(InputValidator.validateEmail(context, ""), R.string.msg_enter_email);
        // Without a dot in the domain the address counts as badly formed.
        assertRejected(InputValidator.validateEmail(context, "driver@example"), R.string.msg_enter_valid_email);
        // well formed but shorter than 12 characters
        assertRejected(InputValidator.validateEmail(context, "a@b.co"), R.string.msg_enter_valid_email_min_max_length);
        // 18 characters and well formed: accepted.
        assertTrue(InputValidator.validateEmail(context, "driver@example.com").isValid());
    }

    @Test
    public void passwordRules() {
        // A null password is handled and reported as missing.
        assertRejected(InputValidator.validatePassword(context, null), R.string.msg_enter_password);
        // The lengths tested are 5 and 21, both rejected, and 6, accepted; 20 itself is not tested
        // here.
        assertRejected(InputValidator.validatePassword(context, "12345"), R.string.msg_enter_valid_password);
        assertRejected(InputValidator.validatePassword(context, "123456789012345678901"), R.string.msg_enter_valid_password);
        assertTrue(InputValidator.validatePassword(context, "123456").isValid());
    }
}

/*
 * Checks email and password input and returns each result as a Validator that holds a message and
 * a pass flag. Each check returns at the first rule that fails, so the message names only that
 * rule. A valid input gives an empty message and true.
 */
package com.jalnoria.eber.driver.utils;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.jalnoria.eber.driver.models.validations.Validator;

/**
 * {@link InputValidator} class is utility class of this application,which is used to input
 * validation.
 */
public abstract class InputValidator {

    /**
     * This Method used to email is valid or not.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * This Method used to validate email.
     */
    public static Validator validateEmail(Context mContext, String email) {
        if (TextUtils.isEmpty(email)) {
            return new Validator(mContext.getString(R.string.msg_enter_email), false);
        }
        if (!isValidEmail(email)) {
            return new Validator(mContext.getString(R.string.msg_enter_valid_email), false);
        }
        if (email.length() < 12) {
            return new Validator(mContext.getString(R.string.msg_enter_valid_email_min_max_length), false);
        }
        if (email.length() > 64) {
            return new Validator(mContext.getString(R.string.msg_enter_valid_email_min_max_length), false);
        }
        return new Validator("", true);
    }

    /**
     * This Method used to validate password.
     */
    public static Validator validatePassword(Context mContext, String password) {
        if (TextUtils.isEmpty(password)) {
            return new Validator(mContext.getString(R.string.msg_enter_password), false);
        }
        // Allowed length is 6 to 20 characters inclusive. It is counted without trimming, so
        // spaces count.
        if (password.length() < 6) {
            return new Validator(mContext.getString(R.string.msg_enter_valid_password), false);
        }
        if (password.length() > 20) {
            return new Validator(mContext.getString(R.string.msg_enter_valid_password), false);
        }
        return new Validator("", true);
    }
}

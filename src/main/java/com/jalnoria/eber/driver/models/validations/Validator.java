package com.jalnoria.eber.driver.models.validations;

/**
 * Result of an input check: whether the input is valid and, if not, the message to show.
 */
public class Validator {
    private final String errorMsg;
    private final boolean valid;

    public Validator(String errorMsg, boolean valid) {
        this.errorMsg = errorMsg;
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

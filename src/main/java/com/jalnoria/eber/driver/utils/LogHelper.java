package com.jalnoria.eber.driver.utils;

/**
 * Logging is disabled: every method returns immediately.
 */
public abstract class LogHelper {

    // Debug Log
    public static void logMessage(final String TAG, final String message) {
        return;
    }

    //Exception Logging
    public static void logException(final String TAG, final Exception exception) {
        return;
    }

    /**
     * Throwables are dropped the same way as exceptions, so nothing is ever written.
     */
    public static void logThrowable(final String TAG, final Throwable throwable) {
        return;
    }
}

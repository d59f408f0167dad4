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

    // Other names used for the same three methods.
    public static void debug(final String TAG, final String message) {
        logMessage(TAG, message);
    }

    public static void handleException(final String TAG, final Exception exception) {
        logException(TAG, exception);
    }

    public static void handleThrowable(final String TAG, final Throwable throwable) {
        logThrowable(TAG, throwable);
    }
}

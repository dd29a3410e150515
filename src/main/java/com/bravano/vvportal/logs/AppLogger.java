/*
 * Writes a throwable's message and stack trace to Android's error log under one fixed tag.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void logError(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}

/*
 * Writes informational log messages under one fixed tag, "INTL".
 */
package com.fenvitix.foundation;

import android.util.Log;

public class INTLLog {

    private static final String TAG = "INTL";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

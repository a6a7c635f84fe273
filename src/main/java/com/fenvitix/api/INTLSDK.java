package com.fenvitix.api;

import android.app.Activity;

public class INTLSDK {

    private static Activity activity = null;

    /**
     * Called by the app when it starts, with its activity.
     */
    public static void initialize(Activity activity) {
        INTLSDK.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}

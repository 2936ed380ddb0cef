package com.ixretra.aircondition.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; safe from any thread.
 */
public class BLLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

/*
 * Thin static wrappers over android.util.Log that tag every debug, info and warning message with
 * DiagMonUtil.TAG, so callers pass only the message text.
 */
package com.sec.android.diagmonagent.common.logger;

import android.util.Log;

import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

/**
 * Logs the SDK's messages under DiagMonUtil.TAG.
 */
public class AppLog {

    public static void d(String msg) {
        Log.d(DiagMonUtil.TAG, msg);
    }

    public static void i(String msg) {
        Log.i(DiagMonUtil.TAG, msg);
    }

    public static void w(String msg) {
        Log.w(DiagMonUtil.TAG, msg);
    }
}

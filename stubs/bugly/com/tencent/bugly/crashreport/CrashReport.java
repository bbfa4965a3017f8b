// Stand-in for Tencent Bugly's CrashReport: crash reporting would send to Bugly's servers, so it sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Accepts the app id and debug flag and reports nothing. */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}

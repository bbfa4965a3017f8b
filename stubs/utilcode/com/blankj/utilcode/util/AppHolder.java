// Part of the stand-in for blankj AndroidUtilCode: finds the running Application, which the static utilities need (the app never hands it over).
package com.blankj.utilcode.util;

import android.app.Application;

final class AppHolder {

    private static Application app;

    private AppHolder() {
    }

    static Application get() {
        // Looked up on each call, not kept: a test run makes a new Application for each test.
        try {
            Object current = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app = (Application) current;
        } catch (Exception e) {
            throw new IllegalStateException("no running Application", e);
        }
        if (app == null) {
            throw new IllegalStateException("no running Application");
        }
        return app;
    }
}

// Stand-in for Umeng share's SocializeUtils: shows and closes a progress dialog without throwing.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /** Shows the dialog if there is one and it is hidden; a window that cannot show is ignored. */
    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Dismisses the dialog if it is showing; a window already gone is ignored. */
    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
        }
    }
}

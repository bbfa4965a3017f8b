// Stand-in for blankj AndroidUtilCode ToastUtils: shows a short or long toast from any thread, replacing the toast shown before.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Runs the toast at once on the main thread, otherwise posts it there; a null text shows the word
 * "null".
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(AppHolder.get(), text == null ? "null" : text, duration);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}

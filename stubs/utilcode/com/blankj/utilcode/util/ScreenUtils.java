// Stand-in for blankj AndroidUtilCode ScreenUtils: the screen width in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Takes the full display width from getRealSize, system bars included.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppHolder.get().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return AppHolder.get().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}

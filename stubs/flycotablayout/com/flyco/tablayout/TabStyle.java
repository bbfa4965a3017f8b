// Part of the stand-in for FlycoTabLayout: the look shared by CommonTabLayout and SlidingTabLayout (tab text, colours, the underline of the selected tab).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class TabStyle {

    static final int SELECTED_COLOR = 0xFF333333;
    static final int UNSELECTED_COLOR = 0xFF999999;

    private TabStyle() {
    }

    static TextView newTab(Context context, String title) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setSingleLine(true);
        tab.setText(title);
        return tab;
    }

    static void select(TextView tab, boolean selected) {
        tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        tab.setSelected(selected);
    }

    /** Draws the underline under the selected tab view, in the coordinates of the tabs' parent. */
    static void drawIndicator(Canvas canvas, View tab, int bottom, Paint paint) {
        if (tab == null) {
            return;
        }
        float height = 2 * tab.getResources().getDisplayMetrics().density;
        paint.setColor(SELECTED_COLOR);
        canvas.drawRect(tab.getLeft(), bottom - height, tab.getRight(), bottom, paint);
    }
}

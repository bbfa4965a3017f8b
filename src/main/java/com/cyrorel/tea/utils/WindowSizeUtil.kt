package com.cyrorel.tea.utils

import android.content.Context
import android.content.res.Resources

/**
 * Screen size helpers in pixels.
 */
object WindowSizeUtil {

    /**
     * Screen width in pixels; without a context the system's display metrics are used.
     */
    @JvmStatic
    fun getWidth(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        return res.displayMetrics.widthPixels
    }

    @JvmStatic
    fun Dp2Px(context: Context?, dp: Float): Int {
        val res = context?.resources ?: Resources.getSystem()
        return (dp * res.displayMetrics.density + 0.5f).toInt()
    }
}

package com.cyrorel.tea.utils

import android.util.Log

/** Debug log of the OTHER screens, under the tag "tea". */
object log {

    fun d(msg: String?) {
        Log.d("tea", msg.toString())
    }
}

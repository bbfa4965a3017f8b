package com.cyrorel.tea.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 60-second countdown on a "get code" button: while it runs the view is disabled and shows the
 * seconds left; at the end it is enabled again with its former text.
 */
class CountDownTimers(private val view: TextView) : CountDownTimer(60000, 1000) {

    private var text: CharSequence? = null

    override fun onTick(millisUntilFinished: Long) {
        if (text == null) text = view.text
        view.isEnabled = false
        view.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        view.isEnabled = true
        view.text = text ?: view.text
        text = null
    }
}

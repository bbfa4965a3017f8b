package com.cyrorel.tea.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small modal "loading" box: a spinner with an optional message below it.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val message = TextView(context)

    init {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        box.setPadding(pad, pad, pad, pad)
        box.setBackgroundColor(Color.parseColor("#B0000000"))
        box.addView(ProgressBar(context))
        message.setTextColor(Color.WHITE)
        box.addView(message)
        setContentView(box)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    /** Shows the dialog with msg under the spinner; an empty msg shows the spinner alone. */
    fun show(msg: String) {
        message.text = msg
        message.visibility = if (msg.isEmpty()) TextView.GONE else TextView.VISIBLE
        if (!isShowing) show()
    }
}

package com.cyrorel.tea.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A sheet of choices at the bottom of the screen with a "取消" row under them. Build it with
 * builder(), addSheetItem(...) for each choice, build(), then onlyShow(). Tapping a choice closes
 * the sheet and calls its listener with the choice's 1-based position.
 */
class ActionSheetDialog(private val context: Context) {

    enum class SheetItemColor(val color: String) {
        Blue("#037BFF")
    }

    interface OnSheetItemClickListener {
        fun onClick(which: Int)
    }

    private lateinit var dialog: Dialog
    private lateinit var items: LinearLayout

    fun builder(): ActionSheetDialog {
        dialog = Dialog(context)
        items = LinearLayout(context)
        items.orientation = LinearLayout.VERTICAL
        items.setBackgroundColor(Color.WHITE)
        return this
    }

    fun addSheetItem(text: String, color: SheetItemColor, listener: OnSheetItemClickListener): ActionSheetDialog {
        val which = items.childCount + 1
        items.addView(row(text, color.color) {
            dialog.dismiss()
            listener.onClick(which)
        })
        return this
    }

    fun build(): ActionSheetDialog? {
        items.addView(row("取消", "#333333") { dialog.dismiss() })
        dialog.setContentView(items)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun onlyShow() {
        dialog.show()
    }

    private fun row(text: String, color: String, onClick: () -> Unit): TextView {
        val row = TextView(context)
        val pad = (14 * context.resources.displayMetrics.density).toInt()
        row.setPadding(pad, pad, pad, pad)
        row.gravity = Gravity.CENTER
        row.textSize = 16f
        row.text = text
        row.setTextColor(Color.parseColor(color))
        row.setOnClickListener { onClick() }
        return row
    }
}

/*
 * Draws the 27 labels in equal slices of its height, with the chosen one in a different colour.
 * dispatchTouchEvent maps the finger's y to a slice. When the slice changes, it stores the index
 * in choose, tells the listener, fills the optional TextView and redraws. Up or cancel resets
 * choose to -1 and hides the TextView. choose is the only state shared by drawing and touch
 * handling.
 */
package com.cyrorel.tea.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The A–Z (and "#") index down the side of a list. Touching or dragging over it reports the
 * letter under the finger and shows it in the given TextView until the finger lifts.
 */
class SideBar : View {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * The highlighted index, or -1 while no finger is down. dispatchTouchEvent writes it and
     * onDraw reads it.
     */
    private var choose = -1
    private val paint = Paint()
    private var mTextDialog: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setTextView(textDialog: TextView?) {
        mTextDialog = textDialog
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty() || height == 0) return
        // Integer slice height: a 540 px view gives 540 / 27 = 20 px, and letter i's baseline sits
        // at 20·(i+1), the bottom of its slice. Pixels left over from the division stay blank at
        // the bottom.
        val singleHeight = height / letters.size
        for (i in letters.indices) {
            // The paint is rebuilt for each letter because only the chosen letter's colour
            // differs.
            paint.reset()
            paint.isAntiAlias = true
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textSize = resources.displayMetrics.density * 11
            paint.color = if (i == choose) Color.parseColor("#3399ff") else Color.parseColor("#666666")
            // Centres each letter horizontally by its measured width.
            val x = width / 2 - paint.measureText(letters[i]) / 2
            val y = (singleHeight * i + singleHeight).toFloat()
            canvas.drawText(letters[i], x, y, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val oldChoose = choose
        // The index is the finger's fraction of the height times 27. For example, y=250 in a 540
        // px view gives 250/540·27 ≈ 12.5, truncated to 12, which is "M".
        val c = if (height == 0) 0 else (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                mTextDialog?.visibility = View.INVISIBLE
                invalidate()
            }
            else -> {
                // Only a change of slice reports, so a drag within one letter notifies once. A
                // finger below the view gives an index of 27 or more and is ignored.
                if (oldChoose != c && c >= 0 && c < letters.size) {
                    listener?.onTouchingLetterChanged(letters[c])
                    mTextDialog?.text = letters[c]
                    mTextDialog?.visibility = View.VISIBLE
                    choose = c
                    invalidate()
                }
            }
        }
        // Consuming every event keeps the rest of the gesture, moves and up included, coming to
        // this view.
        return true
    }
}

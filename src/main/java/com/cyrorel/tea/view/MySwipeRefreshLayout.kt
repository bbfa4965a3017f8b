/*
 * Decides per gesture whether the refresh layout may intercept. A down records the start point and
 * clears the sideways flag. Moves are measured against it, and a drag that is first judged
 * sideways is left to the children until the next down. Every other event goes to
 * SwipeRefreshLayout's own interception.
 */
package com.cyrorel.tea.view

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * A SwipeRefreshLayout that leaves sideways drags to its children (a banner, a pager), starting a
 * refresh only on a mostly vertical pull.
 */
class MySwipeRefreshLayout(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    /**
     * Travel in pixels below which a move is not yet a drag, so a small jitter is never taken as
     * sideways.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var dragSideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                dragSideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the gesture is marked sideways it stays so until the next down, even if it
                // later turns vertical.
                if (dragSideways) return false
                val dx = Math.abs(ev.x - startX)
                val dy = Math.abs(ev.y - startY)
                // With a slop of 16 px, dx=30 and dy=10 marks the gesture sideways, while dx=30
                // and dy=40 is left to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    dragSideways = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragSideways = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}

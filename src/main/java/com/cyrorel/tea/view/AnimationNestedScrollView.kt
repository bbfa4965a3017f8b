package com.cyrorel.tea.view

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

/**
 * A NestedScrollView that reports its vertical scroll offset, so a screen can animate its search
 * bar and title while the content scrolls.
 */
class AnimationNestedScrollView : NestedScrollView {

    interface OnAnimationScrollChangeListener {
        fun onScrollChanged(dy: Float)
    }

    private var listener: OnAnimationScrollChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnAnimationScrollListener(listener: OnAnimationScrollChangeListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(scrollY.toFloat())
    }
}

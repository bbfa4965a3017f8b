package com.cyrorel.tea.view

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * The standard player that also tells a listener when a video has played to its end.
 */
class MyJzvdStd : JzvdStd {

    interface JzOnProgressChange {
        fun jzComplete()
    }

    private var progressChangeListener: JzOnProgressChange? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setProgressChangeListener(listener: JzOnProgressChange?) {
        progressChangeListener = listener
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        progressChangeListener?.jzComplete()
    }
}

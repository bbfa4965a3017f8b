/*
 * Defines the base presenter and view roles; presenters attach and detach a view, and views get
 * default state hooks.
 */
package com.cyrorel.tea.mvp

import com.blankj.utilcode.util.ToastUtils

interface BaseContract{
    interface BasePresenter<in T> {

        fun attachView(view: T)

        fun detachView()

    }

    interface BaseView {

        fun stateLoading() {}

        fun stateMain() {}

        fun stateError(msg: String) {
            // do nothing
        }

        fun showErrorMsg(code: Int, msg: String) {
            // The code is ignored; only msg is shown.
            ToastUtils.showLong(msg)
        }

    }
}

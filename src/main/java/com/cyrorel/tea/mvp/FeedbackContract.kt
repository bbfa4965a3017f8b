/*
 * Declares the view and presenter roles for sending feedback text and reporting success.
 */
package com.cyrorel.tea.mvp

interface FeedbackContract {
    interface View : BaseContract.BaseView {
        fun postFeedbackSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun postFeedback(content: String)
    }
}

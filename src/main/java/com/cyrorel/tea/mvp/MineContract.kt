/*
 * Pairs a view receiving the user profile and the unread-message count with a presenter that
 * requests them.
 */
package com.cyrorel.tea.mvp

interface MineContract {
    interface View : BaseContract.BaseView {
        fun getUserInfoSuccess(data: User)
        fun getUnReadNumSuccess(data: UnReadMsgBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getUserInfo()
        fun getUnReadNum()
    }
}

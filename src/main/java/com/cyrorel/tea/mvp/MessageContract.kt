/*
 * Pairs a view that receives message-list and deletion results with a presenter that requests
 * those three operations.
 */
package com.cyrorel.tea.mvp

interface MessageContract {
    interface View : BaseContract.BaseView {
        fun getMessageSuccess(list: List<MsgBean>)
        fun delMsgSuccess()
        fun delMsgAllSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getMessage()
        fun delMsg(id: String)
        fun delMsgAll()

    }
}

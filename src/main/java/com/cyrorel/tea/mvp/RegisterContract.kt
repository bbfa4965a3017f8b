/*
 * Declares the registration flow: the presenter requests a code for a phone and then posts the
 * member, and the view hears of each outcome.
 */
package com.cyrorel.tea.mvp

interface RegisterContract {
    interface View : BaseContract.BaseView {
        fun getCodeSuccess()
        fun getCodeFail()
        fun postMemberSuccess(data: User)

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCode(phone: String, type: Int)
        fun postMember(phone: String, code: String, password: String, inviteCode: String, nickname: String)

    }
}

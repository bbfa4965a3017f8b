/*
 * Declares the account-settings requests a presenter must handle and the view callbacks that
 * report their outcomes, with each callback defaulting to an empty body.
 */
package com.cyrorel.tea.mvp

interface SetContract {
    interface View : BaseContract.BaseView {
        fun thirdBindSuccess() {}
        /**
         * Receives only the failure message for a thirdBind request.
         */
        fun thirdBindFail(msg: String) {}
        fun thirdBindDelSuccess() {}
        fun changePhoneSuccess() {}
        fun getUserInfoSuccess(data: User) {}
        fun postSmsSuccess() {}
        fun postSmsFail() {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun thirdBind(openId: String, loginType: Int, headerImg: String, nickname: String)
        fun thirdBindDel(loginType: Int)
        fun logout()
        fun changePhone(phone: String, code: String)
        fun getUserInfo()
        fun postSms(phone: String)
    }
}
